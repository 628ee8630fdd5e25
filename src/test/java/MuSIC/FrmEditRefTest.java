package MuSIC;

import static org.junit.jupiter.api.Assertions.*;

import BrivaTec.FrmROIEditor;
import BrivaTec.ROI;
import BrivaTec.SequenceEditorPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class FrmEditRefTest {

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

    /* The dialogs are modal, so they are opened with invokeLater and found once they show */
    static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        while (true) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
    }

    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aFeatureAddedInTheEditorLandsInTheROIFolder() throws Exception {
        // NodeRoot.setChanged retitles the main window.
        Globals.mainForm = new FrmMain();
        TreeNodes.resetTreeHeader(false);
        String ref = "ATGAAACCCGGGTTTTAGCATCAT";
        TreeNodes.nodeRefSeq.setSequence(ref);
        ROI old = new ROI("Old", 1, 3, false, java.awt.Color.red, null);
        TreeNodes.nodeROIFolder.add(new NodeROI(old));

        // Double-clicking the reference opens the editor; the feature is added from its selection menu.
        SwingUtilities.invokeLater(TreeNodes.nodeRefSeq::DblClick);
        FrmEditRef frm = waitFor(FrmEditRef.class);
        SequenceEditorPanel editor = find(frm.getContentPane(), SequenceEditorPanel.class, null);
        SwingUtilities.invokeAndWait(() -> {
            editor.select(4, 9);
            for (Component item : editor.getSelectionMenu(4, 9).getComponents()) {
                if (item instanceof JMenuItem && "Add as new feature".equals(((JMenuItem) item).getText())) {
                    SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
                }
            }
        });
        FrmROIEditor roiEditor = waitFor(FrmROIEditor.class);
        SwingUtilities.invokeAndWait(() -> {
            find(roiEditor.getContentPane(), JTextField.class, null).setText("Lys-Pro");
            find(roiEditor.getContentPane(), AbstractButton.class, "OK").doClick();
        });
        // The editor's Undo takes the feature back and Redo puts it again.
        while (editor.getDocument().features.size() < 2) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
        for (String command : new String[] {"Undo", "Redo"}) {
            SwingUtilities.invokeAndWait(() -> {
                for (Component item : frm.getJMenuBar().getMenu(0).getMenuComponents()) {
                    if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getText())) {
                        ((JMenuItem) item).doClick();
                    }
                }
            });
            assertEquals(command.equals("Undo") ? 1 : 2, editor.getDocument().features.size());
        }
        SwingUtilities.invokeAndWait(() -> find(frm.getContentPane(), AbstractButton.class, "OK").doClick());

        assertFalse(frm.isDisplayable());
        assertEquals(2, TreeNodes.nodeROIFolder.getChildCount());
        NodeROI added = (NodeROI) TreeNodes.nodeROIFolder.getChildAt(1);
        assertEquals("Lys-Pro", added.getText());
        assertEquals(4, added.getROI().locus.start);
        assertEquals(9, added.getROI().locus.stop);
        assertEquals("AAACCC", added.getSequence());
        assertEquals("Old", ((NodeROI) TreeNodes.nodeROIFolder.getChildAt(0)).getText());
        assertTrue(TreeNodes.nodeProject.isChanged());

        // The write-back is one step of the project's undo.
        SwingUtilities.invokeAndWait(Globals.undoManager::undo);
        assertEquals(1, TreeNodes.nodeROIFolder.getChildCount());
        assertSame(old, ((NodeROI) TreeNodes.nodeROIFolder.getChildAt(0)).getROI());
        assertFalse(TreeNodes.nodeProject.isChanged());
    }
}
