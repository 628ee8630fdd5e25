/*
 * Drives the main window's project tree through its own editing calls and menus, then checks the
 * tree nodes and global registries. Each test starts the main window and does its tree work on the
 * Swing event thread through invokeAndWait or onEDT. Modal prompts are answered from another
 * thread, and a finally block closes all windows so the next test starts clean. The tests cover
 * undo and redo of removing and moving reads, renaming a folder and converting its reads to clones
 * by name, and copying an alignment's settings into the global options.
 */
package MuSIC;

import static MuSIC.WindowDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import Buttons.LongPressToggleButton;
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
        // A one-slot holder lets the event-thread lambda hand the new folders back, since a lambda
        // can only assign into effectively final locals through an array.
        NodeCloneFolder[] clones = new NodeCloneFolder[2];
        SwingUtilities.invokeAndWait(() -> {
            clones[0] = tree.addFolder();
            clones[1] = tree.addFolder();
            tree.addNode(read1, clones[0]);
            tree.addNode(read2, clones[0]);
            tree.addNode(file1, TreeNodes.nodeEFiles);
            // The link makes file1 the source of read1, which is what lets the removal below take
            // the file away together with the read.
            MuSICGraphicTreeNode.linkNodes(file1, read1);
            // removeSelectedNodes acts on the current selection, so read1 must be the selected
            // path before it runs.
            tree.setSelectionPath(new TreePath(read1.getPath()));
        });

        // Removing a sequence removes the file it was read from, once Yes is pressed; undo brings
        // back both, linked.
        Thread answer = WindowDriver.answer("Yes");
        // The removal runs on the event thread while the answer thread waits to press Yes; join
        // makes sure that thread has finished before the checks start.
        SwingUtilities.invokeAndWait(tree::removeSelectedNodes);
        answer.join();
        try {
            SwingUtilities.invokeAndWait(() -> {
                assertNull(read1.getParent());
                assertNull(file1.getParent());
                // Removal also drops the read's key from the registry, and undo must put the very
                // same node back under that key.
                assertFalse(TreeNodes.nodeKeys.containsKey(read1.getTreeKey()));
                Globals.undoManager.undo();
                assertSame(clones[0], read1.getParent());
                assertSame(TreeNodes.nodeEFiles, file1.getParent());
                assertSame(file1, read1.linkedNode);
                assertSame(read1, TreeNodes.nodeKeys.get(read1.getTreeKey()));
                Globals.undoManager.redo();
                assertNull(read1.getParent());
                assertNull(file1.getParent());
                // This last undo restores read1 and file1, so the move below starts with both
                // reads in clones[0].
                Globals.undoManager.undo();

                // Sequences dragged into another clone go back to their places on undo.
                tree.nodeNodesDrop(clones[1], new GraphicTreeNode[]{read1, read2});
                assertEquals(0, clones[0].getChildCount());
                // read2 at index 1 shows that the dropped nodes keep their order: read1 first,
                // then read2.
                assertSame(read2, clones[1].getChildAt(1));
                Globals.undoManager.undo();
                assertSame(read1, clones[0].getChildAt(0));
                assertSame(read2, clones[0].getChildAt(1));
                assertEquals(0, clones[1].getChildCount());
                Globals.undoManager.redo();
                assertSame(clones[1], read1.getParent());
                // read3 joins read1 and read2 in clones[1], and the folder is expanded before all
                // three are selected.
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
                // Undo must restore the three reads in their former order, read1, read2, read3.
                assertEquals(List.of(read1, read2, read3), Collections.list(clones[1].children()));
                tree.nodeNodesDrop(clones[0], new GraphicTreeNode[]{read2});
                // Moving read2 is a new edit made after an undo, so it clears the redo history.
                assertFalse(Globals.undoManager.canRedo());
            });
        } finally {
            WindowDriver.closeWindows();
        }
    }

    @Test
    @Timeout(60)
    void aFolderIsAddedAndRenamedAndItsReadsDuplicatedAndConvertedToClonesByName() throws Exception {
        FrmMain main = startMain();
        MuSICGraphicTree tree = main.tree;
        NodeSeq read = new NodeSeq("s1_F", "ACGT");
        // Holder for the folder made by the menu command, filled inside the lambda and read in
        // later ones.
        NodeCloneFolder[] folder = new NodeCloneFolder[1];
        try {
            onEDT(() -> {
                // Edit menu: a new folder, then renamed in the tree
                clickMenu(main, "Add a clone folder");
                // The menu command appends the new folder as the last child of the clones folder,
                // which is how it is found here.
                folder[0] = (NodeCloneFolder) TreeNodes.nodeCloneFolder.getLastChild();
                tree.addNode(read, folder[0]);
                tree.setSelectedNode(folder[0]);
                clickMenu(main, "Rename selected item");
                // The rename command leaves a text field editing in the tree; setting its text and
                // stopping the edit commits the name.
                find(tree, JTextField.class, null).setText("Alpha");
                tree.stopEditing();
                assertEquals("Alpha", folder[0].getText());
                // Duplicating the read adds a copy named s1_F_copy beside it, so two reads share
                // the name part s1.
                popupItem(read, "Duplicate Item(s)").doClick();
                tree.addNode(new NodeSeq("s2_F", "ACGT"), folder[0]);
            });
            // the folder's popup opens the dialog, whose Convert makes clones s1 (two reads) and s2
            SwingUtilities.invokeLater(() -> popupItem(folder[0], "Convert Sequences to Clones by Name").doClick());
            // The popup is clicked with invokeLater because the dialog it opens would block onEDT;
            // waitFor then fetches the dialog from this thread.
            FrmSepByName dialog = waitFor(FrmSepByName.class);
            onEDT(() -> find(dialog, JButton.class, "Convert").doClick());
            onEDT(() -> {
                // The converted folder is gone: s1_F and its copy now sit in a clone named s1, and
                // s2_F in a new last clone named s2.
                assertNull(folder[0].getParent());
                assertEquals("s1", read.getParent().toString());
                assertEquals("s1_F_copy", read.getParent().getChildAt(1).toString());
                assertEquals("s2", TreeNodes.nodeCloneFolder.getLastChild().toString());
            });
        } finally {
            closeWindows();
        }
    }

    @Test
    @Timeout(60)
    void anAlignmentsSettingsAreUsedForTheNextAlignments() throws Exception {
        FrmMain main = startMain();
        // The test replaces Globals.options, so the first value is kept here and put back in
        // finally for later tests.
        AlignmentOptions before = Globals.options;
        try {
            onEDT(() -> {
                NodeAlignment alignment = new NodeAlignment("Clone_1_Alignment");
                alignment.options.gap = 7;
                // Flipping circular away from the current global value makes the topology button's
                // change visible below.
                alignment.options.circular = !before.circular;
                main.tree.addNode(alignment, main.tree.addFolder());
                popupItem(alignment, "Use these Alignment Settings").doClick();
                assertEquals(7, Globals.options.gap);
                // The global gets its own copy, so later edits to the alignment's options don't
                // reach it.
                assertNotSame(alignment.options, Globals.options);
                // the topology button, selected for linear, follows
                assertEquals(before.circular, find(main.getContentPane(), LongPressToggleButton.class, null).isSelected());
            });
        } finally {
            Globals.options = before;
            closeWindows();
        }
    }
}
