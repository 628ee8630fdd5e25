/*
 * Draws a two-headed resize arrow, horizontal or vertical, centered on rect or on the component.
 * Open arrowheads are drawn at both ends of a shaft, using active color 2 or lineNoFocus when that
 * color is missing.
 */
package GalteRel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public class VHSizeIconRenderer extends MinButtonIconRenderer {

    /**
     * Starts at 0, which is compared with HORIZONTAL when painting.
     */
    private int orientation = 0;

    public VHSizeIconRenderer() {
        super();
    }

    /**
     * Only VERTICAL is stored; any other value keeps the default.
     */
    public VHSizeIconRenderer(int orientation) {
        switch (orientation) {
            case VERTICAL:
                this.orientation = VERTICAL;
        }
    }

    @Override
    public void paintIcon(Graphics g, Component c, int direction, Rectangle rect, int state) {

        int cWd, cHt, x, y, size = 5, s = 2;

        // The component size is read even when rect is given, so c must not be null.
        cHt = c.getHeight();
        cWd = c.getWidth();
        if (rect != null) {
            x = rect.x + (rect.width / 2);
            y = rect.y + (rect.height / 2);
        } else {
            x = cWd / 2;
            y = cHt / 2;
        }

        Color color = colors.getActiveColor(2);
        if (color == null) color = lineNoFocus;
        g.setColor(color);
        if (orientation == HORIZONTAL) {
            // With center (10,10) the left head runs (8,5) to (5,10) to (8,15), and the shaft runs
            // from 5 to 15.
            g.drawLine(x - s, y - size, x - size, y);
            g.drawLine(x - size, y, x - s, y + size);
            g.drawLine(x + s, y - size, x + size, y);
            g.drawLine(x + size, y, x + s, y + size);
            g.drawLine(x - size, y, x + size, y);
        } else {
            // VERTICAL
            g.drawLine(x, y - size, x - size, y - s);
            g.drawLine(x, y - size, x + size, y - s);
            g.drawLine(x, y + size, x - size, y + s);
            g.drawLine(x, y + size, x + size, y + s);
            g.drawLine(x, y - size, x, y + size);
        }

    }

}
