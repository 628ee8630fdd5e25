package JMOptionPanes;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Base for custom prompt panels that are shown as the whole content of a modal dialog.
 * Subclasses lay out their own components, keep their own result and return it from
 * getInputValue; a button handler stores the result and then calls hideParentDialog.
 */
public class JMOptionPane extends JOptionPane {

    /**
     * JOptionPane's UI fills the pane with a default message and OK button; these are removed so
     * that the subclass's own components are the only content.
     */
    public JMOptionPane() {
        removeAll();
    }

    /**
     * Hides the dialog this pane is shown in, which lets showInputDialog return.
     */
    public void hideParentDialog() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            // This only hides the dialog; showInputDialog disposes it once its modal setVisible
            // returns.
            window.setVisible(false);
        }
    }

    /**
     * Shows the pane passed as message in a modal dialog and returns its getInputValue once the
     * dialog is hidden. It never returns null: a null input value comes back as CLOSED_OPTION.
     * Declared here so that calls with a String title do not reach JOptionPane's
     * showInputDialog(Component, Object, Object), which returns a String.
     */
    public static Object showInputDialog(Component parentComponent, Object message, String title) {
        // The message is the prompt pane itself.
        JOptionPane pane = (JOptionPane) message;
        // A parent that is not a window is resolved to its window; a null parent gives an
        // ownerless dialog.
        Window owner = parentComponent == null ? null
                : parentComponent instanceof Window ? (Window) parentComponent
                : SwingUtilities.getWindowAncestor(parentComponent);
        JDialog dialog = new JDialog(owner, title, JDialog.DEFAULT_MODALITY_TYPE);
        // Closing the window only hides it, so setVisible returns and the value is read as the
        // pane left it.
        dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        dialog.setContentPane(pane);
        dialog.pack();
        dialog.setLocationRelativeTo(parentComponent);
        // Must come before the modal setVisible, which blocks until the dialog is hidden.
        pane.selectInitialValue();
        dialog.setVisible(true);
        dialog.dispose();
        Object value = pane.getInputValue();
        return value != null ? value : CLOSED_OPTION;
    }

    /**
     * A confirm dialog with the given message, title and icon (null for none). The style uses
     * the numbering of the prompt panels: 0 Yes/No, 1 Yes/No/Cancel, 2 OK/Cancel and 3 OK only.
     * The result is YES_OPTION/OK_OPTION, NO_OPTION, CANCEL_OPTION or CLOSED_OPTION.
     */
    public static int showConfirmDialog(Component parentComponent, String message, String title, Icon icon, int style) {
        // JOptionPane has no option type 3; its OK-only type is DEFAULT_OPTION.
        int optionType = style == 3 ? DEFAULT_OPTION : style;
        // Styles 0 to 2 equal YES_NO_OPTION, YES_NO_CANCEL_OPTION and OK_CANCEL_OPTION, so they
        // pass through unchanged.
        return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType, PLAIN_MESSAGE, icon);
    }
}
