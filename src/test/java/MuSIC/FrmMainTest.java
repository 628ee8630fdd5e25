package MuSIC;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class FrmMainTest {

    private static FrmMain startMain() throws Exception {
        FrmMain.main(new String[0]);
        while (Globals.mainForm == null || !Globals.mainForm.isShowing()) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
        return Globals.mainForm;
    }

    private static void disposeFrames() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Frame frame : Frame.getFrames()) {
                frame.dispose();
            }
        });
    }

    /**
     * Clicks the item of the main window's menus that has the given text.
     */
    private static void click(FrmMain main, String text) {
        for (int m = 0; m < main.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = main.getJMenuBar().getMenu(m);
            for (int i = 0; menu != null && i < menu.getItemCount(); i++) {
                JMenuItem item = menu.getItem(i);
                if (item != null && text.equals(item.getText())) {
                    item.doClick();
                    return;
                }
            }
        }
        fail("no menu item " + text);
    }

    @Test
    @Timeout(60)
    void mainShowsTheWindowWithTheProjectTree() throws Exception {
        FrmMain main = startMain();
        try {
            assertNotNull(main.seqViewer);
            assertTrue(main.getJMenuBar().getMenuCount() >= 6);
            TreeNode root = (TreeNode) TreeNodes.tree.getModel().getRoot();
            assertSame(TreeNodes.nodeProject, root);
            for (TreeNode folder : new TreeNode[] {TreeNodes.nodeRefFolder, TreeNodes.nodeRefSeq,
                    TreeNodes.nodeROIFolder, TreeNodes.nodeEFiles, TreeNodes.nodeCloneFolder}) {
                TreeNode node = folder;
                while (node.getParent() != null) {
                    node = node.getParent();
                }
                assertSame(root, node);
            }
        } finally {
            disposeFrames();
        }
    }

    @Test
    @Timeout(60)
    void sortingKeepsThePlatesAndNotesOfTheClonesFolder() throws Exception {
        FrmMain main = startMain();
        try {
            SwingUtilities.invokeAndWait(() -> {
                MuSICGraphicTree tree = main.tree;
                NodeClonesFolder clones = TreeNodes.nodeCloneFolder;
                NodeNote note = new NodeNote("Note");
                NodePlate plate = new NodePlate("Plate");
                tree.addNode(note, clones);
                NodeCloneFolder cloneB = tree.addFolder("B");
                tree.addNode(plate, clones);
                NodeCloneFolder cloneA = tree.addFolder("A");
                NodeSeq read1 = new NodeSeq("read1", "ACGT");
                NodeSeq read2 = new NodeSeq("read2", "ACGT");
                read1.setIcon("TSHELIX");
                tree.addNode(read1, cloneA);
                tree.addNode(read2, cloneA);

                click(main, "Sort Clones by Name (A-Z)");
                assertSame(clones, TreeNodes.nodeCloneFolder);
                assertTrue(clones.isSystemNode);
                assertSame(cloneA, clones.getChildAt(0));
                assertSame(cloneB, clones.getChildAt(1));
                assertSame(note, clones.getChildAt(2));
                assertSame(plate, clones.getChildAt(3));

                click(main, "Sort Sequences by Icon");
                assertSame(read2, cloneA.getChildAt(0));
                assertSame(read1, cloneA.getChildAt(1));
            });
        } finally {
            disposeFrames();
        }
    }
}
