/*
 * Parses a segmented binary sequence file into a GenBankFile. The whole file is read into memory
 * and walked as a chain of segments. Each segment is a one-byte type, a four-byte big-endian
 * length and that many data bytes. loadSnapGeneFile drives the loop through parseSegment, which
 * advances the shared static offset, and dispatches each segment by type. The DNA segment gives
 * topology and sequence, the properties segment gives a version string, and the primers, features
 * and notes segments carry XML text that the parse methods turn into annotations, references and
 * header fields. The offset, the last error and the primer strings are static, so all calls share
 * them.
 */
package RalbeVel;

import Defaults.DefaultValues;
import Defaults.GenbankType;

import RenreVex.Annotation;
import RenreVex.GenBankFile;
import RenreVex.Locus;
import RenreVex.Qualifier;
import RenreVex.Reference;

import BrivaTec.ExtensibleArray;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Reads a SnapGene "dna" file and loads it into a GenBankFile instance.
 */

public class SnapGeneReader {
    /**
     * Segment type codes as they appear in the first byte of each segment header; loadSnapGeneFile
     * has a case only for the DNA, primers, notes, properties and features codes.
     */
    private static final int SEGMENT_DNA = 0;
    private static final int SEGMENT_PRIMERS = 5;
    private static final int SEGMENT_NOTES = 6;
    private static final int SEGMENT_PROPERTIES = 9;
    private static final int SEGMENT_FEATURES = 10;

    /**
     * These type codes have no case of their own in loadSnapGeneFile, so their segments are
     * stepped over through the default branch like any unknown type.
     */
    private static final int SEGMENT_CompressedDNA = 1;
    private static final int SEGMENT_History_Tree = 7;
    private static final int SEGMENT_History_Node = 11;
    private static final int SEGMENT_Alignable_Sequence = 16;
    private static final int SEGMENT_Alignable_Sequences_Summary = 17;
    private static final int SEGMENT_Sequence_Trace = 18;
    private static final int SEGMENT_Uracil_Positions = 19;
    private static final int SEGMENT_Custom_DNA_Colors = 20;

    /**
     * Message for the latest failure of loadSnapGeneFile; it is set only on failure, so a
     * successful load leaves an older message in place.
     */
    private static String lastError = "";
    /**
     * Read position into the byte array of the file being loaded; it is reset to 0 at the start of
     * each load and advanced by parseSegment past each header and block.
     */
    private static int currentOffset= 0;
    /**
     * Colour and graphic index for primer binding sites, refreshed from the "primer_bind" default
     * type each time a primers segment is met and read by xmlToPrimers; when that type has no
     * defaults, the values from an earlier load, or the initial "6", stay.
     */
    private static String primerColorString;
    private static String primerFeatureString = "6";

