package Sequences;

/** A DNA sequence, and the DNA utilities: filtering, reverse complement, degenerate (IUPAC)
 *  queries as regular expressions, codon positions and GenBank formatting. The case of the
 *  bases is kept throughout.
 */
public class DNA extends Sequence
{
	/**
	 * Matches one character that is not a base code, in either case; digits, spaces and newlines
	 * are among those removed.
	 */
	private static final String SEQUENCE_FILTER = "[^ACGTURYSWKMBDHVNacgturyswkmbdhvn]"; // Used to filter out all non IUPAC bases
	private static final String IUPAC_BASES = "ACGTURYSWKMBDHVNacgturyswkmbdhvn";
	/**
	 * For example A to T, U to A, R to Y, K to M, B to V, D to H; S, W and N are their own
	 * complement.
	 */
	private static final String IUPAC_COMPLEMENTS = "TGCAAYRSWMKVHDBNtgcaayrswmkvhdbn";	// Complement of the base at the same index in IUPAC_BASES
	/**
	 * Only these 16 entries exist; codes are looked up in upper case, so indexes stay below 16.
	 */
	private static final String[] IUPAC_REGEX = {"A", "C", "G", "T", "U", "[AG]", "[CT]", "[CG]", "[AT]", "[GT]", "[AC]",
		"[CGT]", "[AGT]", "[ACT]", "[ACG]", "."};		// What each upper case base of IUPAC_BASES matches
	private static final int BLOCKS_PER_LINE = 6;

	/** Filters the passed text (for example the ORIGIN block of a GenBank file, with its
	 *  numbers and spaces) down to its bases.
	 */
	public DNA(String sequence)
	{
		super(sequence);
	}

	/** Strips everything that is not a DNA base or an IUPAC code for one (U and N included)
	 */
	public static String filterSequence(String seq)
	{
		return seq.replaceAll(SEQUENCE_FILTER, "");
	}

	/** Returns the reverse complement, IUPAC codes complemented as well
	 */
	public static String getAntisense(String seq)
	{
		return getAntisense(seq.toCharArray());
	}

	public static String getAntisense(char[] seq)
	{
		// Works on a copy, so the caller's array is left as it was.
		char[] aSeq = seq.clone();
		complementSequenceArray(aSeq);
		return String.valueOf(aSeq);
	}

	/** Turns the array into its reverse complement in place, so that it reads as the
	 *  antisense strand. Characters that are not bases are moved but not changed.
	 */
	public static void complementSequenceArray(char[] seq)
	{
		// x <= y also complements the middle character of an odd length. E.g. "AACG" becomes
		// "CGTT".
		for (int x=0, y=seq.length-1; x<=y; x++, y--)
		{
			char chr = complement(seq[x]);
			seq[x] = complement(seq[y]);
			seq[y] = chr;
		}
	}

	/** The complement of one base; characters that are not IUPAC codes, such as 0 for an empty
	 *  cell, stay as they are.
	 */
	public static char complement(char base)
	{
		int index = IUPAC_BASES.indexOf(base);
		return index < 0 ? base : IUPAC_COMPLEMENTS.charAt(index);
	}

	public static void antisense(SequenceExportFormat sef)
	{
		sef.antisense();
	}

	/** Converts a degenerate query to a regular expression. Each IUPAC code becomes the bases it
	 *  stands for (in the query's case), and N or '-' (a gap) any one base.
	 */
	public static String DNAtoRegex(String qry)
	{
		StringBuilder regex = new StringBuilder();
		for (int x=0; x<qry.length(); x++)
		{
			char chr = qry.charAt(x);
			// A lower case code gets its class in lower case, e.g. r gives [ag]. Other letters and
			// digits are copied, and any other character is escaped to match literally.
			int index = IUPAC_BASES.indexOf(Character.toUpperCase(chr));
			if (index >= 0)
				regex.append(Character.isLowerCase(chr) ? IUPAC_REGEX[index].toLowerCase() : IUPAC_REGEX[index]);
			else if (chr == '-')
				regex.append('.');
			else if (Character.isLetterOrDigit(chr))
				regex.append(chr);
			else
				regex.append('\\').append(chr);
		}
		return regex.toString();
	}

	/** Returns the one-based position of the first base of a one-based codon number
	 */
	public static int codonNumberToBpStart(int codonNumber)
	{
		// Codon 1 starts at 1, codon 2 at 4, codon 10 at 28.
		return (codonNumber - 1) * 3 + 1;
	}

	/** Formats a sequence as the body of a GenBank ORIGIN section: lines of six blocks of
	 *  blockSize bases, each line led by the position of its first base, right aligned in nine
	 *  columns. Every line ends with a newline.
	 */
	public static String getFormattedSequence(String seq, int blockSize)
	{
		StringBuilder sb = new StringBuilder();
		// blockSize must be positive, or lineStart never advances. With 10, a line holds 60 bases
		// and the second line starts with "       61".
		int lineLen = blockSize * BLOCKS_PER_LINE;
		// An empty sequence gives an empty string; the last line may be short.
		for (int lineStart=0; lineStart<seq.length(); lineStart+=lineLen)
		{
			sb.append(String.format("%9d", lineStart + 1));
			for (int blockStart=lineStart; blockStart<Math.min(lineStart + lineLen, seq.length()); blockStart+=blockSize)
				sb.append(' ').append(seq, blockStart, Math.min(blockStart + blockSize, seq.length()));
			sb.append('\n');
		}
		return sb.toString();
	}

	/** Returns the sequence from start to stop (one-based, inclusive, across the origin when
	 *  start > stop), reverse complemented if antisense is set; null when out of range.
	 */
	public String getSequence(int start, int stop, boolean antisense)
	{
		String seq = getSequence(start, stop);
		// A null from getSequence is returned as it is.
		return (antisense && seq != null) ? getAntisense(seq) : seq;
	}

	@Override
	public String filterSeq(String seq)
	{
		return filterSequence(seq);
	}

	/** A DNA object stores nothing derived from its sequence, so there is nothing to reset.
	 */
	@Override
	public void resetStoredVariables()
	{
	}
}
