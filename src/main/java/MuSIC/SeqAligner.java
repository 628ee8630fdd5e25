/*
 * Aligns a query DNA sequence against a reference and keeps the gapped result in outNode. The
 * setters upper-case the reference and query and call reset, so both must be set before
 * alignSequence(). alignSequence may trim the query by N runs and quality scores, then aligns both
 * strands with PairwiseAlignment and keeps the higher-scoring one. It then turns outer gaps into
 * spaces and, for circular references, folds the result back onto one copy of the reference.
 * Results are read through the getters.
 */
package MuSIC;

import AlignmentTools.PairwiseAlignment;

import RenreVex.Locus;

import MiscTools.StringTools;

import Sequences.DNA;

/**
 * The nitty-gritty of sequence alignment
 *
 */
public class SeqAligner {

    public int getTrimLen() {
        return options.trimLen;
    }

    public void setTrimLen(int trimLen) {
        this.options.trimLen = trimLen;
    }

    public int getTrimQScore() {
        return options.trimQScore;
    }

    public void setTrimQScore(int trimQScore) {
        this.options.trimQScore = trimQScore;
    }

    public boolean isTrimNs() {
        return options.trimN;
    }

    public void setTrimNs(boolean trimNs) {
        this.options.trimN = trimNs;
    }

    public boolean isTrimQuality() {
        return options.trimQ;
    }

    public void setTrimQuality(boolean trimQuality) {
        this.options.trimQ = trimQuality;
    }
    /**
     * Holds the scores, penalties and trim settings read by every alignment, and the trim getters
     * and setters above only forward to it.
     */
    AlignmentOptions options = new AlignmentOptions();
    AlignedSequence outNode = new AlignedSequence(); // used in cloning
    private String senseSeq;
    String refSeq;
    private String refSeqName;
    /**
     * Set only by setQuery(NodeSeq). The string and NodeBaseSeq overloads clear it, which turns
     * quality trimming off.
     */
    private NodeSeq qryNode; // defined for incidentals like Q scores

    public SeqAligner() {
    }

    public SeqAligner(int matchScore, int mismatchPenalty, int beginGapPenalty, int internalGapPenalty, int endGapPenalty) {
        this.options.match = matchScore;
        this.options.mismatch = mismatchPenalty;
        this.options.beginGap = beginGapPenalty;
        this.options.endGap = endGapPenalty;
        this.options.gap = internalGapPenalty;
    }

    SeqAligner(int matchScore, int mismatchPenalty, int beginGapPenalty, int internalGapPenalty, int endGapPenalty, boolean trimQ, int trimQCutoffScore, boolean trimN, int trimLength) {
        this.options.match = matchScore;
        this.options.mismatch = mismatchPenalty;
        this.options.beginGap = beginGapPenalty;
        this.options.endGap = endGapPenalty;
        this.options.gap = internalGapPenalty;
        this.options.trimQ = trimQ;
        this.options.trimN = trimN;
        this.options.trimQScore = trimQCutoffScore;
        this.options.trimLen = trimLength;
    }

    SeqAligner(final AlignmentOptions options) {
        // Stores a clone rather than the passed options object.
        this.options = options.clone();
    }

    public SeqAligner(final String refSeq, String QrySeq) {
        setReference(refSeq);
        setQuery(QrySeq);
    }

    public boolean isAligned() {
        return outNode.isAligned;
    }

    public String getAlignedSeq() {
        return outNode.aSeq;
    }

    public String getConcensus() {
        return outNode.aCon;
    }

    public String getAlignedRef() {
        return outNode.aRef;
    }

    public AlignedSequence getAlignedSeqNode() {
        // Hands out a clone, since outNode itself is reset by every setter and alignment.
        return outNode.clone();
    }

    public void setReference(final String sequence) {
        // The sequence is upper-cased before filtering, and a plain-string reference is always
        // named "Reference".
        refSeq = DNA.filterSequence(sequence.toUpperCase());
        refSeqName = "Reference";
        reset();
    }

    public void setReference(final NodeReference node) {
        // The node's text becomes the reference name in the result.
        refSeq = DNA.filterSequence(node.seq.toUpperCase());
        refSeqName = node.getText();
        reset();
    }

    public void setQuery(final String sequence) {
        // Clearing qryNode leaves no confidence values, so a string query is never
        // quality-trimmed.
        qryNode = null;
        senseSeq = DNA.filterSequence(sequence.toUpperCase());
        outNode.Name = "Sequence"; // default name
        reset();
    }

    public void setQuery(final NodeSeq node) {
        qryNode = node;
        // upper-cased but not filtered, so the confidence values keep their positions
        senseSeq = node.getSequence().toUpperCase();
        outNode.parentKey = node.parentKey;
        outNode.Name = node.getText();
        outNode.Key = node.getTreeKey();
        reset();
    }

