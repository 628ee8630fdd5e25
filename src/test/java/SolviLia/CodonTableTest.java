/*
 * Tests CodonTable's three-frame translation under more than one genetic code, back-translation to
 * an organism's chosen codons, and its organism index and codon usage lookups.
 */
package SolviLia;

import static org.junit.jupiter.api.Assertions.*;

import Constants.MolBioConstants;

import org.junit.jupiter.api.Test;

class CodonTableTest {

    private static final CodonTable.LetterCode ONE_LETTER = CodonTable.LetterCode.e1_Letter_Code;

    @Test
    void translatesThreeFramesAndBackTranslates() {
        CodonTable table = new CodonTable();
        assertEquals("STANDARD", table.getOrganismName());
        String dna = "ATGGCTTGGTAACGN";
        // Frame 1 reads ATG GCT TGG TAA CGN: the stop gives * and the codon holding N gives X.
        assertEquals("MAW*X", table.translate(dna, 1, ONE_LETTER));
        // Frame 2 reads TGG CTT GGT AAC and drops the two leftover bases.
        assertEquals("WLGN", table.translate(dna, 2, ONE_LETTER));
        // Frame 3 reads GGC TTG GTA ACG, here from lower-case input.
        assertEquals("GLVT", table.translate(dna.toLowerCase(), 3, ONE_LETTER));

        table.setOrganism(MolBioConstants.VERTEBRATE_MITOCHONDRIA);
        // In this code TGA reads as W, AGA as a stop and ATA as M.
        assertEquals("W*M", table.translate("TGAAGAATA", 1, ONE_LETTER));

        table.setOrganism("human");
        String protein = "MAKWLR*";
        // Case is ignored and the space and digits dropped; each residue gets one codon, and *
        // becomes TGA.
        String back = table.AA_To_DNA(protein.toLowerCase() + " 12");
        assertEquals("ATGGCCAAGTGGCTGCGGTGA", back);
        assertEquals(protein, table.translate(back, 1, ONE_LETTER));
        // U is read as T and case is ignored, so both calls return the same object.
        assertSame(table.translateCodonX('C', 'T', 'G'), table.translateCodonX('c', 't', 'u'));
        assertEquals("Leu", table.translateCodonX('C', 'T', 'G').getAbbr3());
    }

    @Test
    void organismsRoundTripAndCarryTheirCodonUsage() {
        CodonTable table = new CodonTable();
        for (int index = 0; index <= MolBioConstants.ZEAMAYS; index++) {
            table.setOrganism(index);
            assertEquals(index, CodonTable.getOrganismIndex(table.getOrganismName()));
            assertEquals(index, table.getOrganismIndex());
        }

        // EMBOSS Eecoli.cut gives CTG a fraction of 0.496 of the leucine codons
        table.setOrganism(MolBioConstants.E_COLI);
        assertEquals("CTG", table.getHighestCodon('L'));
        assertEquals(49.6, table.getCodonFrequency("CTG"), 1e-9);
        assertArrayEquals(new String[] {"TTA", "TTG", "CTT", "CTC", "CTA", "CTG"}, table.getCodonsForAA('l'));
        // A letter with no codons gives an empty string.
        assertEquals("", table.getHighestCodon('X'));

        // the yeast mitochondrial code reads CTN as threonine
        table.setOrganism("YEAST");
        // Four ACN codons plus the four CTN codons make 8.
        assertEquals(8, table.getCodonsForAA('T').length);
    }
}
