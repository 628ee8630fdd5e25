/*
 * Shows a read-only, black-background log window that appends styled text to the end of a text
 * pane held in a scroll pane. Every addLog overload funnels into pAddLog. With threading on,
 * pAddLog defers the append to the event dispatch thread through a SwingWorker; otherwise psAddLog
 * writes at once. Two attribute sets are shared state: attrs styles message text, and caretAttrs
 * styles indent padding and the " > " prompt. initVariables must run before any setter or append,
 * since it creates the document reference and both attribute sets; each constructor calls it
 * first.
 */
package StatusWindow;

import ZaltaTra.GhostTextPane;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The window starts titled "Status" or with the caller's title, and the close button does not hide
 * or dispose it.
 */
public class FrmStatus extends javax.swing.JFrame {

    //---------------------------------------------------------------------------
    // Private Members
    //---------------------------------------------------------------------------
    private boolean m_Bold = false;
    private boolean m_Underlined = false;
    private boolean m_Italics = false;

    /**
     * The pane's styled document; every insert in this class goes to its current end.
     */
    private StyledDocument sdoc;
    /**
     * Message style. Bold, italic and underline set through the setters persist across appends,
     * but psAddLog overwrites the foreground and background on every call.
     */
    private SimpleAttributeSet attrs;
    /**
     * Style for indent spaces and the caret prompt, green on black by default; no append changes
     * it.
     */
    private SimpleAttributeSet caretAttrs;
    SmartScroller scroller;

    //---------------------------------------------------------------------------
    // Public Methods
    //---------------------------------------------------------------------------
    // Text Modifiers
    //------------------------------------------------------------
    synchronized public void setBold(boolean Bold) {
        // Synchronized on the frame so a style change never lands halfway through psAddLog or the
        // snapshot copy in pAddLog. In threaded mode, it affects only appends requested after this
        // call.
        StyleConstants.setBold(attrs, Bold);
        m_Bold = Bold;
    }

    synchronized public void setItalics(boolean Italics) {
        StyleConstants.setItalic(attrs, Italics);
        m_Italics = Italics;
    }

    synchronized public void setUnderlined(boolean Underlined) {
        StyleConstants.setUnderline(attrs, Underlined);
        m_Underlined = Underlined;
    }

    //------------------------------------------------------------
    // Default color properties
    //------------------------------------------------------------
    public void setDefaultForecolor(Color newColor) {
        // These default setters change caretAttrs without locking. Queued threaded appends have no
        // copy of caretAttrs, so they pick up the new value when they run.
        StyleConstants.setForeground(caretAttrs, newColor);
    }

    public void setDefaultBackcolor(Color newColor) {
        StyleConstants.setBackground(caretAttrs, newColor);
    }

    public void setDefaultBold(boolean Bold) {
        StyleConstants.setBold(caretAttrs, Bold);
    }

    public void setDefaultItalics(boolean Italics) {
        StyleConstants.setItalic(caretAttrs, Italics);
    }

    public void setDefaultUnderlined(boolean Underlined) {
        StyleConstants.setUnderline(caretAttrs, Underlined);
    }

    public void refresh() {
        // Paints the whole frame into an offscreen image of its current size, then draws that
        // image onto the frame in one step.
        Image bufferimage = createImage(this.getWidth(), this.getHeight());
        this.paint(bufferimage.getGraphics());
        Graphics g = this.getGraphics();
        g.drawImage(bufferimage, 0, 0, this);
    }

    private void initVariables() {
        // Must come first, because it creates statusPane and ScrollPaneText, which the next lines
        // use.
        initComponents();
        // 1, 1 is SmartScroller's VERTICAL, END: the log stays scrolled to its last line.
        scroller = new SmartScroller(ScrollPaneText, 1, 1);
        sdoc = statusPane.getStyledDocument();
        attrs = new SimpleAttributeSet();
        caretAttrs = new SimpleAttributeSet();
        // A black text background matches the pane until psAddLog sets a per-call background.
        StyleConstants.setBackground(attrs, Color.BLACK);
        StyleConstants.setBackground(caretAttrs, Color.BLACK);
        StyleConstants.setForeground(caretAttrs, Color.GREEN);
    }

    public FrmStatus(String title) {
        initVariables();
        setTitle(title);
    }

    public FrmStatus(String title, Image IconImage) {
        initVariables();
        setTitle(title);
        SetIcon(IconImage);
    }