    public void setQuery(final NodeBaseSeq Seq) {
        qryNode = null;
        senseSeq = DNA.filterSequence(Seq.getSequence().toUpperCase());
        outNode.parentKey = Seq.parentKey;
        outNode.Name = Seq.getText();
        outNode.Key = Seq.getTreeKey();
        reset();
    }

    public void setTrimNonRef(boolean trimNonRef) {
        this.options.trimNonRef = trimNonRef;
    }

    public boolean getTrimNonRef() {
        return this.options.trimNonRef;
    }

    public void reset() {
        outNode.reset();
    }

    /**
     * Attempts alignment of query sequence with reference. Trims using the
     * aligner options.
     *
     * @param minMatchLength - not used
     */
    public boolean alignSequence(int minMatchLength) {
        return alignSequence();
    }

    public boolean alignSequence(final NodeBaseSeq qryNode, final NodeReference refNode) {
        outNode.parentKey = qryNode.parentKey;
        outNode.Name = qryNode.getText();
        // The string overload of setReference is used, so refSeqName becomes "Reference" rather
        // than the node's text.
        setReference(refNode.seq);
        setQuery(qryNode);
        return alignSequence();
    }

    public boolean alignSequence(final NodeSeq qryNode, final NodeReference refNode) {
        outNode.parentKey = qryNode.parentKey;
        outNode.Name = qryNode.getText();
        setReference(refNode.seq);
        setQuery(qryNode);
        return alignSequence();
    }

    /**
     * These are the inclusive 0-based bounds of the query part kept by trimming, and each trim
     * moves them only when it finds a good run.
     */
    private int trimStart = 0, trimStop = 0;

    /**
     * Trims a sequence array based on quality score cutoff. Alters the stop and
     * start class variables to reflect trim hits
     *
     * @param conf
     * @param start
     * @param stop
     * @param cutoff
     * @return
     */
    private boolean trimSequenceQ(final char[] conf, final int start, final int stop, final int cutoff) {
        // Scans up from start for the first run of trimLen consecutive scores at or above cutoff
        // and sets trimStart to the run's first index. It then scans down from stop, never below
        // trimStart, and sets trimStop to that run's lowest index plus trimLen - 1. With trimLen
        // 3, cutoff 20 and scores 5,30,30,10,30,30,30, the reset at index 3 means the count first
        // reaches 3 at index 6, giving trimStart 4.
        int x = start, goodCount = 0;

        // Without scores nothing is trimmed and the bounds stay as they were.
        if (conf == null) return false;
        
        // trim left
        for (x = start; x <= stop; x++) {
            // Scores are compared by their char code values against the int cutoff.
            if (conf[x] < cutoff) {
                goodCount = 0;
            } else {
                goodCount++;
                if (goodCount >= options.trimLen) {
                    trimStart = x - options.trimLen + 1;
                    break;
                }
            }
        }
        // trim right
        goodCount = 0;
        for (x = stop; x >= trimStart; x--) {
            if (conf[x] < cutoff) {
                goodCount = 0;
            } else {
                goodCount++;
                if (goodCount >= options.trimLen) {
                    trimStop = x + options.trimLen - 1;
                    break;
                }
            }
        }
        // Returns true only if a non-empty range remains between the bounds.
        return trimStart < trimStop;
    }

    /**
     * Trims a sequence array based on N's. Alters the trimStart and trimStop
     * class variables to reflect trim hits N is not considered a good character
     *
     * @param sequence
     * @param start
     * @param stop
     * @return
     */
    private boolean trimSequenceN(final String sequence, final int start, final int stop) {
        // Makes the same two scans as the quality trim, but a good position is any character other
        // than 'N'. With trimLen 2 on "NNACNGTN", the left scan hits at index 3, so trimStart is
        // 2. The right scan resets on index 7, counts T and G, and hits at index 5, so trimStop is
        // 6 and "ACNGT" is kept.
        int x = start, goodCount = 0;
        char cChar;

        // trim left
        for (x = start; x <= stop; x++) {
            cChar = sequence.charAt(x);
            if (cChar != 'N') {
                goodCount++;
                if (goodCount >= options.trimLen) {
                    trimStart = x - options.trimLen + 1;
                    break;
                }
            } else {
                goodCount = 0;
            }
        }
        // trim right
        goodCount = 0;
        for (x = stop; x >= trimStart; x--) {
            cChar = sequence.charAt(x);
            if (cChar != 'N') {
                goodCount++;
                if (goodCount >= options.trimLen) {
                    trimStop = x + options.trimLen - 1;
                    break;
                }
            } else {
                goodCount = 0;
            }
        }
        return trimStart < trimStop;
    }

