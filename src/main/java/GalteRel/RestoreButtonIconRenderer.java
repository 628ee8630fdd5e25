/*
 * Draws the maximize/restore title-bar glyph. When the parent frame is in its normal state it
 * draws a square plus the visible edges of a second square offset up and to the right; otherwise
 * it draws one 10 by 10 square centered in the component. The constructor loads colors under the
 * "max" key. initDefaultColors seeds fixed fallback entries, and the drawing color falls back to
 * lineNoFocus when none is active.
 */
package GalteRel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JFrame;

public class RestoreButtonIconRenderer extends ControlButtonRenderer {

    public RestoreButtonIconRenderer() {
        super();
        loadUIColors("max");
    }

    @Override
    protected void initDefaultColors() {
        colors.setColor(2, 2, Color.LIGHT_GRAY);
        colors.setColor(2, 1, Color.BLACK);
        colors.setColor(2, 0, Color.GRAY);
        colors.setColor(2, 5, Color.BLACK);
        colors.setColor(5, 2, Color.LIGHT_GRAY);
        colors.setColor(5, 1, Color.BLACK);
        colors.setColor(5, 0, Color.GRAY);
        colors.setColor(5, 5, Color.BLACK);
    }

    @Override
    public void paintIcon(Graphics g, Component c, int direction, Rectangle rect, int state) {
        int s = 2;

        int cWd, cHt, x, y, size;
        if (rect != null) {
            cWd = rect.width;
            cHt = rect.height;
            x = rect.x;
            y = rect.y;
            // Leaves s pixels of room for the back square; a 16 by 14 rect gives size 12, right
            // 12, right2 14, top2 -2 and bot2 10.
            size =  Math.min(rect.width, rect.height) - s;
        } else {
            cHt = c.getHeight();
            cWd = c.getWidth();
            x = (cWd / 2) - 5;
            y = (cHt / 2) - 3;
            size = 8;
        }

        int left2 = x + s;
        int right = x + size;
        int right2 = right + s;
        // top2 lies s pixels above y, so the back square pokes out above the front one.
        int top2 = y - s;
        int bot2 = top2 + size;

        JFrame frame = getParentFrame(c);
        boolean normal = frameIsNormal(frame);

        Color color = colors.getActiveColor(2);
        if (color == null) color = lineNoFocus;
        g.setColor(color);

        if (normal) {
            g.drawRect(x, y, size, size);
            // visible edges of a second square behind, shifted up and to the right
            g.drawLine(left2, y, left2, top2);
            g.drawLine(left2, top2, right2, top2);
            g.drawLine(right2, top2, right2, bot2);
            g.drawLine(right2, bot2, right, bot2);
        } else {
            // The non-normal glyph ignores rect and recenters on the whole component.
            x = (cWd / 2) - 5;
            y = (cHt / 2) - 5;
            g.drawRect(x, y, 10, 10);
        }
    }
}
