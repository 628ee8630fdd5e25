/*
 * Opens a note's editor from the tree, types over its text, bolds a word and saves. It then checks
 * that the note holds RTF, the project is marked changed, and the editor closes and leaves the
 * registry. A fresh editor reads the RTF back to confirm the text and the bold.
 */
package MuSIC;

import static MuSIC.WindowDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import NotePad.NotePadWindow;

import java.awt.Robot;

import javax.swing.AbstractButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class NodeNoteEditorTest {

    /**
     * Running on a separate thread lets the timeout stop the test even while it waits on the event
     * thread or in the focus loop.
     */
    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aNoteSavedInItsEditorIsStoredInTheNodeAsWritten() throws Exception {
        startMain();
        NodeNote note = new NodeNote("Note", "Old note");
        SwingUtilities.invokeAndWait(() -> {
            TreeNodes.tree.addNode(note, TreeNodes.nodeCloneFolder);
            // The project is marked unchanged first, so the later isChanged check can only pass if
            // saving set it.
            TreeNodes.nodeProject.setChanged(false);
            note.DblClick();
        });
        NotePadWindow editor = note.editor;
        JTextPane pane = find(editor.getContentPane(), JTextPane.class, null);
        // The B button acts on the text that has the focus.
        Robot robot = new Robot();
        // Polls up to 50 times at 100 ms, about five seconds, for the pane to get focus.
        for (int i = 0; i < 50 && !pane.isFocusOwner(); i++) {
            robot.delay(100);
        }
        try {
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(Globals.noteEditors.contains(editor));
                // Type over the old text, make the first word bold and save.
                pane.selectAll();
                pane.replaceSelection("Hello world");
                // Characters 0 to 5 are "Hello", the word made bold.
                pane.select(0, 5);
                find(editor.getContentPane(), AbstractButton.class, "B").doClick();
                find(editor.getContentPane(), AbstractButton.class, "Save").doClick();
                assertTrue(note.getNoteText().startsWith("{\\rtf"));
                assertTrue(TreeNodes.nodeProject.isChanged());
                // Nothing is left unsaved, so the editor closes without asking.
                assertTrue(note.closeEditor());
                assertNull(note.editor);
                assertFalse(Globals.noteEditors.contains(editor));
            });
            // The saved text reads back as it was written.
            NotePadWindow reopened = new NotePadWindow();
            reopened.setTextRTF(note.getNoteText());
            StyledDocument doc = (StyledDocument) find(reopened.getContentPane(), JTextPane.class, null).getDocument();
            assertEquals("Hello world", doc.getText(0, doc.getLength()).trim());
            // Index 1 lies in "Hello" and must be bold; index 7 lies in "world" and must not.
            assertTrue(StyleConstants.isBold(doc.getCharacterElement(1).getAttributes()));
            assertFalse(StyleConstants.isBold(doc.getCharacterElement(7).getAttributes()));
        } finally {
            closeWindows();
        }
    }
}
