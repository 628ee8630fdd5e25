package JMOptionPanes;

import static org.junit.jupiter.api.Assertions.*;

import MuSIC.GradientPrompt;
import MuSIC.WindowDriver;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class JMOptionPaneTest {

    /**
     * Shows a Yes/No/Cancel prompt and, once it is up, presses the named button, or closes the
     * dialog's window when the name is null.
     */
    private static Object showAndAnswer(String button) throws Exception {
        GradientPrompt prompt = new GradientPrompt("Save changes before closing?", null,
                JOptionPane.YES_NO_CANCEL_OPTION);
        Thread answer = new Thread(() -> {
            // Gives up when the dialog never shows, so that the test fails instead of hanging.
            long end = System.currentTimeMillis() + 10000;
            try {
                while (!prompt.isShowing()) {
                    if (System.currentTimeMillis() > end) {
                        return;
                    }
                    Thread.sleep(10);
                }
                SwingUtilities.invokeAndWait(() -> {
                    if (button == null) {
                        Window w = SwingUtilities.getWindowAncestor(prompt);
                        w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                    } else {
                        WindowDriver.find(prompt, AbstractButton.class, button).doClick();
                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        answer.start();
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> result[0] = JMOptionPane.showInputDialog(null, prompt, "Save changes?"));
        answer.join();
        assertFalse(prompt.isShowing());
        return result[0];
    }

    @Test
    @Timeout(30)
    void showInputDialogReturnsTheChoiceMadeInThePrompt() throws Exception {
        assertEquals(JOptionPane.NO_OPTION, (int) (Integer) showAndAnswer("No"));
        assertEquals(JOptionPane.CANCEL_OPTION, (int) (Integer) showAndAnswer("Cancel"));
        assertEquals(JOptionPane.CLOSED_OPTION, (int) (Integer) showAndAnswer(null));
    }
}
