package Renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * OfficeXP-style rendering.
 *
 */
public class OfficeXPRenderer extends Renderer
{

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            the parent Component
	 */
	public OfficeXPRenderer(Component parent)
	{
		super(parent);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            the parent Component
	 * @param rounded
	 *            true if buttons should have rounded corners/borders; false if square corners/borders
	 * @see Renderer
	 */
	public OfficeXPRenderer(Component parent, boolean rounded)
	{
		super(parent, rounded);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            the parent Component
	 * @param rounded
	 *            true if buttons should have rounded corners/borders; false if square corners/borders
	 * @param paintIcon
	 *            true if button icons should be shown; false if icons should not be shown
	 * @see Renderer
	 */
	public OfficeXPRenderer(Component parent, boolean rounded, boolean paintIcon)
	{
		super(parent, rounded, paintIcon);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            the parent Component
	 * @param rounded
	 *            true if buttons should have rounded corners/borders; false if square corners/borders
	 * @param paintIcon
	 *            true if button icons should be shown; false if icons should not be shown
	 * @param paintCaption
	 *            true if button captions should be shown; false if text should not be shown
	 * @see Renderer
	 */
	public OfficeXPRenderer(Component parent, boolean rounded, boolean paintIcon, boolean paintCaption)
	{
		super(parent, rounded, paintIcon, paintCaption);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            the parent Component
	 * @param rounded
	 *            true if buttons should have rounded corners/borders; false if square corners/borders
	 * @param paintIcon
	 *            true if button icons should be shown; false if icons should not be shown
	 * @param paintCaption
	 *            true if button captions should be shown; false if text should not be shown
	 * @param paintBorder
	 *            true if button borders should be shown; false if borders should not be shown
	 * @see Renderer
	 */
	public OfficeXPRenderer(Component parent, boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder)
	{
		super(parent, rounded, paintIcon, paintCaption, paintBorder);
	}

	/**
	 * Constructor.
	 */
	public OfficeXPRenderer()
	{
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param rounded
	 *            true if buttons should have rounded corners/borders; false if square corners/borders
	 * @see Renderer
	 */
	public OfficeXPRenderer(boolean rounded)
	{
		super(rounded);
	}

	/**
	 * Constructor.
	 * 
	 * @param rounded
	 *            true if buttons should have rounded corners/borders; false if square corners/borders
	 * @param paintIcon
	 *            true if button icons should be shown; false if icons should not be shown
	 * @see Renderer
	 */
	public OfficeXPRenderer(boolean rounded, boolean paintIcon)
	{
		super(rounded, paintIcon);
	}

	/**
	 * Constructor.
	 * 
	 * @param rounded
	 *            true if buttons should have rounded corners/borders; false if square corners/borders
	 * @param paintIcon
	 *            true if button icons should be shown; false if icons should not be shown
	 * @param paintCaption
	 *            true if button captions should be shown; false if text should not be shown
	 * @see Renderer
	 */
	public OfficeXPRenderer(boolean rounded, boolean paintIcon, boolean paintCaption)
	{
		super(rounded, paintIcon, paintCaption);
	}

	/**
	 * Constructor.
	 * 
	 * @param rounded
	 *            true if buttons should have rounded corners/borders; false if square corners/borders
	 * @param paintIcon
	 *            true if button icons should be shown; false if icons should not be shown
	 * @param paintCaption
	 *            true if button captions should be shown; false if text should not be shown
	 * @param paintBorder
	 *            true if button borders should be shown; false if borders should not be shown
	 * @see Renderer
	 */
	public OfficeXPRenderer(boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder)
	{
		super(rounded, paintIcon, paintCaption, paintBorder);
	}

	/**
	 * Shared accent colour for the border in pressed, rollover and focused states.
	 */
	static final Color borderColor = new Color(0, 120, 215);

	/**
	 * Paints the button face for the given state, either inside the clip bounds or, when clip is
	 * null, over the component's own shape.
	 */
	@Override
	public void paintBackground(Graphics g, Component c, Shape clip, int state)
	{
		int x, y, w, h;
		Shape box;
		if (clip != null)
		{
			Rectangle r = clip.getBounds();
			box = r;
			x = r.x;
			y = r.y;
			w = r.width;
			h = r.height;
		}
		else
		{
			box = getShape(c);
			// With no clip, painting starts one pixel in from the top-left corner, and w leaves
			// a matching one-pixel margin on the right.
			x = y = 1;
			w = c.getWidth() - 2;
			h = c.getHeight();
		}
		// Shrinks h by two pixels. A clip rectangle at y=10 with height 20 gives h=18, and the
		// null-clip path (y=1) with height 30 gives h=28. Fill and border heights come from this
		// value and do not depend on y.
		h = h - 2;

		// Erase bg
		Graphics2D g2d = (Graphics2D)g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		Shape saveClip = g2d.getClip();
		// Restricts painting to the clip bounds or the component shape, so fills and borders
		// outside it are cut off. With a rounded shape the square fill is trimmed to the shape's
		// outline.
		g2d.clip(box);
		// Button states: 1, 3, 6 pressed/toggled; 2, 4 normal; 5 rollover
		switch (state)
		{
			case 1:
			case 3:
			case 6:
				g2d.setColor(new Color(128, 187, 235));
				g2d.fillRect(x, y, w, h);
				
				g2d.setColor(borderColor);
				// Subtracts one from width and height because drawRect covers w+1 by h+1 pixels.
				// Without it the right and bottom edges would fall outside the fill.
				g2d.drawRect(x, y, w-1, h-1);
				break;
			case 2:
			case 4:
				g2d.setColor(c.getBackground());
				g2d.fillRect(x, y, w, h);
				break;
			case 5:
				g2d.setColor(new Color(176, 213, 242));
				g2d.fillRect(x, y, w, h);
				
				g2d.setColor(borderColor);
				g2d.drawRect(x, y, w-1, h-1);
				break;
			// Any state not listed above gets the plain background, plus the accent border only
			// while the component has keyboard focus.
			default:
				g2d.setColor(c.getBackground());
				g2d.fillRect(x, y, w, h);

				if (c.hasFocus())
				{
					g2d.setColor(borderColor);
					g2d.drawRect(x, y, w-1, h-1);
				}
		}
		// Restores the clip before dispose. Nothing is drawn between the two calls.
		g2d.setClip(saveClip);
		g2d.dispose();
	}

	/**
	 * Draws nothing. Borders are painted only by paintBackground for the pressed, rollover and
	 * focused states.
	 */
	@Override
	public void paintBorder(Graphics g, Component parent, Shape border)
	{
	}

}
