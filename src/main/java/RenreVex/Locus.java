package RenreVex;

import Sequences.Coordinate;

import java.util.Comparator;

public class Locus extends Coordinate
{
    public boolean antisense = false;

    //region 1. CONSTRUCTOR
    public Locus()
    {
    }

    public Locus(int start, int stop, boolean antisense)
    {
        this.start = start;
        this.stop = stop;
        this.antisense = antisense;

    }

    public Locus(int bpstart, int bpstop)
    {
        this.start = bpstart;
        this.stop = bpstop;
    }

    public Locus(int start, int stop, boolean antisense, int maxSeqLen)
    {
        this.start = start;
        this.stop = stop;
        if (this.start > maxSeqLen) // Wrap positions that lie past the end of the sequence
            this.start = start - maxSeqLen;
        if (this.stop > maxSeqLen)
            this.stop = stop - maxSeqLen;
        this.antisense = antisense;
    }

    public static int getAdjustedPosition(int bp, int seqLen)
    {
        return (bp > seqLen) ? bp - seqLen : bp;
    }

    public Locus(int bpstart, int bpstop, int maxSeqLen)
    {
        this.start = bpstart;
        this.stop = bpstop;
        if (this.start > maxSeqLen) // Wrap positions that lie past the end of the sequence
            this.start = bpstart - maxSeqLen;
        if (stop > maxSeqLen)
            this.stop = bpstop - maxSeqLen;
    }
    //endregion

    //region 2. COPY, CLONE
    public Locus clone()
    {
        return new Locus(this.start, this.stop, this.antisense);
    }

    public void cloneFrom(Locus locus)
    {
        this.start = locus.start;
        this.stop = locus.stop;
        this.antisense = locus.antisense;
    }
    //endregion

    //region 3. TO-STRING
    public String toString()
    {
        return super.toString() + ". start=" + this.start + ", stop=" + this.stop + ", antisense=" + this.antisense;
    }
    
    public String toGBString()
    {
        if(antisense)
            return "complement(" + start + ".." + stop + ")";
        else
            return start + ".." + stop;
    }

    //endregion

    //region 4. PROCESSING
    public boolean isValid()
    {
        return this.start > -1 && this.stop > -1;
    }

    public void invalidate()
    {
        this.start = -1;
        this.stop = -1;
    }

    public void rotateOrigin(int newOrigin, int seqLength)
    {
        rotateOrigin(this, newOrigin, seqLength);
    }

    public boolean spansOrigin()
    {
        return (start > stop);
    }

    public int getLength(int seqLength) {
        return getLength(start, stop, seqLength);
    }
     //endregion

    //region 5. GETTERS AND SETTERS
    public int getStart()
    {
        return start;
    }

    public void setStart(int start)
    {
        this.start = start;
    }

    public int getStop()
    {
        return stop;
    }

    public void setStop(int stop)
    {
        this.stop = stop;
    }

    public void set(int start, int stop)
    {
        this.start = start;
        this.stop = stop;
    }

    public void set(int start, int stop, boolean antisense)
    {
        this.start = start;
        this.stop = stop;
        this.antisense = antisense;
    }

    public void set(Locus locus)
    {
        this.start = locus.start;
        this.stop = locus.stop;
        this.antisense = locus.antisense;
    }


    public boolean isAntisense()
    {
        return antisense;
    }

    public void setAntisense(boolean Antisense)
    {
        this.antisense = Antisense;
    }

    /**
     * Antisense the feature.  Requires adjusted coordinates to determine region.
     */
    public void antisense(int sequenceLength)
    {
        antisense(this, sequenceLength);
    }

    public boolean equals(Locus pos)
    {
        return this.start == pos.start && this.stop == pos.stop && this.antisense == pos.antisense;
    }

    public boolean intersects(Locus locus)
    {
        return intersects(locus.start, locus.stop);
    }

    /*
     * Returns true if this locus intersects with the specified range.
     * In circular contexts ranges can span the origin; such a range
     * has its stop before its start.
     */
    public boolean intersects(int start, int stop)
    {
        if ( (start > stop) && (this.start > this.stop) )
            return true;
        else if (start > stop)
            return (this.start <= stop || this.stop >= start);
        else if (this.start > this.stop)
            return (start <= this.stop || stop >= this.start);
        else
            return ((this.start >= start && this.start <= stop) ||
                (this.stop >= start && this.stop <= stop) ||
                (this.start <= start && this.stop >= stop));
    }

    public boolean intersects(int start)
    {
        return (this.start <= stop && start >= this.start && start <= stop) || (this.start > stop && (start >= this.start || start <= stop));
    }
    //endregion

    //region 6. STATIC HELPERS
    public static String getSequence(String sequence, Locus locus)
    {
        return(getSequence(sequence, locus.start, locus.stop));
    }

    public static String getSequence(String sequence, int start, int stop)
    {
        if (start < 1 || stop > sequence.length() || stop < 1 || start > sequence.length()) // If out of range
           return(null);
        else if (start <= stop)
            return(sequence.substring(start - 1, stop));
        else
            return(sequence.substring(start-1) + sequence.substring(0, stop)); // Join both ends of "circle"
    }

    public static void antisense(Locus locus, int sequenceLength)
    {
        locus.antisense = !locus.antisense;
        int stop = sequenceLength - locus.start + 1;
        int start = sequenceLength - locus.stop + 1;
        locus.start = start;
        locus.stop = stop;
    }

