package MuSIC;

import static MuSIC.SampleFiles.*;
import static org.junit.jupiter.api.Assertions.*;

import BrivaTec.ROI;

import DraleRa.GraphicTreeNode;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class GlobalsTest {

    @TempDir
    Path dir;

    /* name start-stop; for each ROI under the ROI folder, a c before the range on the complement */
    static String rois() {
        StringBuilder sb = new StringBuilder();
        for (GraphicTreeNode node : GraphicTreeNode.getChildNodes(TreeNodes.nodeROIFolder, NodeROI.class)) {
            ROI roi = ((NodeROI) node).getROI();
            sb.append(roi.name).append(roi.locus.antisense ? " c" : " ").append(roi.locus.start).append('-').append(roi.locus.stop).append(';');
        }
        return sb.toString();
    }

    /**
     * Colour of the ROI at this position under the ROI folder.
     */
    private static Color color(int index) {
        return ((NodeROI) TreeNodes.nodeROIFolder.getChildAt(index)).getROIColor();
    }

    @Test
    @Timeout(60)
    void aReferenceLoadsFromGenBankSnapGeneAndCloneManager() throws Exception {
        // Quoted labels lose their quotes, unquoted names are kept; joined and partial locations span their ends.
        File gb = write(dir, "pTest.gb", genBank("pTest", "     source          1..20\n"
                + "     CDS             2..10\n"
                + "                     /label=\"lacZ\"\n"
                + "                     /plot_color=255\n"
                + "     misc_feature    12..15\n"
                + "     misc_feature    complement(16..18)\n"
                + "                     /gene=Plac\n"
                + "     CDS             join(3..5,7..9)\n"
                + "                     /label=\"geneA\"\n"
                + "     misc_feature    <19..>20\n", "ggatccatgaccatgattac"));
        // Features, with the name's entity decoded, and primers become ROIs.
        File dna = write(dir, "pSnap.dna", snapGene("ACGTACGTACGTACGTACGT",
                10, "<?xml version=\"1.0\"?><Features><Feature name=\"lacZ &amp; co\" type=\"CDS\" directionality=\"2\">"
                + "<Segment range=\"1-9\"/></Feature><Feature name=\"ori\" type=\"rep_origin\">"
                + "<Segment range=\"12-18\" color=\"#00ff00\"/></Feature></Features>",
                5, "<Primers><Primer name=\"P1\" sequence=\"GTACGT\"><BindingSite location=\"3-8\" boundStrand=\"1\"/></Primer></Primers>",
                6, "<Notes><CustomMapLabel>pSnap</CustomMapLabel></Notes>"));
        // A feature named by its qualifiers, on the complement from 4 to 15, and a primer.
        File cm5 = write(dir, "pClone.cm5", cloneManager(0xc00, "pClone\0", 0x900, "0", 0x800, "ACGT".repeat(6),
                0x408, cloneManagerBlock(0x900, new byte[] {3}, 0x800, "CDS\0", 0x901, new byte[] {15, 0, 0, 0},
                        0x902, new byte[] {4, 0, 0, 0}, 0x903, new byte[] {1, 0, 0, 0}, 0x801, "/gene=bla\r\n/note=a=b\0"),
                0x405, cloneManagerBlock(0xc00, "P1\0", 0x801, "GTACG\0", 0x805, new byte[] {6, 0, 0, 0}, 0x905, new byte[4])));

        SwingUtilities.invokeAndWait(() -> {
            // NodeRoot.setChanged retitles the main window; the project tree as FrmMain builds it.
            Globals.mainForm = new FrmMain();
            TreeNodes.resetTreeHeader();
            TreeNodes.tree = new MuSICGraphicTree();
            TreeNodes.tree.setRoot(TreeNodes.nodeProject);

            // The source feature is no ROI; unnamed features are numbered within the new folder.
            Globals.loadGBRef(gb);
            assertEquals("pTest", TreeNodes.nodeRefSeq.getText());
            assertEquals("GGATCCATGACCATGATTAC", TreeNodes.nodeRefSeq.getSequence());
            // Unnamed ROIs take their place in the folder: misc_feature 12..15 is second, so ROI
            // 2, and <19..>20 is fifth, so ROI 5; join(3..5,7..9) spans 3-9.
            assertEquals("lacZ 2-10;ROI 2 12-15;Plac c16-18;geneA 3-9;ROI 5 19-20;", rois());
            // The lacZ plot_color of 255 reads as Color.red.
            assertEquals(Color.red, color(0));
            assertTrue(TreeNodes.nodeProject.isChanged());
            // Expanded so the row check on the last embedded file finds it visible.
            TreeNodes.tree.expandNode(TreeNodes.nodeEFiles);

            Globals.loadGBRef(dna);
            assertEquals("pSnap", TreeNodes.nodeRefSeq.getText());
            assertEquals("ACGTACGTACGTACGTACGT", TreeNodes.nodeRefSeq.getSequence());
            // Directionality 2 puts lacZ on the complement and boundStrand 1 puts P1 there; the
            // ranges stay as written.
            assertEquals("lacZ & co c1-9;ori 12-18;P1 c3-8;", rois());
            assertEquals(Color.green, color(1));

            Globals.loadGBRef(cm5);
            assertEquals("pClone", TreeNodes.nodeRefSeq.getText());
            assertEquals("ACGTACGTACGTACGTACGTACGT", TreeNodes.nodeRefSeq.getSequence());
            // Each load replaces the ROI list rather than adding to it.
            assertEquals("bla c4-15;P1 6-10;", rois());
            // After repeated loads the ROI folder is still the second child of the reference
            // folder.
            assertSame(TreeNodes.nodeROIFolder, TreeNodes.nodeRefFolder.getChildAt(1));

            // Each source file is embedded, and shows in the open folder.
            assertEquals(3, TreeNodes.nodeEFiles.getChildCount());
            GraphicTreeNode last = (GraphicTreeNode) TreeNodes.nodeEFiles.getChildAt(2);
            assertEquals("pClone.cm5", last.getText());
            assertTrue(TreeNodes.tree.getRowForPath(new TreePath(last.getPath())) >= 0);

            // A load is one step of undo, with its embedded file.
            Globals.undoManager.undo();
            assertEquals("pSnap", TreeNodes.nodeRefSeq.getText());
            assertEquals(2, TreeNodes.nodeEFiles.getChildCount());
        });
    }
}
