package Renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Implements a Look and Feel renderer
 * This is a lightweight renderer i.e. no images are used.
 *
 * The background is painted with a gradient between a start and an end color,
 * or with a solid color, depending on the draw style.
 */
public class BasicGradientRenderer extends GradientRenderer {

	/**
	 * Draw style: horizontal gradient.
	 */
	public final static int HORIZONTAL_GRADIENT_1 = 0;
	/**
	 * Draw style: vertical gradient.
	 */
	public final static int VERTICAL_GRADIENT_1 = 1;

	public final static int HORIZONTAL_GRADIENT_2 = 2;
	public final static int VERTICAL_GRADIENT_2 = 3;
	public final static int SOLID_COLOR = 4;

	/**
	 * Multiplier for the end point of the non-cyclic gradients; at 1 the gradient spans the full
	 * computed distance.
	 */
	final int gradientDistance = 1;

	Color defStartColorNormal = Color.white;
	Color defEndColorNormal = new Color(253, 81, 81);


	/**
	 * Set the start color in the color list.
	 *
	 * @param color New start color.
	 */
	public void setStartColors(Color color) {
		// Index 1 holds the start colors and index 4 the end colors; the second index in
		// getColor/setColor selects the state (0 normal, 1 pressed, 2 disabled, 3 selected, 5
		// rollover).
		colors.setColors(1, color);
	}

	/**
	 * Set the end color in the color list.
	 *
	 * @param color New end color.
	 */
	public void setEndColors(Color color) {
		colors.setColors(4, color);
	}

	/**
	 * Get the start gradient color for a normal state.
	 *
	 * @return Start color of gradient in normal state.
	 */
	public Color getStartColorNormal() {
		return colors.getColor(1, 0);
	}

	/**
	 * Get the start gradient color for a rollover state.
	 *
	 * @return Start color of gradient in rollover state.
	 */
	public Color getStartColorRollover() {
		return colors.getColor(1, 5);
	}

	/**
	 * Get the gradient start gradient color for a pressed state.
	 *
	 * @return Start color of gradient in pressed state.
	 */
	public Color getStartColorPressed() {
		return colors.getColor(1, 1);
	}

	/**
	 * Get the gradient start gradient color for a selected state.
	 *
	 * @return start color of gradient in selected state.
	 */
	public Color getStartColorSelected() {
		return colors.getColor(1, 3);
	}

	/**
	 * Get the start gradient color for a disabled state.
	 *
	 * @return Start color of gradient in disabled state.
	 */
	public Color getStartColorDisabled() {
		return colors.getColor(1, 2);
	}

	/**
	 * Get the gradient end color for a normal state.
	 *
	 * @return end color of gradient in normal state.
	 */
	public Color getEndColorNormal() {
		return colors.getColor(4, 0);
	}

	/**
	 * Get the gradient end color for a rollover state.
	 *
	 * @return end color of gradient in rollover state.
	 */
	public Color getEndColorRollover() {
		return colors.getColor(4, 5);
	}

	/**
	 * Get the gradient end color for a pressed state.
	 *
	 * @return end color of gradient in pressed state.
	 */
	public Color getEndColorPressed() {
		return colors.getColor(4, 1);
	}

	/**
	 * Get the gradient end color for a selected state.
	 *
	 * @return end color of gradient in selected state.
	 */
	public Color getEndColorSelected() {
		return colors.getColor(4, 3);
	}

	/**
	 * Get the gradient end color for a disabled state.
	 *
	 * @return end color of gradient in disabled state.
	 */
	public Color getEndColorDisabled() {
		return colors.getColor(4, 2);
	}

	/**
	 * Set start color of gradient for normal state.
	 *
	 * @param color Start color of gradient.
	 */
	public void setStartColorNormal(Color color) {
		colors.setColor(1, 0, color);
	}

	/**
	 * Set start color of gradient for rollover state.
	 *
	 * @param color Start color of gradient.
	 */
	public void setStartColorRollover(Color color) {
		colors.setColor(1, 5, color);
	}

	/**
	 * Set start color of gradient for pressed state.
	 *
	 * @param color Start color of gradient.
	 */
	public void setStartColorPressed(Color color) {
		colors.setColor(1, 1, color);
	}

	/**
	 * Set start color of gradient for selected state.
	 *
	 * @param color Start color of gradient.
	 */
	public void setStartColorSelected(Color color) {
		colors.setColor(1, 3, color);
	}

	/**
	 * Set start color of gradient for disabled state.
	 *
	 * @param color Start color of gradient.
	 */
	public void setStartColorDisabled(Color color) {
		colors.setColor(1, 2, color);
	}

	/**
	 * Set end color of gradient for normal state.
	 *
	 * @param color end color of gradient.
	 */
	public void setEndColorNormal(Color color) {
		colors.setColor(4, 0, color);
	}

	/**
	 * Set end color of gradient for rollover state.
	 *
	 * @param color end color of gradient.
	 */
	public void setEndColorRollover(Color color) {
		colors.setColor(4, 5, color);
	}

