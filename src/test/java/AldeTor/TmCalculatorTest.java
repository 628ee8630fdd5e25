package AldeTor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class TmCalculatorTest {

    /** SantaLucia (1998) unified nearest neighbour parameters: pair, dH (kcal/mol), dS (cal/K mol) */
    private static final String[] PUBLISHED = {
        "AA/TT -7.9 -22.2", "AT/TA -7.2 -20.4", "TA/AT -7.2 -21.3", "CA/GT -8.5 -22.7",
        "GT/CA -8.4 -22.4", "CT/GA -7.8 -21.0", "GA/CT -8.2 -22.2", "CG/GC -10.6 -27.2",
        "GC/CG -9.8 -24.4", "GG/CC -8.0 -19.9"};

    /** Tm at 50 mM Na+ and 50 nM oligo, worked out from the published table. */
    private static double expectedTm(String oligo) {
        HashMap<String, double[]> stacks = new HashMap<>();
        for (String row : PUBLISHED) {
            String[] f = row.split(" ");
            double[] values = {Double.parseDouble(f[1]), Double.parseDouble(f[2])};
            stacks.put(f[0].substring(0, 2), values);
            // the same stack read on the other strand: 5'-XY-3'/3'-X'Y'-5' is 5'-Y'X'-3'
            stacks.put(new StringBuilder(f[0].substring(3)).reverse().toString(), values);
        }
        double dH = 0, dS = 0;
        for (int i = 0; i + 1 < oligo.length(); i++) {
            double[] stack = stacks.get(oligo.substring(i, i + 2));
            dH += stack[0];
            dS += stack[1];
        }
        for (char end : new char[] {oligo.charAt(0), oligo.charAt(oligo.length() - 1)}) {
            boolean gc = end == 'G' || end == 'C';
            dH += gc ? 0.1 : 2.3;
            dS += gc ? -2.8 : 4.1;
        }
        dS += 0.368 * (oligo.length() - 1) * Math.log(0.05);
        boolean selfComplementary = oligo.equals(Sequences.DNA.getAntisense(oligo));
        if (selfComplementary) {
            dS -= 1.4;
        }
        double conc = selfComplementary ? 50e-9 : 50e-9 / 4;
        return dH * 1000 / (dS + 1.987 * Math.log(conc)) - 273.15;
    }

    @Test
    void nearestNeighbourTmOfKnownOligos() {
        assertTrue(TmCalculator.isTypeValid(0));
        // M13 reverse primer; primer3's oligotm (SantaLucia 1998, same conditions) gives 54.84
        String m13rev = "AGCGGATAACAATTTCACACAGGA";
        assertEquals(expectedTm(m13rev), TmCalculator.getTm(m13rev, 0), 0.05);
        assertEquals(54.8, TmCalculator.getTm(m13rev.toLowerCase(), 0), 1e-9);
        // self-complementary; oligotm gives 41.63
        assertEquals(expectedTm("GCGCATGCGC"), TmCalculator.getTm("GCGCATGCGC", 0), 0.05);
    }
}
