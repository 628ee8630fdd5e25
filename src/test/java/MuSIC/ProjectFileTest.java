/*
 * Saves projects and opens them again through the main window's own code, comparing a text
 * description of the whole tree before and after. One main window, started before all tests and
 * closed after them, is shared, as are the TreeNodes and Globals registries that every open
 * replaces. saveOpenAndSaveAgain saves through the private SaveProject, reopens with openFile,
 * compares descriptions and expansion, then saves again and compares the file lines. The first
 * test builds a project from a GenBank reference, reads, notes, plates and an attachment. The
 * second writes a binary project by hand with the SampleFiles helpers, checks that damaged copies
 * are refused, checks the opened tree and that a cancelled Save leaves it untouched, then puts it
 * through a text round trip.
 */
package MuSIC;

import static MuSIC.SampleFiles.*;
import static MuSIC.WindowDriver.onEDT;
import static org.junit.jupiter.api.Assertions.*;

import DraleRa.GraphicTreeNode;
import Dorriza.Chromatogram;
import Encoders.Ascii85;
import Encoders.mHuffman;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saves and opens projects through the main window's own save and open code.
 */
@Timeout(120)
class ProjectFileTest {

    /**
     * JUnit gives each test a fresh temporary folder for project files, sample inputs and packed
     * parts.
     */
    @TempDir
    Path dir;

    /**
     * One main window is shared by all tests; every open replaces the project it shows.
     */
    static FrmMain main;

    @BeforeAll
    static void startProgram() throws Exception {
        main = WindowDriver.startMain();
    }

    @AfterAll
    static void closeProgram() throws Exception {
        WindowDriver.closeWindows();
    }

    static void save(File file) throws Exception {
        // SaveProject(File) is reached by reflection with access checks turned off, run on the
        // event thread, and must report success with true.
        Method save = FrmMain.class.getDeclaredMethod("SaveProject", File.class);
        save.setAccessible(true);
        onEDT(() -> assertTrue((Boolean) save.invoke(main, file)));
    }

    static String colour(Color color) {
        // Colours are written as ARGB hex, with "-" for no colour, so an unset colour differs from
        // every real one.
        return color == null ? "-" : Integer.toHexString(color.getRGB());
    }

    static short[] trace(short[] values, String encoded) {
        // A read holds each trace either as raw shorts or as Ascii85 text; decoding the text when
        // the array is null lets a freshly built read and a reopened one give the same hashes.
        return values != null ? values : Ascii85.decodeToShort(encoded);
    }

    /** Everything a project file keeps, one line per node. */
    static String describe() {
        NodeRoot project = TreeNodes.nodeProject;
        // The first line holds project-wide values: the last clone counter, the global circular
        // flag, and the header with its line breaks turned into | so it stays on one line.
        StringBuilder out = new StringBuilder("lastClone=" + project.getLastClone() + " circular=" + Globals.options.circular
                + " header=" + project.getDisplayData().replace('\n', '|') + "\n");
        describe(out, project, "");
        return out.toString();
    }