	/**
	 * Set end color of gradient for pressed state.
	 *
	 * @param color end color of gradient.
	 */
	public void setEndColorPressed(Color color) {
		colors.setColor(4, 1, color);
	}

	/**
	 * Set end color of gradient for selected state.
	 *
	 * @param color end color of gradient.
	 */
	public void setEndColorSelected(Color color) {
		colors.setColor(4, 3, color);
	}

	/**
	 * Set end color of gradient for disabled state.
	 *
	 * @param color end color of gradient.
	 */
	public void setEndColorDisabled(Color color) {
		colors.setColor(4, 2, color);
	}

	/**
	 * Defaults to VERTICAL_GRADIENT_1.
	 */
	int drawStyle = 1;

	public BasicGradientRenderer(Component parent) {
		super(parent);
	}

	public BasicGradientRenderer(Component parent, boolean rounded) {
		super(parent, rounded);
	}

	public BasicGradientRenderer(Component parent, boolean rounded, boolean paintIcon) {
		super(parent, rounded, paintIcon);
	}

	public BasicGradientRenderer(Component parent, boolean rounded, boolean paintIcon, boolean paintCaption) {
		super(parent, rounded, paintIcon, paintCaption);
	}

	public BasicGradientRenderer(Component parent, boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder) {
		super(parent, rounded, paintIcon, paintCaption, paintBorder);
	}

	public BasicGradientRenderer() {
	}

	public BasicGradientRenderer(boolean rounded) {
		super(rounded);
	}

	public BasicGradientRenderer(boolean rounded, boolean paintIcon) {
		super(rounded, paintIcon);
	}

	public BasicGradientRenderer(boolean rounded, boolean paintIcon, boolean paintCaption) {
		super(rounded, paintIcon, paintCaption);
	}

	public BasicGradientRenderer(boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder) {
		super(rounded, paintIcon, paintCaption, paintBorder);
	}

	public void setStyle(int style) {
		// Values outside 0 to 4 are ignored and the previous style is kept.
		if(style >= HORIZONTAL_GRADIENT_1 && style <= SOLID_COLOR) {
			drawStyle = style;
		}
	}

	public int getStyle() {
		return drawStyle;
	}

	/**
	 * Initializes the ColorList of this renderer with standard colors.
	 */
	protected void initColors() {
		super.initColors();

		// Applied after the base colors so that every state starts with the white-to-red default
		// gradient.
		colors.setColors(1, defStartColorNormal);
		colors.setColors(4, defEndColorNormal);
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
		int top, left;
		int ht, wd;

		Graphics2D g2d = (Graphics2D) g.create();
		Rectangle bounds;
		if (clip != null) {
			bounds = clip.getBounds();
		} else {
			bounds = new Rectangle(0, 0, c.getWidth(), c.getHeight());
		}

		top = bounds.y;
		left = bounds.x;
		ht = bounds.height;
		wd = bounds.width;

		Color startColor, endColor;
		startColor = colors.getColor(1, state);
		endColor = colors.getColor(4, state);

		// If only one color of the state is set, both ends use it, which gives a solid fill; if
		// neither is set, nothing is painted.
		if (startColor == null) {
			startColor = endColor;
		} else if (endColor == null) {
			endColor = startColor;
		}

		if (startColor != null && endColor != null) {
			int startX = left;
			int startY = top;
			// endX and endY are left plus width and top plus height; with a clip at x=10, width
			// 100, the gradient ends at x=110.
			int endX = startX + wd;
			int endY = startY + ht;
			GradientPaint gp;

			switch (drawStyle) {
			case HORIZONTAL_GRADIENT_1:
				gp = new GradientPaint(startX, startY, startColor, endX * gradientDistance, startY, endColor, false);
				g2d.setPaint(gp);
				break;
			case VERTICAL_GRADIENT_1:
				gp = new GradientPaint(startX, startY, startColor, startX, endY * gradientDistance, endColor, false);
				g2d.setPaint(gp);
				break;
			case HORIZONTAL_GRADIENT_2:
				// The cyclic variants reach the end color halfway across and then repeat the
				// gradient in reverse, so the far edge has the start color again.
				gp = new GradientPaint(startX, startY, startColor, (startX + endX) / 2, startY, endColor, true);
				g2d.setPaint(gp);
				break;
			case VERTICAL_GRADIENT_2:
				gp = new GradientPaint(startX, startY, startColor, startX, (startY + endY) / 2, endColor, true);
				g2d.setPaint(gp);
				break;
			// SOLID_COLOR, and any other style, fills with the start color.
			default:
				g2d.setColor(startColor);
				break;
			}

			Shape oldClip = g2d.getClip();

			// Clipping to bounds keeps the fill inside the clip rectangle; the previous clip is
			// restored before the graphics copy is disposed.
			g2d.clip(bounds);
			g2d.fill(bounds);

			g2d.setClip(oldClip);
		}

		g2d.dispose();

	}
}
