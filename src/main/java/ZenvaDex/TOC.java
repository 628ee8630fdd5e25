package ZenvaDex;

/**
 * One entry of a Clone Manager file's table of contents: its type tag, its length, where its data
 * starts in the file, and a copy of that data.
 */
public class TOC {
    int entryType = 0;
    int entryLen = 0;
    int fileOffset = 0;
    /**
     * Null until set; otherwise a copy of the entry's data from the file.
     */
    byte[] content;
}
