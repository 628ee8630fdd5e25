package StatusBarDialogs;

import java.awt.Dialog;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * A job that a status dialog runs on a worker thread while the dialog is showing. Callers
 * override run with the work to do.
 */
public abstract class ThreadRunner implements Runnable {

    @Override
    public abstract void run();

    /**
     * Runs the job on a worker thread and shows the dialog until the job has ended, so this
     * returns only after run has returned. The dialog must be modal: its setVisible(true) holds
     * the event thread in the dialog's own event loop, and the worker hides the dialog through the
     * event queue when it is done, so the hide cannot come before the show. A caller on another
     * thread waits while the event thread does this.
     */
    void runWhileShown(final Dialog dialog) {
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                // This re-enters on the event thread, and the calling thread blocks until the
                // dialog is hidden.
                SwingUtilities.invokeAndWait(() -> runWhileShown(dialog));
            } catch (InterruptedException e) {
                // The interrupt is kept, and this may return before the job has ended.
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                // Only failures on the event thread reach the caller. An exception from the job
                // stays on the worker.
                throw new RuntimeException(e.getCause());
            }
            return;
        }
        Thread worker = new Thread(() -> {
            try {
                ThreadRunner.this.run();
            } finally {
                // Hidden even when the job throws, or the caller would wait forever.
                SwingUtilities.invokeLater(() -> dialog.setVisible(false));
            }
        }, "ThreadRunner");
        // Started before the show. The hide is queued, so it runs only once setVisible(true) has
        // entered the modal loop.
        worker.start();
        dialog.setVisible(true);
    }
}
