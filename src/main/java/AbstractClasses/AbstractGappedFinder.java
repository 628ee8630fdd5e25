package AbstractClasses;

import BrivaTec.ExtensibleArray;

import RenreVex.Locus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the finders that search a sequence for a degenerate, gapped query. A subclass turns
 * the query into a regular expression and searches the strands it builds from the sequence.
 */
public abstract class AbstractGappedFinder
{
    /** the matches of the last search */
    protected ExtensibleArray<Locus> matches = new ExtensibleArray<Locus>(Locus.class);
    /** the sequence searched; doubled when circular so that matches can span the origin */
    protected String sequence = null;
    /** only matches starting before this position are kept, and loci wrap at it */
    protected int searchLimit = 0;
    protected boolean isCircular = false;
    protected boolean isCaseSensitive = false;

    /**
     * the default constructor - the subclass sets the fields itself
     */
    public AbstractGappedFinder()
    {
    }

    /**
     * the full constructor
     *
     * @param sequence the sequence to search
     * @param circular if the sequence is circular, set to true
     * @param caseSensitive if the search is sensitive to case
     */
    public AbstractGappedFinder(String sequence, boolean circular, boolean caseSensitive)
    {
        isCircular = circular;
        isCaseSensitive = caseSensitive;
        // Taken before doubling, so it is the length of one copy: 100 for a 100-base circular
        // sequence searched as 200 characters.
        searchLimit = sequence.length();

        if (!caseSensitive)
        {
            sequence = sequence.toUpperCase();
        }
        // A match may start in the first copy and run into the second. Matches starting in the
        // second copy are cut off in findOnStrand.
        this.sequence = circular ? sequence + sequence : sequence;
    }

    /**
     * searches one strand for the query
     *
     * @param strand the strand to search
     * @param qry the degenerate query
     * @return the 1-based loci of the matches that start before searchLimit, wrapped at
     *         searchLimit (so a match across the origin has its stop before its start); null if
     *         there is none
     */
    protected Locus[] findOnStrand(String strand, String qry)
    {
        Pattern pattern = Pattern.compile(stringToDegenerate(qry), isCaseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(strand);
        ExtensibleArray<Locus> results = new ExtensibleArray<Locus>(Locus.class);

        // find resumes after the end of the previous match, so overlapping matches are not
        // reported. Starts rise in order, so the first match at or past searchLimit ends the loop.
        while (matcher.find() && matcher.start() < searchLimit)
        {
            // The start + 1 turns the 0-based start into a 1-based one. The exclusive 0-based end
            // equals the inclusive 1-based stop, so characters 0 to 2 give 1 to 3.
            results.append(new Locus(matcher.start() + 1, matcher.end(), false, searchLimit));
        }
        // No match gives null, not an empty array.
        return results.isEmpty() ? null : results.toArray();
    }

    /**
     * @return the matches of the last search
     */
    public Locus[] getMatches()
    {
        return matches.toArray();
    }

    /**
     * searches the sequence for the query and keeps the matches
     *
     * @param qry the query sequence
     * @param sense set to true to search the sense strand
     * @param antisense set to true to search the antisense strand
     * @return true if the query was found
     */
    public abstract boolean find(String qry, boolean sense, boolean antisense);

    /**
     * converts the query to a regular expression
     *
     * @param qry the degenerate query
     * @return the regular expression
     */
    public abstract String stringToDegenerate(String qry);
}
