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
        Rectangle box = startGlyph(g, c, rect);
        // With a rect the bar takes the full width of its bottom two rows; otherwise it uses the
        // glyph box.
        if (rect != null) {
            g.fillRect(rect.x, rect.y + rect.height - 2, rect.width, 2);
        } else {
            // the same 10-pixel box that the restore glyph uses
            g.fillRect(box.x, box.y + 8, box.width, 2);
        }
    }
}
