package MuSIC;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import DraleRa.GraphicTreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class MuSICGraphicTreeTest {

    /**
     * Presses Yes in the confirmation that the removal shows, once it is up.
     */
    private static Thread answerYes() {
        Thread answer = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            try {
                while (System.currentTimeMillis() < end) {
                    for (Window w : Window.getWindows()) {
                        AbstractButton yes = w.isShowing() ? FrmFindTest.control(w, AbstractButton.class, "Yes") : null;
                        if (yes != null) {
                            SwingUtilities.invokeAndWait(yes::doClick);
                            return;
                        }
                    }
                    Thread.sleep(10);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        answer.start();
        return answer;
    }

    @Test
    @Timeout(30)
    void removingAndMovingSequencesAreUndoneAndRedone() throws Exception {
        MuSICGraphicTree[] trees = new MuSICGraphicTree[1];
        SwingUtilities.invokeAndWait(() -> trees[0] = new FrmFindTest.ProjectTree());
        MuSICGraphicTree tree = trees[0];
        NodeSeq read1 = new NodeSeq("read1", "ACGT");
        NodeSeq read2 = new NodeSeq("read2", "GGCC");
        NodeSeq read3 = new NodeSeq("read3", "TTAA");
        NodeEmbeddedFile file1 = new NodeEmbeddedFile("read1.txt");
        NodeCloneFolder[] clones = new NodeCloneFolder[2];
        SwingUtilities.invokeAndWait(() -> {
            Globals.mainForm = new FrmMain();
            TreeNodes.resetTreeHeader();
            tree.setRoot(TreeNodes.nodeProject);
            TreeNodes.tree = tree;
            clones[0] = tree.addFolder();
            clones[1] = tree.addFolder();
            tree.addNode(read1, clones[0]);
            tree.addNode(read2, clones[0]);
            tree.addNode(file1, TreeNodes.nodeEFiles);
            MuSICGraphicTreeNode.linkNodes(file1, read1);
            tree.setSelectionPath(new TreePath(read1.getPath()));
        });

        // Removing a sequence removes the file it was read from; undo brings back both, linked.
        Thread answer = answerYes();
        SwingUtilities.invokeAndWait(tree::removeSelectedNodes);
        answer.join();
        SwingUtilities.invokeAndWait(() -> {
            assertNull(read1.getParent());
            assertNull(file1.getParent());
            assertFalse(TreeNodes.nodeKeys.containsKey(read1.getTreeKey()));
            Globals.undoManager.undo();
            assertSame(clones[0], read1.getParent());
            assertSame(TreeNodes.nodeEFiles, file1.getParent());
            assertSame(file1, read1.linkedNode);
            assertSame(read1, TreeNodes.nodeKeys.get(read1.getTreeKey()));
            Globals.undoManager.redo();
            assertNull(read1.getParent());
            assertNull(file1.getParent());
            Globals.undoManager.undo();

            // Sequences dragged into another clone go back to their places on undo.
            tree.nodeNodesDrop(clones[1], new GraphicTreeNode[]{read1, read2});
            assertEquals(0, clones[0].getChildCount());
            assertSame(read2, clones[1].getChildAt(1));
            Globals.undoManager.undo();
            assertSame(read1, clones[0].getChildAt(0));
            assertSame(read2, clones[0].getChildAt(1));
            assertEquals(0, clones[1].getChildCount());
            Globals.undoManager.redo();
            assertSame(clones[1], read1.getParent());
            tree.addNode(read3, clones[1]);
            tree.expandNode(clones[1]);
            tree.setSelectionPaths(new TreePath[]{new TreePath(read1.getPath()), new TreePath(read2.getPath()),
                new TreePath(read3.getPath())});
        });

        // Three sequences removed at once come back in their order on undo.
        answer = answerYes();
        SwingUtilities.invokeAndWait(tree::removeSelectedNodes);
        answer.join();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(0, clones[1].getChildCount());
            Globals.undoManager.undo();
            assertEquals(List.of(read1, read2, read3), Collections.list(clones[1].children()));
        });
    }
}