    public static GenBankFile loadSnapGeneFile(File file) {
        byte[] fileBytes;
        try {
            // The canonical path resolves relative parts and links before the whole file is read
            // at once; a missing file raises NoSuchFileException, which the catch block below
            // handles.
            fileBytes = Files.readAllBytes(Paths.get(file.getCanonicalPath()));
            GenBankFile outFile = new GenBankFile();
            Segment segment;
            currentOffset = 0;
            // Segments are read back to back until the offset reaches the file end; one segment
            // that does not fit aborts the whole load with null rather than returning partial
            // data.
            while (currentOffset < fileBytes.length) {
                segment = parseSegment(fileBytes);
                if (segment == null) {
                    lastError = "File is damaged or is not a SnapGene file.";
                    return null;
                }
                switch (segment.type) {
                    case SEGMENT_DNA:
                        // bit 0 of the first byte marks a circular sequence
                        outFile.header.circular = ((byte) (segment.blockData[0] | (byte) 0x01)) == (segment.blockData[0]);
                        // The sequence is the rest of the block after the topology byte, decoded
                        // with the platform default charset.
                        outFile.sequence = new String(segment.blockData, 1, segment.blockData.length - 1);
                        break;
                    case SEGMENT_PRIMERS:
                        // The primer defaults must be refreshed before parsePrimers runs, since
                        // xmlToPrimers copies them into each binding site it creates.
                        GenbankType defType = DefaultValues.GBTYPES.get("primer_bind");
                        if (defType != null) {
                            primerColorString = colorToIntString(defType.color);
                            primerFeatureString = String.valueOf(defType.loadedGraphicIndex);
                        }
                        String primersString = new String(segment.blockData);
                        if (primersString.length() > 0) {
                            parsePrimers(primersString, outFile);
                        }
                        break;
                    case SEGMENT_FEATURES:
                        String featuresString = new String(segment.blockData);
                        if (featuresString.length() > 0) {
                            parseFeatures(featuresString, outFile);
                        }
                        break;
                    case SEGMENT_NOTES:
                        String notesString = new String(segment.blockData);
                        if (notesString.length() > 0) {
                            parseNotes(notesString, outFile);
                        }
                        break;
                    case SEGMENT_PROPERTIES:
                        // Bytes 8 to 13 hold three big-endian 16-bit numbers; for example 00 02 00
                        // 05 00 01 gives "2.5.1". A later properties segment would overwrite the
                        // version.
                        int major = byteToInt(segment.blockData[8], segment.blockData[9]);
                        int minor = byteToInt(segment.blockData[10], segment.blockData[11]);
                        int rev = byteToInt(segment.blockData[12], segment.blockData[13]);
                        outFile.header.version = major + "." + minor + "." + rev;
                        break;
                    default:
                        break;
                }
            }
            // The source file is attached only after every segment has parsed.
            outFile.setFile(file);

            return outFile;

        } catch (IOException ex) {
            // A missing file gets a fixed message; other I/O errors keep the exception's localized
            // message.
            if(ex instanceof NoSuchFileException) {
                lastError = "File could not be found.";
            } else {
                lastError = ex.getLocalizedMessage();
            }
            return null;
        }
    }

    /**
     * One decoded segment: the type from the header byte, the length from the next four bytes and
     * a copy of the block bytes.
     */
    static private class Segment {
        public int type; //uint8_t
        public int blockSize; // uint32_t
        public byte[] blockData;
    }

    /**
     * Reads the segment that starts at currentOffset and moves the offset past it. It returns null
     * when fewer than the 5 header bytes remain, or when the length is negative (top bit set,
     * since ByteBuffer reads a signed int) or larger than the bytes left. For example, with 20
     * bytes left a length of 15 fits exactly and leaves the offset at the file end, while 16 gives
     * null. The type byte is signed, so codes above 127 read as negative.
     */
    static Segment parseSegment(byte[] fileData) {
        if (currentOffset < 0 || fileData.length - currentOffset < 5) {
            return null;
        }
        Segment seg = new Segment();
        seg.type = fileData[currentOffset];
        seg.blockSize = byteToInt(fileData[currentOffset + 1], fileData[currentOffset + 2], fileData[currentOffset + 3], fileData[currentOffset + 4]);
        currentOffset += 5;
        if (seg.blockSize < 0 || seg.blockSize > fileData.length - currentOffset) {
            return null;
        }
        seg.blockData = new byte[seg.blockSize];
        System.arraycopy(fileData, currentOffset, seg.blockData, 0, seg.blockData.length);
        currentOffset += seg.blockSize;
        return seg;
    }

