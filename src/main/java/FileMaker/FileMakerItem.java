package FileMaker;

import java.util.ArrayList;
import java.util.List;

/**
 * One tagged entry of a FileMaker_2 file. What the lists hold depends on the tag; the reader of
 * the file decides.
 */
public class FileMakerItem {

    public int tagName;
    public int tagNum;
    public int userDef;
    /**
     * The raw bytes of each string; no character set is applied here, and the tag decides how to
     * read them.
     */
    public List<byte[]> strings = new ArrayList<byte[]>();
    // Named "longs" in the file layout, but each value is 32 bits.
    public int[] longs = new int[0];
    public int[] integers = new int[0];
    public byte[] bytes = new byte[0];
}
