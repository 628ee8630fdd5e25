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
        Rectangle box = startGlyph(g, c, rect);
        int x = box.x, y = box.y, size = box.width;
        // Integer half; e.g. size 10 gives half 5, so the small window spans x + 5 to x + 10,
        // flush with the outer box's right edge.
        int half = size / 2;
        g.drawRect(x, y, size, size);
        // the small window: title strip, then its outline
        g.fillRect(x + half, y, size - half, 2);
        g.drawRect(x + half, y, size - half, half);
    }
}
