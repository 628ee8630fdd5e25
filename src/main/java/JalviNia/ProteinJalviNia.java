package JalviNia;

/**
 * Expressions used to check for illegal characters in protein sequences
 *
 *
 */
public class ProteinJalviNia {

	/**
	 * A regular expression for finding illegal characters within a amino acid sequence.
	 * legal characters in this expression are amino acid codes, '*' and a gap character (-)
	 */
	public static final String SEQUENCE_GAP_FILTER = "[^*ACDEFGHIKLMNPQRSTVWYacdefghiklmnpqrstvwy-]";

	/**
	 * same as SEQUENCE_GAP_FILTER but also allows the O and U character, which are sometimes used as aa characters
	 */
	public static final String SEQUENCE_GAP_FILTER2 = "[^*ACDEFGHIKLMNOPQRSTUVWYacdefghiklmnopqrstuvwy-]";

	/**
	 * A regular expression for finding illegal characters within a amino acid sequence.
	 * legal characters in this expression are only amino acid codes and '*'
	 */
	public static final String SEQUENCE_FILTER = "[^*ACDEFGHIKLMNPQRSTVWYacdefghiklmnpqrstvwy]";

    /**
	 * same as SEQUENCE_FILTER but also allows the O and U character, which are sometimes used as aa characters
	 */
    public static final String SEQUENCE_FILTER2 = "[^*ACDEFGHIKLMNOPQRSTUVWYacdefghiklmnopqrstuvwy]";

}
