package Encoders;

import BitString.BitString_2;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Ascii85 text encoding of strings and bytes, as used by the .mus project records and the
 * reference library.
 * <p>
 * Output uses the standard alphabet ('!' to 'u', and 'z' for a group of four zero bytes) inside
 * the Adobe "&lt;~" and "~&gt;" delimiters, and holds no tab or line break, so it can sit in a
 * tab-separated record on one line. The delimiters let StringTools.getStringType tell encoded
 * text from plain text. Empty input encodes to "".
 * <p>
 * Decoding skips white space (some writers put a tab before the payload), accepts text with or
 * without the delimiters, ignores characters outside the alphabet and never returns null.
 * Strings are encoded and decoded as UTF-8.
 */
public final class Ascii85 {

    private Ascii85() {
    }

    public static String encode(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(byte[] data) {
        if (data.length == 0) return "";
        // Five characters for each four bytes, plus room for the delimiters.
        StringBuilder out = new StringBuilder(data.length * 5 / 4 + 8);
        out.append("<~");
        char[] group = new char[5];
        for (int pos = 0; pos < data.length; pos += 4) {
            int count = Math.min(4, data.length - pos);
            long value = 0;
            // A short last group is padded with zero bytes and written as count + 1 characters.
            for (int x = 0; x < 4; x++) {
                // & 0xFF turns the signed byte into 0 to 255 before it is shifted in.
                value = (value << 8) | (x < count ? data[pos + x] & 0xFF : 0);
            }
            // 'z' is used only for a full group. Two zero bytes at the end must still be written
            // as "!!!" to keep their length.
            if (value == 0 && count == 4) {
                out.append('z');
                continue;
            }
            for (int x = 4; x >= 0; x--) {
                // Digits fill from the right, so group[0] is the most significant. 85^5 exceeds
                // 2^32, so five digits always suffice.
                group[x] = (char) ('!' + value % 85);
                value /= 85;
            }
            // Example: a lone last byte 0x41 is valued 0x41000000, and only its first two
            // characters are written.
            out.append(group, 0, count + 1);
        }
        out.append("~>");
        return out.toString();
    }

    public static String decode(String text) {
        return new String(decodeToBytes(text), StandardCharsets.UTF_8);
    }

    public static byte[] decodeToBytes(String text) {
        String payload = text.strip();
        if (payload.startsWith("<~")) payload = payload.substring(2);
        int end = payload.indexOf("~>");
        if (end >= 0) payload = payload.substring(0, end);

        ByteArrayOutputStream out = new ByteArrayOutputStream(payload.length() * 4 / 5 + 4);
        long value = 0;
        int count = 0;
        for (int i = 0; i < payload.length(); i++) {
            char c = payload.charAt(i);
            // 'z' counts only between groups. Inside a group it falls outside the alphabet and is
            // skipped.
            if (c == 'z' && count == 0) {
                out.writeBytes(new byte[4]);
                continue;
            }
            if (c < '!' || c > 'u') continue;
            value = value * 85 + (c - '!');
            if (++count == 5) {
                writeGroup(out, value, 4);
                value = 0;
                count = 0;
            }
        }
        // A short last group of n characters is padded with 'u' and gives n - 1 bytes.
        if (count > 1) {
            for (int x = count; x < 5; x++) {
                // Padding with the highest digit, 84, rounds the value up, so the truncated bytes
                // come out right.
                value = value * 85 + 84;
            }
            writeGroup(out, value, count - 1);
        }
        return out.toByteArray();
    }

    private static void writeGroup(ByteArrayOutputStream out, long value, int bytes) {
        for (int x = 0; x < bytes; x++) {
            // Takes the top bytes first; out.write keeps only the low 8 bits of each shifted
            // value.
            out.write((int) (value >>> (24 - 8 * x)));
        }
    }

    /**
     * Decodes to 16-bit values, two bytes each, big-endian; an odd last byte is dropped. Empty
     * input gives an empty array.
     */
    public static short[] decodeToShort(String text) {
        short[] values = BitString_2.BytesToShorts(decodeToBytes(text));
        // A null result becomes an empty array, so callers need no null check.
        return (values != null) ? values : new short[0];
    }
}
