/*
 * Drives the reference windows through Swing and checks what they write to a .da2 library file.
 * The first test saves the project's reference, ROI and vector borders with FrmAddRef, reads the
 * file back into tree nodes, and loads the saved reference into a fresh project. The second opens
 * another library through the File menu, removes entries, adds a category and saves. Component
 * work runs on the event thread through invokeAndWait, while modal dialogs are handled from the
 * test thread with WindowDriver's waitFor and answer. Both tests share static state in Globals and
 * TreeNodes, so each test sets that state up first.
 */
package MuSIC;

import static MuSIC.WindowDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import BrivaTec.ROI;

import BrivoRa.FrmLoadRef;
import BrivoRa.MuSICRefLoadTree;
import BrivoRa.NodeLoadedCat;
import BrivoRa.NodeLoadedROI;
import BrivoRa.NodeLoadedRef;
import BrivoRa.NodeLoadedRoot;

import Data.ReferenceLibrary;

import DraleRa.GraphicTreeNode;

import Encoders.Ascii85;

import ZaltaTra.GhostTextPane;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class FrmAddRefTest {

    @TempDir
    Path dir;

    /**
     * Returns the first direct child whose shown text matches, or null; callers nest it to walk
     * from category to reference.
     */
    private static GraphicTreeNode child(GraphicTreeNode parent, String text) {
        for (int x = 0; x < parent.getChildCount(); x++) {
            GraphicTreeNode node = (GraphicTreeNode) parent.getChildAt(x);
            if (node.getText().equals(text)) {
                return node;
            }
        }
        return null;
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void savedReferenceAppearsInTheLibraryAndBecomesTheProjectsReference() throws Exception {
        // A library that already holds one category and one reference with an ROI
        Path file = dir.resolve("MuSIC_UserRefs.da2");
        // Reference rows are tab-separated, with the sequence third and the category last; the
        // ROI_ line carries its fields Ascii85-encoded.
        Files.write(file, ("Cat=Plasmids\r\n"
                + "pOld\tpOld\tACGTACGTAC\t\t1\t\t\t\t\tPlasmids\r\n"
                + "ROI_pOld=" + Ascii85.encode("site\t2\t5\t255") + "\r\n").getBytes());
        // The shared library is opened before the dialog is built, and the dialog's category list
        // is expected to hold exactly that library's one category.
        Globals.refLibrary.open(file.toString());

        FrmAddRef[] dialog = new FrmAddRef[1];
        SwingUtilities.invokeAndWait(() -> {
            // the project tree as FrmMain builds it, with a reference, an ROI and vector borders
            TreeNodes.resetTreeHeader();
            MuSICGraphicTree tree = new MuSICGraphicTree();
            tree.setRoot(TreeNodes.nodeProject);
            TreeNodes.tree = tree;
            TreeNodes.nodeRefSeq.setText("pTest");
            TreeNodes.nodeRefSeq.setSequence("GGATCCATGACCATGATTACGAAGCTT");
            TreeNodes.nodeVector5.setSequence("TTGGATCC");
            TreeNodes.nodeVector3.setSequence("AAGCTTGG");
            TreeNodes.nodeROIFolder.add(new NodeROI(new ROI("lacZ", 7, 21, Color.red, false)));

            dialog[0] = new FrmAddRef(null, true);
            assertEquals("pTest", dialog[0].txtName.getText());
            assertEquals(1, dialog[0].cboCategory.getItemCount());
            assertEquals("Plasmids", dialog[0].cboCategory.getItemAt(0));
            dialog[0].txtName.setText("pTest-1");
            // Typing into the combo's editor, rather than picking an item, names a category the
            // library lacks, so saving must create Vectors.
            dialog[0].cboCategory.getEditor().setItem("Vectors");
            dialog[0].cmdSave.doClick();
        });
        // This is checked after invokeAndWait returns, so the click's work on the event thread is
        // done.
        assertFalse(dialog[0].isDisplayable(), "the dialog closes after saving");

        // read back as FrmLoadRef shows it
        ReferenceLibrary library = new ReferenceLibrary();
        // A new ReferenceLibrary reads the file from disk, so these checks see what was written
        // rather than what Globals.refLibrary holds in memory.
        library.open(file.toString());
        assertTrue(library.isLoaded());
        NodeLoadedRoot root = new NodeLoadedRoot(library);

        NodeLoadedCat vectors = (NodeLoadedCat) child(root, "Vectors");
        assertNotNull(vectors, "new category");
        NodeLoadedRef ref = (NodeLoadedRef) child(vectors, "pTest-1");
        assertNotNull(ref, "saved reference under its category");
        assertEquals("GGATCCATGACCATGATTACGAAGCTT", ref.item.sequence);
        assertEquals("TTGGATCC", ref.item.refVLB);
        assertEquals("AAGCTTGG", ref.item.refVRB);
        assertEquals(1, ref.getChildCount());
        ROI roi = ((NodeLoadedROI) ref.getChildAt(0)).item;
        assertEquals("lacZ", roi.name);
        assertEquals(7, roi.locus.start);
        assertEquals(21, roi.locus.stop);
        assertEquals(Color.red, roi.color);

        // what the library held before is kept
        NodeLoadedRef old = (NodeLoadedRef) child(child(root, "Plasmids"), "pOld");
        assertNotNull(old);
        assertEquals("ACGTACGTAC", old.item.sequence);
        assertEquals("site", ((NodeLoadedROI) old.getChildAt(0)).item.name);
        // There are two references in all: pOld, which was kept, and pTest-1, which was added.
        assertEquals(2, library.references.size());

        // Load Saved Reference shows the library once, and sets the saved reference as a new
        // project's, as its popup menu does.
        SwingUtilities.invokeAndWait(() -> {
            Globals.mainForm = new FrmMain();
            TreeNodes.resetTreeHeader();
            MuSICRefLoadTree libTree = WindowDriver.find(new FrmLoadRef(null, true).getContentPane(), MuSICRefLoadTree.class, null);
            GraphicTreeNode saved = child(child(libTree.getRoot(), "Vectors"), "pTest-1");
            // Only Plasmids and Vectors appear, so the library window does not list the saved
            // category twice.
            assertEquals(2, libTree.getRoot().getChildCount());
            libTree.setNewRefNode(saved);
        });
        assertEquals("pTest-1", TreeNodes.nodeRefSeq.getText());
        assertEquals("GGATCCATGACCATGATTACGAAGCTT", TreeNodes.nodeRefSeq.getSequence());
        assertEquals("TTGGATCC", TreeNodes.nodeVector5.getSequence());
        assertEquals("AAGCTTGG", TreeNodes.nodeVector3.getSequence());
        NodeROI lacZ = (NodeROI) TreeNodes.nodeROIFolder.getChildAt(0);
        assertEquals("lacZ", lacZ.getText());
        // The ROI spans one-based bases 7 to 21 inclusive: GGATCC fills bases 1 to 6, so the 15
        // letters starting from the A at base 7 are ATGACCATGATTACG.
        assertEquals("ATGACCATGATTACG", lacZ.getSequence());
        assertEquals(Color.red, lacZ.getROIColor());
        // Loading a reference marks the project as changed.
        assertTrue(TreeNodes.nodeProject.isChanged());
    }

    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aLibraryOpenedInTheLibraryWindowShowsItsSequencesAndSavesItsEdits() throws Exception {
        Path first = dir.resolve("first.da2");
        Path second = dir.resolve("second.da2");
        Files.write(first, "Cat=Plasmids\r\n".getBytes());
        Files.write(second, ("Cat=Vectors\r\n"
                + "pA\tpA\tAACCGGTT\t\t1\t\t\t\t\tVectors\r\n"
                + "pB\tpB\tGATTACA\t\t1\t\t\t\t\tVectors\r\n"
                + "pC\tpC\tAACCGGTT\t\t1\tTTGG\t\t\t\t\r\n"
                + "ROI_pC=" + Ascii85.encode("site\t2\t5\t255") + "\r\n").getBytes());
        // The shared library starts as first, which holds only Plasmids, so the absence of
        // Plasmids later shows the window switched to second.
        Globals.refLibrary.open(first.toString());
        FrmLoadRef[] frm = new FrmLoadRef[1];
        SwingUtilities.invokeAndWait(() -> frm[0] = new FrmLoadRef(null, true));
        MuSICRefLoadTree tree = find(frm[0].getContentPane(), MuSICRefLoadTree.class, null);
        GhostTextPane pane = find(frm[0].getContentPane(), GhostTextPane.class, null);

        // File > Open Reference Archive asks for the file with the library's chooser
        SwingUtilities.invokeLater(() -> clickMenu(frm[0], "Open Reference Archive"));
        // The menu click was queued with invokeLater because the chooser it opens is modal and
        // would block invokeAndWait until it closed; waitFor finds its dialog instead.
        JFileChooser chooser = find(waitFor(JDialog.class), JFileChooser.class, null);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(second.toFile());
            chooser.approveSelection();
        });
        SwingUtilities.invokeAndWait(() -> {
            assertNull(child(tree.getRoot(), "Plasmids"));
            GraphicTreeNode vectors = child(tree.getRoot(), "Vectors");
            tree.setSelectedNode(child(vectors, "pB"));
            assertEquals("GATTACA", pane.getText());
            tree.setSelectedNode(child(vectors, "pA"));
            assertEquals("AACCGGTT", pane.getText());
            // a reference with no category and no right border shows under No Category
            NodeLoadedRef pC = (NodeLoadedRef) child(child(tree.getRoot(), "No Category"), "pC");
            assertEquals("TTGG", pC.item.refVLB);
            assertEquals("site", ((NodeLoadedROI) pC.getChildAt(0)).item.name);
        });

        // Edit > Remove Selected Item asks first; Edit > Add New Category asks for the name
        SwingUtilities.invokeLater(() -> clickMenu(frm[0], "Remove Selected Item"));
        // This removes pA, still selected from above, and join waits until Yes has been pressed.
        // Removing No Category next drops pC, so only pB is left.
        answer("Yes").join();
        SwingUtilities.invokeAndWait(() -> tree.setSelectedNode(child(tree.getRoot(), "No Category")));
        SwingUtilities.invokeLater(() -> clickMenu(frm[0], "Remove Selected Item"));
        answer("Yes").join();
        SwingUtilities.invokeLater(() -> clickMenu(frm[0], "Add New Category"));
        JDialog input = waitFor(JDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            find(input, JTextField.class, null).setText("Primers");
            find(input, AbstractButton.class, "OK").doClick();
        });
        // The empty task queued behind the menu click returns only after the save has run, so the
        // file is complete before it is read.
        SwingUtilities.invokeLater(() -> clickMenu(frm[0], "Save Reference Archive"));
        SwingUtilities.invokeAndWait(() -> { });

        ReferenceLibrary saved = new ReferenceLibrary();
        saved.open(second.toString());
        assertEquals(1, saved.references.size());
        assertEquals("pB", saved.references.get(0).name);
        assertNotNull(saved.categories.get("Primers"));
    }
}
