/*
 * Abstract base for a sequence document that keeps the state every subclass shares: its name,
 * linear or circular topology, changed flags, reference and qualifier arrays, and an undo/redo
 * history. Changes reach registered listeners as ChangeEvent batches through fireEvents, which
 * does nothing while listeners are disabled or none are registered. Setters for the changed and
 * topology flags notify only on a real transition. Subclasses supply the sequence's amino acids,
 * its length and the position check.
 */
package BrivaTec;

import RenreVex.Qualifier;
import RenreVex.Reference;

import UndoRedo.ChangeEvent;
import UndoRedo.UndoRedoManager;
import UndoRedo.Undoable;

import java.util.Vector;

public abstract class SequenceDocument<T> {

    /**
     * Integer property codes carried by ChangeEvent: 0 to 10 plus 100, where
     * PROPERTY_LAST_PROPERTY equals the highest code, 100.
     */
    public static final int PROPERTY_NAME = 0;           // document name
    public static final int PROPERTY_ORGANISM = 1;
    public static final int PROPERTY_SOURCE = 2;
    public static final int PROPERTY_ACCESSION = 3;      // accession or version
    public static final int PROPERTY_SEQUENCE_CHANGED = 4;// sequence changed
    public static final int PROPERTY_CODON_TABLE_CHANGED = 5;// codon table changed
    public static final int PROPERTY_TOPOLOGY = 6;          // linear or circular
    public static final int PROPERTY_DOCUMENT_LOADED = 7;       // different document in editor (not operation on one document) loaded
    public static final int PROPERTY_DOCUMENT_CLOSED = 8;       // document closed
    public static final int PROPERTY_DOCUMENT_SAVED = 9;       // document saved
    public static final int PROPERTY_DOCUMENT_CHANGED = 10;       // some change in document occur
    public static final int PROPERTY_UNDOREDO = 100;     // undo/redo event
    public static final int PROPERTY_LAST_PROPERTY = 100;


    /**
     * Anonymous subclass that sends PROPERTY_UNDOREDO to this document's listeners whenever the
     * manager calls undoRedoOccurred.
     */
    protected UndoRedoManager undoManager = new UndoRedoManager() {

        @Override
        public void undoRedoOccurred() {
            SequenceDocument.this.fireEvents(new ChangeEvent[]{new ChangeEvent(SequenceDocument.PROPERTY_UNDOREDO)});
        }
    };

    /**
     * Is there an edit that we can undo?
     */
    public boolean canUndo() {
        return undoManager.canUndo();
    }

    /**
     * Is there an edit that we can redo?
     */
    public boolean canRedo() {
        return undoManager.canRedo();
    }

    /**
     * Undo the last change in the document.
     */
    public void undo() {
        // The guard turns undo with an empty history into a no-op instead of delegating it to the
        // manager.
        if (undoManager.canUndo()) {
            undoManager.undo();
        }
    }

    /**
     * Redo the last undone change in the document.
     */
    public void redo() {
        if (undoManager.canRedo()) {
            undoManager.redo();
        }
    }

    /**
     * Records the edit without running it, unlike runEdit, so the caller must already have applied
     * the change.
     */
    public void addEdit(Undoable edit) {
        undoManager.addEdit(edit);
    }

    /* Runs the edit and records it only if it succeeded */
    public void runEdit(Undoable edit) {
        // A failed edit leaves the history untouched, so a later undo never tries to revert a
        // change that was never made.
        if (edit.runRedo()) {
            undoManager.addEdit(edit);
        }
    }

    public String getRedoText() {
        return undoManager.getRedoName();
    }

    public String getUndoText() {
        return undoManager.getUndoName();
    }



    /* ==============================EVENT LISTENERS ============================== */
    private final Vector<SequenceDocumentChangeListener> listeners = new Vector<SequenceDocumentChangeListener>();

    /* Passes the given events to every listener at once */
    public void fireEvents(ChangeEvent... events) {
        // Each listener receives the whole array in one call, so related events such as the
        // DOCUMENT_CHANGED and SEQUENCE_CHANGED pair from setChanged arrive together.
        if (isListenerActive()) {
            for (SequenceDocumentChangeListener l : listeners) {
                l.propertyChanged(events);
            }
        }
    }

