package GalteRel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Draws the minimize control: a bar along the bottom of the icon area.
 */
public class MinButtonIconRenderer extends ControlButtonRenderer {

    public MinButtonIconRenderer() {
        super();
        loadUIColors("min");
    }

    @Override
    protected void initDefaultColors() {
        // normal, pressed, disabled, three unset states, rollover
        colors.setColors(TYPE_LINECOLOR, Color.GRAY, Color.BLACK, Color.LIGHT_GRAY, null, null, Color.BLACK, null);
        colors.setColors(TYPE_LINECOLOR_INACTIVE, Color.GRAY, Color.BLACK, Color.LIGHT_GRAY, null, null, Color.BLACK, null);
    }

    @Override
    public void paintIcon(Graphics g, Component c, int direction, Rectangle rect, int state) {
        int x, y, size;
        if (rect != null) {
            x = rect.x;
            y = rect.y + rect.height - 2;
            size = rect.width;
        } else {
            // the same 10-pixel box that the restore glyph uses
            x = (c.getWidth() / 2) - 5;
            y = (c.getHeight() / 2) + 3;
            size = 10;
        }

        Color color = colors.getActiveColor(2);
        if (color == null) color = lineNoFocus;
        g.setColor(color);
        g.fillRect(x, y, size, 2);
    }
}
