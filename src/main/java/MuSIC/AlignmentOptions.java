package MuSIC;

/**
 * Settings for aligning reads to the reference (see SeqAligner) and for trimming the reads first.
 * The scores follow AlignmentTools.PairwiseAlignment: match is added, the mismatch and gap values
 * are penalties subtracted from the score.
 */
public class AlignmentOptions {

    public int match = 1;
    public int mismatch = 1;
    /**
     * Penalty per base of an internal gap.
     */
    public int gap = 2;
    /**
     * Penalties per base of the gaps at the start and at the end of either sequence. At 0 a read
     * places freely inside the reference.
     */
    public int beginGap = 0;
    public int endGap = 0;
    /**
     * Quality trimming keeps the read from the first to the last run of trimLen bases whose
     * quality is at least trimQScore. N-trimming does the same with runs of bases that are not N.
     */
    public boolean trimQ = true;
    public int trimQScore = 20;
    public boolean trimN = true;
    public int trimLen = 10;
    public int indexSize = 0;
    public boolean trimV = false;
    /**
     * Cuts the read where it runs past either end of the reference.
     */
    public boolean trimNonRef = false;
    public boolean circular = false;

    public AlignmentOptions() {
    }

    @Override
    public AlignmentOptions clone() {
        final AlignmentOptions copy = new AlignmentOptions();
        copy.match = match;
        copy.mismatch = mismatch;
        copy.gap = gap;
        copy.beginGap = beginGap;
        copy.endGap = endGap;
        copy.trimQ = trimQ;
        copy.trimQScore = trimQScore;
        copy.trimN = trimN;
        copy.trimLen = trimLen;
        copy.indexSize = indexSize;
        copy.trimV = trimV;
        copy.trimNonRef = trimNonRef;
        copy.circular = circular;
        return copy;
    }
}
