package BrivaTec;

import Sequences.DNA;
import SolviLia.AminoAcid;

/**
 * One base of a DNASequenceDocument: the base, its complement (shown in the antisense row) and the
 * amino acid of the codon that starts at it (null for the last two bases). An empty cell has
 * base 0.
 */
public class Base
{
    /* The IUPAC DNA codes */
    private static final String CODES = "ACGTRYKMSWBDHVNacgtrykmswbdhvn";

    public char base = 0;
    public char aBase = 0;
    public AminoAcid AA;

    public Base()
    {
    }

    public Base(char base)
    {
        setBase(base);
    }

    public void setBase(char base)
    {
        this.base = base;
        // Every change of base goes through here, so aBase is always recomputed from the new base.
        this.aBase = DNA.complement(base);
    }

    /* Turns the base into its complement */
    public void complement()
    {
        // Swapping keeps base and aBase each other's complement without a new lookup; AA is left
        // as it was.
        char tmp = base;
        base = aBase;
        aBase = tmp;
    }

    /* Returns true if the base changed */
    public boolean uppercase()
    {
        char upper = Character.toUpperCase(base);
        if (upper == base)
            return false;
        // Goes through setBase so that aBase is turned to upper case along with base.
        setBase(upper);
        return true;
    }

    /* Returns true if the base changed */
    public boolean lowercase()
    {
        char lower = Character.toLowerCase(base);
        if (lower == base)
            return false;
        setBase(lower);
        return true;
    }

    public static boolean isCharValid(char chr)
    {
        return CODES.indexOf(chr) > -1;
    }

    /**
     * The valid characters as bases, skipping the others; null when none is valid.
     */
    public static Base[] toBaseArray(char[] chars)
    {
        // The first pass counts, so the result has exactly one slot per valid character.
        int count = 0;
        for (char chr : chars)
            if (isCharValid(chr)) count++;
        if (count == 0)
            return null;
        Base[] bases = new Base[count];
        int index = 0;
        for (char chr : chars)
            if (isCharValid(chr)) bases[index++] = new Base(chr);
        return bases;
    }
}
