package BrivaTec;

/**
 * Told by the sequence editor each time its cursor or selection moves.
 */
public interface CursorSelectionChangeListener {

    /**
     * first and last are one-based and inclusive; length is 0 when only the cursor is shown.
     */
    void selectionChanged(int first, int last, int length);
}
