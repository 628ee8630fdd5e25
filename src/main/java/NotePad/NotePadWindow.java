package NotePad;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Rich text note editor. The text goes in and out as RTF or plain text; saving calls SaveNote,
 * which the owner overrides to store the text, and closing asks to save unsaved changes, lets the
 * owner refuse through CloseWindow, and calls beforeClose before the window is disposed.
 */
public class NotePadWindow extends javax.swing.JFrame {

    private final JTextPane textPane = new JTextPane();
    /**
     * The same kit reads and writes RTF and creates the documents, so what is saved matches what
     * was read.
     */
    private final RTFEditorKit rtfKit = new RTFEditorKit();
    /**
     * Set by any edit and cleared by a successful save or by new text.
     */
    private boolean modified = false;
    /**
     * The tree key of the note this editor belongs to.
     */
    private String key = "";

    private final DocumentListener modifiedListener = new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
            // Style changes count as edits, as do inserts and removals.
            modified = true;
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            modified = true;
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            modified = true;
        }
    };

    public NotePadWindow() {
        initComponents();
    }

    private void initComponents() {
        // With DO_NOTHING_ON_CLOSE, the window closes only when close() calls dispose.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // The close button goes through close, so unsaved text is asked about.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });

        // setEditorKit replaces the pane's document, so the listener is added only afterwards, to
        // the new document.
        textPane.setEditorKit(rtfKit);
        textPane.getDocument().addDocumentListener(modifiedListener);

        Action saveAction = new AbstractAction("Save") {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+S work whichever component of the window has the
        // focus.
        textPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK), "save");
        textPane.getActionMap().put("save", saveAction);

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        addButton(toolBar, saveAction, "Save", Font.PLAIN, "Save the note (Ctrl+S)");
        toolBar.addSeparator();
        addButton(toolBar, new StyledEditorKit.BoldAction(), "B", Font.BOLD, "Bold");
        addButton(toolBar, new StyledEditorKit.ItalicAction(), "I", Font.ITALIC, "Italics");
        addButton(toolBar, new StyledEditorKit.UnderlineAction(), "U", Font.PLAIN, "Underline");
        addButton(toolBar, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Color color = JColorChooser.showDialog(NotePadWindow.this, "Text Color", Color.BLACK);
                // A cancelled colour chooser returns null, and the text is left as it was.
                if (color != null) {
                    // The text pane is passed as the event source, because the style action takes
                    // its editor from the source.
                    new StyledEditorKit.ForegroundAction("color", color).actionPerformed(
                            new ActionEvent(textPane, ActionEvent.ACTION_PERFORMED, "color"));
                }
            }
        }, "Color", Font.PLAIN, "Text color");

        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(textPane), BorderLayout.CENTER);
        setSize(500, 400);
    }

    /**
     * The buttons do not take the focus, so the style actions apply to the text pane's selection.
     */
    private void addButton(JToolBar toolBar, Action action, String text, int style, String toolTip) {
        JButton button = new JButton(action);
        button.setText(text);
        button.setFont(button.getFont().deriveFont(style));
        button.setToolTipText(toolTip);
        button.setFocusable(false);
        toolBar.add(button);
    }

    /**
     * Called to store the text; the owner overrides it. Returns true when the note was saved.
     */
    public boolean SaveNote() {
        // By default the save fails. Without an override, modified is never cleared and closing
        // always asks.
        return false;
    }

    /**
     * Called once unsaved changes are settled; returning false keeps the window open.
     */
    public boolean CloseWindow() {
        return true;
    }

    /**
     * Called just before close disposes the window.
     */
    public void beforeClose() {
    }

    private boolean save() {
        if (!SaveNote()) {
            return false;
        }
        // modified is cleared only when SaveNote reports success.
        modified = false;
        return true;
    }

    /**
     * Asks to save unsaved changes, then asks CloseWindow. Returns false when the user cancels, the
     * save fails or CloseWindow refuses. The window stays open either way.
     */
    public boolean OkToClose() {
        if (modified) {
            // Any answer but Yes or No returns false, including closing the dialog. Yes returns
            // false when the save fails.
            int answer = JOptionPane.showConfirmDialog(this, "Save changes to this note?", getTitle(),
                    JOptionPane.YES_NO_CANCEL_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                if (!save()) {
                    return false;
                }
            } else if (answer != JOptionPane.NO_OPTION) {
                return false;
            }
        }
        return CloseWindow();
    }

    /**
     * Closes the window when OkToClose agrees, calling beforeClose first. Returns whether it
     * closed.
     */
    public boolean close() {
        if (!OkToClose()) {
            return false;
        }
        // beforeClose runs only after OkToClose has agreed, and before dispose.
        beforeClose();
        dispose();
        return true;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean hasText() {
        return textPane.getDocument().getLength() > 0;
    }

    public String getTextRTF() {
        Document doc = textPane.getDocument();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // On failure the error is logged and whatever was written so far is returned.
            rtfKit.write(out, doc, 0, doc.getLength());
        } catch (IOException | BadLocationException ex) {
            Logger.getLogger(NotePadWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
        // RTF is written in 7-bit ASCII, escaping any other character.
        return new String(out.toByteArray(), StandardCharsets.US_ASCII);
    }

    public void setTextRTF(String rtf) {
        // The text is read into a new document, so the old text is replaced whole and no listener
        // sees the reading.
        Document doc = rtfKit.createDefaultDocument();
        try {
            // On failure the error is logged and the partly read document is still shown.
            rtfKit.read(new StringReader(rtf), doc, 0);
        } catch (IOException | BadLocationException ex) {
            Logger.getLogger(NotePadWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
        setDocument(doc);
    }

    /**
     * Plain text; it is saved as RTF like any other edit.
     */
    public void setText(String text) {
        // The document comes from the RTF kit, so the style actions also work on plain text.
        Document doc = rtfKit.createDefaultDocument();
        try {
            // The text is inserted with null attributes, so it has no style.
            doc.insertString(0, text, null);
        } catch (BadLocationException ex) {
            Logger.getLogger(NotePadWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
        setDocument(doc);
    }

    private void setDocument(Document doc) {
        // The listener is taken off the old document, so that document can no longer set modified.
        textPane.getDocument().removeDocumentListener(modifiedListener);
        textPane.setDocument(doc);
        // Reading RTF queues a style change event on the new document, so it is listened to only
        // after that event.
        SwingUtilities.invokeLater(() -> doc.addDocumentListener(modifiedListener));
        // Any event that reaches the new document before the queued listener is added does not set
        // this flag again.
        modified = false;
    }
}
