package AldeTor;

import Sequences.DNA;

/**
 * Melting temperature of an oligo paired with its full complement.
 */
public class TmCalculator
{
    /**
     * Nearest neighbour method with the unified parameters of SantaLucia (1998, PNAS 95:1460),
     * his salt correction of the entropy, 50 mM Na+ and 50 nM oligo.
     */
    public static final int NEAREST_NEIGHBOUR = 0;

    /** monovalent cation concentration, mol/l */
    static final double SALT_CONC = 0.05;
    /** oligo strand concentration, mol/l */
    static final double OLIGO_CONC = 50e-9;
    /** gas constant, cal/(K mol) */
    static final double R = 1.987;

    /**
     * The order of BASES sets the table index. Any other character gives -1 and is skipped below.
     */
    static final String BASES = "ACGT";
    /** enthalpy of each stack (kcal/mol), indexed by 4 * first base + second base, ACGT order */
    static final double[] STACK_DH = {
        -7.9, -8.4, -7.8, -7.2,     // AA AC AG AT
        -8.5, -8.0, -10.6, -7.8,    // CA CC CG CT
        -8.2, -9.8, -8.0, -8.4,     // GA GC GG GT
        -7.2, -8.2, -8.5, -7.9};    // TA TC TG TT
    /** entropy of each stack (cal/(K mol)), indexed like STACK_DH */
    static final double[] STACK_DS = {
        -22.2, -22.4, -21.0, -20.4,
        -22.7, -19.9, -27.2, -21.0,
        -22.2, -24.4, -19.9, -22.4,
        -21.3, -22.2, -22.7, -22.2};
    /** initiation with a terminal G.C pair, and with a terminal A.T pair */
    static final double INIT_GC_DH = 0.1, INIT_GC_DS = -2.8;
    static final double INIT_AT_DH = 2.3, INIT_AT_DS = 4.1;
    /** symmetry correction of a self-complementary oligo */
    static final double SYMMETRY_DS = -1.4;

    /**
     * Only NEAREST_NEIGHBOUR (0) is accepted.
     */
    public static boolean isTypeValid(int type)
    {
        return type == NEAREST_NEIGHBOUR;
    }

    /**
     * Returns the melting temperature in degrees C, to one decimal. Case is ignored; a stack with
     * a base other than A, C, G or T adds nothing.
     *
     * @param seq the oligo
     * @param type the method, see isTypeValid
     */
    public static double getTm(String seq, int type)
    {
        String oligo = seq.toUpperCase();
        double dH = 0, dS = 0;

        // A sequence of n bases gives n - 1 stacks. For example, "ACG" adds AC and CG, so dH is
        // -8.4 + -10.6 = -19.0 kcal/mol.
        for (int x = 0; x < oligo.length() - 1; x++)
        {
            int first = BASES.indexOf(oligo.charAt(x));
            int second = BASES.indexOf(oligo.charAt(x + 1));
            if (first >= 0 && second >= 0)
            {
                // For example, CG is 1 * 4 + 2 = 6, the -10.6 entry.
                dH += STACK_DH[first * 4 + second];
                dS += STACK_DS[first * 4 + second];
            }
        }
        // Each end adds one initiation term. A base other than G or C counts as A.T, a one-base
        // oligo counts twice, and an empty one throws.
        for (char end : new char[]{oligo.charAt(0), oligo.charAt(oligo.length() - 1)})
        {
            if (end == 'G' || end == 'C')
            {
                dH += INIT_GC_DH;
                dS += INIT_GC_DS;
            }
            else
            {
                dH += INIT_AT_DH;
                dS += INIT_AT_DS;
            }
        }
        // Salt correction: 0.368 per phosphate of one strand (length - 1) times ln [Na+].
        dS += 0.368 * (oligo.length() - 1) * Math.log(SALT_CONC);

        // A self-complementary oligo pairs with itself, so its whole concentration counts;
        // otherwise a quarter of the total strand concentration.
        double conc = OLIGO_CONC / 4;
        // An oligo equal to its antisense is self-complementary.
        if (oligo.equals(DNA.getAntisense(oligo)))
        {
            dS += SYMMETRY_DS;
            conc = OLIGO_CONC;
        }
        // dH is converted from kcal to cal to match dS, and subtracting 273.15 turns kelvin into
        // degrees C.
        double tm = dH * 1000 / (dS + R * Math.log(conc)) - 273.15;
        // Rounds to one decimal, so 61.847 gives 61.8.
        return Math.round(tm * 10) / 10.0;
    }
}
