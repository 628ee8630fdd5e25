/*
 * Decodes one feature payload from a .cm5 file into an Annotation. parse walks the payload's own
 * table of 8-byte sub-entries, whose data follows the table back to back. It fills fields such as
 * type, name, comment, GenBank type, positions, strand, color and a qualifier text block, and
 * later sub-entries overwrite values set by earlier ones. toAnnotation then turns those fields
 * into the locus, name, GenBank type and a qualifier list with plot type, label, note, color and
 * the parsed qualifier lines. parse calls toAnnotation itself and needs content set first, as
 * loadCM5File does.
 */
package ZenvaDex;

import Defaults.DefaultValues;
import Defaults.GenbankType;

import RenreVex.Annotation;
import RenreVex.Qualifier;

import BrivaTec.ExtensibleArray;

import java.awt.Color;

/**
 *
 * class TOCFeature is used to store feature information as it is parsed from a
 * CloneManager_File
 *
 */
public class TOCFeature extends TOCEntry {

    /**
     * Feature type codes read from the f_Type sub-entry; since fType starts at 0, a feature with
     * no type or style entry is treated as CM_GENE.
     */
    private static final int CM_GENE = 0;
    private static final int CM_MARKER = 1;
    private static final int CM_REGION = 2;
    private static final int CM_LABEL = 5;
    private static final int CM_INFO = 6;

    private int fType = 0;
    private String name = "";
    private Color backColor = null;
    private String comment = "";
    private String gbType = "";
    private int start = 0;
    private int stop = 0;
    private boolean antisense = false;
    private String qualString = "";

    /**
     * toAnnotation generates an Annotation object of this Feature's information
     * @return Annotation
     */
    private Annotation toAnnotation() {
        Annotation annotation = new Annotation();
        ExtensibleArray<Qualifier> quals = new ExtensibleArray<>(Qualifier.class);

        // Types map to plot_ftype codes from CloneManagerReader. Any other code falls back to the
        // defaults registered for the lower-cased GenBank type, and gets no plot type or default
        // color if none is registered.
        switch (fType) {
            case CM_REGION:  // CM_REGION
                quals.append(new Qualifier("plot_ftype", String.valueOf(CloneManagerReader.LOADED_TYPE_BOX)));
                break;
            case CM_MARKER: // CM_MARKER
                // A marker is collapsed to a single position at start and then falls through to
                // take the tick-mark plot type.
                this.stop = this.start;
            case CM_LABEL: // CM_LABEL
            case CM_INFO: // CM_INFO
                quals.append(new Qualifier("plot_ftype", String.valueOf(CloneManagerReader.LOADED_TYPE_TICKMARK)));
                break;
            case CM_GENE: // CM_GENE
                quals.append(new Qualifier("plot_ftype", String.valueOf(CloneManagerReader.LOADED_TYPE_ARROW)));
                break;
            default:
                GenbankType defType = DefaultValues.GBTYPES.get(gbType.toLowerCase());
                if (defType != null) {
                    // The default color fills in only when the payload gave none.
                    if (backColor == null) {
                        backColor = defType.color;
                    }
                    quals.append(new Qualifier("plot_ftype", String.valueOf(defType.loadedGraphicIndex)));
                }
        }

        // Antisense features pass stop first.
        if (antisense == false) {
            annotation.locus.set(start, stop, antisense);
        } else {
            annotation.locus.set(stop, start, antisense);
        }
        annotation.setGBType(gbType);

        if (name != null && name.length() > 0) {
            annotation.name = this.name;
            quals.append(new Qualifier("label", name));
        }

        // Without a name the comment doubles as label and name; it is always also kept as a note.
        if (this.comment != null && this.comment.length() > 0) {
            if (this.name == null || this.name.length() == 0) {
                quals.append(new Qualifier("label", this.comment));
                annotation.name = this.comment;
            }
            quals.append(new Qualifier("note", this.comment));
        }

        if (backColor != null) {
            quals.append(new Qualifier("plot_color", colorToIntString(this.backColor)));
        }

        String[] qualsStrings;
        if (this.qualString != null && this.qualString.length() > 0) //generate qualifiers on -if qualifiers info
        {
            // The block holds one qualifier per CRLF-separated line, optionally prefixed with '/',
            // as key=value; the split pieces go to Qualifier.generate, and a null result is
            // skipped.
            qualsStrings = this.qualString.split("\r\n");
            for (String qualString : qualsStrings) {
                if (qualString == null || qualString.length() <= 0) {
                    continue;
                }
                if (qualString.startsWith("/")) {
                    qualString = qualString.substring(1);
                }
                Qualifier q = Qualifier.generate(qualString.split("="));
                if (q != null) {
                    quals.append(q);
                }
            }
        }

        if (quals.isEmpty() == false) {
            annotation.qualifiers = (quals.toArray());
        }
        return annotation;
    }

