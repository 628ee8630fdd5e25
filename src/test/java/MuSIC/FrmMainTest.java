package MuSIC;

import static MuSIC.WindowDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class FrmMainTest {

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
            closeWindows();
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

                clickMenu(main, "Sort Clones by Name (A-Z)");
                assertSame(clones, TreeNodes.nodeCloneFolder);
                assertTrue(clones.isSystemNode);
                assertSame(cloneA, clones.getChildAt(0));
                assertSame(cloneB, clones.getChildAt(1));
                assertSame(note, clones.getChildAt(2));
                assertSame(plate, clones.getChildAt(3));

                clickMenu(main, "Sort Sequences by Icon");
                assertSame(read2, cloneA.getChildAt(0));
                assertSame(read1, cloneA.getChildAt(1));
            });
        } finally {
            closeWindows();
        }
    }
}
