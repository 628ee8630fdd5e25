package Renderers;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Implements a Glossy renderer, after the glossy button style.
 *
 * A white glare covers the top of the bar, the body shades from the state color to a lighter
 * tone, and a bevel fades to white at the bottom edge. A vertical orientation puts the glare on
 * the left and the bevel on the right.
 */
public class GlossyRenderer extends GradientRenderer {

	/**
	 * Height of the bevel at the bottom edge; the glare is at most GLARE_MAX high.
	 */
	final static int BEVEL = 7;
	final static int GLARE_MAX = 20;
	final static int GLARE_ARC = 15;

	public GlossyRenderer() {
	}

	@Override
	protected void paintBar(Graphics2D g2d, Shape shape, int len, int thick, Color base, int state) {
		// The clip narrows g2d to shape for every fill below, so a rounded shape is not painted as
		// a rectangle.
		g2d.clip(shape);
		Color body, glareFrom, glareTo;

		// Pressed and selected states are darker and their glare fades into the base color;
		// disabled states ignore the color list and use gray.
		switch (state) {
		case STATE_PRESSED:
		case STATE_SELECTED:
		case STATE_ROLLOVER_SELECTED:
			// base is darkened first, so body and glareTo are derived from the darker colour.
			base = shiftColor(base, -.15f);
			body = shiftColor(base, .05f);
			glareFrom = new Color(250, 250, 250);
			glareTo = base;
			break;
		case STATE_DISABLED:
		case STATE_DISABLED_SELECTED:
			base = new Color(192, 192, 192);
			body = shiftColor(base, .2f);
			glareFrom = Color.WHITE;
			glareTo = base;
			break;
		case STATE_ROLLOVER:
			body = shiftColor(base, -.01f);
			glareFrom = Color.WHITE;
			glareTo = base;
			break;
		default:
			body = shiftColor(base, .1f);
			glareFrom = Color.WHITE;
			glareTo = shiftColor(base, .05f);
			break;
		}

		// For thick 28 the glare height is (int) 16.0 = 16. For thick 40 it is 22, which is capped
		// to 20.
		int glareHt = Math.min((int) (thick / 1.75), GLARE_MAX);
		// For thick 28 the bevel covers rows 21 to 27.
		int bevelTop = thick - BEVEL;

		g2d.setColor(base);
		// The solid fill stays visible wherever the gradients and the rounded, inset glare do not
		// reach.
		g2d.fillRect(0, 0, len, thick);
		paintGradient(g2d, base, body, 0, glareHt, len - 1, bevelTop, false);
		paintGradient(g2d, body, Color.WHITE, 0, bevelTop, len - 1, thick - 1, false);

		// The glare is painted last, inset 5 pixels from the start and 3 from the end of the bar.
		g2d.setPaint(new GradientPaint(0, 0, glareFrom, 0, glareHt, glareTo));
		// The width len - 8 takes the 5 pixels of the start inset and the 3 of the end inset. For
		// len 100 the glare spans x 5 to 96.
		g2d.fillRoundRect(5, 0, len - 8, glareHt, GLARE_ARC, GLARE_ARC);
	}
}
