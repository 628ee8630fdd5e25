/*
 * Opens an alignment node in FrmAlignView and drives it by mouse, key and menu. It types into a
 * read and saves the change back to the node, cuts the reference and undoes the cut, and cancels
 * the close prompt. Keys go straight to the panel's listeners and painting goes to an off-screen
 * image, so no focus or screen is needed.
 */
package MuSIC;

import static MuSIC.WindowDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import ScrollPanels.ExtendedScrollPanel;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class FrmAlignViewTest {

    /**
     * Each KeyListener gets the KEY_PRESSED event directly, bypassing focus, so the window need
     * not be active.
     */
    private static void key(JPanel panel, int code, int modifiers) {
        KeyEvent e = new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener listener : panel.getKeyListeners()) {
            listener.keyPressed(e);
        }
    }

    /* Paints the sequence panel off screen, so a painting fault fails the test */
    private static void paint(JPanel panel) {
        panel.paint(new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB).getGraphics());
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void anEditIsSavedToTheNodeAndAReferenceDeleteThatDropsTheFeatureIsUndone() throws Exception {
        Globals.mainForm = new FrmMain();
        TreeNodes.resetTreeHeader(false);
        // The reference is ACGTTGCA, with one read whose two leading spaces are gaps and a feature
        // on columns 5 to 7.
        NodeAlignment node = new NodeAlignment("Clone_1_Alignment");
        node.aRef = "ACGTTGCA";
        AlignedSequence read = new AlignedSequence();
        read.Name = "read";
        read.aSeq = "  GTTGCA";
        node.alignedItems.add(read);
        AlignedROI feature = new AlignedROI();
        feature.Name = "feature";
        feature.start = 5;
        feature.stop = 7;
        node.alignedROIs.add(feature);
        node.isAdjusted = true;

        // DblClick opens the editor and stores it in node.editor.
        SwingUtilities.invokeAndWait(node::DblClick);
        FrmAlignView frm = node.editor;
        JSplitPane split = find(frm.getContentPane(), JSplitPane.class, null);
        JPanel panel = ((ExtendedScrollPanel) split.getRightComponent()).displayPanel;
        ExtendedScrollPanel names = (ExtendedScrollPanel) split.getLeftComponent();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // a click on the read's name, right to column 4, a G typed there; Ctrl+C only copies
                names.displayPanel.dispatchEvent(new MouseEvent(names.displayPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 5, names.fontHeight() * 3 / 2, 1, false, MouseEvent.BUTTON1));
                for (int x = 0; x < 3; x++) {
                    key(panel, KeyEvent.VK_RIGHT, 0);
                }
                key(panel, KeyEvent.VK_G, 0);
                key(panel, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
                assertTrue(frm.isChanged());
                clickMenu(frm, "Save Changes");
            });
            // The G was inserted, not written over a letter: the read grew from 8 to 9 characters,
            // from "  GTTGCA" to "  GGTTGCA".
            assertEquals("  GGTTGCA", node.alignedItems.get(0).aSeq);
            assertFalse(frm.isChanged());

            SwingUtilities.invokeAndWait(() -> {
                // the reference cut from column 5 drops the feature; painting and undo go on
                key(panel, KeyEvent.VK_UP, 0);
                clickMenu(frm, "Delete Downstream Sequence");
                paint(panel);
                clickMenu(frm, "Undo");
                clickMenu(frm, "Undo");
                paint(panel);
                // the saved node still holds the G, so the window is unsaved again
                assertTrue(frm.isChanged());
                clickMenu(frm, "Save Changes");
            });
            // After the undone state is saved, the reference, the read and the feature match what
            // the node started with.
            assertEquals("ACGTTGCA", node.aRef);
            assertEquals("  GTTGCA", node.alignedItems.get(0).aSeq);
            assertEquals(1, node.alignedROIs.size());
            assertEquals(5, node.alignedROIs.get(0).start);
            assertEquals(7, node.alignedROIs.get(0).stop);

            // closing the window with a change asks first, and Cancel keeps it
            SwingUtilities.invokeAndWait(() -> key(panel, KeyEvent.VK_T, 0));
            // This is queued with invokeLater because the close prompt is modal; waitFor then
            // finds it.
            SwingUtilities.invokeLater(() -> frm.dispatchEvent(new WindowEvent(frm, WindowEvent.WINDOW_CLOSING)));
            JDialog prompt = waitFor(JDialog.class);
            SwingUtilities.invokeAndWait(() -> find(prompt.getContentPane(), AbstractButton.class, "Cancel").doClick());
            // The empty task lets the events that follow Cancel run before the window is checked.
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(frm.isDisplayable());
            assertSame(frm, node.editor);
        } finally {
            // This sits in finally, so open windows and registered editors are cleared for later
            // tests even when an assertion fails.
            closeWindows();
            SwingUtilities.invokeAndWait(Globals.alignmentEditors::clear);
        }
    }
}
