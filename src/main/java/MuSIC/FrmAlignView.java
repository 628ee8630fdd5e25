/*
 * Edits a multiple alignment in a window. Row 0 of aSeqs is the reference and later rows are
 * aligned reads, drawn in a names panel beside a sequence panel, with a consensus line at the
 * bottom and coloured ROI bands behind the text. loadAlignment copies a NodeAlignment's reference,
 * rows and ROIs into aSeqs and aROI, and saveAlignment writes them back, so all editing works on
 * these copies. Key, mouse and menu handlers turn the clicked cursor's pixel position into an
 * alignment column and row, build an Undoable (usually from snapshots taken before and after the
 * change) and hand it to undoManager. On undo and redo the edits fire ChangeEvents that
 * propertyChanged dispatches to regenerate gaps, numbering and consensus, place the cursor and
 * repaint. The sequence panel paints from an off-screen buffer that is rebuilt only after
 * reDraw(true) drops it or the panel size changes, while both cursors are drawn over it on every
 * paint.
 */
package MuSIC;

import Dorriza.ChromatForm;

import Clipboards.ClipBoard;

import JMOptionPanes.JMOptionPane;

import MiscTools.StringTools;

import MouseMenuListeners.Listeners;

import ScrollPanels.ExtendedScrollPanel;
import ScrollPanels.StatusLabel;

import BrivaTec.ExtensibleArray;
import BrivaTec.SequenceDocument;
import BrivaTec.SequenceDocumentChangeListener;

import Sequences.DNA;

import Tools.UITools;

import Undo.MuSICUndoManager;

import UndoRedo.ChangeEvent;
import UndoRedo.Undoable;
import UndoRedo.UndoableAction;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import plaf.BaseRootPaneUI;

/**
 * Registered with undoManager as its change listener in initForm, so undo and redo notices reach
 * propertyChanged. The snapshot actions below also call that same method directly.
 */
public class FrmAlignView extends JFrame implements SequenceDocumentChangeListener {

    /**
     * Property IDs passed through ChangeEvent to propertyChanged. SequenceDocument's
     * PROPERTY_UNDOREDO (100) is used separately there to refresh the undo and redo controls, so
     * these start above it.
     */
    public static final int PROPERTY_REDRAW_NEEDED = 101;
    public static final int PROPERTY_REGEN_NUMBERS = 102;
    public static final int PROPERTY_REGEN_CONSENSUS = 103;
    /**
     * With a null oldValue the whole reference length is scanned. Otherwise oldValue is a
     * one-based column and newValue a Boolean: true scans the columns up to it, false scans from
     * it to the end.
     */
    public static final int PROPERTY_RECALCULATE_GAPS = 104;
    public static final int PROPERTY_REDRAW_NAMES = 105;
    /**
     * Carries a zero-based column in oldValue and a row index in newValue. propertyChanged scrolls
     * so both are visible and moves the clicked cursor there, which is why edits pass charIndex -
     * 1 for the cursor's one-based column.
     */
    public static final int PROPERTY_PLACE_CURSOR = 106;
    public static final int PROPERTY_CHANGED = 107;

    private MouseListener menuMouseListener;
    /**
     * Holds the undo and redo history for this window. loadAlignment clears it, and the edits here
     * are handed to it through runEdit.
     */
    MuSICUndoManager undoManager = new MuSICUndoManager();

    private int xNameVal;
    private int maxNameOffset;
    /**
     * Right-edge offset for the names, set by namesPanel's hScrollValueChanged as maximum - value
     * - 5 - NAME_SPACER. With the initial maximum and value of 250 it is -15, so names end 15
     * pixels left of the panel edge; lowering the value to 200 makes it 35.
     */
    private int xNameOffset;

    /**
     * Alignment node being edited. It is the source for loadAlignment, the target of saveAlignment
     * and the baseline for differsFromNode, and its text appears in the title.
     */
    private NodeAlignment node;

    private int consensusX = 0;
    private int consensusY = 0;
    /**
     * consensusY is the consensus text baseline at the panel's bottom edge. consensusBarY, one
     * line height higher, is where the separator is drawn and where row painting is clipped in
     * both panels.
     */
    private int consensusBarY = 0;

    /**
     * Mirrors the [Unsaved] marker in the title; setChanged rewrites the title only when this
     * value flips.
     */
    private boolean changed = false;

    private static final int UP = 0;
    private static final int DOWN = 1;
    private static final int LEFT = 2;
    /**
     * Direction codes for PanelCursor.shift.
     */
    private static final int RIGHT = 3;

    /**
     * Copies the clicked row, the reference included, to the clipboard after passing it through
     * DNA.filterSequence. The range check skips the copy when the cursor is on a line below the
     * last row.
     */
    private void copyCurrentSeq() {
        int lindex = clickedCursor.getLineIndex();
        if (lindex >= 0 && lindex < aSeqs.length) {
            ClipBoard.setText(DNA.filterSequence(aSeqs.items[lindex].aSequence.toString()));
        }
    }

    /**
     * Hover cursor. It follows the mouse in whole character cells, and the system pointer over the
     * sequence panel is replaced by a blank image, so this is the only pointer shown there.
     */
    private PanelCursor mouseCursor = new PanelCursor();
    /**
     * Editing cursor. Only moveTo is overridden to refresh the reference base number above the
     * names panel; moveToX, moveToY, setCharIndex and setLineIndex leave that label alone.
     */
    public PanelCursor clickedCursor = new PanelCursor() {
        @Override
        public void moveTo(int x, int y) {
            super.moveTo(x, y);
            setRefIndex();
        }
    };
    /**
     * True inserts typed characters and pushes the rest of the row right; false overwrites in
     * place. Insert toggles it, and the cursor outline is drawn red in overwrite mode.
     */
    private boolean insertMode = true;
    private boolean columnMode = false;
    /**
     * Index of the last row that fits on screen, from calcLastVisibleSeqIndex; it can exceed the
     * row count.
     */
    private int lastDispIndex = 0;
    private int MaxDispRight = 0;
    /**
     * Pixel limits for the cursor's last cell. MaxDispBottom stops a Down move before the
     * consensus line.
     */
    private int MaxDispBottom = 0;

    /**
     * Ruler text, sliced to the visible columns and copied into the sequence panel's top label on
     * each buffer rebuild. genNumbering puts the running reference base count at every tenth base.
     */
    private StringBuilder numbersString = new StringBuilder();
    /**
     * For each alignment column, the one-based count of reference bases up to and including it, or
     * 0 where the reference has a gap or space. setRefIndex reads it for the Bp label.
     */
    int[] numbersArray;
    /**
     * One character per reference column: '*' where some row disagrees with the reference, a space
     * otherwise. goToMismatch searches it for '*'.
     */
    private StringBuilder consensus = new StringBuilder();
    /**
     * Row selected at the last update, so the names panel repaints only when the selection moves
     * to another row.
     */
    private int lastSeq = -1;

    /**
     * Whole columns that fit in the panel width. It is also the base of the Page Up/Down step (a
     * quarter) and of the scrollbar block increment (three quarters).
     */
    private int MaxDispWd;
    private int MaxDispHt;
    private int panelWidth;
    /**
     * Size used for the last buffer build; a paint at a different size rebuilds the buffer.
     */
    private int panelHeight;

    private static final int NAME_SPACER = 10;
    /**
     * Selected row index, 0 for the reference. Many handlers re-read it from the clicked cursor
     * before use.
     */
    private int selSeqIndex = 0;
    /**
     * Zero-based index of the first visible alignment column, kept equal to the horizontal scroll
     * value.
     */
    private int offsetX = 0;
    /**
     * Index of the row drawn on the first line below the reference. The reference always takes the
     * top line, so the vertical scrollbar's minimum is 1 and this starts at 1.
     */
    private int offsetY = 1;

    private int charWd = 0;

    /**
     * Character cell size in pixels. Every pixel-to-column and pixel-to-row conversion divides by
     * these, and each buffer rebuild recomputes them from the font metrics.
     */
    private int charHt = 0;

    private Color namesTextColor = Color.black;

    private Color namesSelTextColor = Color.black;

    /**
     * Defaults for the names panel colours. initForm replaces each one with the matching UIManager
     * entry when the look and feel defines it.
     */
    private Color namesHighlightColor = Color.green;

    /**
     * Working copy of the alignment. Item 0 is an aRefInfo for the reference, whose edits also
     * move the ROIs, and items 1 and up are the aligned rows. The field length, not the backing
     * array size, is the row count.
     */
    private ExtensibleArray<SeqInfo> aSeqs = new ExtensibleArray<>(SeqInfo.class);
    /**
     * Regions of interest in alignment columns. aStart and aStop are one-based and inclusive,
     * which is how setLblROI and the band painting read them.
     */
    private ROI[] aROI;
    /**
     * Indexes into aROI ordered by aStart, used as the painting order; null when there are no
     * ROIs. sortROIs rebuilds it after any change to the aROI array itself.
     */
    private int[] sortedaROIs;
    private final JMenuItem mnuCopySeq = new JMenuItem("Copy Sequence to Clipboard");
    private JMenuItem mnuRemoveSeq = new JMenuItem("Remove Sequence", IconTable.getIcon("Remove"));
    /**
     * Row actions with plain-letter accelerators, set up in initMenus. Right-clicking a row shows
     * the copy and remove items.
     */
    private JMenuItem mnuFindSeq = new JMenuItem("Find Sequence in Chromatogram");

    private BufferedImage canvasBuffer;
    /**
     * Off-screen image of the sequence panel without the cursors. Setting canvasBuffer to null
     * makes the next paint rebuild it.
     */
    private Graphics2D canvasGraphics;

    FontMetrics fontMetric;

    private JButton cmdExit;
    private JButton cmdRedo;
    private JButton cmdSave;
    private JButton cmdUndo;
    private JMenu jMenu1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JPopupMenu.Separator jSeparator1;
    private JToolBar.Separator jSeparator19;
    private JPopupMenu.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator21;
    private JToolBar.Separator jSeparator3;
    private JPopupMenu.Separator jSeparator4;
    private JSplitPane jSplitPane1;
    private StatusLabel lblROI;
    private JMenuBar mainMenuBar;
    private JToolBar mainToolBar;
    private JMenuItem mnuBold;
    private JMenuItem mnuClose;
    private JMenuItem mnuCollapseLeft;
    private JMenuItem mnuCollapseRight;
    private JMenuItem mnuCopy;
    private JMenuItem mnuDelLeft;
    private JMenuItem mnuDelRight;
    private JMenu mnuEdit;
    private JMenuItem mnuEnd;
    private JMenu mnuFile;
    private JMenuItem mnuFirstSeq;
    private JMenu mnuHelp;
    private JMenuItem mnuHome;
    private JMenuItem mnuLastSeq;
    private JMenuItem mnuMoveSeqDown;
    private JMenuItem mnuMoveSeqUp;
    private JMenuItem mnuNextMM;
    private JMenuItem mnuPageDown;
    private JMenuItem mnuPageUp;
    private JMenuItem mnuPrevMM;
    private JMenuItem mnuRedo;
    private JMenuItem mnuSave;
    private JMenuItem mnuShiftLeft;
    private JMenuItem mnuShiftRight;
    private JMenuItem mnuShowHelp;
    private JMenuItem mnuUndo;

    private ExtendedScrollPanel namesPanel;
    private ExtendedScrollPanel seqPanel;

    /**
     * Creates new form FrmAlignView
     */
    public FrmAlignView() {
        // initForm builds the window but loads nothing, so aSeqs stays empty until loadAlignment
        // is called.
        initForm();
    }

    /**
     * Builds the window, gives the sequence panel keyboard focus and loads the node. initForm must
     * run first because loadAlignment sets the scrollbars and cursors it creates.
     */
    public FrmAlignView(NodeAlignment node) {
        initForm();
        seqPanel.displayPanel.requestFocus();
        loadAlignment(node);
    }

