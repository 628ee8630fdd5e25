package Dorriza;

import java.io.Serializable;

/**
 * A sequencing read's traces, called bases, peak positions and base qualities. The four traces
 * have the same length, and sequence, conf and basePos have one entry per called base. Each form
 * may also be held as its raw big-endian bytes (as read from an .ab1 file) and as Ascii85 text (as
 * saved in a project), so a field left null or "" is filled from the other form when needed.
 */
public class Chromatogram implements Serializable, Cloneable {

    /**
     * Kept at 1. Copies serialized with a different value cannot be read back.
     */
    private static final long serialVersionUID = 1L;

    public short[] aTrace, tTrace, cTrace, gTrace;
    /** the trace position of each called base */
    public short[] basePos;
    public String sequence = "";
    /** one character per called base, its quality value */
    public String conf = "";

    public String aTrace85 = "", tTrace85 = "", cTrace85 = "", gTrace85 = "", basePos85 = "", conf85 = "";

    public byte[] bytesATrace, bytesTTrace, bytesCTrace, bytesGTrace, bytesPeaks;

    /** the key of the tree node holding this chromatogram */
    public String treeKey = "";
    public boolean fromFile = false;

    public Chromatogram() {
    }

    /**
     * A shallow copy: the arrays are shared, which suits callers that replace arrays rather than
     * write into them.
     */
    @Override
    public Chromatogram clone() {
        try {
            // This cannot fail, because the class implements Cloneable. The AssertionError only
            // marks that.
            return (Chromatogram) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }
}
