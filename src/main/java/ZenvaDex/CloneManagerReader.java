/*
 * Parses a .cm5 file into a GenBankFile. The whole file is read into the static fileData, and a
 * table of contents is walked from offset 12; its entry count sits in bytes 10–11. Each entry's
 * payload follows the table back to back and becomes the sequence, name, notes, topology, enzyme
 * qualifiers or a feature annotation. Feature and primer payloads are copied out to TOCFeature and
 * TOCPrimer, and their parse results are appended to the features. The other static helpers read
 * numbers in several byte orders, search byte arrays, cut strings from byte ranges and map stored
 * codes to colors and plot types.
 */
package ZenvaDex;

import RenreVex.Annotation;
import RenreVex.GenBankFile;
import RenreVex.Qualifier;

import BrivaTec.ExtensibleArray;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.Random;

/**
 *
 * CloneManagerReader opens a CloneManager .cm5 file and reads it, returning a
 * GenBankFile containing the sequence, header and annotations.
 *
 * CLASS INFO:
 *
 * varInt fields: final int offsets: p_ = primer t_ = trace f_ = Feature tokens
 *
 * LOADED_TYPE_fields: static int: specifies nomenclature type of loaded annotation data
 *
 */
public class CloneManagerReader {

    static final int p_Sequence = 0x0801;  //primer sequence
    static final int p_AnnealInfo = 0x0805;  //primer annealing info
    static final int p_Direction = 0x0905;  //primer Direction

    static final int t_Name = 0xc00;  //trace Name
    static final int t_Comment = 0x0c01;  //trace comment
    static final int t_TOC_BLOCK_END = 0x0004;  //trace TOC block end
    static final int t_TOC_End = 0xffff;  //trace TOC end
    static final int t_Primer = 0x0405;  //trace primer
    static final int t_Feature = 0x0408;  //trace feature
    static final int t_Sequence = 0x0800;  //trace Sequence
    static final int t_RE_Table = 0x0808;  //trace RE Table

    /**
     * The cast makes this constant negative, matching what bytesToShort returns for a tag whose
     * high byte is 0xF5, since that method yields a signed short: both give -2816.
     */
    static final int f_Graphic = (short) 0xf500;  //feature Graphic, signed 16-bit tag
    static final int f_Start = 0x901;  //feature Start
    static final int f_Stop = 0x902;  //feature Stop
    static final int f_orient = 0x903;  //feature orientation
    static final int t_LinearCirc = 0x900;  //trace LinearCirc

    /**
     * The f_ tags share numbers with some t_ and p_ tags (0x0800, 0x0801) without clashing: t_
     * codes are matched only against top-level table entries in loadCM5File, f_ codes against
     * sub-entries inside TOCFeature.parse, which also reuses t_Name and t_Comment there.
     */
    static final int f_GBType = 0x0800;  //feature GenBank Type
    static final int f_Qualifiers = 0x0801;  //feature Qualifiers
    static final int f_Type = 0x0900;  //feature type
    static final int f_Style = 0x0910;  //feature Style

    /**
     * Plot-type codes that TOCFeature writes as the plot_ftype qualifier value and that
     * CMTypeToGraphicType returns.
     */
    static final int LOADED_TYPE_LINE = 0;
    static final int LOADED_TYPE_BOX = 1;
    static final int LOADED_TYPE_ARROW = 2;
    static final int LOADED_TYPE_TICKMARK = 3;
    static final int LOADED_TYPE_BRACKET = 4;
    static final int LOADED_TYPE_NONE = 5;
    static final int LOADED_TYPE_HARROW = 6;
    static final int LOADED_TYPE_LARROW = 7;

    /**
     * Cursor to the current table-of-contents entry; loadCM5File sets it to 12 and advances it by
     * 8 per entry. Being static, it and fileData are overwritten by every load.
     */
    private static int cIndex = 0;
    /**
     * Whole contents of the last file passed to loadCM5File; cleared at the start of each load.
     */
    private static byte[] fileData;

