package BitString;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Reads a packed byte string in order, one segment after another (the packed sequence data of a
 * .mu2 TAG_SEQ entry), and turns byte segments into 16-bit values.
 */
public class BitString_2 {

    private final byte[] data;
    private int position = 0;

    public BitString_2(byte[] data) {
        this.data = data;
    }

    /**
     * Returns the next n bytes and moves past them. Fewer are returned when the string ends
     * first, and none for n &lt;= 0.
     */
    public byte[] getNBytes(int n) {
        // Clamped to what is left, e.g. 10 bytes at position 8 with n = 5 gives 2, and a negative
        // n gives 0, so copyOfRange never runs past the end.
        int count = Math.max(0, Math.min(n, data.length - position));
        byte[] out = Arrays.copyOfRange(data, position, position + count);
        position += count;
        return out;
    }

    /**
     * Pairs the bytes big-endian into shorts; an odd last byte is dropped. Null or empty input
     * gives null, which a chromatogram reads as "no trace".
     */
    public static short[] BytesToShorts(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        // ByteBuffer reads big-endian by default, so bytes 0x01 0x02 give 258, and 5 bytes give 2
        // shorts.
        short[] values = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).asShortBuffer().get(values);
        return values;
    }
}
