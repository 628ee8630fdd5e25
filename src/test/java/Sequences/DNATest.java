/*
 * Tests how DNA parses GenBank ORIGIN text, formats it back into numbered rows, complements it and
 * reads subranges.
 */
package Sequences;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DNATest {

    @Test
    void filtersGenBankOriginAndFormatsItBack() {
        String origin = "        1 acgtnnacgt rykmswbdhv acgt\n       61 GATC\n";
        DNA dna = new DNA(origin);
        assertEquals("acgtnnacgtrykmswbdhvacgtGATC", dna.getSequence());
        assertEquals("ACGT", DNA.filterSequence("A-C G*T1"));

        String seq = "acgtacgtac".repeat(13);
        // Groups of 10, six to a row, start rows at 1, 61 and 121, so 130 bases end with a single
        // group.
        String formatted = DNA.getFormattedSequence(seq, 10);
        assertTrue(formatted.startsWith("        1 acgtacgtac acgtacgtac"));
        assertTrue(formatted.contains("\n       61 acgtacgtac"));
        assertTrue(formatted.endsWith("\n      121 acgtacgtac\n"));
        assertEquals(seq, new DNA(formatted).getSequence());
    }

    @Test
    void reverseComplementKeepsIupacCodesAndCase() {
        // Reversed, then each letter complemented with its case kept: R and Y swap, K and M, B and
        // V, D and H, while S, W and N stay.
        assertEquals("nBDHVWSKMRYacgtAACGTT", DNA.getAntisense("AACGTTacgtRYKMSWBDHVn"));

        char[] bases = "AACGN".toCharArray();
        // Works in place and reverses too: AACGN complements to TTGCN, read backwards NCGTT.
        DNA.complementSequenceArray(bases);
        assertEquals("NCGTT", String.valueOf(bases));

        DNA dna = new DNA("AAACCCGGGT");
        assertEquals("CCGG", dna.getSequence(5, 8, false));
        assertEquals("CCGG", dna.getSequence(5, 8, true));
        // With a start past the end the read wraps: bases 10, 1 and 2 give TAA, and true gives its
        // reverse complement TTA.
        assertEquals("TAA", dna.getSequence(10, 2, false));
        assertEquals("TTA", dna.getSequence(10, 2, true));
    }
}
