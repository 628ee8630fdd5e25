package MuSIC;
import static org.junit.jupiter.api.Assertions.*;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
class NodeNoteEditorTest {
    @Test
    void aNoteSavedInItsEditorIsStoredInTheNode() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TreeNodes.tree = new MuSICGraphicTree();
            TreeNodes.nodeProject = TreeNodes.genProjectNode();
            NodeNote note = new NodeNote("Note", "Old note");
            note.DblClick();
            NotePad.NotePadWindow editor = note.editor;
            assertTrue(Globals.noteEditors.contains(editor));
            editor.setText("Hello world");
            assertTrue(editor.SaveNote());
            assertTrue(note.getNoteText().startsWith("{\\rtf"));
            assertTrue(note.getNoteText().contains("Hello world"));
            assertTrue(TreeNodes.nodeProject.isChanged());
            assertTrue(note.closeEditor());
            assertNull(note.editor);
            assertFalse(Globals.noteEditors.contains(editor));
        });
    }
}
