package UndoRedo;

/**
 * One property change sent to a SequenceDocumentChangeListener. The meaning of oldValue and
 * newValue depends on the property; they are null when the id alone says what changed.
 */
public class ChangeEvent {

    public int propertyID;
    public Object oldValue;
    public Object newValue;

    /**
     * For properties where the id alone says what changed; oldValue and newValue stay null.
     */
    public ChangeEvent(int propertyID) {
        this.propertyID = propertyID;
    }

    public ChangeEvent(int propertyID, Object oldValue, Object newValue) {
        this.propertyID = propertyID;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
}
