package ZaltaTra;

import java.awt.Color;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.BeanProperty;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Editor pane that can paint a fill colour and a background icon under its text, and draws
 * placeholder text while the document is empty.
 */
public class GhostJEditor extends JEditorPane
{

    //A caret to customize the appearance of the highlighting in the editor
    final SelectionCaret focusCaret = new SelectionCaret(this);

    //region "Highlight" property (highlight selection only when focused)
    public boolean isHighlightFocus()
    {
        return this.focusCaret.selectionVisibleWhenFocusedOnly;
    }

    @BeanProperty(preferred = true, description
    = "Set whether selected text is only highlighted when the control has focus.  If false, selection highlight is always on.")
    public void setHighlightFocus(boolean highlight)
    {
        this.focusCaret.selectionVisibleWhenFocusedOnly = highlight;
        // Re-shows the selection after the flag changes.
        this.focusCaret.setSelectionVisible(true);
    }
    //endregion

    //region "SelectOn" property (select all when focused)
    public boolean isSelectionOnFocus()
    {
        return this.selectionOnFocus;
    }

    @BeanProperty(preferred = true, description
    = "Set whether the text in the control is automatically selected when the control gets focus.")
    public void setSelectionOnFocus(boolean SelectionOnFocus)
    {
        this.selectionOnFocus = SelectionOnFocus;
    }

    private boolean selectionOnFocus = false;

    //endregion


    // region "EmptyText" property - text shown when no custom text has been entered (aka Ghost Text)
    @BeanProperty(preferred = true, description
    = "Set the text displayed when the textbox is empty.")
    public void setBlankText(String BlankText)
    {
        emptyText = BlankText;
    }

    public String getBlankText()
    {
        // Never returns null, but painting checks the field itself. A null field draws no
        // placeholder.
        return emptyText == null ? "" : emptyText;
    }

    private String emptyText;

    //endregion


    // region "EmptyTextColor" property  - ghost text color
    public Color getBlankTextColor()
    {
        return this.ghostTextColor;
    }

    @BeanProperty(preferred = true, description
    = "Set the color of the text displayed when the textbox is empty.")
    public void setBlankTextColor(Color color)
    {
        this.ghostTextColor = color;
    }

    private Color ghostTextColor = Color.LIGHT_GRAY;
    //endregion


    //region other public methods

    //returns length of text in control
    public int getTextLength()
    {
        return this.getDocument().getLength();
    }

    //endregion

    // region Selection highlight colors
    //set color to use when textbox has focus
    public void setColorFocused(Color NewColor)
    {
        focusCaret.setColorFocused(NewColor);
    }

    //set color to use when textbox does not have focus
    public void setColorUnfocused(Color NewColor)
    {
        focusCaret.setColorUnfocused(NewColor);
    }

    public Color getColorFocused()
    {
        return focusCaret.getColorFocused();
    }

    public Color getColorUnfocused()
    {
        return focusCaret.getColorUnfocused();
    }

    //endregion

    //region Filter
    public void setDocumentFilter(DocumentFilter listener)
    {
        Document doc = getDocument();

        // Only AbstractDocument supports filters, so other documents ignore this call. The filter
        // belongs to the current document and is lost if setDocument replaces it.
        if(doc instanceof AbstractDocument)
            ((AbstractDocument) doc).setDocumentFilter(listener);
    }
    //endregion

    //region Constructor
    public GhostJEditor()
    {
        //attach the caret
        this.setCaret(focusCaret);
        // Seeds the focused highlight colour from the pane's own selection colour, so the default
        // look is kept. The caret must already be installed here.
        this.focusCaret.setColorFocused(this.getSelectionColor());

        //Subscribe to focus events
        this.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                //always show highlight when focused
                focusCaret.setSelectionVisible(true);

                // Runs on every focus gain, including when the window regains focus, so any
                // existing selection is replaced.
                if(selectionOnFocus)
                    selectAll();
            }

