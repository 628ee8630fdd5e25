package UndoRedo;

import java.util.ArrayDeque;

/**
 * Undo and redo stacks of edits. A new edit clears the redo stack. An edit whose undo or redo
 * fails is dropped rather than moved to the other stack. Every undo or redo is reported through
 * undoRedoOccurred.
 */
public abstract class UndoRedoManager {

    private final ArrayDeque<Undoable> undoStack = new ArrayDeque<Undoable>();
    private final ArrayDeque<Undoable> redoStack = new ArrayDeque<Undoable>();

    public abstract void undoRedoOccurred();

    /* Records an edit that has already been done */
    public void addEdit(Undoable edit) {
        undoStack.push(edit);
        // Edits undone earlier no longer follow from the state this edit leaves, so they can no
        // longer be redone.
        redoStack.clear();
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void undo() {
        if (!canUndo()) {
            return;
        }
        // Popped before it runs, so an edit whose undo fails ends up on neither stack.
        Undoable edit = undoStack.pop();
        if (edit.runUndo()) {
            redoStack.push(edit);
        }
        undoRedoOccurred();
    }

    public void redo() {
        if (!canRedo()) {
            return;
        }
        Undoable edit = redoStack.pop();
        if (edit.runRedo()) {
            undoStack.push(edit);
        }
        undoRedoOccurred();
    }

    /**
     * Sends no undoRedoOccurred; a subclass that needs the report sends it itself.
     */
    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    /* Null when there is nothing to undo */
    public String getUndoName() {
        // peek is reached only when the stack is not empty, so it never returns null here.
        return canUndo() ? undoStack.peek().undoName : null;
    }

    /* Null when there is nothing to redo */
    public String getRedoName() {
        return canRedo() ? redoStack.peek().redoName : null;
    }
}
