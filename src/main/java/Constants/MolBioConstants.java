/*
 * Fixed integer indexes that pick a codon table by organism or genetic code. They are plain
 * constants with no behaviour of their own; code that stores or compares these numbers depends on
 * each value staying bound to the same organism.
 */
package Constants;

/**
 * Organism indexes of the codon tables (SolviLia.CodonTable). The editors implement this
 * interface so that their organism property can name these values.
 */
public interface MolBioConstants
{
    /**
     * The values run from 0 to 20 with no gaps and no repeats, so each number names exactly one
     * table.
     */
    public static final int HUMAN = 0;
    public static final int RAT = 1;
    public static final int MOUSE = 2;
    public static final int E_COLI = 3;
    public static final int S_CEREVISIAE = 4;
    public static final int PAN_TROGLODYTES_TROGLODYTES = 5;
    public static final int ARABIDOPSIS_THALIANA = 6;
    public static final int VERTEBRATE_MITOCHONDRIA = 7;
    public static final int INVERTEBRATE_MITOCHONDRIA = 8;
    public static final int EUBACTERIAL = 9;
    public static final int STANDARD = 10;
    public static final int YEAST = 11;
    public static final int CAENORHABDITIS_ELEGANS = 12;
    public static final int DROSOPHILA_MELANOGASTER = 13;
    public static final int INSECT = 14;
    public static final int PIG = 15;
    public static final int STREPTOMYCES = 16;
    public static final int PICHIA_PASTORIS = 17;
    public static final int CHINESE_HAMSTER = 18;
    public static final int NICOTIANA_TABACUM = 19;
    public static final int ZEAMAYS = 20;
}