    /**
     * Message for the most recent failure; the load and the header checks set it before returning
     * null or false, and getFileChars clears it on entry.
     */
    private static String lastError = "";

    private static final char[] header = {};
    private static final char[] headerStart = {};
    static final byte[] bHeaderStart = {};
    private static final String sHeaderStart = new String(headerStart);

    /**
     * Checks that the data starts with the expected file header.
     *
     * @param fileData
     * @return
     */
    private static boolean isHeaderValid(byte[] fileData) {
        // Input shorter than header fails without setting lastError; only a mismatching byte sets
        // it.
        if (fileData == null || fileData.length < header.length) {
            return false;
        }
        for (int index = 0; index < header.length; index++) {
            if (header[index] != fileData[index]) {
                lastError = "Error opening file.  File is not a supported SnapGene file.";
                return false;
            }
        }
        return true;
    }

    /**
     * Checks that the data starts with the expected file header.
     *
     * @param fileData
     * @return
     */
    private static boolean isHeaderValid(char[] fileData) {
        if (fileData == null || fileData.length < header.length) {
            return false;
        }
        for (int index = 0; index < header.length; index++) {
            if (header[index] != fileData[index]) {
                lastError = "Error opening file.  File is not a supported SnapGene file.";
                return false;
            }
        }
        return true;
    }

    /**
     * Converts a series of bytes into an integer in big-endian, of up-to 4 bytes
     *
     * @param value
     * @return
     */
    private static int byteToInt(byte... value) {
        // Pads on the left with zero bytes to four and reads most significant first, so one to
        // three bytes give an unsigned result; for example {0x01, 0x2C} gives 0x012C = 300. Null,
        // empty or longer input throws IllegalArgumentException.
        if (value != null) {
            switch (value.length) {
                case 1:
                    return ByteBuffer.wrap(new byte[]{0x00, 0x00, 0x00, value[0]}).getInt();
                case 2:
                    return ByteBuffer.wrap(new byte[]{0x00, 0x00, value[0], value[1]}).getInt();
                case 3:
                    return ByteBuffer.wrap(new byte[]{0x00, value[0], value[1], value[2]}).getInt();
                case 4:
                    return ByteBuffer.wrap(value).getInt();
                default:
                    break;
            }
        }
        throw new IllegalArgumentException("You cannot create an int with more than 4 bytes.");
    }

    /**
     * Converts a series of bytes into an integer in byte-swapped order, of up-to 4 bytes
     *
     * @param value
     * @return
     */
    private static int byteToInt2(byte... value) {
        // Reorders the bytes before a big-endian read. Two bytes are swapped, so {0x2C, 0x01}
        // gives 0x012C = 300. Three bytes are read as v0 v2 v1, and four as v1 v0 v3 v2, so 00 00
        // 20 00 gives 0x20 = 32. Null, empty or longer input throws IllegalArgumentException.
        if (value != null) {
            switch (value.length) {
                case 1:
                    return ByteBuffer.wrap(new byte[]{0x00, 0x00, 0x00, value[0]}).getInt();
                case 2:
                    return ByteBuffer.wrap(new byte[]{0x00, 0x00, value[1], value[0]}).getInt();
                case 3:
                    return ByteBuffer.wrap(new byte[]{0x00, value[0], value[2], value[1]}).getInt();
                case 4:
                    return ByteBuffer.wrap(new byte[]{value[1], value[0], value[3], value[2]}).getInt();
                default:
                    break;
            }
        }
        throw new IllegalArgumentException("You cannot create an int with more than 4 bytes.");
    }

