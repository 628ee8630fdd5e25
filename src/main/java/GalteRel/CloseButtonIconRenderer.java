package GalteRel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Draws the close control: an X across the icon area, red under the mouse.
 */
public class CloseButtonIconRenderer extends ControlButtonRenderer {

    public CloseButtonIconRenderer() {
        super();
        loadUIColors("close");
    }

    @Override
    protected void initDefaultColors() {
        // normal, pressed, disabled, three unset states, rollover
        colors.setColors(TYPE_LINECOLOR, Color.GRAY, Color.BLACK, Color.LIGHT_GRAY, null, null, Color.RED, null);
        // The inactive type repeats the active colors, so the X looks the same whether or not the
        // frame is active.
        colors.setColors(TYPE_LINECOLOR_INACTIVE, Color.GRAY, Color.BLACK, Color.LIGHT_GRAY, null, null, Color.RED, null);
    }

    @Override
    public void paintIcon(Graphics g, Component c, int direction, Rectangle rect, int state) {
        Rectangle box = startGlyph(g, c, rect);
        int x = box.x, y = box.y, size = box.width;
        // each stroke is drawn twice, one pixel apart, for a two-pixel line
        g.drawLine(x, y, x + size, y + size);
        g.drawLine(x + 1, y, x + size, y + size - 1);
        g.drawLine(x + size, y, x, y + size);
        // Each shifted stroke starts one pixel in and ends one pixel short, so each pair meets at
        // the stroke's far end.
        g.drawLine(x + size - 1, y, x, y + size - 1);
    }
}
