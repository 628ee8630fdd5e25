package FileMaker;

import static org.junit.jupiter.api.Assertions.*;

import BitString.BitString_2;
import Encoders.mHuffman;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileMaker_2Test {

    @TempDir
    Path dir;

    /** Writes one entry in the layout set down in FileMaker_2's class comment. */
    private static void writeEntry(DataOutputStream out, int tagName, int tagNum, int userDef,
            List<byte[]> strings, int[] longs, int[] integers, byte[] bytes) throws IOException {
        out.writeInt(tagName);
        out.writeInt(tagNum);
        out.writeInt(userDef);
        out.writeInt(strings.size());
        for (byte[] string : strings) {
            out.writeInt(string.length);
            out.write(string);
        }
        for (int[] values : new int[][] {longs, integers}) {
            out.writeInt(values.length);
            for (int value : values) {
                out.writeInt(value);
            }
        }
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    @Test
    void readsTheEntriesOfAProjectFileInOrder() throws IOException {
        // a TAG_SEQ payload as OpenBinaryProject unpacks it: sequence, A trace (big-endian
        // shorts), empty T/C/G traces, confidence, base positions, original sequence
        byte[] packed = {'A', 'C', 'G', 1, 2, (byte) 0xFF, (byte) 0xFE, 30, 40, 0, 5, 'a', 'c', 'g'};
        File packedFile = Files.write(dir.resolve("packed"), packed).toFile();
        byte[] compressed = mHuffman.encode(packedFile);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write("MuSIC".getBytes("US-ASCII"));
        out.writeInt(3);
        writeEntry(out, 8, 0, 0, List.of("Alignment 1".getBytes(), new byte[0]),
                new int[] {0xFF0000}, new int[] {1, -10, -2, 5, -4, 8, 20, 1, 50}, new byte[0]);
        writeEntry(out, 7, 0, 0,
                List.of("Read 1".getBytes(), "Seq_1".getBytes(), "Clone_1".getBytes(), "DNA".getBytes(), compressed),
                new int[] {4, 0x00FF00, 3, 4, 0, 0, 0, 2, 2, 3}, new int[] {1}, new byte[0]);
        writeEntry(out, 12, 2, 100, List.of(), new int[0], new int[0], new byte[] {1, 0, 1});
        File file = Files.write(dir.resolve("project.mu2"), bytes.toByteArray()).toFile();

        FileMaker_2 fm = new FileMaker_2();
        fm.setFileID("MuSIC");
        assertTrue(fm.LoadFile(file), fm.getError());
        assertEquals(3, fm.EntryCount());

        FileMakerItem alignment = fm.getEntry(0);
        assertEquals(8, alignment.tagName);
        assertEquals("Alignment 1", new String(alignment.strings.get(0)));
        assertEquals(0, alignment.strings.get(1).length);
        assertArrayEquals(new int[] {0xFF0000}, alignment.longs);
        assertArrayEquals(new int[] {1, -10, -2, 5, -4, 8, 20, 1, 50}, alignment.integers);

        FileMakerItem seq = fm.getEntry(1);
        assertEquals(7, seq.tagName);
        assertEquals(5, seq.strings.size());
        BitString_2 bits = new BitString_2(mHuffman.decode(seq.strings.get(4)));
        assertEquals("ACG", new String(bits.getNBytes(seq.longs[2])));
        assertArrayEquals(new short[] {0x0102, (short) 0xFFFE}, BitString_2.BytesToShorts(bits.getNBytes(seq.longs[3])));
        assertNull(BitString_2.BytesToShorts(bits.getNBytes(seq.longs[4])));
        bits.getNBytes(seq.longs[5]);
        bits.getNBytes(seq.longs[6]);
        assertArrayEquals(new byte[] {30, 40}, bits.getNBytes(seq.longs[7]));
        assertArrayEquals(new short[] {5}, BitString_2.BytesToShorts(bits.getNBytes(seq.longs[8])));
        assertEquals("acg", new String(bits.getNBytes(seq.longs[9])));
        assertEquals(0, bits.getNBytes(1).length);

        FileMakerItem aSeq = fm.getEntry(2);
        assertEquals(12, aSeq.tagName);
        assertEquals(2, aSeq.tagNum);
        assertEquals(100, aSeq.userDef);
        assertTrue(aSeq.strings.isEmpty());
        assertArrayEquals(new byte[] {1, 0, 1}, aSeq.bytes);

        fm.close();
        assertEquals(0, fm.EntryCount());

        // another signature, a cut-off file and a missing file are refused
        fm.setFileID("Other");
        assertFalse(fm.LoadFile(file));
        assertFalse(fm.getError().isEmpty());
        fm.setFileID("MuSIC");
        byte[] whole = bytes.toByteArray();
        File cut = Files.write(dir.resolve("cut.mu2"), Arrays.copyOf(whole, whole.length - 2)).toFile();
        assertFalse(fm.LoadFile(cut));
        assertEquals(0, fm.EntryCount());
        assertFalse(fm.LoadFile(dir.resolve("none.mu2").toFile()));
    }
}