    /**
     * Checks that length bytes starting at offset lie within data.
     *
     * @param data
     * @param offset
     * @param length
     * @return
     */
    private static boolean isRangeValid(byte[] data, int offset, int length) {
        // Comparing offset with data.length - length avoids the int overflow that offset + length
        // could hit with a huge length from the file; with 10 bytes, offset 8 and length 2 pass
        // while length 3 fails.
        return offset >= 0 && length >= 0 && offset <= data.length - length;
    }

    /**
     * Converts an integer to an array of 4 big-endian bytes.
     *
     * @param value
     * @return
     */
    private static byte[] intToByte(int value) {
        // Unsigned shifts take each byte from most to least significant, so 0x01020304 becomes {1,
        // 2, 3, 4}.
        return new byte[]{
            (byte) (value >>> 24),
            (byte) (value >>> 16),
            (byte) (value >>> 8),
            (byte) value
        };
    }

    /*
     *	converts the file contents into a char (16 bit) array
     */
    public static char[] getFileChars(File file) {
        lastError = "";
        if (file.isFile() == false) {
            lastError = "Specified path is not a file.";
            return null;
        }

        if (file.exists() == false) {
            lastError = "Specified file does not exist.";
            return null;
        }

        if (file.canRead() == false) {
            lastError = "Specified file does not have read access.";
            return null;
        }

        try {
            byte[] bytes = Files.readAllBytes(Paths.get(file.getAbsolutePath()));
            char[] chars = new char[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF keeps each char in 0–255; without it a byte of -1 would widen
                // to 0xFFFF.
                chars[i] = (char) (bytes[i] & 0xFF);
            }
            return chars;
        } catch (FileNotFoundException ex) {
            System.err.println(ex.getLocalizedMessage());
            return null;
        } catch (IOException ex) {
            System.err.println(ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Little-endian: byte1 is least significant, so 01 02 03 04 gives 0x04030201.
     */
    private static int tcBytesToInt(byte byte1, byte byte2, byte byte3, byte byte4) {
        int b0 = byte1 & 0xFF;
        int b1 = byte2 & 0xFF;
        int b2 = byte3 & 0xFF;
        int b3 = byte4 & 0xFF;
        return (b3 << 24 | b2 << 16 | b1 << 8 | b0);
    }

    /**
     * Little-endian pair cast to short, so values from 0x8000 up come out negative.
     */
    private static short tcBytesToShort(byte byte1, byte byte2) {
        int b0 = byte1 & 0xFF;
        int b1 = byte2 & 0xFF;
        return (short) (b1 << 8 | b0);
    }

    /**
     * The result holds, from most significant, byte3, byte4, byte1, byte2, so 01 02 03 04 gives
     * 0x03040102.
     */
    private static int tcBytesToInt2(byte byte1, byte byte2, byte byte3, byte byte4) {
        int b0 = byte2 & 0xFF;
        int b1 = byte1 & 0xFF;
        int b2 = byte4 & 0xFF;
        int b3 = byte3 & 0xFF;

        return (b3 << 24 | b2 << 16 | b1 << 8 | b0);
    }

    /**
     * Big-endian pair: byte1 is the high byte, so 01 02 gives 0x0102.
     */
    private static short tcBytesToShort2(byte byte1, byte byte2) {
        int b0 = byte2 & 0xFF;
        int b1 = byte1 & 0xFF;
        return (short) (b1 << 8 | b0);
    }

    /**
     * Little-endian groups of four; the output length is inBytes.length / 4 rounded down, so 6
     * bytes give one int and the last two bytes are ignored.
     */
    static int[] bytesToInts(byte... inBytes) {
        int outInts[] = new int[inBytes.length / 4];
        int inIndex = 0;

        for (int x = 0; x < outInts.length; x++) {
            int b0 = inBytes[inIndex] & 0xFF;
            int b1 = inBytes[inIndex + 1] & 0xFF;
            int b2 = inBytes[inIndex + 2] & 0xFF;
            int b3 = inBytes[inIndex + 3] & 0xFF;

            outInts[x] = b3 << 24 | b2 << 16 | b1 << 8 | b0;
            inIndex += 4;
        }
        return outInts;
    }

    /**
     * Same as bytesToInts for two-byte little-endian shorts; an odd final byte is dropped.
     */
    static short[] bytesToShorts(byte... inBytes) {
        short outShorts[] = new short[inBytes.length / 2];
        int inIndex = 0;

        for (int x = 0; x < outShorts.length; x++) {
            int b0 = inBytes[inIndex] & 0xFF;
            int b1 = inBytes[inIndex + 1] & 0xFF;
            outShorts[x] = (short) (b1 << 8 | b0);
            inIndex += 2;
        }
        return outShorts;
    }

    /**
     * Little-endian and signed: 0x2C 0x01 gives 300, while a high byte of 0x80 or more gives a
     * negative value. TOCFeature reads tags, lengths and positions with it.
     */
    static short bytesToShort(byte byte1, byte byte2) {
        int b0 = byte1 & 0xFF;
        int b1 = byte2 & 0xFF;
        return (short) (b1 << 8 | b0);
    }

    /**
     * Reads a .cm5 file and builds a GenBankFile from its TOC entries.
     *
     * @param file
     * @return
     */
    public static GenBankFile loadCM5File(File file) {
        // Cleared first so a failed read leaves no data from an earlier file.
        fileData = null;  //clear the data

        //read data from file
        try {
            fileData = Files.readAllBytes(Paths.get(file.getCanonicalPath()));
        } catch (IOException ex) {
            // A missing file gets a fixed message; any other I/O error passes its own message
            // through.
            if (ex instanceof NoSuchFileException) {
                lastError = "File could not be found.";
            } else {
                lastError = ex.getLocalizedMessage();
            }
            return null;
        }

        if (fileData == null) {  //file could not be loaded
            return null;
        }
        /**
         **************************************
         *
         * Check file header for valid .cm5 token
         *
         **************************************
         */
        if (isHeaderValid(fileData) == false) {
            lastError = "Error opening file.  File is not a supported SnapGene file.";
            return null;
        }

        // The 12-byte preamble must be present because bytes 10 and 11 hold the entry count read
        // next.
        if (fileData.length < 12) {
            lastError = "Error opening file.  File data is incomplete.";
            return null;
        }

        GenBankFile outFile = new GenBankFile();

        ExtensibleArray<Qualifier> headerQuals = new ExtensibleArray<>(Qualifier.class);

        // Little-endian count of table entries, e.g. bytes 0x03 0x00 give 3. Each entry takes 8
        // bytes from offset 12, so with 3 entries the payloads begin at 12 + 24 = 36.
        int ToC_Count = byteToInt2(fileData[10], fileData[11]);  //collect size of TOC content
        int ToCSize = ToC_Count * 8;

        // dataOffset tracks the current payload in entry order while cIndex tracks its table
        // entry.
        int dataOffset = 12 + ToCSize;
        cIndex = 12;

        int reNamesLen;
        String reString;
        String[] reStrings = null;
        // Separator for the NUL-delimited enzyme names of the restriction-enzyme table.
        String charNull = String.valueOf('\0');

        for (int tocIndex = 0; tocIndex < ToC_Count; tocIndex++) {  //loop over all items in TOC Object

            // Only the 2-byte type and 4-byte length of the 8-byte entry are read, so 6 bytes must
            // exist.
            if (isRangeValid(fileData, cIndex, 6) == false) {
                lastError = "Error opening file.  File data is incomplete.";
                return null;
            }

            int entryType = byteToInt2(fileData[cIndex], fileData[cIndex + 1]);  //parse block entry type
            int entryLen = byteToInt2(fileData[cIndex + 2], fileData[cIndex + 3], fileData[cIndex + 4], fileData[cIndex + 5]);  //parse block entry length

            boolean rangeValid;
            // Each payload's bounds are checked before any read, so a truncated file or corrupt
            // length yields an error instead of an index exception. Unknown types are never read,
            // so they pass, but their length still moves dataOffset.
            switch (entryType) {
                case t_Sequence:
                case t_Feature:
                case t_Primer:
                case t_Comment:
                    rangeValid = isRangeValid(fileData, dataOffset, entryLen);
                    break;
                case t_Name:
                    // Name payloads are read one byte short, so that shorter range is what must
                    // fit; a zero length is rejected because entryLen - 1 would be negative.
                    rangeValid = entryLen >= 1 && isRangeValid(fileData, dataOffset, entryLen - 1);
                    break;
                case t_LinearCirc:
                    rangeValid = isRangeValid(fileData, dataOffset, 1);
                    break;
                case t_RE_Table:
                    // The 4-byte table prefix is checked first, and && stops evaluation, so bytes
                    // +2 and +3 are read only once known to exist; they give the length of the
                    // names starting at +4.
                    rangeValid = isRangeValid(fileData, dataOffset, 4)
                            && isRangeValid(fileData, dataOffset + 4, byteToInt2(fileData[dataOffset + 2], fileData[dataOffset + 3]));
                    break;
                default:
                    rangeValid = true;
                    break;
            }
            if (rangeValid == false) {
                lastError = "Error opening file.  File data is incomplete.";
                return null;
            }

            switch (entryType) {
                case t_Sequence:  //T_Sequence = 0x08 00, block header entry
                    outFile.sequence = extractString(fileData, dataOffset, entryLen);
                    break;
                case t_LinearCirc:  // 0x09 00
                    String topString = extractString(fileData, dataOffset, 1);
                    // A stored '1' means linear; any other character marks the sequence circular.
                    outFile.header.circular = !topString.equals("1");
                    break;
                case t_Feature:  // 0x04 08 feature data
                    TOCFeature fTOC = new TOCFeature();
                    fTOC.entryType = entryType;
                    fTOC.entryLen = entryLen;
                    fTOC.fileOffset = dataOffset;
                    // Feature and primer payloads are copied into their own array so their parsers
                    // index from zero.
                    fTOC.content = new byte[entryLen];
                    System.arraycopy(fileData, fTOC.fileOffset, fTOC.content, 0, entryLen);
                    outFile.features.append(fTOC.parse());
                    break;
                case t_Primer:  // 0x04 05  primer data
                    TOCPrimer pTOC = new TOCPrimer();
                    pTOC.entryType = entryType;
                    pTOC.entryLen = entryLen;
                    pTOC.fileOffset = dataOffset;
                    pTOC.content = new byte[entryLen];
                    System.arraycopy(fileData, pTOC.fileOffset, pTOC.content, 0, entryLen);
                    outFile.features.append(pTOC.parse());
                    break;
                case t_RE_Table:
                    reNamesLen = byteToInt2(fileData[dataOffset + 2], fileData[dataOffset + 3]);
                    reString = extractString(fileData, dataOffset + 4, reNamesLen);
                    // Names are split on NUL, and empty pieces are skipped when qualifiers are
                    // built after the loop; a later table entry of this type replaces the earlier
                    // list.
                    reStrings = reString.split(charNull);
                    break;
                case t_Comment:
                    outFile.header.notes = extractString(fileData, dataOffset, entryLen);
                    break;
                case t_Name:
                    // The final byte of the payload is left out of the name.
                    outFile.header.name = extractString(fileData, dataOffset, entryLen - 1);
                    break;
                default:
                    break;
            }

            // Advanced for every entry, handled or not, so skipped types keep later payloads
            // aligned; cIndex steps a full 8 bytes even though only 6 were read.
            dataOffset += entryLen;
            cIndex += 8;

            // Reaching the exact end of the file ends the walk even if the count promised more
            // entries.
            if (dataOffset == fileData.length) {
                break;
            }
        }

        // Each non-empty enzyme name becomes an ENZYME qualifier on the header; header qualifiers
        // are replaced only when at least one was found.
        if (reStrings != null) {
            for (int x = 0; x < reStrings.length; x++) {
                if (reStrings[x] == null || reStrings[x].length() <= 0) {
                    continue;
                }
                headerQuals.append(new Qualifier("ENZYME", reStrings[x]));
            }
            if (headerQuals.size() > 0) {
                outFile.header.qualifiers = (headerQuals.toArray());
            }
        }
        outFile.setFile(file);
        return outFile;
    }

    /**
     * Byte pattern that parseFeature looks for inside feature content to locate its sub-table.
     */
    static byte[] subHeader = {};

    static int indexOf(byte[] srcBytes, byte[] qryBytes) {
        return indexOf(srcBytes, qryBytes, 0, srcBytes.length);
    }

    static int indexOf(byte[] srcBytes, byte[] qryBytes, int startOffset) {
        return indexOf(srcBytes, qryBytes, startOffset, srcBytes.length);
    }

    /**
     * Brute-force search returning the first start position where every byte of qryBytes matches.
     * Candidates run from startOffset up to, but not including, the smaller of endOffset + 1 and
     * srcBytes.length - qryBytes.length, which keeps x + dataOffset inside srcBytes. retVal is the
     * last query index, reached only after every earlier byte matched.
     */
    static int indexOf(byte[] srcBytes, byte[] qryBytes, int startOffset, int endOffset) {
        int endingOffset = Math.min(endOffset + 1, srcBytes.length - qryBytes.length);
        int retVal = qryBytes.length - 1;
        int dataOffset = 0;
        for (dataOffset = startOffset; dataOffset < endingOffset; dataOffset++) {
            for (int x = 0; x < qryBytes.length; x++) {
                if (srcBytes[x + dataOffset] != qryBytes[x]) {
                    break;
                }
                if (x == retVal) {
                    return dataOffset;
                }
            }
        }
        return -1;
    }

    private TOCEntry[] parseSubTOC(byte[] data) {
        ExtensibleArray<TOCEntry> tocs = new ExtensibleArray<>(TOCEntry.class);

        for (int index = 0; index < data.length - 8; index++) {

        }
        return tocs.toArray();
    }

    /**
     * Builds an Annotation from the sub TOC found in a feature entry.
     */
    private static Annotation parseFeature(TOC tocEntry) {
        // Expects the found pattern, then 10 bytes, then start, stop and strand as 4-byte fields
        // whose value sits in their last two bytes, then NUL-terminated name and comment strings.
        Annotation annotation = new Annotation();
        ExtensibleArray<Qualifier> quals = new ExtensibleArray<>(Qualifier.class);

        int dataOffset = 0;

        CloneManagerReader.tcBytesToShort2(tocEntry.content[dataOffset], tocEntry.content[dataOffset + 1]);

        int subTocStart = CloneManagerReader.indexOf(tocEntry.content, CloneManagerReader.subHeader);
        if (subTocStart > -1) //make sure our data is found before processing
        {
            int subOffset = subTocStart + 10;

            int fStart = CloneManagerReader.bytesToShort(tocEntry.content[subOffset + 2], tocEntry.content[subOffset + 3]);
            subOffset += 4;
            int fStop = CloneManagerReader.bytesToShort(tocEntry.content[subOffset + 2], tocEntry.content[subOffset + 3]);
            subOffset += 4;
            // The strand counts as antisense only when the field holds exactly 1.
            boolean antisense = CloneManagerReader.bytesToShort(tocEntry.content[subOffset + 2], tocEntry.content[subOffset + 3]) == 1;

            // For antisense features stop is passed first, as in TOCFeature.toAnnotation.
            if (antisense == true) {
                annotation.locus.set(fStop, fStart, antisense);
            } else {
                annotation.locus.set(fStart, fStop, antisense);
            }
            // Skips the 4-byte strand field plus 2 more bytes to reach the name.
            subOffset = subOffset + 6;

            String fName = null;
            // Scans for the terminating NUL. If none is found, the name stays null, no label is
            // added and subOffset does not move, so the comment scan finds no NUL either.
            for (int nameIndex = subOffset; nameIndex < tocEntry.content.length; nameIndex++) {
                if (tocEntry.content[nameIndex] == '\0') {
                    // Decoded with the platform default charset.
                    fName = new String(tocEntry.content, subOffset, nameIndex - subOffset);
                    subOffset = nameIndex + 1;
                    break;
                }
            }
            if (fName != null) {
                annotation.name = fName;
                quals.append(new Qualifier("label", fName));
            }

            String fComment = null;
            for (int nameIndex = subOffset; nameIndex < tocEntry.content.length; nameIndex++) {
                if (tocEntry.content[nameIndex] == '\0') {
                    fComment = new String(tocEntry.content, subOffset, nameIndex - subOffset);
                    subOffset = nameIndex + 1;
                    break;
                }
            }
            if (fComment != null) {
                quals.append(new Qualifier("note", fComment));
            }
        }

        // Qualifiers are set only when something was found.
        if (quals.size() > 0) {
            annotation.qualifiers = (quals.toArray());
        }

        return annotation;
    }

    private void parse() {
    }

    /**
     * @return a String built from dataLen bytes of src starting at offsetStart
     */
    static String extractString(byte[] src, int offsetStart, int dataLen) {
        // Copies dataLen bytes and decodes them with the platform default charset. A negative
        // length throws NegativeArraySizeException and a range past src throws
        // ArrayIndexOutOfBoundsException, which is why loadCM5File checks ranges first.
        byte[] data = new byte[dataLen];
        for (int x = 0; x < dataLen; x++) {
            data[x] = src[x + offsetStart];
        }
        return new String(data);
    }

    private static int CMTypeToGraphicType(int cmGraphic) {
        // Several codes share a plot type; any code not listed falls back to LOADED_TYPE_BOX.
        switch (cmGraphic) {
            case 0x06: // CM plot type for line +
                return LOADED_TYPE_LINE;
            case 0x01: // CM plot type for arrow
            case 0x21: // CM plot type for arrow
            case 0x11: // CM plot type for arrow
                return LOADED_TYPE_ARROW;
            case 0x07: // CM plot type for ticks
                return LOADED_TYPE_TICKMARK;
        }
        return LOADED_TYPE_BOX;
    }

    static Color CM5ToColor(int CM5Col) {
        Color color;
        // Codes 0 to 15 pick a fixed palette entry. TOCFeature passes a signed byte, so stored
        // values of 0x80 and above arrive negative.
        switch (CM5Col) {
            case 0:
                color = Color.black;
                break;
            case 1:
                color = Color.blue;
                break;
            case 2:
                color = Color.green;
                break;
            case 3:
                color = Color.cyan;
                break;
            case 4:
                color = Color.red;
                break;
            case 5:
                color = Color.magenta;
                break;
            case 6:
                color = new Color(0x404080);
                break;
            case 7:
                color = Color.white;
                break;
            case 8:
                color = Color.gray;
                break;
            case 9:
                color = new Color(0xff8000);
                break;
            case 10:
                color = new Color(0x80ff80);
                break;
            case 11:
                color = new Color(0xffff80);
                break;
            case 12:
                color = new Color(0x8080ff);
                break;
            case 13:
                color = new Color(0xff0080);
                break;
            case 14:
                color = Color.yellow;
                break;
            case 15:
                color = new Color(0x008080);
                break;
            default:
                // Any other code gets a fresh random color, so the same code can give different
                // colors on different loads.
                Random rand = new Random();
                color = new Color(rand.nextFloat(), rand.nextFloat(), rand.nextFloat());
                break;
        }
        return color;
    }
}
