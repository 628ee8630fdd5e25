package Renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Implements a JavT renderer, the flat style used for tracks.
 *
 * The background is filled with the state color, with a short shadow along the top edge so the
 * area looks sunken. A vertical orientation puts the shadow along the left edge.
 */
public class JavTRenderer extends GradientRenderer {

	/**
	 * Depth of the shadow, in pixels.
	 */
	final static int SHADOW = 3;

	public JavTRenderer() {
	}

	/**
	 * Paints the background in the given method.  Uses the own draw method of the
	 * renderer and paints the complete background with the active color or pattern.
	 *
	 * @param g Parent graphic context.
	 * @param c Component to be painted.
	 * @param clip Optional sub-region to use for positioning the item or null.
	 * @param state Index into ColorList to specific active color list.
	 */
	public void paintBackground(Graphics g, Component c, Shape clip, int state) {
		Rectangle bounds = (clip != null) ? clip.getBounds() : new Rectangle(0, 0, c.getWidth(), c.getHeight());
		// From here on x runs along the bar and y across it, see createOrientedGraphics.
		Graphics2D g2d = createOrientedGraphics(g, bounds);
		int len = (orientation == VERTICAL) ? bounds.height : bounds.width;
		int thick = (orientation == VERTICAL) ? bounds.width : bounds.height;
		g2d.clip(getShape(0, 0, len, thick));

		Color base = getStateColor(c, state);
		g2d.setColor(base);
		g2d.fillRect(0, 0, len, thick);
		paintGradient(g2d, shiftColor(base, -.15f), base, 0, 0, len - 1, SHADOW, false);

		g2d.dispose();
	}
}
