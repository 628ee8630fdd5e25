package BrivaTec;

/**
 * A dialog that edits a feature (ROI) for the sequence editor.
 */
public interface AnnotationEditor {

    /**
     * The edited copy of the feature, or null when the edit was cancelled.
     */
    ROI getROI();
}
