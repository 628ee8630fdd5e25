package AbiFileReader;

import static org.junit.jupiter.api.Assertions.*;

import Dorriza.Chromatogram;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class AbiFileTest {

    /** One directory entry: name, number, element type and size, and its data. */
    public record Item(String name, int number, int type, int elementSize, byte[] data) {
    }

    public static byte[] shorts(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2);
        for (int value : values) {
            buffer.putShort((short) value);
        }
        return buffer.array();
    }

    /** Header with the root entry, then the data of items over 4 bytes, then the directory. */
    public static byte[] abif(Item... items) {
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        int[] offsets = new int[items.length];
        for (int x = 0; x < items.length; x++) {
            offsets[x] = 128 + blocks.size();
            if (items[x].data().length > 4) {
                blocks.writeBytes(items[x].data());
            }
        }
        int dirOffset = 128 + blocks.size();
        ByteBuffer file = ByteBuffer.allocate(dirOffset + items.length * 28);
        file.put("ABIF".getBytes(StandardCharsets.US_ASCII)).putShort((short) 101);
        file.put("tdir".getBytes(StandardCharsets.US_ASCII)).putInt(1).putShort((short) 1023).putShort((short) 28)
                .putInt(items.length).putInt(items.length * 28).putInt(dirOffset).putInt(0);
        file.put(128, blocks.toByteArray());
        file.position(dirOffset);
        for (int x = 0; x < items.length; x++) {
            Item item = items[x];
            file.put(item.name().getBytes(StandardCharsets.US_ASCII)).putInt(item.number())
                    .putShort((short) item.type()).putShort((short) item.elementSize())
                    .putInt(item.data().length / item.elementSize()).putInt(item.data().length);
            if (item.data().length > 4) {
                file.putInt(offsets[x]);
            } else {
                file.put(Arrays.copyOf(item.data(), 4));
            }
            file.putInt(0);
        }
        return file.array();
    }

    @Test
    void readsBasesTracesPeaksAndQualitiesInDyeOrder(@TempDir Path dir) throws Exception {
        byte[] g = shorts(1, 2, 3, 4, 5, 600);
        byte[] a = shorts(10, 300, 20, 0, 0, 0);
        byte[] t = shorts(0, 0, 0, 0, 700, 0);
        byte[] c = shorts(0, 0, 0, 1000, 0, 2);
        Item[] items = {
            new Item("FWO_", 1, 2, 1, "GATC".getBytes(StandardCharsets.US_ASCII)),
            new Item("DATA", 9, 4, 2, g),
            new Item("DATA", 10, 4, 2, a),
            new Item("DATA", 11, 4, 2, t),
            new Item("DATA", 12, 4, 2, c),
            new Item("PBAS", 1, 2, 1, "NNNN".getBytes(StandardCharsets.US_ASCII)),
            new Item("PBAS", 2, 2, 1, "ACTG".getBytes(StandardCharsets.US_ASCII)),
            new Item("PLOC", 2, 4, 2, shorts(1, 3, 4, 5)),
            new Item("PCON", 2, 2, 1, new byte[] {10, 20, 40, (byte) 200}),
        };
        File file = dir.resolve("read.ab1").toFile();
        Files.write(file.toPath(), abif(items));

        Chromatogram chromat = AbiFile.loadChromatogram(file);

        assertEquals("ACTG", chromat.sequence);
        assertArrayEquals(new short[] {1, 2, 3, 4, 5, 600}, chromat.gTrace);
        assertArrayEquals(new short[] {10, 300, 20, 0, 0, 0}, chromat.aTrace);
        assertArrayEquals(new short[] {0, 0, 0, 0, 700, 0}, chromat.tTrace);
        assertArrayEquals(new short[] {0, 0, 0, 1000, 0, 2}, chromat.cTrace);
        assertArrayEquals(a, chromat.bytesATrace);
        assertArrayEquals(c, chromat.bytesCTrace);
        assertArrayEquals(g, chromat.bytesGTrace);
        assertArrayEquals(t, chromat.bytesTTrace);
        assertArrayEquals(new short[] {1, 3, 4, 5}, chromat.basePos);
        assertArrayEquals(shorts(1, 3, 4, 5), chromat.bytesPeaks);
        assertEquals(new String(new char[] {10, 20, 40, 200}), chromat.conf);

        // Without the analysed traces, or not ABIF at all, nothing is returned.
        Files.write(file.toPath(), abif(Arrays.copyOfRange(items, 0, 4)));
        assertNull(AbiFile.loadChromatogram(file));
        byte[] notAbif = abif(items);
        notAbif[0] = 'X';
        Files.write(file.toPath(), notAbif);
        assertNull(AbiFile.loadChromatogram(file));
    }
}
