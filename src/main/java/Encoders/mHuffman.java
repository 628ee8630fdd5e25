package Encoders;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Lossless Huffman coding of bytes, used for embedded files and the compressed strings of .mu2
 * project files.
 * <p>
 * The coding is the JDK's deflate with the Huffman-only strategy (no string matching): a zlib
 * stream whose blocks carry their own code tables, followed by a checksum. The result describes
 * itself, so decode needs nothing but the bytes.
 */
public final class mHuffman {

    private mHuffman() {
    }

    /**
     * Codes the contents of a file; null when the file cannot be read.
     */
    public static byte[] encode(File file) {
        try {
            return encode(Files.readAllBytes(file.toPath()));
        } catch (IOException ex) {
            // Null means unreadable. Callers must tell this apart from an empty coding.
            return null;
        }
    }

    private static byte[] encode(byte[] data) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setStrategy(Deflater.HUFFMAN_ONLY);
        deflater.setInput(data);
        // finish must come before the loop. Without it, deflate waits for more input and finished
        // never turns true.
        deflater.finish();
        // Only a starting size; the stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 64);
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        // end frees the native zlib memory now instead of at garbage collection.
        deflater.end();
        return out.toByteArray();
    }

    /**
     * Restores the bytes given to encode; null when the data is not a complete, intact coding.
     */
    public static byte[] decode(byte[] coded) {
        Inflater inflater = new Inflater();
        inflater.setInput(coded);
        ByteArrayOutputStream out = new ByteArrayOutputStream(coded.length * 2 + 64);
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // Nothing more can come out of a stream that has run short.
                if (count == 0 && !inflater.finished()
                        && (inflater.needsInput() || inflater.needsDictionary())) return null;
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (DataFormatException ex) {
            return null;
        } finally {
            // Runs on every path, including the null returns, so native memory is always freed.
            inflater.end();
        }
    }
}
