package JMOptionPanes;

import static org.junit.jupiter.api.Assertions.*;

import MuSIC.GradientPrompt;
import MuSIC.WindowDriver;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.function.Consumer;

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
        return showAndReply(prompt -> {
            if (button == null) {
                Window w = SwingUtilities.getWindowAncestor(prompt);
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            } else {
                WindowDriver.find(prompt, AbstractButton.class, button).doClick();
            }
        });
    }

    /**
     * Shows a Yes/No/Cancel prompt and, once it is up, hands it to reply on the event thread.
     */
    private static Object showAndReply(Consumer<GradientPrompt> reply) throws Exception {
        GradientPrompt prompt = new GradientPrompt("Save changes before closing?", null,
                JOptionPane.YES_NO_CANCEL_OPTION);
        // The reply needs its own thread because the test thread stays inside invokeAndWait until
        // showInputDialog returns. The reply's own invokeAndWait still runs while the dialog is
        // open.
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
                SwingUtilities.invokeAndWait(() -> reply.accept(prompt));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        answer.start();
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> result[0] = JMOptionPane.showInputDialog(null, prompt, "Save changes?"));
        // Joining here ensures the reply has finished before the result is read and before the
        // next prompt is shown.
        answer.join();
        // The reply must close the prompt, so it must no longer be showing.
        assertFalse(prompt.isShowing());
        return result[0];
    }

    @Test
    @Timeout(30)
    void showInputDialogReturnsTheChoiceMadeInThePrompt() throws Exception {
        assertEquals(JOptionPane.NO_OPTION, (int) (Integer) showAndAnswer("No"));
        assertEquals(JOptionPane.CANCEL_OPTION, (int) (Integer) showAndAnswer("Cancel"));
        // Closing the window without pressing any button gives CLOSED_OPTION.
        assertEquals(JOptionPane.CLOSED_OPTION, (int) (Integer) showAndAnswer(null));
    }

    private static void key(GradientPrompt prompt, int id, int code) {
        // The event goes through the prompt's key bindings, so the prompt does not need focus.
        SwingUtilities.processKeyBindings(new KeyEvent(prompt, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    @Timeout(30)
    void aPromptTakesOnlyAKeyPressedWhileItIsOpen() throws Exception {
        boolean[] open = new boolean[1];
        // The release of an Enter pressed before the prompt opened, then N typed in it.
        assertEquals(JOptionPane.NO_OPTION, (int) (Integer) showAndReply(prompt -> {
            // A release with no press inside the prompt must not answer it. The prompt is still
            // showing afterwards, and the answer comes from the N.
            key(prompt, KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER);
            open[0] = prompt.isShowing();
            key(prompt, KeyEvent.KEY_PRESSED, KeyEvent.VK_N);
            key(prompt, KeyEvent.KEY_RELEASED, KeyEvent.VK_N);
        }));
        assertTrue(open[0]);
    }
}