    /**
     * Writes one line per node, depth first, with children indented two more spaces, so node order
     * and nesting both count in comparisons.
     */
    static void describe(StringBuilder out, GraphicTreeNode treeNode, String indent) {
        MuSICGraphicTreeNode node = (MuSICGraphicTreeNode) treeNode;
        out.append(indent).append(node.getClass().getSimpleName()).append(' ').append(node.getTreeKey())
                .append(" '").append(node.getText()).append("' bold=").append(node.textBold)
                .append(" fore=").append(colour(node.getTextForeColor())).append(" back=").append(colour(node.getTextBackColor()))
                .append(" linked=").append(node.isLinked() ? node.linkedNode.getTreeKey() : "");
        if (!(node instanceof NodeEmbeddedFile)) {
            out.append(" icon=").append(node.getIconName());
        }
        if (node instanceof NodeCloneFolder folder) {
            out.append(" expanded=").append(folder.expanded).append(" folderNote=").append(folder.getFolderNoteText());
        }
        // Regions of interest are described by their locus further down instead of by seq.
        if (node instanceof NodeBaseSeq seq && !(node instanceof NodeROI)) {
            out.append(" seq=").append(seq.seq);
        }
        // Text-only reads have no chromatogram; for the others each trace and the peak positions
        // are reduced to an array hash, plus the confidence string.
        if (node instanceof NodeSeq seq && !seq.isTextOnly()) {
            Chromatogram c = seq.chromat;
            out.append(" traces=").append(Arrays.hashCode(trace(c.aTrace, c.aTrace85))).append(',')
                    .append(Arrays.hashCode(trace(c.tTrace, c.tTrace85))).append(',').append(Arrays.hashCode(trace(c.cTrace, c.cTrace85)))
                    .append(',').append(Arrays.hashCode(trace(c.gTrace, c.gTrace85))).append(',')
                    .append(Arrays.hashCode(trace(c.basePos, c.basePos85))).append(" conf=").append(new String(seq.getConfidence()));
        }
        if (node instanceof NodeROI roi) {
            out.append(" locus=").append(roi.getROI().locus.start).append("..").append(roi.getROI().locus.stop);
        }
        if (node instanceof NodeNote note) {
            out.append(" note=").append(note.getNoteText());
        }
        if (node instanceof NodePlate plate) {
            out.append(" plate=").append(plate.plate.rows).append('x').append(plate.plate.columns).append(' ')
                    .append(plate.plate.groupsCSV).append(' ').append(plate.plate.plateCSV);
        }
        if (node instanceof NodeEmbeddedFile file) {
            out.append(" description=").append(file.description).append(" data=").append(file.fileData);
        }
        if (node instanceof NodeAlignment alignment) {
            AlignmentOptions o = alignment.options;
            out.append(" aRef=").append(alignment.aRef).append(" refName=").append(alignment.aRefName).append(" options=")
                    .append(List.of(o.beginGap, o.gap, o.match, o.mismatch, o.indexSize, o.trimQScore, o.trimLen, o.trimN, o.circular));
            // Each aligned row and each aligned region goes on its own indented line under its
            // alignment.
            for (AlignedSequence row : alignment.alignedItems) {
                out.append("\n").append(indent).append("  row ").append(row.Key).append(' ').append(row.Name).append(' ')
                        .append(row.ASense).append(' ').append(row.AStart).append(' ').append(row.aSeq);
            }
            for (AlignedROI roi : alignment.alignedROIs) {
                out.append("\n").append(indent).append("  roi ").append(roi.Key).append(' ').append(roi.Name).append(' ')
                        .append(roi.start).append("..").append(roi.stop).append(' ').append(colour(roi.color));
            }
        }
        out.append('\n');
        for (int x = 0; x < node.getChildCount(); x++) {
            describe(out, (GraphicTreeNode) node.getChildAt(x), indent + "  ");
        }
    }

    static List<String> linesBesidesHeader(File file) throws Exception {
        // Header lines are dropped because they hold the save time, which differs between two
        // saves.
        return Files.readAllLines(file.toPath()).stream().filter(line -> !line.startsWith("Header=")).toList();
    }

    /**
     * Saves the open project, opens it again and saves it once more: the project must come back as
     * it was, and the second file must hold the same text (its save time apart).
     */
    void saveOpenAndSaveAgain(String name) throws Exception {
        File first = dir.resolve(name).toFile();
        // The first file keeps the given name; the second always goes to again.mus in the same
        // folder, overwriting any earlier one.
        File second = dir.resolve("again.mus").toFile();
        save(first);
        String saved = describe();
        // The old root is kept so the open can be shown to replace it.
        NodeRoot savedRoot = TreeNodes.nodeProject;
        onEDT(() -> main.openFile(first));
        // Without a new root, the comparison below would only compare the saved project with
        // itself.
        assertNotSame(savedRoot, TreeNodes.nodeProject, "not opened");
        assertEquals(saved, describe());
        // Each clone folder's stored expanded flag must match whether the tree really shows it
        // expanded after the open.
        for (int x = 0; x < TreeNodes.nodeCloneFolder.getChildCount(); x++) {
            GraphicTreeNode folder = (GraphicTreeNode) TreeNodes.nodeCloneFolder.getChildAt(x);
            assertEquals(folder.expanded, main.tree.isExpanded(new TreePath(folder.getPath())), folder.getText());
        }
        save(second);
        // Saving the reopened project must give exactly the first file's lines, the header apart.
        assertEquals(linesBesidesHeader(first), linesBesidesHeader(second));
    }

