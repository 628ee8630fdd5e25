package Renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Implements a Metal renderer.
 *
 * The background is a metallic sheen across the bar: light at the top edge, a sharp step to the
 * state color in the middle, and lighter again towards the bottom edge. A vertical orientation
 * turns the sheen so that it runs from the left edge to the right one.
 */
public class MetalRenderer extends GradientRenderer {

	/**
	 * Positions of the gradient stops across the bar; the step lies between the middle two.
	 */
	final static float[] STOPS = {0f, .49f, .5f, 1f};

	public MetalRenderer() {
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
		Shape shape = getShape(0, 0, len, thick);

		Color base = getStateColor(c, state);
		// Pressed and selected states are darker, rollover is lighter.
		switch (state) {
		case STATE_PRESSED:
		case STATE_SELECTED:
		case STATE_ROLLOVER_SELECTED:
			base = shiftColor(base, -.1f);
			break;
		case STATE_ROLLOVER:
			base = shiftColor(base, .05f);
			break;
		}

		Color[] sheen = {shiftColor(base, .25f), shiftColor(base, .1f), base, shiftColor(base, .15f)};
		g2d.setPaint(new LinearGradientPaint(0, 0, 0, thick, STOPS, sheen));
		g2d.fill(shape);

		g2d.dispose();
	}
}
