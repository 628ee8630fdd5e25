/*
 * Paints a menu item as a scroller band: a full background, a band shape around the caption, the
 * band's outline and the centred caption, all in paintBackground, while paintText draws nothing.
 * Colors come from tables indexed by type (0 text, 1 background, 2 border, 3 fill) and by the
 * state from UITools.getState, looking in the instance table first and the static shared table
 * second. The constructor seeds the instance table from UIManager keys. A click fires at once
 * through doClick.
 */
package TorvoDex;

import BaseClasses.RendererColors;

import Tools.UITools;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class RenderedMenuItemScrollUI extends BasicMenuItemUI {

    /**
     * Color type of the band fill.
     */
    public final static int TYPE_FILLCOLOR = 3;
    /**
     * Table sizes: four color types and seven states, the states being the values UITools.getState
     * gives.
     */
    private static int typesCount = 4;
    private static int statesCount = 7;
    /**
     * Per-instance colors; a null entry falls back to defaultColors for the same type and state.
     */
    protected RendererColors colors = new RendererColors(typesCount, statesCount);
    /**
     * Shared by all instances, so a change here affects every item whose own entry is null.
     */
    private static RendererColors defaultColors = new RendererColors(typesCount, statesCount);

    /**
     * Returns default colors for each state.
     */
    public static RendererColors getDefaultColor() {
        return defaultColors;
    }

    /**
     * Seting color for each state.
     */
    public static void setDefaultColor(RendererColors colors) {
        defaultColors = colors;
    }

    /**
     * Seting init state color.
     */
    public static void setDefaultColor(int type, int state, Color color) {
        // Changes the shared table in place rather than replacing it.
        defaultColors.setColor(type, state, color);
    }

    /**
     * Sets colors for all states.
     */
    public static void setDefaultColors(int type, Color color) {
        defaultColors.setColors(type, color);
    }

    /**
     * Returns button renerer colors for each state.
     */
    public RendererColors getColor() {
        return colors;
    }

    /**
     * Sets button renerer colors for each state.
     */
    public void setColor(RendererColors colors) {
        this.colors = colors;
    }

    /**
     * Seting button renderer color for state.
     */
    public void setColor(int type, int state, Color color) {
        colors.setColor(type, state, color);
    }

    /**
     * Seting button renderer color for all states.
     */
    public void setColors(int type, Color color) {
        colors.setColors(type, color);
    }

    /**
     * These four setters fix the type index: text 0, background 1, fill 3, border 2, the order
     * paintBackground reads.
     */
    public static void setDefaultTextColor(Color color) {
        defaultColors.setColors(0, color);
    }

    public static void setDefaultBackColor(Color color) {
        defaultColors.setColors(1, color);
    }

    public static void setDefaultFillColor(Color color) {
        defaultColors.setColors(3, color);
    }

    public static void setDefaultBorderColor(Color color) {
        defaultColors.setColors(2, color);
    }

    public static ComponentUI createUI(JComponent c) {
        return new RenderedMenuItemScrollUI();
    }
    // 0 = center, 1 = top, 3 = bottom
    private int direction = 1;
    protected final int pad = 4;
    protected final int smallBarHt = 2;
    /**
     * Starts true but can be replaced in the constructor by the UIManager showtext key.
     */
    protected boolean showText = true;

    /*
     * Whether the caption text is painted.
     */
    public void setShowText(boolean show) {
        showText = show;
    }

    public boolean isShowText() {
        return showText;
    }

    /**
     *  Removes the border of the menu item.
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Without a border the band and the frame drawn in paintBackground are the item's only
        // edges.
        c.setBorder(null);
    }

    public RenderedMenuItemScrollUI() {
        // Defaults to direction 1, the top band.
        this(1);
    }

    public RenderedMenuItemScrollUI(int direction) {
        this(direction, true);
    }

    public RenderedMenuItemScrollUI(int direction, boolean showText) {
        super();

        // Only 0, 1 and 3 are accepted; any other value, such as 2, leaves the field at its
        // initial 1.
        switch (direction) {
            case 0:
            case 1:
            case 3:
                this.direction = direction;
                break;
            default:
                break;
        }
        // A UIManager color fills every state of its type in the instance table, so it takes
        // precedence over the static defaults; a missing key leaves the fallback in place.
        Color color = UIManager.getColor("RenderedUI.MenuScroller.background");
        if (color != null) {
            colors.setColors(1, color);
        }

        color = UIManager.getColor("RenderedUI.MenuScroller.bordercolor");
        if (color != null) {
            colors.setColors(2, color);
        }

        color = UIManager.getColor("RenderedUI.MenuScroller.fillcolor");
        if (color != null) {
            colors.setColors(3, color);
        }

        color = UIManager.getColor("RenderedUI.MenuScroller.foreground");
        if (color != null) {
            colors.setColors(0, color);
        }
        // With the default true, only an explicit Boolean under the key can turn the caption off.
        setShowText(getBoolean("RenderedUI.MenuScroller.showtext", showText));
    }

    /**
     *  Paints the background, the band and the caption of the item.
     */
    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        Graphics2D g2d = (Graphics2D) g;
        // Antialiasing smooths the band shape's edges; the hint remains set on this graphics for
        // the rest of the call.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int cWd = menuItem.getWidth();
        int cHt = menuItem.getHeight();
        String caption = menuItem.getText();
        boolean haveCaption = caption != null && caption.length() > 0;

        // The state selects the column read from both color tables.
        int state = UITools.getState(menuItem);
        /*
         * Preparing colors: 0 text, 1 back, 2 border, 3 fill.
         */
        Color backColor = colors.getColor(1, state) != null ? colors.getColor(1, state) : defaultColors.getColor(1, state);
        // With no background in either table, an opaque item falls back to its own background,
        // while a non-opaque item gets no fill.
        if(backColor == null && menuItem.isOpaque())
            backColor = menuItem.getBackground();

        Color fillColor = colors.getColor(3, state) != null ? colors.getColor(3, state) : defaultColors.getColor(3, state);
        Color borderColor = colors.getColor(2, state) != null ? colors.getColor(2, state) : defaultColors.getColor(2, state);
        Color textColor = colors.getColor(0, state) != null ? colors.getColor(0, state) : defaultColors.getColor(0, state);


        if (haveCaption) {

            g2d.setFont(menuItem.getFont());
            FontMetrics fm = g2d.getFontMetrics();
            int wd = fm.stringWidth(caption);
            // Centres the caption: for height 20, max ascent 14 and max descent 4, ht is 10 and
            // the baseline is at 15; for width 100 and text width 40, x is 30.
            int ht = fm.getMaxAscent() - fm.getMaxDescent();
            int captionX = (menuItem.getWidth() - wd) / 2;
            int captionY = (menuItem.getHeight() + ht) / 2;

            //shape of the band around the caption
            Shape backgroundShape = null;
            // Direction 1 takes the top shape, 3 the bottom one, and anything else, in practice 0,
            // the centre one.
            switch (direction) {
                case 1:
                    backgroundShape = RenderedMenuSeparatorUI.getShapeTop(g2d, menuItem, caption);
                    break;
                case 3:
                    backgroundShape = RenderedMenuSeparatorUI.getShapeBottom(g2d, menuItem, caption);
                    break;
                default:
                    backgroundShape = RenderedMenuSeparatorUI.getShapeCenter(g2d, menuItem, caption);
                    break;
            }
            //Painting the background
            if (backColor != null) {
                // Layers go background, fill, border, then text, so each is drawn over the
                // previous one, and a null color skips only its own layer.
                g2d.setColor(backColor);
                g2d.fillRect(0, 0, cWd, cHt);
            }

            /**
             * Filling the band.
             */
            if (fillColor != null) {
                g2d.setColor(fillColor);
                g2d.fill(backgroundShape);
            }

            /**
             * Drawing border of title band.
             */
            if (borderColor != null) {
                g2d.setColor(borderColor);
                g2d.draw(backgroundShape);
            }

            /**
             * Drawing title text in band.
             */
            if (showText && textColor != null) {
                // The caption is drawn only here, since paintText is empty.
                g2d.setColor(textColor);
                g2d.drawString(caption, captionX, captionY);
            }

            g2d.setClip(null);
        } else {

            //
            // Painting the background
            //
            if (backColor != null) {
                g2d.setColor(backColor);
                g2d.fillRect(0, 0, cWd, cHt);
            }

            //
            // Drawing border of title band.
            //
            if (borderColor != null) {
                g2d.setColor(borderColor);
                // The rectangle spans x -1 to cWd, so both side lines fall outside the visible 0
                // to cWd-1 range and only the top line at 0 and bottom line at cHt-1 show.
                g2d.drawRect(-1, 0, cWd + 1, cHt - 1);
            }
        }
    }

    /**
     *  Text is painted in paintBackground.
     */
    @Override
    protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text) {
    }

    /**
     * Clicks the item at once without clearing the menu selection.
     */
    @Override
    protected void doClick(MenuSelectionManager msm) {
        // A press time of 0 fires the action without showing the button pressed first.
        menuItem.doClick(0);
    }

    /**
     * With a false default, UIManager.getBoolean gives false for a missing or non-Boolean value,
     * matching the default; with a true default, only a stored Boolean can override it.
     */
    private static boolean getBoolean(String key, boolean defValue) {
        if (defValue == false) {
            return UIManager.getBoolean(key);
        } else {
            Object value = UIManager.get(key);
            return (value instanceof Boolean) ? ((Boolean) value).booleanValue() : defValue;
        }
    }
}
