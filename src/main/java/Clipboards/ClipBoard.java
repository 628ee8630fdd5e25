package Clipboards;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/**
 * Access to the system clipboard.
 */
public class ClipBoard {

    /**
     * Puts the text on the system clipboard, replacing what it held.
     */
    public static void setText(String text) {
        // No clipboard owner is passed, so no one is told when the contents are replaced.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }
}
