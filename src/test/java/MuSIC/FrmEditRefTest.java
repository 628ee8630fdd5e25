/*
 * Drives the reference editor window through Swing. Each test starts the main window and seeds the
 * static reference node and ROI folder on the event thread, then opens the editor by posting the
 * reference node's double-click handler and waiting for the window to appear. Edits are made on
 * the event thread, and the checks read the editor's document or the project tree. The edits are
 * adding a feature, cutting features with "Unannotate from selection", and overwrite typing. Every
 * test closes all windows in its finally block, so the next test starts from a fresh main window.
 */
package MuSIC;

import static MuSIC.WindowDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import BrivaTec.FrmROIEditor;
import BrivaTec.ROI;
import BrivaTec.SequenceEditorPanel;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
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
        // The sequence and the pre-existing ROI are set before the editor opens, so the editor
        // starts with one feature and "Old" stays first in the folder.
        SwingUtilities.invokeAndWait(() -> {
            TreeNodes.nodeRefSeq.setSequence(ref);
            TreeNodes.nodeROIFolder.add(new NodeROI(old));
        });

        // Double-clicking the reference opens the editor; the feature is added from its selection menu.
        SwingUtilities.invokeLater(TreeNodes.nodeRefSeq::DblClick);
        // The double-click is posted instead of waited on, which leaves the test thread free to
        // poll here for the editor window while the handler runs.
        FrmEditRef frm = waitFor(FrmEditRef.class);
        SequenceEditorPanel editor = find(frm.getContentPane(), SequenceEditorPanel.class, null);
        try {
            SwingUtilities.invokeAndWait(() -> {
                // On "ATGAAACCCGGGTTTTAGCATCAT", bases 4..9 are A4 A5 A6 C7 C8 C9, which gives the
                // "AAACCC" checked after the write-back.
                editor.select(4, 9);
                for (Component item : editor.getSelectionMenu(4, 9).getComponents()) {
                    if (item instanceof JMenuItem && "Add as new feature".equals(((JMenuItem) item).getText())) {
                        // The click is posted so it runs after this invokeAndWait returns, which
                        // lets the test thread go on and wait for the ROI editor that the click
                        // opens.
                        SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
                    }
                }
            });
            FrmROIEditor roiEditor = waitFor(FrmROIEditor.class);
            SwingUtilities.invokeAndWait(() -> {
                // The first text field of the ROI editor takes the feature's name, and OK confirms
                // it.
                find(roiEditor.getContentPane(), JTextField.class, null).setText("Lys-Pro");
                find(roiEditor.getContentPane(), AbstractButton.class, "OK").doClick();
            });
            // The editor's Undo takes the feature back and Redo puts it again.
            while (editor.getDocument().features.size() < 2) {
                // Polls every 50 ms until the new feature joins "Old" in the document. The test's
                // 60 s timeout ends the wait if it never comes.
                Thread.sleep(50);
            }
            // An empty invokeAndWait returns only after the events already queued on the event
            // thread have run, so the work that followed the add is done before Undo.
            SwingUtilities.invokeAndWait(() -> { });
            for (String command : new String[] {"Undo", "Redo"}) {
                SwingUtilities.invokeAndWait(() -> clickMenu(frm, command));
                // Undo leaves 1 feature (only "Old"), and Redo brings the count back to 2.
                assertEquals(command.equals("Undo") ? 1 : 2, editor.getDocument().features.size());
            }
            // The editor's own OK writes its features back to the ROI folder and closes the
            // window, which the next assertion checks.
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
            // assertSame checks that undo brings back the very ROI object that was seeded, and
            // that the changed flag clears with it.
            assertSame(old, ((NodeROI) TreeNodes.nodeROIFolder.getChildAt(0)).getROI());
            assertFalse(TreeNodes.nodeProject.isChanged());
        } finally {
            closeWindows();
        }
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void unannotatingInsideAFeatureLeavesBothEnds() throws Exception {
        startMain();
        SwingUtilities.invokeAndWait(() -> {
            TreeNodes.nodeRefSeq.setSequence("ATGAAACCCGGGTTTTAG");
            for (String name : new String[] {"A", "B", "C"}) {
                TreeNodes.nodeROIFolder.add(new NodeROI(new ROI(name, 1, 10, false, java.awt.Color.red, null)));
            }
        });
        SwingUtilities.invokeLater(TreeNodes.nodeRefSeq::DblClick);
        FrmEditRef frm = waitFor(FrmEditRef.class);
        SequenceEditorPanel editor = find(frm.getContentPane(), SequenceEditorPanel.class, null);
        try {
            // One feature is cut from bases 4..6 by its own item, then the other two by "All items".
            for (String item : new String[] {"A", "All items"}) {
                // The first pass cuts only A. The "All items" pass then cuts B and C, and A's
                // pieces no longer overlap 4..6.
                onEDT(() -> {
                    editor.select(4, 6);
                    // Opens the "Unannotate from selection" submenu of the selection menu and
                    // clicks the entry named by the loop.
                    find(find(editor.getSelectionMenu(4, 6), JMenu.class, "Unannotate from selection"), JMenuItem.class, item).doClick();
                });
            }
            // Each feature spanning 1..10 loses bases 4..6 and is left as 1..3 and 7..10. The list
            // shows all left pieces first, then all right pieces.
            assertEquals("A 1..3, B 1..3, C 1..3, A 7..10, B 7..10, C 7..10", Arrays.stream(editor.getDocument().features.toArray())
                    .map(f -> f.name + " " + f.locus.start + ".." + f.locus.stop).collect(Collectors.joining(", ")));
        } finally {
            closeWindows();
        }
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aBaseTypedInOverwriteModeReplacesTheSelection() throws Exception {
        startMain();
        SwingUtilities.invokeAndWait(() -> TreeNodes.nodeRefSeq.setSequence("ACGTA"));
        SwingUtilities.invokeLater(TreeNodes.nodeRefSeq::DblClick);
        FrmEditRef frm = waitFor(FrmEditRef.class);
        SequenceEditorPanel editor = find(frm.getContentPane(), SequenceEditorPanel.class, null);
        try {
            // Insert leaves insert mode; G is then typed over bases 2..4.
            KeyListener keys = editor.displayPanel.getKeyListeners()[0];
            // The key events go straight to the display panel's first key listener, so no keyboard
            // focus is needed.
            onEDT(() -> {
                keys.keyReleased(new KeyEvent(editor.displayPanel, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED));
                editor.select(2, 4);
                // Typing G over bases 2..4 of "ACGTA" (C, G, T) leaves A + G + A = "AGA".
                keys.keyPressed(new KeyEvent(editor.displayPanel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_G, 'G'));
            });
            assertEquals("AGA", editor.getDocument().getSequence());
        } finally {
            closeWindows();
        }
    }
}
