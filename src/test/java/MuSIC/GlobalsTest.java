package MuSIC;

import static org.junit.jupiter.api.Assertions.*;

import BrivaTec.ROI;

import DraleRa.GraphicTreeNode;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class GlobalsTest {

    @TempDir
    Path dir;

    /* name start-stop; for each ROI under the ROI folder */
    private static String rois() {
        StringBuilder sb = new StringBuilder();
        for (GraphicTreeNode node : GraphicTreeNode.getChildNodes(TreeNodes.nodeROIFolder, NodeROI.class)) {
            ROI roi = ((NodeROI) node).getROI();
            sb.append(roi.name).append(' ').append(roi.locus.start).append('-').append(roi.locus.stop).append(';');
        }
        return sb.toString();
    }

    private static Color color(int index) {
        return ((NodeROI) TreeNodes.nodeROIFolder.getChildAt(index)).getROIColor();
    }

    private File write(String name, byte[] data) throws Exception {
        return Files.write(dir.resolve(name), data).toFile();
    }

    /* SnapGene segment: type byte, big-endian length, data */
    private static void segment(ByteArrayOutputStream out, int type, String data) {
        byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
        out.write(type);
        out.writeBytes(ByteBuffer.allocate(4).putInt(bytes.length).array());
        out.writeBytes(bytes);
    }

    private static byte[] le16(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }

    /* Clone Manager table of contents: 8-byte entries (tag, 0, length, 0), then the data; the
     * layout of CloneManagerReaderTest */
    private static byte[] toc(byte[] head, int endTag, Object... tagsAndData) {
        ByteArrayOutputStream entries = new ByteArrayOutputStream(), data = new ByteArrayOutputStream();
        for (int x = 0; x < tagsAndData.length; x += 2) {
            byte[] value = (byte[]) tagsAndData[x + 1];
            entries.writeBytes(le16((Integer) tagsAndData[x]));
            entries.writeBytes(le16(0));
            entries.writeBytes(le16(value.length));
            entries.writeBytes(le16(0));
            data.writeBytes(value);
        }
        if (endTag >= 0) {
            entries.writeBytes(new byte[] {(byte) endTag, 0, 0, 0, 0, 0, 0, 0});
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(head);
        out.writeBytes(entries.toByteArray());
        out.writeBytes(data.toByteArray());
        return out.toByteArray();
    }

    @Test
    @Timeout(60)
    void aReferenceLoadsFromGenBankSnapGeneAndCloneManager() throws Exception {
        File gb = write("pTest.gb", ("LOCUS       pTest                     20 bp    DNA     circular\n"
                + "FEATURES             Location/Qualifiers\n"
                + "     source          1..20\n"
                + "     CDS             2..10\n"
                + "                     /label=\"lacZ\"\n"
                + "                     /plot_color=255\n"
                + "     misc_feature    12..15\n"
                + "     misc_feature    complement(16..18)\n"
                + "ORIGIN\n"
                + "        1 ggatccatga ccatgattac\n"
                + "//\n").getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream snap = new ByteArrayOutputStream();
        segment(snap, 9, "\0\0\0\0\0\0\0\0\0\6\0\2\0\1");
        segment(snap, 0, "\1ACGTACGTACGTACGTACGT");
        segment(snap, 10, "<?xml version=\"1.0\"?><Features><Feature name=\"ori\" type=\"rep_origin\">"
                + "<Segment range=\"12-18\" color=\"#00ff00\"/></Feature></Features>");
        segment(snap, 6, "<Notes><CustomMapLabel>pSnap</CustomMapLabel></Notes>");
        File dna = write("pSnap.dna", snap.toByteArray());
        byte[] feature = toc(new byte[] {0, 0, 7, 0}, 4,
                0x900, new byte[] {3},                          // type: CDS
                0x800, "CDS\0".getBytes(StandardCharsets.US_ASCII),
                0x901, new byte[] {4, 0, 0, 0},                 // start
                0x902, new byte[] {15, 0, 0, 0},                // stop
                0x903, new byte[] {0, 0, 0, 0},                 // sense
                0xc00, "bla\0".getBytes(StandardCharsets.US_ASCII));
        File cm5 = write("pClone.cm5", toc(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0}, -1,
                0xc00, "pClone\0".getBytes(StandardCharsets.US_ASCII),
                0x900, "0".getBytes(StandardCharsets.US_ASCII),
                0x800, "ACGTACGTACGTACGTACGTACGT".getBytes(StandardCharsets.US_ASCII),
                0x408, feature));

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
            assertEquals("lacZ 2-10;ROI 2 12-15;ROI 3 16-18;", rois());
            assertEquals(Color.red, color(0));
            assertTrue(TreeNodes.nodeProject.isChanged());
            TreeNodes.tree.expandNode(TreeNodes.nodeEFiles);

            Globals.loadGBRef(dna);
            assertEquals("pSnap", TreeNodes.nodeRefSeq.getText());
            assertEquals("ACGTACGTACGTACGTACGT", TreeNodes.nodeRefSeq.getSequence());
            assertEquals("ori 12-18;", rois());
            assertEquals(Color.green, color(0));

            Globals.loadGBRef(cm5);
            assertEquals("pClone", TreeNodes.nodeRefSeq.getText());
            assertEquals("ACGTACGTACGTACGTACGTACGT", TreeNodes.nodeRefSeq.getSequence());
            assertEquals("bla 4-15;", rois());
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
