package Renderers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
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

	@Override
	protected void paintBar(Graphics2D g2d, Shape shape, int len, int thick, Color base, int state) {
		// Pressed and selected states are darker, rollover is lighter.
		switch (state) {
		case STATE_PRESSED:
		case STATE_SELECTED:
		case STATE_ROLLOVER_SELECTED:
			// The state shifts base before the sheen is built, so every stop moves with it.
			base = shiftColor(base, -.1f);
			break;
		case STATE_ROLLOVER:
			base = shiftColor(base, .05f);
			break;
		}

		// One color per stop of STOPS, in the same order: +.25 at the top, +.1 just before the
		// step, base after it, +.15 at the bottom.
		Color[] sheen = {shiftColor(base, .25f), shiftColor(base, .1f), base, shiftColor(base, .15f)};
		// Runs from y 0 to thick, across the bar.
		g2d.setPaint(new LinearGradientPaint(0, 0, 0, thick, STOPS, sheen));
		g2d.fill(shape);
	}
}
