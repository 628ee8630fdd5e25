package Renderers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * Implements a Gel renderer.
 *
 * The background is painted with a narrow white highlight slot followed by a
 * gradient in the color of the current state.
 */
public class GelRenderer extends GradientRenderer {

public GelRenderer(Component parent) {
	super(parent);
	// Every constructor sets a corner arc of 3, matching the 3 used for the rounded border.
	setRoundedArc(3);
}

public GelRenderer(Component parent, boolean rounded) {
	super(parent, rounded);
	setRoundedArc(3);
}

public GelRenderer(Component parent, boolean rounded, boolean paintIcon) {
	super(parent, rounded, paintIcon);
	setRoundedArc(3);
}

public GelRenderer(Component parent, boolean rounded, boolean paintIcon, boolean paintCaption) {
	super(parent, rounded, paintIcon, paintCaption);
	setRoundedArc(3);
}

public GelRenderer(Component parent, boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder) {
	super(parent, rounded, paintIcon, paintCaption, paintBorder);
	setRoundedArc(3);
}

public GelRenderer() {
	setRoundedArc(3);
}

public GelRenderer(int orientation) {
	setRoundedArc(3);
	setOrientation(orientation);
}

public GelRenderer(boolean rounded) {
	super(rounded);
	setRoundedArc(3);
}

public GelRenderer(boolean rounded, boolean paintIcon) {
	super(rounded, paintIcon);
	setRoundedArc(3);
}

public GelRenderer(boolean rounded, boolean paintIcon, boolean paintCaption) {
	super(rounded, paintIcon, paintCaption);
	setRoundedArc(3);
}

public GelRenderer(boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder) {
	super(rounded, paintIcon, paintCaption, paintBorder);
	setRoundedArc(3);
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
		int top, left, right;
		int ht, wd;
		Rectangle r;

		/*
	 	Slot width and color shift amounts
 		*/
		final int SLOT_WIDTH  = 5;
		final float MIN_SLOT_COLOR = 0.09f;
		final float MAX_SLOT_COLOR = 0.1f;
		final float MIN_ICON_SLOT_COLOR = 0.05f;
		final float MAX_ICON_SLOT_COLOR = -0.02f;
		final Color ICON_BASE_COLOR = Color.LIGHT_GRAY;
		boolean horizontal = true;
		Graphics2D g2d = (Graphics2D)g.create();

		if (clip != null) {
			r = clip.getBounds();
			top = r.y;
			left = r.x;
			ht = r.height;
			wd = r.width;
		} else {
			top = 0;
			left = 0;
			ht = c.getHeight();
			wd = c.getWidth();
		}

		// right stops 2 pixels short of the right edge, leaving room for the 2-pixel border drawn
		// at the end.
		right = left + wd - 2;

		if (rounded) {
			g2d.clip(new RoundRectangle2D.Double(left, top, wd, ht, ellipse, ellipse));
		} else {
			g2d.clip(new Rectangle(left, top, wd, ht));
		}

		Color Color1, color2, color3;

		switch(state) {
		case 1:
		case 3:
		case 6:
			Color1 = getDownColor(c);
			color2 = shiftColor(Color1, -MIN_SLOT_COLOR);
			color3 = shiftColor(Color1, MAX_SLOT_COLOR);
			break;
		case 2:
		// States 2 and 4 ignore the component colors and use shades of light gray.
		case 4:
			Color1 = shiftColor(ICON_BASE_COLOR, MIN_ICON_SLOT_COLOR);
			color2 = shiftColor(ICON_BASE_COLOR, MAX_ICON_SLOT_COLOR);
			color3 = ICON_BASE_COLOR;
			break;
		case 5:
			Color1 = getOverColor(c);
			color2 = shiftColor(Color1, -0.03f);
			color3 = shiftColor(Color1, MAX_SLOT_COLOR);
			break;
		default:
			Color1 = getNormalColor(c);
			color2 = shiftColor(Color1, -0.02f);
			color3 = shiftColor(Color1, 0.2f);
			break;
		}

		// white highlight slot first, then the gradient in the state color
		if (orientation==5) {
 			// When orientation is 5 the slot is a band SLOT_WIDTH pixels tall across the top and
 			// the gradient fills the rest; otherwise the slot is a column on the left edge.
 			paintGradient(g2d, Color.WHITE, Color1, left, top, right, top + SLOT_WIDTH, !horizontal);
 			// The second region starts one pixel past the slot, measured from left and top,
 			// so with an offset clip it is positioned from the clip origin.
 			paintGradient(g2d, color2, color3, left, top + SLOT_WIDTH + 1, right, top + ht, !horizontal);
		} else {
 			paintGradient(g2d, Color.WHITE, Color1, left, top, left + SLOT_WIDTH, top + ht, horizontal);
 			paintGradient(g2d, color2, color3, left + SLOT_WIDTH + 1, top, right, top + ht, horizontal);
		}

		// The border is a darker shade of the state color, and darker still when the component has
		// focus.
		g2d.setColor(c.hasFocus() ? shiftColor(Color1, -MAX_SLOT_COLOR).darker() : shiftColor(Color1, -MAX_SLOT_COLOR));

		g2d.setStroke(new BasicStroke(2));

		if (rounded) {
			g2d.drawRoundRect(left, top, wd - 1, ht - 1, 3, 3);
		} else {
			g2d.drawRect(left, top, wd - 1, ht - 1);
		}

		// The stroke is set back to 1 pixel width after the border is drawn.
		g2d.setStroke(new BasicStroke(1));

		g2d.dispose();

	}

}
