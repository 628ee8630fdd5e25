package SolviLia;

import java.awt.Color;

/**
 * One amino acid (or the stop, '*', or the unknown residue, 'X') as a codon table gives it.
 * A codon table shares one object per residue, so a colour set here shows on every codon that
 * codes for it.
 */
public class AminoAcid {

    /** One-letter codes of the residues a codon can be set to, parallel to Abbr3. */
    public static char[] Abbr1 = {'A', 'R', 'N', 'D', 'C', 'Q', 'E', 'G', 'H', 'I',
        'L', 'K', 'M', 'F', 'P', 'S', 'T', 'W', 'Y', 'V', '*'};
    /** Three-letter codes, parallel to Abbr1. */
    public static String[] Abbr3 = {"Ala", "Arg", "Asn", "Asp", "Cys", "Gln", "Glu", "Gly", "His", "Ile",
        "Leu", "Lys", "Met", "Phe", "Pro", "Ser", "Thr", "Trp", "Tyr", "Val", "Ter"};

    public char abbr1;
    String abbr3;
    /** Background colour of the residue's codons; null leaves them uncoloured. */
    public Color color = null;

    AminoAcid(char abbr1, String abbr3) {
        this.abbr1 = abbr1;
        this.abbr3 = abbr3;
    }

    public char getAbbr1() {
        return abbr1;
    }

    public String getAbbr3() {
        return abbr3;
    }

    /**
     * Turns a degenerate protein query into a regular expression. X and '-' (a gap) stand for any
     * residue, B for D or N, Z for E or Q and J for I or L.
     */
    public static String AAtoRegex(String aa) {
        StringBuilder regex = new StringBuilder();
        for (int x = 0; x < aa.length(); x++) {
            char chr = aa.charAt(x);
            // Codes are matched in either case but expand to upper case classes, while other
            // letters keep their own case.
            switch (Character.toUpperCase(chr)) {
                case 'X':
                case '-':
                    // '.' matches any one character, so a gap or X also matches a stop.
                    regex.append('.');
                    break;
                case 'B':
                    regex.append("[DN]");
                    break;
                case 'Z':
                    regex.append("[EQ]");
                    break;
                case 'J':
                    regex.append("[IL]");
                    break;
                default:
                    // Letters and digits are copied as they are; escaping them could make a regex
                    // escape such as \d.
                    if (Character.isLetterOrDigit(chr)) {
                        regex.append(chr);
                    } else {
                        // Other characters are taken literally, e.g. '*' for a stop becomes \*.
                        regex.append('\\').append(chr);
                    }
            }
        }
        return regex.toString();
    }
}
