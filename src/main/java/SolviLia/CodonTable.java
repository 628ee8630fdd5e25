package SolviLia;

import Constants.MolBioConstants;

import JalviNia.ProteinJalviNia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The genetic code and the codon usage of one organism. It translates DNA to protein and picks
 * codons for back-translation. The organisms are the indexes of MolBioConstants; their codon
 * usage is read from codon_usage.txt beside this class. An organism without usage figures gives
 * every codon a frequency of 0, and its first codon for each amino acid counts as the highest.
 */
public class CodonTable implements MolBioConstants {

    public enum LetterCode { e1_Letter_Code }

    /** Codon order of the genetic codes: first, second and third base each in the order TCAG. */
    private static final String BASES = "TCAG";

    // Genetic codes in the NCBI form, one amino acid per codon in TCAG order.
    /** NCBI table 1; table 11 (bacterial and plant plastid) codes for the same amino acids. */
    private static final String STANDARD_CODE = "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG";
    /** NCBI table 2 */
    private static final String VERTEBRATE_MITOCHONDRIAL_CODE = "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSS**VVVVAAAADDEEGGGG";
    /** NCBI table 3 */
    private static final String YEAST_MITOCHONDRIAL_CODE = "FFLLSSSSYY**CCWWTTTTPPPPHHQQRRRRIIMMTTTTNNKKSSRRVVVVAAAADDEEGGGG";
    /** NCBI table 5 */
    private static final String INVERTEBRATE_MITOCHONDRIAL_CODE = "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSSSSVVVVAAAADDEEGGGG";

    /** Organism names, indexed by the MolBioConstants values. */
    private static final String[] ORGANISMS = {"HUMAN", "RAT", "MOUSE", "E_COLI", "S_CEREVISIAE",
        "PAN_TROGLODYTES_TROGLODYTES", "ARABIDOPSIS_THALIANA", "VERTEBRATE_MITOCHONDRIA",
        "INVERTEBRATE_MITOCHONDRIA", "EUBACTERIAL", "STANDARD", "YEAST", "CAENORHABDITIS_ELEGANS",
        "DROSOPHILA_MELANOGASTER", "INSECT", "PIG", "STREPTOMYCES", "PICHIA_PASTORIS",
        "CHINESE_HAMSTER", "NICOTIANA_TABACUM", "ZEAMAYS"};

    /** Genetic code of each organism, indexed like ORGANISMS. */
    private static final String[] CODES = new String[ORGANISMS.length];

    static {
        // Every organism starts with the standard code, and only the three entries below replace
        // it. An organism needs a line here only if its code differs.
        Arrays.fill(CODES, STANDARD_CODE);
        CODES[VERTEBRATE_MITOCHONDRIA] = VERTEBRATE_MITOCHONDRIAL_CODE;
        CODES[INVERTEBRATE_MITOCHONDRIA] = INVERTEBRATE_MITOCHONDRIAL_CODE;
        CODES[YEAST] = YEAST_MITOCHONDRIAL_CODE;
    }

    /** Codon counts per organism name, read once from codon_usage.txt. */
    private static HashMap<String, long[]> usage = null;

    /**
     * organism, code and counts are always set together by setOrganism and belong to the same
     * index.
     */
    private int organism;
    private String code;
    private long[] counts;
    private final AminoAcids aminoAcids = new AminoAcids();

    /** The standard genetic code. */
    public CodonTable() {
        // code and counts are read by nearly every method, so the constructor has to set them.
        setOrganism(STANDARD);
    }

    public AminoAcids getAminoAcids() {
        return aminoAcids;
    }

    public String getOrganismName() {
        return ORGANISMS[organism];
    }

    public int getOrganismIndex() {
        return organism;
    }

    /** Returns the index of the named organism (as getOrganismName gives it), or -1. */
    public static int getOrganismIndex(String name) {
        for (int x = 0; x < ORGANISMS.length; x++) {
            // The name is trimmed and compared ignoring case, so " human" finds HUMAN. A null name
            // throws.
            if (ORGANISMS[x].equalsIgnoreCase(name.trim())) {
                return x;
            }
        }
        return -1;
    }

    /** An index that names no organism leaves the table as it is. */
    public void setOrganism(int index) {
        // With this guard, setOrganism(String) with an unknown name (index -1) changes nothing.
        if (index < 0 || index >= ORGANISMS.length) {
            return;
        }
        organism = index;
        code = CODES[index];
        // The first call reads codon_usage.txt. Later calls, for any table, use the same map.
        long[] orgCounts = getUsage().get(ORGANISMS[index]);
        // Zero counts give every frequency 0, and getHighestCodon then picks the first matching
        // codon in TCAG order.
        counts = orgCounts != null ? orgCounts : new long[64];
    }

    public void setOrganism(String name) {
        setOrganism(getOrganismIndex(name));
    }

    /** Strips everything that is not an amino acid or '*'. */
    public static String filterAA(String aa) {
        return aa.replaceAll(ProteinJalviNia.SEQUENCE_FILTER, "");
    }

    public static String AAtoRegex(String aa) {
        return AminoAcid.AAtoRegex(aa);
    }

