package MuSIC;

import static MuSIC.WindowDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import BrivaTec.FrmROIEditor;
import BrivaTec.ROI;
import BrivaTec.SequenceEditorPanel;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class FrmEditRefTest {

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aFeatureAddedInTheEditorLandsInTheROIFolder() throws Exception {
        startMain();
        String ref = "ATGAAACCCGGGTTTTAGCATCAT";
        ROI old = new ROI("Old", 1, 3, false, java.awt.Color.red, null);
        SwingUtilities.invokeAndWait(() -> {
            TreeNodes.nodeRefSeq.setSequence(ref);
            TreeNodes.nodeROIFolder.add(new NodeROI(old));
        });

        // Double-clicking the reference opens the editor; the feature is added from its selection menu.
        SwingUtilities.invokeLater(TreeNodes.nodeRefSeq::DblClick);
        FrmEditRef frm = waitFor(FrmEditRef.class);
        SequenceEditorPanel editor = find(frm.getContentPane(), SequenceEditorPanel.class, null);
        try {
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
                SwingUtilities.invokeAndWait(() -> clickMenu(frm, command));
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
        } finally {
            closeWindows();
        }
    }
}
