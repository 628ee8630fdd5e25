package ZenvaDex;

import RenreVex.Annotation;
import RenreVex.Qualifier;

import BrivaTec.ExtensibleArray;

/**
 * represents a Table Of Contents Entry for a 'table' of Primers from a Clone Manager document
 */
public class TOCPrimer extends TOCEntry
{
    /** the primer's name */
    String name = "";
    /** the primer's comment */
    String comment = "";
    /** the primer's start location */
    int pbsStart = 0;
    /** is the primer on the Antisense strand */
    boolean antisense = false;
    /** the primer's sequence */
    String sequence = "";

    /**
     * create an Annotation to represent the primer
     * @return the annotation
     */
    private Annotation toAnnotation()
    {
        Annotation annotation = new Annotation();
        // The end is inclusive. A 20-base primer starting at 100 spans 100..119. An empty sequence
        // gives an end of start - 1.
        annotation.locus.set(pbsStart, pbsStart + sequence.length() - 1, antisense);
        ExtensibleArray<Qualifier> quals = new ExtensibleArray<Qualifier>(Qualifier.class);
        annotation.setGBType("primer_bind");
        quals.append(new Qualifier("label", name));
        quals.append(new Qualifier("note", "sequence: " + sequence));
        // The comment becomes a second note only when it is non-empty. The sequence note is always
        // added.
        if ((comment != null) && (comment.length() > 0))
        {
            quals.append(new Qualifier("note", comment));
        }
        if (!quals.isEmpty())
        {
            annotation.qualifiers = quals.toArray();
        }
        return annotation;
    }

    /**
     * parse all the sub-elements of the primer from the byte array
     *
     * @return an annotation for the primer
     */
    public Annotation parse()
    {
        int stType, stLen, sCount, stIndex, cstIndex, tLen;

        // The header holds a two-byte type, then a two-byte count of 8-byte descriptors. The
        // values begin just after the descriptor table. For example, a count of 5 gives tLen 40,
        // so the values start at byte 44.
        stType = CloneManagerReader.bytesToShort(content[0], content[1]);
        sCount = CloneManagerReader.bytesToShort(content[2], content[3]);
        tLen = sCount * 8;
        cstIndex = tLen + 4;
        stIndex = 0;

        for (stIndex = 4; stIndex < tLen - 8; stIndex += 8)
        {
            stType = CloneManagerReader.bytesToShort(content[stIndex], content[stIndex + 1]);
            stLen = CloneManagerReader.bytesToShort(content[stIndex + 4], content[stIndex + 5]);
            switch (stType)
            {
                // name
                case 3072:
                    // The declared length includes one trailing byte, which is not part of the
                    // string. The cursor still moves by the full stLen so the next value stays
                    // aligned.
                    name = CloneManagerReader.extractString(content, cstIndex, stLen - 1);
                    cstIndex += stLen;
                    break;
                // comment
                case 3073:
                    comment = CloneManagerReader.extractString(content, cstIndex, stLen - 1);
                    cstIndex += stLen;
                    break;
                // sequence
                case 2049:
                    sequence = CloneManagerReader.extractString(content, cstIndex, stLen - 1);
                    cstIndex += stLen;
                    break;
                // binding start
                case 2053:
                    // Only the first two bytes are read as the position. The rest of the field is
                    // skipped through stLen.
                    pbsStart = CloneManagerReader.bytesToShort(content[cstIndex], content[cstIndex + 1]);
                    cstIndex += stLen;
                    break;
                // strand
                case 2309:
                    antisense = content[cstIndex] == 1;
                    // The strand value always takes 4 bytes, whatever its declared length.
                    cstIndex += 4;
                    break;
                default:
                    // Unknown types are skipped by their declared length so that later values stay
                    // aligned.
                    cstIndex += stLen;
                    break;
            }
        }
        return toAnnotation();
    }
}