            public void focusLost(FocusEvent e)
            {
                //still show the highlight after focus is lost
                focusCaret.setSelectionVisible(true);
            }
        });
    }
    //endregion


    // region IMAGE
    Constants_2.HorizontalAlignment horizontalAlignment = Constants_2.HorizontalAlignment.CENTER;
    Constants_2.VerticalAlignment verticalAlignment = Constants_2.VerticalAlignment.CENTER;
    Icon backIcon;
    Color permaColor;

    /**
     * Set the horizontal alignment for this control's background icon.
     *
     * @param alignment The <code>HorizontalAlignment</code> enum to which to set this control.
     */
    public void setHorizontalIconAlignment(Constants_2.HorizontalAlignment alignment)
    {
        if (alignment.equals(horizontalAlignment)) return;
        horizontalAlignment = alignment;
        repaint();
    }

    /**
     * Set the vertical alignment for this control's background icon.
     *
     * @param alignment The <code>VerticalAlignment</code> enum to which to set this control.
     */
    public void setVerticalIconAlignment(Constants_2.VerticalAlignment alignment)
    {
        if (alignment == verticalAlignment) return;
        verticalAlignment = alignment;
        repaint();
    }

    /**
     * Gets the horizontal background icon alignment for this control.
     *
     * @return An enum of type <code>HorizontalAlignment</code> for this control.
     */
    public Constants_2.HorizontalAlignment getHorizontalIconAlignment()
    {
        return (horizontalAlignment);
    }

    /**
     * Gets the vertical background icon alignment for this control.
     *
     * @return An enum of type <code>VerticalAlignment</code> for this control.
     */
    public Constants_2.VerticalAlignment getVerticalIconAlignment()
    {
        return (verticalAlignment);
    }

    /**
     * Set the background icon for this control from a resource path.
     *
     * @param iconPath Resource path of the icon.
     */
    public void setIcon(String iconPath)
    {
        try {
            // getResource returns null for a missing path, and ImageIcon then throws. The catch
            // leaves the current icon in place. An image that loads with zero size is also
            // ignored.
            Icon icon = new ImageIcon(this.getClass().getResource(iconPath));
            if (icon.getIconWidth() > 0 && icon.getIconHeight() > 0)
                setIcon(icon);
        }
        catch(Exception e) {  }
    }

    /**
     * Overload to set background icon to an Icon object reference.
     *
     * @param icon Icon to set as the control background.
     */
    public void setIcon(Icon icon) {
        // Icons passed here must have positive width and height, because the tiling loop below
        // steps by those sizes.
        backIcon = icon;

        if (backIcon != null)
        {
            // The component must be non-opaque with a fully transparent background, or
            // super.paintComponent would paint over the icon.
            setOpaque(false);
            setBackground(new Color(0, true));
        }
        else if (backIcon == null)
        {
            // Restores opacity but not the background colour that was replaced when an icon was
            // set.
            setOpaque(true);
        }
    }

    /**
     * Gets the background icon set for this control.
     *
     * @return the background icon.
     */
    public Icon getIcon()
    {
        return (backIcon);
    }

    public Color getBackcolor()
    {
        return this.permaColor;
    }

    public void setBackcolor(Color color)
    {
        this.permaColor = color;
        this.repaint();
    }

    @Override
    protected void paintComponent(Graphics gfx)
    {
        // Drawn first, so it sits under the icon and text. When an icon is set, this is the only
        // fill, because the background is transparent.
        if (permaColor != null)
        {
            gfx.setColor(permaColor);
            gfx.fillRect(0, 0, this.getWidth(), this.getHeight());
        }

        if (backIcon != null)
        {
            int x = 0;
            int y = 0;
            int x2 = 0;
            int y2 = 0;
            int wd = backIcon.getIconWidth();
            int ht = backIcon.getIconHeight();
            Rectangle parentRect;

            Container parent = SwingUtilities.getUnwrappedParent(this);

            // Inside a scroll pane, offsets by the difference between the viewport and view bounds
            // so the icon stays fixed while scrolling. A view at y=-200 inside a viewport at y=0
            // gives y=200.
            if (parent instanceof JViewport)
            {
                parentRect = parent.getBounds();
                y = parentRect.y - getBounds().y;
                y2 = y;
                x = parentRect.x - getBounds().x;
                x2 = x;

                // LEFT and TOP keep the viewport edge. TILED extends x2 across the visible width.
                switch (horizontalAlignment)
                {
                    case CENTER:
                        // A viewport 300 wide with an icon 100 wide moves x by 100.
                        x += (parentRect.width - wd) / 2;
                        x2 = x;
                        break;
                    case RIGHT:
                        x += (parentRect.width - wd);
                        x2 = x;
                        break;
                    case TILED:
                        x2 = x + parentRect.width;
                        break;
                }

                switch (verticalAlignment)
                {
                    case BOTTOM:
                        y += (parentRect.height - ht);
                        y2 = y;
                        break;
                    case CENTER:
                        y += (parentRect.height - ht) / 2;
                        y2 = y;
                        break;
                    case TILED:
                        y2 = y + parentRect.height;
                        break;
                }
            }
            else
            {
                switch (horizontalAlignment)
                {
                    case CENTER:
                        x = (getWidth() - wd) / 2;
                        x2 = x;
                        break;
                    case RIGHT:
                        x = getWidth() - wd;
                        x2 = x;
                        break;
                    case TILED:
                        x2 = getWidth();
                        break;
                }

                switch (verticalAlignment)
                {
                    case BOTTOM:
                        y = getHeight() - ht;
                        y2 = y;
                        break;
                    case CENTER:
                        y = (getHeight() - ht) / 2;
                        y2 = y;
                        break;
                    case TILED:
                        y2 = getHeight();
                        break;
                }
            }

            // The bounds are inclusive, so non-tiled alignments, where x equals x2, draw the icon
            // exactly once.
            for (int w = x; w <= x2; w += wd)
                for (int z = y; z <= y2; z += ht)
                    backIcon.paintIcon(this, gfx, w, z);
        }
        //endregion

        super.paintComponent(gfx); //now paint the control on top of all this

        // Drawn after the text pass so it is on top, using the current font with its baseline one
        // line height down and 5 pixels from the left.
        if (this.getText().length() == 0 && emptyText != null) //paint ghost text if box is empty
        {
            FontMetrics metrics = gfx.getFontMetrics(gfx.getFont());
            int hgt = metrics.getHeight();
            gfx.setColor(this.ghostTextColor);
            gfx.drawString(emptyText, 5, hgt);
        }

    }
    
    
}
