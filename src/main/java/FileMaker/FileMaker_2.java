package FileMaker;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads a tagged binary file (the .mu2 project file) into a list of FileMakerItem entries.
 * <p>
 * Layout. Every int is 32 bits, big-endian (as DataOutputStream writes it):
 * <pre>
 * file     := id count entry*count
 * id       := the file ID given to setFileID, as ASCII bytes (for a project: "MuSIC")
 * count    := int, the number of entries
 * entry    := tagName tagNum userDef strings longs integers bytes   (the first three are ints)
 * strings  := int n, then n times: int length, byte[length]
 * longs    := int n, then n ints
 * integers := int n, then n ints
 * bytes    := int n, then byte[n]
 * </pre>
 * Entries are kept in file order, and the project reader handles them in that order: a parent
 * must come before its children, and an alignment before its aligned sequences and regions.
 */
public class FileMaker_2 {

    private String fileID = "";
    private String error = "";
    private ArrayList<FileMakerItem> entries = new ArrayList<FileMakerItem>();

    public FileMaker_2() {
    }

    public void setFileID(String id) {
        fileID = id;
    }

    /**
     * Reads all entries of the file. Returns false, with the reason in getError, when the file
     * cannot be read, does not start with the file ID or ends before its last entry.
     */
    public boolean LoadFile(File file) {
        // Cleared first, so a failed load never leaves entries from an earlier file.
        entries.clear();
        error = "";
        // The whole file is read into memory first, so available() in readCount is exactly the
        // number of unread bytes.
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())))) {
            byte[] id = fileID.getBytes(StandardCharsets.US_ASCII);
            byte[] signature = new byte[id.length];
            // A file shorter than the ID gives a short read, which counts as a mismatch.
            if (in.read(signature) != id.length || !Arrays.equals(signature, id)) {
                error = "Not a " + fileID + " file.";
                return false;
            }
            // A count of 0 or less reads no entries and still returns true.
            int count = in.readInt();
            for (int x = 0; x < count; x++) {
                FileMakerItem item = new FileMakerItem();
                item.tagName = in.readInt();
                item.tagNum = in.readInt();
                item.userDef = in.readInt();
                // Each string needs at least its 4-byte length, hence the item size of 4.
                int strings = readCount(in, 4);
                for (int s = 0; s < strings; s++) {
                    item.strings.add(readBytes(in));
                }
                item.longs = readInts(in);
                item.integers = readInts(in);
                item.bytes = readBytes(in);
                entries.add(item);
            }
            // Bytes after the last entry are not checked.
            return true;
        } catch (IOException ex) {
            // Entries read before the failure are dropped, so a failed load leaves the list empty.
            entries.clear();
            error = "Read failed: " + ex;
            return false;
        }
    }

    /**
     * Reads a count of items of the given size, checking that they fit in what is left, so a
     * damaged count fails the load instead of allocating a huge array.
     */
    private static int readCount(DataInputStream in, int itemSize) throws IOException {
        int count = in.readInt();
        // Multiplied as a long so the check cannot overflow: 600,000,000 * 4 would wrap negative
        // as an int and pass.
        if (count < 0 || (long) count * itemSize > in.available()) {
            throw new IOException("entry data runs past the end of the file");
        }
        return count;
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] out = new byte[readCount(in, 1)];
        // readCount has already checked that these bytes are present.
        in.readFully(out);
        return out;
    }

    private static int[] readInts(DataInputStream in) throws IOException {
        int[] out = new int[readCount(in, 4)];
        for (int x = 0; x < out.length; x++) {
            out[x] = in.readInt();
        }
        return out;
    }

    public String getError() {
        return error;
    }

    public int EntryCount() {
        return entries.size();
    }

    public FileMakerItem getEntry(int index) {
        return entries.get(index);
    }

    /**
     * Drops the loaded entries.
     */
    public void close() {
        entries.clear();
    }
}
