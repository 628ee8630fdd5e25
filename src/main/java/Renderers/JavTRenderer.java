package Renderers;

import java.awt.Color;
import java.awt.Graphics2D;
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

	@Override
	protected void paintBar(Graphics2D g2d, Shape shape, int len, int thick, Color base, int state) {
		// Clipping keeps the fills below inside the shape, so rounded corners stay unpainted.
		g2d.clip(shape);
		g2d.setColor(base);
		g2d.fillRect(0, 0, len, thick);
		// Fills rows 0 to SHADOW, four rows, from 15% darker down to base.
		paintGradient(g2d, shiftColor(base, -.15f), base, 0, 0, len - 1, SHADOW, false);
	}
}
