/*
 * Implements a scrollable, editable DNA sequence view that works on a DNASequenceDocument held in
 * doc. Bases are laid out in rows of a set number of columns. Each cell holds the base letter,
 * optional reading-frame letters taken from the AA field, and an optional antisense letter.
 * Painting uses two off-screen images: buffer holds the background and the visible cells and is
 * rebuilt only after reDraw drops it, while charBuffer holds one cell at a time and draw copies it
 * into place. Layout sizes are recomputed lazily in customDisplayPaint, so setters zero charWd or
 * call reDraw(true) instead of computing sizes. The inner SelectionCursor keeps caret and
 * selection as zero-based gap positions, while public methods mostly take one-based base numbers
 * and convert them.
 */
package BrivaTec;

import Constants.MolBioConstants;

import AldeTor.TmCalculator;

import RenreVex.GenBankFile;

import JMScrollBars.JMScrollBar;

import SolviLia.AminoAcid;
import SolviLia.CodonTable;

import ScrollPanels.ScrollPanel;

import Sequences.DNA;
import Sequences.SequenceExportFormat;

import ToolTip.BasicTextToolTip;

import UndoRedo.ChangeEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanProperty;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class SequenceEditorPanel
        extends ScrollPanel
        implements MolBioConstants,
        SequenceDocumentChangeListener {

    //The default values (in code) for whether or not to show the 
    //various translations and the antisense portion.
    public static boolean defShowFrame1 = true;
    public static boolean defShowFrame2 = true;
    public static boolean defShowFrame3 = true;
    public static boolean defShowAntisense = false;

    /**
     * Besides passing the font on, a bold variant is derived for the frame letters. Zeroing charWd
     * makes the next customDisplayPaint measure the new font and rebuild the one-cell buffer
     * before anything is drawn.
     */
    @Override
    public void setFont(Font font) {
        fontPlain = font;
        fontBold = fontPlain.deriveFont(Font.BOLD);
        charWd = 0;
        super.setFont(font);
        reDraw(true);
    }

    /**
     * The document being edited. setDocument moves this panel's listener registration when it
     * changes, and a null argument is swapped for an empty document, so doc is non-null after
     * construction.
     */
    private DNASequenceDocument doc;
    /**
     * Handles dragging the current selection out of the panel. Its enabled flag is set in
     * displayPanelMousePressed when a press lands inside the selection, and while it is set the
     * mouse-drag handler leaves the selection alone.
     */
    private SeqDragListener dragListener;

    /**
     * <p>Retrieve the underlying sequence document of this editor.</p>
     *
     * @return The underlying document used for storage of sequence information.
     */
    public DNASequenceDocument getDocument() {
        return doc;
    }

    /**
     * Inserts the bases and annotations of data before the one-based base number index without
     * replacing anything, and returns false only for an empty sequence. The insertion gap comes
     * from select, which clamps index to 1..length+1. The document name is filled in only when it
     * is still empty.
     */
    public boolean insert(SequenceExportFormat data, int index) {
        if (data.sequence.length() == 0) {
            return false;
        }
        // select(index) with index inside the sequence selects that single base, so getFirst()
        // gives index - 1; with index = length + 1 it leaves a caret at the end. Example: index 5
        // on a 20-base sequence makes gap 4, so the new bases go in ahead of the old fifth base.
        select(index);
        int gap = selection.getFirst();
        setSelectionFiltered(data.sequence, gap, 0, true);

        if (doc.getName() == null || doc.getName().length() == 0) {
            doc.setName(data.name != null && data.name.length() > 0 ? data.name : "New Sequence");
        }
        // Annotation loci in data count from the start of the inserted text, so each is shifted by
        // the zero-based gap: with gap 4 an annotation at 1..3 lands on 5..7. The ROI objects in
        // data are themselves changed and then appended to the document.
        if (data.annotations != null && data.annotations.length > 0) {
            for (ROI rd : data.annotations) {
                rd.locus.start +=gap;
                rd.locus.stop +=gap;
            }
            doc.appendROI(data.annotations);
        }
        // setSelectionFiltered was told not to redraw, so the single recalculating redraw for the
        // whole insertion happens here, after the annotations are in place.
        doc.setSeqChanged(true);
        reDraw(true);
        return true;
    }


    
    /**
     * Only PROPERTY_SEQUENCE_CHANGED events are acted on. The layout is refreshed and a redraw is done
     * only when the scroll bars did not already change.
     */
    @Override
    public void propertyChanged(ChangeEvent ... events) {
        for (ChangeEvent event : events) {
            switch (event.propertyID) {
                case SequenceDocument.PROPERTY_SEQUENCE_CHANGED:
                    // Update the scroll bars; redraw if they did not change.
                    if(!calcScrollBars()) reDraw(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Placement of the optional background icon across the display panel. LEFT draws it once at x
     * 0, and TILED repeats it from the left edge up to the panel width.
     */
    public enum HorizontalAlignment {

        LEFT, CENTER, RIGHT, TILED
    }
    /**
     * Vertical counterpart of HorizontalAlignment. TOP draws the icon once at y 0, and TILED
     * repeats it down to the panel height.
     */
    public enum VerticalAlignment {

        TOP, CENTER, BOTTOM, TILED
    }

    /**
     * Mixes two colours, weighting each channel by that colour's share of the combined alpha, and
     * keeps the larger alpha. draw starts from a fully transparent background, so the first blend
     * returns the other colour: alpha 0 blended with (255,0,0,128) gives (255,0,0,128). Blending
     * that with (0,0,255,128) weights each by 0.5 and gives (127,0,127,128).
     */
    private static Color blend(Color c0, Color c1) {
        double totalAlpha = c0.getAlpha() + c1.getAlpha();
        double weight0 = c0.getAlpha() / totalAlpha;
        double weight1 = c1.getAlpha() / totalAlpha;

        double r = weight0 * c0.getRed() + weight1 * c1.getRed();
        double g = weight0 * c0.getGreen() + weight1 * c1.getGreen();
        double b = weight0 * c0.getBlue() + weight1 * c1.getBlue();
        double a = Math.max(c0.getAlpha(), c1.getAlpha());

        return new Color((int) r, (int) g, (int) b, (int) a);
    }

    /**
     * Picks black or white text for a background by its relative luminance, using the sRGB
     * linearisation and luminance weights of the WCAG contrast formula. draw calls it only when
     * textColor is null.
     */
    private static Color getForecolor(Color backcolor){
        double r = backcolor.getRed() / 255.0;
        double g = backcolor.getGreen() / 255.0;
        double b = backcolor.getBlue() / 255.0;

        // Each channel, scaled to 0..1, is linearised. Small values are divided by 12.92; the rest
        // are offset, scaled and raised to the power 2.4.
        r = (r <= 0.03928) ? r / 12.92 : Math.pow( (r + 0.055) / 1.055, 2.4);
        g = (g <= 0.03928) ? g / 12.92 : Math.pow( (g + 0.055) / 1.055, 2.4);
        b = (b <= 0.03928) ? b / 12.92 : Math.pow( (b + 0.055) / 1.055, 2.4);

        double relativeLuminance =  0.2126 * r + 0.7152 * g + 0.0722 * b;
        // Example: mid grey (128,128,128) linearises to about 0.216 per channel, so its luminance
        // is 0.216. That is above 0.179, so the text is black.
        return (relativeLuminance > 0.179) ? Color.black: Color.white;
    }

    /**
     * Empty Base that draw uses for an out-of-range index or a null item. The cell is placed in
     * the slot just after the last base, where the caret is shown at the end of the sequence.
     */
    private Base endBase = new Base();

    /**
     * <p>Set the underlying sequence document for this object.</p>
     *
     * @param gbFile The sequence document with which to populate this object.
     */
    @BeanProperty(hidden=true)
    public void setDocument(GenBankFile gbFile) {
        // Converts the GenBank file with DNASequenceDocument.fromGenbank and hands the result to
        // the document overload, which does the listener bookkeeping.
        this.setDocument(DNASequenceDocument.fromGenbank(gbFile));
    }

    /**
     * <p>Set the underlying sequence document for this object.</p>
     *
     * @param doc The sequence document with which to populate this object.
     */
    @BeanProperty(hidden=true)
    public void setDocument(DNASequenceDocument doc) {
        // The panel is detached from the previous document first, so that document's later changes
        // no longer reach propertyChanged here.
        if (this.doc != null) {
            this.doc.removeListener(this);
        }
        // A null argument is replaced by a new empty document, which keeps doc non-null for every
        // other method.
        if (doc == null) {
            doc = new DNASequenceDocument();
        }
        this.doc = doc;
        doc.addListener(this);
        // calcScrollBars returns true when it changed which scroll bars are shown, and a
        // recalculating redraw is requested only when it did not. During construction the scroll
        // bars are not yet fetched, so calcScrollBars returns false and the redraw happens.
        if(!calcScrollBars()) reDraw(true);
    }

    /**
     * <p>Create an antisense version of the sequence currently shown in the editor.</p>
     */
    public void antisense() {
        // Only the buffer is dropped afterwards; layout sizes are not recalculated.
        doc.antisense();
        reDraw();
    }

    /**
     * <p>Copy the text currently on the clipboard into the editor.  This function checks
     * to first see if there is a sequence available in the
     * <code>SequenceExportFormat.copiedSequenceFlavor</code>, then in the 
     * <code>DataFlavor.stringFlavor</code>.</p>
     */
    public void pasteFromClipboard() {
        SequenceExportFormat data;
        try {
            // The panel's own transfer flavour is tried first, so a name and annotations can come
            // with the bases. Plain text is the fallback and is passed through DNA.filterSequence.
            // An empty payload, an unsupported flavour or an IOException ends the paste with no
            // change.
            if (Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(SequenceExportFormat.copiedSequenceFlavor)) {
                data = (SequenceExportFormat) Toolkit.getDefaultToolkit().getSystemClipboard().getData(SequenceExportFormat.copiedSequenceFlavor);
                if (data == null || data.sequence.length() == 0) {
                    return;
                }
            } else if (Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor)) {
                String seq = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
                if (seq == null || seq.length() == 0) {
                    return;
                }
                data = new SequenceExportFormat();
                data.sequence = DNA.filterSequence(seq);
            } else {
                return;
            }
        } catch (UnsupportedFlavorException | IOException ex) {
            return;
        }
        // The clipboard content replaces the current selection, or is inserted at the caret when
        // nothing is selected.
        setSelection(data);
    }
    
    /**
     * <p>Set the currently selected region of the editor to
     * the sequence in the passed <code>SequenceExportFormat</code> object.</p>
     * 
     * @param data  A <code>SequenceExportFormat</code> object containing
     * the sequence and annotations information to be applied to the
     * current editor.
     */
    public void setSelection(SequenceExportFormat data) {
        // Converts the zero-based selection start to the one-based number the three-argument
        // overload expects, and that overload subtracts one again. A zero-length selection makes
        // this an insertion at the caret.
        setSelection(data, selection.getFirst() + 1, selection.length());
    }
    
    /**
     * <p>Set a region of the sequence in the editor to
     * the sequence in the passed <code>SequenceExportFormat</code> object.</p>
     * 
     * @param data  A <code>SequenceExportFormat</code> object containing
     * the sequence and annotations information to be applied to the
     * current editor.
     * @param repStart  The base # starting position in the editor where
     * to place the sequence and annotations.
     * @param repLen    The length of the text in the editor to be replaced.
     */
    public void setSelection(SequenceExportFormat data, int repStart, int repLen) {
        // From here on repStart is zero-based. Example: repStart 11 becomes 10, and
        // setSelectionFiltered hands 11 back to doc.replace.
        repStart--;
        // The circular flag in data is adopted only when the editor is empty, so pasting into an
        // existing sequence keeps its circular setting.
        if (doc.sequence.length == 0) {
            doc.setCircular(data.circular);
        }

        setSelectionFiltered(data.sequence, repStart, repLen, false);
        if (doc.getName() == null || doc.getName().length() == 0) {
            doc.setName(data.name != null && data.name.length() > 0 ? data.name : "New Sequence");
        }

        // Annotation loci in data count from the start of the pasted text and are moved by the
        // zero-based insertion point: with repStart now 10, a feature at 1..5 becomes 11..15.
        if (data.annotations != null && data.annotations.length > 0) {
            for (ROI rd : data.annotations) {
                rd.locus.start +=repStart;
                rd.locus.stop +=repStart;
            }
            doc.appendROI(data.annotations);
        }
        doc.setSeqChanged(true);
        if(!this.calcScrollBars()) reDraw(true);
    }
    /**
     * Method number passed to TmCalculator.getTm for the melting temperature in selection
     * tooltips. setTmCalculation accepts only values that TmCalculator.isTypeValid allows.
     */
    private int tmCalcType = 0;

    /**
     * The single receiver of selection changes. SelectionCursor calls it from moveTo, extendTo and
     * select with the one-based first and last base numbers and the length.
     */
    private CursorSelectionChangeListener listener = null;
    private Icon backIcon;
    HorizontalAlignment horizontalAlignment = HorizontalAlignment.CENTER;
    VerticalAlignment verticalAlignment = VerticalAlignment.CENTER;
    /**
     * Caret and selection state shared by painting, keyboard, mouse and clipboard code. It is
     * created with a cyan highlight, which the constructor replaces with a translucent colour from
     * the look-and-feel defaults.
     */
    final SelectionCursor selection = new SelectionCursor(Color.cyan, 0, 0);
    BasicTextToolTip toolTip;
    private boolean autoColumnCount = false;
    private boolean showToolTip = true;
    /**
     * Horizontal and vertical scroll positions in pixels. The scroll bar callbacks set them, and
     * they are subtracted from layout coordinates whenever a cell is painted or a point is
     * hit-tested.
     */
    int offsetX = 0;
    int offsetY = 0;
    
    /**
     * The static defaults are copied when each panel is constructed, so changing them later
     * affects only panels created afterwards.
     */
    boolean showFrame1 = defShowFrame1, showFrame2 = defShowFrame2,
            showFrame3 = defShowFrame3, showAntisense = defShowAntisense;
    /**
     * When true, a right-click below the base row of the caret cell, or on a base whose AA entry
     * is missing or 'X', opens the full amino-acid menu instead of the codon list.
     */
    boolean allowAAPopup = true;
    boolean showNumbers = false;
    /*
     * ValidChars indicates if a given character is allowable to be entered as a new DNA base.
     */
    char validChars[] = new char[127];
    boolean editable = true;
    boolean draggable = true;
    /**
     * Menu with one submenu per amino acid, rebuilt by populateAAMenu when the codon table
     * changes. The menu below is a second popup that getPopupMenu and getSelectionMenu empty and
     * refill on every use.
     */
    final JPopupMenu aaMenu = new JPopupMenu();
    final JPopupMenu menu = new JPopupMenu();
    JMScrollBar hScroll;
    JMScrollBar vScroll;
    Font fontPlain;
    Font fontBold;
    Font menuFontPlain;
    Font menuFontBold;
    boolean insert = true;    //True for insert mode, false for overwrite mode.
    BufferedImage buffer;                 //Full buffer in which the visible sequence is drawn.
    Graphics2D bufferGraphics;
    /**
     * Image holding the background icon laid out at panel size. draw copies the slice under each
     * cell from it, so cells keep the picture behind them.
     */
    BufferedImage bufferIcon;
    Graphics2D iconGraphics;
    BufferedImage charBuffer; //The buffer in which a single base is drawn before being copied to the target graphics
    Graphics2D charGraphics;
    /**
     * With textColor null, draw chooses black or white for each cell through getForecolor.
     * highlightColor paints the insert-mode caret.
     */
    Color highlightColor = Color.BLUE,
            textColor = Color.BLACK;
    /**
     * oColumns remembers the fixed column count while single-row or automatic column mode
     * overrides columns, and it is restored when that mode is turned off.
     */
    int buffersize = 1, //What spreads characters out.
            columns = 60, //Number of columns, or bps per row.
            oColumns = columns;

    /**
     * When true and automatic column counting is off, updateCharHt sets columns to the sequence
     * length (at least 1), so all bases share one row. delNt keeps that in step after single-base
     * deletions.
     */
    boolean singleRow = false;
    /*
     *   Layout coords and lengths.
     *  left = x of left edge of first code
     *  right = x + wd of right edge of the last column
     *  top = y of top of first row
     *  rows = number of rows of code
     *  charHt = character height
     *  boundWd = buffered width of character
     *  boundHt = Buffered height of character
     */
    int left = 0, right = 0,
            top = 0, rows = 0,
            charHt = 0, charWd = 0,
            charHt34 = 0,
            boundWd = 0, boundWdHalf = 0, boundHt = 0;
    
    /**
     * Colours come from look-and-feel keys when present. The selection colour is forced to alpha
     * 100, so the feature colour drawn beneath it in draw still shows through the highlight.
     */
    public SequenceEditorPanel() {
        Color ebColor = UIManager.getColor("SequenceEditor.background");
        if(ebColor != null) {
            this.setBackground(ebColor);
        }
        Color efColor = UIManager.getColor("SequenceEditor.foreground");
        if(efColor != null){
            this.setForeground(efColor);
        }
        Color selColor = UIManager.getColor("SequenceEditor.selectioncolor");
        if(selColor == null) selColor = Color.cyan;
        this.setSelectionColor(new Color(selColor.getRed(), selColor.getGreen(), selColor.getBlue(), 100));
        Color selBColor = UIManager.getColor("SequenceEditor.selectionbordercolor");
        if(selBColor != null) {
            this.setSelectionBorderColor(selBColor);
        }
        // The document is set before the scroll bars are fetched, so calcScrollBars returns false
        // here and setDocument falls back to a plain redraw.
        setDocument(new DNASequenceDocument());
        // The drag source's content is the current selection, exported by the document with
        // one-based bounds.
        dragListener = new SeqDragListener(displayPanel) {
            @Override
            public SequenceExportFormat[] getSEF() {
                return new SequenceExportFormat[]{doc.getSEF(selection.getFirst() + 1, selection.getLast() + 1)};
            }
        };
        hScroll = getHScrollBar();
        vScroll = getVScrollBar();
        // init runs after hScroll is assigned because it reads the scroll bar's preferred height.
        init();
    }

    /**
     * Preferred height of the horizontal scroll bar. calcScrollBars adds it to the content height
     * when sizing the vertical range.
     */
    int hScrollHt = 0;

    /**
     * Gen a graphics object and determine the height of the characters
     */
    private void genCharSizes() {
        if (fontPlain == null) {
            return;
        }
        FontMetrics fm;
        // Measures with the live buffer's graphics when it exists. Otherwise a 1x1 scratch image
        // supplies the font metrics, so sizes can be computed before the first paint.
        if (bufferGraphics != null) {
            fm = bufferGraphics.getFontMetrics(fontPlain);
        } else {
            BufferedImage bi = new BufferedImage(1, 1,
                    BufferedImage.TYPE_4BYTE_ABGR);
            Graphics2D biG = (Graphics2D) bi.getGraphics();
            fm = biG.getFontMetrics(fontPlain);
        }
        // The width of a space gives the cell width for a monospaced font. Example: charWd 11 with
        // buffersize 1 gives boundWd 13 and boundWdHalf 6.
        charWd = fm.charWidth(' ');
        boundWd = (buffersize * 2) + charWd;
        boundWdHalf = boundWd / 2;

        charHt = fm.getAscent() + fm.getDescent() + fm.getLeading();
        // charHt34 is the height of every line below the base line, so each frame and antisense
        // row adds three quarters of a character height: a charHt of 20 gives 15.
        charHt34 = charHt * 3 / 4;
    } //private void genCharSizes()


    int vMax = 0, hMax = 0;  //Max y & x values used to set the scrollbars

    /**
     * Derives cell height, the left and right margins, and, in automatic or single-row mode, the
     * column count. It needs charWd and charHt from genCharSizes and panelWidth from the last
     * paint. Example: charHt 20, charHt34 15, buffersize 1 and three frame rows without antisense
     * give boundHt 2 + 20 + 45 = 67.
     */
    private void updateCharHt() {
        boundHt = (buffersize * 2) + charHt;
        if (showFrame1) {
            boundHt += charHt34;
        }
        if (showFrame2) {
            boundHt += charHt34;
        }
        if (showFrame3) {
            boundHt += charHt34;
        }
        if (showAntisense) {
            boundHt += charHt34;
        }
        if (showNumbers) {
            // The number margin fits the largest label that could appear. With 950 bases, offset 0
            // and 60 columns the string is 1010, so maxNumCharCount is 4 and the margin is four
            // character widths plus two cells.
            maxNumCharCount = ("" + (doc.length() + doc.getBaseOffset() + columns)).length();
            maxNumLen = (maxNumCharCount * charWd);
            left = boundWd * 2 + maxNumLen;
        } else {
            maxNumLen = 0;
            left = boundWd / 2;
        }
        // top uses half a cell width, the same value that left takes when numbers are off.
        top = boundWd / 2;

        /*
         * panelWidth and panelHeight are set by the customDisplayPaint method.
         */
        if (autoColumnCount) {
            // Columns fit whatever lies between left and right, with a floor of 10. Example: width
            // 800, left 6 and boundWd 13 give right 794 and (794 - 6 + 1) / 13 = 60 columns.
            right = panelWidth - left;
            columns = Math.max(((right - left + 1) / boundWd), 10);
        } else {
            if (singleRow) {
                // In single-row mode the row grows with the sequence. An empty sequence still gets
                // one column, so the divisions by columns in getBaseX and getBaseY stay valid.
                columns = Math.max(doc.length(), 1);
            }
            right = left + (boundWd * columns);
        }
    }

    /**
     * One-time setup after the scroll bars are known: fonts, character sizes, the default accepted
     * characters, the amino-acid menu and the tooltip. setFont runs before genCharSizes because
     * measuring needs fontPlain.
     */
    private void init() {
        hScrollHt = hScroll.getPreferredSize().height;
        setHandleMouseMotion(true);
        setFont(new Font("Monospaced", Font.PLAIN, 18));
        menuFontPlain = aaMenu.getFont().deriveFont(Font.PLAIN);
        menuFontBold = menuFontPlain.deriveFont(Font.BOLD);

        genCharSizes();
        // Until setCharValid or setCharsValid adds more, only A, T, G and C in either case can be
        // typed.
        setCharsValid("ATGCatgc");
        populateAAMenu();
        displayPanel.setFocusable(true);
        displayPanel.setBackground(getBackground());
        
        toolTip = new BasicTextToolTip(displayPanel, "");
        toolTip.setShowOnPress(false);
        toolTip.setHideOnDrag(false);
        toolTip.setOpacity(0.95f);
        toolTip.setFadeIn(true);
        toolTip.setFadeStep(0.05f);
    } //private void init()

    public boolean isDragEnabled() {
        return draggable;
    }

    public void setDragEnabled(boolean enabled) {
        this.draggable = enabled;
    }

    
    public void setSelectionChangeListener(CursorSelectionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the next paint to scroll the caret into view. With update false nothing is repainted
     * now, so the scroll waits for whatever paint comes next.
     */
    public void gotoSelection(boolean update) {
        moveToSelection = true;
        if (update) {
            reDraw(true);
        }
    }

    /**
     * The addROI overloads each build a ROI, append it to the document and return it. Overloads
     * without an antisense flag pass false. None of them redraws the panel.
     */
    public ROI addROI(String name, int start, int end, Color color) {
        return addROI(name, start, end, false, color, null);
    }
    
    public ROI addROI(ROI roi) {
        doc.appendROI(roi);
        return roi;
    }

    /**
     * Returns false for null; otherwise tests membership in the document's feature list.
     */
    public boolean containsROI(ROI roi) {
        return roi != null && doc.features.contains(roi);
    }

    public ROI addROI(String name, int start, int end, Color color, Object obj) {
        return addROI(name, start, end, false, color, obj);
    }

    public ROI addROI(String name, int start, int end, boolean antisense, Color color) {
        return addROI(name, start, end, antisense, color, null);
    }

    public ROI addROI(String name, int start, int end, boolean antisense, Color color, Object obj) {
        ROI roi = new ROI(name, start, end, antisense, color, obj);
        doc.appendROI(roi);
        return roi;
    }

    public boolean isCircular() {
        return doc.isCircular();
    }

    /**
     * Only the circular flag changes, so the buffer is dropped without recomputing layout.
     */
    @BeanProperty(preferred=true,description="Whether the sequence in the editor is considered circular by default.")    
    public void setCircular(boolean circular) {
        doc.setCircular(circular);
        this.reDraw(false);
    }

    /**
     * Layout is recalculated because the offset feeds the width of the row numbers in
     * updateCharHt.
     */
    @BeanProperty(hidden=true)
    public void setBaseOffset(int offset) {
        doc.setBaseOffset(offset);
        this.reDraw(true);
    }

    public int getBaseOffset() {
        return doc.getBaseOffset();
    }

    /**
     * Asks the document for one-based bounds. A zero-length selection at gap 4 asks for 5..5.
     */
    @BeanProperty(hidden=true)
    public SequenceExportFormat getSelection() {
        return doc.getSEF(selection.getFirst() + 1, selection.getLast() + 1);
    }

    @BeanProperty(hidden=true)
    public SequenceExportFormat getSelection(int start, int stop) {
        return doc.getSEF(start, stop);
    }

    /**
     * Nothing is copied when only a caret is placed.
     */
    public void copySelectionToClipboard() {
        if (this.selection.length() > 0) {
            copyToClipBoard(selection.getFirst() + 1, selection.getLast() + 1);
        }
    }


    /**
     * Back-translates through the current codon table and replaces the selection with the result.
     * An empty input or an empty translation leaves the sequence untouched.
     */
    public void setSelectionFromAA(String aminoAcids) {
        if (aminoAcids == null || aminoAcids.length() == 0) {
            return;
        }
        String seq = doc.getCodonTable().AA_To_DNA(aminoAcids);
        if (seq != null && seq.length() > 0) {
            this.setSelection(seq);
        }
    }

    @BeanProperty(hidden=true)
    public void setSelection(String sequence) {
        // Every character other than A, C, G and T in either case is stripped before the selection
        // is replaced, so spaces, digits and other letters are dropped.
        setSelectionFiltered(sequence.replaceAll("[^ACGTacgt]", ""), selection.getFirst(), this.selection.length(), true);
    }

    /**
     * Shared replace path. replaceStart is zero-based, and replacedLength may be 0 for a pure
     * insertion. Nothing happens for an empty string or when doc.replace reports failure;
     * otherwise exactly the inserted bases end up selected.
     */
    private void setSelectionFiltered(String filteredSeq, int replaceStart, int replacedLength, boolean redraw) {
        int insLen = filteredSeq.length();
        if (insLen == 0) {
            return;
        }
        Base[] bases = new Base[insLen];
        for (int x = 0; x < insLen; x++) {
            bases[x] = new Base(filteredSeq.charAt(x));
        }

        if (doc.replace(replaceStart + 1, replacedLength, bases)) {
            // Example: inserting ATG at replaceStart 4 selects gaps 4..7, shown as bases 5..7.
            selection.select(replaceStart, replaceStart + insLen);
            doc.setSeqChanged(true);
            if (redraw) reDraw(true);
        }
    }

    /**
     * haveFocus tracks focus of the display panel. When hideCursor is set, the caret is not drawn
     * while focus is away.
     */
    private boolean haveFocus = false, hideCursor = false;
    /**
     * Background for every cell and for the whole buffer; the overridden getBackground returns it.
     */
    Color backColor;

    public boolean isHideCursorOnFocusOut() {
        return hideCursor;
    }

    @BeanProperty(preferred=true,description="If true, the cursor is hidden when focus is lost.")    
    public void setHideCursorOnFocusOut(boolean hide) {
        hideCursor = hide;
    }

    public Color getSelectionColor() {
        return selection.color;
    }

    /**
     * Repaints only when something is selected, because the highlight is drawn only for selected
     * cells.
     */
    @BeanProperty(preferred=true,description="The background color used to highlight selected base calls in the editor.")        
    public void setSelectionColor(Color color) {
        selection.color = color;
        if (selection.length() > 0) {
            repaint();
        }
    }

    public Color getSelectionBorderColor() {
        return selection.borderColor;
    }

    @BeanProperty(preferred=true,description="The border color used to highlight selected base calls in the editor.")        
    public void setSelectionBorderColor(Color color) {
        selection.borderColor = color;
        if (selection.length() > 0) {
            repaint();
        }
    }
    
    public void setToolTipRounded(boolean rounded) {
        toolTip.setRounded(rounded);
    }
    
    public boolean isToolTipRounded() {
        return toolTip.isRounded();
    }

    /**
     * Replaces the whole sequence with the filtered string and puts the caret at the start. The
     * document name is not touched here.
     */
    @BeanProperty(hidden=true)
    public void setDNASequence(String seq) {
        doc.setSequence(DNA.filterSequence(seq));
        selection.select(0);
        this.reDraw(true);
    }

    @BeanProperty(hidden=true)
    public void setDNASequence(DNA seq, int first, int last) {
        setDNASequence(seq, first, last, false);
    }

    /**
     * Takes the first..last range from seq through DNA.getSequence, passing the antisense flag on,
     * and adopts seq's name.
     */
    @BeanProperty(hidden=true)
    public void setDNASequence(DNA seq, int first, int last, boolean antisense) {
        doc.setSequence(seq.getSequence(first, last, antisense));
        doc.setName(seq.getName());
        selection.select(0);
        this.reDraw(true);
    }

    @BeanProperty(hidden=true)
    public void setDNASequence(DNA seq) {
        doc.setSequence(seq.getSequence());
        doc.setName(seq.getName());
        selection.select(0);
        this.reDraw(true);
    }
    
    /**
     * Empties the sequence first and then renames the document.
     */
    public void clear() {
        setDNASequence("");
        doc.setName("Unnamed Sequence");
    }
    
    /**
     * The caret is reset and the panel redrawn only when the document accepted the amino-acid
     * string.
     */
    @BeanProperty(hidden=true)
    public void setAASequence(String seq) {
        if (doc.setAASequence(seq)) {
            selection.select(0);
            this.reDraw(true);
        }
    }

    public boolean isChanged() {
        return doc.isChanged();
    }

    /**
     * buffersize becomes 2 or 0, the padding on each side of a cell. The initial value 1 also
     * counts as spaced for isSpaceCodons. Zeroing charWd forces the cell sizes to be remeasured.
     */
    @BeanProperty(hidden=true)
    public void setSpaceCodons(boolean space) {
        buffersize = (space) ? 2 : 0;
        charWd = 0;
        reDraw(true);
    }

    public boolean isSpaceCodons() {
        return buffersize > 0;
    }

    /**
     * Clearing the changed flag also clears the sequence-changed flag; setting it leaves that flag
     * alone.
     */
    @BeanProperty(hidden=true)
    public void setChanged(boolean changed) {
        doc.setChanged(changed);
        if (changed == false) {
            doc.setSeqChanged(false);
        }
    }

    /**
     * Looks the organism name up in CodonTable and delegates to the index overload.
     */
    @BeanProperty(hidden=true)
    public void setOrganism(String orgName) {
        setOrganism(CodonTable.getOrganismIndex(orgName));
    }

    public int getOrganism() {
        return doc.getCodonTable().getOrganismIndex();
    }
    
    @BeanProperty(preferred=true,enumerationValues={"HUMAN","RAT","MOUSE","E_COLI","S_CEREVISIAE","PAN_TROGLODYTES_TROGLODYTES",
        "ARABIDOPSIS_THALIANA","VERTEBRATE_MITOCHONDRIA","INVERTEBRATE_MITOCHONDRIA","EUBACTERIAL",
        "STANDARD","YEAST","CAENORHABDITIS_ELEGANS","DROSOPHILA_MELANOGASTER","INSECT","PIG","STREPTOMYCES",
        "PICHIA_PASTORIS","CHINESE_HAMSTER","NICOTIANA_TABACUM","ZEAMAYS"
    },description="Set the default organism for translation.")
    public void setOrganism(int org) {
        // The amino-acid menu is rebuilt because its codon lists and percentages come from the
        // codon table just replaced.
        doc.setCodonTable(org);
        populateAAMenu();
        this.reDraw(false);
    }

    @BeanProperty(hidden=true)
    public int length() {
        return doc.length();
    }

    /**
     * These getters return one-based numbers: getSelectionStart is first + 1 and getSelectionStop
     * is last + 1, while the length is a plain count.
     */
    @BeanProperty(hidden=true)
    public int getSelectionStart() {
        return selection.getFirst() + 1;
    }

    @BeanProperty(hidden=true)
    public int getSelectionLength() {
        return selection.length();
    }

    /**
     * Moves dot to mark + length, clamped to the sequence, so the selection keeps its anchor.
     */
    @BeanProperty(hidden=true)
    public void setSelectionLength(int length) {
        this.selection.setLength(length);
    }

    @BeanProperty(hidden=true)
    public int getSelectionStop() {
        return selection.getLast() + 1;
    }

    @BeanProperty(hidden=true)
    public void select(int start) {
        select(start, start);
    }

    /**
     * Takes one-based inclusive bounds and clamps them: start to 1..length+1, then stop to
     * start..length. mark becomes start - 1 and dot becomes stop. Example on 20 bases: select(3,
     * 7) gives mark 2 and dot 7, five bases. select(21) leaves a caret at the end because stop
     * clamps back to 20.
     */
    @BeanProperty(hidden=true)
    public void select(int start, int stop) {
        if (start < 1) {
            start = 1;
        } else if (start > doc.length() + 1) {
            start = doc.length() + 1;
        }

        if (stop < start) {
            stop = start;
        } else if (stop > doc.length()) {
            stop = doc.length();
        }
        selection.moveTo(start - 1);
        selection.extendTo(stop);
        // Scrolling right away needs a finished layout. While recalculate is pending or the panel
        // is hidden, the scroll is deferred to the next paint through moveToSelection.
        if (isVisible() && !recalculate) {
            checkVisible(true);
        } else {
            moveToSelection = true;
        }
    }

    public void gotoSelection() {
        this.moveToSelection = true;
        reDraw(true);
    }

    /**
     * Selects the three bases of the given codon, starting at the one-based position that
     * DNA.codonNumberToBpStart returns.
     */
    @BeanProperty(hidden=true)
    public void selectCodon(int codonNum) {
        int bpStart = DNA.codonNumberToBpStart(codonNum);
        select(bpStart, bpStart + 2);
    }

    public void showNumbers(boolean show) {
        showNumbers = show;
        reDraw(true);
    }

    /**
     * Only character codes 1 to 126 can be registered; any other character is ignored without
     * error.
     */
    @BeanProperty(hidden=true)
    public void setCharValid(char chr) {
        if (chr > 0 && chr < validChars.length) {
            validChars[chr] = 1;
        }
    }

    @BeanProperty(hidden=true)
    public void setCharInvalid(char chr) {
        if (chr > 0 && chr < validChars.length) {
            validChars[chr] = 0;
        }
    }

    @BeanProperty(hidden=true)
    public void setCharsValid(String chars) {
        for (int x = 0; x < chars.length(); x++) {
            setCharValid(chars.charAt(x));
        }
    }

    /**
     * Withdraws acceptance for each character, for example to block lowercase entry after the
     * defaults allowed it.
     */
    @BeanProperty(preferred=false,description="A String indicating which characters ARE filtered out as invalid.")
    public void setCharsInvalid(String chars) {
        for (int x = 0; x < chars.length(); x++) {
            setCharInvalid(chars.charAt(x));
        }
    }

    public boolean isEditable() {
        return editable;
    }
    
    @BeanProperty(preferred=true,description="Indicates whether the sequence can be edited by keystrokes.")
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Entering single-row mode saves the current column count unless automatic counting already
     * owns it. Leaving the mode restores the saved count.
     */
    @BeanProperty(preferred=true,description="If true, the characters will appear on only one line.  Otherwise, characters can occupy multiple rows.  This has no effect if AutoColumnCount is true")
    public void setSingleRow(boolean singleRowOnly) {
        if (singleRow == singleRowOnly) {
            return;
        }

        singleRow = singleRowOnly;
        if (singleRow) {
            if (!autoColumnCount) {
                oColumns = columns;
            }
            columns = Math.max(doc.length(), 1);
        } else {
            columns = oColumns;
        }
        reDraw(true);
    }

    public boolean isSingleRow() {
        return singleRow;
    }

    /**
     * Turning automatic counting on saves columns, unless single-row mode had already replaced
     * them; turning it off restores the saved value. While it is on, updateCharHt recomputes
     * columns from the panel width on each recalculation.
     */
    @BeanProperty(preferred=true,description="If true, characters will automatically wrap around the editor when the right edge is reached. If false, characters will occupy the specified number of columns, regardless of editor dimensions")
    public void setAutoColumnCount(boolean autoColumnCount) {
        if (this.autoColumnCount != autoColumnCount) {
            if (!this.autoColumnCount) {
                if (!singleRow) {
                    oColumns = columns;
                }
            } else {
                columns = oColumns;
            }
            this.autoColumnCount = autoColumnCount;
            reDraw(true);
        }
    }

    public boolean isAutoColumnCount() {
        return this.autoColumnCount;
    }

    /**
     * In automatic mode the count is stored, but updateCharHt replaces it on the next
     * recalculation.
     */
    @BeanProperty(preferred=true,description="If AutoColumnCount is false, this number indicates the maximum characters per row.")
    public void setColumnCount(int count) {
        if (count < 1) {
            return;
        }
        // Setting a column count always leaves single-row mode. Counts below one are ignored.
        singleRow = false;
        if (columns > 0) {
            columns = count;
            reDraw(true);
        }
    }

    public int getColumnCount() {
        return columns;
    }


    /**
     * Dropping the buffer makes the next paint redraw every visible cell with the new colour. A
     * null colour leaves the choice for each cell to getForecolor.
     */
    @Override
    @BeanProperty(preferred=true,description="Default Color for text.")
    public void setForeground(Color color) {
        textColor = color;
        buffer = null;
        super.setForeground(color);
    }

    /**
     * Returns backColor, which both setBackground and setDisplayPanelBackground update.
     */
    @Override
    public Color getBackground() {
        return backColor;
    }

    /**
     * Also updates backColor, so cell fills follow the display panel colour.
     */
    @BeanProperty(preferred=true,description="The background color of the main display panel.")
    public void setDisplayPanelBackground(Color color) {
        this.backColor = color;
        if (displayPanel != null) {
            displayPanel.setBackground(color);
        }
    }

    public Color getDisplayPanelBackground() {
        return displayPanel.getBackground();
    }

    @Override
    @BeanProperty(preferred=true,description="The default background Color for text lacking annotations.")
    public void setBackground(Color color) {
        buffer = null;
        backColor = color;
        super.setBackground(color);
    }

    /**
     * Used only for the insert-mode caret; draw uses red for the overwrite caret.
     */
    @BeanProperty(preferred=true,description="Default Color for cursor.")
    public void setCursorColor(Color color) {
        this.highlightColor = color;
        repaint();
    }

    public Color getCursorColor() {
        return highlightColor;
    }

    /**
     * Zeroing charWd makes the next paint remeasure and recompute boundHt, which grows by charHt34
     * for each extra row shown. The other row toggles below work the same way.
     */
    @BeanProperty(preferred=true,description="Indicates whether reading frame 1 translation shown by default.")
    public void setShowFrame1(boolean show) {
        showFrame1 = show;
        charWd = 0;
        reDraw(true);
    }

    @BeanProperty(preferred=true,description="Indicates whether reading frame 2 translation is shown by default.")
    public void setShowFrame2(boolean show) {
        showFrame2 = show;
        charWd = 0;
        reDraw(true);
    }

    @BeanProperty(preferred=true,description="Indicates whether reading frame 3 translation is shown by default.")
    public void setShowFrame3(boolean show) {
        showFrame3 = show;
        charWd = 0;
        reDraw(true);
    }

    @BeanProperty(preferred=true,description="Indicates whether the antisense sequence is shown by default.")
    public void setShowAntisense(boolean show) {
        showAntisense = show;
        charWd = 0;
        reDraw(true);
    }

    /**
     * Numbers widen the left margin, so layout is recomputed here as it is for the frame rows.
     */
    @BeanProperty(preferred=true,description="Indicates whether the base positions of the start and end of each row is shown by default.")
    public void setShowNumbers(boolean show) {
        showNumbers = show;
        charWd = 0;
        reDraw(true);
    }

    public boolean isShowFrame1() {
        return showFrame1;
    }

    public boolean isShowFrame2() {
        return showFrame2;
    }

    public boolean isShowFrame3() {
        return showFrame3;
    }

    public boolean isShowAntisense() {
        return showAntisense;
    }

    public boolean isShowNumbers() {
        return showNumbers;
    }


    /**
     * <p>Get the sequence from the editor.  If there is an active selection,
     * that sequence is returned.  Otherwise, the full sequence is returned.</p>
     *
     * @return  The sequence.
     */
    @BeanProperty(hidden=true)
    public String getSequence() {
        if (selection.length() == 0) {
            return doc.getSequence();
        } else {
            // The selection bounds are converted to the document's one-based inclusive numbering.
            return doc.getSequence(selection.getFirst() + 1, selection.getLast() + 1);
        }
    }

    /**
     * <p>Get the sequence from the editor.</p>
     *
     * @param start The start base #.
     * @param stop  The stop base #.
     * @return  The sequence as defined by the start and stop.
     */
    @BeanProperty(hidden=true)
    public String getSequence(int start, int stop) {
        return doc.getSequence(start, stop);
    }

    /**
     * With no selection, the document translates the whole sequence 1..length.
     */
    @BeanProperty(hidden=true)
    public String getTranslation() {
        if (selection.length() == 0) {
            return doc.getTranslation(1, doc.length());
        } else {
            return doc.getTranslation(selection.getFirst() + 1, selection.getLast() + 1);
        }
    }

    @BeanProperty(hidden=true)
    public String getTranslation(int start, int stop) {
        return doc.getTranslation(start, stop);
    }

    @BeanProperty(hidden=true)
    public String getTranslation2() {
        if (selection.length() == 0) {
            return getTranslation2(1, doc.length());
        } else {
            return getTranslation2(selection.getFirst() + 1, selection.getLast() + 1);
        }
    }

    /**
     * Retrieve the single character abbreviated list of AA, separated by 2 spaces
     */
    @BeanProperty(hidden=true)
    public String getTranslation2(int start, int stop) {
        if (doc.length() == 0) {
            return "";
        }
        StringBuilder outSequence = new StringBuilder();

        // Steps three bases at a time from the zero-based start. For each codon it appends the
        // getAbbr1 text of the first base's AA entry and two spaces, and skips positions with no
        // AA entry. Example: start 1 and stop 9 read items 0, 3 and 6.
        for (int x = start - 1; x < stop; x += 3) {
            if (doc.sequence.items[x] != null && doc.sequence.items[x].AA != null) {
                outSequence.append(doc.sequence.items[x].AA.getAbbr1()).append("  ");
            }
            //Ommit extra bases.  Don't show them
        }
        return outSequence.toString();
    }//public String getTranslation2(int start, int stop)

    @BeanProperty(hidden=true)
    public String getTranslation3() {
        if (selection.length() == 0) {
            return getTranslation3(1, doc.length());
        } else {
            return getTranslation3(selection.getFirst() + 1, selection.getLast() + 1);
        }
    }

    /**
     * Retrieve the three character abbreviated list of AA
     */
    @BeanProperty(hidden=true)
    public String getTranslation3(int start, int stop) {
        if (doc.length() == 0) {
            return "";
        }
        StringBuilder outSequence = new StringBuilder();
        // Same walk as getTranslation2, appending getAbbr3 with no separator.
        for (int x = start - 1; x < stop; x += 3) {
            if (doc.sequence.items[x] != null && doc.sequence.items[x].AA != null) {
                outSequence.append(doc.sequence.items[x].AA.getAbbr3());
            }
            //Ommit extra bases.  Don't show them
        }
        return outSequence.toString();
    }//public String getTranslation3(int start, int stop)

    /**
     * Clamps value into min..max inclusive; the min test is applied first.
     */
    private int constrain(int value, int min, int max) {
        return (value < min) ? min : (value > max) ? max : value;
    }

    /**
     * Pixel top of the row holding the zero-based index, in layout coordinates before scrolling.
     * Example: 60 columns, boundHt 67, top 6 and index 125 give row 2 and y 140.
     */
    int getBaseY(int index) {
        return top + (index / columns * boundHt);
    }

    /**
     * Pixel left of the cell, from the column index - row * columns. Example: index 125 with 60
     * columns is column 5, so x is left + 5 * boundWd.
     */
    int getBaseX(int index) {
        return left + (index - (index / columns) * columns) * (boundWd);
    }

    /**
     * Fills dst with both coordinates at once, using the same arithmetic as getBaseX and getBaseY.
     */
    private void getBaseXY(int index, Point dst) {
        int row = index / columns;
        int col = index - row * columns;
        dst.x = left + col * (boundWd);
        dst.y = top + row * boundHt;
    }

    /**
     * Overwrites the base at a one-based position if the position is in range and the character is
     * accepted. genAA is rerun for the changed base and the two bases before it, since a codon
     * starting up to two bases earlier includes the change. Those cells are redrawn into the
     * buffer when it exists.
     */
    public boolean mutateBase(int pos, char newResidue) {
        pos--;
        if (!isIndexValid(pos) || !isCharValid(newResidue)) {
            return false;
        }
        doc.sequence.items[pos].setBase(newResidue);
        doc.genAA(pos);
        fireEdited();
        if (bufferGraphics != null) draw(pos, bufferGraphics, false);
        if (pos > 0) {
            doc.genAA(pos - 1);
            if (bufferGraphics != null) draw(pos - 1, bufferGraphics, false);
        }
        if (pos > 1) {
            doc.genAA(pos - 2);
            if (bufferGraphics != null) draw(pos - 2, bufferGraphics, false);
        }
        // select with one argument collapses the selection, so any highlighted range is dropped as
        // the caret moves one past its start.
        selection.select(selection.getFirst() + 1);
        repaint();
        return true;
    }//mutateBase(int pos,char newResidue)

    /**
     * Writes the codon that getHighestCodon returns for newResidue at codon number codonNum.
     * Returns false when the codon start is out of range or the table gives an empty codon. The
     * caret does not move.
     */
    public boolean mutateAA(int codonNum, char newResidue) {
        int cNum = DNA.codonNumberToBpStart(codonNum) - 1;
        if (!isIndexValid(cNum)) {
            return false;
        }

        String newCodon = doc.getCodonTable().getHighestCodon(newResidue);
        if (newCodon.length() == 0) {
            return false;
        }
        setCodon(cNum, newCodon, false);
        return true;
    }


    /**
     * One submenu for each entry of AminoAcid.Abbr1, titled with the matching Abbr3 entry; the two
     * arrays are read at the same index.
     */
    void populateAAMenu() {
        aaMenu.removeAll();
        for (int cIndex = 0; cIndex < AminoAcid.Abbr1.length; cIndex++) {
            aaMenu.add(getMenuForAA(AminoAcid.Abbr1[cIndex], "Set AA to " + AminoAcid.Abbr3[cIndex] + " (" + AminoAcid.Abbr1[cIndex] + ")"));
        }
    }//void populateAAMenu(){

    /**
     * Lists every codon the current table gives for aa, with its frequency percentage. Choosing
     * one writes that codon at the caret through AAActionListener. If there are no codons the
     * submenu is left empty.
     */
    JMenu getMenuForAA(char aa, String title) {
        String altCodons[] = doc.codonTable.getCodonsForAA(aa);
        JMenu menu = new JMenu(title);
        JMenuItem item;
        if (altCodons == null || altCodons.length <= 0) {
            return menu;
        }
        for (int cIndex = 0; cIndex < altCodons.length; cIndex++) {
            item = new JMenuItem(altCodons[cIndex] + " (" + doc.codonTable.getCodonFrequency(altCodons[cIndex]) + "%)");
            item.addActionListener(new AAActionListener(altCodons[cIndex]));
            menu.add(item);
        }
        return menu;
    } //JMenu getMenuForAA(char aa, String title)

    /**
     * Without Ctrl, the wheel scrolls vertically by one cell height when that bar is shown. With
     * Ctrl, or when the vertical bar is hidden, it scrolls horizontally by one cell width. Only
     * the direction of the rotation is used, not its size.
     */
    @Override
    public void displayPanelMouseWheelMoved(MouseWheelEvent e) {
        if (!e.isControlDown() && vScroll.isVisible()) {
            if (e.getWheelRotation() > 0) {
                vScroll.setValue(vScroll.getValue() + this.boundHt);
            } else {
                vScroll.setValue(vScroll.getValue() - this.boundHt);
            }
        } else if (hScroll.isVisible()) {
            if (e.getWheelRotation() > 0) {
                hScroll.setValue(hScroll.getValue() + this.boundWd);
            } else {
                hScroll.setValue(hScroll.getValue() - this.boundWd);
            }
        }
    }

    /**
     * Drags extend the selection only with the left button and only while drag-and-drop is not
     * armed. The tooltip follows the pointer and is hidden where getCurrentToolTip returns null,
     * which is on the end slot with no selection.
     */
    @Override
    public void displayPanelMouseDragged(MouseEvent e) {
        if (dragListener.enabled || !SwingUtilities.isLeftMouseButton(e)) {
             return;
        }
        int x = e.getX();
        int y = e.getY();
        selection.extendTo(x, y);
        if(showToolTip) {
            String s = this.getCurrentToolTip();
            if(s == null) {
                toolTip.setText(null);
                toolTip.hide();
            } else {
                toolTip.setText(s);
                toolTip.show(x, y);
            }
        }
    }

    @Override
    public void displayPanelMouseMoved(MouseEvent e) {
    }

    /**
     * Hit test for a base by its zero-based index against the cell's layout coordinates, so x and
     * y should already include the scroll offsets.
     */
    public boolean baseContains(int baseIndex, int x, int y) {
        return baseContains(getBaseX(baseIndex), getBaseY(baseIndex), x, y);
    }

    /**
     * <p>Checks whether a point lies within the bounds of a base drawn at the
     * given position.</p>
     *
     * @param baseLeft  The left edge of the base.
     * @param baseTop   The top edge of the base.
     * @param x The x coordinate of the point.
     * @param y The y coordinate of the point.
     * @return True if the point lies within the base.
     */
    public boolean baseContains(int baseLeft, int baseTop,
            int x, int y) {
        // If either cell dimension is negative the OR is negative, so nothing is hit. The cell is
        // half-open: baseLeft 20 with boundWd 13 accepts x from 20 to 32.
        if ((boundWd | boundHt) < 0
                || x < baseLeft || y < baseTop) {
            return false;
        }
        int rt = baseLeft + boundWd,
                bt = baseTop + boundHt;
        //The rt/bt less-than checks account for overflow.
        return ((rt < baseLeft || rt > x)
                && (bt < baseTop || bt > y));
    }


    /**
     * Releasing the left button after a press inside the selection disarms drag-and-drop. If the
     * selection is still there, the caret moves to the release point, which collapses the
     * selection unless Shift is held. A right-button or popup-trigger release shows the base menu
     * when nothing is selected, and the selection menu otherwise.
     */
    @Override
    public void displayPanelMouseReleased(MouseEvent e) {
        if (dragListener.enabled && e.getButton() == MouseEvent.BUTTON1) {
            dragListener.enabled = false;
            if (selection.length() > 0 && selection.contains(selection.getCurrent())) {
                selection.moveTo(e.getX(), e.getY(), e.isShiftDown());
            }
        } else if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
            dragListener.enabled = false;
            int x = e.getX();
            int y = e.getY();
            if (selection.length() == 0) {
                // The base menu is hit-tested in layout coordinates, so the scroll offsets are
                // added to the mouse position.
                JPopupMenu selMenu = getPopupMenu(x + offsetX, y + offsetY);
                if (selMenu != null) {
                    selMenu.show(this, x, y);
                }
            } else if (selection.contains(selection.getCurrent())) {
                JPopupMenu selMenu = getSelectionMenu(selection.getFirst() + 1, selection.getLast() + 1);
                if (selMenu != null) {
                    selMenu.show(this, x, y);
                }
            }
        }
    } //public void displayPanelMouseReleased(MouseEvent e)

    /**
     * Builds the popup for the caret base when the panel is editable and the point falls inside
     * that cell; otherwise it returns null. Below the base line, or on a base whose AA entry is
     * missing or 'X', it returns the amino-acid menu if allowed. On the base line it lists
     * alternative codons for the current AA.
     */
    public JPopupMenu getPopupMenu(int x, int y) {
        int cBaseIndex = selection.getCurrent();
        Base base = doc.sequence.items[cBaseIndex];
        if (base == null) {
            return null;
        }
        int baseTop = getBaseY(cBaseIndex);
        int baseLeft = getBaseX(cBaseIndex);
        if (editable && baseContains(baseLeft, baseTop, x, y)) {
            // A y beyond baseTop + charHt + buffersize means the click landed on a frame or
            // antisense row rather than on the base letter.
            if (allowAAPopup && (y > baseTop + charHt + buffersize || base.AA == null || base.AA.abbr1 == 'X')) {
                return aaMenu;
            } else if (base.AA != null && base.AA.abbr1 != '\0') {
                String altCodons[] = doc.codonTable.getCodonsForAA(base.AA.abbr1);
                JMenuItem item;
                menu.removeAll();
                if (altCodons == null || altCodons.length <= 0) {
                    return null;
                }
                for (int cIndex = 0; cIndex < altCodons.length; cIndex++) {
                    item = new JMenuItem("Set codon to " + altCodons[cIndex] + " (" + doc.codonTable.getCodonFrequency(altCodons[cIndex]) + "%)");
                    item.addActionListener(new CodonActionListener(altCodons[cIndex]));
                    // The codon matching the three bases from the caret, compared without case, is
                    // shown in bold.
                    if (compare(altCodons[cIndex].charAt(0), doc.sequence.items[cBaseIndex].base)
                            && compare(altCodons[cIndex].charAt(1), doc.sequence.items[cBaseIndex + 1].base)
                            && compare(altCodons[cIndex].charAt(2), doc.sequence.items[cBaseIndex + 2].base)) {
                        item.setFont(menuFontBold);
                    } else {
                        item.setFont(menuFontPlain);
                    }
                    menu.add(item);
                }
                return menu;
            }
        }
        return null;
    }  //public JPopupMenu getPopupMenu(int x, int y)

    /**
     * The separator's label appears only as tooltip text.
     */
    public JPopupMenu.Separator genMenuSeparator(String text) {
        JPopupMenu.Separator sep = new JPopupMenu.Separator();
        sep.setToolTipText(text);
        return sep;
    }

    /**
     * A null text, tooltip or listener is left unset, so any of them can be omitted; genMenu below
     * follows the same rule for submenus.
     */
    public JMenuItem genMenuItem(String text, String tooltiptext, ActionListener l) {
        JMenuItem item = new JMenuItem();
        if (text != null) {
            item.setText(text);
        }
        if (l != null) {
            item.addActionListener(l);
        }
        if (tooltiptext != null) {
            item.setToolTipText(tooltiptext);
        }
        return item;
    }

    public JMenu genMenu(String text, String tooltiptext, ActionListener l) {
        JMenu item = new JMenu();
        if (text != null) {
            item.setText(text);
        }
        if (l != null) {
            item.addActionListener(l);
        }
        if (tooltiptext != null) {
            item.setToolTipText(tooltiptext);
        }
        return item;
    }

    private JMenu genMenu(String text, String toolTipText) {
        return genMenu(text, toolTipText, null);
    }



    /**
     * Rebuilds the shared menu for a one-based selection. Editing entries appear only when the
     * panel is editable: add feature, annotation submenus filled from features that overlap the
     * selection, reverse-complement, cut, delete and case changes. The copy entries are added in
     * every case.
     */
    public JPopupMenu getSelectionMenu(int selStart, int selStop) {
        menu.removeAll();
        if (editable) {
            menu.add(genMenuItem("Add as new feature", "Add selection as a new feature.", new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    ROI roiIn = new ROI();
                    roiIn.locus.start = selection.getFirst() + 1;
                    roiIn.locus.stop = selection.getLast() + 1;
                    // A null editor or a null ROI from the editor leaves the features unchanged.
                    AnnotationEditor f = showROIEditor(roiIn, doc.sequence.length);
                    if (f == null) {
                        return;
                    }
                    ROI roi = f.getROI();
                    if (roi == null) {
                        return;
                    }
                    doc.appendROI(roi);
                    reDraw(false);
                }
            }));
            menu.add(genMenuSeparator("Annotation Tools"));
            JMenu mnuEditROI = genMenu("Edit an annotation in this selection", "Edit an annotation present in the selection.");
            menu.add(mnuEditROI);
            JMenu mnuUnannotate = genMenu("Unannotate from selection", "Removes the selected sequence from an annotation present in the selection.");
            menu.add(mnuUnannotate);
            JMenu mnuExtendAnnotate = genMenu("Extend an annotation to selection", "Extends an annotation present in the selected sequence to encompas the selection.");
            menu.add(mnuExtendAnnotate);
            JMenu mnuRemAnnotation = genMenu("Remove an annotation", "Removes an annotation present in the selected sequence.");
            menu.add(mnuRemAnnotation);
            int annotations = 0, extannotations = 0;
            // Each overlapping feature gets entries to unannotate, edit and remove it. Extending
            // is offered only when the feature starts at or after selStart, or stops at or before
            // selStop.
            for (ROI roi : doc.features) {
                if (this.ROIcontains(roi, selStart, selStop)) {
                    mnuUnannotate.add(genMenuItem(roi.name, "Unannotate from selection.", new UnannotationActionListener(roi, selStart, selStop)));
                    mnuEditROI.add(genMenuItem(roi.name, "Edit this annotation.", new ROIEditActionListener(roi)));
                    if (roi.locus.start >= selStart || roi.locus.stop <= selStop) {
                        mnuExtendAnnotate.add(genMenuItem(roi.name, "Extend annotation.", new ExtendAnnotationActionListener(roi, selStart, selStop)));
                        extannotations++;
                    }
                    mnuRemAnnotation.add(genMenuItem(roi.name, "Remove annotation.", new ROIRemActionListener(roi)));
                    annotations++;
                }
            }
            mnuUnannotate.setEnabled(annotations > 0);
            mnuExtendAnnotate.setEnabled(extannotations > 0);
            // The "All items" entry and its separator are put at the top only when more than one
            // feature overlaps.
            if (annotations > 1) {
                mnuUnannotate.add(genMenuItem("All items", "Unannotate all items from the selection.", new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                        doc.unannotateSelection(selection.getFirst() + 1, selection.getLast() + 1);
                    }
                }), 0);
                mnuUnannotate.add(genMenuSeparator("Selected Items"), 1);
            }
            menu.add(genMenuSeparator("Reverse/complement"));
            // The selection is exported with its annotations, turned to antisense by
            // DNA.antisense, and written back over the same range through
            // setSelection(SequenceExportFormat).
            menu.add(genMenuItem("Reverse/complement selection", "Reverse/complement selected region.", new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    if (selection.length() > 0) {
                        SequenceExportFormat selection = getSelection();
                        DNA.antisense(selection);
                        setSelection(selection);
                    }
                }
            }));
        }
        menu.add(genMenuSeparator("Copy Options"));
        menu.add(genMenuItem("Copy selection", "Copy selection", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
               copySelectionToClipboard();
            }
        }));
        // Puts an antisense copy on the clipboard without changing the editor. Nothing is copied
        // if no transferable could be made.
        menu.add(genMenuItem("Copy selection as antisense", "", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                SequenceExportFormat selection = getSelection();
                DNA.antisense(selection);
                SequenceExportFormat.SequenceTransferable transferable = SequenceExportFormat.createTransferable(selection);
                if (transferable != null) {
                    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
                }
            }
        }));
        menu.add(genMenuItem("Copy selection translation", "", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // getAASeq takes zero-based bounds, so first and last are passed unchanged; the
                // result has no spacing.
                String seq = getAASeq(selection.getFirst(), selection.getLast(), false);
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(seq), null);
            }
        }));
        if (editable) {
            menu.add(genMenuSeparator("Cut/Delete"));
            // Cut copies before deleting, so the clipboard holds the bases as they were.
            menu.add(genMenuItem("Cut selection", "Cut selected region", new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    copyToClipBoard(selection.getFirst() + 1, selection.getLast() + 1);
                    deleteSelection();
                }
            }));
            menu.add(genMenuItem("Delete selection", "Delete selected region", new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    deleteSelection();
                }
            }));
            menu.add(genMenuSeparator("Case Options"));
            menu.add(genMenuItem("Uppercase selection", "Uppercase selected sequence", new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    uppercase();
                }
            }));
            menu.add(genMenuItem("Lowercase selection", "Lowercase selected sequence", new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    lowercase();
                }
            }));
        }
        return menu;
    } //public JPopupMenu getSelectionMenu(int selStart, int selStop)


    /**
     * Takes one-based inclusive bounds and puts the document's export of that range on the system
     * clipboard, if a transferable could be made.
     */
    private void copyToClipBoard(int first, int last) {
        SequenceExportFormat.SequenceTransferable transferable = SequenceExportFormat.createTransferable(doc.getSEF(first, last));
        if (transferable != null) {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
        }
    }

    /**
     * Opens the annotation editor centred on the panel, with the sequence length as its limit, and
     * returns it once setVisible returns. Callers read the result with getROI.
     */
    public AnnotationEditor showROIEditor(ROI roi, int length) {
        FrmROIEditor f = new FrmROIEditor(null, true);
        f.setLength(length);
        f.setROI(roi);
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        return f;
    }

    /**
     * A new feature defaults to the current selection, the name New Feature and cyan.
     */
    public AnnotationEditor showROIEditor() {
        return showROIEditor(new ROI("New Feature", selection.getFirst() + 1, selection.getLast() + 1, Color.cyan, false), doc.sequence.length);
    }

    /**
     * Focus is requested first, so key events follow the click. A left or Shift press inside the
     * selection arms drag-and-drop when dragging is enabled. A press outside the selection, or
     * with nothing selected, moves the caret there, extending with Shift. A right press inside the
     * selection leaves it untouched for the selection menu.
     */
    @Override
    public void displayPanelMousePressed(MouseEvent e) {
        displayPanel.requestFocus();
        if ((e.getButton() == MouseEvent.BUTTON1)
                || (e.isShiftDown()) || selection.length() == 0 || !selection.contains(e.getX(), e.getY())) {
            int x = e.getX();
            int y = e.getY();
            if (selection.length() > 0 && selection.contains(e.getX(), e.getY())) {
                this.dragListener.enabled = this.draggable;
            } else {
                this.dragListener.enabled = false;
                selection.moveTo(x, y, e.isShiftDown());
                if(showToolTip && e.getButton() == MouseEvent.BUTTON1) {
                    String s = getCurrentToolTip();
                    toolTip.setText(s);
                    if(s != null) {
                        toolTip.show(x, y);
                    }
                }
            }
        }
        repaint();
    } //public void displayPanelMousePressed(MouseEvent e)

    /**
     * A resize can change which scroll bars fit and, in automatic mode, the column count, so the
     * scroll ranges, the layout and the caret's visibility are all refreshed.
     */
    @Override
    public void displayPanelResized(int width, int height) {
        calcScrollBars();
        reDraw(true);
        ensureVisible();
    } //public void displayPanelResized(int width, int height)

    /**
     * Escape clears a selection by collapsing dot onto mark. Insert toggles between insert and
     * overwrite mode on release and repaints the caret cell straight onto the panel, so the caret
     * style changes at once.
     */
    @Override
    public boolean displayPanelKeyReleased(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                if (selection.length() > 0) {
                    selection.setLength(0);
                    repaint();
                    return true;
                }
                break;
            case KeyEvent.VK_INSERT:
                insert = !insert;   //Toggle override mode
                if (doc.sequence.items[selection.dot] != null) {
                    draw(selection.dot, (Graphics2D) displayPanel.getGraphics(), true);
                }
                return true;
        } //switch (e.getKeyCode()){
        return false;
    }//public boolean displayPanelKeyReleased(KeyEvent e)

    /**
     * Navigation keys move the caret and extend the selection when Shift is held. Backspace and
     * Delete edit only when the panel is editable. Any other key is treated as a typed base,
     * unless the panel is read-only or Ctrl, AltGr or Meta is down.
     */
    @Override
    public boolean displayPanelKeyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                if (e.isControlDown() || e.isMetaDown()) {
                    // Ctrl or Meta with Left jumps to the first index of the caret's row. The
                    // caret's layout y is turned into a screen y by removing offsetY, because
                    // getRow adds it back.
                    selection.moveTo(selection.getIndexFirstInRow(getBaseY(selection.dot) - offsetY), e.isShiftDown());
                } else {
                    // Left without Shift on a selection collapses the caret to the selection's
                    // start instead of moving; otherwise the caret moves back one gap. Right
                    // mirrors this at the selection's end.
                    selection.moveTo(selection.length() > 0 && !e.isShiftDown() ? selection.getFirst() : selection.dot - 1, e.isShiftDown());
                }
                return true;
            case KeyEvent.VK_RIGHT:
                if (e.isControlDown() || e.isMetaDown()) {
                    selection.moveTo(selection.getIndexLastInRow(getBaseY(selection.dot) - offsetY), e.isShiftDown());
                } else {
                    selection.moveTo(selection.length() > 0 && !e.isShiftDown() ? selection.getLast() + 1 : selection.dot + 1, e.isShiftDown());
                }
                return true;
            case KeyEvent.VK_UP:
                // Up and Down move a whole row, columns gaps at a time; moveTo clamps the result
                // to 0..length.
                selection.moveTo(selection.length() > 0 && !e.isShiftDown() ? selection.getFirst() : selection.dot - columns, e.isShiftDown());
                return true;
            case KeyEvent.VK_DOWN:
                selection.moveTo(selection.length() > 0 && !e.isShiftDown() ? selection.getLast() + 1 : selection.dot + columns, e.isShiftDown());
                return true;
            case KeyEvent.VK_PAGE_DOWN:
                // Paging moves by the rows that fit in the panel. Example: 60 columns, panelHeight
                // 300 and boundHt 67 move 60 * 300 / 67 = 268 gaps.
                selection.moveTo(selection.dot + columns * panelHeight / boundHt, e.isShiftDown());
                return true;
            case KeyEvent.VK_PAGE_UP:
                selection.moveTo(selection.dot - columns * panelHeight / boundHt, e.isShiftDown());
                return true;
            case KeyEvent.VK_HOME:
                if (e.isControlDown() || e.isMetaDown()) {
                    selection.moveTo(0, e.isShiftDown());
                } else {
                    selection.moveTo(selection.getIndexFirstInRow(getBaseY(selection.dot) - offsetY), e.isShiftDown());
                }
                return true;
            case KeyEvent.VK_END:
                if (e.isControlDown() || e.isMetaDown()) {
                    selection.moveTo(doc.sequence.length, e.isShiftDown());
                } else {
                    // With Shift, End goes one gap further so that the row's last base is inside
                    // the selection.
                    selection.moveTo(selection.getIndexLastInRow(getBaseY(selection.dot) - offsetY) + (e.isShiftDown() ? 1 : 0), e.isShiftDown());
                }
                return true;
            case KeyEvent.VK_BACK_SPACE:
                if (!editable) {
                    return false;
                }
                // With only a caret, Backspace deletes the base before it and moves the caret back
                // one; with a selection it deletes the selection.
                if (selection.length() == 0) {
                    if (delNt(selection.dot - 1)) {
                        selection.select(selection.getFirst() - 1);
                        doc.seqChanged = true;
                        reDraw(false);
                    }
                } else {
                    deleteSelection();
                }
                return true;
            case KeyEvent.VK_DELETE:
                if (!editable) {
                    return false;
                }
                // Delete removes the base after the caret or the selected range, then collapses
                // the caret onto the selection's start.
                if (selection.length() < 1) {
                    if (delNt(selection.dot)) {
                        doc.seqChanged = true;
                    }
                } else if (delNt(selection.getFirst(), selection.getLast())) {
                    doc.seqChanged = true;
                }
                selection.moveTo(selection.getFirst());
                reDraw(false);
                return true;
            case KeyEvent.VK_INSERT://ignore, handled in key released
                return false;
        } //switch (e.getKeyCode()){
        // These editable and modifier checks guard only the typed-character path; the navigation
        // keys above work either way.
        if (!this.editable || e.isControlDown() || e.isAltGraphDown() || e.isMetaDown()) {
            return false;
        }
        return keyPressed(selection.dot, e.getKeyChar());
    }//public boolean displayPanelKeyPressed(KeyEvent e)
    /**
     * Blink phase of the caret. Caret moves, focus loss and setBlinking set it back to true, so
     * the caret shows at once.
     */
    private boolean isCursorShowing = true;    //Flag used to show/hide the cursor.
    /**
     * Flips the caret every 500 ms by default. It flips only while there is no selection and the
     * caret cell is on screen, so otherwise it triggers no repaints.
     */
    private final Timer blinkTimer = new Timer(500, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (selection.length() == 0 && isCurorVisible()) {
                isCursorShowing = !isCursorShowing;
                repaint();
            }
        }
    });

    @BeanProperty(hidden=true)
    public void setBlinking(boolean blink, int rate) {
        setBlinkRate(rate);
        setBlinking(blink);
    }
        
    /**
     * The timer runs only when blinking is requested, the delay is positive and the component has
     * focus. Gaining focus later starts it whenever the delay is positive.
     */
    @BeanProperty(preferred=true,description="Sets whether the cursor should blink by default.")
    public void setBlinking(boolean blink) {
        isCursorShowing = true;
        if (!blink || blinkTimer.getDelay() <= 0 || !hasFocus()) {
            blinkTimer.stop();
        } else {
            blinkTimer.start();
        }
    }

    public boolean isBlinking() {
        return blinkTimer.isRunning();
    }

    @BeanProperty(preferred=true,description="Sets blinking speed of the cursor.")
    public void setBlinkRate(int rate) {
        blinkTimer.setDelay(rate);
    }

    public int getBlinkRate() {
        return blinkTimer.getDelay();
    }
    

    /**
     * When true, AA and feature colours are blended into each cell's background; when false, the
     * first matching colour is used unmixed.
     */
    private boolean overlapColors = true;

    public boolean isBlendROIColors() {
        return this.overlapColors;
    }

    public void setBlendROIColors(boolean overlapColors) {
        if (this.overlapColors == overlapColors) {
            return;
        }
        this.overlapColors = overlapColors;
        reDraw();
    }


    /**
     * Paints one cell into charBuffer and copies it to g at its scrolled position, so the same
     * routine serves the off-screen buffer and direct drawing on the panel. The layers, in order,
     * are: background or icon slice, AA or feature colour, selection fill and outline (only while
     * showSelection is set), caret, base letter, frame letters, antisense letter.
     */
    private void draw(int index, Graphics2D g, boolean currentBase) {
        Base base;
        // An out-of-range index or a null item draws endBase in the slot after the last base.
        if (index < 0 || index >= doc.sequence.length || doc.sequence.items[index] == null) {
            base = endBase;
            index = doc.sequence.length;
        } else {
            base = doc.sequence.items[index];
        }
        int left = getBaseX(index),
                top = getBaseY(index);


        // With a background icon, the part of bufferIcon under this cell on screen is copied in,
        // so the picture shows through.
        if (backIcon != null) {
            charGraphics.drawImage(bufferIcon, 0, 0, boundWd, boundHt, left - offsetX, top - offsetY, left - offsetX + boundWd, top - offsetY + boundHt, null, null);
        } else {
            charGraphics.setColor(this.backColor);
            charGraphics.fillRect(0, 0, boundWd, boundHt);
        }

        Color bColor, forecolor = this.textColor;
        ROI roi;

        // Colour and selection apply only to cells whose base value is positive; other cells get
        // just the background, the caret and text.
        if (base.base > 0) {
            bColor = new Color(backColor.getRed(), backColor.getGreen(), backColor.getBlue(), 0);
            int tp = 1, rt = boundWd - 1, bot = boundHt - 1;
            // An AA colour takes priority over every feature colour.
            if (base.AA != null && base.AA.color != null) {
                bColor = this.overlapColors ? blend(bColor, base.AA.color) : base.AA.color;
            } else if (doc.features != null && doc.features.length > 0) {
                // Without blending, the first feature in list order that covers the one-based
                // position wins. With blending, every covering feature is mixed in, walking the
                // list from the end.
                if (!overlapColors) {
                    for (ROI tmpROI : doc.features) {
                        roi = tmpROI;
                        if (roi.colorTrans != null && roi.locus.intersects(index + 1)) {
                            bColor = roi.colorTrans;
                            break;
                        }
                    }
                } else {
                    for (int roiIndex = doc.features.length - 1; roiIndex >= 0; roiIndex--) {
                        roi = doc.features.get(roiIndex);
                        if (roi.colorTrans != null && roi.locus.intersects(index + 1)) {
                            bColor = overlapColors ? blend(bColor, roi.colorTrans) : roi.colorTrans;
                        }
                    }
                }
            }

            charGraphics.setColor(bColor);
            charGraphics.fillRect(0, tp, boundWd, bot);

            // showSelection is set only while customDisplayPaint draws selected cells straight
            // onto the screen. So the highlight never ends up in the buffer, and selection changes
            // need only a repaint.
            if (this.showSelection && selection.contains(index)) {
                if (selection.color != null) {
                    // Over a background icon, colorTrans with its fixed alpha is used instead of
                    // the plain selection colour.
                    charGraphics.setColor(backIcon == null ? selection.color : selection.colorTrans);
                    charGraphics.fillRect(0, tp, boundWd, bot);
                }
                // The outline's left edge is drawn only on the first selected base and its right
                // edge only on the last. Top and bottom lines run along every selected cell, so
                // the selection reads as one bordered run.
                if (selection.borderColor != null) {
                    charGraphics.setColor(selection.borderColor);
                    if (index == selection.getFirst()) {
                        charGraphics.drawLine(0, tp, 0, bot);
                    }
                    if (index == selection.getLast()) {
                        charGraphics.drawLine(rt, tp, rt, bot);
                    }
                    charGraphics.drawLine(0, tp, rt, tp);
                    charGraphics.drawLine(0, bot, rt, bot);
                }
            }
            // With textColor null, the letter colour comes from the cell's final background
            // through getForecolor.
            forecolor = this.textColor == null ? getForecolor(bColor): this.textColor;
        }
        /*
         * This places the cursor or "marker" that indicates the current base.
         */
        if (isCursorShowing && currentBase && (haveFocus || !hideCursor)) {
            // The caret shows only for a zero-length selection. It also needs the blink phase on
            // and either focus or hideCursor off.
            if (selection.length() == 0) {
                if (!insert) {
                    drawCursor(charGraphics, Color.RED, overwriteCursorStyle);
                } else {
                    drawCursor(charGraphics, highlightColor, insertCursorStyle);
                }
            }
        }
        charGraphics.setColor(forecolor);
        charGraphics.setFont(fontPlain);
        // Rows are stacked at charHt34 spacing: the base at buffersize + charHt34, then each shown
        // frame row and the antisense row one step lower.
        int y = buffersize + charHt34;
        charGraphics.drawString("" + base.base, buffersize, y);
        charGraphics.setFont(fontBold);
        // index % 3 picks which frame row receives this base's letter. Frame 1 shows letters at
        // indices 0, 3, 6 and so on, frame 2 at 1, 4, 7, and frame 3 at 2, 5, 8. A hidden frame
        // row takes no space.
        int frame = index % 3;

        if (showFrame1) {
            y += charHt34;
            if (frame==0&&base.AA != null){
                charGraphics.drawString("" + base.AA.abbr1, buffersize, y);
            }
        }
        if (showFrame2) {
            y += charHt34;
            if (frame==1&&base.AA != null)
                charGraphics.drawString("" + base.AA.abbr1, buffersize, y);
        }
        if (showFrame3) {
            y += charHt34;
            if (frame==2&&base.AA != null)
                charGraphics.drawString("" + base.AA.abbr1, buffersize, y);
        }

        if (showAntisense) {
            y += charHt34;
            charGraphics.setFont(fontPlain);
            charGraphics.drawString("" + base.aBase, buffersize, y);
        }

        // The cell's screen position is its layout position minus the scroll offsets.
        g.drawImage(charBuffer, left - offsetX, top - offsetY, null, null);
    }//private void draw(int index, Graphics2D g, boolean currentBase)

    /**
     * Caret style codes read by drawCursor; any other value draws the long vertical line.
     */
    final int STYLE_UNDERLINE = 0; //Underline
    final int STYLE_BOX_LONG = 1; // Drawn box around entire char
    final int STYLE_BOX_SHORT = 2;  //Drawn box just height of the
    final int STYLE_LINE_LONG = 3; //Vert bar over char
    final int STYLE_LINE_SHORT = 4;  //Vert bar both top of char
    final int STYLE_UNDERLINE_MID = 5;
    final int STYLE_UNDERLINE_MID_FILLED = 6;
    final int STYLE_BOX_SHORT_FILLED = 7;
    final int STYLE_BOX_LONG_FILLED = 8;
    /**
     * Style of cursor in insertion mode.
     */
    private int insertCursorStyle = STYLE_LINE_LONG;
    /**
     * Style of cursor in overwrite mode.
     */
    private int overwriteCursorStyle = STYLE_BOX_LONG;

    /**
     * Set the cursor to be displayed in insertion mode.
     *
     * @param style The style number to use.
     * @see #getInsertCursorStyle()
     */
    public void setInsertCursorStyle(int style) {
        insertCursorStyle = style;
    }

    /**
     * Get the style used to show the cursor in insertion mode.
     *
     * @return The style number used.
     * @see #setInsertCursorStyle(int)
     */
    public int getInsertCursorStyle() {
        return insertCursorStyle;
    }

    /**
     * Set the cursor to be displayed in overwrite mode.
     *
     * @param style The style number to use.
     * @see #getOverwriteCursorStyle()
     */
    public void setOverwriteCursorStyle(int style) {
        overwriteCursorStyle = style;
    }

    /**
     * Get the style used to show the cursor in overwrite mode.
     *
     * @return The style number used.
     * @see #setOverwriteCursorStyle(int)
     */
    public int getOverwriteCursorStyle() {
        return overwriteCursorStyle;
    }

    /**
     * Draws the caret inside the cell buffer, using coordinates relative to the cell. Long styles
     * span boundHt minus a margin of buffersize + 1 at top and bottom. Short styles cover just the
     * base letter, and the underline styles sit below or through its middle. Example: buffersize 1
     * and boundHt 67 give a long box starting at y 2 with height 63.
     */
    private void drawCursor(Graphics2D g, Color color, int style) {
        g.setColor(color);
        int top = buffersize + 1;
        switch (style) {
            case STYLE_UNDERLINE:
                g.fillRect(0, buffersize + charHt34 + 1, charWd, 2);
                break;
            case STYLE_BOX_LONG:
                g.drawRect(0, top, charWd, boundHt - (top * 2));
                break;
            case STYLE_BOX_LONG_FILLED:
                g.fillRect(0, top, charWd, boundHt - (top * 2));
                break;
            case STYLE_BOX_SHORT:
                g.drawRect(0, top, charWd, buffersize + (charHt34) + 2);
                break;
            case STYLE_BOX_SHORT_FILLED:
                g.fillRect(0, top, charWd, buffersize + (charHt34) + 2);
                break;
            case STYLE_LINE_LONG:
                g.drawLine(0, top, 0, boundHt - (2 * top));
                break;
            case STYLE_LINE_SHORT:
                g.drawLine(0, top, 0, buffersize + (charHt34) + 2);
                break;
            case STYLE_UNDERLINE_MID:
                g.drawRect(0, buffersize + (charHt / 2) + 1, charWd, charHt / 4);
                break;
            case STYLE_UNDERLINE_MID_FILLED:
                g.fillRect(0, buffersize + (charHt / 2) + 1, charWd, charHt / 4);
                break;
            default:
                g.drawLine(0, top, 0, boundHt - (2 * top));
                break;
        }
    } //private void drawCursor(Graphics2D g, Color color, int style)



    /**
     * Applies a typed character at the zero-based index. A selection is deleted first and the
     * character inserted in its place. In insert mode, or at the end of the sequence, the
     * character is inserted. Otherwise the base at the caret is replaced in place, and only the
     * affected cells are redrawn. The caret moves one on in every accepted case.
     */
    private boolean keyPressed(int index, char chr) {
        if (index > doc.sequence.length || !isCharValid(chr)) {
            return false;
        }
        doc.seqChanged = true;
        int currentIndex = selection.getFirst();
        boolean replaced = selection.length() > 0;
        if (replaced) {
            delNt(currentIndex, selection.getLast());
        }
        Base si = null;
        // index == length means the caret is on the end slot, where there is no base to overwrite.
        if (insert || replaced || index == doc.sequence.length) {    //Insert mode, a replaced selection, or at the end of the sequence
            insNt(chr, selection.getFirst());
            selection.select(selection.getFirst() + 1);
            reDraw(true);
            return true;
        }
        // Overwrite path. If the character matches the current base nothing in the document
        // changes, but the cell is still redrawn and the caret moves on.
        si = doc.sequence.items[index];
        if (si.base != chr){
            si.setBase(chr);
            doc.genAA(currentIndex);
            fireEdited();
            //Have to update AA for two previous and 1 new AA
            
            if (currentIndex > 0) {
                doc.genAA(currentIndex - 1);
                draw(currentIndex - 1, bufferGraphics, false);
                draw(currentIndex - 1, charGraphics, false);
            }
            if (currentIndex > 1) {
                doc.genAA(currentIndex - 2);
                draw(currentIndex - 2, bufferGraphics, false);
                draw(currentIndex - 2, charGraphics, false);
            }
        }
        // The changed cell is redrawn into the buffer, and the screen catches up through repaint,
        // which copies the buffer.
        draw(index, bufferGraphics, false);
        selection.select(selection.getFirst() + 1);
        repaint();
        return true;
    }//private boolean keyPressed(int index, char chr)

    /**
     * Scroll positions arrive as longs and are narrowed to int pixel offsets. The buffer is
     * dropped for a redraw only while the bar is visible; the vertical handler works the same way.
     */
    @Override
    public void hScrollValueChanged(long newValue) {
        offsetX = (int) newValue;
        if (hScroll.isVisible()) {
            reDraw(false);
        }
    }

    @Override
    public void vScrollValueChanged(long newValue) {
        offsetY = (int) newValue;
        if (vScroll.isVisible()) {
            reDraw(false);
        }
    }

    /**
     * Set only during the selection pass at the end of customDisplayPaint. draw reads it to decide
     * whether to paint the highlight.
     */
    private boolean showSelection = false;
    private boolean moveToSelection = false;    //True if the selected area should be brought into view
    /**
     * maxNumLen is the pixel width and maxNumCharCount the digit count of the row-number labels;
     * updateCharHt sets both, and maxNumLen is 0 when numbers are off.
     */
    int maxNumLen = 0, maxNumCharCount = 0;
    /**
     * Size of the display panel at the last buffer rebuild. Layout, hit-testing, paging and the
     * scroll ranges all read it.
     */
    int panelHeight = 0, panelWidth = 0;

    /**
     * Paints in two stages. The buffer holds the background and the visible cells without
     * selection, and is rebuilt only when it was dropped, the panel size changed or charWd was
     * zeroed; sizes are recomputed first when needed. The buffer is then copied to g, and the
     * selected cells, or the caret cell, are drawn directly on top.
     */
    @Override
    public void customDisplayPaint(Graphics g, int width, int height) {
        if (g == null) {
            return;
        }
        int startIndex = 0, stopIndex = doc.sequence.length - 1;
        // Setters that call reDraw drop the buffer, and font or row changes zero charWd; both
        // paths lead here.
        if (buffer == null || width != panelWidth || height != panelHeight || charWd == 0) {
            panelHeight = height;
            panelWidth = width;
            buffer = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
            bufferGraphics = (Graphics2D) buffer.getGraphics();
            // The font is remeasured and the one-cell buffer recreated only when charWd is 0 or
            // the cell graphics do not exist yet; otherwise only height, margins and columns are
            // recomputed.
            if (recalculate || charWd == 0 || charGraphics == null) {
                if (charWd == 0 || charGraphics == null) {
                    genCharSizes();
                    updateCharHt();
                    charBuffer = new BufferedImage(boundWd, boundHt, BufferedImage.TYPE_4BYTE_ABGR);
                    charGraphics = (Graphics2D) charBuffer.getGraphics();
                    charGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                } else {    //charWd != 0 and charGraphics != null
                    updateCharHt();
                }
                // If the scroll bars changed, painting stops here before anything is drawn.
                // recalculate stays set, and a later paint does the work.
                if(calcScrollBars()) return;
            }

            // The icon is laid out into bufferIcon according to the two alignments on each
            // rebuild, then copied into the buffer as the background.
            if (backIcon != null) {
                bufferIcon = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
                iconGraphics = (Graphics2D) bufferIcon.getGraphics();
                iconGraphics.setColor(backColor);
                iconGraphics.fillRect(0, 0, panelWidth, panelHeight);
                int left = 0, top = 0,
                        x2 = 0, y2 = 0,
                        wd = backIcon.getIconWidth(),
                        ht = backIcon.getIconHeight();
                switch (horizontalAlignment) {
                    case CENTER:
                        left = (panelWidth - wd) / 2;
                        x2 = left;
                        break;
                    case RIGHT:
                        left = panelWidth - wd;
                        x2 = left;
                        break;
                    case TILED:
                        x2 = panelWidth;
                }
                switch (verticalAlignment) {
                    case BOTTOM:
                        top = panelHeight - ht;
                        y2 = top;
                        break;
                    case CENTER:
                        top = (panelHeight - ht) / 2;
                        y2 = top;
                        break;
                    case TILED:
                        y2 = panelHeight;
                }
                // For a non-tiled axis each loop runs once at the aligned position; for TILED it
                // repeats every icon width or height across the panel.
                for (int w = left; w <= x2; w += wd) {
                    for (int z = top; z <= y2; z += ht) {
                        backIcon.paintIcon(this, iconGraphics, w, z);
                    }
                }
                bufferGraphics.drawImage(bufferIcon, 0, 0, null);
            } else {
                bufferGraphics.setColor(backColor);
                bufferGraphics.fillRect(0, 0, panelWidth, panelHeight);
            }
            bufferGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            bufferGraphics.setFont(fontPlain);
            recalculate = false;
            // Only indices between the gaps under the panel's top-left and bottom-right corners
            // are drawn, so off-screen rows cost nothing.
            startIndex = selection.getBaseIndex(0, 0);
            stopIndex = Math.min(selection.getBaseIndex(width, height), doc.sequence.length - 1);
            charGraphics.setFont(fontPlain);
            if (doc.sequence.length > 0 && bufferGraphics != null) {
                for (int cIndex = startIndex; cIndex <= stopIndex; cIndex++) {
                    // Null items and cells whose base value is not positive are not drawn into the
                    // buffer.
                    if (doc.sequence.items[cIndex] != null && doc.sequence.items[cIndex].base > 0) {
                        draw(cIndex, bufferGraphics, false);
                        // Number labels go into the buffer: left-margin labels are padded with
                        // spaces to maxNumCharCount characters, and a label goes one cell to the
                        // right of a base that ends a row.
                        if (showNumbers) {
                            bufferGraphics.setColor(this.textColor);
                            int dstX = getBaseX(cIndex) - offsetX;
                            int dstY = getBaseY(cIndex) - offsetY;
                            if(cIndex == 0) {
                                String num = ""+(cIndex+doc.baseOffset);
                                int numLen = num.length();
                                if(numLen < maxNumCharCount) {
                                    // Example: with maxNumCharCount 4, the label 7 becomes three
                                    // spaces followed by 7.
                                    num = repeat(' ', maxNumCharCount - numLen) + num;
                                }
                                bufferGraphics.drawString(num, boundWd - offsetX, dstY + charHt34);
                            } else if (cIndex > 1 && ((cIndex - 1) % columns == 0)) {
                                String num = ""+(cIndex+doc.baseOffset - 1);
                                
                                int numLen = num.length();
                                if(numLen < maxNumCharCount) {
                                    num = repeat(' ', maxNumCharCount - numLen) + num;
                                }
                                bufferGraphics.drawString(num, boundWd - offsetX, dstY + charHt34);
                            } else if (cIndex == doc.sequence.length || ((cIndex + 1) % columns == 0)) {
                                bufferGraphics.drawString(" " + (cIndex+doc.baseOffset), dstX + boundWd, dstY + charHt34);
                            }
                        }
                    }
                }
            }
        }
        // A scroll requested while layout was pending is done now that the sizes are known.
        if (moveToSelection) {
            moveToSelection = false;
            this.checkVisible(true);
        }
        Graphics2D g2d = (Graphics2D) g;
        g.drawImage(buffer, 0, 0, this);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Selected cells in view are drawn over the buffer with the highlight. With no selection,
        // only the caret cell is drawn, with the caret flag set.
        if (selection.length() > 0) {
            int start = Math.max(selection.getFirst(), startIndex);
            int end = Math.min(selection.getLast(), stopIndex);

            showSelection = true;
            for (int cIndex = start; cIndex <= end; cIndex++) {
                if (doc.sequence.items[cIndex] != null) {
                    draw(cIndex, g2d, false);
                }
            }//for(int cIndex = start; cIndex <=end; cIndex++){
            showSelection = false;
        } else {
            draw(selection.dot, g2d, true);
        } //  if(selection.length() >0){
    } //public void customDisplayPaint(Graphics g,int width,int height){


    /**
     * The blink timer starts on focus whenever its delay is positive. The repaint is needed only
     * when the caret had been hidden for lack of focus.
     */
    @Override
    public void displayPanelFocusGained() {
        haveFocus = true;
        if (hideCursor) {
            repaint();
        }
        if (blinkTimer.getDelay() > 0) {
            blinkTimer.start();
        }
    }//public void displayPanelFocusGained()

    /**
     * Losing focus hides the tooltip and stops blinking. It leaves the caret in its visible phase
     * for the repaint, where hideCursor decides whether it shows.
     */
    @Override
    public void displayPanelFocusLost() {
        toolTip.hide();
        haveFocus = false;
        if (blinkTimer.getDelay() > 0) {
            blinkTimer.stop();
        }
        isCursorShowing = true;
        repaint();
    }

    /**
     * Looks the character up in validChars, where 1 marks an accepted character; NUL and character
     * codes from 127 up are rejected.
     */
    private boolean isCharValid(char chr) {
        return chr > 0 && chr < validChars.length && validChars[chr] == 1;
    }

    /**
     * Deletes one base at a zero-based index through the document's one-based delete. In
     * single-row mode the column count shrinks with the sequence, and the scroll ranges are
     * refreshed. Returns false when the document refuses.
     */
    private boolean delNt(int index) {
        if (doc.delete(index + 1)) {
            if (singleRow) {
                columns = Math.max(doc.length(), 1);
            }
            calcScrollBars();
            return true;
        }
        return false;
    }//private boolean delNt(int index){

    /**
     * Inserts before the zero-based index, converted to the document's one-based numbering.
     */
    private void insNt(char chr, int index) {
        doc.insert(index + 1, new Base(chr));
    }

    /**
     * Range delete with zero-based inclusive bounds, converted to one-based. Unlike the
     * single-base version, it does not change columns in single-row mode.
     */
    private boolean delNt(int start, int stop) {
        if (doc.delete(start + 1, stop + 1)) {
            calcScrollBars();
            return true;
        }
        return false;
    }//private boolean delNt(int start, int stop){

    /**
     * Backspace, Cut and Delete on a selection: the cursor is left where the selection began.
     */
    private void deleteSelection() {
        if (delNt(selection.getFirst(), selection.getLast())) {
            doc.seqChanged = true;
            selection.select(selection.getFirst());
            reDraw(false);
        }
    }

    /**
     * Bases and features changed in place fire no event of the document's own, so its listeners
     * are told here.
     */
    private void fireEdited() {
        doc.fireEvents(DNASequenceDocument.PROPERTY_DOCUMENT_CHANGED);
    }

    /**
     * True unless the caret cell is above or below the view, or cut off at the left or right edge.
     * When doc.sequence.get returns null for the caret index, the caret counts as visible.
     */
    private boolean isCurorVisible() {
        int index = selection.dot;
        Base current = doc.sequence.get(index);
        if (current != null) {
            int cTop = getBaseY(index),
                    cLeft = getBaseX(index);
            if (cTop + boundHt < offsetY || cTop > offsetY + panelHeight
                    || cLeft < offsetX || cLeft + boundWd > offsetX + panelWidth) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scrolls so the cell at the zero-based index is in view, and returns true when a scroll value
     * was set. Example: panelHeight 300, boundHt 67, offsetY 0 and a cell at y 400 scroll
     * vertically to 400 + 67 - 300 = 167. A panel shorter than one row scrolls to baseTop -
     * panelHeight instead.
     */
    private boolean checkVisible(int index, boolean update) {
        boolean retVal = false;
        int baseTop = getBaseY(index),
                baseLeft = getBaseX(index);
        if (baseTop < offsetY) {
            vScroll.setValue(baseTop, update);
            retVal = true;
        } else if (baseTop + boundHt > offsetY + panelHeight) {
            int newVal = (panelHeight >= boundHt) ? baseTop + boundHt - panelHeight : baseTop - panelHeight;
            retVal = newVal != offsetY;
            if (newVal != offsetY) {
                vScroll.setValue(newVal, update);
            }
        }
        if (baseLeft < offsetX) {
            hScroll.setValue(baseLeft, update);
            retVal = true;
        } else if (baseLeft + boundWd > offsetX + panelWidth) {
            hScroll.setValue(baseLeft + boundWd - panelWidth, update);
            retVal = true;
        }
        return retVal;
    }

    /**
     * Same check for the caret's current gap.
     */
    private boolean checkVisible(boolean update) {
        return this.checkVisible(selection.dot, update);
    }

    /**
     *
     * @param position
     * @return True if the editor was scrolled to
     */
    public boolean ensureVisible(int position) {
        // Takes a one-based position and converts it to zero-based. Returns false without
        // scrolling when the converted index is 0 or below, or beyond the length.
        if((--position) <= 0 || position > doc.sequence.length) return false;
        return checkVisible(position, true);
    }

    /**
     *
     * @return True if the editor was scrolled to
     */
    public boolean ensureVisible() {
        return ensureVisible(selection.dot + 1);
    }
    
    /**
     * Writes a three-letter codon starting at the zero-based cIndex, growing the sequence with
     * empty bases when the codon would run past the end. genAA is rerun on the codon and the two
     * bases before it, and those cells are drawn into the buffer and straight onto the panel; the
     * first codon cell is drawn with the caret flag. Codons of any other length are ignored.
     */
    void setCodon(int cIndex, String newCodon, boolean select) {
        if (newCodon.length() != 3) {
            return; //ERROR
        }

        char chr0 = newCodon.charAt(0),
                chr1 = newCodon.charAt(1),
                chr2 = newCodon.charAt(2);

        // length is captured once, so every check compares with the original size. Example: with
        // 10 bases and cIndex 9, the first check fails and the next two append, so indices 9, 10
        // and 11 exist.
        int length = doc.length();
        if (cIndex >= length) {
            doc.sequence.append(new Base());
        }
        if (cIndex + 1 >= length) {
            doc.sequence.append(new Base());
        }
        if (cIndex + 2 >= length) {
            doc.sequence.append(new Base());
        }
        doc.sequence.items[cIndex].setBase(chr0);
        doc.sequence.items[cIndex + 1].setBase(chr1);
        doc.sequence.items[cIndex + 2].setBase(chr2);
        doc.genAA(cIndex);
        doc.genAA(cIndex + 1);
        doc.genAA(cIndex + 2);
        Graphics2D g2d = (Graphics2D) displayPanel.getGraphics();

        if (cIndex > 1) {
            doc.genAA(cIndex - 2);
            draw(cIndex - 2, bufferGraphics, false);
            draw(cIndex - 2, g2d, false);
        }
        if (cIndex > 0) {
            doc.genAA(cIndex - 1);
            draw(cIndex - 1, bufferGraphics, false);
            draw(cIndex - 1, g2d, false);
        }
        draw(cIndex, bufferGraphics, false);
        draw(cIndex + 1, bufferGraphics, false);
        draw(cIndex + 2, bufferGraphics, false);
        draw(cIndex, g2d, true);
        draw(cIndex + 1, g2d, false);
        draw(cIndex + 2, g2d, false);
        // Base changes made in place are announced through fireEdited. With select true, the caret
        // then moves past the codon.
        fireEdited();
        
        if(select) selection.select(cIndex + 3);
    } //void setCodon(int cIndex, String newCodon, boolean select){

    
    /**
     * Accepts 0..length inclusive, so the end slot counts as valid; an empty sequence rejects
     * every index.
     */
    boolean isIndexValid(int index) {
        return doc.length() > 0 && index >= 0 && index <= doc.length();
    }
    
    /**
     * Uppercases zero-based first..last in place. Listeners are told of any change. The buffer is
     * dropped, and the document's changed flag set, only when a changed base falls in the
     * on-screen index range. lowercase works the same way.
     */
    private void uppercase(int first, int last) {
        if (!isIndexValid(first) || !isIndexValid(last)) {
            return;
        }
        boolean repaint = false, changed = false;
        int baseFirst = getBaseIndex(0, 0), baseLast = getBaseIndex(panelWidth, panelHeight);
        for (int index = first; index <= last; index++) {
            if (doc.sequence.items[index].uppercase()) {
                changed = true;
                if (index >= baseFirst && index <= baseLast) {
                    repaint = true;
                }
            }
        }
        if (changed) {
            fireEdited();
        }
        if (changed && repaint) {
            doc.changed = true;
            reDraw();
        }
    }

    private void lowercase(int first, int last) {
        if (!isIndexValid(first) || !isIndexValid(last)) {
            return;
        }
        boolean repaint = false, changed = false;
        int baseFirst = getBaseIndex(0, 0), baseLast = getBaseIndex(panelWidth, panelHeight);
        for (int index = first; index <= last; index++) {
            if (doc.sequence.items[index].lowercase()) {
                changed = true;
                if (index >= baseFirst && index <= baseLast) {
                    repaint = true;
                }
            }
        }
        if (changed) {
            fireEdited();
        }
        if (changed && repaint) {
            doc.changed = true;
            reDraw();
        }
    }

    /**
     * With no selection, the base at the caret is converted.
     */
    public void uppercase() {
        if (selection.length() > 0) {
            int first = selection.getFirst(), last = selection.getLast();
            uppercase(first, last);
        } else {
            int index = selection.getCurrent();
            uppercase(index, index);
        }
    }

    public void lowercase() {
        if (selection.length() > 0) {
            int first = selection.getFirst(), last = selection.getLast();
            lowercase(first, last);
        } else {
            int index = selection.getCurrent();
            lowercase(index, index);
        }
    }

    public void uppercase(int index) {
        uppercase(index, index);
    }

    public void lowercase(int index) {
        lowercase(index, index);
    }

    /**
     * The whole-sequence form passes zero-based 0..length-1; on an empty sequence isIndexValid
     * rejects that range.
     */
    public void uppercaseAll() {
        uppercase(0, doc.length() - 1);
    }

    /**
     * After the per-base pass, the document's own lowercase is called as well.
     */
    public void lowercaseAll() {
        lowercase(0, doc.length() - 1);
        doc.lowercase();
    }

    /**
     * Two tooltip formats: HTML line breaks for the hover tooltip, and comma separators for the
     * selection summary.
     */
    @BeanProperty(hidden=true)
    public String getCurrentToolTip() {
        return getCurrentToolTip("<br> -");
    }

    @BeanProperty(hidden=true)
    public String getSelectionToolTip() {
        return getCurrentToolTip(", ");
    }
    /**
     * An invalid type, or the type already set, leaves tmCalcType unchanged.
     */
    @BeanProperty(hidden=true)
    public void setTmCalculation(int type){
        if(TmCalculator.isTypeValid(type) && tmCalcType != type) tmCalcType = type;
    }
    
    public int getTmCalculation() {
        return tmCalcType;
    }

    /**
     * Builds an HTML description of the caret or selection. A selection longer than one base gives
     * its range and length, plus a melting temperature for 6 to 99 bases; otherwise a single base
     * number is given. Each feature containing the current base is then listed with the base's
     * position in it. An empty sequence gives an empty string, and the end slot with no selection
     * gives null.
     */
    private String getCurrentToolTip(String separator) {
        String label = "";
        if (doc.length() == 0) {
            return label;
        }
        int pos = selection.getCurrent();
        int first = selection.getFirst();
        int last = Math.min(selection.getLast(), doc.length() - 1);
        int selLen = selection.length();
        String retVal = "<html>";
        if (selLen > 1) {
            // Example: first 9 and last 28 give "bps 10 - 29 (20bps)", and 20 bases fall inside
            // the Tm range.
            retVal = retVal + "bps " + (first + 1) + " - " + (last + 1) + " (" + selection.length() + "bps)";
            if (selLen > 5 && selLen < 100) {
                retVal = retVal + " Tm = " + TmCalculator.getTm(selection.getSequence(), tmCalcType) + "C";
            }
        } else {
            if (pos == doc.length()) {
                return null;
            }
            retVal = retVal + "bp " + (pos + 1);
        }
        // Feature lines describe the current base from getCurrent, not the whole selection.
        for (ROI roi : doc.features) {
            if (ROIcontains(roi, pos)) {
                retVal = retVal + separator + " bp " + getROIRelativePos(roi, pos) + " of " + roi.name;
                if (roi.locus.antisense) {
                    retVal += " (complement)";
                }
            }
        } //Finished getting current annotations
        return retVal + "</html>";
    }

    /**
     * Tests a zero-based index against a feature's one-based inclusive locus. On a circular
     * sequence, a locus whose start is after its stop wraps past the end. Example: locus 90..10
     * contains base 5 (index 4) and base 95, but not base 50.
     */
    private boolean ROIcontains(ROI roi, int index) {
        if (!roi.isValid()) {
            return false;
        }
        index++;
        if (doc.circular && roi.locus.start > roi.locus.stop) {
            return index <= roi.locus.stop || index >= roi.locus.start;
        }
        return roi.locus.start <= index && roi.locus.stop >= index;
    }

    /**
     * Overlap test between one-based first..last and a feature, where either range may wrap (start
     * after stop). For plain ranges any overlap counts: the range covers the feature's start, ends
     * inside the feature, or covers its stop. Example: 20..30 against 10..50 matches through the
     * second case.
     */
    private boolean ROIcontains(ROI roi, int first, int last) {
        if (!roi.isValid()) {
            return false;
        }
        if (roi.locus.start > roi.locus.stop) {
            return first > last || (first <= roi.locus.stop || last >= roi.locus.start);
        }
        if (first > last) {
            return last >= roi.locus.start || first <= roi.locus.stop;
        }
        return (first <= roi.locus.start && last >= roi.locus.start)
                || (last >= roi.locus.start && last <= roi.locus.stop)
                || (first <= roi.locus.stop && last >= roi.locus.stop);
    }

    /**
     * Returns the one-based position of a zero-based index inside a feature. An antisense feature
     * is counted from its stop end, and a wrapped locus is first unrolled past the sequence end.
     * Example: locus 10..20 and index 11 (base 12) give 3 on the sense strand and 20 - 10 + 1 - 3
     * + 1 = 9 for antisense.
     */
    private int getROIRelativePos(ROI roi, int index) {
        index++;
        int fEnd = roi.locus.stop;
        if (roi.locus.start > roi.locus.stop) {
            fEnd += doc.sequence.length - 1;
        }
        if (roi.locus.start > index) {
            index += doc.sequence.length - 1;
        }
        int pos = index - roi.locus.start + 1;
        if (!roi.locus.antisense) {
            return pos;
        }
        return fEnd - roi.locus.start + 1 - pos + 1;
    }

    /**
     * Removes one-based first..last from a feature. A wrapped locus and the bounds are first
     * unrolled past the sequence length so plain comparisons work, then folded back at the end. A
     * fully covered feature gets the locus -1..-1. A range strictly inside splits the feature into
     * the trimmed original and an appended clone, and a range over one end trims that end.
     */
    private void unannotateROI(ROI roi, int first, int last) {
        if (roi.locus.stop < roi.locus.start) {
            if (first <= roi.locus.stop) {
                first += doc.sequence.length;
            }
            roi.locus.stop += doc.sequence.length;
            if (last < roi.locus.start) {
                last += doc.sequence.length;
            }
        }
        if (roi.locus.start >= first && roi.locus.stop <= last) {
            roi.locus.start = -1;
            roi.locus.stop = -1;
        } else if (roi.locus.stop < roi.locus.stop && roi.locus.stop >= first && roi.locus.start >= last) {
            roi.locus.stop = first - 1;
            roi.locus.start = last + 1;
        } else if (roi.locus.start < first && roi.locus.stop > last) {
            ROI newROI = roi.clone();
            roi.locus.stop = first - 1;
            newROI.locus.start = (last == doc.sequence.length) ? 1 : last + 1;
            if (newROI.locus.start > doc.sequence.length) {
                newROI.locus.start -= doc.sequence.length;
            }
            if (newROI.locus.stop > doc.sequence.length) {
                newROI.locus.stop -= doc.sequence.length;
            }
            doc.appendROI(newROI);
        } else if (roi.locus.start < first && roi.locus.stop <= last) {
            roi.locus.stop = first - 1;
        } else if (roi.locus.start >= first && roi.locus.start <= last) {
            roi.locus.start = last + 1;
        }
        // Positions that the unrolling pushed past the length are folded back by one sequence
        // length.
        if (roi.locus.start > doc.sequence.length) {
            roi.locus.start -= doc.sequence.length;
        }
        if (roi.locus.stop > doc.sequence.length) {
            roi.locus.stop -= doc.sequence.length;
        }
    }

    /**
     * Drops the buffer without recomputing layout, for colour or content changes that keep the
     * sizes.
     */
    public void reDraw() {
        this.reDraw(false);
    }
    /**
     * Starts true and is set again by reDraw(true); customDisplayPaint clears it when it finishes
     * a rebuild. While it is set, select defers scrolling.
     */
    boolean recalculate = true;

    /**
     * Disposes of both buffers and drops them, so the next paint rebuilds them. This method can
     * raise recalculate but never clears it.
     */
    private void reDraw(boolean recalculate) {
        if (recalculate) {
            this.recalculate = true;
        }
        if (bufferGraphics != null) {
            bufferGraphics.dispose();
            buffer = null;
            bufferGraphics = null;
        }
        if (bufferIcon != null) {
            iconGraphics.dispose();
            iconGraphics = null;
            bufferIcon = null;
        }
        repaint();
    }

    /**
     * Sizes the scroll ranges from the layout and chooses which bars to show: both, horizontal
     * only, vertical only or none, passed to setScrollBars as 2, 0, 1 or -1. Automatic column
     * counting never gets a horizontal bar. A bar that is not shown is reset to 0 together with
     * its offset. Returns true only when the set of shown bars had to change, and false before the
     * bars exist.
     */
    boolean calcScrollBars() {
        if (hScroll == null || vScroll == null) {
            return false;
        }
        boolean retVal = false;
        if (doc.length() == 0) {
            retVal = hScroll.isVisible() || vScroll.isVisible();
            if (retVal) {
                setScrollBars(-1);
            }
            if (vScroll.getValue() > 0) {
                vScroll.setValue(0L, false);
            }
            if (hScroll.getValue() > 0) {
                hScroll.setValue(0L, false);
            }
            offsetX = 0;
            offsetY = 0;
            return retVal;
        }
        // Example: 950 bases at 60 columns give 16 rows. With boundHt 67, top 6, a 15-pixel scroll
        // bar and a 400-pixel panel, vMax = 1072 + 6 + 15 - 400 = 693.
        rows = (doc.length() / columns) + 1;
        vMax = Math.max(rows * (boundHt) + top + hScrollHt - panelHeight, 0);
        hMax = Math.max(right + maxNumLen - panelWidth, 0);
        //Two scrollbars
        if (hMax > 0 && vMax > 0 && !autoColumnCount) {
            retVal = !hScroll.isVisible() || !vScroll.isVisible();
            if (retVal) {
                setScrollBars(2);
            }
            hScroll.setMaximum(hMax + boundWd + maxNumLen, false);
            hScroll.setBlockIncrements(boundWd);
            vScroll.setMaximum(vMax +  boundHt, false);
            vScroll.setBlockIncrements( boundHt);
            // After this, neither offset exceeds the current value of its bar.
            offsetY = (int) Math.min(offsetY, vScroll.getValue());
            offsetX = (int) Math.min(offsetX, hScroll.getValue());
        } else if (hMax > 0 && !autoColumnCount) {//Only horizontal
            retVal = !hScroll.isVisible() || vScroll.isVisible();
            if (retVal) {
                setScrollBars(0);
            }
            if (vScroll.getValue() > 0)
            {
                vScroll.setValue(0L, false);
            }
            offsetY = 0;
            hScroll.setMaximum(hMax + boundWd + maxNumLen, false);
            hScroll.setBlockIncrements(boundWd);
            offsetX = (int) Math.min(offsetX, hScroll.getValue());
        } else if (vMax > 0) {    //Only vertical
            retVal = hScroll.isVisible() || !vScroll.isVisible();
            if (retVal) {
                setScrollBars(1);
            }
            if (hScroll.getValue() > 0)
            {
                hScroll.setValue(0L, false);
            }
            offsetX = 0;
            vScroll.setMaximum(vMax +  boundHt, false);
            vScroll.setBlockIncrements( boundHt);
            offsetY = (int) Math.min(offsetY, vScroll.getValue());
        } else { //No scroll bars
            retVal = hScroll.isVisible() || vScroll.isVisible();
            if (retVal) {
                setScrollBars(-1);
            }
            if (vScroll.getValue() > 0)
            {
                vScroll.setValue(0L, false);
            }
            if (hScroll.getValue() > 0)
            {
                hScroll.setValue(0L, false);
            }
            offsetX = 0;
            offsetY = 0;
        }
        return retVal;
    }

    /**
     * Case-insensitive compare that folds only ASCII a to z (97 to 122) to uppercase by
     * subtracting 32.
     */
    boolean compare(char chr1, char chr2) {
        chr1 = (chr1 > 96 && chr1 < 123) ? (char) (chr1 - 32) : chr1;
        chr2 = (chr2 > 96 && chr2 < 123) ? (char) (chr2 - 32) : chr2;
        return chr1 == chr2;
    }

    /**
     * Text version of the view for the selection, or for the whole sequence when nothing is
     * selected, laid out in rows of columns characters like the screen.
     */
    @BeanProperty(hidden=true)
    public String getDisplayedSequence() {
        if (selection.length() == 0) {
            return pGetDisplayedSequence(0, doc.length() - 1);
        } else {
            return pGetDisplayedSequence(selection.getFirst(), selection.getLast());
        }
    }
    
    private static String repeat(char chr, int num) {
        char chars[] = new char[num];
        Arrays.fill(chars, chr);
        return new String(chars);
    }

    /**
     * Takes one-based bounds and shifts them to the zero-based form that pGetDisplayedSequence
     * takes.
     */
    public String getDisplayedSequence(int start, int stop) {
        return pGetDisplayedSequence(start - 1, stop - 1);
    }

    /**
     *
     * @param start The zero-based start index.
     * @param stop  The zero-based stop index.
     * @return The sequence as displayed, wrapped to the column count.
     */
    public String pGetDisplayedSequence(int start, int stop) {
        // With no frame or antisense row shown, the plain bases come back unwrapped.
        String f1 = null, f2 = null, f3 = null, as = null;
        String sense = getDNASequence2(start, stop);
        if (!showFrame1 && !showFrame2 && !showFrame3 && !showAntisense) {
            return sense;
        }

        StringBuilder retVal = new StringBuilder();
        // Each frame line has one letter followed by two spaces per codon, so each letter sits
        // above the first base of its codon. Frames 2 and 3 start one and two characters later.
        // Lines are padded to the base line's length, so substring never runs short.
        if (showFrame1) {
            f1 = getAASeq(start, stop, true);
            if(sense.length() > f1.length()) {
                f1 += repeat(' ', sense.length() - f1.length());
            }
        }
        if (showFrame2) {
            f2 = " " + getAASeq(start + 1, stop, true);
            if(sense.length() > f2.length()) {
                f2 += repeat(' ', sense.length() - f2.length());
            }
        }
        if (showFrame3) {
            f3 = "  " + getAASeq(start + 2, stop, true);
            if(sense.length() > f3.length()) {
                f3 += repeat(' ', sense.length() - f3.length());
            }
        }

        if (showAntisense) {
            as = getCompSequence(start, stop);
        }

        int maxLen = sense.length(), startIndex, stopIndex;

        // Lines are cut into blocks of columns characters, with a blank line between blocks.
        // Example: 130 bases at 60 columns give blocks 0..60, 60..120 and 120..130.
        for (int x = 0; x < maxLen; x += columns) {
            startIndex = Math.min(x, maxLen);
            stopIndex = Math.min(x + columns, maxLen);
            if (x > 0) {
                retVal = retVal.append("\n\n");
            }
            
            retVal = retVal.append(sense.substring(startIndex, stopIndex));
            if (f1 != null) {
                retVal = retVal.append("\n").append(f1.substring(startIndex, stopIndex));
            }
            if (f2 != null) {
                retVal = retVal.append("\n").append(f2.substring(startIndex, stopIndex));
            }
            if (f3 != null) {
                retVal = retVal.append("\n").append(f3.substring(startIndex, stopIndex));
            }
            if (as != null) {
                retVal = retVal.append("\n").append(as.substring(startIndex, stopIndex));
            }
        }
        return retVal.toString();
    } //public String pGetDisplayedSequence(int start, int stop)

    /**
     * Retrieve the single character abbreviated list of AA, optionally separated by 2 spaces
     */
    private String getAASeq(int start, int stop, boolean space) {
        if (doc.length() == 0) {
            return "";
        }
        StringBuilder outSequence = new StringBuilder();

        // Zero-based inclusive bounds, reading every third item from start; positions without an
        // AA entry add nothing.
        for (int x = start; x <= stop; x += 3) {
            if (doc.sequence.items[x] != null && doc.sequence.items[x].AA != null) {
                outSequence.append(doc.sequence.items[x].AA.abbr1);
                if (space) {
                    outSequence.append("  ");
                }
            }
            //Ommit extra bases.  Don't show them
        }
        return outSequence.toString();
    }//private String getAASeq(int start, int stop, boolean space)


    /**
     * Zero-based inclusive bounds, skipping null items and zero bases.
     */
    private String getDNASequence2(int start, int stop) {
        if (doc.length() == 0) {
            return "";
        }
        StringBuilder outSequence = new StringBuilder();

        for (int x = start; x <= stop; x++) {
            if (doc.sequence.items[x] != null && doc.sequence.items[x].base != 0) {
                outSequence.append(doc.sequence.items[x].base);
            }
        }
        return outSequence.toString();
    }

    /**
     * Same walk over the aBase letters.
     */
    private String getCompSequence(int start, int stop) {
        if (doc.length() == 0) {
            return "";
        }
        StringBuilder outSequence = new StringBuilder();
        for (int x = start; x <= stop; x++) {
            if (doc.sequence.items[x] != null && doc.sequence.items[x].aBase != 0) {
                outSequence.append(doc.sequence.items[x].aBase);
            }
        }
        return outSequence.toString();
    }

    /**
     * This method changes codons to the most frequent codons of the organism
     * type for the DNA sequence starting at the passed region.
     */
    public void codonOptimize(int start) {
        int length = doc.length();
        // start is clamped into the sequence. Then every third base from it whose AA entry is
        // present and not 'X' gets the table's highest codon. The AA entries are regenerated from
        // start to the end afterwards, once all bases are final.
        start = constrain(start, 0, length - 1);    //Make sure values are within the sequence range
        String newCodon = "";
        for (int x = start; x < length; x += 3) {
            if (doc.sequence.items[x].AA == null || doc.sequence.items[x].AA.abbr1 == 'X') {
                continue;
            }
            newCodon = doc.codonTable.getHighestCodon(doc.sequence.items[x].AA.abbr1);
            doc.sequence.items[x].setBase(newCodon.charAt(0));
            doc.sequence.items[x + 1].setBase(newCodon.charAt(1));
            doc.sequence.items[x + 2].setBase(newCodon.charAt(2));
        } //for(int x=start; x <length; x+=3)

        for (int x = start; x < length; x++) {
            doc.genAA(x);
        }
        reDraw(true);
    } //public void codonOptimize(int start)

    /**
     * Same as method above, but for region selected
     */
    public void codonOptimizeSelection() {
        int start = selection.getFirst();
        int stop = selection.getLast();
        String newCodon = "";
        // Steps from the zero-based selection start while below the last selected index. Entries
        // are then regenerated from the start to the end of the sequence, and listeners are
        // notified.
        for (int x = start; x < stop; x += 3) {
            if (doc.sequence.items[x].AA == null || doc.sequence.items[x].AA.abbr1 == 'X') {
                continue;
            }
            newCodon = doc.codonTable.getHighestCodon(doc.sequence.items[x].AA.abbr1);
            doc.sequence.items[x].setBase(newCodon.charAt(0));
            doc.sequence.items[x + 1].setBase(newCodon.charAt(1));
            doc.sequence.items[x + 2].setBase(newCodon.charAt(2));
        } //for(int x=start; x <stop; x+=3)
        for (int x = start; x < doc.length(); x++) {
            doc.genAA(x);
        }
        fireEdited();
        reDraw(true);
    } //public void codonOptimizeSelection()

    /**
     * Anchors mark at 0 and extends dot to the end, which selects every base and notifies the
     * listener through moveTo.
     */
    public void selectAll() {
        selection.mark = 0;
        selection.moveTo(doc.length(), true);
    }

    public void hideToolTip() {
        if (toolTip != null) {
            toolTip.hide();
        }
    }

    /**
     * Menu action that removes its ROI. This action and the edit, unannotate and extend actions
     * below each mark the editor changed and redraw without recalculating layout.
     */
    class ROIRemActionListener implements ActionListener {

        ROI roi = null;

        public ROIRemActionListener(ROI roi) {
            this.roi = roi;
        }

        public void actionPerformed(ActionEvent arg0) {
            doc.removeROI(roi);
            setChanged(true);
            reDraw(false);
        }
    } //class ROIRemActionListener implements ActionListener {

    class ROIEditActionListener implements ActionListener {

        ROI roi = null;

        public ROIEditActionListener(ROI roi) {
            this.roi = roi;
        }

        /**
         * Edits the held ROI in the editor dialog and copies the result back into the same object,
         * so the document keeps its list entry.
         */
        public void actionPerformed(ActionEvent arg0) {
            AnnotationEditor f = showROIEditor(roi, doc.length());
            ROI retROI = f.getROI();
            if (retROI != null) {
                roi.cloneFrom(retROI);
                setChanged(true);
                fireEdited();
                reDraw(false);
            }
        } 
    } 

    /**
     * Keeps the one-based selection bounds from when the menu was built.
     */
    class UnannotationActionListener implements ActionListener {

        ROI roi = null;
        int start = -1;
        int end = -1;

        public UnannotationActionListener(ROI roi, int start, int end) {
            this.roi = roi;
            this.start = start;
            this.end = end;
        }

        public void actionPerformed(ActionEvent arg0) {
            unannotateROI(roi, start, end);
            setChanged(true);
            fireEdited();
            reDraw(false);
        }
    }

    class ExtendAnnotationActionListener implements ActionListener {

        ROI roi = null;
        int start = 0, end = 0;

        public ExtendAnnotationActionListener(ROI roi, int start, int end) {
            this.roi = roi;
            this.start = start;
            this.end = end;
        }

        /**
         * Widens the locus to cover start..end and never shrinks it. Example: locus 20..40
         * extended to 10..30 becomes 10..40.
         */
        public void actionPerformed(ActionEvent arg0) {
            if (roi.locus.start > start) {
                roi.locus.start = start;
            }
            if (roi.locus.stop < end) {
                roi.locus.stop = end;
            }
            setChanged(true);
            fireEdited();
            reDraw(false);
        }
    }

    /**
     * One-based base number for a panel point, clamped to 1..length+1.
     */
    public int getBaseIndex(int x, int y) {
        return constrain(selection.getBaseIndex(x, y) + 1, 1, doc.length() + 1);
    }


    /**
     * Caret and selection as two zero-based gap positions: dot moves with the caret and mark
     * anchors the other end, and the selection is the bases between them. Positions are clamped to
     * 0..length. Mouse points become gaps through the current layout and scroll offsets.
     */
    class SelectionCursor {

        /**
         * borderColor defaults to black. colorTrans is a copy of color with alpha 100, used over a
         * background icon.
         */
        private Color colorTrans, color, borderColor = Color.black;
        private int dot = 0;    //base index
        static final int iconAlpha = 100;
        private int mark = 0;    //base index

        public SelectionCursor(Color color, int start, int end) {
            setColor(color);
            dot = start;
            mark = end;
        }

        public void setColor(Color color) {
            if (color == null) {
                return;
            }
            this.color = color;
            this.colorTrans = new Color(color.getRed(), color.getGreen(), color.getBlue(), iconAlpha);
        }

        /**
         * Check and see if a given base number is within the selected range.  Useful for drawing.
         */
        public boolean contains(int index) {
            return length() > 0 && (Math.min(dot, mark) <= index && Math.max(dot, mark) >= index);
        }

        public boolean contains(int x, int y) {
            return contains(getBaseIndex(x, y));
        }

        /**
         * Index of the base the caret is considered on: dot with no selection, the lower end for
         * one base, otherwise the selected base next to dot. Example: dot 10 and mark 4 give 9;
         * dot 4 and mark 10 give 4.
         */
        public int getCurrent() {
            int len = length();
            switch (len) {
                default:
                    return dot < mark ? dot : dot - 1;
                case 0:
                    return dot;
                case 1:
                    return Math.min(dot, mark);
            }
        }

        /**
         * The lower gap, which is also the zero-based index of the first selected base.
         */
        public int getFirst() {
            return dot < mark ? dot : mark;
        }

        /**
         * Zero-based index of the last selected base, equal to getFirst for zero or one base.
         * Example: dot 4 and mark 10 give 9.
         */
        public int getLast() {
            if (length() < 2) {
                return Math.min(dot, mark);
            }
            return dot > mark ? dot - 1 : mark - 1;
        }

        /**
         * Moves only dot, to mark + newLen, clamped to the sequence.
         */
        public void setLength(int newLen) {
            dot = constrain(mark + newLen, 0, doc.length());
        }

        private void moveTo(int x, int y) {
            moveTo(getBaseIndex(x, y), false);
        }

        private void moveTo(int x, int y, boolean extend) {
            moveTo(getBaseIndex(x, y), extend);
        }

        private void moveTo(int index) {
            moveTo(index, false);
        }

        /**
         * Moves dot to a clamped gap and collapses mark onto it unless extending. It then resets
         * the blink phase, scrolls the caret into view or repaints, and reports the new one-based
         * range to the listener.
         */
        private void moveTo(int index, boolean extend) {
            dot = constrain(index, 0, doc.length());
            if (!extend) {
                mark = dot;
            }
            if (blinkTimer.getDelay() > 0) {
                isCursorShowing = true;
            }
            if (!checkVisible(true)) {
                repaint();
            }
            if (listener != null) {
                listener.selectionChanged(getFirst() + 1, getLast() + 1, length());
            }
        }

        private void extendTo(int x, int y) {
            extendTo(getBaseIndex(x, y));
        }

        /**
         * Moves only dot, keeping mark as the anchor, with the same blink, scroll and listener
         * steps as moveTo.
         */
        private void extendTo(int index) {
            selection.dot = constrain(index, 0, doc.length());
            if (blinkTimer.getDelay() > 0) {
                isCursorShowing = true;
            }
            if (!checkVisible(true)) {
                repaint();
            }
            if (listener != null) {
                listener.selectionChanged(getFirst() + 1, getLast() + 1, length());
            }
        }

        /**
         * Row under a panel y, with offsetY added, clamped to 0..rows-1.
         */
        private int getRow(int y) {
            return constrain(((y - top + offsetY) / boundHt), 0, rows - 1);
        }

        /**
         * Gap under a panel x, rounded to the nearest cell boundary by adding half a cell, and
         * clamped to 0..columns so the gap after a row's last base can be reached. Example: left
         * 7, boundWd 13, offsetX 0 and x 20 give (20 - 7 + 6) / 13 = 1.
         */
        private int getCol(int x) {
            return constrain((x - left + offsetX + boundWdHalf) / boundWd, 0, columns);
        }

        /**
         * Combines row and column, keeps the result between the row's first index and one past its
         * last, then clamps it to 0..length.
         */
        private int getBaseIndex(int x, int y) {
            int index = Math.max(Math.min(getCol(x) + getRow(y) * columns, getIndexLastInRow(y) + 1), getIndexFirstInRow(y));
            if (index > doc.length()) {
                index = doc.length();
            }
            if (index < 0) {
                index = 0;
            }
            return index;
        }

        /**
         * First index of the row under y, at the column for panel x 0, so it follows horizontal
         * scrolling.
         */
        private int getIndexFirstInRow(int y) {
            return Math.max(Math.min(getCol(0) + getRow(y) * columns, doc.length()), 0);
        }

        /**
         * Index of the last column in that row, capped at the length.
         */
        private int getIndexLastInRow(int y) {
            return Math.max(Math.min(columns - 1 + getRow(y) * columns, doc.length()), 0);
        }

        public int length() {
            return Math.abs(dot - mark);
        }

        /**
         * Both ends are clamped separately, and dot takes selEnd, so the caret sits at the far
         * end.
         */
        public void select(int selStart, int selEnd) {
            mark = constrain(selStart, 0, doc.length());
            dot = constrain(selEnd, 0, doc.length());
            if (listener != null) {
                listener.selectionChanged(getFirst() + 1, getLast() + 1, length());
            }
        }

        /**
         * Collapses the selection to a caret.
         */
        public void select(int selStart) {
            dot = constrain(selStart, 0, doc.length());
            mark = dot;
            if (listener != null) {
                listener.selectionChanged(getFirst() + 1, getLast() + 1, length());
            }
        }

        /**
         * Resets both ends to 0 without notifying the listener.
         */
        public void clear() {
            dot = 0;
            mark = 0;
        }

        /**
         * Bases from getFirst to getLast inclusive, skipping null items; an empty document gives
         * an empty string.
         */
        private String getSequence() {
            if (doc.length() == 0) {
                return "";
            }
            String outVal = "";
            int first = getFirst();
            int last = getLast();
            for (int x = first; x <= last; x++) {
                if (doc.sequence.items[x] != null) {
                    outVal += doc.sequence.items[x].base;
                }
            }
            return outVal;
        }
    } //class SelectionCursor {


    /**
     * Codon-menu action that writes its codon at the caret gap and then moves the caret past it.
     */
    class CodonActionListener implements ActionListener {

        public String newCodon;

        public CodonActionListener(String codon) {
            newCodon = codon;
        }

        public void actionPerformed(ActionEvent e) {
            setCodon(selection.dot, newCodon, true);
        } //public void actionPerformed(ActionEvent e)
    } //class CodonActionListener implements ActionListener

    /**
     * Amino-acid menu action that does the same as CodonActionListener, with a codon picked
     * through getMenuForAA.
     */
    class AAActionListener implements ActionListener {

        public Base target;
        /**
         * The codon that will be set once a menu item is selected
         */
        public String newCodon;

        /**
         * @param newCodon The new codon to set
         */
        public AAActionListener(String newCodon) {
            this.newCodon = newCodon;
        }

        public void actionPerformed(ActionEvent e) {
            setCodon(selection.dot, newCodon, true);
        } //public void actionPerformed(ActionEvent e)
    } //class AAActionListener implements ActionListener


    /**
     * @param icon the backIcon to set
     */
    @BeanProperty(preferred=true,description="The optional background picture.")
    public void setIcon(Icon icon) {
        // Recalculates layout and drops both buffers, so the next paint lays out the new icon.
        this.backIcon = icon;
        reDraw(true);
    }

    /**
     * @return the backIcon
     */
    public Icon getIcon() {
        return backIcon;
    }

    /**
     * @param alignment the horizontalAlignment to set
     */
    @BeanProperty(preferred=true,description="The horizontal alignment of the optional background picture.")
    public void setHorizontalIconAlignment(HorizontalAlignment alignment) {
        if (alignment.equals(horizontalAlignment)) {
            return;
        }
        horizontalAlignment = alignment;
        repaint();
    }

    /**
     * @return the horizontalAlignment
     */
    public HorizontalAlignment getHorizontalIconAlignment() {
        return horizontalAlignment;
    }
    
    /**
     * @param alignment the verticalAlignment to set
     */
    @BeanProperty(preferred=true,description="The vertical alignment of the optional background picture.")
    public void setVerticalIconAlignment(VerticalAlignment alignment) {
        if (alignment == this.verticalAlignment) {
            return;
        }
        this.verticalAlignment = alignment;
        repaint();
    }

    /**
     * @return the verticalAlignment
     */
    public VerticalAlignment getVerticalIconAlignment() {
        return verticalAlignment;
    }
}