    /**
     * Parses data values from the TOC entry (extended elements)
     * @return Annotation
     */
    public Annotation parse() {
        CloneManagerReader.bytesToShort(this.content[0], this.content[1]);
        // Bytes 2–3 hold the little-endian count of 8-byte sub-entries starting at offset 4; their
        // data begins right after them, at 4 + count × 8.
        int stCount = CloneManagerReader.bytesToShort(this.content[2], this.content[3]);

        int tLen = stCount * 8;
        int cstIndex = tLen + 4;

        int stIndex = 4;
        // Each sub-entry gives its tag in bytes 0–1 and its data length in bytes 4–5. The loop
        // runs while stIndex < tLen - 8: with a count of 3, tLen is 24, data starts at 28, and
        // stIndex takes the values 4 and 12.
        for (stIndex = 4; stIndex < tLen - 8; stIndex += 8) {
            int stType = CloneManagerReader.bytesToShort(this.content[stIndex], this.content[stIndex + 1]);
            int stLen = CloneManagerReader.bytesToShort(this.content[stIndex + 4], this.content[stIndex + 5]);
            switch (stType) {
                case CloneManagerReader.f_Type: //TYpe
                    // Takes the single type byte; the data cursor advances by the declared length.
                    this.fType = this.content[cstIndex];
                    cstIndex += stLen;
                    break;
                case CloneManagerReader.f_Style: //Style
                    int style = this.content[cstIndex];
                    // Every style sets the gene type and only the color differs, with red for 0x0
                    // and for any unknown style.
                    switch (style) {
                        case 0x0:
                            this.fType = this.CM_GENE;
                            this.backColor = Color.red;
                            break;
                        case 0x8:
                            this.fType = this.CM_GENE;
                            this.backColor = Color.cyan;
                            break;
                        case 0x10:
                            this.fType = this.CM_GENE;
                            this.backColor = Color.blue;
                            break;
                        default:
                            this.fType = this.CM_GENE;
                            this.backColor = Color.red;
                            break;
                    }
                    cstIndex += stLen;
                    break;
                case CloneManagerReader.f_GBType: //GenBank Type
                    // String payloads drop their final byte, as in loadCM5File.
                    this.gbType = CloneManagerReader.extractString(content, cstIndex, stLen - 1);
                    cstIndex += stLen;
                    break;
                case CloneManagerReader.f_orient: //Orientation
                    this.antisense = this.content[cstIndex] == 1;
                    // Orientation moves the cursor a fixed 4 bytes, not by stLen.
                    cstIndex += 4;
                    break;
                case 0x0904: //color
                    // The color code is a signed byte looked up by CM5ToColor.
                    this.backColor = CloneManagerReader.CM5ToColor(this.content[cstIndex]);
                    cstIndex += stLen;
                    break;
                case CloneManagerReader.f_Graphic: //graphic
                    this.backColor = CloneManagerReader.CM5ToColor(this.content[cstIndex]);
                    cstIndex += stLen;
                    break;
                case CloneManagerReader.f_Qualifiers: //qualifiers
                    this.qualString = CloneManagerReader.extractString(content, cstIndex, stLen - 1);
                    cstIndex += stLen;
                    break;
                case CloneManagerReader.f_Start: //Start
                    // Positions are two-byte little-endian signed values, so they reach at most
                    // 32767.
                    this.start = CloneManagerReader.bytesToShort(this.content[cstIndex], this.content[cstIndex + 1]);
                    cstIndex += stLen;
                    break;
                case CloneManagerReader.f_Stop: //Stop
                    this.stop = CloneManagerReader.bytesToShort(this.content[cstIndex], this.content[cstIndex + 1]);
                    cstIndex += stLen;
                    break;
                case CloneManagerReader.t_Name: //Name
                    this.name = CloneManagerReader.extractString(this.content, cstIndex, stLen - 1);
                    cstIndex += stLen;
                    break;
                case CloneManagerReader.t_Comment: //Comment
                    this.comment = CloneManagerReader.extractString(this.content, cstIndex, stLen - 1);
                    cstIndex += stLen;
                    break;
                // Unknown tags are skipped by their length so later data stays aligned, and their
                // number is printed to standard output.
                default:
                    cstIndex += stLen;
                    System.out.println("unhandled feature tag " + (stType));
                    break;
            }
        }
        return this.toAnnotation();
    }

    /**
     * Displays contents of a TOC entry in hex or decimal notation
     * @param bytes
     * @param startOffset
     * @param endOffset
     * @param asHex
     */
    private static void showContents(byte[] bytes, int startOffset, int endOffset, boolean asHex) {
        // Widens each byte to 0–255 before delegating, so negative bytes print as their unsigned
        // value.
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        showContents(chars, startOffset, endOffset, asHex);
    }

    /**
     * Displays contents of a TOC entry in hex or decimal notation
     * @param chars
     * @param startOffset
     * @param endOffset
     * @param asHex
     */
    private static void showContents(char[] chars, int startOffset, int endOffset, boolean asHex) {
        // Start is clamped to 0; an end that is negative or past the data means up to the end, and
        // any other end is inclusive.
        if (startOffset < 0) {
            startOffset = 0;
        }
        if (endOffset < 0 || endOffset >= chars.length) {
            endOffset = chars.length;
        } else {
            endOffset++;
        }
        String hexVal;
        int counter = 0;
        int counter2 = 0;
        for (int x = startOffset; x < endOffset; x++) {
            int intVal = chars[x];
            if (asHex == true) {
                hexVal = String.format("", intVal).toUpperCase();
                System.out.print(hexVal + " ");
            } else {
                // Decimal values are zero-padded to three digits, e.g. 7 prints as 007 and 42 as
                // 042.
                if (intVal < 10) {
                    System.out.print("00" + intVal + " ");
                } else if (intVal < 100) {
                    System.out.print("0" + intVal + " ");
                } else {
                    System.out.print(intVal + " ");
                }
            }
            counter++;
            counter2++;
            // A '| ' separator follows every 4 values and a line break every 40.
            if (counter == 4) {
                System.out.print("| ");
                counter = 0;
            }
            if (counter2 == 40) {
                System.out.println();
                counter2 = 0;
            }
        }
        System.out.println();
    }

    /**
     * Converts a Color object into a string which represents the RGB values of the Color parameter
     * @param color
     * @return String
     */
    private static String colorToIntString(Color color) {
        // Packs the color as red + green × 256 + blue × 65536 in decimal, so pure red gives 255
        // and pure blue 16711680.
        return String.valueOf(color.getRed() + color.getGreen() * 256 + color.getBlue() * 256 * 256);
    }
}
