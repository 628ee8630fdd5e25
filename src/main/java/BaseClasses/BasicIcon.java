package BaseClasses;

import QuaveRel.Constants_2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

/**
 * Icon drawn in code in a width by height box at 0,0, with its colors taken from a RendererColors
 * table for the button state: TYPE_FOREGROUND for the mark, TYPE_BACKGROUND for the fill and
 * TYPE_BORDER for the border.
 */
public abstract class BasicIcon extends AbstractStatedIcon implements Constants_2 {
    /**
     * 13 by 13 unless setIconWidth or setIconHeight change it.
     */
    protected int               width = 13;
    protected int               height = 13;
    /**
     * Each icon owns its table until setColors(RendererColors) shares another.
     */
    protected RendererColors    colors = new RendererColors();

    /**
     * Starts with a black mark on white, in a gray border, for every state.
     */
    public BasicIcon() {
        colors.setColors(TYPE_FOREGROUND, Color.black);
        colors.setColors(TYPE_BACKGROUND, Color.white);
        colors.setColors(TYPE_BORDER, Color.gray);
    }

    /**
     * Draws the icon at 0,0 for the given flags.
     *
     * @return true when the icon was drawn
     */
    public abstract boolean drawIcon(Graphics2D g2d, boolean isEnabled, boolean isSelected, boolean isRollover, boolean isPressed);

    /**
     * Moves the origin to x,y so that drawIcon draws at 0,0; the size is this icon's own, not w
     * and h.
     */
    @Override
    public void drawIcon(Component c, Graphics2D g, int x, int y, int w, int h, boolean isEnabled, boolean isMouseOver, boolean isMouseDown, boolean isSelected) {
        // A copy is translated so the caller's origin is untouched, and the copy is disposed after
        // drawing.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.translate(x, y);
        // The flags are passed in a different order here, with selected before rollover and
        // pressed.
        drawIcon(g2d, isEnabled, isSelected, isMouseOver, isMouseDown);
        g2d.dispose();
    }

    /**
     * Draws the border around the whole box.
     */
    public void paintBorder(Graphics2D g2d, boolean isEnabled, boolean isSelected, boolean isRollover, boolean isPressed) {
        // Uses the active color chosen by the last setActiveColors. The flags passed in are not
        // read.
        g2d.setColor(colors.getActiveColor(TYPE_BORDER));
        // drawRect covers width + 1 by height + 1 pixels, so the minus one keeps the border inside
        // the box: 0 to 12 for a 13-pixel icon.
        g2d.drawRect(0, 0, width - 1, height - 1);
    }

    public void setActiveColors(boolean enabled, boolean selected, boolean rollover, boolean pressed) {
        colors.setActiveColors(enabled, selected, rollover, pressed);
    }

    public void setColors(int colorType, Color color) {
        colors.setColors(colorType, color);
    }

    public void setColor(int colorType, int state, Color color) {
        colors.setColor(colorType, state, color);
    }

    public RendererColors getColors() {
        return colors;
    }

    /**
     * The table is shared, not copied, so icons given the same table change colors together.
     */
    public void setColors(RendererColors colors) {
        this.colors = colors;
    }

    @Override
    public void setIconWidth(int iconWidth) {
        // The size is kept here too, since getIconWidth and getIconHeight return these fields.
        super.setIconWidth(iconWidth);
        width = iconWidth;
    }

    @Override
    public void setIconHeight(int iconHeight) {
        super.setIconHeight(iconHeight);
        height = iconHeight;
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
