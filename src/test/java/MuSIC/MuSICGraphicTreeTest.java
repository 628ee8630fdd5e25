package MuSIC;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;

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
        NodeSeq read3 = new NodeSeq("read3", "TTAA");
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

            // Three sequences removed at once come back in their order on undo; a new edit then
            // leaves nothing to redo.
            answer = WindowDriver.answer("Yes");
            SwingUtilities.invokeAndWait(tree::removeSelectedNodes);
            answer.join();
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(0, clones[1].getChildCount());
                Globals.undoManager.undo();
                assertEquals(List.of(read1, read2, read3), Collections.list(clones[1].children()));
                tree.nodeNodesDrop(clones[0], new GraphicTreeNode[]{read2});
                assertFalse(Globals.undoManager.canRedo());
            });
        } finally {
            WindowDriver.closeWindows();
        }
    }
}
