package MuSIC;

import Sequences.DNA;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * Writes the files that the program reads, for the tests: GenBank text, SnapGene (.dna), Clone
 * Manager (.cm5), ABIF (.ab1) and the entries of the binary project file (.mu2).
 */
public final class SampleFiles {

    private SampleFiles() {
    }

    public static File write(Path dir, String name, byte[] data) throws IOException {
        return Files.write(dir.resolve(name), data).toFile();
    }

    public static File write(Path dir, String name, String text) throws IOException {
        return write(dir, name, text.getBytes(StandardCharsets.UTF_8));
    }

    /** A circular GenBank entry; features holds the lines under FEATURES, each ending in a newline. */
    public static String genBank(String name, String features, String sequence) {
        return "LOCUS       " + name + "  " + sequence.length() + " bp    DNA     circular\n"
                + "FEATURES             Location/Qualifiers\n" + features
                + "ORIGIN\n" + DNA.getFormattedSequence(sequence, 10) + "//\n";
    }

    /**
     * A circular SnapGene file: the cookie and the sequence segment, then the segments given as
     * pairs of type and text (features 10, primers 5, notes 6). A segment is its type byte, its
     * big-endian length and its data.
     */
    public static byte[] snapGene(String sequence, Object... typesAndText) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The cookie segment goes first, with its 14 bytes written as they stand; the sequence and
        // the caller's segments follow it.
        segment(out, 9, new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 0, 2, 0, 1});
        // One byte precedes the bases, so this segment's length is one more than the sequence's.
        segment(out, 0, "\1" + sequence);
        // The arguments must come in pairs of an Integer type and a String or byte[]; an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int x = 0; x < typesAndText.length; x += 2) {
            segment(out, (Integer) typesAndText[x], typesAndText[x + 1]);
        }
        return out.toByteArray();
    }

    private static void segment(ByteArrayOutputStream out, int type, Object data) {
        byte[] bytes = bytes(data);
        // Only the low 8 bits of the type are written; the length after it is big-endian, as
        // ByteBuffer writes by default.
        out.write(type);
        out.writeBytes(ByteBuffer.allocate(4).putInt(bytes.length).array());
        out.writeBytes(bytes);
    }

    /** A Clone Manager file of the entries given as pairs of tag and data (bytes or text). */
    public static byte[] cloneManager(Object... tagsAndData) {
        byte[] head = new byte[12];
        // Byte 10 of the 12-byte head holds the entry count, so more than 255 entries wrap.
        head[10] = (byte) (tagsAndData.length / 2);
        return table(head, false, tagsAndData);
    }

    /** A Clone Manager feature or primer block, of pairs of tag and data, for cloneManager. */
    public static byte[] cloneManagerBlock(Object... tagsAndData) {
        // The count in the block head includes the end entry that table writes, hence the +1.
        return table(new byte[] {0, 0, (byte) (tagsAndData.length / 2 + 1), 0}, true, tagsAndData);
    }

    /** The head, an 8-byte entry for each datum (tag, 0, length, 0, little-endian), the end entry, the data. */
    private static byte[] table(byte[] head, boolean endEntry, Object... tagsAndData) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(), data = new ByteArrayOutputStream();
        out.writeBytes(head);
        for (int x = 0; x < tagsAndData.length; x += 2) {
            int tag = (Integer) tagsAndData[x];
            byte[] value = bytes(tagsAndData[x + 1]);
            // Tag and length each take two little-endian bytes, zero-padded to four; a length of
            // 300 is written as 44, 1, so data over 65535 bytes lose their high bits.
            out.writeBytes(new byte[] {(byte) tag, (byte) (tag >> 8), 0, 0, (byte) value.length, (byte) (value.length >> 8), 0, 0});
            data.writeBytes(value);
        }
        if (endEntry) {
            // The end entry has tag 4 and length 0.
            out.writeBytes(new byte[] {4, 0, 0, 0, 0, 0, 0, 0});
        }
        // The data follow the whole table, in the same order as their entries.
        out.writeBytes(data.toByteArray());
        return out.toByteArray();
    }

    private static byte[] bytes(Object data) {
        // Anything that is not a String must be a byte[], or the cast throws ClassCastException.
        return data instanceof String text ? text.getBytes(StandardCharsets.UTF_8) : (byte[]) data;
    }

    /** One entry of an ABIF file's directory: name, number, element type and size, and its data. */
    public record AbifItem(String name, int number, int type, int elementSize, byte[] data) {
    }

    /** Big-endian shorts, as ABIF and the project files keep traces. */
    public static byte[] shorts(short... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2);
        for (short value : values) {
            buffer.putShort(value);
        }
        return buffer.array();
    }

    /** The header with the root entry, then the data of items over 4 bytes, then the directory. */
    public static byte[] abif(AbifItem... items) {
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        int[] offsets = new int[items.length];
        for (int x = 0; x < items.length; x++) {
            // The header takes 128 bytes, so data blocks start there; the offset is noted even for
            // short items, which never use it.
            offsets[x] = 128 + blocks.size();
            if (items[x].data().length > 4) {
                blocks.writeBytes(items[x].data());
            }
        }
        int dirOffset = 128 + blocks.size();
        // Each directory entry is 28 bytes: name 4, number 4, type 2, size 2, count 4, length 4,
        // offset or data 4, and 4 more.
        ByteBuffer file = ByteBuffer.allocate(dirOffset + items.length * 28);
        // The header is the signature, version 101, then the root entry pointing at the directory;
        // the rest up to 128 stays zero.
        file.put("ABIF".getBytes(StandardCharsets.US_ASCII)).putShort((short) 101);
        file.put("tdir".getBytes(StandardCharsets.US_ASCII)).putInt(1).putShort((short) 1023).putShort((short) 28)
                .putInt(items.length).putInt(items.length * 28).putInt(dirOffset).putInt(0);
        // An absolute put leaves the position alone, so the directory's position is set next.
        file.put(128, blocks.toByteArray());
        file.position(dirOffset);
        for (int x = 0; x < items.length; x++) {
            AbifItem item = items[x];
            // Names must be exactly 4 ASCII characters, or every field after them shifts.
            file.put(item.name().getBytes(StandardCharsets.US_ASCII)).putInt(item.number())
                    .putShort((short) item.type()).putShort((short) item.elementSize())
                    .putInt(item.data().length / item.elementSize()).putInt(item.data().length);
            if (item.data().length > 4) {
                file.putInt(offsets[x]);
            } else {
                // Data of 4 bytes or fewer go in the offset field itself, zero-padded; FWO_'s
                // "GATC" fills it exactly.
                file.put(Arrays.copyOf(item.data(), 4));
            }
            file.putInt(0);
        }
        return file.array();
    }

    /**
     * A read in dye order GATC, with one peak of 1000 per base, ten trace points apart from point 5,
     * and quality 40 for the first qualities bases. The edited calls (PBAS 1) are all N; the
     * base caller's (PBAS 2) are the bases.
     */
    public static byte[] ab1(String bases, int qualities) {
        // The extra 10 points make room for the last peak: 3 bases give 40 points, the last peak
        // at 25.
        short[][] traces = new short[4][bases.length() * 10 + 10];
        short[] peaks = new short[bases.length()];
        for (int b = 0; b < bases.length(); b++) {
            peaks[b] = (short) (b * 10 + 5);
            // Bases must be upper-case G, A, T or C; any other letter gives index -1 and throws.
            traces["GATC".indexOf(bases.charAt(b))][peaks[b]] = 1000;
        }
        // The qualities count may be less than the bases; a negative one throws
        // NegativeArraySizeException.
        byte[] conf = new byte[qualities];
        Arrays.fill(conf, (byte) 40);
        return abif(new AbifItem("FWO_", 1, 2, 1, "GATC".getBytes(StandardCharsets.US_ASCII)),
                new AbifItem("DATA", 9, 4, 2, shorts(traces[0])),
                new AbifItem("DATA", 10, 4, 2, shorts(traces[1])),
                new AbifItem("DATA", 11, 4, 2, shorts(traces[2])),
                new AbifItem("DATA", 12, 4, 2, shorts(traces[3])),
                new AbifItem("PBAS", 1, 2, 1, "N".repeat(bases.length()).getBytes(StandardCharsets.US_ASCII)),
                new AbifItem("PBAS", 2, 2, 1, bases.getBytes(StandardCharsets.US_ASCII)),
                new AbifItem("PLOC", 2, 4, 2, shorts(peaks)),
                new AbifItem("PCON", 2, 2, 1, conf));
    }

    /** Writes one entry of a binary project file, in the layout set down in FileMaker_2's class comment. */
    public static void mu2Entry(DataOutputStream out, int tagName, int tagNum, int userDef, List<byte[]> strings, int[] longs,
            int[] integers, byte[] bytes) throws IOException {
        // The fields are written in this order with no padding between them.
        out.writeInt(tagName);
        out.writeInt(tagNum);
        out.writeInt(userDef);
        out.writeInt(strings.size());
        for (byte[] string : strings) {
            out.writeInt(string.length);
            out.write(string);
        }
        // The longs are written as 4-byte ints, the same as the integers, each array after its
        // count.
        for (int[] values : new int[][] {longs, integers}) {
            out.writeInt(values.length);
            for (int value : values) {
                out.writeInt(value);
            }
        }
        out.writeInt(bytes.length);
        out.write(bytes);
    }
}
