package BranoZo;

/**
 * Called by a DockingWindow when the user closes it, in place of closing the window.
 */
public interface DockRunOnClose {

    /**
     * When given, the window stays open and undocked unless this calls DockingWindow.dock.
     */
    void runOnClose();
}
