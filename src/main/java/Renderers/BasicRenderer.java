package Renderers;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Implements a Look and Feel renderer
 * This is a lightweight renderer i.e. no images are used.
 *
 * The background is filled with the active color of the current state.
 */
public class BasicRenderer extends Renderer {

	public BasicRenderer(Component parent) {
		super(parent);
	}

	public BasicRenderer(Component parent, boolean rounded, boolean paintIcon) {
		super(parent, rounded, paintIcon);
	}

	public BasicRenderer(Component parent, boolean rounded, boolean paintIcon, boolean paintCaption) {
		super(parent, rounded, paintIcon, paintCaption);
	}

	public BasicRenderer(Component parent, boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder) {
		super(parent, rounded, paintIcon, paintCaption, paintBorder);
	}

	public BasicRenderer() {
	}

	public BasicRenderer(boolean rounded, boolean paintIcon) {
		super(rounded, paintIcon);
	}

	public BasicRenderer(boolean rounded, boolean paintIcon, boolean paintCaption) {
		super(rounded, paintIcon, paintCaption);
	}

	public BasicRenderer(boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder) {
		super(rounded, paintIcon, paintCaption, paintBorder);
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
		Graphics2D g2d = (Graphics2D) g.create();
		Shape oldClip = g2d.getClip();
		// A given clip is reduced to its bounding rectangle; without one the renderer's own shape
		// for the component is used.
		Shape shape = (clip != null) ? clip.getBounds() : getShape(c);

		g2d.clip(shape);

		// Switches the color list to the given state before reading color 1, so the state's fill
		// color is used and the active state stays changed after this call.
		colors.setActiveColors(state);
		g2d.setColor(colors.getActiveColor(1));

		g2d.fill(shape);

		g2d.setClip(oldClip);
		g2d.dispose();
	}
}
