package AbiFileReader;

import Dorriza.Chromatogram;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Reads an ABIF (.ab1) sequencing trace file. The file is big-endian: "ABIF", a version, then at
 * byte 6 a directory entry giving the count and offset of the 28-byte directory entries. Each
 * entry holds a 4-character name, a number, the element type and size, the element count, the
 * data size and the data offset; data of 4 bytes or less sits in the offset field itself.
 */
public class AbiFile {

    /**
     * The root entry that lists the directory. The entry count is read at ROOT_ENTRY + 12 and the
     * directory offset at ROOT_ENTRY + 20.
     */
    private static final int ROOT_ENTRY = 6;
    private static final int ENTRY_SIZE = 28;

    /**
     * Takes the edited base calls (PBAS 2), the analysed traces (DATA 9 to 12, in the base order
     * given by FWO_ 1), the peak positions (PLOC 2) and the qualities (PCON 2). Traces and peaks
     * are kept both as shorts and as their raw bytes. Returns null when the file cannot be read,
     * is not ABIF, or lacks one of these items.
     */
    public static Chromatogram loadChromatogram(File file) {
        try {
            // A wrapped buffer is big-endian by default, which matches the file, so getInt and the
            // short view need no byte order set.
            ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
            // A file shorter than four bytes throws here, is caught below and gives null.
            if (!new String(data.array(), 0, 4, StandardCharsets.US_ASCII).equals("ABIF")) {
                return null;
            }
            HashMap<String, byte[]> items = readDirectory(data);

            String order = new String(items.get("FWO_1"), StandardCharsets.US_ASCII);
            char[] bases = order.toCharArray();
            // Comparing the sorted order with "ACGT" requires each base exactly once, so the
            // switch only ever sees A, C, G or T.
            Arrays.sort(bases);
            if (!new String(bases).equals("ACGT")) {
                return null;
            }
            Chromatogram chromat = new Chromatogram();
            for (int x = 0; x < 4; x++) {
                // DATA9 to DATA12 follow the positions in FWO_1. For example, order "GATC" puts
                // DATA9 into the G trace and DATA12 into the C trace.
                byte[] traceBytes = items.get("DATA" + (9 + x));
                short[] trace = toShorts(traceBytes);
                switch (order.charAt(x)) {
                    case 'A':
                        chromat.bytesATrace = traceBytes;
                        chromat.aTrace = trace;
                        break;
                    case 'C':
                        chromat.bytesCTrace = traceBytes;
                        chromat.cTrace = trace;
                        break;
                    case 'G':
                        chromat.bytesGTrace = traceBytes;
                        chromat.gTrace = trace;
                        break;
                    // Only T is left once the order check has passed.
                    default:
                        chromat.bytesTTrace = traceBytes;
                        chromat.tTrace = trace;
                        break;
                }
            }
            chromat.sequence = new String(items.get("PBAS2"), StandardCharsets.US_ASCII);
            chromat.bytesPeaks = items.get("PLOC2");
            chromat.basePos = toShorts(chromat.bytesPeaks);
            // Each quality value 0..255 becomes one character of the same value.
            chromat.conf = new String(items.get("PCON2"), StandardCharsets.ISO_8859_1);
            return chromat;
        } catch (IOException | RuntimeException ex) {
            // A missing item, or an entry pointing past the end of the file, also ends here.
            return null;
        }
    }

    /**
     * Maps each entry's name and number, e.g. "PBAS2", to a copy of its data.
     */
    private static HashMap<String, byte[]> readDirectory(ByteBuffer data) {
        HashMap<String, byte[]> items = new HashMap<>();
        int count = data.getInt(ROOT_ENTRY + 12);
        int dirOffset = data.getInt(ROOT_ENTRY + 20);
        for (int x = 0; x < count; x++) {
            int entry = dirOffset + x * ENTRY_SIZE;
            // ISO-8859-1 keeps every byte as one character, so the name is always four characters.
            // For example, "PBAS" and 2 give "PBAS2".
            String name = new String(data.array(), entry, 4, StandardCharsets.ISO_8859_1) + data.getInt(entry + 4);
            int dataSize = data.getInt(entry + 16);
            // For small data the field's own address is used, not the value stored in it.
            int dataOffset = (dataSize <= 4) ? entry + 20 : data.getInt(entry + 20);
            byte[] item = new byte[dataSize];
            // An offset or size past the end of the file, or a negative size, throws and ends the
            // load with null.
            data.get(dataOffset, item);
            // If a name and number repeat, the later entry wins.
            items.put(name, item);
        }
        return items;
    }

    private static short[] toShorts(byte[] bytes) {
        // An odd trailing byte is dropped, so 7 bytes give 3 values.
        short[] shorts = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).asShortBuffer().get(shorts);
        return shorts;
    }
}