    /**
     * Trims the query and aligns its sense and antisense strands with the
     * reference, keeping the better scoring one.
     *
     * @return true if an alignment was kept
     */
    public boolean alignSequence() {
        // Clears the previous result, then sets the bounds to the whole sense sequence.
        reset();
        trimStart = 0;
        trimStop = senseSeq.length() - 1;
        boolean trimmed = false;
        if (options.trimN) {
            trimmed = trimSequenceN(senseSeq, trimStart, trimStop);
        }
        // The quality trim starts from the bounds left by the N-trim.
        if (options.trimQ && qryNode != null && !qryNode.isTextOnly()) {
            final char[] conf = qryNode.getConfidence();
            if (conf != null) {
                // The quality trim comes first in the expression so it still runs when the N-trim
                // already reported a trim.
                trimmed = trimSequenceQ(conf, trimStart, trimStop, options.trimQScore) || trimmed;
            }
        }
        // trimStop is inclusive, hence the + 1, and without any trim the full query is aligned.
        final String trimmedSeq = trimmed ? senseSeq.substring(trimStart, trimStop + 1) : senseSeq;
        // A circular reference is doubled so an alignment can run across its origin, and
        // adjustForCircular later folds this back.
        final String ref = options.circular ? refSeq + refSeq : refSeq;
        final String antisenseSeq = DNA.getAntisense(trimmedSeq);
        // Sense
        PairwiseAlignment.align(trimmedSeq, ref, options.match, options.mismatch, options.gap, options.beginGap,
                options.endGap, false);
        // The score and aligned strings are copied into locals before the antisense call reuses
        // PairwiseAlignment.
        final int senseScore = PairwiseAlignment.getScore();
        final String queryS = PairwiseAlignment.getAlignedQuery(),
                refS = PairwiseAlignment.getAlignedReference();
        // Antisense
        PairwiseAlignment.align(antisenseSeq, ref, options.match, options.mismatch, options.gap, options.beginGap,
                options.endGap, false);
        final int aSenseScore = PairwiseAlignment.getScore();
        final String queryAS = PairwiseAlignment.getAlignedQuery(),
                refAS = PairwiseAlignment.getAlignedReference();
        // The strictly higher score wins, and ASense records which strand was kept.
        if (senseScore > aSenseScore) {
            if(queryS == null || refS ==null) return false;
            outNode.refName = refSeqName;
            outNode.aRef = refS;
            outNode.aSeq = queryS;
            outNode.isAligned = true;
            outNode.ASense = false;
            ConvertOuterGaps(outNode, options.trimNonRef);
            if (options.circular) {
                adjustForCircular(this);
            }
            return true;
        } else if (senseScore < aSenseScore) { // negative strand
            if(queryAS == null || refAS ==null) return false;
            outNode.aRef = refAS;
            outNode.aSeq = queryAS;
            outNode.refName = refSeqName;
            outNode.isAligned = true;
            outNode.ASense = true;
            ConvertOuterGaps(outNode, options.trimNonRef);
            if (options.circular) {
                adjustForCircular(this);
            }
            return true;
        } else if (senseScore == 0 && aSenseScore == 0) {
            return false;
        }
        // Any tie between the strands, not only a double zero, returns false with outNode as reset
        // at the start.
        return false;
    }

    /**
     * Converts the terminal gaps to spaces
     *
     * @param node
     * @param trimNonRef - dictates whether the result subsequence should be
     * trimmed by the reference
     */
    private static void ConvertOuterGaps(AlignedSequence node, final boolean trimNonRef) {
        // After the outer reference gaps become spaces, rStart is the column of the first
        // reference base and rStop the column of its last. For aRef "--ACGT-" (length 7), rStart
        // is 2, rStop 5 and deltaLen 2. With trimNonRef, the middle case keeps columns 2 to 5 of
        // both strings.
        final char[] refSeqBytes = node.aRef.toCharArray();
        final int rStart = ConvertOuterGapsLeft(refSeqBytes);
        final int rStop = ConvertOuterGapsRight(refSeqBytes);
        int deltaLen = refSeqBytes.length - rStop;
        // transform back to string
        node.aRef = String.valueOf(refSeqBytes);
        if (trimNonRef) {
            if (rStart > 0 && deltaLen > 0) // middle
            {
                node.aRef = node.aRef.substring(rStart, node.aRef.length() - deltaLen + 1);
                node.aSeq = node.aSeq.substring(rStart, node.aSeq.length() - deltaLen + 1);
            } else if (rStart > 0) // left
            {
                node.aRef = node.aRef.substring(rStart);
                node.aSeq = node.aSeq.substring(rStart);
            } else if (deltaLen > 0) // right
            {
                node.aRef = node.aRef.substring(0, node.aRef.length() - deltaLen + 1);
                node.aSeq = node.aSeq.substring(0, node.aSeq.length() - deltaLen + 1);
            }
        }
        // The query's outer gaps are converted after any cut, so its columns match the reference
        // as kept.
        final char[] qrySeqBytes = node.aSeq.toCharArray();
        final int sStart = ConvertOuterGapsLeft(qrySeqBytes);
        final int sStop = ConvertOuterGapsRight(qrySeqBytes);
        // transform back to string
        node.aSeq = String.valueOf(qrySeqBytes);
        // When nothing was cut, AStart is the 1-based reference position of the first query base:
        // a query starting at column 4 with rStart 2 gives 3. AStop is the 0-based column of the
        // last query base.
        node.AStart = sStart - rStart + 1;
        node.AStop = sStop;
    }