    /**
     * Wraps each code in its own ChangeEvent and calls each listener once per code: two listeners
     * and three codes give six calls.
     */
    public void fireEvents(int... events) {
        if (isListenerActive()) {
            for (SequenceDocumentChangeListener l : listeners) {
                for (int x = 0; x < events.length; x++) {
                    l.propertyChanged(new ChangeEvent(events[x]));
                }
            }
        }
    }
    /**
     * Events fired while this is false are dropped, not queued for later delivery.
     */
    protected boolean listenersEnabled = true;

    public void setListenersEnabled(boolean enabled) {
        listenersEnabled = enabled;
    }

    /* Disables listeners and returns whether they were enabled before */
    public boolean disableListeners() {
        // Returning the old value lets a caller restore it with setListenersEnabled(wasEnabled),
        // so a nested disable does not re-enable listeners too early.
        boolean wasEnabled = listenersEnabled;
        listenersEnabled = false;
        return wasEnabled;
    }

    public boolean isListenersEnabled() {
        return listenersEnabled;
    }
    public final ExtensibleArray<Reference> references = new ExtensibleArray<Reference>(Reference.class);
    public final ExtensibleArray<Qualifier> qualifiers = new ExtensibleArray<Qualifier>(Qualifier.class);
    protected boolean changed = false;   /* True if any change in document was made */
    protected boolean seqChanged = false;/* True if changed document change sequence of document */
    protected String name = "New Sequence";
    protected boolean circular = false;
    public abstract SolviLia.AminoAcids getAminoAcids();
    public abstract int length();
    public abstract boolean isValidBp(int bp);

    public boolean isListenerActive() {
        return (!listeners.isEmpty() && listenersEnabled);
    }

    public void addListener(SequenceDocumentChangeListener listener) {
        // Null listeners are ignored, so the fan-out loops never call a method on null.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(SequenceDocumentChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public boolean isChanged() {
        // True if either flag is set; setSeqChanged(true) alone makes this true while changed
        // stays false.
        return changed | seqChanged;
    }

    public void setChanged(boolean changed) {
        // Acts only on a transition, so repeated setChanged(true) calls fire no further events.
        if (this.changed != changed) {
            this.changed = changed;
            // Clearing changed also clears seqChanged, so isChanged then returns false.
            if (changed == false) {
                seqChanged = false;
            }

            // With seqChanged set, a SEQUENCE_CHANGED event follows in the same batch:
            // setSeqChanged(true) then setChanged(true) delivers DOCUMENT_CHANGED carrying (true,
            // true), then SEQUENCE_CHANGED.
            if (!seqChanged) {
                this.fireEvents(new ChangeEvent[]{
                            new ChangeEvent(SequenceDocument.PROPERTY_DOCUMENT_CHANGED, changed, seqChanged)});
            } else {
                this.fireEvents(new ChangeEvent[]{
                            new ChangeEvent(SequenceDocument.PROPERTY_DOCUMENT_CHANGED, changed, seqChanged),
                            new ChangeEvent(SequenceDocument.PROPERTY_SEQUENCE_CHANGED)});
            }
        }
    }

    public boolean isSeqChanged() {
        return seqChanged;
    }

    public void setSeqChanged(boolean seqChanged) {
        // Fires nothing; listeners learn of it only at the next setChanged transition.
        this.seqChanged = seqChanged;

    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        // A null name keeps the previous one, and no PROPERTY_NAME event is fired here.
        if (newName != null) {
            this.name = newName;
        }
    }

    public boolean isCircular() {
        return circular;
    }

    public void setCircular(boolean isCircular) {
        // The guard means the old value is always !isCircular, so switching from linear to
        // circular sends (false, true).
        if (this.circular != isCircular) {
            this.circular = isCircular;

            this.fireEvents(new ChangeEvent[]{
                        new ChangeEvent(SequenceDocument.PROPERTY_TOPOLOGY, !isCircular, isCircular)});
        }
    }
}