    @Test
    void aSavedProjectOpensAsItWasAndSavesTheSameText() throws Exception {
        // A fixed seed makes the 300 bases, and so every read cut from them, the same on each run.
        Random random = new Random(3);
        StringBuilder bases = new StringBuilder();
        for (int x = 0; x < 300; x++) {
            bases.append("ACGT".charAt(random.nextInt(4)));
        }
        String ref = bases.toString();
        // A GenBank reference with two features, a CDS and a promoter on the complement strand,
        // which become the two regions counted below.
        File gbFile = write(dir, "pRound.gb", genBank("pRound", "     CDS             20..150\n                     /label=geneA\n"
                + "     promoter        complement(160..220)\n                     /label=Pro1\n", ref));
        // read2 takes bases 100 to 279 and read3 bases 10 to 149, so both are exact stretches of
        // the reference.
        File read2 = write(dir, "read2.txt", ref.substring(100, 280));
        File read3 = write(dir, "read3.txt", ref.substring(10, 150));
        File attachment = write(dir, "plan.txt", "Digest with EcoRI.\n");
        MuSICGraphicTree tree = main.tree;
        NodeCloneFolder[] clones = new NodeCloneFolder[2];

        onEDT(() -> {
            Globals.loadGBRef(gbFile);
            clones[0] = tree.addFolder();
            clones[1] = tree.addFolder();
            // a read with traces, as the .ab1 import makes it
            NodeSeq read1 = new NodeSeq("read1");
            read1.seq = ref.substring(30, 230);
            read1.chromat = new Chromatogram();
            // The A trace holds 2000 values cycling 0 to 96, and the 200 peaks fall at 5, 15, 25
            // and so on up to 1995; each is also kept as bytes through shorts().
            short[] a = new short[2000], peaks = new short[200];
            for (int x = 0; x < a.length; x++) {
                a[x] = (short) (x % 97);
            }
            for (int x = 0; x < peaks.length; x++) {
                peaks[x] = (short) (x * 10 + 5);
            }
            read1.chromat.aTrace = a;
            read1.chromat.bytesATrace = shorts(a);
            // The T, C and G traces share one zero array, and their byte forms share one 4000-byte
            // zero array, two bytes per value.
            read1.chromat.tTrace = read1.chromat.cTrace = read1.chromat.gTrace = new short[2000];
            read1.chromat.bytesTTrace = read1.chromat.bytesCTrace = read1.chromat.bytesGTrace = new byte[4000];
            read1.chromat.basePos = peaks;
            read1.chromat.bytesPeaks = shorts(peaks);
            read1.chromat.conf = "5<FKUZ".repeat(33) + "()";
            read1.setIcon("CHROMAT", "DNA");
            read1.textBold = true;
            read1.setTextForeColor(new Color(0x336699));
            tree.addNode(read1, clones[0]);
            // The text reads are dropped as files, one into each clone, the way a user adds them.
            tree.nodeFilesDrop(clones[0], List.of(read2));
            tree.nodeFilesDrop(clones[1], List.of(read3));
            // Aligning all clones gives the two alignments counted below.
            main.alignAll();
            tree.nodeFilesDrop(TreeNodes.nodeEFiles, List.of(attachment));

            TreeNodes.nodeProjectNotes.setNoteText("{\\rtf1 Project note\\par second line}");
            clones[0].setFolderNote("{\\rtf1 Folder note\\par with\ttab}");
            clones[0].setTextForeColor(Color.RED);
            clones[0].textBold = true;
            clones[1].setIcon("FFOLDER", "FOLDER");
            NodeNote cloneNote = new NodeNote("Clone note");
            cloneNote.setNoteText("{\\rtf1 In clone 2}");
            cloneNote.setTextBackColor(Color.YELLOW);
            tree.addNode(cloneNote, clones[1]);
            NodeNote rootNote = new NodeNote("Root note");
            rootNote.setNoteText("{\\rtf1 In the clones folder}");
            tree.addNode(rootNote, TreeNodes.nodeCloneFolder);
            NodePlate plate = new NodePlate("Plate A");
            plate.textBold = true;
            plate.setTextForeColor(Color.BLUE);
            // Plate A gets well text but no groups; Plate B below has neither.
            plate.plate.plateCSV = "A1,sample";
            tree.addNode(plate, clones[0]);
            // a plate with no colours and no text
            tree.addNode(new NodePlate("Plate B"), TreeNodes.nodeCloneFolder);
            // One clone is expanded and one collapsed, so both states of the flag are checked
            // after reopening.
            tree.expandNode(clones[0]);
            tree.collapseNode(clones[1]);
        });
        String built = describe();
        // The built description is the message of each check, so a failure shows the whole tree.
        assertEquals(2, TreeNodes.nodeROIFolder.getChildCount(), built);
        assertEquals(2, clones[0].getChildNodeCount(NodeAlignment.class) + clones[1].getChildNodeCount(NodeAlignment.class), built);
        assertTrue(built.contains("linked=Seq_"), built);

        // saved with an upper-case name, which must open as well
        saveOpenAndSaveAgain("round.MUS");
        // With Clone_1 and Clone_2 saved, the next folder after reopening must be Clone_3, which
        // shows the clone counter came back.
        onEDT(() -> assertEquals("Clone_3", tree.addFolder().getText()));
    }

