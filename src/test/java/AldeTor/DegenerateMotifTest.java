/*
 * Checks motif searches on a 30-base circular reference with copies on both strands and one
 * spanning the origin. DegenerateFinder is tested on DNA and amino-acid queries, and
 * DNAGappedFinder on a circular and a linear reading. Matches are compared as sorted GenBank
 * location strings, so the order in which a finder reports them does not matter.
 */
package AldeTor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import RenreVex.Locus;

import org.junit.jupiter.api.Test;

/** DegenerateFinder and DNAGappedFinder on a circular sequence of 30 bp. */
class DegenerateMotifTest {

    // ATGCRA on the sense strand at 5..10 and across the origin at 28..3; its reverse
    // complement, TCGCAT (ATGCGA on the antisense strand), at 15..20.
    private static final String REFERENCE = "CGA" + "C" + "ATGCAA" + "CCCC" + "TCGCAT" + "CCCCCCC" + "ATG";

    /**
     * Sorting makes the expected arrays independent of report order; "28..3" sorts before "5..10"
     * because the comparison is by character.
     */
    private static String[] describe(Locus[] loci) {
        return Arrays.stream(loci).map(Locus::toGBString).sorted().toArray(String[]::new);
    }

    @Test
    void degenerateFinderFindsBothStrandsAcrossTheOrigin() {
        DegenerateFinder finder = new DegenerateFinder(REFERENCE, true);
        // Lower case and flanking dashes in the query still find all three copies, including 28..3
        // across the origin.
        assertArrayEquals(new String[] {"28..3", "5..10", "complement(15..20)"},
                describe(finder.findDNASequence("-atgcra-", true, true)));
        // With the second flag false only the antisense copy at 15..20 remains.
        assertArrayEquals(new String[] {"complement(15..20)"},
                describe(finder.findDNASequence("ATGCRA", false, true)));
    }

    @Test
    void aminoAcidFinderFindsAntisenseMatchesAcrossTheOriginInEachFrame() {
        DegenerateFinder finder = new DegenerateFinder(REFERENCE, true);
        // Each query lands in a different antisense frame, and two of them, 28..3 and 30..5, run
        // across the origin.
        assertArrayEquals(new String[] {"complement(28..3)"}, describe(finder.findAASequence("SH", false, true)));
        assertArrayEquals(new String[] {"complement(30..5)"}, describe(finder.findAASequence("CR", false, true)));
        assertArrayEquals(new String[] {"complement(29..4)", "complement(6..11)"},
                describe(finder.findAASequence("VA", false, true)));
    }

    @Test
    void gappedFinderFindsBothStrandsAcrossTheOrigin() {
        // The reference is given in lower case here, while the query stays upper case.
        DNAGappedFinder finder = new DNAGappedFinder(REFERENCE.toLowerCase(), true);
        assertTrue(finder.find("ATG-RA", true, true));
        assertArrayEquals(new String[] {"28..3", "5..10", "complement(15..20)"}, describe(finder.getMatches()));

        // Read as linear with the third flag false, only the sense copy at 5..10 is reported.
        DNAGappedFinder linear = new DNAGappedFinder(REFERENCE, false);
        assertTrue(linear.find("ATG-RA", true, false));
        assertArrayEquals(new String[] {"5..10"}, describe(linear.getMatches()));
        // Y means C or T, but every copy has A or G in the fifth place, so nothing matches.
        assertFalse(linear.find("ATG-YA", true, true));
    }
}
