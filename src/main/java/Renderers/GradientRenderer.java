package Renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Base for renderers that paint gradients.
 *
 * The color list holds five types: 0 text, 1 background or gradient start, 2 border, 3 free and
 * 4 gradient end.
 */
public abstract class GradientRenderer extends Renderer {

	/**
	 * Index of the gradient end color, the highest type used here; minColorTypes is derived from
	 * it.
	 */
	private final static int TYPE_ENDCOLOR = 4;

	/**
	 * Set on the first paint, see paint.
	 */
	private boolean colorsInitialized = false;

	{
		// Runs after Renderer's constructor and before each constructor body here, so every
		// constructor makes room for types 0 to TYPE_ENDCOLOR, five in all.
		minColorTypes = TYPE_ENDCOLOR + 1;
		colors.setMinimumTypes(minColorTypes);
	}

	public GradientRenderer(Component parent) {
		super(parent);
	}

	public GradientRenderer(Component parent, boolean rounded) {
		super(parent, rounded);
	}

	public GradientRenderer(Component parent, boolean rounded, boolean paintIcon) {
		super(parent, rounded, paintIcon);
	}

	public GradientRenderer(Component parent, boolean rounded, boolean paintIcon, boolean paintCaption) {
		super(parent, rounded, paintIcon, paintCaption);
	}

	public GradientRenderer(Component parent, boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder) {
		super(parent, rounded, paintIcon, paintCaption, paintBorder);
	}

	public GradientRenderer() {
	}

	public GradientRenderer(boolean rounded) {
		super(rounded);
	}

	public GradientRenderer(boolean rounded, boolean paintIcon) {
		super(rounded, paintIcon);
	}

	public GradientRenderer(boolean rounded, boolean paintIcon, boolean paintCaption) {
		super(rounded, paintIcon, paintCaption);
	}

	public GradientRenderer(boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder) {
		super(rounded, paintIcon, paintCaption, paintBorder);
	}

	/**
	 * Initializes the ColorList with black text, gray text when disabled, a light gray background
	 * and a gray border. Subclasses add their own colors after calling this.
	 */
	protected void initColors() {
		colors.setColors(0, Color.black);
		colors.setColor(0, STATE_DISABLED, Color.gray);
		colors.setColors(1, Color.lightGray);
		colors.setColors(2, Color.gray);
	}

	/**
	 * The constructors do not call initColors, because a subclass's initColors reads fields that
	 * are only set once its own constructor runs. It runs here instead, on the first paint, and
	 * only when no start or end color has been set for the normal state since construction.
	 */
	@Override
	public void paint(Graphics g, Component c, Shape clip, int state) {
		if (!colorsInitialized) {
			// Set before the check, so the check and initColors run at most once; colors cleared
			// later are not filled again.
			colorsInitialized = true;
			if (colors.getColor(1, STATE_DEFAULT) == null && colors.getColor(TYPE_ENDCOLOR, STATE_DEFAULT) == null) {
				initColors();
			}
		}
		super.paint(g, c, clip, state);
	}

	/**
	 * Paints the background as one bar through paintBar, with graphics whose x axis runs along
	 * the bar, and disposes of those graphics afterwards.
	 *
	 * @param g Parent graphic context.
	 * @param c Component to be painted.
	 * @param clip Optional sub-region to use for positioning the item or null.
	 * @param state Index into ColorList to specific active color list.
	 */
	@Override
	public void paintBackground(Graphics g, Component c, Shape clip, int state) {
		Rectangle bounds = (clip != null) ? clip.getBounds() : new Rectangle(0, 0, c.getWidth(), c.getHeight());
		// From here on x runs along the bar and y across it, see createOrientedGraphics.
		Graphics2D g2d = createOrientedGraphics(g, bounds);
		int len = (orientation == VERTICAL) ? bounds.height : bounds.width;
		int thick = (orientation == VERTICAL) ? bounds.width : bounds.height;
		// The shape is laid out as a horizontal bar; for a vertical area 20 wide and 200 high, len
		// is 200 and thick 20.
		paintBar(g2d, getShape(0, 0, len, thick), len, thick, getStateColor(c, state), state);
		// g2d is a copy made by createOrientedGraphics, so disposing it leaves the caller's g and
		// its transform as they were.
		g2d.dispose();
	}