    public FrmStatus() {
        initVariables();
        setTitle("Status");

    }

    public void SetIcon(Image IconImage) {
        setIconImage(IconImage);
    }

    public void SetTitle(String newTitle) {
        setTitle(newTitle);
    }

    //------------------------------------------------------------
    // initComponents
    //------------------------------------------------------------
    @SuppressWarnings("unchecked")
    private void initComponents() {

        ScrollPaneText = new JScrollPane();
        statusPane = new GhostTextPane();

        // Clicking close leaves the window open; the owner has to call setVisible(false) or
        // dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        statusPane.setEditable(false);
        statusPane.setBackground(new Color(0, 0, 0));
        // Style 1 is Font.BOLD, so all text is bold monospaced at 14 points unless attributes
        // override it.
        statusPane.setFont(new Font("Monospaced", 1, 14));
        statusPane.setBackcolor(new Color(0, 0, 0));
        statusPane.setDoubleBuffered(true);
        statusPane.setWordWrap(false);

        ScrollPaneText.setViewportView(statusPane);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane fills the content pane at a preferred 375 by 300 and can stretch without
        // limit in both directions.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(ScrollPaneText, javax.swing.GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(ScrollPaneText, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );

        pack();
    }

    public static void main(String args[]) {
        try {
            // If the system look and feel cannot be set, the exception is swallowed and the
            // default look and feel is used.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | UnsupportedLookAndFeelException e) {
        }
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new FrmStatus().setVisible(true);
            }
        });
    }

    //----------------------------------------------------------------------------------
    // Set Font Style Features (Methods)
    //----------------------------------------------------------------------------------
    synchronized public void SetTextFormat(boolean Bold, boolean Italics, boolean Underlined) {
        // Sets all three styles at once on the message attributes; later appends use them.
        StyleConstants.setBold(attrs, Bold);
        StyleConstants.setItalic(attrs, Italics);
        StyleConstants.setUnderline(attrs, Underlined);
    }

    //----------------------------------------------------------------------------------
    // These are reserved for calling the Logger thread.
    // These will actually do the logging operations ...
    //----------------------------------------------------------------------------------
    synchronized private void psAddLog(String sText, boolean newLineAfter, boolean AddCaret, int indent, Color textColor, Color textBackColor) {

        // Each indent level adds two spaces in caretAttrs, so indent 3 gives six leading spaces;
        // zero or negative indent adds none.
        for (int i = 1; i <= indent; i++) {
            try {
                sdoc.insertString(sdoc.getLength(), "  ", caretAttrs);
            } catch (BadLocationException ex) {
                Logger.getLogger(FrmStatus.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        if (AddCaret) {
            //------------------------------------------------------------
            // Write Caret
            StyleConstants.setForeground(attrs, Color.GREEN);
            try {
                // The prompt uses caretAttrs, so its colors come from the default setters, not
                // from textColor.
                sdoc.insertString(sdoc.getLength(), " > ", caretAttrs);
            } catch (BadLocationException ex) {
                Logger.getLogger(FrmStatus.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        //------------------------------------------------------------
        // Write the text
        StyleConstants.setForeground(attrs, textColor);
        StyleConstants.setBackground(attrs, textBackColor);
        try {
            // A failed insert is logged, and the newline step still runs; earlier inserts from
            // this call remain in the document.
            sdoc.insertString(sdoc.getLength(), sText, attrs);
        } catch (BadLocationException ex) {
            Logger.getLogger(FrmStatus.class.getName()).log(Level.SEVERE, null, ex);
        }

        if (newLineAfter) {
            try {
                // The newline carries the message attributes, so its cell takes textBackColor.
                sdoc.insertString(sdoc.getLength(), "\n", attrs);
            } catch (BadLocationException ex) {
                Logger.getLogger(FrmStatus.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * When true, every append is handed to a SwingWorker and applied on the event thread with the
     * text style taken at call time, so calls return at once and the order of entries across calls
     * is not guaranteed. Set it to false to append
     * synchronously, in call order.
     */
    private boolean updateThreaded = true;
    private JScrollPane ScrollPaneText;
    public GhostTextPane statusPane;

    public void setThreaded(boolean updateThreaded) {
        this.updateThreaded = updateThreaded;
    }

    private void pAddLog(final String sText, final boolean newLineAfter, final boolean AddCaret, final int indent, final Color textColor, final Color textBackColor) {
        if (updateThreaded) {
            final SimpleAttributeSet textAttrs;
            synchronized (this) {
                // Copied under the frame's lock so that style setters called after this point
                // cannot change this entry's bold, italic or underline.
                textAttrs = new SimpleAttributeSet(attrs);
            }
            // doInBackground does no work; the worker exists only because done() runs on the event
            // dispatch thread, where the document is then modified.
            SwingWorker<Void, Void> sw = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    return null;
                }

                @Override
                protected void done() {
                    synchronized (FrmStatus.this) {
                        // Swaps the snapshot in for the length of psAddLog and restores the shared
                        // set in finally, even if the append throws. Holding the lock keeps other
                        // appends and setters from seeing the swapped set.
                        SimpleAttributeSet shared = attrs;
                        attrs = textAttrs;
                        try {
                            psAddLog(sText, newLineAfter, AddCaret, indent, textColor, textBackColor);
                        } finally {
                            attrs = shared;
                        }
                    }
                }
            };
            sw.execute();
        } else {
            // The unthreaded path writes on the caller's thread in call order; psAddLog's lock
            // serializes concurrent callers.
            psAddLog(sText, newLineAfter, AddCaret, indent, textColor, textBackColor);
        }

    }

    //----------------------------------------------------------------------------------
    // Add text to the status panel.
    //----------------------------------------------------------------------------------
    public void addLog(String sText, boolean newLineAfter, boolean AddCaret, int indent, Color textColor, Color textBackColor) {
        // Full form: the other overloads fill in newline, caret, indent 0, green text or black
        // background wherever a value is omitted.
        pAddLog(sText, newLineAfter, AddCaret, indent, textColor, textBackColor);
    }

    //----------------------------------------------------------------------------------
    // Add text to the status panel.
    //----------------------------------------------------------------------------------
    public void addLog(String newText) {
        // For example, addLog("Done") appends " > Done" in green on black, followed by a newline.
        pAddLog(newText, true, true, 0, Color.GREEN, Color.BLACK);
    }

    //----------------------------------------------------------------------------------
    // Add text to the status panel.
    //----------------------------------------------------------------------------------
    public void addLog(String newText, Color textColor
    ) {
        pAddLog(newText, true, true, 0, textColor, Color.BLACK);
    }

    //----------------------------------------------------------------------------------
    // Add text to the status panel.
    //----------------------------------------------------------------------------------
    public void addLog(String newText, Color textColor, Color backColor
    ) {
        pAddLog(newText, true, true, 0, textColor, backColor);
    }

    //----------------------------------------------------------------------------------
    // Add text to the status panel.
    //----------------------------------------------------------------------------------
    public void addLog(String newText, boolean newLineAfter, boolean caret, Color textColor, Color backColor
    ) {
        pAddLog(newText, newLineAfter, caret, 0, textColor, backColor);
    }

    //----------------------------------------------------------------------------------
    // Add text to the status panel.
    //----------------------------------------------------------------------------------
    public void addLog(String newText, boolean newLineAfter, boolean caret
    ) {
        pAddLog(newText, newLineAfter, caret, 0, Color.GREEN, Color.BLACK);
    }

    //----------------------------------------------------------------------------------
    // Add text to the status panel.
    //----------------------------------------------------------------------------------
    public void addLog(String newText, boolean newLineAfter, boolean caret, int indent     ) {
        pAddLog(newText, newLineAfter, caret, indent, Color.GREEN, Color.BLACK);
    }

    //----------------------------------------------------------------------------------
    // Add text to the status panel.
    //----------------------------------------------------------------------------------
    public void addLog(String newText, boolean newLineAfter, boolean caret, int indent, Color textColor
    ) {
        pAddLog(newText, newLineAfter, caret, indent, textColor, Color.BLACK);
    }

    //----------------------------------------------------------------------------------
    // Add text to the status panel.
    //----------------------------------------------------------------------------------
    public void addLog(String newText, boolean newLineAfter, boolean caret, Color textColor
    ) {
        pAddLog(newText, newLineAfter, caret, 0, textColor, Color.BLACK);
    }

    //----------------------------------------------------------------------------------
    // Direct the view to the END of text ...
    //----------------------------------------------------------------------------------
    synchronized public void gotoEnd() {
        // Moves the selection start to the document's end position, which puts the caret after the
        // last appended text.
        statusPane.setSelectionStart(sdoc.getEndPosition().getOffset());
    }

}
