package MuSIC;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * A help page: read-only HTML in a scrolling pane. The caller sets the title and puts the page
 * into editorPane. Closing only hides the window, so that it can be shown again.
 */
public class FrmHelp extends javax.swing.JFrame {

    public final JEditorPane editorPane = new JEditorPane();

    public FrmHelp() {
        // Hiding rather than disposing keeps the frame and the page in editorPane, so the same
        // window can be shown again.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        // The HTML content type is set first, so text put into the pane later is rendered rather
        // than shown as markup.
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);
        getContentPane().add(new JScrollPane(editorPane));
        setSize(640, 480);
        setLocationRelativeTo(null);
    }
}
