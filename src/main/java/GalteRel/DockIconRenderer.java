package GalteRel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Draws the dock control: a small window, an outlined box with a solid title strip, in the top
 * right corner of a larger box it docks into.
 */
public class DockIconRenderer extends ControlButtonRenderer {

    public DockIconRenderer() {
        super();
        loadUIColors("dock");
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
            y = rect.y;
            size = Math.min(rect.width, rect.height) - 1;
        } else {
            x = (c.getWidth() / 2) - 5;
            y = (c.getHeight() / 2) - 5;
            size = 10;
        }
        int half = size / 2;

        Color color = colors.getActiveColor(2);
        if (color == null) color = lineNoFocus;
        g.setColor(color);
        g.drawRect(x, y, size, size);
        // the small window: title strip, then its outline
        g.fillRect(x + half, y, size - half, 2);
        g.drawRect(x + half, y, size - half, half);
    }
}
