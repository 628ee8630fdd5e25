package MuSIC;

/**
 * One read aligned to the reference: the gapped read and reference rows and where the read lies.
 * Name, Key and parentKey identify the read's tree node and survive reset().
 */
public class AlignedSequence {

    public String Name = "";
    public String Key = "";
    public String parentKey = "";
    /**
     * Gapped read, reference and consensus rows. Outer gaps of the read are spaces.
     */
    public String aSeq = "";
    public String aRef = "";
    public String aCon = "";
    public String refName = "";
    public boolean isAligned = false;
    /**
     * True when the read aligned as its reverse complement.
     */
    public boolean ASense = false;
    public int AStart = 0;
    public int AStop = 0;
    public int refOffset = 0;

    public AlignedSequence() {
    }

    /**
     * Clears the alignment result, keeping the read's Name, Key and parentKey.
     */
    public void reset() {
        aSeq = "";
        aRef = "";
        aCon = "";
        refName = "";
        isAligned = false;
        ASense = false;
        AStart = 0;
        AStop = 0;
        refOffset = 0;
    }

    @Override
    public AlignedSequence clone() {
        final AlignedSequence copy = new AlignedSequence();
        copy.Name = Name;
        copy.Key = Key;
        copy.parentKey = parentKey;
        copy.aSeq = aSeq;
        copy.aRef = aRef;
        copy.aCon = aCon;
        copy.refName = refName;
        copy.isAligned = isAligned;
        copy.ASense = ASense;
        copy.AStart = AStart;
        copy.AStop = AStop;
        copy.refOffset = refOffset;
        return copy;
    }
}