    public static int getLength(int start, int stop, int seqLength)
    {
        if (start < 1 || stop < 1 || start > seqLength || stop > seqLength) // If targeting invalid part of sequence
           return(0);
        else if (start <= stop)
            return(stop - start + 1);
        else if (start <= seqLength && stop <= seqLength && start >= 1 && stop >= 1)
            return(seqLength - start + stop + 1); // Adjust for spanning origin
        else
            return(0); // Invalid range.
    }

    /*
     * Adjusts values of start and stop as seqLength is moved to newOrigin.
     * newOrigin can be out of seqLength range (eg. for circular join newOrigin = seqLength + 1).
     */
    public static void rotateOrigin(Locus locus, int newOrigin, int seqLength)
    {
        // Subtract length moved from start and stop coordinates
        int lengthMoved = seqLength - newOrigin + 1;
        locus.start = (locus.start < newOrigin) ? (locus.start + lengthMoved) : (locus.start - newOrigin + 1);
        locus.stop = (locus.stop < newOrigin) ? (locus.stop + lengthMoved) : (locus.stop - newOrigin + 1);
        if (locus.start > seqLength) locus.start -= seqLength;
        if (locus.stop > seqLength) locus.stop -= seqLength;
    }

    /*
     * Adjusts originalLocus for a new selection (selection).
     * If caller wants to preserve original locus, must pass copy of it in originalLocus.
     */
    public static void adjustForSelection(Locus originalLocus, Locus selection)
    {
        if (originalLocus.start < selection.start) originalLocus.start = selection.start;
        if (originalLocus.stop > selection.stop) originalLocus.stop = selection.stop;

        // Adjust for new origin
        originalLocus.start = originalLocus.start - selection.start + 1;
        originalLocus.stop = originalLocus.stop - selection.start + 1;
    }

    /*
     * Returns a copy of originalLocus adjusted for a new selection (selection).
     */
     public static Locus adjustFromSelection(Locus originalLocus, Locus selection)
    {
        Locus newLocus = new Locus(originalLocus.start, originalLocus.stop, originalLocus.antisense);
        if (newLocus.start < selection.start) newLocus.start = selection.start;
        if (newLocus.stop > selection.stop) newLocus.stop = selection.stop;

        // Adjust for new origin
        newLocus.start = newLocus.start - selection.start + 1;
        newLocus.stop = newLocus.stop - selection.start + 1;

        return newLocus;
    }

    /*
     * Adjusts locus for a deletion described by delStart and delStop.
     * If delStart > delStop, deletion spans origin of sequence.
     * seqLen = AFTER deletion.
     * If caller wants to preserve original locus, must pass copy of it in locus.
     */
    public static void adjustForDeletion(Locus locus, int delStart, int delStop, int seqLen, boolean circular)
    {
        // If deletion spans the origin, deal with adjustments for deletion twice - once for upstream
        // and once for downstream portions.  But remember, these will ALWAYS be shifted upstream relative
        // to the original sequence.  The upstream part runs from delStart to the old end, past seqLen,
        // and leaves delStart - 1 bases.
        if (delStart > delStop)
        {
            adjustForDeletion(locus, delStart, Integer.MAX_VALUE, delStart - 1, circular); // From delStart to the old end
            adjustForDeletion(locus, 1, delStop, seqLen, circular);
            return;
        }

        int delLen = delStop - delStart + 1;

        if (locus.start > locus.stop) // if spans origin
            locus.stop += seqLen;

        if (delStart >= locus.start && delStop < locus.stop) // deletion starts & ends within feature
        {
            locus.stop -= delLen;
        }
        else if (delStart <= locus.start)
        {
            if (delStop < locus.start)
            {
                locus.start -= delLen;
                locus.stop -= delLen;
            }
            else if ( delStop >= locus.stop)
            {
                locus.invalidate();
            }
            else if (delStop < locus.stop)
            {
                locus.start = delStart;
                locus.stop -= delLen;
            }
        }
        else if (delStart <= locus.stop)
        {
            if (delStop >= locus.stop)
                locus.stop = delStart - 1;
            else
                locus.stop -= delLen;
        }

        if (locus.start > seqLen)
            locus.start -= seqLen;

        if (locus.stop > seqLen)
            locus.stop -= seqLen;
    }

    /*
     * Adjusts locus for an insertion described by insStart and insLen.
     */
    public static void adjustForInsertion(Locus locus, int insStart, int insLen)
    {
        if (locus.start > locus.stop) // spans origin
        {
            if (locus.start >= insStart && locus.stop < insStart)
            {
                locus.start += insLen;
            }
            else if (locus.start < insStart)
            {
                // Insertion lies inside the upstream part; neither coordinate moves
            }
            else
            {
                locus.start += insLen;
                locus.stop += insLen;
            }
        }
        else
        {
            if (locus.start >= insStart)
            {
                locus.start += insLen;
                locus.stop += insLen;
            }
            else if (locus.start < insStart && locus.stop > insStart)
                locus.stop += insLen;
        }

    }
    //endregion

    //region 7. SORT COMPARATOR
    public static final SortPosComp firstToLast = new SortPosComp();

    /**
     * Sorter comparator method.  Orders by start position, or by stop position for antisense loci.
     */
    public static class SortPosComp implements Comparator<Locus>
    {
        public int compare(Locus p1, Locus p2)
        {
            int s1 = p1.antisense ? p1.stop : p1.start;
            int s2 = p2.antisense ? p2.stop : p2.start;

            if(s1 > s2)
                return 1;
            else if(s2 > s1)
                return -1;
            else
                return 0;
        }
    }
    //endregion
}
