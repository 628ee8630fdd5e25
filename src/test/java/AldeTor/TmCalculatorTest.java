package AldeTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TmCalculatorTest {

    /**
     * The figures of primer3's oligotm for SantaLucia 1998 with his salt correction, at 50 mM Na+
     * and 50 nM oligo (oligotm -tp 1 -sc 1 -mv 50 -dv 0 -n 0 -d 50).
     */
    @Test
    void nearestNeighbourTmOfKnownOligos() {
        // Every figure below uses type 0 and must lie within 0.05 degrees of the oligotm figure.
        assertTrue(TmCalculator.isTypeValid(0));
        // M13 reverse primer, in either case
        assertEquals(54.84, TmCalculator.getTm("AGCGGATAACAATTTCACACAGGA", 0), 0.05);
        assertEquals(54.84, TmCalculator.getTm("agcggataacaatttcacacagga", 0), 0.05);
        // self-complementary
        assertEquals(41.63, TmCalculator.getTm("GCGCATGCGC", 0), 0.05);
    }
}