    byte[] packed(byte[]... parts) throws Exception {
        // Joins the parts into one temporary file in dir and returns that file compressed with
        // mHuffman, for the packed fields of the hand-built binary file.
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            all.write(part);
        }
        return mHuffman.encode(Files.write(Files.createTempFile(dir, "part", ""), all.toByteArray()).toFile());
    }

    @Test
    void aBinaryProjectOpensWithAllItsItems() throws Exception {
        // The binary project is written by hand: the ASCII signature, an int, then one entry per
        // item through mu2Entry, each with its strings, ints and bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write("MuSIC".getBytes("US-ASCII"));
        out.writeInt(14);
        mu2Entry(out, 65535, 0, 0, List.of(packed("ann\0002020/01/02\00010:00:00\000bob\0002021/03/04\00011:00:00\0000\0000".getBytes())),
                new int[0], new int[0], new byte[0]);
        mu2Entry(out, 1, 0, 0, List.of(packed("pBin\0ACGTACGTTTGGCCAA\0GGGCCC\0TTTAAA".getBytes())), new int[0], new int[0],
                new byte[] {1, 0, 1});
        mu2Entry(out, 2, 0, 0, List.of("lacZ".getBytes(), "ROI_1".getBytes()), new int[] {2, 9, 0x0000FF}, new int[0], new byte[0]);
        mu2Entry(out, 5, 0, 0, List.of("My clones".getBytes()), new int[0], new int[0], new byte[0]);
        mu2Entry(out, 6, 0, 0, List.of("Clone A".getBytes(), "Clone_A".getBytes(), "FFOLDER".getBytes()), new int[] {0x00AA00},
                new int[0], new byte[] {1, 1});
        short[] a = {1, 2, 300, 4}, peaks = {1, 3};
        // The read's packed block joins its bases, four copies of trace a, two further bytes, the
        // peaks and a lower-case string.
        byte[] bitString = packed("AC".getBytes(), shorts(a), shorts(a), shorts(a), shorts(a), new byte[] {30, 40}, shorts(peaks),
                "ac".getBytes());
        mu2Entry(out, 7, 0, 0, List.of("read".getBytes(), "Seq_A".getBytes(), "Clone_A".getBytes(), "CHROMAT".getBytes(), bitString),
                new int[] {1, 0x112233, 2, 8, 8, 8, 8, 2, 4, 2}, new int[] {1}, new byte[0]);
        mu2Entry(out, 8, 0, 0, List.of("Alignment A".getBytes(), "Align_A".getBytes(), "Clone_A".getBytes(), "ACGTACGT".getBytes(),
                "ALIGN".getBytes()), new int[] {0x445566}, new int[] {1, -5, -2, 5, -4, 8, 20, 1, 50}, new byte[0]);
        mu2Entry(out, 12, 0, 0, List.of("read".getBytes(), "Seq_A".getBytes(), "  GTAC".getBytes()), new int[] {3, 0, 1}, new int[0],
                new byte[0]);
        mu2Entry(out, 12, 0, 0, List.of("read2".getBytes(), "Seq_B".getBytes(), "ACGT".getBytes()), new int[] {1, 0, 0}, new int[0],
                new byte[0]);
        mu2Entry(out, 11, 0, 0, List.of("lacZ".getBytes(), "ROI_1".getBytes(), "Align_A".getBytes()), new int[] {2, 9, 0xFF0000},
                new int[0], new byte[0]);
        mu2Entry(out, 9, 0, 100, List.of("Note A".getBytes(), "Note_A".getBytes(), "Clone_A".getBytes(), "NOTESGREEN".getBytes(),
                packed("{\\rtf1 compressed}".getBytes())), new int[] {0x010203, 0, 1}, new int[0], new byte[0]);
        // a note without a body, in the clones folder
        mu2Entry(out, 9, 0, 0, List.of("Note B".getBytes(), "Note_B".getBytes(), "Clones".getBytes(), "NOTES".getBytes()),
                new int[] {0x010203}, new int[0], new byte[0]);
        mu2Entry(out, 10, 0, 0, List.of("Plate C".getBytes(), "Plate_C".getBytes(), "Clones".getBytes(), "PLATEMAP".getBytes(),
                "g1".getBytes(), "A1,x".getBytes()), new int[] {0x0000FF, 0xFFFFFF, 1, 12, 8}, new int[0], new byte[0]);
        mu2Entry(out, 13, 0, 0, List.of("read.ab1".getBytes(), "File_A".getBytes(), "".getBytes(), "the read".getBytes(),
                Ascii85.encode(packed("ABIF".getBytes())).getBytes(), "Seq_A".getBytes()), new int[0], new int[0], new byte[0]);
        // Saved with an upper-case .MU2 extension, which must still open.
        File file = write(dir, "old.MU2", bytes.toByteArray());

        // A cut-off file, or one with another signature, is refused and the open project stays.
        byte[] whole = bytes.toByteArray(), other = whole.clone();
        // This copy differs only in byte 4, the last letter of the signature; the other refused
        // copy lacks its last two bytes.
        other[4] = 'X';
        NodeRoot project = TreeNodes.nodeProject;
        // After each refused open the same root must still be in place.
        for (byte[] refused : new byte[][] {Arrays.copyOf(whole, whole.length - 2), other}) {
            onEDT(() -> main.openFile(write(dir, "bad.mu2", refused)));
            assertSame(project, TreeNodes.nodeProject);
        }
        onEDT(() -> main.openFile(file));
        String opened = describe();
        assertEquals("old.MU2", TreeNodes.nodeProject.getText());
        assertTrue(TreeNodes.nodeProject.getDisplayData().startsWith("Project created by ann"), opened);
        assertEquals("ACGTACGTTTGGCCAA", TreeNodes.nodeRefSeq.seq);
        assertEquals("GGGCCC", TreeNodes.nodeVector3.seq);
        assertEquals("TTTAAA", TreeNodes.nodeVector5.seq);
        assertEquals("My clones", TreeNodes.nodeCloneFolder.getText());
        // The clone is looked up by its key, and its children are checked in the order of their
        // entries.
        NodeCloneFolder clone = (NodeCloneFolder) TreeNodes.nodeKeys.get("Clone_A");
        assertEquals(List.of("read", "Alignment A", "Note A"),
                Arrays.stream(new int[] {0, 1, 2}).mapToObj(x -> ((GraphicTreeNode) clone.getChildAt(x)).getText()).toList());
        NodeSeq read = (NodeSeq) clone.getChildAt(0);
        assertEquals("CHROMAT", read.getIconName());
        // Trace a went into all four trace slots, so the read's G trace must equal it.
        assertArrayEquals(a, read.chromat.gTrace);
        // The read's link must point to the embedded file entry whose key is File_A.
        assertSame(TreeNodes.nodeKeys.get("File_A"), read.linkedNode);
        NodeAlignment alignment = (NodeAlignment) clone.getChildAt(1);
        assertEquals("Align_A", alignment.getTreeKey());
        assertEquals("ACGTACGT", alignment.aRef);
        assertEquals(2, alignment.alignedItems.size());
        assertEquals(1, alignment.alignedROIs.size());
        assertEquals("{\\rtf1 compressed}", ((NodeNote) clone.getChildAt(2)).getNoteText());
        assertEquals("NOTESGREEN", ((NodeNote) clone.getChildAt(2)).getIconName());
        assertEquals(List.of("Clone A", "Note B", "Plate C"), Arrays.stream(new int[] {0, 1, 2})
                .mapToObj(x -> ((GraphicTreeNode) TreeNodes.nodeCloneFolder.getChildAt(x)).getText()).toList());
        // The clone folder must show as expanded in the tree after the binary open.
        assertTrue(main.tree.isExpanded(new TreePath(clone.getPath())));

        // Save goes through Save As (cancelled here) and leaves the .mu2 as it was
        Method saveProject = FrmMain.class.getDeclaredMethod("SaveProject");
        saveProject.setAccessible(true);
        onEDT(() -> {
            // Queued before the save runs; the modal Save As dialog keeps handling events, so the
            // cancel runs while it is up and SaveProject returns false.
            SwingUtilities.invokeLater(() -> MuSICFileDialogs.projectSaveDlg.cancelSelection());
            assertFalse((Boolean) saveProject.invoke(main));
        });
        // The cancelled save must leave the binary file byte for byte as written, and the title
        // must still name old.MU2.
        assertArrayEquals(bytes.toByteArray(), Files.readAllBytes(file.toPath()));
        assertTrue(main.getTitle().endsWith(" - old.MU2"), main.getTitle());

        // what came from the binary file, traces included, survives a text save
        saveOpenAndSaveAgain("old.mus");
        // After the text save and reopen, the read's G trace in Ascii85 form decodes back to a.
        assertArrayEquals(a, Ascii85.decodeToShort(((NodeSeq) ((NodeCloneFolder) TreeNodes.nodeKeys.get("Clone_A")).getChildAt(0)).chromat.gTrace85));
    }
}
