package BrivaTec;

import UndoRedo.ChangeEvent;

/**
 * Receives the property changes of a SequenceDocument or an undo manager.
 */
public interface SequenceDocumentChangeListener {

    /**
     * Varargs, so one call can carry several changes together.
     */
    void propertyChanged(ChangeEvent... events);
}
