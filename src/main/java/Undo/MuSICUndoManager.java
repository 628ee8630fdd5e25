package Undo;

import BrivaTec.SequenceDocument;
import BrivaTec.SequenceDocumentChangeListener;

import UndoRedo.ChangeEvent;
import UndoRedo.UndoRedoManager;
import UndoRedo.Undoable;

/**
 * Undo manager of the project tree and of the alignment editor. After every runEdit, undo, redo
 * and clear it sends a PROPERTY_UNDOREDO ChangeEvent to its listener, which refreshes the undo and redo controls.
 */
public class MuSICUndoManager extends UndoRedoManager {

    private SequenceDocumentChangeListener listener;

    public void setListener(SequenceDocumentChangeListener listener) {
        this.listener = listener;
    }

    /* Does the edit by running its redo, and records it only if that succeeded */
    public void runEdit(Undoable edit) {
        if (edit.runRedo()) {
            addEdit(edit);
        }
        // Reported even when the edit failed and was not recorded, so the undo and redo controls
        // refresh either way.
        undoRedoOccurred();
    }

    @Override
    public void clear() {
        super.clear();
        // UndoRedoManager.clear does not report a change itself, so the listener is told here once
        // both stacks are empty.
        undoRedoOccurred();
    }

    @Override
    public void undoRedoOccurred() {
        if (listener != null) {
            listener.propertyChanged(new ChangeEvent(SequenceDocument.PROPERTY_UNDOREDO));
        }
    }
}
