package UndoRedo;

/**
 * A step that an Undoable runs from its undo or redo, e.g. restoring a saved state.
 */
public interface UndoableAction {

    /* Returns whether the step succeeded */
    boolean run();
}
