package AldeTor;

import RenreVex.Locus;

import SolviLia.CodonTable;

import BrivaTec.ExtensibleArray;

import Sequences.DNA;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Searches a reference sequence for a degenerate match to a given query sequence
 */
public class DegenerateFinder
{
    /** The reference DNA sequence */
    String sequence = null;
    /** The reference Antisense DNA sequence */
    String aSequence = null;

    /** Reference sequence translated in frame 1 */
    String AAFrame1S;
    /** Reference sequence translated in frame 2 */
    String AAFrame2S;
    /** Reference sequence translated in frame 3 */
    String AAFrame3S;
    /** Reference sequence (Anti Sense) translated in frame 1 */
    String AAFrame1AS;
    /** Reference sequence (Anti Sense) translated in frame 2 */
    String AAFrame2AS;
    /** Reference sequence (Anti Sense) translated in frame 3 */
    String AAFrame3AS;

    /**the length of the actual reference (non circular) */
    private int refLen = 0;

    /** the codon table to use to translate a DNA sequence to a protein */
    private CodonTable table = null;

    /** the codon table the cached translations were built with */
    private CodonTable aaTable = null;

    /**
     * the default constructor - no reference is set
     */
    public DegenerateFinder()
    {
    }

    /**
     * the full constructor - tells search routines where to find the reference sequence
     *
     * @param reference the reference DNA
     */
    public DegenerateFinder(DNA reference)
    {
        // The DNA constructors only upper-case the sequence. The String paths also pass it through
        // filterSequence.
        setRef(reference.getSequence().toUpperCase(), false);
    }

    /**
     * the full constructor - tells search routines where to find the reference sequence
     *
     * @param reference the reference DNA
     */
    public DegenerateFinder(String reference)
    {
        setReference(reference, false);
    }

    /**
     * the full constructor - tells search routines where to find the reference sequence
     *
     * @param reference the reference DNA
     * @param circular if the reference sequence is circular, set to true
     */
    public DegenerateFinder(DNA reference, boolean circular)
    {
        setRef(reference.getSequence().toUpperCase(), circular);
    }

    /**
     * the full constructor - tells search routines where to find the reference sequence
     *
     * @param reference the reference DNA
     * @param circular if the reference sequence is circular, set to true
     */
    public DegenerateFinder(String reference, boolean circular)
    {
        setReference(reference, circular);
    }

    /**
     * set the CodonTable to use when translating the parent DNA
     *
     * @param table the new table
     */
    public void setCodonTable(final CodonTable table)
    {
        this.table = table;
    }

    /**
     * change the reference sequence
     *
     * @param reference the new Reference DNA
     */
    public void setReference(final String reference)
    {
        setRef(DNA.filterSequence(reference).toUpperCase(), false);
    }

    /**
     * change the reference sequence
     *
     * @param reference the new Reference DNA
     * @param circular whether it is a circular sequence
     */
    public void setReference(final String reference, final boolean circular)
    {
        setRef(DNA.filterSequence(reference).toUpperCase(), circular);
    }

    /**
     * the internal call to change the reference DNA
     *
     * @param ref the reference DNA
     * @param circular if it is a circular DNA
     */
    private void setRef(final String ref, final boolean circular)
    {
        this.sequence = ref;
        this.refLen = this.sequence.length();

        if (circular)
        {
            // A circular reference is doubled so that matches spanning the origin are found.
            // refLen keeps the real length, and hits starting at or after refLen are dropped as
            // repeats.
            this.sequence = this.sequence + this.sequence;
        }

        // All cached strands and translations are discarded so that none of them describe the old
        // reference.
        aSequence = null;

        AAFrame1S = null;
        AAFrame2S = null;
        AAFrame3S = null;

        AAFrame1AS = null;
        AAFrame2AS = null;
        AAFrame3AS = null;
    }

    /**
     * finds the matches for the given DNA degenerate sequence
     *
     * @param qry The degenerate sequence to search for
     * @param sense true to find sense strand matches
     * @param aSense true to find anti-sense strand matches
     * @return the Locations of the matched sequences
     */
    public Locus[] findDNASequence(String qry, final boolean sense, final boolean aSense)
    {
        Matcher matcher;
        int start, stop;

        if (sequence == null)
        {
            return null;
        }
        ExtensibleArray<Locus> results = new ExtensibleArray<Locus>(Locus.class);
        qry = qry.toUpperCase();

        // Leading and trailing '-' characters are trimmed from the query before it is converted to
        // a regex.
        while ((qry.length() > 0) && (qry.startsWith("-")))
        {
            qry = qry.substring(1);
        }
        while (qry.endsWith("-"))
        {
            qry = qry.substring(0, qry.length() - 1);
        }

        String regexQry = DNA.DNAtoRegex(qry);
        Pattern patternDNA = Pattern.compile(regexQry, Pattern.CASE_INSENSITIVE);

        if (sense)
        {
            matcher = patternDNA.matcher(sequence);
            // The loop ends at the first hit starting at or beyond refLen, which limits a doubled
            // sequence to one copy.
            while ((matcher.find()) && (matcher.start() < refLen))
            {
                // Positions are 1-based and inclusive. A match with start 0 and end 5 becomes
                // 1..5.
                start = matcher.start() + 1;
                stop = matcher.end();
                results.append(new Locus(start, stop, false, refLen));
            }
        }

        if (aSense)
        {
            if (aSequence == null)
            {
                aSequence = DNA.getAntisense(sequence);
            }
            matcher = patternDNA.matcher(aSequence);
            while ((matcher.find()) && (matcher.start() < refLen))
            {
                // These positions mirror the antisense match back onto the sense strand using the
                // full searched length. For example, with length 10, a match at 2..5 gives start 8
                // and stop 6, so the Locus is 6..8.
                start = sequence.length() - matcher.start();
                stop = sequence.length() - matcher.end() + 1;
                results.append(new Locus(stop, start, true, refLen));
            }
        }

        return results.toArray();
    }

