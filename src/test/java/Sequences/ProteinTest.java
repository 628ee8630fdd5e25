package Sequences;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ProteinTest {

    @Test
    void molecularWeightAddsResiduesAndWaterInHundredsOfDaltons() {
        // Five glutamines of 128.13 and one water of 18.015, with other letters left out.
        assertEquals(6.58665, Protein.getMwt("QQ-Q1QQ"), 1e-4);
    }
}
