package Renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * Implements a Galaxy renderer.
 *
 * The background is painted with a light gray to white gradient depending on the state.
 */
public class GalaxyRenderer extends GradientRenderer {
public GalaxyRenderer(Component parent) {
	super(parent);
}

public GalaxyRenderer(Component parent, boolean rounded) {
	super(parent, rounded);
}

public GalaxyRenderer(Component parent, boolean rounded, boolean paintIcon) {
	super(parent, rounded, paintIcon);
}

public GalaxyRenderer(Component parent, boolean rounded, boolean paintIcon, boolean paintCaption) {
	super(parent, rounded, paintIcon, paintCaption);
}

public GalaxyRenderer(Component parent, boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder) {
	super(parent, rounded, paintIcon, paintCaption, paintBorder);
}

public GalaxyRenderer() {
}

public GalaxyRenderer(boolean rounded) {
	super(rounded);
}

public GalaxyRenderer(boolean rounded, boolean paintIcon) {
	super(rounded, paintIcon);
}

public GalaxyRenderer(boolean rounded, boolean paintIcon, boolean paintCaption) {
	super(rounded, paintIcon, paintCaption);
}

public GalaxyRenderer(boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder) {
	super(rounded, paintIcon, paintCaption, paintBorder);
}

/**
 * borderColor, borderColorFocused, borderWidth and ellipseWd are not read by paintBackground.
 */
final static Color borderColor = new Color(192, 192, 192);
final static Color backColor1 = new Color(240, 240, 240);
final static Color borderColorFocused = borderColor.darker();

int borderWidth  = 1;

	int ellipseWd = 8;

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
	Shape clipShape;
	int ht, wd;

	if (clip != null) {
		Rectangle bounds = clip.getBounds();
		clipShape = bounds;
		ht = bounds.height;
		wd = bounds.width;
	} else {
		// Without a clip, the width and height come from the component.
		clipShape = getShape(c);
		ht = c.getHeight();
		wd = c.getWidth();
	}

	Graphics2D g2d =  (Graphics2D)g.create();
	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

	Shape oldClip = g2d.getClip();
	g2d.clip(clipShape);

	// States 1, 3 and 6 fade from light gray to white; states 2, 4 and 5 run the other way.
	switch(state) {
	case 1:
	case 3:
	case 6:
		paintGradient(g2d, backColor1, Color.WHITE, clipShape, wd, ht, false);
		break;
	case 2:
	case 4:
		paintGradient(g2d, Color.WHITE, backColor1, clipShape, wd, ht, false);
		break;
	case 5:
		paintGradient(g2d, Color.WHITE, backColor1, clipShape, wd, ht, false);
		break;
	// Other states fill the full component shape with white, ignoring the clip bounds but still
	// limited by the clip set above.
	default:
		g2d.setColor(Color.white);
		g2d.fill(getShape(c));
		break;
	}

	g2d.setClip(oldClip);
	g2d.dispose();
	}

}