    /**
     * Finds the "Features" element among the direct children of the root from
     * XMLDocument.makeRoot. Each direct "Feature" child becomes an annotation, appended to outFile
     * in document order. Other children are ignored, and a null root adds nothing.
     */
    private static void parseFeatures(String featuresString, GenBankFile outFile) {
        XMLElement rootFeatures = null;
        XMLElement xmlFeatures = null;

        rootFeatures = XMLDocument.makeRoot(featuresString);
        if (rootFeatures != null) {
            xmlFeatures = rootFeatures.getElement("Features");
        }
        if (xmlFeatures != null) {
            XMLElement child = null;

            for (int eIndex = 0; eIndex < xmlFeatures.getElementCount(); eIndex++) {
                child = xmlFeatures.getElement(eIndex);
                switch (child.name) {
                    case "Feature":
                        outFile.features.append(xmlToAnnotation(child));
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Same walk as parseFeatures for a "Primers" element; each "Primer" child may add several
     * annotations, one per binding site, through xmlToPrimers.
     */
    private static void parsePrimers(String featuresString, GenBankFile outFile) {
        XMLElement rootPrimers = null;
        XMLElement xmlPrimers = null;

        rootPrimers = XMLDocument.makeRoot(featuresString);
        if (rootPrimers != null) {
            xmlPrimers = rootPrimers.getElement("Primers");
        }
        if (xmlPrimers != null) {
            XMLElement child = null;

            for (int eIndex = 0; eIndex < xmlPrimers.getElementCount(); eIndex++) {
                child = xmlPrimers.getElement(eIndex);
                switch (child.name) {
                    case "Primer":
                        xmlToPrimers(child, outFile);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Copies header fields from direct children of the "Notes" element; each field is set only
     * when its child exists, so absent children leave the header as it was.
     */
    private static void parseNotes(String notesString, GenBankFile outFile) {
        XMLElement rootNotes = null;
        XMLElement xmlNotes = null;

        if (notesString.length() > 0) {
            rootNotes = XMLDocument.makeRoot(notesString);
            if (rootNotes != null) {
                xmlNotes = rootNotes.getElement("Notes");
            }
        }
        if (xmlNotes != null) {
            XMLElement child = null;
            Reference newRef;
            ArrayList<Reference> refs = new ArrayList<>();

            child = xmlNotes.getElement("CustomMapLabel");
            if (child != null) {
                outFile.header.name = child.body;
            }
            child = xmlNotes.getElement("Type");
            if (child != null) {
                outFile.header.source = child.body;
            }
            child = xmlNotes.getElement("Created");
            if (child != null) {
                outFile.header.date = child.getAttribute("UTC", "");
            }
            // Runs after Created and writes the same field, so a LastModified time replaces the
            // creation time when both exist.
            child = xmlNotes.getElement("LastModified");
            if (child != null) {
                outFile.header.date = child.getAttribute("UTC", "");
            }

            child = xmlNotes.getElement("Description");
            if (child != null) {
                // Existing notes are kept and the description follows them after a CRLF; with null
                // or empty notes the description is used alone.
                if (outFile.header.notes == null || outFile.header.notes.length() == 0) {
                    outFile.header.notes = child.body;
                } else {
                    outFile.header.notes = new StringBuilder().append(outFile.header.notes).append("\r\n").append(child.body).toString();
                }
            }

            child = xmlNotes.getElement("References");
            if (child != null) {
                for (XMLElement ref : child.elements) {
                    // Tag names match in any letter case here, and missing attributes become empty
                    // strings.
                    if (ref.name.equalsIgnoreCase("Reference")) {
                        newRef = new Reference();
                        newRef.journal = ref.getAttribute("journal", "");
                        newRef.title = ref.getAttribute("title", "");
                        newRef.pmid = ref.getAttribute("pubMedID", "");
                        newRef.authors = ref.getAttribute("authors", "");

                        refs.add(newRef);
                    }
                }

                // The header's references are replaced only when at least one reference was read;
                // otherwise any earlier ones stay in place.
                if (!refs.isEmpty()) {
                    outFile.header.references = new Reference[refs.size()];
                    for (int refIndex = 0; refIndex < refs.size(); refIndex++) {
                        outFile.header.references[refIndex] = refs.get(refIndex);
                    }
                }
            }
        }
    }

    /**
     * Turns each binding site of one primer into a primer_bind annotation. Sites that carry a
     * "simplified" attribute are skipped, and a site whose location does not parse as start-stop
     * adds nothing. A boundStrand of "1" marks the site antisense, and any other value or none
     * keeps it sense. All sites share the primer's name, description and sequence.
     */
    private static void xmlToPrimers(XMLElement child, GenBankFile outFile) {
        // Without a name attribute, the element's tag name is used.
        String primerName = child.getAttribute("name", child.getName());
        String primerSequence = child.getAttribute("sequence", "");
        String primerDescription = child.getAttribute("description", "");
        Annotation roi;
        Locus locus;
        for (XMLElement element : child.elements) {
            if (element.name.equals("BindingSite") && element.getAttribute("simplified", null) == null) {
                locus = getRange(element.getAttribute("location", null));
                if (locus != null) {
                    roi = new Annotation();
                    roi.locus.start = locus.start;
                    roi.locus.stop = locus.stop;
                    roi.locus.antisense = (element.getAttribute("boundStrand", "0")).equals("1");
                    roi.name = primerName;
                    roi.setGBType("primer_bind");
                    // A fixed set of eight qualifiers: a label, two notes, the primer colour as
                    // plot and text colour, the graphic index, and fixed offset and width values.
                    roi.qualifiers = new Qualifier[8];
                    roi.qualifiers[0] = new Qualifier("label", roi.name);
                    roi.qualifiers[1] = new Qualifier("note", primerDescription);
                    roi.qualifiers[2] = new Qualifier("note", "sequence: " + primerSequence);
                    roi.qualifiers[3] = new Qualifier("plot_color", primerColorString);
                    roi.qualifiers[4] = new Qualifier("textcolor", primerColorString);
                    roi.qualifiers[5] = new Qualifier("plot_ftype", primerFeatureString);
                    roi.qualifiers[6] = new Qualifier("plot_offset", "110");
                    roi.qualifiers[7] = new Qualifier("plot_fwidth", "0.3");
                    outFile.features.append(roi);
                }
            }
        }
    }

    /**
     * Builds one annotation from a "Feature" element. It takes the name as a label qualifier and
     * the type, with misc_feature when the type is absent. Strand comes from directionality: "2"
     * is antisense and anything else sense. Every readable "Q" qualifier is kept in order, and the
     * span covers all "Segment" ranges. Colour, graphic and width qualifiers follow the collected
     * ones.
     */
    private static Annotation xmlToAnnotation(XMLElement child) {
        // Both bounds start at -1, meaning no segment seen yet; if no segment range parses, the
        // locus ends up as -1 to -1.
        int minStart = -1;
        int maxStop = -1;
        String sColor;
        String fColor = null;
        Locus locus;
        Qualifier qualifier;
        String orientString;
        Annotation roi = new Annotation();
        ExtensibleArray<Qualifier> quals = new ExtensibleArray<Qualifier>(Qualifier.class);

        roi.name = child.getAttribute("name", child.getName());
        quals.append(new Qualifier("label", roi.name));

        roi.setGBType(child.getAttribute("type", "misc_feature"));
        orientString = child.getAttribute("directionality", "1");
        switch (orientString) {
            case "2":
                roi.locus.antisense = true;
                break;
            default:
                roi.locus.antisense = false;
                break;
        }

        for (XMLElement element : child.elements) {
            if (element.name.equals("Q")) {
                qualifier = XMLElementToQualifier(element);
                if (qualifier != null) {
                    quals.append(qualifier);
                }
            } else if (element.name.equals("Segment")) {
                locus = getRange(element);
                if (locus != null) {
                    // Merges segments into one span. A segment at or beyond both ends of the
                    // current span, or the first one, takes over the span and may supply the
                    // colour. A segment starting inside but ending past it extends the stop, and
                    // one fully inside is skipped. Otherwise only the start moves. For example,
                    // 10-20 then 30-40 gives 10-40, and 10-20 then 5-15 gives 5-20.
                    if ((locus.start <= minStart || minStart == -1) && (locus.stop >= maxStop || maxStop == -1)) {
                        minStart = locus.start;
                        maxStop = locus.stop;
                        sColor = element.getAttribute("color", null);
                        // Only colours starting with "#" count and "#ffffff" is ignored; a later
                        // enclosing segment's colour replaces an earlier one.
                        if (sColor != null && sColor.startsWith("#") && !sColor.equals("#ffffff")) {
                            fColor = sColor;
                        }
                    } else if (locus.start > minStart && minStart != -1) {
                        if (locus.stop < maxStop && maxStop != -1) {
                            continue;
                        }
                        maxStop = locus.stop;
                    } else {
                        minStart = locus.start;
                    }
                }
            }
        }

        // The type default colour is used only when no segment colour was found, so exactly one
        // "plot_color" qualifier is added when a colour is known.
        GenbankType defType = DefaultValues.GBTYPES.get(roi.getGBType().toLowerCase());
        if (defType != null) {
            if (fColor == null) {
                quals.append(new Qualifier("plot_color", colorToIntString(defType.color)));
            }
            // The graphic index is added whenever the type has defaults, whatever the colour
            // source.
            quals.append(new Qualifier("plot_ftype", String.valueOf(defType.loadedGraphicIndex)));
        }
        if (fColor != null) {
            // Color.decode reads the "#rrggbb" text; for example "#102030" becomes 16 + 32*256 +
            // 48*65536 = 3153936 through colorToIntString.
            quals.append(new Qualifier("plot_color", colorToIntString(Color.decode(fColor))));
        }

        quals.append(new Qualifier("plot_fwidth", "0.3"));
        roi.qualifiers = quals.toArray();
        roi.locus.setStart(minStart);
        roi.locus.setStop(maxStop);
        return roi;

    }

    /**
     * Reads a "Q" element's name attribute and the text attribute of its first "V" child. It
     * returns null when the V child, the name or the text is missing, so such qualifiers are
     * dropped.
     */
    private static Qualifier XMLElementToQualifier(XMLElement element) {
        XMLElement eval = element.getElement("V");
        if (eval != null) {
            String qualKey = element.getAttribute("name", null);
            String qualValue = eval.getAttribute("text", null);
            if (qualKey != null && qualValue != null) {
                return new Qualifier(qualKey, qualValue);
            }
        }
        return null;
    }

    /**
     * Combines one to four bytes big-endian into an int by left-padding with zero bytes, so
     * shorter inputs read as unsigned: bytes 01 2C give 300. Four bytes read as a signed int, so a
     * leading byte of 0x80 or more gives a negative value. Any other count throws
     * IllegalArgumentException.
     */
    private static int byteToInt(byte... value) {
        if (value != null) {
            switch (value.length) {
                case 1:
                    return ByteBuffer.wrap(new byte[]{0, 0, 0, value[0]}).getInt();
                case 2:
                    return ByteBuffer.wrap(new byte[]{0, 0, value[0], value[1]}).getInt();
                case 3:
                    return ByteBuffer.wrap(new byte[]{0, value[0], value[1], value[2]}).getInt();
                case 4:
                    return ByteBuffer.wrap(value).getInt();
                default:
                    break;
            }
        }
        throw new IllegalArgumentException("You cannot create an int with more than 4 bytes.");
    }

    /**
     * Splits an int into four big-endian bytes, the reverse of the four-byte case of byteToInt;
     * for example 300 gives 00 00 01 2C.
     */
    private static byte[] intToByte(int value) {
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value};
    }

    /**
     * Packs a colour with red in the low byte, then green, then blue: pure red gives 255 and pure
     * blue 16711680. Alpha is dropped.
     */
    private static String colorToIntString(Color color) {
        return String.valueOf(color.getRed() + (color.getGreen() * 256) + (color.getBlue() * 65536));
    }

    private static Locus getRange(String rangeString) {
        // Needs at least 3 characters and exactly one '-'; "12-345" gives start 12, stop 345,
        // while non-numeric parts throw NumberFormatException.
        if (rangeString != null && rangeString.length() > 2) {
            String[] startStopString = rangeString.split("-");
            if (startStopString.length == 2) {
                String sStart = startStopString[0];
                String sStop = startStopString[1];
                return new Locus(Integer.parseInt(sStart), Integer.parseInt(sStop));
            }
        }
        return null;
    }

    /**
     * Uses the "range" attribute only for elements without a "name" attribute. A named element
     * gives null, and so does one without a range, because the empty default is too short.
     */
    private static Locus getRange(XMLElement segChild) {
        if (segChild.getAttribute("name", null) == null) {
            return getRange(segChild.getAttribute("range", ""));
        }
        return null;
    }
}
