package Encoders;

import static org.junit.jupiter.api.Assertions.*;

import MiscTools.StringTools;
import org.junit.jupiter.api.Test;

class EncodersTest {

    @Test
    void ascii85RoundTripsTextOnOneLine() {
        // the standard alphabet: the usual reference example
        assertEquals("<~9jqo^BlbD-BleB1DJ+*+F(f,q~>", Ascii85.encode("Man is distinguished"));

        // The record mixes tabs, CR LF, non-ASCII characters and an already encoded field, so one
        // encoding must carry all of them on a single line and must nest.
        String record = "key\tCaption é ✓\t" + Ascii85.encode("inner\tfield") + "\r\nline two";
        String encoded = Ascii85.encode(record);
        assertFalse(encoded.contains("\t") || encoded.contains("\r") || encoded.contains("\n"));
        assertEquals(record, Ascii85.decode(encoded));
        // writers such as "Clone=\t" leave a tab before the payload
        assertEquals(record, Ascii85.decode("\t" + encoded));
        // Decoding the outer layer gives the record back, and its third tab field is still the
        // inner encoding, which decodes on its own.
        assertEquals("inner\tfield", Ascii85.decode(Ascii85.decode(encoded).split("\t")[2]));

        assertEquals("", Ascii85.encode(""));
        assertEquals("", Ascii85.decode(""));
        assertEquals(0, Ascii85.decodeToBytes("").length);
        assertEquals(0, Ascii85.decodeToShort("").length);

        // notes: encoded text is recognised and decoded, plain and rich text are left alone
        assertEquals(5, StringTools.getStringType(encoded));
        assertEquals(record, StringTools.getDecodedData(encoded));
        assertEquals(4, StringTools.getStringType(Ascii85.encode("{\\rtf1 note}")));
        assertEquals(1, StringTools.getStringType("{\\rtf1 note}"));
        assertEquals(2, StringTools.getStringType("hello"));
        assertEquals("hello", StringTools.getDecodedData("hello"));
    }

    @Test
    void ascii85RoundTripsBinaryDataAndShorts() {
        // The last 8 bytes stay zero, so the longest lengths end in runs of zero bytes.
        byte[] all = new byte[256 + 8];
        for (int x = 0; x < 256; x++) {
            all[x] = (byte) x;
        }
        // every length of short last group, and zero groups
        for (int length = 0; length <= all.length; length++) {
            byte[] data = java.util.Arrays.copyOf(all, length);
            assertArrayEquals(data, Ascii85.decodeToBytes(Ascii85.encode(data)), "length " + length);
        }
        // Four zero bytes encode as the single "z" group.
        assertEquals("<~z~>", Ascii85.encode(new byte[4]));

        // big-endian pairs, odd last byte dropped
        short[] shorts = Ascii85.decodeToShort("\t" + Ascii85.encode(new byte[] {1, 2, (byte) 0xFF, (byte) 0xFE, 7}));
        // Bytes 1, 2 give 0x0102 and 0xFF, 0xFE give 0xFFFE; the fifth byte, 7, has no partner.
        assertArrayEquals(new short[] {0x0102, (short) 0xFFFE}, shorts);
    }
}
