/*
 * Checks what the project tree makes of dropped files by calling the handler that GraphicTree's
 * transfer handler uses. ab1 chromatograms, text, GenBank, SnapGene and FASTQ files become
 * sequence nodes with their source embedded, and files dropped on the embedded-files folder are
 * embedded as they are. One main window is shared by the whole class. Each test drops into its own
 * new clone folder, but the embedded-files folder is shared, so counts there are taken relative to
 * what is already in it. Every drop goes through the drop helper: the changed flag is cleared
 * first, each tree insertion is recorded with whether it ran on the event thread, and afterwards
 * the flag must be set again and no insertion may have run off that thread.
 */
package MuSIC;

import static MuSIC.SampleFiles.*;
import static org.junit.jupiter.api.Assertions.*;

import DraleRa.GraphicTreeNode;

import Encoders.Ascii85;
import Encoders.mHuffman;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Files dropped on the project tree, as GraphicTree's transfer handler passes them on. */
class MuSICGraphicTreeImportTest {

    @TempDir
    Path dir;

    /**
     * The main window is started once for all tests, since they only read and add to its shared
     * tree.
     */
    @BeforeAll
    static void openMainWindow() throws Exception {
        WindowDriver.startMain();
    }

    @AfterAll
    static void closeWindows() throws Exception {
        WindowDriver.closeWindows();
    }

    private static NodeCloneFolder newFolder() throws Exception {
        // A one-element array carries the new folder out of the lambda that runs on the event
        // thread.
        NodeCloneFolder[] folder = new NodeCloneFolder[1];
        SwingUtilities.invokeAndWait(() -> folder[0] = TreeNodes.tree.addFolder());
        return folder[0];
    }

    private static void drop(GraphicTreeNode target, File... files) throws Exception {
        // Clearing the flag first means the later assertion proves that the drop itself marked the
        // project as changed.
        TreeNodes.nodeProject.setChanged(false);
        List<Boolean> onEDT = new ArrayList<>();
        TreeModelListener inserts = new TreeModelListener() {
            public void treeNodesInserted(TreeModelEvent e) { onEDT.add(SwingUtilities.isEventDispatchThread()); }
            public void treeNodesChanged(TreeModelEvent e) { }
            public void treeNodesRemoved(TreeModelEvent e) { }
            public void treeStructureChanged(TreeModelEvent e) { }
        };
        TreeNodes.tree.getModel().addTreeModelListener(inserts);
        SwingUtilities.invokeAndWait(() -> TreeNodes.tree.nodeFilesDrop(target, List.of(files)));
        // The listener is removed so that later drops do not add to this list.
        TreeNodes.tree.getModel().removeTreeModelListener(inserts);
        assertTrue(TreeNodes.nodeProject.isChanged());
        // Every node is added to the tree on the event thread.
        assertFalse(onEDT.isEmpty());
        assertFalse(onEDT.contains(false), "a node was added to the tree off the event thread");
    }

    private static String captions(GraphicTreeNode folder) {
        StringBuilder text = new StringBuilder();
        // Only sequence and embedded-file children are listed. trim removes the trailing space, so
        // a folder with no such children gives "".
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
        // Returns null when no sequence has that caption.
        return null;
    }

    /** The sequence's linked node is its source file, embedded with the same bytes. */
    private static void assertEmbedded(NodeSeq seq, File source) throws Exception {
        NodeEmbeddedFile embedded = (NodeEmbeddedFile) seq.linkedNode;
        assertSame(TreeNodes.nodeEFiles, embedded.getParent());
        assertEquals(source.getName(), embedded.getText());
        // The stored data is decoded first from Ascii85 and then with mHuffman, and the result
        // must equal the source file's bytes.
        assertArrayEquals(Files.readAllBytes(source.toPath()), mHuffman.decode(Ascii85.decodeToBytes(embedded.fileData)));
    }

    @Test
    void ab1ReadsBecomeChromatogramSequencesShownByQuality() throws Exception {
        NodeCloneFolder folder = newFolder();
        File a = write(dir, "A01_F.ab1", ab1("ACGTACGTAAGGCCTT", 16));
        File b = write(dir, "A01_R.ab1", ab1("TTGGCCAAGGATCC", 14));
        // Fewer qualities than bases; a text file under the .ab1 name, and a read without traces.
        File shortConf = write(dir, "A02_F.ab1", ab1("GGGGAAAATTTTCCCC", 6));
        drop(folder, a, b, shortConf, write(dir, "fake.ab1", "not a chromatogram"),
                write(dir, "A03_F.ab1", abif(new AbifItem("PBAS", 2, 2, 1, "ACGTA".getBytes(StandardCharsets.US_ASCII)))));

        // Only three reads appear. The text file named .ab1 and the read without traces produce no
        // node, while the read with only 6 qualities for 16 bases is kept. The captions drop the
        // .ab1 extension.
        assertEquals("A01_F A01_R A02_F", captions(folder));
        NodeSeq read = seq(folder, "A01_F");
        assertEquals("ACGTACGTAAGGCCTT", read.getSequence());
        assertFalse(read.isTextOnly());
        assertEquals(16, read.getConfidence().length);
        // Each trace is read from the channel of its dye: the A peak of base 1, the C peak of base 2.
        assertEquals(1000, read.chromat.aTrace[5]);
        assertEquals(1000, read.chromat.cTrace[15]);
        // Base 2 is the C of "ACGT…", and it sits at trace position 15, where the C channel reads
        // 1000.
        assertEquals(15, read.chromat.basePos[1]);
        assertEmbedded(read, a);
        assertEmbedded(seq(folder, "A01_R"), b);

        // Selecting the read with short qualities still shows its full sequence in the viewer, the
        // same as a complete read.
        for (String caption : new String[] {"A01_F", "A02_F"}) {
            NodeSeq node = seq(folder, caption);
            SwingUtilities.invokeAndWait(() -> TreeNodes.tree.nodeSelected(node));
            assertEquals(node.getSequence(), Globals.mainForm.seqViewer.getDNASequence());
        }
    }

