package MuSIC;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import DraleRa.GraphicTreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class MuSICGraphicTreeTest {

    @Test
    @Timeout(60)
    void removingAndMovingSequencesAreUndoneAndRedone() throws Exception {
        FrmMain main = WindowDriver.startMain();
        MuSICGraphicTree tree = main.tree;
        NodeSeq read1 = new NodeSeq("read1", "ACGT");
        NodeSeq read2 = new NodeSeq("read2", "GGCC");
        NodeEmbeddedFile file1 = new NodeEmbeddedFile("read1.txt");
        NodeCloneFolder[] clones = new NodeCloneFolder[2];
        SwingUtilities.invokeAndWait(() -> {
            clones[0] = tree.addFolder();
            clones[1] = tree.addFolder();
            tree.addNode(read1, clones[0]);
            tree.addNode(read2, clones[0]);
            tree.addNode(file1, TreeNodes.nodeEFiles);
            MuSICGraphicTreeNode.linkNodes(file1, read1);
            tree.setSelectionPath(new TreePath(read1.getPath()));
        });

        // Removing a sequence removes the file it was read from, once Yes is pressed; undo brings
        // back both, linked.
        Thread answer = WindowDriver.answer("Yes");
        SwingUtilities.invokeAndWait(tree::removeSelectedNodes);
        answer.join();
        try {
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

                // Sequences dragged into another clone go back to their places on undo; a new
                // edit then leaves nothing to redo.
                tree.nodeNodesDrop(clones[1], new GraphicTreeNode[]{read1, read2});
                assertEquals(0, clones[0].getChildCount());
                assertSame(read2, clones[1].getChildAt(1));
                Globals.undoManager.undo();
                assertSame(read1, clones[0].getChildAt(0));
                assertSame(read2, clones[0].getChildAt(1));
                assertEquals(0, clones[1].getChildCount());
                Globals.undoManager.redo();
                assertSame(clones[1], read1.getParent());
                Globals.undoManager.undo();
                tree.nodeNodesDrop(clones[1], new GraphicTreeNode[]{read2});
                assertFalse(Globals.undoManager.canRedo());
            });
        } finally {
            WindowDriver.closeWindows();
        }
    }
}
