package NotePad;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class NotePadWindowTest {

    static <T> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The owner's side, as MuSIC.NodeNote overrides the hooks: the saved RTF is the note's data. */
    final List<String> savedNotes = new ArrayList<>();
    boolean closed;

    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aNoteEditedAndSavedReachesItsOwnerAsRichText() throws Exception {
        NotePadWindow editor = new NotePadWindow() {
            @Override
            public boolean SaveNote() {
                savedNotes.add(hasText() ? getTextRTF() : "");
                return true;
            }

            @Override
            public void beforeClose() {
                closed = true;
            }
        };
        JTextPane[] pane = new JTextPane[1];
        SwingUtilities.invokeAndWait(() -> {
            editor.setText("Old note");
            pane[0] = find(editor.getContentPane(), JTextPane.class, null);
            editor.setVisible(true);
        });
        Robot robot = new Robot();
        robot.setAutoWaitForIdle(true);
        for (int i = 0; i < 50 && !pane[0].isFocusOwner(); i++) {
            robot.delay(100);
        }
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Type over the old text, then make the first word bold with the B button and save.
                pane[0].selectAll();
                pane[0].replaceSelection("Hello world");
                pane[0].select(0, 5);
                find(editor.getContentPane(), AbstractButton.class, "B").doClick();
                find(editor.getContentPane(), AbstractButton.class, "Save").doClick();
            });
            assertEquals(1, savedNotes.size());
            String rtf = savedNotes.get(0);
            assertTrue(rtf.startsWith("{\\rtf"), rtf);

            // The saved text opens again as it was written.
            NotePadWindow reopened = new NotePadWindow();
            reopened.setTextRTF(rtf);
            StyledDocument doc = (StyledDocument) find(reopened.getContentPane(), JTextPane.class, null).getDocument();
            assertEquals("Hello world", doc.getText(0, doc.getLength()).trim());
            assertTrue(StyleConstants.isBold(doc.getCharacterElement(1).getAttributes()));
            assertFalse(StyleConstants.isBold(doc.getCharacterElement(7).getAttributes()));

            // Nothing is left unsaved, so closing asks nothing and runs the owner's hook.
            boolean[] result = new boolean[1];
            SwingUtilities.invokeAndWait(() -> result[0] = editor.close());
            assertTrue(result[0]);
            assertTrue(closed);
            assertFalse(editor.isDisplayable());
        } finally {
            SwingUtilities.invokeAndWait(editor::dispose);
        }
    }
}
