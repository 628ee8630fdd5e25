/*
 * Shows a DNA string as a grid of fixed-size character cells in a scrolling Swing panel, and lets
 * the user select, type, overwrite and delete bases. The text lives in the `bases` array of Base
 * cells, which has spare capacity and an empty terminal cell at index `baseCount`; the inner
 * SelectionCursor keeps a caret (`dot`) and an anchor (`mark`) as indices into that array and
 * turns mouse points into indices. Changes go through reDraw, which drops the off-screen buffer
 * and asks for a repaint. customDisplayPaint then redoes cell sizes, layout and scroll bars when
 * `recalculate` is set, paints the visible cells into the buffer, and draws the selection or
 * cursor on top. The scroll offsets `offsetX` and `offsetY` are subtracted from every cell
 * rectangle when drawing and added back when mapping mouse points.
 */
package TorvoTix;

import Constants.MolBioConstants;

import AldeTor.TmCalculator;

import JMScrollBars.JMScrollBar;

import MuSIC.Globals;

import ScrollPanels.ScrollPanel;

import Sequences.DNA;

import ToolTip.BasicTextToolTip;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.beans.BeanProperty;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * The panel, its scroll bars and the paint, mouse, key, focus and resize hooks come from
 * ScrollPanel and are overridden below. Layout fields are in pixels; cell rectangles are in
 * content coordinates, before scrolling.
 */
public class SequenceViewer extends ScrollPanel implements MolBioConstants {

    /**
     * LEFT and TOP share 0, RIGHT and BOTTOM share 2, and CENTER and TILED are 1 and 3. These
     * values are used only to place the background icon. An alignment of 0 matches no case in the
     * paint switch, so the icon stays at 0.
     */
    public final static int LEFT = 0;
    public final static int CENTER = 1;
    public final static int RIGHT = 2;
    public final static int TILED = 3;
    public final static int TOP = 0;
    public final static int BOTTOM = 2;
    int panelHeight = 0;
    int panelWidth = 0;
    /**
     * Passed to TmCalculator.getTm for the selection tooltip. It changes only through
     * setTmCalculation, and only to a type that TmCalculator.isTypeValid accepts.
     */
    private int tmCalcType = 0;
    private Icon backIcon;
    int horizontalAlignment = CENTER;
    int verticalAlignment = CENTER;
    /**
     * Holds the caret and the anchor. It is created before init runs, because init sets its
     * colors.
     */
    final SelectionCursor selection;
    BasicTextToolTip toolTip;
    boolean circular = false;
    private boolean autoColumnCount = false;
    private boolean showToolTip = true;
    /**
     * Current scroll positions in pixels, copied from the scroll bars. calcScrollBars resets them
     * to 0 when the matching bar is hidden.
     */
    int offsetX = 0;
    int offsetY = 0;
    /**
     * Set by typing and deleting. It is cleared only when setSequence loads a non-empty string or
     * setChanged(false) is called.
     */
    boolean changed = false;
    boolean showNumbers = false;
    /**
     * Lookup table indexed by character code. An entry of 1 lets keyPressed insert that character.
     * Only codes 1 to 126 fit, so any other character is always refused.
     */
    char[] validChars = new char[127];
    boolean editable = true;
    /**
     * Added to the zero-based index when row numbers are painted. With the default of 1, the first
     * base is labelled 1.
     */
    int baseOffset = 1;
    Font fontPlain;
    Font fontBold;
    /**
     * Extra empty slots added on every allocation of `bases`, so single keystrokes rarely need to
     * copy the array.
     */
    final static int CHAR_BUFFER_SIZE = 200;
    /**
     * True for insert mode and false for overwrite mode. The Insert key toggles it on release, and
     * drawCursor picks a cursor style from it.
     */
    boolean insert = true;
    /**
     * `buffer` holds the painted grid for the whole panel and `bufferIcon` the painted background
     * icon. `charBuffer` is one cell in size: draw composes each cell there, then copies it out.
     */
    BufferedImage buffer;
    Graphics2D bufferGraphics;
    BufferedImage bufferIcon;
    Graphics2D iconGraphics;
    BufferedImage charBuffer;
    Graphics2D charGraphics;
    Color highlightColor = Color.BLUE;
    Color textColor = Color.BLACK;
    /**
     * Padding in pixels on each side of the character inside a cell. Cell width and height each
     * grow by twice this value.
     */
    int buffersize = 0;
    /**
     * `columns` is the number of cells per row. `oColumns` keeps the user's column count while
     * single-row or auto-column mode overrides `columns`, so turning those modes off can restore
     * it.
     */
    int columns = 60;
    int oColumns = columns;
    boolean singleRow = false;
    /**
     * `left` and `top` are the content origin of cell 0 and `right` is the row's right edge.
     * `rows` is set by calcScrollBars and clamps row lookups in SelectionCursor.getRow.
     */
    int left = 0;
    int right = 0;
    int top = 0;
    int rows = 0;
    /**
     * `charHt34`, three quarters of the line height, is used as the text baseline inside a cell.
     * `boundWd` and `boundHt` are the full cell size including padding. `boundWdHalf` makes clicks
     * snap to the nearest cell boundary.
     */
    int charHt = 0;
    int charWd = 0;
    int charHt34 = 0;
    int boundWd = 0;
    int boundWdHalf = 0;
    int boundHt = 0;
    /**
     * `baseCount` counts the real bases. `bases[baseCount]` always holds an empty Base (its char
     * is 0), where the caret sits after the last base. Slots beyond that are spare or null.
     */
    Base[] bases = null;
    int baseCount = 0;
    /**
     * The background color with alpha 0. It is the lower color when a base's own back color is
     * blended in, so that color shows at its full weight.
     */
    Color blendStartColor;
    JMScrollBar hScroll;
    JMScrollBar vScroll;

    /**
     * The scroll bars are fetched before init because init reads their preferred sizes. Loading a
     * sequence last creates `bases` and its terminal cell before any paint reads them.
     */
    public SequenceViewer() {
        selection = new SelectionCursor(Color.cyan, 0, 0);
        blendStartColor = new Color(backColor.getRed(), backColor.getGreen(), backColor.getBlue(), 0);
        hScroll = getHScrollBar();
        vScroll = getVScrollBar();
        init();
        setDNASequence("");
    }
    /**
     * The scroll bars' preferred thickness. `hScrollHt` is added to the vertical scroll range so
     * the last row is not hidden under the horizontal bar.
     */
    int vScrollWd = 0;
    int hScrollHt = 0;
    Color backColor;

    /**
     * Sets the backcolor for the editor.
     *
     * @param color
     */
    @BeanProperty(preferred = true, description = "The default background Color for text lacking annotations.")
    @Override
    public void setBackground(Color color) {
        // A null color is ignored. Clearing `buffer` makes the next paint rebuild the grid in the
        // new color, and `blendStartColor` is recomputed so per-base blends start from it.
        if (color != null) {
            backColor = color;
            if (displayPanel != null) {
                displayPanel.setBackground(color);
            }
            buffer = null;
            blendStartColor = new Color(
                    color.getRed(), color.getGreen(), color.getBlue(), 0);
            super.setBackground(color);
        }
    }

    @Override
    public Color getBackground() {
        return (backColor);
    }

    @Override
    public void setFont(Font font) {
        // Resetting `charWd` to 0 tells customDisplayPaint to measure the font again and rebuild
        // the cell buffer the next time it rebuilds the grid.
        fontPlain = font;
        fontBold = fontPlain.deriveFont(Font.BOLD);
        charWd = 0;
        super.setFont(font);
    }

    /**
     * Measures the width of a space; init uses a monospaced font. When no grid buffer exists yet,
     * as in init, a 1x1 image supplies the font metrics. Example: `charWd` 11 with codon spacing
     * (`buffersize` 2) gives `boundWd` 15 and `boundWdHalf` 7.
     */
    private void genCharSizes() {
        if (fontPlain != null) {
            FontMetrics fm;
            if (bufferGraphics != null) {
                fm = bufferGraphics.getFontMetrics(fontPlain);
            } else {
                BufferedImage bi = new BufferedImage(1, 1,
                        BufferedImage.TYPE_4BYTE_ABGR);
                Graphics2D biG = (Graphics2D) bi.getGraphics();
                fm = biG.getFontMetrics(fontPlain);
            }
            charWd = fm.charWidth(' ');
            boundWd = (buffersize * 2) + charWd;
            boundWdHalf = boundWd / 2;
            charHt = fm.getAscent() + fm.getDescent() + fm.getLeading();
            charHt34 = (charHt * 3) / 4;
        }
    }
    int vMax = 0;
    int hMax = 0;

    /**
     * Sets the cell height, the left margin and the column count from the current metrics. With
     * numbers on, the margin fits the widest label: 950 bases, offset 1 and 60 columns give
     * "1011", 4 characters, so `left` = 2*`boundWd` + 4*`charWd`. In auto mode, `right` is
     * `panelWidth` minus `left`, so both sides keep a margin. For example, width 800 and `left` 11
     * with `boundWd` 11 give 778/11 = 70 columns, never fewer than 10.
     */
    private void updateCharHt() {
        boundHt = (buffersize * 2) + charHt;
        if (showNumbers) {
            maxNumCharCount = ("" + (baseCount + baseOffset + columns)).length();
            maxNumLen = maxNumCharCount * charWd;
            left = boundWd * 2 + maxNumLen;
        } else {
            maxNumLen = 0;
            left = boundWd;
        }
        top = boundWd / 2;
        if (autoColumnCount) {
            right = panelWidth - left;
            columns = Math.max((right - left) / boundWd, 10);
        } else {
            if (singleRow) {
                columns = Math.max(baseCount, 1);
            }
            right = left + boundWd * columns;
        }
    }