    /**
     * finds the matches for the given AA degenerate sequence
     *          uses the Standard CodonTable for the translation of the parent DNA
     *
     * @param qry The protein sequence to search for normally in Single Letter code (P V A Y...)
     * @param sense true to find sense strand matches
     * @param aSense true to find anti-sense strand matches
     * @return the Locations of the matched sequences
     */
    public Locus[] findAASequence(final String qry, final boolean sense, final boolean aSense)
    {
        if (this.table == null)
        {
            this.table = new CodonTable();
        }

        return findAASequence(qry, sense, aSense, this.table);
    }

    /**
     * finds the matches for the given AA degenerate sequence
     *
     * @param qry The protein sequence to search for normally in Single Letter code (P V A Y...)
     * @param sense true to find sense strand matches
     * @param aSense true to find anti-sense strand matches
     * @param table the codon table to use for the translation
     * @return the Locations of the matched sequences
     */
    public Locus[] findAASequence(String qry, final boolean sense, final boolean aSense, final CodonTable table)
    {
        Matcher searchAA;
        int start, stop, maxAA;

        if (sequence == null)
        {
            return null;
        }
        ExtensibleArray<Locus> results = new ExtensibleArray<Locus>(Locus.class);
        qry = qry.toUpperCase();

        while (qry.endsWith("-"))
        {
            qry = qry.substring(0, qry.length() - 1);
        }

        // The translations are cached once built, and are rebuilt when a different table is
        // given.
        if (table != aaTable)
        {
            AAFrame1S = null;
            AAFrame1AS = null;
            aaTable = table;
        }
        if ((sense) && (AAFrame1S == null))
        {
            AAFrame1S = table.translate(sequence, 1, CodonTable.LetterCode.e1_Letter_Code);
            AAFrame2S = table.translate(sequence, 2, CodonTable.LetterCode.e1_Letter_Code);
            AAFrame3S = table.translate(sequence, 3, CodonTable.LetterCode.e1_Letter_Code);
        }

        if ((aSense) && (AAFrame1AS == null))
        {
            if (aSequence == null)
            {
                aSequence = DNA.getAntisense(sequence);
            }
            AAFrame1AS = table.translate(aSequence, 1, CodonTable.LetterCode.e1_Letter_Code);
            AAFrame2AS = table.translate(aSequence, 2, CodonTable.LetterCode.e1_Letter_Code);
            AAFrame3AS = table.translate(aSequence, 3, CodonTable.LetterCode.e1_Letter_Code);
        }

        // maxAA is the number of whole codons in the real reference. Hits starting past it come
        // from the doubled copy.
        maxAA = refLen / 3;

        Pattern patternAA = Pattern.compile(CodonTable.AAtoRegex(qry), Pattern.CASE_INSENSITIVE);
        if (sense)
        {
            searchAA = patternAA.matcher(AAFrame1S);
            while (searchAA.find() && (searchAA.start() < maxAA))
            {
                // In frame 1, amino acid index i covers bases 3i+1..3i+3. A match from 0 to 2
                // spans bases 1..6. Frames 2 and 3 shift this by +1 and +2.
                start = searchAA.start() * 3 + 1;
                stop = searchAA.end() * 3;
                results.append(new Locus(start, stop, false, refLen));
            }

            searchAA = patternAA.matcher(AAFrame2S);
            while (searchAA.find() && (searchAA.start() < maxAA))
            {
                start = searchAA.start() * 3 + 2;
                stop = searchAA.end() * 3 + 1;
                results.append(new Locus(start, stop, false, refLen));
            }

            searchAA = patternAA.matcher(AAFrame3S);
            while (searchAA.find() && (searchAA.start() < maxAA))
            {
                start = searchAA.start() * 3 + 3;
                stop = searchAA.end() * 3 + 2;
                results.append(new Locus(start, stop, false, refLen));
            }
        }

        if (aSense)
        {
            searchAA = patternAA.matcher(AAFrame1AS);
            while (searchAA.find() && (searchAA.start() < maxAA))
            {
                // The antisense frame index is mapped back from the end. With refLen 30, a frame-1
                // match from 0 to 2 gives stop 30 and start 25.
                stop = (refLen - (searchAA.start() * 3 + 1)) + 1;
                start = (refLen - (searchAA.end() * 3)) + 1;
                // The start is wrapped by refLen when the match runs across the origin of a
                // doubled sequence.
                if (start < 1)
                {
                    start += refLen;
                }
                results.append(new Locus(start, stop, true, refLen));
            }

            searchAA = patternAA.matcher(AAFrame2AS);
            while (searchAA.find() && (searchAA.start() < maxAA))
            {
                stop = (refLen - (searchAA.start() * 3 + 2)) + 1;
                start = (refLen - (searchAA.end() * 3 + 1)) + 1;
                if (start < 1)
                {
                    start += refLen;
                }
                results.append(new Locus(start, stop, true, refLen));
            }

            searchAA = patternAA.matcher(AAFrame3AS);
            while (searchAA.find() && (searchAA.start() < maxAA))
            {
                stop = (refLen - (searchAA.start() * 3 + 3)) + 1;
                start = (refLen - (searchAA.end() * 3 + 2)) + 1;
                if (start < 1)
                {
                    start += refLen;
                }
                results.append(new Locus(start, stop, true, refLen));
            }
        }
        return results.toArray();
    }
}
