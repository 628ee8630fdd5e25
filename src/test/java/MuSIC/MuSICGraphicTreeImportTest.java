package MuSIC;

import static org.junit.jupiter.api.Assertions.*;

import AbiFileReader.AbiFileTest;
import AbiFileReader.AbiFileTest.Item;

import DraleRa.GraphicTreeNode;

import Encoders.Ascii85;
import Encoders.mHuffman;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Files dropped on the project tree, as GraphicTree's transfer handler passes them on. */
class MuSICGraphicTreeImportTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void openMainWindow() throws Exception {
        FrmMain before = Globals.mainForm;
        FrmMain.main(new String[0]);
        while (Globals.mainForm == before || !Globals.mainForm.isShowing()) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    @AfterAll
    static void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Frame frame : Frame.getFrames()) {
                frame.dispose();
            }
        });
    }

    private File file(String name, byte[] data) throws Exception {
        return Files.write(dir.resolve(name), data).toFile();
    }

    private File file(String name, String text) throws Exception {
        return file(name, text.getBytes(StandardCharsets.US_ASCII));
    }

    /** A read with one peak per base, ten trace points apart, and qualities for the first confs bases. */
    private File ab1(String name, String bases, int confs) throws Exception {
        int[][] traces = new int[4][bases.length() * 10 + 10];
        int[] peaks = new int[bases.length()];
        for (int b = 0; b < bases.length(); b++) {
            peaks[b] = b * 10 + 5;
            traces["GATC".indexOf(bases.charAt(b))][peaks[b]] = 1000;
        }
        byte[] qualities = new byte[confs];
        Arrays.fill(qualities, (byte) 40);
        return file(name, AbiFileTest.abif(
                new Item("FWO_", 1, 2, 1, "GATC".getBytes(StandardCharsets.US_ASCII)),
                new Item("DATA", 9, 4, 2, AbiFileTest.shorts(traces[0])),
                new Item("DATA", 10, 4, 2, AbiFileTest.shorts(traces[1])),
                new Item("DATA", 11, 4, 2, AbiFileTest.shorts(traces[2])),
                new Item("DATA", 12, 4, 2, AbiFileTest.shorts(traces[3])),
                new Item("PBAS", 2, 2, 1, bases.getBytes(StandardCharsets.US_ASCII)),
                new Item("PLOC", 2, 4, 2, AbiFileTest.shorts(peaks)),
                new Item("PCON", 2, 2, 1, qualities)));
    }

    private static NodeCloneFolder newFolder() throws Exception {
        NodeCloneFolder[] folder = new NodeCloneFolder[1];
        SwingUtilities.invokeAndWait(() -> folder[0] = TreeNodes.tree.addFolder());
        return folder[0];
    }

    private static void drop(GraphicTreeNode target, File... files) throws Exception {
        TreeNodes.nodeProject.setChanged(false);
        SwingUtilities.invokeAndWait(() -> TreeNodes.tree.nodeFilesDrop(target, List.of(files)));
        assertTrue(TreeNodes.nodeProject.isChanged());
    }

    private static String captions(GraphicTreeNode folder) {
        StringBuilder text = new StringBuilder();
        for (GraphicTreeNode node : GraphicTreeNode.getChildNodes(folder, NodeSeq.class, NodeEmbeddedFile.class)) {
            text.append(node.getText()).append(' ');
        }
        return text.toString().trim();
    }

    private static NodeSeq seq(GraphicTreeNode folder, String caption) {
        for (GraphicTreeNode node : GraphicTreeNode.getChildNodes(folder, NodeSeq.class)) {
            if (node.getText().equals(caption)) {
                return (NodeSeq) node;
            }
        }
        return null;
    }

    /** The sequence's linked node is its source file, embedded with the same bytes. */
    private static void assertEmbedded(NodeSeq seq, File source) throws Exception {
        NodeEmbeddedFile embedded = (NodeEmbeddedFile) seq.linkedNode;
        assertSame(TreeNodes.nodeEFiles, embedded.getParent());
        assertEquals(source.getName(), embedded.getText());
        assertArrayEquals(Files.readAllBytes(source.toPath()), mHuffman.decode(Ascii85.decodeToBytes(embedded.fileData)));
    }

    @Test
    void ab1ReadsBecomeChromatogramSequencesShownByQuality() throws Exception {
        NodeCloneFolder folder = newFolder();
        File a = ab1("A01_F.ab1", "ACGTACGTAAGGCCTT", 16);
        File b = ab1("A01_R.ab1", "TTGGCCAAGGATCC", 14);
        // Fewer qualities than bases, and a text file under the .ab1 name.
        File shortConf = ab1("A02_F.ab1", "GGGGAAAATTTTCCCC", 6);
        drop(folder, a, b, shortConf, file("fake.ab1", "not a chromatogram"));

        assertEquals("A01_F A01_R A02_F", captions(folder));
        NodeSeq read = seq(folder, "A01_F");
        assertEquals("ACGTACGTAAGGCCTT", read.getSequence());
        assertFalse(read.isTextOnly());
        assertEquals(16, read.getConfidence().length);
        assertEmbedded(read, a);
        assertEmbedded(seq(folder, "A01_R"), b);

        for (String caption : new String[] {"A01_F", "A02_F"}) {
            NodeSeq node = seq(folder, caption);
            SwingUtilities.invokeAndWait(() -> TreeNodes.tree.nodeSelected(node));
            assertEquals(node.getSequence(), Globals.mainForm.seqViewer.getDNASequence());
        }
    }

    @Test
    void textFilesBecomeSequences() throws Exception {
        NodeCloneFolder folder = newFolder();
        File txt = file("s1.txt", "ACGTACGTTTGGCCAAGG\n");
        File seq = file("s2.seq", "ggatccaagcttgaattc");
        drop(folder, txt, seq, file("empty.txt", ""));

        assertEquals("s1 s2", captions(folder));
        assertEquals("ACGTACGTTTGGCCAAGG", seq(folder, "s1").getSequence());
        assertEquals("GGATCCAAGCTTGAATTC", seq(folder, "s2").getSequence().toUpperCase());
        assertTrue(seq(folder, "s2").isTextOnly());
        assertEmbedded(seq(folder, "s1"), txt);
        assertEmbedded(seq(folder, "s2"), seq);
    }

    @Test
    void genBankAndSnapGeneFilesBecomeSequences() throws Exception {
        NodeCloneFolder folder = newFolder();
        File gb = file("pA.gb", String.join("\n",
                "LOCUS       pA        20 bp    DNA     linear SYN 01-JAN-2024",
                "FEATURES             Location/Qualifiers",
                "     misc_feature    1..10",
                "                     /label=a",
                "ORIGIN",
                "        1 aattccggaa ttccggaatt",
                "//", ""));
        // A SnapGene file: the cookie segment, then the sequence segment with its topology byte.
        ByteArrayOutputStream snap = new ByteArrayOutputStream();
        snap.write(9);
        snap.writeBytes(ByteBuffer.allocate(4).putInt(14).array());
        snap.writeBytes(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 2, 0, 1});
        snap.write(0);
        snap.writeBytes(ByteBuffer.allocate(4).putInt(13).array());
        snap.writeBytes("\u0001GGGGAAAACCCC".getBytes(StandardCharsets.US_ASCII));
        File dna = file("pSnap.dna", snap.toByteArray());
        drop(folder, gb, dna, file("pBad.gb", "not GenBank"));

        assertEquals("pA pSnap", captions(folder));
        assertEquals("AATTCCGGAATTCCGGAATT", seq(folder, "pA").getSequence());
        assertEquals("GGGGAAAACCCC", seq(folder, "pSnap").getSequence());
        assertEmbedded(seq(folder, "pA"), gb);
        assertEmbedded(seq(folder, "pSnap"), dna);
    }

    @Test
    void fastQEntriesBecomeSequences() throws Exception {
        NodeCloneFolder folder = newFolder();
        drop(folder,
                file("a.fastq", "@M0:12:FC1:1:1101:15589:1331 1:N:0:1\nACGTACGTAAGG\n+\nIIIIIIIIIIII\n"
                        + "@M0:12:FC1:1:1101:941:1973 1:N:0:1\nGGCATTGGCC\n+\nIIIIIIIIII\n"),
                file("b.fastq", "@M0:12:FC1:1:1101:100:200 1:N:0:1\nTTTTGGGG\n+\nIIIIIIII\n"));

        assertEquals("x15589y1331 x941y1973 x100y200", captions(folder));
        assertEquals("GGCATTGGCC", seq(folder, "x941y1973").getSequence());
        assertEquals("TTTTGGGG", seq(folder, "x100y200").getSequence());
    }

    @Test
    void filesDroppedOnEmbeddedFilesAreEmbedded() throws Exception {
        File text = file("notes.txt", "hello");
        byte[] bytes = new byte[3000];
        new java.util.Random(1).nextBytes(bytes);
        File binary = file("blob.bin", bytes);
        int before = TreeNodes.nodeEFiles.getChildCount();
        drop(TreeNodes.nodeEFiles, text);
        // A drop on a file already in the folder also embeds into the folder.
        drop((GraphicTreeNode) TreeNodes.nodeEFiles.getLastChild(), binary);

        assertEquals(before + 2, TreeNodes.nodeEFiles.getChildCount());
        NodeEmbeddedFile last = (NodeEmbeddedFile) TreeNodes.nodeEFiles.getLastChild();
        assertEquals("blob.bin", last.getText());
        assertArrayEquals(bytes, mHuffman.decode(Ascii85.decodeToBytes(last.fileData)));
        NodeEmbeddedFile first = (NodeEmbeddedFile) TreeNodes.nodeEFiles.getChildAt(before);
        assertEquals("hello", new String(mHuffman.decode(Ascii85.decodeToBytes(first.fileData)), StandardCharsets.US_ASCII));
    }
}
