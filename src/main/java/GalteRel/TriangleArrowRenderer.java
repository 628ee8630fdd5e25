/*
 * Paints a filled, outlined triangle arrow centered in rect, or in the component when rect is
 * null. It builds an upward triangle around the origin, rotates it for the requested direction and
 * moves it to the box center on a copy of the Graphics. The fill uses active color 0 and the
 * outline uses active color 2, drawn in that order so the outline sits on top. A pressed state
 * nudges the arrow one pixel toward the direction it points.
 */
package GalteRel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

public class TriangleArrowRenderer extends IconRenderer {

    @Override
    public void paintIcon(Graphics g, Component c, int direction, Rectangle rect, int state) {
        double x, y;
        int size;

        if (rect != null) {
            int h = rect.height;
            int w = rect.width;
            // Takes a third of the smaller inset side, but never less than 2; with h 20 and w 16
            // this is min(5, 4) = 4.
            size = Math.max(Math.min((h - 4) / 3, (w - 4) / 3), 2);
            x = rect.x + (w - size) / 2;
            y = rect.y + (h - size) / 2;
        } else {
            int h = c.getHeight();
            int w = c.getWidth();
            size = Math.max(Math.min((h - 4) / 3, (w - 4) / 3), 2);
            x = (w - size) / 2;
            y = (h - size) / 2;
        }

        // Draw triangle pointing up (north)
        Path2D.Double path = new Path2D.Double();
        // Base width is 2*size, and size / 2 is integer division; for size 4 the base sits at y 2
        // and the apex at y -2.
        path.moveTo(-size, size / 2);
        path.lineTo(size, size / 2);
        path.lineTo(0, -size / 2);
        path.closePath();

        // Rotate to use the proper direction.
        AffineTransform at = new AffineTransform();
        // Direction 1 gives no rotation, and each further step turns the arrow 45 degrees
        // clockwise in screen coordinates.
        at.rotate((Math.PI * (direction - 1) / 4));
        path.transform(at);

        // A copy keeps the translations and color changes away from the caller's Graphics.
        Graphics2D g2d = (Graphics2D) g.create();
        double tx = x + size / 2;
        double ty = y + size / 2;
        g2d.translate(tx, ty);

        Color orignalColor = g.getColor();
	int otx = 0;
        int oty = 0;

	colors.setActiveColors(c);
	if (state == STATE_PRESSED) {
            switch (direction) {
                case NORTH:
                    oty = -1;
                    break;
                case SOUTH:
                    oty = 1;
                    break;
                case EAST:
                    otx = 1;
                    break;
                case WEST:
                    otx = -1;
                    break;
            }
            g2d.translate(otx, oty);
	}

        g2d.setColor(colors.getActiveColor(0));
        g2d.fill(path);

	g2d.setColor(colors.getActiveColor(2));
        g2d.draw(path);

	if (state == STATE_PRESSED)
            g2d.translate(-otx, -oty);
	g2d.translate(-tx, -ty);
        g2d.setColor(orignalColor);
	// Releases the copy; the caller's Graphics keeps its own state.
	g2d.dispose();
    }
}