	/**
	 * Paints a bar len long and thick across in g2d's axes, where shape is its outline and base
	 * the state's color. Renderers that override paintBackground leave it empty.
	 */
	protected void paintBar(Graphics2D g2d, Shape shape, int len, int thick, Color base, int state) {
	}

	/**
	 * Background color of a state. An unset state falls back to the normal state, and an unset
	 * normal state to the component's background.
	 */
	protected Color getStateColor(Component c, int state) {
		Color color = colors.getColor(1, state);
		if (color == null) {
			color = colors.getColor(1, STATE_DEFAULT);
		}
		return (color != null) ? color : c.getBackground();
	}

	/**
	 * Returns a copy of g whose x axis runs along the bar and whose y axis runs across it, with its
	 * origin at the corner of bounds. A vertical orientation swaps the axes, so a painter that
	 * lays out a horizontal bar also paints the vertical one.
	 */
	protected Graphics2D createOrientedGraphics(Graphics g, Rectangle bounds) {
		Graphics2D g2d = (Graphics2D) g.create();
		if (orientation == VERTICAL) {
			// Maps bar point (x, y) to (bounds.x + y, bounds.y + x), e.g. (10, 2) to (bounds.x +
			// 2, bounds.y + 10). It mirrors across the diagonal rather than rotating, so the bar's
			// top edge lands on the left edge.
			g2d.transform(new AffineTransform(0, 1, 1, 0, bounds.x, bounds.y));
		} else {
			g2d.translate(bounds.x, bounds.y);
		}
		return g2d;
	}

	/**
	 * Adds shift * 255 to each channel and clamps to 0..255; .1 lightens, -.1 darkens.
	 */
	protected static Color shiftColor(Color color, float shift) {
		// Truncated toward zero: .1 gives 25, -.15 gives -38. The result is opaque whatever the
		// input's alpha.
		int delta = (int) (shift * 255);
		return new Color(Math.max(0, Math.min(255, color.getRed() + delta)),
				Math.max(0, Math.min(255, color.getGreen() + delta)),
				Math.max(0, Math.min(255, color.getBlue() + delta)));
	}

	/**
	 * Fills the rectangle from corner x1,y1 to corner x2,y2, both included. The gradient runs
	 * along the top edge when horizontal and down the left edge otherwise.
	 */
	protected static void paintGradient(Graphics2D g2d, Color from, Color to, int x1, int y1, int x2, int y2, boolean horizontal) {
		if (horizontal) {
			// This GradientPaint is acyclic, so pixels past the end point keep the end color.
			g2d.setPaint(new GradientPaint(x1, y1, from, x2, y1, to));
		} else {
			g2d.setPaint(new GradientPaint(x1, y1, from, x1, y2, to));
		}
		// Plus one because both corners are included: x1 0 and x2 9 fill ten pixels.
		g2d.fillRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
	}

	/**
	 * Fills the shape with a gradient that starts at the shape's corner and spans w pixels when
	 * horizontal, or h pixels otherwise.
	 */
	protected static void paintGradient(Graphics2D g2d, Color from, Color to, Shape clip, int w, int h, boolean horizontal) {
		Rectangle r = clip.getBounds();
		if (horizontal) {
			// The gradient spans w from the shape's left edge, not the shape's own width; past
			// that the end color continues.
			g2d.setPaint(new GradientPaint(r.x, r.y, from, r.x + w, r.y, to));
		} else {
			g2d.setPaint(new GradientPaint(r.x, r.y, from, r.x, r.y + h, to));
		}
		g2d.fill(clip);
	}
}
