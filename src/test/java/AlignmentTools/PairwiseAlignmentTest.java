package AlignmentTools;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PairwiseAlignmentTest {

    private static final String REF = "GATTACAGGCTCCATGAACGTTAGCCTAGTCAAGTCCTGA";

    @Test
    void readWithMismatchAndInsertionInsideTheReference() {
        // bases 11-30 of REF, with T->C at base 15 and a G inserted after base 22
        final String read = "TCCACGAACGTTGAGCCTAGT";
        PairwiseAlignment.align(read, REF, 1, 1, 2, 0, 0, false);
        // With free end gaps the score is the matches less the mismatch and the gap: 19 - 1 - 2 =
        // 16.
        assertEquals("GATTACAGGCTCCATGAACGTT-AGCCTAGTCAAGTCCTGA", PairwiseAlignment.getAlignedReference());
        assertEquals("----------TCCACGAACGTTGAGCCTAGT----------", PairwiseAlignment.getAlignedQuery());
        // 19 matches, one mismatch, one internal gap; the end gaps are free
        assertEquals(16, PairwiseAlignment.getScore());

        // the same rows when each end gap costs 1
        PairwiseAlignment.align(read, REF, 1, 1, 2, 1, 1, false);
        assertEquals("GATTACAGGCTCCATGAACGTT-AGCCTAGTCAAGTCCTGA", PairwiseAlignment.getAlignedReference());
        assertEquals("----------TCCACGAACGTTGAGCCTAGT----------", PairwiseAlignment.getAlignedQuery());
        // The same rows now pay for ten leading and ten trailing end gaps, at 1 each.
        assertEquals(16 - 10 - 10, PairwiseAlignment.getScore());
    }

    @Test
    void readRunningPastTheReferenceEnd() {
        // the last 10 bases of REF, then 5 bases that are not in it
        PairwiseAlignment.align("CAAGTCCTGAGGCAT", REF, 1, 1, 2, 0, 0, false);
        // The five extra bases face gaps appended to the reference; the ten matches score 10.
        assertEquals(REF + "-----", PairwiseAlignment.getAlignedReference());
        assertEquals("------------------------------CAAGTCCTGAGGCAT", PairwiseAlignment.getAlignedQuery());
        assertEquals(10, PairwiseAlignment.getScore());
    }
}
