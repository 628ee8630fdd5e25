package AlignmentTools;

/**
 * Global pairwise alignment of a query (a read) against the whole of a reference
 * (Needleman-Wunsch with linear gap costs).
 *
 * The match score is added; mismatch, gap, beginGap and endGap are penalties given as positive
 * numbers and subtracted. Internal gaps cost gap per base. Terminal gaps in either sequence cost
 * beginGap per base at the start and endGap per base at the end, so with both at 0 a read places
 * freely inside a long reference and may also run over its ends.
 *
 * Memory: two int score rows of the reference length, and one byte of traceback per cell
 * (query length + 1) x (reference length + 1), e.g. about 20 MB for a 1000 base read against a
 * doubled 10 kb circular reference.
 *
 * The result is kept in static fields until the next align, so it is not thread-safe.
 */
public class PairwiseAlignment {

    /**
     * Stored per cell. DIAG pairs two bases, UP sets a query base against a gap, and LEFT sets a
     * reference base against a gap.
     */
    private static final byte DIAG = 0, UP = 1, LEFT = 2;

    private static int score = 0;
    private static String alignedQuery = null;
    private static String alignedReference = null;

    /**
     * Aligns query against reference and stores the score and the two gapped rows. The rows have
     * equal length, use '-' for gaps, and hold every base of both sequences. With an empty
     * sequence nothing aligns: the score is 0 and the rows are null.
     *
     * @param local - SeqAligner always passes false; the alignment is always global
     */
    public static void align(final String query, final String reference, final int match, final int mismatch,
            final int gap, final int beginGap, final int endGap, final boolean local) {
        // Cleared first, so an empty input cannot leave the previous result readable.
        score = 0;
        alignedQuery = null;
        alignedReference = null;
        final int n = query.length(), m = reference.length();
        if (n == 0 || m == 0) {
            return;
        }
        final int width = m + 1;
        // (n + 1) * (m + 1) must fit in an int. For example, 1001 * 20001 cells take about 20 MB.
        final byte[] trace = new byte[(n + 1) * width];
        // Only the previous and current score rows are kept, and they are swapped after each query
        // base.
        int[] prev = new int[width], cur = new int[width];
        // first row: the reference runs ahead of the query
        for (int j = 1; j <= m; j++) {
            // Leading reference bases cost beginGap each, so with beginGap 2 the row is 0, -2, -4,
            // and so on.
            prev[j] = prev[j - 1] - beginGap;
            // Row 0 and column 0 point toward the origin, so the traceback always reaches 0,0.
            trace[j] = LEFT;
        }
        for (int i = 1; i <= n; i++) {
            final char q = query.charAt(i - 1);
            // gaps in the query are trailing on the last row; gaps in the reference are trailing
            // in the last column
            final int leftGap = (i == n) ? endGap : gap;
            cur[0] = prev[0] - beginGap;
            trace[i * width] = UP;
            for (int j = 1; j <= m; j++) {
                // Bases are compared as exact characters, so a case difference or an ambiguity
                // code counts as a mismatch.
                int best = prev[j - 1] + ((q == reference.charAt(j - 1)) ? match : -mismatch);
                byte dir = DIAG;
                // In the last column the reference has run out, so query bases there are trailing
                // and cost endGap.
                final int up = prev[j] - ((j == m) ? endGap : gap);
                // The strict comparisons keep DIAG on a tie, then prefer UP over LEFT.
                if (up > best) {
                    best = up;
                    dir = UP;
                }
                // Left reads cur, the row being filled.
                final int left = cur[j - 1] - leftGap;
                if (left > best) {
                    best = left;
                    dir = LEFT;
                }
                cur[j] = best;
                trace[i * width + j] = dir;
            }
            final int[] tmp = prev;
            prev = cur;
            cur = tmp;
        }
        // After the last swap prev holds the last row, so prev[m] is the bottom-right cell.
        score = prev[m];
        // trace back from the last cell, building both rows backwards
        final StringBuilder qRow = new StringBuilder(n + m), rRow = new StringBuilder(n + m);
        int i = n, j = m;
        while (i > 0 || j > 0) {
            final byte dir = trace[i * width + j];
            if (dir == DIAG) {
                // The pre-decrement reads the base for cell i, which is at index i - 1.
                qRow.append(query.charAt(--i));
                rRow.append(reference.charAt(--j));
            } else if (dir == UP) {
                qRow.append(query.charAt(--i));
                rRow.append('-');
            } else {
                qRow.append('-');
                rRow.append(reference.charAt(--j));
            }
        }
        alignedQuery = qRow.reverse().toString();
        alignedReference = rRow.reverse().toString();
    }

    /**
     * @return the score of the last alignment, higher is better; 0 when nothing aligned
     */
    public static int getScore() {
        return score;
    }

    /**
     * @return the gapped query row of the last alignment, or null when nothing aligned
     */
    public static String getAlignedQuery() {
        return alignedQuery;
    }

    /**
     * @return the gapped reference row of the last alignment, or null when nothing aligned
     */
    public static String getAlignedReference() {
        return alignedReference;
    }
}
