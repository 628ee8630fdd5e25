package SolviLia;

/**
 * The amino acids of one codon table: one shared object per residue of AminoAcid.Abbr1, plus
 * 'X' for a codon that codes for nothing known.
 */
public class AminoAcids {

    /**
     * One slot per entry of Abbr1, filled in the constructor in the same order as Abbr1 and Abbr3.
     */
    private final AminoAcid[] aminoAcids = new AminoAcid[AminoAcid.Abbr1.length];
    private final AminoAcid unknown = new AminoAcid('X', "Xaa");

    public AminoAcids() {
        for (int x = 0; x < aminoAcids.length; x++) {
            aminoAcids[x] = new AminoAcid(AminoAcid.Abbr1[x], AminoAcid.Abbr3[x]);
        }
    }

    /** Returns the residue with this one-letter code, or X when there is none. */
    AminoAcid get(char abbr1) {
        // Upper-casing first means 'a' and 'A' return the same shared object; a call never creates
        // a new one.
        char upper = Character.toUpperCase(abbr1);
        for (AminoAcid aa : aminoAcids) {
            if (aa.abbr1 == upper) {
                return aa;
            }
        }
        return unknown;
    }
}
