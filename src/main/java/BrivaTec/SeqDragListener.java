package BrivaTec;

import Sequences.SequenceExportFormat;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

/**
 * Drags sequences out of a component. The owner sets enabled while a drag may start (for example
 * when the press lands inside a selection); a drag then copies what getSEF returns.
 */
public abstract class SeqDragListener implements DragGestureListener {

    /**
     * Read only when a gesture is recognized. The drop end sets it back to false, so the owner
     * must enable each drag again.
     */
    public boolean enabled = false;

    public SeqDragListener(Component displayPanel) {
        // Registers this listener on the component; gestures are recognized for copy only.
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(displayPanel, DnDConstants.ACTION_COPY, this);
    }

    /**
     * Called once per started drag, after enabled was checked; its result becomes the dragged
     * data.
     */
    public abstract SequenceExportFormat[] getSEF();

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        if (!enabled) {
            return;
        }
        // The drop ends the gesture, and the owner never sees the mouse release.
        dge.startDrag(DragSource.DefaultCopyDrop, SequenceExportFormat.createTransferable(getSEF()), new DragSourceAdapter() {
            @Override
            public void dragDropEnd(DragSourceDropEvent dsde) {
                enabled = false;
            }
        });
    }
}
