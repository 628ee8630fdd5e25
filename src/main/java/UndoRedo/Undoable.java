package UndoRedo;

import java.util.ArrayList;

/**
 * One edit that can be undone and redone. Child edits added with addEdit make it a composite:
 * redo runs this edit and then its children in order, undo runs the children in reverse order and
 * then this edit, so each step is taken back after the steps that followed it.
 */
public abstract class Undoable {

    public String undoName, redoName;
    /**
     * Run after this edit on redo and before it on undo; null children never get in.
     */
    private final ArrayList<Undoable> children = new ArrayList<Undoable>();

    public abstract boolean undo();

    public abstract boolean redo();

    /* A null child is ignored, since callers pass builders that may return null */
    public void addEdit(Undoable child) {
        if (child != null) {
            children.add(child);
        }
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /* Redoes this edit and then its children; stops at the first one that fails */
    public boolean runRedo() {
        if (!redo()) {
            // When this edit's own redo fails, none of its children run.
            return false;
        }
        for (Undoable child : children) {
            if (!child.runRedo()) {
                // Children redone before the failing one are not undone here.
                return false;
            }
        }
        return true;
    }

    /* Undoes the children from last to first and then this edit; stops at the first failure */
    boolean runUndo() {
        for (int x = children.size() - 1; x >= 0; x--) {
            if (!children.get(x).runUndo()) {
                return false;
            }
        }
        // This edit's own undo runs only after every child has been undone.
        return undo();
    }
}