    /**
     * Reads optional colors from UIManager; any key that is missing leaves the current value,
     * except the selection color, which falls back to cyan. The selection color always gets alpha
     * 100 so bases stay readable under it. genCharSizes runs right after setFont so that sizes
     * exist before the first paint.
     */
    private void init() {
        vScrollWd = vScroll.getPreferredSize().width;
        hScrollHt = hScroll.getPreferredSize().height;
        Color ebColor
                = UIManager.getColor("SequenceEditor.background");
        if (ebColor != null) {
            setBackground(ebColor);
        }
        Color efColor
                = UIManager.getColor("SequenceEditor.foreground");
        if (efColor != null) {
            setForeground(efColor);
        }
        Color selColor = UIManager.getColor("SequenceEditor.selectioncolor");
        if (selColor == null) {
            selColor = Color.cyan;
        }
        setSelectionColor(new Color(selColor.getRed(), selColor.getGreen(),
                selColor.getBlue(), 100));
        Color selBColor = UIManager.getColor("SequenceEditor.selectionbordercolor");
        if (selBColor != null) {
            setSelectionBorderColor(selBColor);
        }
        setHandleFocusGained(true);
        setHandleFocusLost(true);
        setHandleMouseMotion(true);
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 18));
        genCharSizes();
        setCharsValid("ATGCatgc");
        displayPanel.setFocusable(true);
        displayPanel.setBackground(getBackground());
        toolTip = new BasicTextToolTip(displayPanel, "");
        toolTip.setShowOnPress(false);
        toolTip.setHideOnDrag(false);
        toolTip.setOpacity(0.95f);
        toolTip.setFadeIn(true);
        toolTip.setFadeStep(0.05f);
    }

    /**
     * Only raises the flag. The scroll to the caret happens in the next customDisplayPaint, after
     * cell rectangles have been recomputed.
     */
    public void gotoSelection(boolean update) {
        moveToSelection = true;
        if (update) {
            reDraw(true);
        }
    }

    public boolean isCircular() {
        return circular;
    }

    /**
     * Sets whether the molecule is treated as circular.
     */
    @BeanProperty(preferred = true, description = "Whether the sequence in the editor is considered circular by default.")
    public void setCircular(boolean circular) {
        this.circular = circular;
        reDraw(false);
    }

    /**
     * When basepairs are displayed, this value is added to the base position.
     *
     * @param offset
     */
    @BeanProperty(hidden = true)
    public void setBaseOffset(int offset) {
        this.baseOffset = offset;
        reDraw(true);
    }

    public int getBaseOffset() {
        return baseOffset;
    }

    /**
     * Uses zero-based inclusive bounds from the cursor. An empty selection returns "", not the
     * base under the caret.
     */
    public String getSelection() {
        if (selection.length() == 0) {
            return "";
        }
        return pGetDNASequence(selection.getFirst(), selection.getLast());
    }

    public void copySelectionToClipboard() {
        if (selection.length() > 0) {
            copyToClipBoard(selection.getFirst(), selection.getLast());
        }
    }

    /**
     * Removes every character except A, C, G and T in either case. The result replaces the
     * selected range; with nothing selected, it is inserted at the caret. If nothing is left after
     * filtering, the call changes nothing.
     */
    @BeanProperty(hidden = true)
    public void setSelection(String sequence) {
        setSelectionFiltered(sequence.replaceAll("[^ACGTacgt]", ""),
                selection.getFirst(), selection.length());
    }

    /**
     * `replaceEnd` is exclusive. Example: `baseCount` 10, replacing 2 bases at index 3 with "ACGT"
     * gives `replaceEnd` 5 and `lenChange` 2. Bases 5..9 move to 7..11, new cells fill 3..6, and
     * `baseCount` becomes 12. The terminal cell is not copied; verifyTerminalBase appends a fresh
     * one at the new end.
     */
    private void setSelectionFiltered(String filteredSeq, int replaceStart, int replacedLength) {
        int insLen = filteredSeq.length();
        if (insLen == 0) {
            return;
        }
        int replaceEnd = replaceStart + replacedLength;
        int lenChange = insLen - replacedLength;
        // This is true whenever the text does not shrink. In that case a new array is built with
        // `CHAR_BUFFER_SIZE` spare slots, and the head and tail are copied around the gap.
        if (bases.length + lenChange >= bases.length) {
            Base[] tmp = new Base[bases.length + lenChange + CHAR_BUFFER_SIZE];
            System.arraycopy(bases, 0, tmp, 0, replaceStart);
            System.arraycopy(bases, replaceEnd, tmp, replaceStart + insLen,
                    baseCount - replaceEnd);
            bases = tmp;
        } else {
            System.arraycopy(bases, replaceEnd, bases, replaceStart + insLen,
                    baseCount - replaceEnd);
            // The freed slots, from the new end through the old terminal cell, become null, so
            // verifyTerminalBase must add a new terminal cell.
            Arrays.fill(bases, baseCount + lenChange, baseCount + 1, null);
        }
        int wIndex = replaceStart;
        for (int x = 0; x < insLen; x++) {
                bases[wIndex] = new Base(filteredSeq.charAt(x));
                wIndex++;
        }
        baseCount += lenChange;
        // Moved cells still carry their old `index` and rectangle. The indices are fixed here, and
        // reDraw(true) below makes the next paint recompute every rectangle.
        for (int x = replaceStart; x < baseCount; x++) {
                bases[x].index = x;
        }
        verifyTerminalBase();
        selection.select(replaceStart, replaceStart + insLen);
        reDraw(true);
    }
    /**
     * `haveFocus` follows the panel's focus events. With `hideCursor` set, the cursor is drawn
     * only while `haveFocus` is true.
     */
    private boolean haveFocus = false;
    private boolean hideCursor = false;

    public boolean isHideCursorOnFocusOut() {
        return hideCursor;
    }

    /**
     * If this is true, then the cursor is only seen when the text is being
     * edited.
     */
    @BeanProperty(preferred = true, description = "If true, the cursor is hidden when focus is lost.")
    public void setHideCursorOnFocusOut(boolean hide) {
        hideCursor = hide;
    }

    public Color getSelectionColor() {
        return selection.color;
    }

    @BeanProperty(preferred = true, description = "The background color used to highlight selected base calls in the editor.")
    public void setSelectionColor(Color color) {
        // Only selected cells use this color, so a repaint is needed only when something is
        // selected.
        selection.color = color;
        if (selection.length() > 0) {
            repaint();
        }
    }

    public Color getSelectionBorderColor() {
        return selection.borderColor;
    }

    @BeanProperty(preferred = true, description = "The border color used to highlight selected base calls in the editor.")
    public void setSelectionBorderColor(Color color) {
        selection.borderColor = color;
        if (selection.length() > 0) {
            repaint();
        }
    }

    /**
     * Set this to true if the ToolTip should be rounded.
     *
     * @param rounded
     */
    public void setToolTipRounded(boolean rounded) {
        toolTip.setRounded(rounded);
    }

    /**
     * Is the ToolTip rounded.
     *
     * @return
     */
    public boolean isToolTipRounded() {
        return toolTip.isRounded();
    }

    /**
     * Filtering is left to DNA.filterSequence. The result replaces the whole text and resets the
     * selection.
     */
    @BeanProperty(hidden = true)
    public void setDNASequence(String seq) {
            setSequence(DNA.filterSequence(seq));
    }

    @BeanProperty(hidden = true)
    public void setDNASequence(DNA seq, int first, int last) {
        setDNASequence(seq, first, last, false);
    }

    @BeanProperty(hidden = true)
    public void setDNASequence(DNA seq, int first, int last, boolean antisense) {
        setSequence(seq.getSequence(first, last, antisense));
    }

    @BeanProperty(hidden = true)
    public void setDNASequence(DNA seq) {
        setSequence(seq.getSequence());
    }

    public void clear() {
        setSequence("");
    }

    /**
     * Each Base gets its char and index here, but its rectangle is set only when reDraw(true)
     * causes a recalculation at paint time. The extra Base at `seqLen` is the terminal caret cell.
     * An empty string instead goes through reset, which also zeroes the scroll bars, then gets its
     * terminal cell. In both cases the caret ends at index 0.
     */
    private void setSequence(String seq) {
        selection.clear();
        int seqLen = seq.length();
        if (seqLen > 0) {
            bases = null;
            baseCount = seqLen;
            bases = new Base[seqLen + CHAR_BUFFER_SIZE];
            for (int x = 0; x < seqLen; x++) {
                bases[x] = new Base();
                bases[x].base = seq.charAt(x);
                bases[x].index = x;
            }
            bases[seqLen] = new Base();
            bases[seqLen].index = seqLen;
            changed = false;
        } else {
            reset();
            verifyTerminalBase();
        }
        selection.select(0);
        reDraw(true);
    }

    public boolean isChanged() {
        return changed;
    }

    public void setSpaceCodons(boolean space) {
        // Codon spacing adds 2 pixels of padding on each side of every cell. Resetting charWd
        // makes the next paint call genCharSizes, so the change takes effect at once.
        buffersize = space ? 2 : 0;
        charWd = 0;
        reDraw(true);
    }

    public boolean isSpaceCodons() {
        return buffersize > 0;
    }

    @BeanProperty(hidden = true)
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    @BeanProperty(hidden = true)
    public int length() {
        // Returns 0 when the array is missing or its first slot is null, even if `baseCount` says
        // otherwise.
        return bases != null && bases.length > 0 && bases[0] != null ? baseCount : 0;
    }

    @BeanProperty(hidden = true)
    public int getSelectionStart() {
        // Converts to one-based positions. With no selection, start and stop are equal and point
        // at the caret.
        return selection.getFirst() + 1;
    }

    @BeanProperty(hidden = true)
    public int getSelectionLength() {
        return selection.length();
    }

    @BeanProperty(hidden = true)
    public int getSelectionStop() {
        return selection.getLast() + 1;
    }

    @BeanProperty(hidden = true)
    public void select(int start) {
        select(start, start);
    }

    /**
     * A one-based selection start and stop value.
     *
     */
    @BeanProperty(hidden = true)
    public void select(int start, int stop) {
        // Takes one-based inclusive bounds: the anchor goes to `start`-1 and the caret to `stop`,
        // which is an exclusive zero-based end. Example: select(4, 6) gives mark 3 and dot 6,
        // covering indices 3..5, length 3. select(5) selects the single base 5. While a layout
        // recalculation is pending, rectangles may be stale, so the scroll is left to the next
        // paint.
        selection.moveTo(start - 1);
        selection.extendTo(stop);
        if (isVisible() && !recalculate) {
            checkVisibility(true);
        } else {
            moveToSelection = true;
        }
    }

    public void gotoSelection() {
        moveToSelection = true;
        reDraw(true);
    }

    /**
     * A one-based codon number, not base pair
     *
     * @param codonNum
     */
    @BeanProperty(hidden = true)
    public void selectCodon(int codonNum) {
        // Selects three bases, starting at the one-based start that DNA.codonNumberToBpStart
        // returns.
        int bpStart = DNA.codonNumberToBpStart(codonNum);
        select(bpStart, bpStart + 2);
    }

    public void showNumbers(boolean show) {
        showNumbers = show;
        reDraw(true);
    }

    /**
     * Code 0 and codes of 127 or more are outside the table and are ignored.
     */
    public void setCharValid(char chr) {
        if (chr > 0 && chr < validChars.length) {
            validChars[chr] = 1;
        }
    }

    public void setCharInvalid(char chr) {
        if (chr > 0 && chr < validChars.length) {
            validChars[chr] = 0;
        }
    }

    /**
     * The set of characters to be considered valid (i.e. not filtered).
     *
     * @param chars
     */
    @BeanProperty(preferred = false, description = "A String indicating which characters are NOT filtered out as invalid.")
    public void setCharsValid(String chars) {
        for (int x = 0; x < chars.length(); x++) {
            setCharValid(chars.charAt(x));
        }
    }

    /**
     * The set of characters to be considered invalid (i.e. filtered).
     *
     * @param chars
     */
    @BeanProperty(preferred = false, description = "A String indicating which characters ARE filtered out as invalid.")
    public void setCharsInvalid(String chars) {
        for (int x = 0; x < chars.length(); x++) {
            setCharInvalid(chars.charAt(x));
        }
    }

    public boolean isEditable() {
        return editable;
    }

    @BeanProperty(preferred = true, description = "Indicates whether the sequence can be edited by keystrokes.")
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @BeanProperty(preferred = true, description = "If true, the characters will appear on only one line.  Otherwise, characters can occupy multiple rows.  This has no effect if AutoColumnCount is true")
    /**
     * If this is true, the characters will appear on only one line.
     * Otherwise, characters can occupy multiple rows.
     */
    public void setSingleRow(boolean singleRowOnly) {
        // Auto-column mode has already saved `oColumns`, so it is saved here only when that mode
        // is off. Turning single-row mode off restores the saved count.
        if (singleRow == singleRowOnly) {
            return;
        }
        singleRow = singleRowOnly;
        if (singleRow) {
            if (!autoColumnCount) {
                oColumns = columns;
            }
            columns = Math.max(baseCount, 1);
        } else {
            columns = oColumns;
        }
        reDraw(true);
    }

    public boolean isSingleRow() {
        return singleRow;
    }

    @BeanProperty(preferred = true, description = "If true, characters will automatically wrap around the editor when the right edge is reached. If false, characters will occupy the specified number of columns, regardless of editor dimensions")
    public void setAutoColumnCount(boolean autoColumnCount) {
        // When auto mode is switched on, the current count is saved, unless single-row mode
        // already saved it. When it is switched off, the saved count is restored. While auto mode
        // is on, updateCharHt replaces `columns` from the panel width.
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
        return autoColumnCount;
    }

    @BeanProperty(preferred = true, description = "If AutoColumnCount is false, this number indicates the maximum characters per row.")
    /**
     * Normally if AutoColumnCount=false, then character will wrap once the
     * number of characters are added.
     *
     * @param count The number of characters in each row.
     */
    public void setColumnCount(int count) {
        // A negative count is ignored. A count of 0 still turns single-row mode off, but keeps the
        // old column count and asks for no redraw.
        if (count < 0) {
            return;
        }
        singleRow = false;
        if (count > 0) {
            columns = count;
            reDraw(true);
        }
    }

    public int getColumnCount() {
        return columns;
    }

    @BeanProperty(preferred = true, description = "Default Color for text.")
    @Override
    public void setForeground(Color color) {
        textColor = color;
        buffer = null;
        super.setForeground(color);
    }

    @BeanProperty(preferred = true, description = "Default Color for cursor.")
    public void setCursorColor(Color color) {
        highlightColor = color;
        repaint();
    }

    public Color getCursorColor() {
        return highlightColor;
    }

    @BeanProperty(preferred = true, description = "Indicates whether the base positions of the start and end of each row is shown by default.")
    public void setShowNumbers(boolean show) {
        showNumbers = show;
        reDraw(true);
    }

    public boolean isShowNumbers() {
        return showNumbers;
    }

    /**
     * Walks the whole array and skips null and empty cells, so the terminal cell and spare slots
     * add nothing to the result.
     */
    public String getDNASequence() {
        if (bases == null || baseCount == 0) {
            return "";
        }
        StringBuilder outSequence = new StringBuilder();
        for (Base base : bases) {
            if (base != null && base.base != 0) {
                outSequence.append(base.base);
            }
        }
        return outSequence.toString();
    }

    /**
     * A one-based start and stop value.
     *
     * @param start
     * @param stop
     * @return
     */
    @BeanProperty(hidden = true)
    public String getDNASequence(int start, int stop) {
        return pGetDNASequence(start - 1, stop - 1);
    }

    /**
     * Uses zero-based inclusive bounds, clamped to the text. Example: with 10 bases, (-3, 20)
     * reads 0..9. With no bases, the bounds clamp to -1, but the empty check returns "" before any
     * index is read.
     */
    private String pGetDNASequence(int start, int stop) {
        start = constrain(start, 0, baseCount - 1);
        stop = constrain(stop, start, baseCount - 1);
        if (bases == null || baseCount == 0) {
            return "";
        }
        StringBuilder outSequence = new StringBuilder();
        for (int x = start; x <= stop; x++) {
            if (bases[x].base != 0) {
                outSequence.append(bases[x].base);
            }
        }
        return outSequence.toString();
    }

    /**
     * The lower bound is applied first. When `min` exceeds `max`, as with an empty text, the
     * result is `max`.
     */
    private int constrain(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Finds a cell's on-screen top-left from its index alone. Example: with 60 columns, index 130
     * is row 2, column 10.
     */
    private Point2D getBaseXY(int index) {
        int row = index / columns;
        int col = index - (row * columns);
        return new Point2D.Float(left + col * boundWd - offsetX,
                top + row * boundHt - offsetY);
    }

    /**
     * Stores content coordinates, not scrolled ones. Example: 60 columns, `boundWd` 11, `boundHt`
     * 25, `left` 11 and `top` 5 put index 130 at x 121, y 55.
     */
    private void setBaseDimensions(int index) {
        int row = index / columns;
        int col = index - (row * columns);
        bases[index].index = index;
        bases[index].boundingRect.x = left + col * boundWd;
        bases[index].boundingRect.y = top + row * boundHt;
        bases[index].boundingRect.width = boundWd;
        bases[index].boundingRect.height = boundHt;
    }

    @Override
    public void displayPanelMouseWheelMoved(MouseWheelEvent e) {
        // The wheel scrolls one row vertically. It scrolls one cell width sideways when Ctrl is
        // held or the vertical bar is hidden.
        if (!e.isControlDown() && vScroll.isVisible()) {
            if (e.getWheelRotation() > 0) {
                vScroll.setValue(vScroll.getValue() + boundHt);
            } else {
                vScroll.setValue(vScroll.getValue() - boundHt);
            }
        } else if (hScroll.isVisible()) {
            if (e.getWheelRotation() > 0) {
                hScroll.setValue(hScroll.getValue() + boundWd);
            } else {
                hScroll.setValue(hScroll.getValue() - boundWd);
            }
        }
    }

    /**
     * A left-button drag moves only the caret, so the anchor set on press stays fixed and the
     * selection grows or shrinks. The tooltip follows the pointer.
     */
    @Override
    public void displayPanelMouseDragged(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            int x = e.getX();
            int y = e.getY();
            selection.extendTo(x, y);
            if (showToolTip) {
                String s = getCurrentToolTip();
                toolTip.setText(s);
                if (s != null) {
                    toolTip.show(x, y);
                }
            }
        }
    }

    @Override
    public void displayPanelMouseMoved(MouseEvent e) {
    }

    @Override
    public void displayPanelMouseReleased(MouseEvent e) {
    }

    /**
     * Uses zero-based inclusive bounds. The text goes to the system clipboard with no owner.
     */
    private void copyToClipBoard(int first, int last) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(pGetDNASequence(first, last)), null);
    }

    @Override
    public void displayPanelMousePressed(MouseEvent e) {
        displayPanel.requestFocus();
        // The left button always moves the caret. Other buttons move it only with Shift held, when
        // nothing is selected, or when the click is outside the selection, so a right-click inside
        // a selection keeps it. Shift extends from the anchor.
        if (e.getButton() == MouseEvent.BUTTON1
                || e.isShiftDown()
                || selection.length() == 0 || !selection.contains(e.getX(), e.getY())) {
            int x = e.getX();
            int y = e.getY();
            selection.moveTo(x, y, e.isShiftDown());
            if (showToolTip && e.getButton() == MouseEvent.BUTTON1) {
                String s = getCurrentToolTip();
                toolTip.setText(s);
                if (s != null) {
                    toolTip.show(x, y);
                }
            }
        }
        repaint();
    }

    /**
     * A new size can change the auto column count and the scroll ranges, so the scroll bars are
     * recomputed before a full relayout.
     */
    @Override
    public void displayPanelResized(int width, int height) {
        calcScrollBars();
        reDraw(true);
    }

    /**
     * The Insert key is handled on release. The caret cell is redrawn straight onto the panel so
     * the new cursor style shows at once. The key-pressed handler returns false for Insert so the
     * two handlers don't both act.
     */
    @Override
    public boolean displayPanelKeyReleased(KeyEvent e) {

        switch (e.getKeyCode()) {
            case KeyEvent.VK_INSERT:
                if (editable) {
                    insert = !insert;
                    if (bases[selection.dot] != null) {
                        draw(bases[selection.dot], (Graphics2D) displayPanel.getGraphics(), true);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean displayPanelKeyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            // Backspace with no selection deletes the base before the caret and moves the caret
            // back one. With a selection, it deletes the whole range and leaves the caret at its
            // start.
            case KeyEvent.VK_BACK_SPACE:
                if (!editable) {
                    return true;
                }
                if (selection.length() == 0) {
                    if (delNt(selection.dot - 1)) {
                        selection.select(selection.getFirst() - 1);
                        changed = true;
                        reDraw(false);
                    }
                } else {
                    if (delNt(selection.getFirst(), selection.getLast())) {
                        changed = true;
                        selection.select(selection.getFirst());
                        reDraw(false);
                    }
                }
                return true;
            case KeyEvent.VK_PAGE_UP:
                // Page Up and Page Down move by `columns` times the number of visible rows.
                // Example: 60 columns, panel height 400 and `boundHt` 25 give 960 positions.
                selection.moveTo(selection.dot - (columns * panelHeight / boundHt), e.isShiftDown());
                return true;
            case KeyEvent.VK_PAGE_DOWN:
                selection.moveTo(selection.dot + (columns * panelHeight / boundHt), e.isShiftDown());
                return true;
            // Ctrl or Meta moves to `baseCount`, just after the last base. Otherwise the caret
            // goes to the last cell of its row; with Shift it goes one further, because the caret
            // is an exclusive end and the last cell must be included.
            case KeyEvent.VK_END:
                if (e.isControlDown() || e.isMetaDown()) {
                    selection.moveTo(baseCount, e.isShiftDown());
                } else {
                    // Row lookups take a screen y, so the content y has `offsetY` removed; getRow
                    // adds it back.
                    selection.moveTo(selection.getIndexLastInRow(bases[selection.dot].boundingRect.y - offsetY) + (e.isShiftDown() ? 1 : 0), e.isShiftDown());
                }
                return true;
            case KeyEvent.VK_HOME:
                if (e.isControlDown() || e.isMetaDown()) {
                    selection.moveTo(0, e.isShiftDown());
                } else {
                    selection.moveTo(selection.getIndexFirstInRow(bases[selection.dot].boundingRect.y - offsetY), e.isShiftDown());
                }
                return true;
            case KeyEvent.VK_LEFT:
                if (e.isControlDown() || e.isMetaDown()) {
                    selection.moveTo(selection.getIndexFirstInRow(bases[selection.dot].boundingRect.y - offsetY), e.isShiftDown());
                } else {
                    // With a selection and no Shift, the caret moves to the selection's start and
                    // the selection collapses. Otherwise it moves one cell; moveTo clamps at 0.
                    // Up, Right and Down follow the same rule, using a row step or the selection's
                    // end.
                    selection.moveTo((selection.length() > 0 && !e.isShiftDown()
                            ? selection.getFirst() : selection.dot - 1), e.isShiftDown());
                }
                return true;
            case KeyEvent.VK_UP:
                selection.moveTo((selection.length() > 0 && !e.isShiftDown()
                        ? selection.getFirst() : selection.dot - columns), e.isShiftDown());
                return true;
            case KeyEvent.VK_RIGHT:
                if (e.isControlDown() || e.isMetaDown()) {
                    selection.moveTo(selection.getIndexLastInRow(bases[selection.dot].boundingRect.y - offsetY), e.isShiftDown());
                } else {
                    selection.moveTo((selection.length() > 0 && !e.isShiftDown()
                            ? selection.getLast() + 1 : selection.dot + 1), e.isShiftDown());
                }
                return true;
            case KeyEvent.VK_DOWN:
                selection.moveTo((selection.length() > 0 && !e.isShiftDown()
                        ? selection.getLast() + 1 : selection.dot + columns), e.isShiftDown());
                return true;
            case KeyEvent.VK_DELETE:
                if (!editable) {
                    return true;
                }
                if (selection.length() < 1) {
                    // The changed flag is set when the delete removes a base. A Delete that
                    // removes nothing leaves the changed flag as it was.
                    changed |= delNt(selection.dot);
                } else {
                    changed = delNt(selection.getFirst(), selection.getLast());
                }
                selection.moveTo(selection.getFirst());
                reDraw(false);
                return true;
            case KeyEvent.VK_INSERT:
                return false;
            default:
                // Keys with Ctrl, AltGr or Meta are not consumed, so other handlers can act on
                // them. On a read-only viewer, plain keys are consumed without effect.
                if (e.isControlDown() || e.isAltGraphDown() || e.isMetaDown()) {
                    return false;
                }
                if (!editable) {
                    return true;
                }
                // some or no selection active
                return bases[selection.dot] != null
                        ? keyPressed(bases[selection.dot], e.getKeyChar()) : false;
        }
    }
    /**
     * Toggled by the blink timer. It is set back to true whenever the caret moves, so the cursor
     * shows right after each move.
     */
    private boolean isCursorShowing = true;
    /**
     * Blinks only while nothing is selected and the caret cell is inside the viewport. Otherwise
     * the cursor stays in its current phase.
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

    @BeanProperty(hidden = true)
    public void setBlinking(boolean blink, int rate) {
        setBlinkRate(rate);
        setBlinking(blink);
    }

    @BeanProperty(preferred = true, description = "Sets whether the cursor should blink by default.")
    public void setBlinking(boolean blink) {
        // The cursor is made visible first, so stopping the blink never leaves it hidden. The
        // timer starts only with a positive delay and while the component has focus.
        isCursorShowing = true;
        if (blink && blinkTimer.getDelay() > 0 && hasFocus()) {
            blinkTimer.start();
        } else {
            blinkTimer.stop();
        }
    }

    public boolean isBlinking() {
        return blinkTimer.isRunning();
    }

    @BeanProperty(preferred = true, description = "Sets blinking speed of the cursor.")
    public void setBlinkRate(int rate) {
        blinkTimer.setDelay(rate);
    }

    public int getBlinkRate() {
        return blinkTimer.getDelay();
    }

    /**
     * 0-based
     *
     * @param index
     * @param color
     */
    public void setBaseBackColor(int index, Color color) {
        // Uses a zero-based index. No redraw is asked for; the color shows the next time that cell
        // is drawn.
        bases[index].backColor = color;
    }

    /**
     * 0-based
     *
     * @param index
     * @param color
     */
    public void setBaseTextColor(int index, Color color) {
        bases[index].textColor = color;
    }

    /**
     * Builds one cell in `charBuffer` and copies it to `g` at its scrolled position. The cell
     * background is the matching slice of the icon layer, or the plain back color.
     */
    private void draw(Base base, Graphics2D g, boolean currentBase) {
        if (backIcon != null) {
            charGraphics.drawImage(bufferIcon, 0, 0,
                    base.boundingRect.width, base.boundingRect.height,
                    base.boundingRect.x - offsetX,
                    base.boundingRect.y - offsetY,
                    base.boundingRect.x - offsetX + base.boundingRect.width,
                    base.boundingRect.y - offsetY + base.boundingRect.height,
                    null, null);
        } else {
            charGraphics.setColor(backColor);
            charGraphics.fillRect(0, 0,
                    base.boundingRect.width, base.boundingRect.height);
        }
        // Only non-empty cells get a background tint and a selection highlight; the terminal cell
        // shows just the background. The tint is the base's own back color blended over the
        // transparent background.
        if (base.base > 0) {
            Color bColor = blendStartColor;
            final int lft = 0;
            final int tp = 1;
            final int rt = boundWd - 1;
            final int bot = boundHt - 1;
            if (base.backColor != null) {
                bColor = blend(bColor, base.backColor);
            }
            charGraphics.setColor(bColor);
            charGraphics.fillRect(0, 1, base.boundingRect.width, bot);
            // `showSelection` is true only during customDisplayPaint's overlay pass, so cells
            // painted into the grid buffer never carry the highlight. With an icon behind the
            // text, the translucent selection color is used.
            if (showSelection && selection.contains(base.index)) {
                if (selection.color != null) {
                    charGraphics.setColor(backIcon == null ? selection.color : selection.colorTrans);
                    charGraphics.fillRect(0, 1, base.boundingRect.width, bot);
                }
                // Top and bottom edges are drawn on every selected cell, but left and right edges
                // only on the first and last cells, so a run of selected cells forms one box.
                if (selection.borderColor != null) {
                    charGraphics.setColor(selection.borderColor);
                    if (base.index == selection.getFirst()) {
                        charGraphics.drawLine(lft, tp, lft, bot);
                    }
                    if (base.index == selection.getLast()) {
                        charGraphics.drawLine(rt, tp, rt, bot);
                    }
                    charGraphics.drawLine(lft, tp, rt, tp);
                    charGraphics.drawLine(lft, bot, rt, bot);
                }
            }
        }
        // The cursor is drawn on the caret cell only during the blink's visible phase, and only
        // while focused unless `hideCursor` is off. Overwrite mode always uses red.
        if (isCursorShowing && currentBase && (haveFocus || !hideCursor)) {
            if (!insert) {
                drawCursor(charGraphics, Color.RED, overwriteCursorStyle);
            } else {
                drawCursor(charGraphics, highlightColor, insertCursorStyle);
            }
        }
        // A base's own text color wins. Otherwise A, C and T have their own colors, and every
        // other char, including G and the terminal cell's char 0, uses colorG.
        Color forecolor = base.textColor;
        if (base.textColor == null) {
            switch (base.base) {
                case 'A':
                case 'a':
                    forecolor = Globals.colorA;
                    break;
                case 'C':
                case 'c':
                    forecolor = Globals.colorC;
                    break;
                case 'T':
                case 't':
                    forecolor = Globals.colorT;
                    break;
                default:
                    forecolor = Globals.colorG;
                    break;
            }
        }
        charGraphics.setColor(forecolor);
        charGraphics.setFont(fontPlain);
        int y = buffersize + charHt34;
        charGraphics.drawString("" + base.base, buffersize, y);
        charGraphics.setFont(fontBold);
        // The cell is copied at its content position minus the scroll offsets.
        g.drawImage(charBuffer, base.boundingRect.x - offsetX,
                base.boundingRect.y - offsetY, null, null);
    }
    /**
     * Values for the insert and overwrite cursor styles. Any value not listed draws a long line,
     * through the switch's default.
     */
    final int STYLE_UNDERLINE = 0;
    final int STYLE_BOX_LONG = 1;
    final int STYLE_BOX_SHORT = 2;
    final int STYLE_LINE_LONG = 3;
    final int STYLE_LINE_SHORT = 4;
    final int STYLE_UNDERLINE_MID = 5;
    final int STYLE_UNDERLINE_MID_FILLED = 6;
    final int STYLE_BOX_SHORT_FILLED = 7;
    final int STYLE_BOX_LONG_FILLED = 8;
    /**
     * By default, insert mode shows a full-height bar and overwrite mode a full-height box.
     */
    private int insertCursorStyle = STYLE_LINE_LONG;
    private int overwriteCursorStyle = STYLE_BOX_LONG;

    public void setInsertCursorStyle(int style) {
        insertCursorStyle = style;
    }

    public int getInsertCursorStyle() {
        return insertCursorStyle;
    }

    public void setOverwriteCursorStyle(int style) {
        overwriteCursorStyle = style;
    }

    public int getOverwriteCursorStyle() {
        return overwriteCursorStyle;
    }

    /**
     * Draws in cell-buffer coordinates. Long styles span from `top` to `boundHt` - 2*`top`.
     * Example: `boundHt` 25 and no padding give `top` 2 and a height of 21. Short styles stop 2
     * pixels below the text baseline.
     */
    private void drawCursor(Graphics2D g, Color color, int style) {
        g.setColor(color);
        int top = buffersize + 2;
        switch (style) {
            case STYLE_BOX_LONG:
                g.drawRect(buffersize, top, charWd - 1, boundHt + (-2 * top));
                break;
            case STYLE_LINE_LONG:
            default:
                g.drawLine(buffersize, top, buffersize, boundHt + (-2 * top));
                break;
            case STYLE_LINE_SHORT:
                g.drawLine(buffersize, top, buffersize, buffersize + charHt34 + 2);
                break;
            case STYLE_BOX_SHORT:
                g.drawRect(buffersize, top, charWd - 1, buffersize + charHt34 + 2);
                break;
            case STYLE_BOX_LONG_FILLED:
                g.fillRect(buffersize, top, charWd - 1, boundHt + (-2 * top));
                break;
            case STYLE_BOX_SHORT_FILLED:
                g.fillRect(buffersize, top, charWd - 1, buffersize + charHt34 + 2);
                break;
            case STYLE_UNDERLINE:
                g.fillRect(1, buffersize + charHt34 + 1, charWd - 1, 2);
                break;
            case STYLE_UNDERLINE_MID_FILLED:
                g.fillRect(1, buffersize + (charHt / 2) + 1, charWd - 1, (charHt / 4));
                break;
            case STYLE_UNDERLINE_MID:
                g.drawRect(1, buffersize + (charHt / 2) + 1, charWd - 1, (charHt / 4));
                break;
        }
    }

    /**
     * Returns false for a character outside the valid set, so the key stays unconsumed and
     * `changed` is untouched.
     */
    private boolean keyPressed(Base base, char chr) {
        if (!isCharValid(chr)) {
            return false;
        }
        changed = true;
        // delete any selection first
        int currentIndex = selection.getFirst();
        boolean replaced = selection.length() > 0;
        if (replaced) {
            delNt(currentIndex, selection.getLast());
        }
        // In overwrite mode the base under the cursor is replaced in place and only that cell is
        // redrawn. On the terminal empty cell, or in place of a deleted selection, there is nothing
        // to overwrite, so the character is inserted.
        if (!insert && !replaced && base.index != baseCount) {
            // just replace character
            if (base.base != chr) {
                base.base = chr;
            }
            // An overwrite leaves the layout unchanged, so only this cell is redrawn into the grid
            // buffer and the caret moves one to the right.
            draw(base, bufferGraphics, false);
            selection.select(selection.getFirst() + 1);
            repaint();
            return true;
        } else {
            // An insert shifts every later cell, so a full relayout follows.
            insNt(chr, selection.getFirst());
            selection.select(selection.getFirst() + 1);
            reDraw(true);
        }
        return true;
    }

    /**
     * Offsets are stored even while a bar is hidden, but the grid is redrawn only when the bar is
     * shown.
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
     * `showSelection` is raised only around the overlay loop in customDisplayPaint.
     * `moveToSelection` defers a scroll to the caret until rectangles are current.
     */
    private boolean showSelection = false;
    private boolean moveToSelection = false;
    int maxNumLen = 0;
    int maxNumCharCount = 0;

    /**
     * The grid buffer is rebuilt only when it is missing or the panel size changed. Otherwise the
     * cached grid is reused and only the selection or cursor overlay is drawn again. Cell sizes
     * are remeasured only when the font or padding changed; the layout is redone whenever
     * `recalculate` is set.
     */
    @Override
    public void customDisplayPaint(Graphics g, int width, int height) {
        int startIndex = 0;
        int stopIndex = 0;
        if (buffer == null || width != panelWidth || height != panelHeight) {
            panelHeight = height;
            panelWidth = width;
            buffer = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
            bufferGraphics = (Graphics2D) buffer.getGraphics();
            bufferGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            bufferGraphics.setFont(fontPlain);
            if (recalculate || charWd == 0 || charGraphics == null) {
                if (charWd == 0 || charGraphics == null) {
                    genCharSizes();
                    updateCharHt();
                    charBuffer = new BufferedImage(boundWd, boundHt,
                            BufferedImage.TYPE_4BYTE_ABGR);
                    charGraphics = (Graphics2D) charBuffer.getGraphics();
                    charGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                } else {
                    updateCharHt();
                }
                // If the scroll bars' visibility changed, painting stops here. `recalculate` is
                // still set, so the next paint repeats the layout.
                if (calcScrollBars()) {
                    return;
                }
            }
            // Fills the icon layer with the back color and places the icon. For CENTER, RIGHT and
            // BOTTOM, start and end are equal, so the icon is painted once. For TILED, copies
            // repeat to the panel edge. Example: width 500 and icon width 120 give columns at 0,
            // 120, 240, 360 and 480.
            if (backIcon != null) {
                bufferIcon = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
                iconGraphics = (Graphics2D) bufferIcon.getGraphics();
                iconGraphics.setColor(backColor);
                iconGraphics.fillRect(0, 0, panelWidth, panelHeight);
                int left = 0;
                int top = 0;
                int x2 = 0;
                int y2 = 0;
                int wd = backIcon.getIconWidth();
                int ht = backIcon.getIconHeight();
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
                        break;
                }
                switch (verticalAlignment) {
                    case CENTER:
                        top = (panelHeight - ht) / 2;
                        y2 = top;
                        break;
                    case BOTTOM:
                        top = (panelHeight - ht);
                        y2 = top;
                        break;
                    case TILED:
                        y2 = panelHeight;
                        break;
                }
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
            // The loop includes `baseCount`, so the terminal cell also gets a rectangle for the
            // cursor and for keyboard row lookups.
            if (recalculate) {
                recalculate = false;
                if (bases != null) {
                    for (int cIndex = 0; cIndex <= baseCount; cIndex++) {
                        if (bases[cIndex] != null) {
                            setBaseDimensions(cIndex);
                        }
                    }
                }
            }

            // only draw the characters that can be seen
            startIndex = selection.getBaseIndex(0, 0);
            // The last visible index is capped at `baseCount`-1, so the terminal cell is never
            // painted into the grid; it appears only as the cursor overlay.
            stopIndex = Math.min(selection.getBaseIndex(width, height), baseCount - 1);
            charGraphics.setFont(fontPlain);
            if (bases != null && bufferGraphics != null) {
                for (int cIndex = startIndex; cIndex <= stopIndex; cIndex++) {
                    if (bases[cIndex] != null) {
                        if (bases[cIndex].base > 0) {
                            draw(bases[cIndex],
                                    bufferGraphics, false);
                            // Labels are padded with spaces to `maxNumCharCount`; with a
                            // monospaced font, this right-aligns them in the left margin.
                            if (showNumbers) {
                                bufferGraphics.setColor(textColor);
                                int dstX = bases[cIndex].boundingRect.x - offsetX;
                                int dstY = bases[cIndex].boundingRect.y - offsetY;
                                if (cIndex == 0) {
                                    String num = "" + (cIndex + baseOffset);
                                    int numLen = num.length();
                                    if (numLen < maxNumCharCount) {
                                        num = repeat(' ', maxNumCharCount - numLen) + num;
                                    }
                                    bufferGraphics.drawString(num, boundWd - offsetX, dstY + charHt34);
                                } else if (cIndex > 1 && ((cIndex - 1) % columns) == 0) {
                                    // Later rows are labelled when their second cell is painted,
                                    // with that cell's number minus one, which is the number of
                                    // the row's first cell. Example: 60 columns and offset 1 give
                                    // "61" at index 61 for row 1, which starts at index 60.
                                    String num = "" + (cIndex + baseOffset - 1);
                                    int numLen = num.length();
                                    if (numLen < maxNumCharCount) {
                                        num = repeat(' ', maxNumCharCount - numLen) + num;
                                    }
                                    bufferGraphics.drawString(num, boundWd - offsetX, dstY + charHt34);
                                } else if (cIndex == baseCount || ((cIndex + 1) % columns) == 0) {
                                    // The right label goes after the last cell of a row. Example:
                                    // index 59 with offset 1 prints " 60".
                                    bufferGraphics.drawString(" " + (cIndex + baseOffset),
                                            dstX + boundWd, dstY + charHt34);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A reused buffer skips the cell painting but still needs the visible range, to clip
            // the overlay.
            startIndex = selection.getBaseIndex(0, 0);
            stopIndex = Math.min(selection.getBaseIndex(width, height), baseCount - 1);
        }
        // The deferred scroll runs here, after the layout pass has set current rectangles.
        if (moveToSelection) {
            moveToSelection = false;
            checkVisibility(true);
        }
        Graphics2D g2d = (Graphics2D) g;
        g.drawImage(buffer, 0, 0, this);

        // draw highlighted bases
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Selected cells are painted again over the grid with the highlight, only within the
        // visible range. With nothing selected, only the caret cell is drawn again with the
        // cursor; this includes the terminal cell, at `dot` == `baseCount`.
        if (selection.length() > 0) {
            int start = Math.max(selection.getFirst(), startIndex);
            int end = Math.min(selection.getLast(), stopIndex);
            showSelection = true;
            for (int cIndex = start; cIndex <= end; cIndex++) {
                if (bases[cIndex] != null) {
                    draw(bases[cIndex],
                            g2d, false);
                }
            }
            showSelection = false;
        } else if (selection.dot == 0 || isIndexValid(selection.dot)) {
            // highlight current cursor position and draw cursor
            draw(bases[selection.dot],
                    g2d, true);
        }
    }

    @Override
    public void displayPanelFocusGained() {
        // With `hideCursor` on, the cursor appears only after a repaint. The blink timer restarts
        // whenever its delay is positive.
        haveFocus = true;
        if (hideCursor) {
            repaint();
        }
        if (blinkTimer.getDelay() > 0) {
            blinkTimer.start();
        }
    }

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

    private boolean isCharValid(char chr) {
        return chr > 0 && chr < validChars.length && validChars[chr] == 1;
    }

    /**
     * Shifts chars, not Base objects, one place left, so each cell keeps its rectangle and colors,
     * and per-base colors stay with positions. Example: with 5 bases, deleting index 2 copies 3 to
     * 2 and 4 to 3, nulls slot 4 and leaves `baseCount` at 4. verifyTerminalBase then puts a new
     * terminal cell at 4.
     */
    private boolean delNt(int index) {
        if (!isIndexValidToDelete(index)) {
            return false;
        }
        int srcIndex = index;
        for (int x = srcIndex; x < baseCount - 1; x++) {
            bases[x].base = bases[x + 1].base;
        }
        bases[baseCount - 1] = null;
        baseCount--;
        // In single-row mode the column count follows the length, so the row stays one line.
        if (singleRow) {
            columns = Math.max(baseCount, 1);
        }
        verifyTerminalBase();
        calcScrollBars();
        return true;
    }

    /**
     * When the last counted cell holds a base, which is always so for a non-empty text, append
     * replaces the terminal slot with a new cell and grows `baseCount`. Chars are then shifted
     * right from the back. Example: "ACGT" with 'G' inserted at 1 appends at 4, shifts to A C C G
     * T, then writes index 1, giving AGCGT; verifyTerminalBase then adds a new terminal cell at 5.
     * For an empty text, the append alone places the char at 0.
     */
    private void insNt(char chr, int index) {
        Base insBase = new Base();
        insBase.base = chr;
        if (baseCount == 0 || bases[baseCount - 1].base > 0) {
            append(insBase);
        }
        // shift bases toward the end, starting from the back
        for (int x = baseCount - 1; x > index; x--) {
            bases[x].base = bases[x - 1].base;
        }
        bases[index].base = chr;
        verifyTerminalBase();
    }

    /**
     * Accepts only real, non-empty bases, so the terminal cell can never be deleted.
     */
    boolean isIndexValidToDelete(int index) {
        return baseCount > 0 && index >= 0 && index < baseCount
                && bases != null && bases[index] != null && bases[index].base > 0;
    }

    /**
     * Bounds are zero-based and inclusive, and both ends must be deletable bases. Example: 10
     * bases, deleting 2..4 copies 5..9 to 2..6, nulls 8 and 9, and empties index 7.
     * verifyTerminalBase then puts a new terminal cell at 7.
     */
    private boolean delNt(int start, int stop) {
        if (!isIndexValidToDelete(start)
                || !isIndexValidToDelete(stop)) {
            return false;
        }

        int wIndex = start;
        for (int rIndex = stop + 1; rIndex < baseCount; rIndex++) {
            bases[wIndex].base = bases[rIndex].base;
            wIndex++;
        }
        // clear any overflow
        int newCount = baseCount - (stop - start + 1);
        for (int x = newCount + 1; x < baseCount; x++) {
            bases[x] = null;
        }
        bases[newCount].base = 0;
        baseCount = newCount;
        verifyTerminalBase();
        calcScrollBars();
        return true;
    }

    /**
     * Ensures an empty cell at `bases[baseCount]`. append counts it, so `baseCount` is decremented
     * again to leave it uncounted. If the last counted cell is already empty, nothing is added.
     */
    private void verifyTerminalBase() {
        if (bases == null) {
            reset();
        }
        if (baseCount == 0 || bases.length > 0
                && bases[baseCount - 1].base != 0) {
            append(new Base());
            baseCount--;
        }
    }

    /**
     * Grows the array by `CHAR_BUFFER_SIZE` when it is full. The new cell's rectangle comes from
     * the current layout. In single-row mode, the column count and scroll ranges follow the new
     * length.
     */
    private Base append(Base base) {
        if (baseCount >= bases.length) {
            incArray(CHAR_BUFFER_SIZE);
        }
        bases[baseCount] = base;
        base.index = baseCount;
        setBaseDimensions(baseCount);
        baseCount++;
        if (singleRow) {
            columns = baseCount;
            calcScrollBars();
        }
        return base;
    }

    private void incArray(int addedLength) {
        Base[] tmp = new Base[bases.length + addedLength];
        System.arraycopy(bases, 0, tmp, 0, (bases.length));
        bases = tmp;
    }

    /**
     * Compares the caret cell's content rectangle with the scrolled viewport. A null cell counts
     * as visible.
     */
    private boolean isCurorVisible() {
        Base current = bases[selection.dot];
        if (current != null) {
            if (current.boundingRect.y + current.boundingRect.height < offsetY) {
                return false;
            } else if (current.boundingRect.y > offsetY + panelHeight) {
                return false;
            } else if (current.boundingRect.x < offsetX) {
                return false;
            } else if (current.boundingRect.x + current.boundingRect.width
                    > offsetX + panelWidth) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scrolls by the least amount. A cell above the view is aligned to the top; one below is
     * aligned to the bottom. Example: offset 100, panel height 300 and a cell at y 420 with height
     * 25 give a new offset of 145. Returns true when a scroll value was set; moveTo repaints by
     * itself only when this returns false.
     */
    private boolean checkVisibility(Base base, boolean update) {
        boolean retVal = false;
        if (base != null) {
            if (base.boundingRect.y < offsetY) {
                vScroll.setValue(base.boundingRect.y, update);
                retVal = true;
            } else if ((base.boundingRect.y + base.boundingRect.height)
                    > offsetY + panelHeight) {
                int newVal = panelHeight >= base.boundingRect.height
                        ? base.boundingRect.y + base.boundingRect.height
                        - panelHeight : base.boundingRect.y - panelHeight;
                retVal = newVal != offsetY;
                if (newVal != offsetY) {
                    vScroll.setValue(newVal, update);
                }
            }

            if (base.boundingRect.x < offsetX) {
                hScroll.setValue(base.boundingRect.x, update);
                retVal = true;
            } else if (base.boundingRect.x + base.boundingRect.width
                    > offsetX + panelWidth) {
                hScroll.setValue(base.boundingRect.x + base.boundingRect.width
                        - panelWidth, update);
                retVal = true;
            }
        }
        return retVal;
    }

    private boolean checkVisibility(boolean update) {
        return checkVisibility(bases[selection.dot], update);
    }

    /**
     * Unlike isIndexValidToDelete, this accepts `baseCount`, so the terminal cell counts as valid.
     */
    boolean isIndexValid(int index) {
        return baseCount > 0 && index >= 0 && index <= baseCount
                && bases != null && bases[index] != null;
    }

    boolean isBpIndexValid(int index) {
        int cIndex = index / 3;
        return baseCount > 0 && cIndex >= 0 && cIndex < baseCount
                && bases != null && bases[cIndex] != null;
    }

    /**
     * Redraws just this cell without a relayout, and asks for no repaint.
     */
    public void uppercase(int index) {
        if (isIndexValid(index)) {
            bases[index].base = ucaseChar(bases[index].base);
            draw(bases[index], bufferGraphics, false);
            draw(bases[index], charGraphics, true);
        }
    }

    /**
     * Changes every selected base, or the caret cell when nothing is selected. Each cell is
     * redrawn in place, since no position moves.
     */
    public void uppercase() {
        if (selection.length() > 0) {
            int first = selection.getFirst();
            int last = selection.getLast();
            for (int index = first; index <= last; index++) {
                bases[index].base = ucaseChar(bases[index].base);
                draw(bases[index], bufferGraphics, false);
                draw(bases[index], charGraphics, true);
            }
        } else {
            int c = selection.getCurrent();
            if (isIndexValid(c)) {
                bases[c].base = ucaseChar(bases[c].base);
                draw(bases[c], bufferGraphics, false);
                draw(bases[c], charGraphics, true);
            }
        }
        repaint();
    }

    public void lowercase() {
        if (selection.length() > 0) {
            int first = selection.getFirst();
            int last = selection.getLast();
            for (int index = first; index <= last; index++) {
                bases[index].base = lcaseChar(bases[index].base);
                draw(bases[index], bufferGraphics, false);
                draw(bases[index], charGraphics, true);
            }
        } else {
            int c = selection.getCurrent();
            if (isIndexValid(c)) {
                bases[c].base = lcaseChar(bases[c].base);
                draw(bases[c], bufferGraphics, false);
                draw(bases[c], charGraphics, true);
            }
        }
        repaint();
    }

    public void lowercase(int index) {
        if (isIndexValid(index)) {
            bases[index].base = lcaseChar(bases[index].base);
            draw(bases[index], bufferGraphics, false);
            draw(bases[index], charGraphics, true);
        }
    }

    /**
     * Cells don't move, so the grid is rebuilt without a relayout.
     */
    public void uppercaseAll() {
        if (baseCount == 0) {
            return;
        }
        for (int index = 0; index < baseCount; index++) {
            bases[index].base = ucaseChar(bases[index].base);
        }
        reDraw(false);
    }

    public void lowercaseAll() {
        if (baseCount == 0) {
            return;
        }
        for (int index = 0; index < baseCount; index++) {
            bases[index].base = lcaseChar(bases[index].base);
        }
        reDraw(false);
    }

    /**
     * Only ASCII a to z change. Example: 'g' (103) becomes 71, 'G'. lcaseChar mirrors this for A
     * to Z.
     */
    private char ucaseChar(char chr) {
        return (char) ((chr > 96 && chr < 123) ? chr - 32 : chr);
    }

    private char lcaseChar(char chr) {
        return (char) ((chr > 64 && chr < 91) ? chr + 32 : chr);
    }

    /**
     * Leaves an array with no terminal cell, so callers follow with verifyTerminalBase. It also
     * zeroes both scroll values and ranges. The tooltip may not exist yet, hence the null check.
     */
    private void reset() {
        bases = null;
        baseCount = 0;
        bases = new Base[CHAR_BUFFER_SIZE];
        if (toolTip != null) {
            toolTip.setText("");
        }
        hScroll.setValue(0);
        vScroll.setValue(0);
        hScroll.setMaximum(0L);
        vScroll.setMaximum(0L);
    }

    @BeanProperty(hidden = true)
    public String getCurrentToolTip() {
        return getCurrentToolTip("<br> -");
    }

    @BeanProperty(hidden = true)
    public String getSelectionToolTip() {
        return getCurrentToolTip(", ");
    }

    public void setTmCalculation(int type) {
        if (TmCalculator.isTypeValid(type) && tmCalcType != type) {
            tmCalcType = type;
        }
    }

    public int getTmCalculation() {
        return tmCalcType;
    }

    /**
     * Builds HTML. A range of two or more bases shows its one-based bounds and length. Example:
     * mark 3 and dot 9 give "bps 4 - 9 (6bps)", and because 6 is between 6 and 99 a Tm value is
     * added. A single position shows "bp N", but the last real base returns "".
     */
    private String getCurrentToolTip(String separator) {
        if (baseCount == 0) {
            return "";
        }
        String retVal = "<html>";
        int pos = selection.getCurrent();
        int first = selection.getFirst();
        int last = selection.getLast();
        int selLen = selection.length();
        if (bases[selection.dot] != null) {
            if (selLen > 1) {
                retVal += "bps " + (first + 1) + " - " + (last + 1)
                        + " (" + selection.length() + "bps)";
                if (selLen > 5 && selLen < 100) {
                    retVal += " Tm = " + TmCalculator.getTm(selection.getSequence(),
                            tmCalcType) + "C";
                }
            } else {
                if (pos == baseCount - 1) {
                    return "";
                }
                retVal += "bp " + (pos + 1);
            }
        }
        return retVal + "</html>";

    }

    public void reDraw() {
        reDraw(false);
    }
    boolean recalculate = true;

    /**
     * Only raises `recalculate`; paint clears it. Disposing the buffers makes the next paint
     * rebuild them from scratch.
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

    // returns true if the scroll bar visibility had to change
    boolean calcScrollBars() {
        // With no bases, both bars are hidden and every scroll value and offset is zeroed.
        if (baseCount == 0) {
            boolean retVal = hScroll.isVisible() || vScroll.isVisible();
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
        // One row is added for the partial row or the terminal cell. Example: 130 bases in 60
        // columns give 3 rows. With `boundHt` 25, `top` 5, `hScrollHt` 15 and panel height 60, the
        // vertical range is 75 + 5 + 15 - 60 = 35.
        rows = baseCount / columns + 1;
        vMax = Math.max(rows * boundHt + top + hScrollHt - panelHeight, 0);
        hMax = Math.max(right + maxNumLen - panelWidth, 0);
        boolean retVal;
        // Auto-column mode never shows a horizontal bar. The argument to setScrollBars follows
        // from each branch's check: 2 for both bars, 0 for horizontal only, 1 for vertical only,
        // and -1 for neither. The return value is true only when that set must change.
        if (hMax > 0 && vMax > 0 && !autoColumnCount) {
            retVal = !hScroll.isVisible() || !vScroll.isVisible();
            if (retVal) {
                setScrollBars(2);
            }
            // Each range gets one extra cell, plus the label width horizontally. Offsets are
            // clamped to the bars' current values so a shorter text does not leave the view
            // scrolled past its end.
            hScroll.setMaximum(hMax + boundWd + maxNumLen, false);
            hScroll.setBlockIncrements(boundWd);
            vScroll.setMaximum(vMax + boundHt, false);
            vScroll.setBlockIncrements(boundHt);
            offsetY = (int) Math.min(offsetY, vScroll.getValue());
            offsetX = (int) Math.min(offsetX, hScroll.getValue());
        } else if (hMax > 0 && !autoColumnCount) {
            retVal = !hScroll.isVisible() || vScroll.isVisible();
            if (retVal) {
                setScrollBars(0);
            }
            if (vScroll.getValue() > 0) {
                vScroll.setValue(0L, false);
            }
            offsetY = 0;
            hScroll.setMaximum(hMax + boundWd + maxNumLen, false);
            hScroll.setBlockIncrements(boundWd);
            offsetX = (int) Math.min(offsetX, hScroll.getValue());
        } else if (vMax > 0) {
            retVal = hScroll.isVisible() || !vScroll.isVisible();
            if (retVal) {
                setScrollBars(1);
            }
            if (hScroll.getValue() > 0) {
                hScroll.setValue(0L, false);
            }
            offsetX = 0;
            vScroll.setMaximum(vMax + boundHt, false);
            vScroll.setBlockIncrements(boundHt);
            offsetY = (int) Math.min(offsetY, vScroll.getValue());
        } else {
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
        }
        return retVal;
    }

    /**
     * Builds padding for row labels. A count of 0 gives "".
     */
    private static String repeat(char chr, int num) {
        char chars[] = new char[num];
        Arrays.fill(chars, chr);
        return new String(chars);
    }

    /**
     * Select all basepairs in the editor.
     */
    public void selectAll() {
        // Sets the anchor at 0 and extends the caret to `baseCount`, which covers every base
        // without the terminal cell.
        selection.mark = 0;
        selection.moveTo(baseCount, true);
    }

    /**
     * Change the translucency of the SelectionCursor.
     *
     * @param alpha
     */
    public void setSelectionAlpha(int alpha) {
        // Rebuilds the translucent selection color used over a background icon. The opaque
        // selection color is unchanged.
        selection.alpha = alpha;
        selection.setColor(selection.color);
    }

    /**
     * Hide the SelectionCursor ToolTip if there is one.
     */
    public void hideToolTip() {
        if (toolTip != null) {
            toolTip.hide();
        }
    }

    /**
     * The selection is the half-open range between `dot` and `mark`; both are kept within 0 to
     * `baseCount`. Either end may be the larger one, and `dot` is where the cursor and keyboard
     * moves act.
     */
    class SelectionCursor {

        /**
         * Alpha for `colorTrans`, the translucent copy of `color` used when an icon is painted
         * behind the text.
         */
        private int alpha = 100;
        private Color colorTrans;
        private Color color;
        private Color borderColor = Color.black;
        private int dot = 0;
        private int mark = 0;

        public SelectionCursor(Color color, int start, int end) {
            setColor(color);
            dot = start;
            mark = end;
        }

        public void setColor(Color color) {
            if (color != null) {
                this.color = color;
                colorTrans = new Color(color.getRed(),
                        color.getGreen(), color.getBlue(),
                        alpha);
            }
        }

        /**
         * An empty selection contains nothing, not even the caret cell.
         */
        public boolean contains(int index) {
            return length() > 0 && Math.min(dot, mark) <= index
                    && Math.max(dot, mark) >= index;
        }

        public boolean contains(int x, int y) {
            return contains(getBaseIndex(x, y));
        }

        /**
         * Gives the caret's cell. Example: dot 8 and mark 3 give 7, the last selected cell; dot 3
         * and mark 8 give 3.
         */
        public int getCurrent() {
            int len = length();
            switch (len) {
                case 0:
                    return dot;
                case 1:
                    return Math.min(dot, mark);
                default:
                    // if forward selection, reduce by 1
                    return dot < mark ? dot : dot - 1;
            }
        }

        public int getFirst() {
            return dot < mark ? dot : mark;
        }

        /**
         * Gives the inclusive last index. For a length of 0 or 1 it equals getFirst. Example: mark
         * 3 and dot 9 give 8.
         */
        public int getLast() {
            return length() < 2 ? Math.min(dot, mark) : dot > mark ? dot - 1 : mark - 1;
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
         * Clamps to 0 to `baseCount`, so the caret can rest on the terminal cell. Without
         * `extend`, the anchor follows and the selection collapses.
         */
        private void moveTo(int index, boolean extend) {
            dot = constrain(index, 0, baseCount);
            if (!extend) {
                mark = dot;
            }
            if (blinkTimer.getDelay() > 0) {
                isCursorShowing = true;
            }
            if (!checkVisibility(true)) {
                repaint();
            }
        }

        private void extendTo(int x, int y) {
            extendTo(getBaseIndex(x, y));
        }

        private void extendTo(int index) {
            // Moves only the caret, so the anchor set earlier stays fixed.
            selection.dot = constrain(index, 0, baseCount);
            if (blinkTimer.getDelay() > 0) {
                isCursorShowing = true;
            }
            if (!checkVisibility(true)) {
                repaint();
            }
        }

        /**
         * Turns a screen y into a row by adding back `offsetY`, clamped to the rows set by
         * calcScrollBars.
         */
        private int getRow(int y) {
            return constrain((y - top + offsetY) / boundHt, 0, rows - 1);
        }

        /**
         * Adding half a cell snaps to the nearest cell boundary. Example: `left` 11 and `boundWd`
         * 11 put x 27 in column 1 and x 28 in column 2. The upper clamp is `columns`, the position
         * after a row's last cell.
         */
        private int getCol(int x) {
            return constrain((x - left + offsetX + boundWdHalf) / boundWd, 0, columns);
        }

        /**
         * Clamps the index between the row's first cell and one past its last cell. moveTo and
         * extendTo then clamp the result to `baseCount`.
         */
        private int getBaseIndex(int x, int y) {
            return Math.max(Math.min(getCol(x) + getRow(y) * columns, getIndexLastInRow(y) + 1),
                    getIndexFirstInRow(y));
        }

        /**
         * Uses the column at screen x 0, which is column 0 unless the view is scrolled sideways.
         */
        private int getIndexFirstInRow(int y) {
            return Math.max(Math.min(getCol(0) + getRow(y) * columns, baseCount), 0);
        }

        /**
         * Capped at `baseCount`, so on the last, partial row this is the terminal cell.
         */
        private int getIndexLastInRow(int y) {
            return Math.max(Math.min((columns - 1) + getRow(y) * columns, baseCount), 0);
        }

        public int length() {
            return Math.abs(dot - mark);
        }

        /**
         * Sets the anchor and caret directly, with no scrolling or repaint; callers call reDraw
         * themselves.
         */
        public void select(int selStart, int selEnd) {
            this.mark = constrain(selStart, 0, baseCount);
            this.dot = constrain(selEnd, 0, baseCount);
        }

        public void select(int selStart) {
            this.dot = constrain(selStart, 0, baseCount);
            this.mark = dot;
        }

        public void clear() {
            dot = 0;
            mark = 0;
        }

        /**
         * Reads the inclusive range first to last. It feeds the Tm value in the tooltip.
         */
        private String getSequence() {
            int len = length();
            if (len == 0) {
                return "";
            }
            String outVal = "";
            for (int x = getFirst(); x <= getLast(); x++) {
                outVal += bases[x].base;
            }
            return outVal;
        }
    }

    /**
     * A `base` of 0 marks an empty cell, such as the terminal caret cell. Null colors mean the
     * defaults chosen in draw. `boundingRect` is in content coordinates and is set by
     * setBaseDimensions.
     */
    class Base {

        char base = 0;
        int index = 0;
        Color textColor = null;
        Color backColor = null;
        final Rectangle boundingRect = new Rectangle();

        public Base() {
        }

        public Base(char base) {
            this.base = base;
        }
    }

    /**
     * Blends 2 colors.
     *
     * @param c0 Bottom Color
     * @param c1 Top Color
     * @return
     */
    public static Color blend(Color c0, Color c1) {
        // Each channel is weighted by its color's share of the total alpha. Example: a bottom
        // color with alpha 0 gives the top color's RGB with the top alpha. If both alphas are 0,
        // the weights are NaN and cast to 0, giving transparent black.
        double totalAlpha = c0.getAlpha() + c1.getAlpha();
        double weight0 = (double) c0.getAlpha() / totalAlpha;
        double weight1 = (double) c1.getAlpha() / totalAlpha;
        double r = weight0 * c0.getRed() + weight1 * c1.getRed();
        double g = weight0 * c0.getGreen() + weight1 * c1.getGreen();
        double b = weight0 * c0.getBlue() + weight1 * c1.getBlue();
        double a = Math.max(c0.getAlpha(), c1.getAlpha());

        return new Color((int) r, (int) g, (int) b, (int) a);
    }

    /**
     * Give a background Color, returns whether white or black text looks better
     * on it, based on its relative luminance.
     *
     * @param backcolor
     * @return
     */
    public static Color getForecolor(Color backcolor) {
        // Each channel is linearized before weighting, and the weighted sum is compared with
        // 0.179. Example: gray 128 gives about 0.216, so it gets black text.
        double r = (double) backcolor.getRed() / 255;
        double g = (double) backcolor.getGreen() / 255;
        double b = (double) backcolor.getBlue() / 255;
        r = r <= 0.03928 ? r / 12.92
                : Math.pow((r + 0.055) / 1.055d, 2.4);
        g = g <= 0.03928 ? g / 12.92
                : Math.pow((g + 0.055) / 1.055d, 2.4);
        b = b <= 0.03928 ? b / 12.92
                : Math.pow((b + 0.055) / 1.055d, 2.4);
        return 0.2126 * r + 0.7152 * g + 0.0722 * b > 0.179 ? Color.black : Color.white;
    }

    /**
     * Set a background picture for the editor.
     *
     * @param icon
     */
    @BeanProperty(preferred = true, description = "The optional background picture.")
    public void setIcon(Icon icon) {
        // The icon layer is built only during a grid rebuild, so a new icon needs the full redraw.
        backIcon = icon;
        reDraw(true);
    }

    public Icon getIcon() {
        return backIcon;
    }

    /**
     * The way the optional background picture is horizontally aligned.
     *
     * @param alignment
     */
    @BeanProperty(preferred = true, description = "The horizontal alignment of the optional background picture.",
            enumerationValues = {"LEFT", "CENTER", "RIGHT", "TILED"})
    public void setHorizontalIconAlignment(int alignment) {
        // Only a repaint is asked for. The icon is placed again when the grid buffer is next
        // rebuilt, as after reDraw or a resize.
        if (alignment == horizontalAlignment) {
            return;
        }
        horizontalAlignment = alignment;
        repaint();
    }

    public int getHorizontalIconAlignment() {
        return horizontalAlignment;
    }

    /**
     * The way the optional background picture is vertically aligned.
     *
     * @param alignment
     */
    @BeanProperty(preferred = true, description = "The vertical alignment of the optional background picture.",
            enumerationValues = {"TOP", "CENTER", "BOTTOM", "TILED"})
    public void setVerticalIconAlignment(int alignment) {
        if (alignment == verticalAlignment) {
            return;
        }
        verticalAlignment = alignment;
        repaint();
    }

    public int getVerticalIconAlignment() {
        return verticalAlignment;
    }
}