    /**
     * Transforms leading gaps into spaces
     *
     * @param seqBytes (and is transformed*)
     * @return - the starting position of the sequence
     */
    private static int ConvertOuterGapsLeft(final char[] seqBytes) {
        // Both '-' and existing spaces count as leading gaps. Returns the index of the first other
        // character, or the array length if there is none.
        int i = 0;
        while (i < seqBytes.length && (seqBytes[i] == '-' || seqBytes[i] == ' ')) {
            seqBytes[i] = ' '; // make sure the reference has a clean start
            i++;
        }
        return i;
    }

    private static int ConvertOuterGapsRight(final char[] seqBytes) {
        // Only '-' is converted from the right, and the scan stops at index 0. Returns the index
        // of the last non-gap character, or 0.
        int i = seqBytes.length - 1;
        while (seqBytes[i] == '-' && i > 0) {
            seqBytes[i] = ' ';
            i--;
        }
        return i;
    }

    /**
     * Modifies a sequence to ensure circular behavior Should only be called
     * with non-MSPs
     *
     * @param node
     */
    private static void adjustForCircular(final SeqAligner node) {
        if (!node.options.circular) {
            return;
        }
        // Counts reference bases along aRef until a full copy of refLen bases has been seen, and
        // refEnd is the column just after that copy. With refLen 4 and aRef "  ACGTAC", the fourth
        // base is at column 5, so refEnd is 6.
        final int refLen = node.refSeq.length();
        int refEnd = 0, tmpRefEnd = 0;
        char cChar;
        for (int x = 0; x < node.outNode.aRef.length(); x++) {
            cChar = node.outNode.aRef.charAt(x);
            if (cChar != ' ' && cChar != '-') {
                tmpRefEnd++;
                if (tmpRefEnd == refLen) {
                    refEnd = x + 1;
                    break;
                }
            }
        }
        if (refEnd == 0) {
            // Entire length of reference wasn't filled (circular).
            return;
        }
        if (node.outNode.AStart > refEnd && node.outNode.AStop <= node.outNode.aRef.length()) {
            // alignment lies in the second copy of the reference: drop the first copy
            node.outNode.aRef = node.outNode.aRef.substring(refEnd);
            node.outNode.aSeq = node.outNode.aSeq.substring(refEnd);
            node.outNode.AStart = Locus.getAdjustedPosition(node.outNode.AStart, refLen);
        } else if (node.outNode.AStop < refEnd) {
            // alignment lies in the first copy of the reference: drop the second copy
            node.outNode.aRef = node.outNode.aRef.substring(0, refEnd);
        } else {
            // Otherwise the alignment spans the origin. The part after refEnd (ref5) is moved in
            // front of the part from AStart - 1 up to refEnd (ref3), and spaces fill the query
            // between them so both strings end with equal length. For example, aRef length 20,
            // refSeq length 8 and AStart 6 give stop5 = 20 - 3 = 17.
            int start5 = refEnd;
            int stop5 = node.outNode.aRef.length() - (node.refSeq.length() - node.outNode.AStart + 1);
            int start3 = node.outNode.AStart - 1;
            int stop3 = refEnd;
            int maxSeqLen = node.outNode.aSeq.length();
            try {
                final String ref5 = node.outNode.aRef.substring(start5, stop5),
                        ref3 = node.outNode.aRef.substring(start3, stop3),
                        qry5 = node.outNode.aSeq.substring(start5, Math.min(maxSeqLen, stop5)),
                        qry3 = node.outNode.aSeq.substring(start3, Math.min(maxSeqLen, stop3));
                node.outNode.aRef = ref5 + ref3;
                node.outNode.aSeq = qry5 + StringTools.repeat(' ', node.outNode.aRef.length() - qry5.length() - qry3.length()) + qry3;
                node.outNode.AStart = 0;
            } catch (Exception e) {
                System.err.println(e.getLocalizedMessage());
            }
        }
    }
}
