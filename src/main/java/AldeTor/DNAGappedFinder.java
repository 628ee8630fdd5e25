package AldeTor;

import AbstractClasses.AbstractGappedFinder;

import RenreVex.Locus;

import Sequences.DNA;

/**
 * Class designed to search for gapped matches of DNA sub-sequences against a parent DNA sequence
 */
public class DNAGappedFinder extends AbstractGappedFinder
{
    /** the Antisense version of the DNA to search */
    String aSequence = null;

    /**
     * the default constructor
     */
    public DNAGappedFinder()
    {
    }

    /**
     * the full constructor - tells search routines where to find the reference sequence
     *
     * @param sequence the reference DNA
     */
    public DNAGappedFinder(String sequence)
    {
        this(sequence, false);
    }

    /**
     * the full constructor - tells search routines where to find the reference sequence
     *
     * @param sequence the reference DNA
     * @param circular if the reference sequence is circular, set to true
     */
    public DNAGappedFinder(String sequence, boolean circular)
    {
        this(sequence, circular, false);
    }

    /**
     * the full constructor - tells search routines where to find the reference DNA
     *
     * @param sequence the reference DNA
     * @param circular if the reference sequence is circular, set to true
     * @param caseSensitive if the sequence is as sensitive to case
     */
    public DNAGappedFinder(String sequence, boolean circular, boolean caseSensitive)
    {
        super(sequence, circular, caseSensitive);
    }


    /**
     * tries to locate the qry as long as it is degenerate on the required strands
     *
     * @param qry the query sequence
     * @param searchSense set to true to search the strand for sense matches
     * @param searchAntisense set to true to search the strand for antisense matches
     * @return true if qry was found on one of the required strands
     */
    @Override
    public boolean find(String qry, boolean searchSense, boolean searchAntisense)
    {
        // Results from the previous query are cleared on every call. With both flags false, the
        // method returns false and leaves the matches empty.
        matches.clear();

        if (!searchSense && !searchAntisense)
        {
            return false;
        }

        if (searchSense)
        {
            Locus[] senseResults = findOnStrand(sequence, qry);
            if (senseResults != null)
            {
                matches.append(senseResults);
            }
        }

        if (searchAntisense)
        {
            // The antisense strand is built once on first use and reused by later calls.
            if (aSequence == null)
            {
                aSequence = DNA.getAntisense(sequence);
            }

            Locus[] aSenseResults = findOnStrand(aSequence, qry);
            if (aSenseResults != null)
            {
                for (Locus locus : aSenseResults)
                {
                    // Hits found on the reversed strand are converted back to sense-strand
                    // coordinates against searchLimit.
                    locus.antisense(searchLimit);
                }
                matches.append(aSenseResults);
            }
        }
        // The return value is true if either strand produced at least one hit.
        return !matches.isEmpty();
    }

    /**
     * converts the DNA query to a regex representation of the sequence
     *
     * @param qry the degenerate Query sequence
     * @return the queries regex form
     */
    @Override
    public String stringToDegenerate(String qry)
    {
        return DNA.DNAtoRegex(qry);
    }
}
