package StatusBarDialogs;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FrmStatusBarTest {

    /**
     * run is called on the event thread, as the main window calls it, and must come back only
     * after the job has ended, with the dialog showing while the job runs.
     */
    @Test
    void runReturnsWhenTheJobHasEnded() throws Exception {
        FrmStatusBar dialog = new FrmStatusBar((Frame) null, true);
        AtomicInteger steps = new AtomicInteger();
        AtomicBoolean shownDuringJob = new AtomicBoolean();
        AtomicInteger stepsWhenRunReturned = new AtomicInteger(-1);
        SwingUtilities.invokeAndWait(() -> {
            dialog.setValues(0, 10, 0, "Working");
            dialog.run(new ThreadRunner() {
                @Override
                public void run() {
                    for (int x = 1; x <= 10; x++) {
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            return;
                        }
                        if (dialog.isShowing()) {
                            shownDuringJob.set(true);
                        }
                        steps.set(x);
                        dialog.setValue(x);
                    }
                }
            });
            stepsWhenRunReturned.set(steps.get());
        });
        assertEquals(10, stepsWhenRunReturned.get());
        assertTrue(shownDuringJob.get());
        assertFalse(dialog.isVisible());
        assertEquals("Working", dialog.getTitle());
        JProgressBar bar = (JProgressBar) dialog.getContentPane().getComponent(0);
        assertEquals(10, bar.getValue());
        dialog.dispose();
    }
}