    /**
     * Binds R, C and F without modifiers to remove, copy and find for the clicked row.
     */
    private void initMenus() {
        mnuRemoveSeq.addActionListener(e -> removeSequence(clickedCursor.getLineIndex()));
        mnuRemoveSeq.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0));
        mnuCopySeq.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 0));
        mnuCopySeq.addActionListener(e -> copyCurrentSeq());
        mnuFindSeq.addActionListener(e -> FindSequence());
        mnuFindSeq.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, 0));
    }

    /**
     * initComponents has to run first, because every later step configures the panels, menus and
     * toolbar it creates. The geometry read here from the panel size is provisional:
     * pCustomDisplayPaint2 recomputes the cell size, visible columns and consensus position
     * whenever it rebuilds the buffer.
     */
    private void initForm() {
        initComponents();

        if (UITools.isMacOSX()) {
            // On macOS the mismatch navigation shortcuts use the meta (cmd) key instead of ctrl.
            mnuNextMM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.META_DOWN_MASK));
            mnuPrevMM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.META_DOWN_MASK));
        }

        BaseRootPaneUI.addHorizontalSizer(this, menuMouseListener);
        // Each colour keeps its default when the UIManager has no such key.
        Color color = UIManager.getColor("MuSIC.selectedbackground");
        if (color != null) {
            namesHighlightColor = color;
        }

        color = UIManager.getColor("MuSIC.foreground");
        if (color != null) {
            namesTextColor = color;
        }

        color = UIManager.getColor("MuSIC.selectedforeground");
        if (color != null) {
            namesSelTextColor = color;
        }
        // blinkRate is read only by PanelCursor.shift; zero keeps the hover cursor out of that
        // blink restart.
        mouseCursor.blinkRate = 0;
        initMenus();

        // Hover listener for menu bar and toolbar items. Entering an item shows its tooltip text
        // in the status label, passing 3000 as the second argument, and turns off Swing tooltips
        // so the text is not shown twice. Leaving restores the ROI text and turns tooltips back
        // on.
        menuMouseListener = new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent evt) {
            }

            @Override
            public void mousePressed(MouseEvent evt) {
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                JComponent c = (JComponent) evt.getComponent();
                ToolTipManager.sharedInstance().setEnabled(false);
                lblROI.setText(c.getToolTipText(), 3000);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                setLblROI();
                ToolTipManager.sharedInstance().setEnabled(true);
            }
        };
        Listeners.setMenuBarListeners(mainMenuBar, menuMouseListener);
        Listeners.setToolbarListeners(mainToolBar, menuMouseListener);

        // Takes the window icon from Globals.mainForm, which must already exist when an editor is
        // created.
        setIconImage(Globals.mainForm.getIconImage());
        setTitle("MuSIC Alignment Editor");
        undoManager.setListener(this);
        // A one-pixel transparent image as the pointer hides the system cursor over the sequence
        // panel, leaving mouseCursor as the only pointer shown there.
        BufferedImage cursorImg = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        // Create a new blank cursor.
        Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                cursorImg, new Point(0, 0), "blank cursor");
        // Row 0 is painted on the fixed top line, so both vertical scrollbars start at 1. The
        // names scrollbar's maximum and value of 250 set the initial name offset.
        namesPanel.vScroll.setMinimum(1);
        namesPanel.hScroll.setMaximum(250);
        namesPanel.hScroll.setValue(250);
        seqPanel.displayPanel.setCursor(blankCursor);
        seqPanel.vScroll.setMinimum(1);
        charWd = seqPanel.fontWidth();
        charHt = seqPanel.fontHeight();
        int Width = seqPanel.displayPanel.getWidth();
        int Height = seqPanel.displayPanel.getHeight();
        // Example: a panel 800 pixels wide with 11-pixel cells gives 72 visible columns. A panel
        // 300 pixels high with 22-pixel cells gives 300/22 = 13, so MaxDispHt is 12.
        MaxDispWd = Width / charWd;
        MaxDispHt = (Height) / charHt - 1;
        MaxDispRight = Width - charWd;
        MaxDispBottom = Height - charHt;
        panelHeight = Height;
        panelWidth = Width;
        calcLastVisibleSeqIndex();
        consensusX = 0;
        // The consensus baseline sits at the bottom edge, and its separator one line above it.
        consensusY = Height;
        consensusBarY = consensusY - charHt;

        clickedCursor.blinkRate = 250;
        clickedCursor.setBlinking(true);
        mouseCursor.color = null;
        // Repaints the window whenever the names panel is resized, so the names redraw against the
        // new right edge.
        namesPanel.addComponentListener(new ComponentListener() {
            @Override
            public void componentResized(ComponentEvent e) {
                repaint();
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentShown(ComponentEvent e) {
            }

            @Override
            public void componentHidden(ComponentEvent e) {
            }
        });

        namesPanel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent evt) {
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                int y = evt.getY();
                clickedCursor.moveToY(y);
                selSeqIndex = clickedCursor.getLineIndex();
                lastSeq = selSeqIndex;
                namesPanel.repaint();
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
            }

            @Override
            public void mouseExited(MouseEvent evt) {
            }
        });

        // Tab toggles column mode in the key listener below, instead of moving the focus.
        seqPanel.displayPanel.setFocusTraversalKeysEnabled(false);
        seqPanel.displayPanel.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
                // Key codes are used instead of key characters. Only the mapped base keys, minus
                // and space edit the sequence; everything else is navigation. With Ctrl or Meta
                // held, the keys are left to the menu accelerators, so Ctrl+C copies without
                // typing a C.
                char currentChar = clickedCursor.getChar();
                // A key code, not a character, so a letter key reports the same code whether or
                // not Shift is down.
                int newChar = e.getKeyCode();
                boolean repaint = false;
                boolean changes = false;
                char chr = (e.isControlDown() || e.isMetaDown()) ? '\0' : isValidChar(newChar);
                if (chr > 0) {
                    // In overwrite mode, typing the base that is already under the cursor only
                    // steps right and records no edit.
                    if (currentChar == chr && !insertMode) {
                        clickedCursor.shift(RIGHT);
                        return;
                    } else {
                        // The edit's redo event puts the cursor one column right of where typing
                        // began.
                        insertChar(chr);
                        return;
                    }
                }

                switch (newChar) {
                    // Backspace removes the character left of the cursor.
                    case KeyEvent.VK_BACK_SPACE:
                        deleteChar(true);
                        return;
                    case KeyEvent.VK_TAB:
                        toggleColumnMode();
                        if (changes) {
                            genConsensus();
                            setChanged(changes);
                            reDraw(true);
                        } else if (repaint) {
                            reDraw(true);
                        }
                        setLblROI();
                        return;
                    // Shift+Delete and Alt+Delete are the accelerators for deleting downstream and
                    // upstream, so only a plain Delete removes the character under the cursor
                    // here.
                    case KeyEvent.VK_DELETE:
                        if (!e.isShiftDown() && !e.isAltDown()) {
                            deleteChar(false);
                        }
                        return;
                    // Arrow keys with modifiers belong to the menu accelerators: Alt shifts the
                    // row, and Ctrl or Meta jumps between mismatches.
                    case KeyEvent.VK_LEFT:
                        if (!e.isAltDown() && !e.isShiftDown()
                                && !e.isControlDown() && !e.isMetaDown()) {
                            clickedCursor.shift(LEFT);
                            setLblROI();
                        }
                        return;
                    case KeyEvent.VK_RIGHT:
                        if (!e.isAltDown() && !e.isShiftDown()
                                && !e.isControlDown() && !e.isMetaDown()) {
                            clickedCursor.shift(RIGHT);
                            setLblROI();
                        }
                        return;
                    // Ctrl or Meta with Up or Down is left to the menu, which moves the row
                    // itself. After a move the selected row is re-read from the cursor, because
                    // shift may have scrolled instead of moving.
                    case KeyEvent.VK_UP:
                        if (!e.isControlDown() && !e.isMetaDown()) {
                            clickedCursor.shift(UP);
                            selSeqIndex = clickedCursor.getLineIndex();
                            if (lastSeq != selSeqIndex) {
                                namesPanel.repaint();
                                lastSeq = selSeqIndex;
                            }
                        }
                        return;
                    case KeyEvent.VK_DOWN:
                        if (!e.isControlDown() && !e.isMetaDown()) {
                            clickedCursor.shift(DOWN);
                            selSeqIndex = clickedCursor.getLineIndex();
                            if (lastSeq != selSeqIndex) {
                                namesPanel.repaint();
                                lastSeq = selSeqIndex;
                            }
                        }
                        return;
                    // Scrolls to the first column and puts the cursor in the first visible cell.
                    // End does the same at the scrollbar maximum.
                    case KeyEvent.VK_HOME:
                        seqPanel.hScroll.setValue(0);
                        clickedCursor.setCharIndex(1);
                        return;
                    case KeyEvent.VK_END:
                        seqPanel.hScroll.setValue(seqPanel.hScroll.getMaximum());
                        clickedCursor.setCharIndex(1);
                        return;
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });

        JPanel contentPane = (JPanel) this.getContentPane();
        int condition = JComponent.WHEN_IN_FOCUSED_WINDOW;
        InputMap inputMap = contentPane.getInputMap(condition);
        ActionMap actionMap = contentPane.getActionMap();
        // The Escape binding fires on key release and works whichever component in the window has
        // focus. It closes through close(), so unsaved changes still prompt.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "esc");
        actionMap.put("esc", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                close();
            }
        });

        seqPanel.displayPanel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // A double-click opens the clicked row's chromatogram. The first click of the pair
                // has already moved the cursor there in mousePressed.
                if (evt.getClickCount() == 2) {
                    showChromat();
                }
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                // The hover cursor snaps the press point to a cell, and the clicked cursor takes
                // that snapped position, so both cursors agree on the cell.
                mouseCursor.moveTo(evt.getX(), evt.getY());
                clickedCursor.moveTo(mouseCursor.rect.x, mouseCursor.rect.y);
                setLblROI();
                selSeqIndex = clickedCursor.getLineIndex();
                if (lastSeq != selSeqIndex) {
                    namesPanel.repaint();
                }
                lastSeq = selSeqIndex;
                // A cursor move only repaints; the cached buffer is kept.
                reDraw(false);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                // Right-click shows the copy and remove popup only while the selected row exists.
                if (seqIndexValid() && evt.getButton() == MouseEvent.BUTTON3) {
                    JPopupMenu m = new JPopupMenu();
                    m.add(mnuCopySeq);
                    m.add(mnuRemoveSeq);
                    m.show(seqPanel.displayPanel, evt.getX(), evt.getY());
                }
            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                // The hover cursor is shown only while the mouse is over the panel.
                mouseCursor.visible = true;
                reDraw(false);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                mouseCursor.visible = false;
                reDraw(false);
            }
        });

        seqPanel.displayPanel.addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent evt) {
                // Dragging moves the editing cursor with the mouse, but only when the pointer
                // enters a new cell, so movement within a cell causes no repaint.
                int cX = mouseCursor.rect.x;
                int cY = mouseCursor.rect.y;
                mouseCursor.moveTo(evt.getX(), evt.getY());
                if (cX != mouseCursor.rect.x || cY != mouseCursor.rect.y) {
                    reDraw(false);
                    clickedCursor.moveTo(mouseCursor.rect.x, mouseCursor.rect.y);
                    setLblROI();
                    selSeqIndex = clickedCursor.getLineIndex();
                    if (lastSeq != selSeqIndex) {
                        namesPanel.repaint();
                    }
                    lastSeq = selSeqIndex;

                }
            }

            @Override
            public void mouseMoved(MouseEvent evt) {
                int cX = mouseCursor.rect.x;
                int cY = mouseCursor.rect.y;
                // Plain motion moves only the hover cursor, and repaints only when it enters a new
                // cell.
                mouseCursor.moveTo(evt.getX(), evt.getY());
                if (cX != mouseCursor.rect.x || cY != mouseCursor.rect.y) {
                    reDraw(false);
                }
            }
        });

        seqPanel.displayPanel.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent evt) {
                // Ctrl+wheel scrolls one row per notch and the plain wheel one column, in the
                // direction given by the sign of the rotation.
                if (evt.isControlDown()) {
                    if (evt.getWheelRotation() > 0) {
                        seqPanel.vScroll.setValue(seqPanel.vScroll.getValue() + 1);
                    } else {
                        seqPanel.vScroll.setValue(seqPanel.vScroll.getValue() - 1);
                    }
                } else {
                    if (evt.getWheelRotation() > 0) {
                        seqPanel.hScroll.setValue(seqPanel.hScroll.getValue() + 1);
                    } else {
                        seqPanel.hScroll.setValue(seqPanel.hScroll.getValue() - 1);
                    }
                }
            }
        });

        seqPanel.vScroll.setMinimum(1);
        // Registers this editor in the global list; close() removes it again.
        Globals.alignmentEditors.add(this);
    }

    /**
     * Maps a key code to the character it types. A, T, C, G and N give that base, minus gives a
     * gap '-' and space gives a blank. Any other code gives '\0', which keyPressed treats as a key
     * that does not edit.
     */
    private char isValidChar(int chr) {
        switch (chr) {
            case KeyEvent.VK_A:
            case 'a':
                return 'A';
            case KeyEvent.VK_T:
            case 't':
                return 'T';
            case KeyEvent.VK_C:
            case 'c':
                return 'C';
            case KeyEvent.VK_G:
            case 'g':
                return 'G';
            case KeyEvent.VK_N: //allows user to put n characters into the alignment
            case 'n':
                return 'N';
            case KeyEvent.VK_MINUS:
                return '-';
            case KeyEvent.VK_SPACE:
                return ' ';
        }
        return '\0';
    }

    /**
     * reDraw(true) drops the buffer so the next paint rebuilds it from the rows, and makes the
     * clicked cursor visible at once. reDraw(false) only repaints, reusing the buffer, which is
     * enough for changes that touch only the cursors.
     */
    void reDraw(boolean resetAll) {
        if (resetAll) {
            canvasBuffer = null;
            clickedCursor.visible = true;
        }
        seqPanel.displayPanel.repaint();
    }

    /**
     * Packs out the null entries left by ROI removal, and sorts the remaining ones again for
     * painting.
     */
    private void cleanupROIs() {
        // Counts the surviving ROIs first, so the new array has no null slots.
        int newSize = 0;
        for (int x = 0; x < aROI.length; x++) {
            if (aROI[x] != null) {
                newSize++;
            }
        }
        if (newSize > 0) {
            ROI[] newArray = new ROI[newSize];
            int newIndex = 0;
            for (int x = 0; x < aROI.length; x++) {
                if (aROI[x] != null) {
                    newArray[newIndex] = aROI[x];
                    newIndex++;
                }
            }
            aROI = newArray;
        } else {
            aROI = new ROI[0];
        }
        // sortedaROIs holds indexes into the old array, so it must be rebuilt after packing.
        sortROIs();
    }

    /**
     * The reference, row 0, cannot be removed. A full snapshot of rows and ROIs is taken before
     * and after the delete, and undo and redo each restore one of them.
     */
    private void removeSequence(int seqIndex) {
        if (seqIndex == 0 || seqIndex >= aSeqs.length) {
            return;
        }
        UndoableAction undoAction = createFullRestoreAction();
        aSeqs.delete(seqIndex);
        // Both directions fire the same events, in this order. Gaps come first, since removing a
        // row can leave columns holding only gaps, which are then dropped. Numbering and consensus
        // follow on the final columns, and then both panels repaint.
        ChangeEvent[] events = {
            new ChangeEvent(PROPERTY_RECALCULATE_GAPS),
            new ChangeEvent(PROPERTY_REGEN_NUMBERS),
            new ChangeEvent(PROPERTY_REGEN_CONSENSUS),
            new ChangeEvent(PROPERTY_REDRAW_NAMES),
            new ChangeEvent(PROPERTY_REDRAW_NEEDED)
        };
        UndoableAction redoAction = createFullRestoreAction();
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                if (undoAction.run()) {
                    propertyChanged(events);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean redo() {
                if (redoAction.run()) {
                    propertyChanged(events);
                    return true;
                } else {
                    return false;
                }
            }
        };
        edit.redoName = "Redo remove sequence";
        edit.undoName = "Undo remove sequence";
        undoManager.runEdit(edit);
    }

    /**
     * Searches the consensus starting just past the first visible column, so repeated calls step
     * through the mismatches. Example: with consensus '  *  *' and offsetX 2, going right finds
     * column 5; with offsetX 5, going left searches back from 4 and finds column 2.
     */
    private boolean goToMismatch(boolean goRight) {
        if (aSeqs.length < 1) {
            return false;
        }
        int mmPos = goRight ? consensus.indexOf("*", offsetX + 1) : consensus.lastIndexOf("*", offsetX - 1);
        if (mmPos == -1) {
            return false;
        }
        // Picks the first row, from the top, whose character at the mismatch column is not a space
        // and differs from the reference. Rows too short to reach that column are ignored.
        char rChar = aSeqs.items[0].aSequence.charAt(mmPos);
        int seqIndex = -1;
        for (int x = 1; x < aSeqs.length; x++) {
            if (aSeqs.items[x].aSequence.length() > mmPos) {
                char sChar = aSeqs.items[x].aSequence.charAt(mmPos);
                if (sChar != ' ' && rChar != sChar) {
                    seqIndex = x;
                    break;
                }
            }
        }
        if (seqIndex != -1) {
            // Makes the mismatch column the first visible one and scrolls to the row. The menu
            // handlers then put the cursor on the left edge, which is that column.
            goToPosX(mmPos);
            goToLineIndex(seqIndex);
            selSeqIndex = clickedCursor.getLineIndex();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clamps the requested first column to the scrollbar range. It returns false only when the
     * request was out of range and the scrollbar is already at that end. Example: with range
     * 0..500 at value 300, asking for 600 scrolls to 500; asking again then returns false.
     */
    private boolean goToPosX(int x) {
        int min = (int) seqPanel.hScroll.getMinimum();
        int max = (int) seqPanel.hScroll.getMaximum();
        int val = (int) seqPanel.hScroll.getValue();
        if (x < min) {
            if (val == min) {
                return false;
            }
            x = min;
        } else if (x > max) {
            if (val == max) {
                return false;
            }
            x = max;
        }
        offsetX = x;
        seqPanel.hScroll.setValue(x);
        return true;
    }

    /**
     * Row counterpart of goToPosX, for offsetY and the vertical scrollbar.
     */
    private boolean goToPosY(int y) {
        int min = (int) seqPanel.vScroll.getMinimum();
        int max = (int) seqPanel.vScroll.getMaximum();
        int val = (int) seqPanel.vScroll.getValue();
        if (y < min) {
            if (val == min) {
                return false;
            }
            y = min;
        } else if (y > max) {
            if (val == max) {
                return false;
            }
            y = max;
        }
        offsetY = y;
        seqPanel.vScroll.setValue(y);
        return true;
    }

    /**
     * Places the cursor on a zero-based column, scrolling only when the column lies outside the
     * visible window. Example: with offsetX 0 and 72 visible columns, index 100 scrolls to 100 and
     * the cursor goes to screen cell 1, while index 50 needs no scroll and goes to cell 51. The
     * cell is computed from offsetX, which seqPanel's hScrollValueChanged sets from the new scroll
     * value.
     */
    private void goToCharIndex(int index) {
        int min = (int) seqPanel.hScroll.getMinimum();
        int max = (int) seqPanel.hScroll.getMaximum();
        if (index < min || index > max) {
            return;
        }
        if (index < offsetX || index >= offsetX + MaxDispWd) {
            seqPanel.hScroll.setValue(index);
        }
        clickedCursor.setCharIndex(index - offsetX + 1);
    }

    private void goToLineIndex(int index) {
        int min = (int) seqPanel.vScroll.getMinimum();
        int max = (int) seqPanel.vScroll.getMaximum();
        if (index < min || index > max) {
            return;
        }
        if (index < offsetY || index > lastDispIndex) {
            seqPanel.vScroll.setValue(index);
        }
        clickedCursor.setLineIndex(index - offsetY + 1);
    }

    /**
     * Lists every ROI that contains the cursor's one-based column, with the position inside each.
     * Example: the cursor at column 110, inside an ROI starting at 101, gives 'Bp 10 of' and the
     * ROI name. Overlapping ROIs are joined with commas in aROI order.
     */
    private void setLblROI() {
        int Bp = clickedCursor.getCharIndex();
        StringBuilder lblString = new StringBuilder();

        for (ROI aROI1 : aROI) {
            if (Bp >= aROI1.aStart && Bp <= aROI1.aStop) {
                if (lblString.length() == 0) {
                    lblString.append("Bp ").append(Bp - aROI1.aStart + 1).append(" of ").append(aROI1.name);
                } else {
                    lblString.append(", Bp ").append(Bp - aROI1.aStart + 1).append(" of ").append(aROI1.name);
                }
            }
        }
        lblROI.setText(lblString.toString());
        clickedCursor.setRefIndex();
    }

    /**
     * Counts reference bases from left to right. Gaps and spaces get 0 in numbersArray and do not
     * advance the count, so reference 'AC-GT' gives 1, 2, 0, 3, 4. The count at every tenth base
     * is inserted into the ruler string at that column. An empty reference leaves the previous
     * numbering in place.
     */
    private void genNumbering() {
        int rLen = aSeqs.items[0].aSequence.length();
        if (rLen == 0) {
            return;
        }
        numbersString = new StringBuilder(StringTools.repeat(' ', rLen));
        numbersArray = new int[rLen];
        int tmpNumIndex = 0;
        for (int X = 0; X < rLen; X++) {
            switch (aSeqs.items[0].aSequence.charAt(X)) {
                case ' ':
                case '-':
                    break;
                default:
                    tmpNumIndex++;
                    numbersArray[X] = tmpNumIndex;
                    if (tmpNumIndex % 10 == 0) {
                        numbersString.insert(X, tmpNumIndex);
                    }
                    break;
            }
        }
    }

    /**
     * Replaces all working state with the node's content. The reference becomes row 0 with
     * showSense false, so its name carries no strand mark, and each aligned item becomes a row
     * keyed to its tree node.
     */
    public final void loadAlignment(NodeAlignment node) {
        this.node = node;
        int count = node.alignedItems.size();
        aSeqs.clear();
        aROI = new ROI[node.alignedROIs.size()];
        aSeqs.append(new aRefInfo(node.aRefName, node.aRef, true, false));
        for (int x = 0; x < count; x++) {
            AlignedSequence seq = node.alignedItems.get(x);
            SeqInfo newSeq = new SeqInfo(seq.Name, seq.aSeq, seq.ASense);
            newSeq.key = seq.Key;
            aSeqs.append(newSeq);
        }
        for (int x = 0; x < node.alignedROIs.size(); x++) {
            aROI[x] = ROI.fromAlignedROI(node.alignedROIs.get(x));
        }
        // Rows 1..count lie below the reference, so count is the last scroll value.
        if (count > 1) {
            seqPanel.vScroll.setMaximum(count);
        }

        // Rebuilds, in this order, the consensus, the undo history, the horizontal range, the ROI
        // baselines and order, and the numbering. adjustROI then converts unadjusted ROI positions
        // to alignment columns using the gaps in the reference.
        genConsensus();
        undoManager.clear();
        // Forces the setChanged(false) at the end to see a change, so it writes the title with the
        // node's name.
        changed = true;
        SetMaxhScroll();

        setaROIs();
        sortROIs();
        genNumbering();
        if (!node.isAdjusted) {
            adjustROI();
        }
        seqPanel.hScroll.setValue(seqPanel.hScroll.getMinimum(), false);
        seqPanel.vScroll.setValue(seqPanel.vScroll.getMinimum(), true);
        // Moves the cursor to the top-left cell, the reference's first column.
        clickedCursor.moveTo(0, 0);
        setChanged(false);
    }

    /**
     * For each reference column that is not a space, marks '*' when any row with a non-space
     * character there differs from the reference; a gap in a row against a reference base counts.
     * Setting x to the row count ends the scan at the first mismatch. Example: reference 'AC-G'
     * with rows 'AT-G' and 'AC G' gives ' *  '.
     */
    private void genConsensus() {
        consensus = new StringBuilder(StringTools.repeat(' ', aSeqs.items[0].aSequence.length()));
        if (aSeqs.length < 1) {
            return;
        }
        char rChar;
        char sChar;
        for (int y = 0; y < aSeqs.items[0].aSequence.length(); y++) {
            rChar = aSeqs.items[0].aSequence.charAt(y);
            if (rChar != ' ') {
                for (int x = 1; x < aSeqs.length; x++) {
                    if (aSeqs.items[x].aSequence.length() > y) {
                        sChar = aSeqs.items[x].aSequence.charAt(y);
                        switch (sChar) {
                            case ' ':
                                break;
                            default:
                                if (sChar != rChar) {
                                    consensus.setCharAt(y, '*');
                                    x = aSeqs.length;
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Selection sort of an index array by aStart. aROI itself stays in place, so stored indexes
     * into it remain valid. Example: aStart values 50, 10, 30 give the order 1, 2, 0.
     */
    private void sortROIs() {
        sortedaROIs = null;
        if (aROI == null || aROI.length < 1) {
            return;
        }
        sortedaROIs = new int[aROI.length];
        for (int x = 0; x < sortedaROIs.length; x++) {
            sortedaROIs[x] = x;
        }
        if (aROI.length < 2) {
            return;
        }
        int highIndex;
        for (int x = 0; x < aROI.length - 1; x++) {
            highIndex = x;
            for (int y = x + 1; y < aROI.length; y++) {
                if (aROI[sortedaROIs[y]].aStart < aROI[sortedaROIs[highIndex]].aStart) {
                    highIndex = y;
                }
            }
            if (highIndex != x) {
                int tmpIndex = sortedaROIs[x];
                sortedaROIs[x] = sortedaROIs[highIndex];
                sortedaROIs[highIndex] = tmpIndex;
            }
        }

    }

    /**
     * Copies the current alignment positions into start and stop, the baseline that ROI.reset and
     * adjustROI return to.
     */
    private void setaROIs() {
        if (aROI == null || aROI.length == 0) {
            return;
        }
        for (ROI aroi : aROI) {
            aroi.start = aroi.aStart;
            aroi.stop = aroi.aStop;
        }
    }

    /**
     * Scans the whole reference: columns 1 to its length.
     */
    private void recalculateGaps() {
        recalculateGaps(1, aSeqs.items[0].aSequence.length());
    }

    /**
     * reverse true scans columns 1..index and false scans index..end, both one-based and
     * inclusive.
     */
    private void recalculateGaps(int index, boolean reverse) {
        if (reverse) {
            recalculateGaps(1, index);
        } else {
            recalculateGaps(index, aSeqs.items[0].aSequence.length());
        }
    }

    /**
     * Drops every column in start..stop where the reference is a gap or space and no other row has
     * anything but gaps or spaces. It walks from right to left, so a deletion never shifts a
     * column still waiting to be checked. The length test in the loop condition ends the scan at
     * once if stop lies past the reference end.
     */
    private void recalculateGaps(int start, int stop) {
        if (aSeqs.length < 1) {
            return;
        }
        char rChar, sChar;
        boolean skip;
        for (int y = stop - 1; y >= start - 1 && aSeqs.items[0].aSequence.length() > y; y--) {
            rChar = aSeqs.items[0].aSequence.charAt(y);

            if (rChar == '-' || rChar == ' ') {
                skip = false;
                for (int x = 1; x < aSeqs.length; x++) {
                    skip = false;
                    if (aSeqs.items[x].aSequence.length() > y) {
                        sChar = aSeqs.items[x].aSequence.charAt(y);
                        switch (sChar) {
                            case ' ':
                            case '-':
                                break;
                            default:
                                skip = true;
                                x = aSeqs.length;
                                break;
                        }
                    }
                }
                // Removes the column from every row long enough to reach it and moves ROIs at or
                // after it one column left. Example: reference 'A-C' and row 'T-G' lose column 2
                // and become 'AC' and 'TG', and an ROI starting at 3 now starts at 2.
                if (skip == false) {
                    for (int z = 0; z < aSeqs.length; z++) {
                        if (aSeqs.items[z].aSequence.length() > y) {
                            aSeqs.items[z].aSequence.deleteCharAt(y);
                        }
                    }
                    //	offset right pars
                    for (ROI roi : aROI) {
                        roi.shiftIfAfter(y + 1, -1);
                    }

                }

            }
        }
    }

    /**
     * Opens the chromatogram of the clicked row's tree node, set to the row's strand. It then
     * scrolls to the first match of the 20 characters, after DNA.filterSequence, that start at the
     * cursor column. It stops after opening when the cursor is past the row's end or fewer than 20
     * characters remain, and opens nothing for rows whose node is missing or text-only.
     */
    private void showChromat() {
        int SearchLen = 20;
        selSeqIndex = clickedCursor.getLineIndex();
        if (seqIndexValid()) {
            NodeSeq seqNode = (NodeSeq) TreeNodes.nodeKeys.get(aSeqs.items[selSeqIndex].key);
            if (seqNode != null && !seqNode.isTextOnly()) {
                ChromatForm c = seqNode.showChromat();
                if (c == null) {
                    return;
                }
                c.setAntisense(aSeqs.items[selSeqIndex].antisense);
                c.chromatViewer.scrollToStart();
                int CharStartIndex = clickedCursor.getCharIndex();
                int SeqIndex = clickedCursor.getLineIndex();
                if (CharStartIndex >= aSeqs.items[SeqIndex].aSequence.length()) {
                    return;
                }
                String searchSeq = DNA.filterSequence(aSeqs.items[SeqIndex].aSequence.substring(CharStartIndex - 1));
                if (searchSeq.length() < SearchLen) {
                    return;
                }
                c.chromatViewer.goToFirstMatch(searchSeq.substring(0, SearchLen), 1);
            }
        }
    }

    private void FindSequence() {

    }

    /**
     * Rebuilds the node's row and ROI lists from the working copy, with rows 1 and up in their
     * current order. It writes the reference text back, marks the project changed and clears the
     * unsaved flag. ROIs are saved with their alignment columns, which loadAlignment reads back
     * into aStart and aStop.
     */
    private void saveAlignment() {
        node.alignedItems.clear();
        node.alignedROIs.clear();
        if (aSeqs.length >= 1) {
            for (int x = 1; x < aSeqs.length; x++) {
                SeqInfo aSeq = aSeqs.items[x];
                AlignedSequence seq = new AlignedSequence();
                seq.ASense = aSeq.antisense;
                seq.Key = aSeq.key;
                seq.aSeq = aSeq.aSequence.toString();
                seq.Name = aSeq.name;
                seq.isAligned = true;
                node.alignedItems.add(seq);
            }
        }
        if (aROI.length > 0) {
            for (int x = 0; x < aROI.length; x++) {
                ROI roi = aROI[x];
                AlignedROI aroi = new AlignedROI();
                aroi.Name = roi.name;
                aroi.start = roi.aStart;
                aroi.stop = roi.aStop;
                aroi.color = roi.color;
                aroi.parentKey = node.getTreeKey();
                node.alignedROIs.add(aroi);
            }
        }
        node.aRef = aSeqs.items[0].aSequence.toString();
        TreeNodes.nodeProject.setChanged(true);
        setChanged(false);
    }

    /**
     * Rewrites the title only on a real change, adding or removing the [Unsaved] marker before the
     * node's text.
     */
    private void setChanged(boolean changed) {
        if (this.changed != changed) {
            this.changed = changed;
            if (changed) {
                setTitle("MuSIC Alignment Editor - [Unsaved] " + node.getText());
            } else {
                setTitle("MuSIC Alignment Editor - " + node.getText());
            }
        }
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * True when the reference or a row differs from what the node holds, in content or order.
     */
    private boolean differsFromNode() {
        // The +1 counts the reference row. Only the sequence texts, their count and their order
        // are compared, not names, strands or ROIs.
        if (aSeqs.length != node.alignedItems.size() + 1 || !node.aRef.contentEquals(aSeqs.items[0].aSequence)) {
            return true;
        }
        for (int x = 1; x < aSeqs.length; x++) {
            if (!node.alignedItems.get(x - 1).aSeq.contentEquals(aSeqs.items[x].aSequence)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks only when there are unsaved changes. Any answer outside the listed ones keeps the
     * window open.
     */
    boolean OkToClose() {
        if (!isChanged()) {
            return true;
        }
        int retVal = (int) JMOptionPane.showInputDialog(this, new GradientPrompt("Save changes before closing?", Globals.promptIcon, 1), "Save changes?");
        // 0 = save, 1 = discard, 2 or -1 = cancel
        switch (retVal) {
            case 2:
                return false;
            case 0:
                saveAlignment();
                return true;
            case 1:
                return true;
            case -1:
                return false;
        }
        return false;
    }

    public boolean close() {
        if (OkToClose()) {
            // Unlinks the node from this editor and removes the editor from the global list before
            // disposing. A cancelled prompt leaves everything as it is.
            node.editor = null;
            Globals.alignmentEditors.remove(this);
            dispose();

            return true;
        }
        return false;
    }

    /**
     * The cursor's blink timer runs while the window is displayable: disposing the window stops
     * it, and showing the window again starts it again.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        clickedCursor.setBlinking(true);
    }

    @Override
    public void removeNotify() {
        clickedCursor.setBlinking(false);
        super.removeNotify();
    }

    /**
     * True for any existing row, including the reference at 0.
     */
    private boolean seqIndexValid() {
        return (selSeqIndex >= 0 && selSeqIndex < aSeqs.length);
    }

    /**
     * Sets the horizontal range to the longest row, so the end of every row can be scrolled into
     * view. It runs after loading and after each undo or redo, because edits change row lengths.
     */
    private void SetMaxhScroll() {
        int MaxLen = 0;
        for (int x = 0; x < aSeqs.length; x++) {
            int cLen = aSeqs.items[x].aSequence.length();
            if (cLen > MaxLen) {
                MaxLen = cLen;
            }
        }
        seqPanel.hScroll.setMaximum(MaxLen, false);
        setLargeChange();
    }

    /**
     * Example: 72 visible columns give a block increment of 54.
     */
    private void setLargeChange() {
        seqPanel.hScroll.setBlockIncrement((MaxDispWd * 3 / 4));
    }

    /**
     * Snapshots one row now. Running it copies the snapshot back into whatever row object sits at
     * seqIndex, then regenerates the consensus and rebuilds the buffer. It restores by index, so
     * it matches the same row only while the rows keep their order.
     */
    private UndoableAction createSequenceRestoreAction(int seqIndex) {
        SeqInfo backup = aSeqs.items[seqIndex].clone();
        UndoableAction edit = new UndoableAction() {
            @Override
            public boolean run() {
                aSeqs.items[seqIndex].cloneFrom(backup);
                propertyChanged(new ChangeEvent(PROPERTY_REGEN_CONSENSUS), //regen consensus
                        new ChangeEvent(PROPERTY_REDRAW_NEEDED));//redraw sequence
                return true;
            }
        };
        return edit;
    }

    /**
     * Snapshot of the ROI array.
     */
    private UndoableAction createROIRestoreAction() {
        // Deep copies are needed, because ROI shifts change the objects in aROI in place.
        ROI[] backup = new ROI[aROI.length];

        for (int x = 0; x < aROI.length; x++) {
            backup[x] = aROI[x].clone();
        }
        UndoableAction action = new UndoableAction() {
            @Override
            public boolean run() {
                restoreROIs(backup);
                return true;
            }

        };
        return action;
    }

    /**
     * Puts copies of a snapshot's ROIs back, so later edits can't change the snapshot, whatever
     * ROIs were removed since.
     */
    private void restoreROIs(ROI[] backup) {
        // sortedaROIs is rebuilt because the array is new.
        aROI = new ROI[backup.length];
        for (int x = 0; x < backup.length; x++) {
            aROI[x] = backup[x].clone();
        }
        sortROIs();
    }

    /**
     * Reference edits also move ROIs through aRefInfo, so the reference text and all ROIs are
     * snapshotted together. Running it restores both and renews the consensus and numbering, since
     * the reference columns may have changed.
     */
    private UndoableAction createRefROIRestoreAction() {
        aRefInfo refBackup = (aRefInfo) aSeqs.items[0].clone();
        ROI[] backup = new ROI[aROI.length];
        for (int x = 0; x < aROI.length; x++) {
            backup[x] = aROI[x].clone();
        }
        UndoableAction action = new UndoableAction() {
            @Override
            public boolean run() {
                aSeqs.items[0].cloneFrom(refBackup);
                restoreROIs(backup);
                propertyChanged(new ChangeEvent(PROPERTY_REGEN_CONSENSUS), //regen consensus
                        new ChangeEvent(PROPERTY_REGEN_NUMBERS),
                        new ChangeEvent(PROPERTY_REDRAW_NEEDED));//redraw sequence

                return true;
            }

        };
        return action;
    }

    /**
     * Puts the snapshot row objects themselves back and resets the row count. It does not touch
     * ROIs or fire events.
     */
    private UndoableAction createSequencesRestoreAction() {
        int count = aSeqs.length;
        SeqInfo[] seqBackup = new SeqInfo[count];
        for (int x = 0; x < aSeqs.size(); x++) {
            seqBackup[x] = aSeqs.items[x].clone();
        }

        UndoableAction action = new UndoableAction() {

            @Override
            public boolean run() {
                for (int x = 0; x < seqBackup.length; x++) {
                    aSeqs.items[x] = seqBackup[x];
                }
                aSeqs.length = count;
                return true;
            }

        };
        return action;
    }

    /**
     * Snapshot of every row and every ROI, for edits that change several rows or drop ROIs.
     * Running it restores the row objects and count, copies the ROIs back, and renews the
     * consensus and numbering.
     */
    private UndoableAction createFullRestoreAction() {
        int count = aSeqs.length;
        SeqInfo[] seqBackup = new SeqInfo[count];

        for (int x = 0; x < aSeqs.length; x++) {
            seqBackup[x] = aSeqs.items[x].clone();
        }
        ROI[] backup = new ROI[aROI.length];
        for (int x = 0; x < aROI.length; x++) {
            backup[x] = aROI[x].clone();
        }
        UndoableAction action = new UndoableAction() {
            @Override
            public boolean run() {
                System.arraycopy(seqBackup, 0, aSeqs.items, 0, seqBackup.length);
                aSeqs.length = seqBackup.length;
                restoreROIs(backup);
                propertyChanged(new ChangeEvent(PROPERTY_REGEN_CONSENSUS), //regen consensus
                        new ChangeEvent(PROPERTY_REGEN_NUMBERS),
                        new ChangeEvent(PROPERTY_REDRAW_NEEDED));//redraw sequence

                return true;
            }

        };
        return action;
    }

    /**
     * Reads the cursor before editing, because the undo and redo events put it back there. The
     * snapshot kind comes from createBackup, and no edit is recorded when nothing is removed. Redo
     * also reruns gap cleanup from the cursor column to the end.
     */
    private void remGapsRight() {
        final int charIndex = clickedCursor.getCharIndex();
        final int seqIndex = clickedCursor.getLineIndex();
        if (charIndex < 1) {
            return;
        }
        final UndoableAction undoAction = createBackup();
        if (!doRemGapsRight()) {
            return;
        }
        final UndoableAction redoAction = createBackup();
        Undoable edit = new Undoable() {

            @Override
            public boolean undo() {
                if (undoAction.run()) {
                    propertyChanged(new ChangeEvent(PROPERTY_PLACE_CURSOR,
                            charIndex - 1, seqIndex));
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean redo() {
                if (redoAction.run()) {
                    propertyChanged(new ChangeEvent(PROPERTY_PLACE_CURSOR,
                            charIndex - 1, seqIndex), new ChangeEvent(PROPERTY_RECALCULATE_GAPS,
                            charIndex,
                            false));
                    return true;
                } else {
                    return false;
                }
            }

        };
        edit.redoName = "Redo remove gaps to the right";
        edit.undoName = "Undo remove gaps to the right";
        undoManager.runEdit(edit);
    }

    /**
     * Column mode works on every row, otherwise only on the selected row. Returns true when any
     * row changed.
     */
    private boolean doRemGapsRight() {
        int charIndex = clickedCursor.getCharIndex();
        boolean removed = false;
        if (columnMode) {
            for (int x = 0; x < aSeqs.length; x++) {
                removed |= remGapsRight(aSeqs.items[x].aSequence, charIndex);
            }
        } else if (seqIndexValid()) {
            removed |= remGapsRight(aSeqs.items[selSeqIndex].aSequence, charIndex);
        }
        return removed;
    }

    /**
     * Deletes every '-' from the cursor column (one-based startIndex) to the row's end, pulling
     * later characters left. The presence test searches from the next column. Example: reference
     * 'AC--GT' with the cursor on column 2 becomes 'ACGT'.
     */
    private boolean remGapsRight(StringBuilder seq, int startIndex) {
        int lastGap = seq.indexOf("-", startIndex);
        if (lastGap < 0) {
            return false;
        }
        if (lastGap < startIndex) {
            return false;
        }
        // For the reference, each removed gap shifts later ROIs one column left. In the example,
        // an ROI starting on the G at column 5 is shifted at zero-based 2 and 3, so it starts at
        // 3, where the G ends up.
        if (seq == aSeqs.items[0].aSequence && aROI.length > 0) {
            for (int x = startIndex; x < seq.length(); x++) {
                if (seq.charAt(x) == '-') {
                    for (ROI roi : aROI) {
                        roi.shiftIfAfter(x, -1);
                    }
                }
            }
        }

        seq.replace(startIndex - 1, seq.length(), seq.substring(startIndex - 1).replace("-", ""));
        return true;
    }

    /**
     * Left-hand counterpart of remGapsRight, with the same snapshot, cursor-event and recording
     * pattern.
     */
    private void remGapsLeft() {
        final int charIndex = clickedCursor.getCharIndex();
        final int seqIndex = clickedCursor.getLineIndex();
        if (charIndex < 1) {
            return;
        }
        final UndoableAction undoAction = createBackup();
        if (!doRemGapsLeft()) {
            return;
        }
        final UndoableAction redoAction = createBackup();
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                if (undoAction.run()) {
                    propertyChanged(new ChangeEvent(PROPERTY_PLACE_CURSOR,
                            charIndex - 1, seqIndex));
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean redo() {
                if (redoAction.run()) {
                    propertyChanged(new ChangeEvent(PROPERTY_PLACE_CURSOR,
                            charIndex - 1, seqIndex), new ChangeEvent(PROPERTY_RECALCULATE_GAPS,
                            charIndex,
                            false));
                    return true;
                } else {
                    return false;
                }
            }

        };
        edit.redoName = "Redo remove gaps to the left";
        edit.undoName = "Undo remove gaps to the left";
        undoManager.runEdit(edit);
    }

    private boolean doRemGapsLeft() {
        int charIndex = clickedCursor.getCharIndex();
        boolean removed = false;
        if (columnMode) {
            for (int x = 0; x < aSeqs.length; x++) {
                removed |= remGapsLeft(aSeqs.items[x].aSequence, charIndex);
            }
        } else if (seqIndexValid()) {
            removed |= remGapsLeft(aSeqs.items[selSeqIndex].aSequence, charIndex);
        }
        return removed;
    }

    /**
     * Removes gaps from zero-based index 1 up to, but not including, the cursor column, and pads
     * the left end with spaces so the length is kept. Characters at and after the cursor stay put
     * while the earlier bases slide right. Example: 'A-C-GT' with the cursor on G (column 5)
     * becomes 'A  CGT'. It reports a change whenever the first gap lies no further than one column
     * right of the cursor, even when nothing is replaced.
     */
    private boolean remGapsLeft(StringBuilder seq, int startIndex) {
        int adjStart = Math.min(startIndex, seq.length());
        int firstGap = seq.indexOf("-");
        if (firstGap < 0 || firstGap > adjStart) {
            return false;
        }

        // For the reference, each gap left of the cursor moves ROI ends at or before it one column
        // right, following the bases that slide right.
        if (seq == aSeqs.items[0].aSequence && aROI.length > 0) {
            for (int x = 0; x < adjStart; x++) {
                if (seq.charAt(x) == '-') {
                    for (ROI roi : aROI) {
                        roi.shiftIfBefore(x, 1);
                    }
                }
            }
        }

        String preString = seq.substring(1, adjStart).replace("-", "");
        int spacesAdded = adjStart - preString.length() - 1;
        if (spacesAdded > 0) {
            seq.replace(1, adjStart, StringTools.repeat(' ', spacesAdded) + preString);
        }
        return true;
    }

    /**
     * Chooses a snapshot that covers the coming edit: everything in column mode, the reference
     * plus ROIs on row 0, and one row otherwise. The row is read from the cursor at call time.
     */
    private UndoableAction createBackup() {
        int seqIndex = clickedCursor.getLineIndex();
        if (columnMode) {
            return createFullRestoreAction();
        } else if (seqIndex == 0) {
            return createRefROIRestoreAction();
        } else {
            return createSequenceRestoreAction(seqIndex);
        }
    }

    /**
     * Neither the reference nor the last row can move down. The swap is its own inverse, so undo
     * swaps the row back from its new index and no snapshot is kept.
     */
    private void moveSeqDown() {
        final int index = clickedCursor.getLineIndex();
        if (index <= 0 || index >= aSeqs.length - 1) {
            return;
        }
        final int index2 = index + 1;
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                doMoveSeqUp(index2);
                propertyChanged(new ChangeEvent(PROPERTY_REDRAW_NEEDED));
                return true;

            }

            @Override
            public boolean redo() {
                doMoveSeqDown(index);
                propertyChanged(new ChangeEvent(PROPERTY_REDRAW_NEEDED));
                return true;
            }

        };
        edit.redoName = "Redo move down";
        edit.undoName = "Undo move down";
        undoManager.runEdit(edit);
    }

    /**
     * Swaps with the next row and moves the cursor down with it, so the cursor stays on the moved
     * row.
     */
    private void doMoveSeqDown(int index) {
        SeqInfo tmpSeq = aSeqs.items[index];
        aSeqs.items[index] = aSeqs.items[index + 1];
        aSeqs.items[index + 1] = tmpSeq;
        setChanged(true);
        clickedCursor.shift(DOWN);
        selSeqIndex = clickedCursor.getLineIndex();
        namesPanel.repaint();
    }

    /**
     * Row 1 cannot move up, which keeps the reference at index 0.
     */
    private void moveSeqUp() {
        final int index = clickedCursor.getLineIndex();
        if (index <= 1 || index >= aSeqs.length) {
            return;
        }
        final int index2 = index - 1;
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                doMoveSeqDown(index2);
                propertyChanged(new ChangeEvent(PROPERTY_REDRAW_NEEDED));
                return true;
            }

            @Override
            public boolean redo() {
                doMoveSeqUp(index);
                propertyChanged(new ChangeEvent(PROPERTY_REDRAW_NEEDED));
                return true;
            }

        };
        edit.redoName = "Redo move up";
        edit.undoName = "Undo move up";
        undoManager.runEdit(edit);
    }

    private void doMoveSeqUp(int index) {
        SeqInfo tmpSeq = aSeqs.items[index];
        aSeqs.items[index] = aSeqs.items[index - 1];
        aSeqs.items[index - 1] = tmpSeq;
        setChanged(true);
        clickedCursor.shift(UP);
        selSeqIndex = clickedCursor.getLineIndex();
        namesPanel.repaint();
    }

    /**
     * Deletes at the cursor (backspace false) or the character left of it (backspace true).
     */
    public void deleteChar(boolean backspace) {
        deleteChar(clickedCursor.getCharIndex(), backspace, true);
    }

    /**
     * charIndex is one-based. The cursor events are built before the edit, from the cursor's
     * position at that moment. Redo puts a backspaced cursor one column left and leaves a forward
     * delete where it was: from column 5, backspace places it on column 4 and Delete on column 5.
     * With shiftCursor false the cursor stays in its cell both ways.
     */
    public void deleteChar(int charIndex, boolean backspace, boolean shiftCursor) {
        UndoableAction undoAction = createBackup();
        final int undoCharIndex;
        final int redoCharIndex;
        final int seqIndex = clickedCursor.getLineIndex();
        if (!shiftCursor) {
            redoCharIndex = clickedCursor.getCharIndex() - 1;
            undoCharIndex = redoCharIndex;
        } else {
            undoCharIndex = charIndex;
            redoCharIndex = backspace ? charIndex - 2 : charIndex - 1;
        }
        final ChangeEvent[] undoEvents = {new ChangeEvent(PROPERTY_PLACE_CURSOR,
            undoCharIndex, seqIndex)};
        final ChangeEvent[] redoEvents = {new ChangeEvent(PROPERTY_PLACE_CURSOR,
            redoCharIndex, seqIndex)};
        // No edit is recorded when nothing was deleted.
        if (!doDeleteChar(charIndex, backspace)) {
            return;
        }
        final UndoableAction redoAction = createBackup();
        Undoable edit = new Undoable() {

            @Override
            public boolean undo() {
                if (undoAction.run()) {
                    propertyChanged(undoEvents);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean redo() {
                if (redoAction.run()) {
                    propertyChanged(redoEvents);
                    return true;
                } else {
                    return false;
                }
            }

        };
        edit.redoName = "Redo delete";
        edit.undoName = "Undo delete";
        undoManager.runEdit(edit);
    }

    /**
     * Backspace turns the cursor column into the one to its left. Returns false only for a
     * negative index; SeqInfo.deleteCharAt itself ignores indexes outside 1..length. On row 0 the
     * aRefInfo override also shifts the ROIs.
     */
    public boolean doDeleteChar(int charIndex, boolean backspace) {
        int x;
        if (backspace) {
            charIndex--;
        }
        if (charIndex < 0) {
            return false;
        }
        if (!columnMode) {
            if (seqIndexValid()) {
                int SeqIndex = clickedCursor.getLineIndex();
                aSeqs.items[SeqIndex].deleteCharAt(charIndex);
            }

        } else {
            for (x = 0; x < aSeqs.length; x++) {
                aSeqs.items[x].deleteCharAt(charIndex);
            }

        }
        return true;
    }

    /**
     * Cuts each affected row at the cursor, removing from zero-based index column - 1 to the end.
     * On the reference, aRefInfo.delete also drops or trims ROIs.
     */
    private boolean doDeleteFwd() {
        int x;
        int CharIndex = clickedCursor.getCharIndex() - 1;
        if (CharIndex < 0) {
            return false;
        }
        if (!columnMode) {
            if (seqIndexValid()) {
                int SeqIndex = clickedCursor.getLineIndex();
                aSeqs.items[SeqIndex].delete(CharIndex, aSeqs.items[SeqIndex].aSequence.length());
            }

        } else {
            for (x = 0; x < aSeqs.length; x++) {
                aSeqs.items[x].delete(CharIndex, aSeqs.items[x].aSequence.length());
            }

        }
        return true;
    }

    /**
     * Uses a full snapshot, because ROIs may be dropped as well as rows cut. Both directions rerun
     * gap cleanup from the cursor column to the end and regenerate the consensus.
     */
    private void deleteFwd() {
        final int charIndex = clickedCursor.getCharIndex();
        final int seqIndex = clickedCursor.getLineIndex();
        if (charIndex < 1) {
            return;
        }
        UndoableAction undoAction = createFullRestoreAction();
        if (!doDeleteFwd()) {
            return;
        }
        UndoableAction redoAction = createFullRestoreAction();
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                if (undoAction.run()) {
                    propertyChanged(new ChangeEvent(PROPERTY_PLACE_CURSOR,
                            charIndex - 1, seqIndex),
                            new ChangeEvent(PROPERTY_RECALCULATE_GAPS,
                                    charIndex,
                                    false),
                            new ChangeEvent(PROPERTY_REGEN_CONSENSUS));

                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean redo() {
                if (redoAction.run()) {
                    propertyChanged(new ChangeEvent(PROPERTY_PLACE_CURSOR,
                            charIndex - 1, seqIndex),
                            new ChangeEvent(PROPERTY_RECALCULATE_GAPS,
                                    charIndex,
                                    false),
                            new ChangeEvent(PROPERTY_REGEN_CONSENSUS));
                    return true;
                } else {
                    return false;
                }
            }

        };
        edit.redoName = "Redo delete";
        edit.undoName = "Undo delete";
        undoManager.runEdit(edit);
    }

    /**
     * Blanks the cursor column and everything left of it with spaces, keeping the row length so
     * later bases stay in their columns. Rows shorter than the cursor column are left alone.
     */
    private void doDeleteRev() {
        int x;
        int SeqIndex = -1;
        int CharIndex = clickedCursor.getCharIndex();
        if (CharIndex < 0) {
            return;
        }
        boolean checkROIs = false;
        String spaceString = StringTools.repeat(' ', CharIndex);
        if (!columnMode) {

            SeqIndex = clickedCursor.getLineIndex();
            if (seqIndexValid()) {
                SeqInfo tmpSeq = aSeqs.items[SeqIndex];
                if (tmpSeq.aSequence.length() >= CharIndex) {
                    tmpSeq.aSequence = new StringBuilder(spaceString + tmpSeq.aSequence.substring(CharIndex));
                    checkROIs = true;
                }
            }
        } else {
            for (x = 0; x < aSeqs.length; x++) {
                SeqInfo tmpSeq = aSeqs.items[x];
                if (tmpSeq.aSequence.length() >= CharIndex) {
                    tmpSeq.aSequence = new StringBuilder(spaceString + tmpSeq.aSequence.substring(CharIndex));
                    checkROIs = true;
                }
            }
        }
        // When the reference was blanked, ROIs ending at or before the cursor column are dropped,
        // and those starting there or earlier are clipped to start one column after it. Example:
        // with the cursor on column 30, an ROI 10..25 is dropped and 20..50 becomes 31..50. The
        // sequence was replaced directly, not through aRefInfo, so this is the only ROI update.
        if (checkROIs && (columnMode || SeqIndex == 0)) {
            boolean removedROI = false;
            for (x = 0; x < aROI.length; x++) {
                if (aROI[x].aStop <= CharIndex) {
                    aROI[x] = null;
                    removedROI = true;
                } else if (aROI[x].aStart <= CharIndex) {
                    aROI[x].aStart = CharIndex + 1;
                }
            }
            if (removedROI) {
                cleanupROIs();
            }
        }
    }

    /**
     * Redo rescans gaps from column 1 to the cursor column, while undo rescans the whole
     * reference. Both then renew the numbering and consensus.
     */
    private void deleteRev() {
        final int charIndex = clickedCursor.getCharIndex();
        final int seqIndex = clickedCursor.getLineIndex();
        if (charIndex < 1) {
            return;
        }
        UndoableAction undoAction = createFullRestoreAction();
        doDeleteRev();
        UndoableAction redoAction = createFullRestoreAction();
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                if (undoAction.run()) {
                    propertyChanged(new ChangeEvent(PROPERTY_RECALCULATE_GAPS),
                            new ChangeEvent(PROPERTY_REGEN_CONSENSUS),
                            new ChangeEvent(PROPERTY_REGEN_NUMBERS),
                            new ChangeEvent(PROPERTY_PLACE_CURSOR,
                                    charIndex - 1, seqIndex));

                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean redo() {
                if (redoAction.run()) {
                    propertyChanged(new ChangeEvent(PROPERTY_PLACE_CURSOR,
                            charIndex, seqIndex),
                            new ChangeEvent(PROPERTY_RECALCULATE_GAPS,
                                    charIndex,
                                    true),
                            new ChangeEvent(PROPERTY_REGEN_NUMBERS),
                            new ChangeEvent(PROPERTY_REGEN_CONSENSUS));
                    return true;
                } else {
                    return false;
                }
            }

        };
        undoManager.runEdit(edit);
    }

    /**
     * Types at the cursor column; the overload does the work.
     */
    private boolean insertChar(char chr) {
        return insertChar(chr, clickedCursor.getCharIndex(), true);
    }

    /**
     * charIndex is one-based. Insert mode inserts and pushes the rest of the row right, overwrite
     * mode replaces, and column mode does either on every row. SeqInfo only inserts or overwrites
     * within the existing length. Undo puts the cursor back on its cell, and redo moves it one
     * column right unless shiftCursor is false.
     */
    private boolean insertChar(char seq, int charIndex, boolean shiftCursor) {
        if (charIndex < 0 || !seqIndexValid()) {
            return false;
        }
        int cCharIndex = clickedCursor.getCharIndex();
        final int undoCharIndex = cCharIndex - 1;
        final int cLineIndex = clickedCursor.getLineIndex();

        final int redoCharIndex;
        if (!shiftCursor) {
            redoCharIndex = undoCharIndex;
        } else {
            redoCharIndex = undoCharIndex + 1;
        }
        int seqIndex = selSeqIndex;
        final UndoableAction undoAction = createBackup();
        if (!columnMode && insertMode) {
            aSeqs.items[seqIndex].insertCharAt(seq, charIndex);
        } else if (!columnMode) {
            aSeqs.items[seqIndex].setCharAt(seq, charIndex);
        } else if (columnMode && insertMode) {
            for (int x = 0; x < aSeqs.length; x++) {
                aSeqs.items[x].insertCharAt(seq, charIndex);
            }
        } else {
            for (int x = 0; x < aSeqs.length; x++) {
                aSeqs.items[x].setCharAt(seq, charIndex);
            }
        }
        final UndoableAction redoAction = createBackup();
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                if (undoAction.run()) {
                    propertyChanged(new ChangeEvent(PROPERTY_PLACE_CURSOR,
                            undoCharIndex, cLineIndex));
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean redo() {
                if (redoAction.run()) {
                    propertyChanged(new ChangeEvent(PROPERTY_PLACE_CURSOR,
                            redoCharIndex, cLineIndex));
                    return true;
                } else {
                    return false;
                }
            }

        };
        edit.redoName = "Redo sequence";
        edit.undoName = "Undo sequence";
        undoManager.runEdit(edit);
        return true;
    }

    private void adjustROI() {
        adjustROI(0);
    }

    /**
     * Rebuilds ROI columns from the baselines. Each ROI is reset, then every gap or space in the
     * reference from startIndex on shifts ROIs at or after that zero-based index one column right.
     * Example: reference 'AC-GT' with an ROI 3..4 on G and T becomes 4..5 at the gap at index 2,
     * which is where G and T now sit.
     */
    private void adjustROI(int startIndex) {
        if (aROI.length <= 0) {
            return;
        }
        for (ROI aROI1 : aROI) {
            aROI1.reset();
        }

        for (int x = startIndex; x < aSeqs.items[0].aSequence.length(); x++) {
            switch (aSeqs.items[0].aSequence.charAt(x)) {
                case ' ':
                case '-':
                    for (ROI aROI1 : aROI) {
                        aROI1.shiftIfAfter(x, 1);
                    }
                    break;
            }
        }
    }

    /**
     * Draws the selection band on the clicked cursor's line, the separators below the reference
     * and above the consensus bar, and a right-aligned 'Consensus' label. It then draws the
     * reference and visible row names right-aligned at the panel width plus xNameOffset. Lines use
     * the same height and baselines as the sequence panel, so each name sits beside its row.
     */
    public void namesDisplayPaint(Graphics g, int Width, int Height) {
        int tmpWidth;
        int curY = 0;
        g.setColor(namesHighlightColor);
        g.fillRect(0, clickedCursor.rect.y + 1, Width, clickedCursor.rect.height - 1);


        g.setColor(namesTextColor);
        g.drawLine(0, charHt, Width, charHt);
        g.drawLine(0, consensusBarY - 1, Width, consensusBarY - 1);
        tmpWidth = (int) g.getFontMetrics().getStringBounds("Consensus", g).getWidth();
        g.drawString("Consensus", Width - tmpWidth - 10, consensusY - charHt / 4);

        // A width of -1 means not yet measured. It is measured once with this font and cached
        // until the display name changes.
        if (aSeqs.items[0].width == -1) {
            aSeqs.items[0].width = (int) g.getFontMetrics().getStringBounds(aSeqs.items[0].dispName, g).getWidth();

        }

        curY += (charHt * 3 / 4);

        if (selSeqIndex == 0) {
            g.setColor(namesSelTextColor);
        } else {
            g.setColor(namesTextColor);
        }
        g.drawString(aSeqs.items[0].dispName, Width - aSeqs.items[0].width + xNameOffset, curY);
        // Clipping keeps row names out of the consensus bar.
        g.setClip(0, 0, Width, consensusBarY - 1);
        // Stops at lastDispIndex or at the last row, whichever comes first.
        for (int x = offsetY; x <= (lastDispIndex < aSeqs.length - 1 ? lastDispIndex : (aSeqs.length - 1)); x++) {
            if (aSeqs.items[x].width == -1) {
                aSeqs.items[x].width = (int) g.getFontMetrics().getStringBounds(aSeqs.items[x].dispName, g).getWidth();

            }
            curY += charHt;
            if (x == selSeqIndex) {
                g.setColor(namesSelTextColor);
            } else {
                g.setColor(namesTextColor);
            }
            g.drawString(aSeqs.items[x].dispName, Width - aSeqs.items[x].width + xNameOffset, curY);
        }
        g.setClip(null);
    }

    /**
     * Example: panel height 300, line height 22 and offsetY 1 give 1 + 278/22 = 13.
     */
    private void calcLastVisibleSeqIndex() {
        if (charHt > 0) {
            lastDispIndex = offsetY + ((panelHeight - charHt) / charHt);
            // lastDispIndex is clamped to the sequence count in each drawing loop
        }
    }

    public void pDisplayPanelKeyTyped2(KeyEvent evt) {

    }

    public void pDisplayPanelKeyReleased2(KeyEvent evt) {

    }

    /**
     * Draws the visible slice, from offsetX up to offsetX + MaxDispWd, one cell per character,
     * each base in its Globals colour; '-' and N share G's colour. Any other character draws
     * nothing but still takes its cell, so the columns stay aligned. A space is drawn in whatever
     * colour is current.
     */
    private void paintSeq(Graphics g, StringBuilder seq, int Y) {
        int curX;
        if (seq.length() < offsetX) {
            return;
        }
        int DrawSeqLen = Math.min(offsetX + MaxDispWd, seq.length());
        curX = 0;
        for (int x = offsetX; x < DrawSeqLen; x++) {
            switch (seq.charAt(x)) {
                case ' ':
                    g.drawString(" ", curX, Y);
                    break;
                case '-':
                    g.setColor(Globals.colorG);
                    g.drawString("-", curX, Y);
                    break;
                case 'A':
                    g.setColor(Globals.colorA);
                    g.drawString("A", curX, Y);
                    break;
                case 'C':
                    g.setColor(Globals.colorC);
                    g.drawString("C", curX, Y);
                    break;
                case 'G':
                    g.setColor(Globals.colorG);
                    g.drawString("G", curX, Y);
                    break;
                case 'N':
                    g.setColor(Globals.colorG);
                    g.drawString("N", curX, Y);
                    break;
                case 'T':
                    g.setColor(Globals.colorT);
                    g.drawString("T", curX, Y);
                    break;
            }
            curX += charWd;
        }
    }

    /**
     * Rebuilds the buffer only when it is missing or the panel has changed size. Otherwise the
     * cached image is drawn as it is and only the cursors are painted over it.
     */
    public void pCustomDisplayPaint2(Graphics g, int width, int height) {

        int curY;
        if (canvasBuffer == null || canvasGraphics == null || height != panelHeight || width != panelWidth) {
            panelHeight = height;
            panelWidth = width;
            canvasBuffer = new BufferedImage(panelWidth, panelHeight, BufferedImage.TYPE_4BYTE_ABGR);
            canvasGraphics = (Graphics2D) canvasBuffer.getGraphics();
            canvasGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            canvasGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            canvasGraphics.setFont(seqPanel.getFont());
            fontMetric = canvasGraphics.getFontMetrics();
            // The cell size comes from the buffer's font metrics: the line height is ascent plus
            // descent plus leading, and the width is that of a space, which every character shares
            // in the monospaced font. Both cursors are then resized to one cell.
            charHt = fontMetric.getAscent() + fontMetric.getDescent() + fontMetric.getLeading();
            charWd = fontMetric.charWidth(' ');
            clickedCursor.rect.width = charWd;
            mouseCursor.rect.width = charWd;
            clickedCursor.rect.height = charHt;
            mouseCursor.rect.height = charHt;
            MaxDispWd = width / charWd;
            MaxDispHt = (height / charHt) - 1;
            MaxDispRight = width - charWd;
            MaxDispBottom = height - charHt;
            consensusX = 0;
            consensusY = height;
            consensusBarY = consensusY - charHt;

            if (sortedaROIs != null) {
                int startX;
                int stopX;
                // ROI bands go first, in start order, as full-height translucent rectangles, so
                // later bands overlap earlier ones and the text is drawn on top. Example: offsetX
                // 100, 11-pixel cells and an ROI 105..110 fill x 44 to 110, screen cells 5 to 10.
                for (int roiIndex : sortedaROIs) {
                    ROI roi = aROI[roiIndex];
                    // ROIs lying wholly left or right of the window are skipped.
                    if (roi.aStop < offsetX || roi.aStart > (offsetX + MaxDispWd)) {
                        continue;
                    }
                    if (roi.aStart <= offsetX + 1) {
                        startX = 0;
                    } else {
                        startX = ((roi.aStart - offsetX - 1) * charWd);
                    }
                    if (roi.aStop >= offsetX + MaxDispWd + 1) {
                        stopX = width;
                    } else {
                        stopX = ((roi.aStop - offsetX) * charWd);
                    }
                    canvasGraphics.setColor(roi.color);
                    canvasGraphics.fillRect(startX, 0, stopX - startX, height);
                }

            }
            canvasGraphics.setColor(Color.BLACK);

            canvasGraphics.drawLine(0, charHt, width, charHt);
            // The reference sits on the top line, with its baseline three quarters of a line down.
            // Each row follows one line lower, clipped above the consensus bar.
            curY = (charHt * 3 / 4);
            if (aSeqs.items[0].aSequence.length() >= offsetX) {
                paintSeq(canvasGraphics, aSeqs.items[0].aSequence, curY);
            }
            if (aSeqs.length >= 1) {
                int x;
                canvasGraphics.setClip(0, 0, width, consensusBarY);
                for (x = offsetY; x <= (lastDispIndex < aSeqs.length - 1 ? lastDispIndex : (aSeqs.length - 1)); x++) {

                    curY += charHt;
                    paintSeq(canvasGraphics, aSeqs.items[x].aSequence, curY);
                }

            }
            canvasGraphics.setClip(null);
            // Draws the consensus slice under the visible columns at the bottom, then hands the
            // matching ruler slice to the panel's top label.
            if (consensus.length() >= offsetX) {
                canvasGraphics.setColor(Color.BLACK);
                canvasGraphics.drawString(consensus.substring(offsetX, Math.min(offsetX + MaxDispWd, consensus.length())), consensusX, consensusY);
            }

            canvasGraphics.setColor(Color.BLACK);
            canvasGraphics.drawLine(0, consensusBarY, width, consensusBarY);

            //generate numbers
            if (numbersString.length() >= offsetX) {
                seqPanel.setTopLabelText(numbersString.substring(offsetX, Math.min(offsetX + MaxDispWd, numbersString.length())));
            }

        }
        // Cursors are drawn on the screen graphics, not on the buffer, so moving or blinking them
        // never needs a rebuild.
        g.drawImage(canvasBuffer, 0, 0, null);
        if (clickedCursor.visible) {
            clickedCursor.paint((Graphics2D) g);
        }
        if (mouseCursor.visible) {
            mouseCursor.paint((Graphics2D) g);
        }
    }

    /**
     * Builds the form's components and layout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        lblROI = new StatusLabel();
        jSplitPane1 = new JSplitPane();
        // Names panel: horizontal scrolling recomputes the name offset and repaints only the
        // names.
        namesPanel = new ExtendedScrollPanel() {
            @Override
            public void hScrollValueChanged(long newValue) {
                xNameVal = (int) namesPanel.hScroll.getValue();
                maxNameOffset = (int) namesPanel.hScroll.getMaximum();
                xNameOffset = maxNameOffset - xNameVal - 5 - NAME_SPACER;
                this.displayPanel.repaint();
            }

            @Override
            public void customDisplayPaint(Graphics g, int Width, int Height) {
                namesDisplayPaint(g, Width, Height);
            }

        }

        ;
        seqPanel = new ExtendedScrollPanel(){

            @Override
            public void hScrollValueChanged(long newValue) {
                // The first visible column follows the scrollbar. The buffer is rebuilt and the
                // cursor's Bp label refreshed, since the same cell now shows another column.
                offsetX = (int) newValue;
                reDraw(true);
                clickedCursor.setRefIndex();
            }

            @Override
            public void vScrollValueChanged(long newValue) {
                // Row scrolling re-reads the selected row under the cursor, recomputes the last
                // visible row and redraws both panels.
                offsetY = (int) newValue;
                selSeqIndex = clickedCursor.getLineIndex();
                calcLastVisibleSeqIndex();
                reDraw(true);
                namesPanel.repaint();
            }

            @Override
            public void displayPanelResized(int Width, int Height) {
                // A resize changes how many rows and columns fit, so lastDispIndex, the block
                // increment and the buffer are all renewed.
                selSeqIndex = clickedCursor.getLineIndex();

                calcLastVisibleSeqIndex();
                setLargeChange();
                reDraw(true);
            }

            @Override
            public void customDisplayPaint(Graphics g, int Width, int Height) {
                pCustomDisplayPaint2(g, Width, Height);
            }

        }
        ;
        mainToolBar = new JToolBar();
        cmdSave = new JButton();
        jSeparator3 = new JToolBar.Separator();
        cmdExit = new JButton();
        jSeparator19 = new JToolBar.Separator();
        cmdUndo = new JButton();
        cmdRedo = new JButton();
        mainMenuBar = new JMenuBar();
        mnuFile = new JMenu();
        mnuSave = new JMenuItem();
        mnuClose = new JMenuItem();
        mnuEdit = new JMenu();
        mnuUndo = new JMenuItem();
        mnuRedo = new JMenuItem();
        jMenuItem1 = new JMenuItem();
        jMenuItem2 = new JMenuItem();
        jSeparator21 = new JPopupMenu.Separator();
        mnuCopy = new JMenuItem();
        mnuBold = new JMenuItem();
        jMenu1 = new JMenu();
        jSeparator1 = new JPopupMenu.Separator();
        mnuCollapseLeft = new JMenuItem();
        mnuCollapseRight = new JMenuItem();
        mnuShiftLeft = new JMenuItem();
        mnuShiftRight = new JMenuItem();
        mnuDelLeft = new JMenuItem();
        mnuDelRight = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        mnuMoveSeqUp = new JMenuItem();
        mnuMoveSeqDown = new JMenuItem();
        jSeparator4 = new JPopupMenu.Separator();
        mnuHome = new JMenuItem();
        mnuEnd = new JMenuItem();
        mnuNextMM = new JMenuItem();
        mnuPrevMM = new JMenuItem();
        mnuFirstSeq = new JMenuItem();
        mnuLastSeq = new JMenuItem();
        mnuPageUp = new JMenuItem();
        mnuPageDown = new JMenuItem();
        mnuHelp = new JMenu();
        mnuShowHelp = new JMenuItem();

        // Closing goes through formWindowClosing and close(), so the save prompt can cancel it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        lblROI.setIcon(new ImageIcon(getClass().getResource("/images16/MuSIC.png"))); // NOI18N
        lblROI.setFocusable(false);
        lblROI.setMaximumSize(new Dimension(Short.MAX_VALUE, 21));
        lblROI.setMinimumSize(new Dimension(0, 21));

        GroupLayout lblROILayout = new GroupLayout(lblROI);
        lblROI.setLayout(lblROILayout);
        lblROILayout.setHorizontalGroup(
            lblROILayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        lblROILayout.setVerticalGroup(
            lblROILayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // The names column starts 250 pixels wide.
        jSplitPane1.setDividerLocation(250);

        namesPanel.setScrollbarThumbColorOut(new Color(255, 102, 102));
        namesPanel.setScrollbarThumbColorPressed(new Color(255, 102, 102));
        namesPanel.setScrollbarThumbColorRollOver(new Color(255, 51, 51));
        namesPanel.setFont(new Font("Monospaced", 0, 18)); // NOI18N
        jSplitPane1.setLeftComponent(namesPanel);

        seqPanel.setScrollbarThumbColorOut(new Color(255, 102, 102));
        seqPanel.setScrollbarThumbColorPressed(new Color(255, 102, 102));
        seqPanel.setScrollbarThumbColorRollOver(new Color(255, 51, 51));
        seqPanel.setFont(new Font("Monospaced", 0, 18)); // NOI18N
        jSplitPane1.setRightComponent(seqPanel);

        mainToolBar.setRollover(true);

        cmdSave.setIcon(new ImageIcon(getClass().getResource("/images24/SAVE.png"))); // NOI18N
        cmdSave.setToolTipText("Save the current alignment.");
        cmdSave.setFocusable(false);
        cmdSave.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdSave.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdSave);
        mainToolBar.add(jSeparator3);

        cmdExit.setIcon(new ImageIcon(getClass().getResource("/images24/EXIT.png"))); // NOI18N
        cmdExit.setToolTipText("Close alignment.  You will be prompted to save changes.");
        cmdExit.setFocusable(false);
        cmdExit.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdExit.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdExitActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdExit);
        mainToolBar.add(jSeparator19);

        cmdUndo.setIcon(new ImageIcon(getClass().getResource("/images24/Undo.png"))); // NOI18N
        cmdUndo.setToolTipText("Undo");
        cmdUndo.setEnabled(false);
        cmdUndo.setFocusable(false);
        cmdUndo.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdUndo.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdUndo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdUndoActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdUndo);

        cmdRedo.setIcon(new ImageIcon(getClass().getResource("/images24/Redo.png"))); // NOI18N
        cmdRedo.setToolTipText("Redo");
        cmdRedo.setEnabled(false);
        cmdRedo.setFocusable(false);
        cmdRedo.setHorizontalTextPosition(SwingConstants.CENTER);
        cmdRedo.setVerticalTextPosition(SwingConstants.BOTTOM);
        cmdRedo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRedoActionPerformed(evt);
            }
        });
        mainToolBar.add(cmdRedo);

        mnuFile.setText("File");

        mnuSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
        mnuSave.setIcon(new ImageIcon(getClass().getResource("/images24/SAVE.png"))); // NOI18N
        mnuSave.setText("Save Changes");
        mnuSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSaveActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSave);

        mnuClose.setIcon(new ImageIcon(getClass().getResource("/images24/EXIT.png"))); // NOI18N
        mnuClose.setText("Close");
        mnuClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCloseActionPerformed(evt);
            }
        });
        mnuFile.add(mnuClose);

        mainMenuBar.add(mnuFile);

        mnuEdit.setText("Edit");

        mnuUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
        mnuUndo.setIcon(new ImageIcon(getClass().getResource("/images24/Undo.png"))); // NOI18N
        mnuUndo.setText("Undo");
        mnuUndo.setEnabled(false);
        mnuUndo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuUndoActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuUndo);

        mnuRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
        mnuRedo.setIcon(new ImageIcon(getClass().getResource("/images24/Redo.png"))); // NOI18N
        mnuRedo.setText("Redo");
        mnuRedo.setEnabled(false);
        mnuRedo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuRedoActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuRedo);

        jMenuItem1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        jMenuItem1.setText("Toggle Insert/Overwrite");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        mnuEdit.add(jMenuItem1);

        // Ctrl+Tab toggles column mode from the menu; a plain Tab does the same in the key
        // listener.
        jMenuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK));
        jMenuItem2.setText("Toggle Column Mode");
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        mnuEdit.add(jMenuItem2);
        jSeparator21.setToolTipText("Find/Repalce");
        mnuEdit.add(jSeparator21);

        mnuCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
        mnuCopy.setIcon(new ImageIcon(getClass().getResource("/images24/Copy2.png"))); // NOI18N
        mnuCopy.setText("Copy Sequence to Clipboard");
        mnuCopy.setToolTipText("Copy the current sequence to the clipboard.");
        mnuCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCopyActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuCopy);

        mnuBold.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK));
        mnuBold.setIcon(new ImageIcon(getClass().getResource("/images24/BOLD.png"))); // NOI18N
        mnuBold.setText("Bold Sequence in Tree");
        mnuBold.setToolTipText("Toggle bold for the name for this sequence in the main window.");
        mnuBold.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuBoldActionPerformed(evt);
            }
        });
        mnuEdit.add(mnuBold);

        mainMenuBar.add(mnuEdit);

        jMenu1.setText("Sequence");
        jSeparator1.setToolTipText("Gaps");
        jMenu1.add(jSeparator1);

        // Bracket keys map to no character in isValidChar, so they only trigger these menu items.
        mnuCollapseLeft.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_OPEN_BRACKET, 0));
        mnuCollapseLeft.setText("Collapse Gaps From Left to Right");
        mnuCollapseLeft.setToolTipText("Collapse gaps left of the cursor  in the current sequence inwards to the right.");
        mnuCollapseLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCollapseLeftActionPerformed(evt);
            }
        });
        jMenu1.add(mnuCollapseLeft);

        mnuCollapseRight.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_CLOSE_BRACKET, 0));
        mnuCollapseRight.setText("Collapse Gaps From Right to Left");
        mnuCollapseRight.setToolTipText("Collapse gaps right of the cursor in the current sequence inwards to the left.");
        mnuCollapseRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCollapseRightActionPerformed(evt);
            }
        });
        jMenu1.add(mnuCollapseRight);

        mnuShiftLeft.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK));
        mnuShiftLeft.setText("Shift Sequence 1bp Left");
        mnuShiftLeft.setToolTipText("Shifts the current sequence left by 1 character.");
        mnuShiftLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuShiftLeftActionPerformed(evt);
            }
        });
        jMenu1.add(mnuShiftLeft);

        mnuShiftRight.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK));
        mnuShiftRight.setText("Shift Sequence 1bp Right");
        mnuShiftRight.setToolTipText("Shifts the current sequence right by 1 character.");
        mnuShiftRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuShiftRightActionPerformed(evt);
            }
        });
        jMenu1.add(mnuShiftRight);

        mnuDelLeft.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.ALT_DOWN_MASK));
        mnuDelLeft.setText("Delete Upstream Sequence");
        mnuDelLeft.setToolTipText("Removes sequence up to and including the cursor position without backwards-shifting the sequence after.");
        mnuDelLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuDelLeftActionPerformed(evt);
            }
        });
        jMenu1.add(mnuDelLeft);

        mnuDelRight.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_DOWN_MASK));
        mnuDelRight.setText("Delete Downstream Sequence");
        mnuDelRight.setToolTipText("Removes sequence at and after the cursor position.");
        mnuDelRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuDelRightActionPerformed(evt);
            }
        });
        jMenu1.add(mnuDelRight);
        jSeparator2.setToolTipText("Sequence Order");
        jMenu1.add(jSeparator2);

        mnuMoveSeqUp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK));
        mnuMoveSeqUp.setText("Move Current Sequence Up");
        mnuMoveSeqUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuMoveSeqUpActionPerformed(evt);
            }
        });
        jMenu1.add(mnuMoveSeqUp);

        mnuMoveSeqDown.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK));
        mnuMoveSeqDown.setText("Move Current Sequence Down");
        mnuMoveSeqDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuMoveSeqDownActionPerformed(evt);
            }
        });
        jMenu1.add(mnuMoveSeqDown);
        jSeparator4.setToolTipText("Navigation");
        jMenu1.add(jSeparator4);

        mnuHome.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0));
        mnuHome.setText("Scroll to Start of Alignment");
        mnuHome.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuHomeActionPerformed(evt);
            }
        });
        jMenu1.add(mnuHome);

        mnuEnd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0));
        mnuEnd.setText("Scroll to End of Alignment");
        mnuEnd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuEndActionPerformed(evt);
            }
        });
        jMenu1.add(mnuEnd);

        mnuNextMM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK));
        mnuNextMM.setText("Scroll to Next Mismatch");
        mnuNextMM.setToolTipText("Goes forward to the next closest mismatch from the reference.");
        mnuNextMM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuNextMMActionPerformed(evt);
            }
        });
        jMenu1.add(mnuNextMM);

        mnuPrevMM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK));
        mnuPrevMM.setText("Scroll to Previous Mismatch");
        mnuPrevMM.setToolTipText("Goes back to the closest previous mismatch from the reference.");
        mnuPrevMM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuPrevMMActionPerformed(evt);
            }
        });
        jMenu1.add(mnuPrevMM);

        mnuFirstSeq.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK));
        mnuFirstSeq.setText("Scroll Up to Top Sequence");
        mnuFirstSeq.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuFirstSeqActionPerformed(evt);
            }
        });
        jMenu1.add(mnuFirstSeq);

        mnuLastSeq.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK));
        mnuLastSeq.setText("Go Down to Last Sequence");
        mnuLastSeq.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuLastSeqActionPerformed(evt);
            }
        });
        jMenu1.add(mnuLastSeq);

        mnuPageUp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
        mnuPageUp.setText("Scroll One Frame Left");
        mnuPageUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuPageUpActionPerformed(evt);
            }
        });
        jMenu1.add(mnuPageUp);

        mnuPageDown.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
        mnuPageDown.setText("Scroll One Frame Right");
        mnuPageDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuPageDownActionPerformed(evt);
            }
        });
        jMenu1.add(mnuPageDown);

        mainMenuBar.add(jMenu1);

        mnuHelp.setText("Help");

        mnuShowHelp.setIcon(new ImageIcon(getClass().getResource("/images24/INFO.png"))); // NOI18N
        mnuShowHelp.setText("Show help window");
        mnuShowHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuShowHelpActionPerformed(evt);
            }
        });
        mnuHelp.add(mnuShowHelp);

        mainMenuBar.add(mnuHelp);

        setJMenuBar(mainMenuBar);

        // The toolbar sits in its own parallel group at the top. A fixed 41-pixel gap puts the
        // split pane below it, with the status label directly under the split pane.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 763, Short.MAX_VALUE)
                    .addComponent(lblROI, GroupLayout.DEFAULT_SIZE, 763, Short.MAX_VALUE))
                .addContainerGap())
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(mainToolBar, GroupLayout.DEFAULT_SIZE, 775, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(41, 41, 41)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(lblROI, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(mainToolBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 307, Short.MAX_VALUE)))
        );

        pack();
    }

    /**
     * Toggles bold on the row's tree node through the undo manager. oldBold is read once; undo
     * sets it back and redo sets the opposite. Rows whose key has no tree node are ignored.
     */
    private void mnuBoldActionPerformed(ActionEvent evt) {
        if (seqIndexValid()) {
            String key = aSeqs.items[clickedCursor.getLineIndex()].key;
            if (TreeNodes.nodeKeys.containsKey(key)) {
                final NodeSeq linkedSeq = (NodeSeq) TreeNodes.nodeKeys.get(key);
                final boolean oldBold = linkedSeq.textBold;
                Undoable edit = new Undoable() {
                    @Override
                    public boolean undo() {
                        TreeNodes.tree.setNodeBold(linkedSeq, oldBold);
                        return true;
                    }

                    @Override
                    public boolean redo() {
                        TreeNodes.tree.setNodeBold(linkedSeq, !oldBold);
                        return true;
                    }

                };
                undoManager.runEdit(edit);
            }
        }
    }

    private void mnuShowHelpActionPerformed(ActionEvent evt) {
        // The help window is built once and kept in Globals.helpAlign. Each Globals.helpLabels
        // entry supplies the keys, the function and an optional image resource path, shown as one
        // table row.
        if (Globals.helpAlign == null) {
            Globals.helpAlign = new FrmHelp();
            Globals.helpAlign.setTitle("Alignment Editor Key Commands");
            Globals.helpAlign.setIconImage(Globals.icon.getImage());
            String html = "<html><table><tr><td><b><u>Keystroke(s)</u></b></td> <td><b><u>Function</u></b></td> <td><b><u><center>Example</center></u></b></td></tr>";
            for (String[] helpLabel : Globals.helpLabels) {
                html += ("<tr><td>" + helpLabel[0] + "</td><td>" + helpLabel[1] + (helpLabel[2].length() > 0 ? "</td> <img src='" + getClass().getResource(helpLabel[2]) + "'>" : "") + "</tr>");
            }
            html += "</table></html>";
            Globals.helpAlign.editorPane.setText(html);

        }
        Globals.helpAlign.editorPane.setCaretPosition(0);
        Globals.helpAlign.setVisible(true);
    }

    private void formWindowClosing(WindowEvent evt) {
        close();
    }

    private void mnuCopyActionPerformed(ActionEvent evt) {
        copyCurrentSeq();
    }

    private void mnuSaveActionPerformed(java.awt.event.ActionEvent evt) {
        saveAlignment();
    }

    private void mnuCloseActionPerformed(java.awt.event.ActionEvent evt) {
        close();
    }

    private void mnuUndoActionPerformed(ActionEvent evt) {
        undoManager.undo();
    }

    private void mnuRedoActionPerformed(ActionEvent evt) {
        undoManager.redo();
    }

    private void cmdSaveActionPerformed(ActionEvent evt) {
        saveAlignment();
    }

    private void cmdUndoActionPerformed(ActionEvent evt) {
        undoManager.undo();
    }

    private void cmdRedoActionPerformed(ActionEvent evt) {
        undoManager.redo();
    }

    private void cmdExitActionPerformed(java.awt.event.ActionEvent evt) {
        close();
    }

    private void mnuCollapseLeftActionPerformed(ActionEvent evt) {
        remGapsLeft();
    }

    private void mnuCollapseRightActionPerformed(ActionEvent evt) {
        remGapsRight();
    }

    private void mnuHomeActionPerformed(ActionEvent evt) {
        seqPanel.hScroll.setValue(seqPanel.hScroll.getMinimum());
    }

    private void mnuFirstSeqActionPerformed(ActionEvent evt) {
        seqPanel.vScroll.setValue(seqPanel.vScroll.getMinimum());
    }

    private void mnuLastSeqActionPerformed(ActionEvent evt) {
        seqPanel.vScroll.setValue(seqPanel.vScroll.getMaximum());
    }

    private void mnuEndActionPerformed(ActionEvent evt) {
        seqPanel.hScroll.setValue(seqPanel.hScroll.getMaximum());
    }

    /**
     * Page Up and Page Down scroll by a quarter of the visible columns (18 of 72, for example),
     * then refresh the ROI label for the column now under the cursor.
     */
    private void mnuPageUpActionPerformed(ActionEvent evt) {
        seqPanel.hScroll.setValue(seqPanel.hScroll.getValue() - MaxDispWd / 4);
        setLblROI();
    }

    private void mnuPageDownActionPerformed(ActionEvent evt) {
        seqPanel.hScroll.setValue(seqPanel.hScroll.getValue() + MaxDispWd / 4);
        setLblROI();
    }

    private void mnuMoveSeqUpActionPerformed(ActionEvent evt) {
        moveSeqUp();
    }

    private void mnuMoveSeqDownActionPerformed(ActionEvent evt) {
        moveSeqDown();
    }

    private void mnuPrevMMActionPerformed(ActionEvent evt) {
        if (goToMismatch(false)) {
            // goToMismatch has made the mismatch the first visible column, so the cursor's
            // left-edge cell lands on it.
            clickedCursor.moveToX(0);
            reDraw(true);
            setLblROI();
        }
    }

    private void mnuNextMMActionPerformed(ActionEvent evt) {
        if (goToMismatch(true)) {
            clickedCursor.moveToX(0);
            reDraw(true);
            setLblROI();
        }
    }

    private void jMenuItem1ActionPerformed(ActionEvent evt) {
        // Sets the cursor's colour field to green or red; when painted, its border turns red in
        // overwrite mode.
        insertMode = !insertMode;
        if (insertMode) {
            clickedCursor.setColor(Color.GREEN);
        } else {
            clickedCursor.setColor(Color.RED);
        }
    }

    private void mnuShiftLeftActionPerformed(ActionEvent evt) {
        // Removes the first character of the row, moving it one column left, while the cursor
        // stays put. A row that starts with a base stays, so no base is lost.
        char first = aSeqs.items[clickedCursor.getLineIndex()].getCharAt(1);
        if (first == ' ' || first == '-') {
            deleteChar(1, false, false);
        }
    }

    private void mnuShiftRightActionPerformed(ActionEvent evt) {
        // In insert mode, puts a space at column 1 without moving the cursor, pushing the row, or
        // every row in column mode, one column right.
        insertChar(' ', 1, false);
    }

    private void mnuDelRightActionPerformed(ActionEvent evt) {
        deleteFwd();
    }

    private void mnuDelLeftActionPerformed(ActionEvent evt) {
        deleteRev();
    }

    private void jMenuItem2ActionPerformed(ActionEvent evt) {
        toggleColumnMode();
    }

    private void toggleColumnMode() {
        columnMode = !columnMode;
        System.out.println("column mode: " + columnMode);
    }

    /**
     * Standalone entry point: sets the system look and feel, then creates the window on the event
     * thread.
     */
    public static void main(String args[]) {

        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A standalone editor has no main window to take its icon from, and no alignment.
                Globals.mainForm = new FrmMain();
                new FrmAlignView(new NodeAlignment()).setVisible(true);
            }
        });
    }

    /**
     * The reference row. ROIs are placed on reference columns, so each edit override here also
     * shifts ROIs at or after the edited column, keeping them on the same bases.
     */
    private class aRefInfo extends SeqInfo {

        public void cloneFrom(aRefInfo seq) {
            dispName = seq.dispName;
            name = seq.name;
            antisense = seq.antisense;
            key = seq.key;
            showSense = seq.showSense;
            width = seq.width;
            // The sequence text is copied, so the clone and its source never share a
            // StringBuilder.
            aSequence = new StringBuilder(seq.aSequence.toString());
        }

        @Override
        public aRefInfo clone() {
            aRefInfo clone = new aRefInfo();
            clone.cloneFrom(this);
            return clone;
        }

        private aRefInfo(String name, String sequence, boolean aSense, boolean showAsense) {
            super(name, sequence, aSense, showAsense);
        }

        private aRefInfo() {
        }

        private aRefInfo(boolean aSense) {
            super(aSense);
        }

        @Override
        public boolean setCharAt(char chr, int charIndex) {
            // A cell that stops being a gap shifts later ROIs one column left, and a cell that
            // becomes a gap shifts them right. Base over base, or space over space, changes
            // nothing. Example: with an ROI 10..20, overwriting a '-' at column 5 with A gives
            // 9..19.
            char oChr = getCharAt(charIndex);
            if (super.setCharAt(chr, charIndex)) {
                if (oChr == '-' || (oChr == ' ' && chr != ' ' && chr != '-')) {
                    for (ROI aROI1 : aROI) {
                        aROI1.shiftIfAfter(charIndex, -1);
                    }
                } else if (chr == '-' || (chr == ' ' && oChr != ' ' && oChr != '-')) {
                    for (ROI aROI1 : aROI) {
                        aROI1.shiftIfAfter(charIndex, 1);
                    }
                }

                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean insertCharAt(char chr, int charIndex) {
            // Inserting any character shifts ROIs at or after the column one to the right.
            // Example: 10..20 with an insert at column 10 becomes 11..21.
            if (super.insertCharAt(chr, charIndex)) {
                for (ROI aROI1 : aROI) {
                    aROI1.shiftIfAfter(charIndex, 1);
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean deleteCharAt(int charIndex) {
            // Deleting shifts ROIs at or after the column one to the left.
            if (super.deleteCharAt(charIndex)) {
                for (ROI aROI1 : aROI) {
                    aROI1.shiftIfAfter(charIndex, -1);
                }

                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean delete(int start, int end) {
            // start and end are zero-based, as in StringBuilder.delete. ROIs starting at or after
            // start are dropped, and those reaching past it are trimmed to end at column start,
            // the last one left. Example: a 100-column reference cut from 60 keeps an ROI 40..80
            // as 40..60 and drops 70..90.
            if (super.delete(start, end)) {
                boolean removedROI = false;
                for (int x = 0; x < aROI.length; x++) {
                    if (aROI[x].aStart >= start) {
                        aROI[x] = null;
                        removedROI = true;
                    } else if (aROI[x].aStop >= start) {
                        aROI[x].aStop = start;
                    }
                }
                if (removedROI) {
                    cleanupROIs();
                }
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * One row: display name, tree key, strand, cached name width and aligned text. Its edit
     * methods take one-based columns and return false rather than growing the row.
     */
    private class SeqInfo implements Serializable {

        public void cloneFrom(SeqInfo seq) {
            dispName = seq.dispName;
            name = seq.name;
            antisense = seq.antisense;
            key = seq.key;
            showSense = seq.showSense;
            width = seq.width;
            aSequence = new StringBuilder(seq.aSequence.toString());
        }

        @Override
        public SeqInfo clone() {
            SeqInfo clone = new SeqInfo();
            clone.cloneFrom(this);
            return clone;
        }

        public String name = "";
        public String dispName = "";
        /**
         * Key of the row's tree node, used to find that node for chromatograms and bold.
         */
        public String key = "";
        /**
         * Pixel width of dispName in the names font, or -1 until the names panel measures it.
         */
        public int width = -1;
        public StringBuilder aSequence = new StringBuilder("");
        public boolean antisense = false;
        /**
         * When true, the display name gets ' (+)' or ' (-)' for the strand.
         */
        public boolean showSense = true;

        public void setSequence(String seq) {
            aSequence = new StringBuilder(seq);
        }

        public SeqInfo() {
        }

        public SeqInfo(boolean ShowSense) {
            this.showSense = ShowSense;
            genDisplayName();
        }

        public SeqInfo(String name, String sequence) {
            setName(name);
            setSequence(sequence);
        }

        public SeqInfo(String name, String sequence, boolean asense) {
            this.name = name;
            setSequence(sequence);
            setASense(asense);
        }

        public SeqInfo(String name, String sequence, boolean asense, boolean showSense) {
            this.name = name;
            this.showSense = showSense;
            setSequence(sequence);
            setASense(asense);
        }

        public SeqInfo(String name, boolean asense) {
            this.name = name;
            setASense(asense);
        }

        public SeqInfo(String name, boolean asense, String sequence) {
            this.name = name;
            this.aSequence = new StringBuilder(sequence);
            setASense(asense);
        }

        /**
         * One-based; a column past the end gives '\0'.
         */
        public char getCharAt(int charIndex) {
            return charIndex > aSequence.length() ? '\0' : aSequence.charAt(charIndex - 1);
        }

        /**
         * Overwrites within the current length only, and returns false past the end.
         */
        public boolean setCharAt(char chr, int charIndex) {
            if (charIndex <= aSequence.length()) {
                aSequence.setCharAt(charIndex - 1, chr);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Inserts before an existing column 1..length, so it cannot append after the last
         * character.
         */
        public boolean insertCharAt(char chr, int charIndex) {
            if (charIndex > 0 && charIndex <= aSequence.length()) {
                aSequence.insert(charIndex - 1, chr);
                return true;
            } else {
                return false;
            }
        }

        public boolean deleteCharAt(int charIndex) {
            if (charIndex > 0 && charIndex <= aSequence.length()) {
                aSequence.deleteCharAt(charIndex - 1);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Zero-based, end-exclusive range, accepted only inside the current text.
         */
        public boolean delete(int start, int end) {
            if (start >= 0 && end <= aSequence.length()) {
                aSequence.delete(start, end);
                return true;
            } else {
                return false;
            }
        }

        public void setName(String seqname) {
            this.name = seqname;
            genDisplayName();
        }

        public void setASense(boolean asense) {
            antisense = asense;
            genDisplayName();
        }

        /**
         * Resetting width makes the names panel measure the new name on its next paint.
         */
        private void genDisplayName() {
            if (showSense) {
                if (antisense) {
                    dispName = name + " (-)";
                } else {
                    dispName = name + " (+)";
                }
            } else {
                dispName = name;
            }
            width = -1;

        }
    }

    /**
     * A coloured band on the alignment. start and stop are the baseline positions that reset()
     * returns to; aStart and aStop are the current one-based, inclusive alignment columns that
     * edits shift.
     */
    private static class ROI {

        String name = "";
        int start = 0;
        int stop = 0;
        int aStart = 0;
        int aStop = 0;
        String key = "";
        Color color = Color.CYAN;

        /**
         * Loaded positions go into aStart and aStop, while start and stop stay 0 until setaROIs
         * copies them. The colour is made translucent, with alpha 80 of 255.
         */
        public static ROI fromAlignedROI(AlignedROI aroi) {
            ROI tmpROI = new ROI();
            tmpROI.aStart = aroi.start;
            tmpROI.aStop = aroi.stop;
            tmpROI.setColor(aroi.color);
            tmpROI.name = aroi.Name;
            tmpROI.key = aroi.Key;
            return tmpROI;
        }

        /**
         * Copies every field; Color objects are immutable, so the clone shares the same one.
         */
        @Override
        public ROI clone() {
            ROI clone = new ROI();
            clone.name = name;
            clone.start = start;
            clone.stop = stop;
            clone.aStart = aStart;
            clone.aStop = aStop;
            clone.color = color;
            clone.key = key;
            return clone;
        }

        public ROI() {
        }

        public ROI(int start, int stop, Color color) {

            this.start = start;
            this.stop = stop;
            this.aStart = start;
            this.aStop = stop;
            this.color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 80);
        }

        public void reset() {
            aStart = start;
            aStop = stop;
        }

        /**
         * Each end at or after index moves on its own, so an ROI spanning index stretches or
         * shrinks. Example: 5..15 with shiftIfAfter(10, 1) becomes 5..16.
         */
        public void shiftIfAfter(int index, int adjustVal) {
            if (aStart >= index) {
                aStart += adjustVal;
            }
            if (aStop >= index) {
                aStop += adjustVal;
            }
        }

        /**
         * Each end at or before index moves. Example: 5..15 with shiftIfBefore(10, 1) becomes
         * 6..15.
         */
        public void shiftIfBefore(int index, int adjustVal) {
            if (aStart <= index) {
                aStart += adjustVal;
            }
            if (aStop <= index) {
                aStop += adjustVal;
            }
        }

        private void setColor(Color color) {
            this.color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 80);
        }

    }

    public class PanelCursor {

        private int dot = 0;
        private int mark = 0;

        boolean visible = true;

        /**
         * The move methods snap it to the cell grid, and buffer rebuilds set its size to one cell.
         */
        final Rectangle rect = new Rectangle(0, 0, 5, 15);
        int blinkRate = 0;
        boolean blink = false;
        private int alpha = 50;
        private Color color = new Color(0, 255, 0, alpha);
        private Color borderColor = Color.BLACK;
        /**
         * Each tick flips visibility and repaints from the cached buffer.
         */
        private final Timer blinkTimer = new Timer(500, e -> {
            visible = !visible;
            reDraw(false);
        });

        @Override
        public String toString() {
            return rect.toString();
        }

        public int SelLength() {
            return rect.width / charWd;
        }

        public int SelHeight() {
            return rect.height / charHt;
        }

        /**
         * Screen-relative: column 1 is x 0 and column 3 is x 2 * charWd, whatever the scroll
         * position.
         */
        private int charIndexToX(int charIndex) {
            return (charIndex - 1) * charWd;
        }

        private int lineIndexToY(int lineIndex) {
            return lineIndex * charHt;
        }

        public void setBlinking(boolean blink, int rate) {
            setBlinkRate(rate);
            setBlinking(blink);
        }

        public void setBlinking(boolean blink) {
            // Stopping also forces the cursor visible, so it is not left hidden mid-blink.
            if (blink && blinkTimer.getDelay() > 0) {
                blinkTimer.start();
            } else {
                blinkTimer.stop();
                visible = true;
                reDraw(false);
            }
        }

        public void setBlinkRate(int rate) {
            blinkTimer.setDelay(rate);
        }

        public int getCharIndex() {
            return getCharIndex(rect.x);
        }

        /**
         * Example: 11-pixel cells, x 44 and offsetX 100 give 44/11 + 1 + 100 = 105.
         */
        public int getCharIndex(int x) {
            return x / charWd + 1 + offsetX;
        }

        public int getLineIndex() {
            return getLineIndex(rect.y);
        }

        public int getLineIndex(int y) {
            int baseSeqIndex = y / charHt;
            if (baseSeqIndex == 0) {
                return 0;
            } else {
                return (offsetY + baseSeqIndex) - 1;
            }
        }

        public void setRefIndex() {
            int offset = getCharIndex(rect.x);
            // Shows 'Bp: ' alone when there is no numbering yet, when the column lies past it, or
            // when the reference has a gap there.
            if (numbersArray == null || offset > numbersArray.length || numbersArray[offset - 1] <= 0) {
                namesPanel.setTopLabelText("Bp: ");
            } else {
                namesPanel.setTopLabelText("Bp: " + numbersArray[offset - 1]);
            }
        }

        public void setLineIndex(int lineIndex) {
            moveToY(lineIndexToY(lineIndex));
        }

        public void setCharIndex(int index) {
            moveToX(charIndexToX(index));
        }

        public void moveTo(int x, int y) {
            rect.x = x - (x % charWd);
            if (columnMode) {
                rect.y = 0;
            } else {
                rect.y = y - (y % charHt);
            }
            reDraw(false);
        }

        public void moveToY(int y) {
            if (columnMode) {
                rect.y = 0;
            } else {
                rect.y = y - (y % charHt);
            }
            reDraw(false);
        }

        public void moveToX(int x) {
            rect.x = x - (x % charWd);
            reDraw(false);
        }

        /**
         * Character under the cursor, or '\0' past the row's end or below the last row.
         */
        public char getChar() {
            if (aSeqs == null || aSeqs.length == 0) {
                return '\0';
            }
            int cIndex = getCharIndex(rect.x);
            int lIndex = getLineIndex(rect.y);
            if (lIndex == 0) {
                return aSeqs.items[0].getCharAt(cIndex);
            } else {
                if (lIndex >= aSeqs.length) {
                    return '\0';
                }
                return aSeqs.items[lIndex].getCharAt(cIndex);
            }
        }

        /**
         * Alpha values outside 0..255 are ignored.
         */
        public void setAlpha(int alpha) {
            if (alpha < 0 || alpha > 255) {
                return;
            }
            color = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
            reDraw(false);
        }

        public void setColor(Color newColor) {
            color = new Color(newColor.getRed(), newColor.getGreen(), newColor.getBlue(), alpha);
            reDraw(false);
        }

        public void setBorderColor(Color newColor) {
            borderColor = newColor;
            reDraw(false);
        }

        /**
         * Draws a white inner outline, then the outer one in the border colour, or red in
         * overwrite mode. In column mode both span the panel's full height at the cursor's column.
         */
        public void paint(Graphics2D g) {
            g.setColor(Color.white);
            if (columnMode) {
                g.drawRect(rect.x, 0, rect.width - 1, seqPanel.displayPanel.getHeight() - 1);
            } else {
                g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
            }
            g.setColor(insertMode ? borderColor : Color.red);
            if (columnMode) {
                g.drawRect(rect.x, 0, rect.width, seqPanel.displayPanel.getHeight());
            } else {
                g.draw(rect);
            }
        }

        /**
         * Moves one cell, but at the edges scrolls instead so the cursor stays on screen. Up from
         * the first row line scrolls rows back while the scroll value is above 1, and otherwise
         * steps onto the reference line. Down near the consensus line scrolls forward, and Left at
         * x 0 or Right at the last cell scrolls columns. Returns true only when it scrolled.
         */
        public boolean shift(int shift) {
            boolean scrolled = false;
            switch (shift) {
                case UP:
                    if (columnMode) {
                        return false;
                    }
                    if (rect.y - charHt < charHt && seqPanel.vScroll.getValue() > 1) {
                        seqPanel.vScroll.setValue(seqPanel.vScroll.getValue() - 1);
                        scrolled = true;
                    } else if (rect.y - charHt >= 0) {
                        rect.y -= charHt;
                    }
                    break;

                case DOWN:
                    if (columnMode) {
                        return false;
                    }
                    if (rect.y + charHt > panelHeight - charHt
                            && seqPanel.vScroll.getValue() < seqPanel.vScroll.getMaximum()) {
                        seqPanel.vScroll.setValue(seqPanel.vScroll.getValue() + 1);
                        scrolled = true;
                    } else if (rect.y < MaxDispBottom - charHt) {
                        rect.y += charHt;
                    }
                    break;

                case LEFT:
                    if (rect.x - charWd < 0 && seqPanel.hScroll.getValue() > 0) {
                        seqPanel.hScroll.setValue(seqPanel.hScroll.getValue() - 1);
                        scrolled = true;
                    } else if (rect.x > 0) {
                        rect.x -= charWd;
                    }
                    break;

                case RIGHT:
                    if (rect.x + charWd > panelWidth - charWd
                            && seqPanel.hScroll.getValue() < seqPanel.hScroll.getMaximum()) {
                        seqPanel.hScroll.setValue(seqPanel.hScroll.getValue() + 1);
                        scrolled = true;
                    } else if (rect.x < panelWidth - charWd) {
                        rect.x += charWd;
                    }
                    break;
            }
            if (this.blink && blinkRate > 0) {
                blinkTimer.stop();
                visible = false;
                blinkTimer.start();
                reDraw(true);
            } else {
                reDraw(false);
            }
            return scrolled;
        }

    }

    /**
     * Handles events in array order, which callers rely on: gap cleanup changes the columns, so
     * numbering and consensus events come after it.
     */
    @Override
    public void propertyChanged(ChangeEvent... events) {
        for (ChangeEvent event : events) {
            switch (event.propertyID) {
                // Sent by the undo manager. The unsaved flag follows whether the rows differ from
                // the node's saved ones.
                case SequenceDocument.PROPERTY_UNDOREDO: // refresh undo/redo menus
                    mnuUndo.setEnabled(undoManager.canUndo());
                    mnuUndo.setToolTipText(undoManager.getUndoName());
                    mnuRedo.setEnabled(undoManager.canRedo());
                    mnuRedo.setToolTipText(undoManager.getRedoName());
                    cmdUndo.setEnabled(undoManager.canUndo());
                    cmdUndo.setToolTipText(undoManager.getUndoName());
                    cmdRedo.setEnabled(undoManager.canRedo());
                    cmdRedo.setToolTipText(undoManager.getRedoName());
                    setChanged(differsFromNode());
                    SetMaxhScroll();
                    break;
                case PROPERTY_REDRAW_NEEDED:
                    reDraw(true);
                    break;
                case PROPERTY_REGEN_NUMBERS:
                    genNumbering();
                    break;
                case PROPERTY_REGEN_CONSENSUS:
                    genConsensus();
                    break;
                case PROPERTY_RECALCULATE_GAPS:
                    if (event.oldValue == null) {
                        recalculateGaps();
                    } else {
                        recalculateGaps((int) event.oldValue, (boolean) event.newValue);
                    }
                    break;
                case PROPERTY_REDRAW_NAMES:
                    namesPanel.repaint();
                    break;
                case PROPERTY_PLACE_CURSOR: {
                    // Moves the cursor's column first. The row changes only if it differs, and
                    // then the names repaint so the highlight follows.
                    int cCharIndex = (int) event.oldValue;
                    int cLineIndex = (int) event.newValue;
                    boolean changedRow = cLineIndex != clickedCursor.getLineIndex();
                    goToCharIndex(cCharIndex);
                    if (changedRow) {
                        goToLineIndex(cLineIndex);
                        namesPanel.displayPanel.repaint();
                    }
                    setLblROI();
                    break;
                }

            }
        }
    }

}