    @Test
    void textFilesBecomeSequences() throws Exception {
        NodeCloneFolder folder = newFolder();
        File txt = write(dir, "s1.txt", "ACGTACGTTTGGCCAAGG\n");
        File seq = write(dir, "s2.seq", "ggatccaagcttgaattc");
        // The empty text file produces no sequence, so only s1 and s2 appear.
        drop(folder, txt, seq, write(dir, "empty.txt", ""));

        assertEquals("s1 s2", captions(folder));
        assertEquals("ACGTACGTTTGGCCAAGG", seq(folder, "s1").getSequence());
        // s2 is upper-cased before the comparison, so this test leaves open the case in which a
        // lowercase file is stored.
        assertEquals("GGATCCAAGCTTGAATTC", seq(folder, "s2").getSequence().toUpperCase());
        assertTrue(seq(folder, "s2").isTextOnly());
        assertEmbedded(seq(folder, "s1"), txt);
        assertEmbedded(seq(folder, "s2"), seq);
    }

    @Test
    void genBankAndSnapGeneFilesBecomeSequences() throws Exception {
        NodeCloneFolder folder = newFolder();
        File gb = write(dir, "pA.gb", genBank("pA", "     misc_feature    1..10\n", "aattccggaattccggaatt"));
        File dna = write(dir, "pSnap.dna", snapGene("GGGGAAAACCCC"));
        // The file named .gb that is not GenBank produces no node.
        drop(folder, gb, dna, write(dir, "pBad.gb", "not GenBank"));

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
                write(dir, "a.fastq", "@M0:12:FC1:1:1101:15589:1331 1:N:0:1\nACGTACGTAAGG\n+\nIIIIIIIIIIII\n"
                        + "@M0:12:FC1:1:1101:941:1973 1:N:0:1\nGGCATTGGCC\n+\nIIIIIIIIII\n"),
                // the older header, with CRLF line ends
                write(dir, "b.fastq", "@HWUSI-EAS100R:6:73:100:200#0/1\r\nTTTTGGGG\r\n+\r\nIIIIIIII\r\n"));

        // Each caption comes from the x and y fields of the header, e.g. "…:1101:15589:1331 …"
        // gives x15589y1331 and "…:100:200#0/1" gives x100y200.
        assertEquals("x15589y1331 x941y1973 x100y200", captions(folder));
        assertEquals("GGCATTGGCC", seq(folder, "x941y1973").getSequence());
        assertEquals("TTTTGGGG", seq(folder, "x100y200").getSequence());
    }

    @Test
    void filesDroppedOnEmbeddedFilesAreEmbedded() throws Exception {
        File text = write(dir, "notes.txt", "hello");
        byte[] bytes = new byte[70000];
        // The seed of 1 makes the 70000 random bytes the same on every run.
        new java.util.Random(1).nextBytes(bytes);
        File binary = write(dir, "blob.bin", bytes);
        // The count is taken first because the embedded-files folder already holds files from
        // other tests in this class.
        int before = TreeNodes.nodeEFiles.getChildCount();
        drop(TreeNodes.nodeEFiles, text, write(dir, "empty.dat", ""));
        // A drop on a file already in the folder also embeds into the folder.
        drop((GraphicTreeNode) TreeNodes.nodeEFiles.getLastChild(), binary);

        // Three files are added in total: notes.txt, empty.dat and blob.bin.
        assertEquals(before + 3, TreeNodes.nodeEFiles.getChildCount());
        NodeEmbeddedFile last = (NodeEmbeddedFile) TreeNodes.nodeEFiles.getLastChild();
        assertEquals("blob.bin", last.getText());
        assertArrayEquals(bytes, mHuffman.decode(Ascii85.decodeToBytes(last.fileData)));
        NodeEmbeddedFile first = (NodeEmbeddedFile) TreeNodes.nodeEFiles.getChildAt(before);
        assertEquals("hello", new String(mHuffman.decode(Ascii85.decodeToBytes(first.fileData)), StandardCharsets.US_ASCII));
        NodeEmbeddedFile empty = (NodeEmbeddedFile) TreeNodes.nodeEFiles.getChildAt(before + 1);
        // The empty file is embedded too, and decodes to zero bytes.
        assertEquals(0, mHuffman.decode(Ascii85.decodeToBytes(empty.fileData)).length);
    }
}