    /** The codons for the amino acid in this organism's genetic code, in TCAG order. */
    public String[] getCodonsForAA(char aa) {
        char upper = Character.toUpperCase(aa);
        ArrayList<String> codons = new ArrayList<String>();
        // There are 64 = 4^3 codons, and index x is the codon that codonAt(x) builds.
        for (int x = 0; x < 64; x++) {
            if (code.charAt(x) == upper) {
                codons.add(codonAt(x));
            }
        }
        return codons.toArray(new String[0]);
    }

    /**
     * The share, in percent and to one decimal, that the codon has among the codons of its amino
     * acid in this organism.
     */
    public double getCodonFrequency(String codon) {
        // Only the first three characters count. A shorter codon makes charAt throw.
        int index = codonIndex(codon.charAt(0), codon.charAt(1), codon.charAt(2));
        if (index < 0) {
            return 0;
        }
        long total = 0;
        for (int x = 0; x < 64; x++) {
            // The total counts every codon coding for the same letter as this one, so the stops
            // share one total under '*'.
            if (code.charAt(x) == code.charAt(index)) {
                total += counts[x];
            }
        }
        if (total == 0) {
            return 0;
        }
        // For example, 30 of 70 gives round(428.57) = 429, which is 42.9.
        return Math.round(1000.0 * counts[index] / total) / 10.0;
    }

    /** The most used codon for the amino acid, or "" if no codon codes for it. */
    public String getHighestCodon(char aa) {
        char upper = Character.toUpperCase(aa);
        int best = -1;
        for (int x = 0; x < 64; x++) {
            // The strict > keeps the earliest codon in TCAG order when counts tie, all zeros
            // included.
            if (code.charAt(x) == upper && (best < 0 || counts[x] > counts[best])) {
                best = x;
            }
        }
        // "" for letters the code never has, such as 'X'; AA_To_DNA then adds no bases for them.
        return best < 0 ? "" : codonAt(best);
    }

    /** Back-translates a protein with the most used codon of each amino acid. */
    public String AA_To_DNA(String aa) {
        // The filter keeps '*', so a stop in the protein becomes the most used stop codon.
        String fAA = filterAA(aa);
        StringBuilder dna = new StringBuilder();
        for (int x = 0; x < fAA.length(); x++) {
            dna.append(getHighestCodon(fAA.charAt(x)));
        }
        return dna.toString();
    }

    /** The amino acid of the codon; X when a base is not A, C, G, T or U. */
    public AminoAcid translateCodonX(char base1, char base2, char base3) {
        int index = codonIndex(base1, base2, base3);
        // A base outside ACGTU gives index -1, which leads to the unknown residue 'X'.
        return aminoAcids.get(index < 0 ? 'X' : code.charAt(index));
    }

    /**
     * Translates the whole codons of a reading frame, frame 1 starting at the first base. Stops
     * are '*' and codons with other bases than A, C, G, T or U are 'X'.
     */
    public String translate(String dna, int frame, LetterCode letterCode) {
        StringBuilder protein = new StringBuilder();
        // Frames 1 to 3 start at offset frame - 1, and a trailing part codon is dropped. For
        // example, 10 bases in frame 2 give 3 codons, at 1, 4 and 7. A frame below 1 makes charAt
        // throw.
        for (int x = frame - 1; x + 3 <= dna.length(); x += 3) {
            protein.append(translateCodonX(dna.charAt(x), dna.charAt(x + 1), dna.charAt(x + 2)).abbr1);
        }
        return protein.toString();
    }

    private static String codonAt(int index) {
        // The first base is index / 16, the second (index / 4) % 4, the third index % 4. For
        // example, 14 gives 0, 3, 2, which is "TGA".
        return "" + BASES.charAt(index / 16) + BASES.charAt(index / 4 % 4) + BASES.charAt(index % 4);
    }

    private static int codonIndex(char base1, char base2, char base3) {
        int b1 = baseIndex(base1), b2 = baseIndex(base2), b3 = baseIndex(base3);
        if (b1 < 0 || b2 < 0 || b3 < 0) {
            return -1;
        }
        // For example, A, T, G gives 2*16 + 0*4 + 3 = 35.
        return b1 * 16 + b2 * 4 + b3;
    }

    private static int baseIndex(char base) {
        char upper = Character.toUpperCase(base);
        // U is read as T, so RNA translates like DNA. Any other letter gives -1.
        return BASES.indexOf(upper == 'U' ? 'T' : upper);
    }

    /**
     * Synchronized so that the file is read only once even when the first calls come from several
     * threads.
     */
    private static synchronized HashMap<String, long[]> getUsage() {
        if (usage == null) {
            usage = new HashMap<String, long[]>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    CodonTable.class.getResourceAsStream("codon_usage.txt"), StandardCharsets.US_ASCII))) {
                long[] orgCounts = null;
                String line;
                while ((line = in.readLine()) != null) {
                    // A header line starts a new organism named by the text up to the first space.
                    // A repeated name replaces the earlier counts.
                    if (line.startsWith(">")) {
                        orgCounts = new long[64];
                        usage.put(line.substring(1).split(" ")[0], orgCounts);
                    } else if (orgCounts != null && !line.startsWith("#") && line.length() > 4) {
                        String[] fields = line.split(" ");
                        // A data line is the codon, one space, then the count.
                        orgCounts[codonIndex(fields[0].charAt(0), fields[0].charAt(1), fields[0].charAt(2))] = Long.parseLong(fields[1]);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("codon_usage.txt cannot be read", e);
            }
        }
        return usage;
    }
}
