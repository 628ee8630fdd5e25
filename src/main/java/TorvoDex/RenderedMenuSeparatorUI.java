package TorvoDex;

import BaseClasses.RendererColors;

import Tools.UITools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

/**
 * <p>
 * A ToolTip Separator Renderer 
 * </p>

 * <p>
 * It can be mixed with <code>RenderedMenuUI</code> or used by itself, A JMenuItem with ToolTip Text and 
 * RenderedMenuSeparatorUI can be used to display headings similar to Frequently Used items in the menu.
 * </p>
 */
public class RenderedMenuSeparatorUI extends BasicSeparatorUI
{
	/** Fill Color Type for RendererColors */
	public static final int TYPE_FILLCOLOR = 3;
	private static int typesCount = 4;
	private static int statesCount = 7;
	protected RendererColors colors = new RendererColors(typesCount, statesCount);
	private static RendererColors defaultColors = new RendererColors(typesCount, statesCount);

	/**
	 * Returns the Static Default User Interface Colors for all RenderedUIs
	 */
	public static RendererColors getDefaultColor() {return defaultColors;}
	/**
	 * Sets the Static Default User Interface Colors for all RenderedUIs
	 */
	public static void setDefaultColor(RendererColors colors) {defaultColors = colors;}
	/**
	 * Sets the Default Color for <code>type</code> and <code>state</code> for all RenderedUIs
	 */
	public static void setDefaultColor(int type, int state, Color color) {defaultColors.setColor(type, state, color);}
	/**
	 * Sets the Default Colors of all <code>states</code> for this <code>type</code> for all RenderedUIs
	 */
	public static void setDefaultColors(int type, Color color) {defaultColors.setColors(type, color);}
	
	/**
	 * Gets this RenderedUI's RendererColors
	 */
	public RendererColors getColor() {return colors;}
	/**
	 * Sets this RenderedUI's RendererColors, see #getColor
	 */
	public void setColor(RendererColors colors) {this.colors = colors;}
	/** 
	 * Sets this RenderedUI's RendererColors's Default Color for <code>type</code> and <code>state</code>,
	 * see #getColor
	 */
	public void setColor(int type, int state, Color color) {colors.setColor(type, state, color);}
	/**
	 * Sets this RenderedUI's RendererColors's Default Color for all <code>states</code> for this <code>type</code>,
	 * see #getColor
	 */
	public void setColors(int type, Color color) {colors.setColors(type, color);}

	protected boolean showText = true;
	
	/**
	 * Sets the Static Default Text Color for all RenderedUIs
	 */
	public static void setDefaultTextColor(Color color) {defaultColors.setColors(0, color);}
	/**
	 * Sets the Static Default Background Color for all RenderedUIs
	 */
	public static void setDefaultBackColor(Color color) {defaultColors.setColors(1, color);}
	/**
	 * Sets the Static Default Fill Color for all RenderedUIs
	 */
	public static void setDefaultFillColor(Color color) {defaultColors.setColors(3, color);}
	/**
	 * Sets the Static Default Border Color for all RenderedUIs
	 */
	public static void setDefaultBorderColor(Color color) {defaultColors.setColors(2, color);}
	
	/**
	 * Create a RendererSeparatorUI object for the specified component.
	 *
	 * @param c the component where this ui  delegate is being created
	 * @return an <code>RenderedMenuSeparatorUI</code> object
	 */
	public static ComponentUI createUI( JComponent c ) {
		return new RenderedMenuSeparatorUI();
	}

	private int direction = SwingConstants.TOP;
	
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		Object val = UIManager.get("MenuSeparator.opaque");
		if (val instanceof Boolean) {
			c.setOpaque(((Boolean)val).booleanValue());
		}
	}

	/**
	 * Creates a separator with its caption centered.
	 */
	public RenderedMenuSeparatorUI() {
		this(SwingConstants.CENTER);
	}

	/**
	 * 
	 * @param direction SwingConstants.CENTER, SwingConstants.TOP, SwingConstants.BOTTOM
	 */
	public RenderedMenuSeparatorUI(int direction, boolean showText) {
		this(direction);
		this.showText = showText;
	}
	
	/**
	 * @param direction SwingConstants.CENTER, SwingConstants.TOP, SwingConstants.BOTTOM;
	 * BOTTOM also hides the caption text
	 */
	public RenderedMenuSeparatorUI(int direction) {
		// Colours from UIManager keys are copied into this instance's colours only when present,
		// so missing keys leave the shared defaults in charge.
		Color c = UIManager.getColor("RenderedUI.MenuSeparator.background");
		if (c != null)
			this.colors.setColors(1, c);
		c = UIManager.getColor("RenderedUI.MenuSeparator.bordercolor");
		if (c != null)
			this.colors.setColors(2, c);
		c = UIManager.getColor("RenderedUI.MenuSeparator.fillcolor");
		if (c != null)
			this.colors.setColors(3, c);
		c = UIManager.getColor("RenderedUI.MenuSeparator.foreground");
		if (c != null)
			this.colors.setColors(0, c);
		
		switch (direction) {
		case SwingConstants.CENTER :
		case SwingConstants.TOP :
			this.direction = direction;
			break;
		case SwingConstants.BOTTOM :
			// BOTTOM always hides the caption, even when the two-argument constructor is used,
			// because that constructor sets showText only after this runs. A later call to this
			// switch therefore cannot re-enable the text for BOTTOM.
			this.showText = false;
			this.direction = direction;
			break;
		// Unknown directions keep the field's TOP initial value rather than the CENTER default
		// used by the no-argument constructor.
		default :
			break;
		}
			
		
	}

	/**
	 * Static, so setVerticalPad on any instance changes the padding for every separator and for
	 * the static shape builders.
	 */
	private static int pad = 4;
	private static int smallBarHt = 2;
	
	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		int cWd = c.getWidth();
		int cHt = c.getHeight();
		
		String caption = c.getToolTipText();
		boolean haveCaption = caption != null && caption.length() > 0;	
		int state = UITools.getState(c);
		// A per-instance colour overrides the shared default for the same type and state. When
		// both are null, an opaque component falls back to its own background, and a non-opaque
		// one paints no background at all.
		Color backColor = colors.getColor(1, state)!= null ? colors.getColor(1, state) : defaultColors.getColor(1, state);
		if (backColor == null && c.isOpaque())
			backColor = c.getBackground();
		
		Color fillColor = colors.getColor(TYPE_FILLCOLOR, state)!= null ? colors.getColor(TYPE_FILLCOLOR, state) : defaultColors.getColor(TYPE_FILLCOLOR, state);
		Color borderColor = colors.getColor(2, state)!= null ? colors.getColor(2, state) : defaultColors.getColor(2, state);
		Color textColor = colors.getColor(0, state)!= null ? colors.getColor(0, state) : defaultColors.getColor(0, state);
		
		if(haveCaption) {
			g2d.setFont( c.getFont() );
			FontMetrics fm = g2d.getFontMetrics();
			int wd = fm.stringWidth( caption );
			// Ascent minus descent approximates the glyph body height, so adding half of it to the
			// centre line puts the baseline roughly where the text looks vertically centred. With
			// a 12 px tall component, ascent 10 and descent 3, captionY is (12 + 7) / 2 = 9.
			int ht = fm.getMaxAscent() - fm.getMaxDescent();

			int captionX = (c.getWidth() - wd) / 2;
			int captionY = (c.getHeight() + ht) / 2;
			
			Shape backgroundShape = null;
			switch(direction) {
				case SwingConstants.TOP :
					backgroundShape = getShapeTop(g2d, c, caption);
					break;
				case SwingConstants.BOTTOM :
					backgroundShape = getShapeBottom(g2d, c, caption);
					break;
				default :
					backgroundShape = getShapeCenter(g2d, c, caption);
					break;			
			}	
			
			if (backColor != null) {
				g2d.setColor(backColor);
				g2d.fillRect(0,0, cWd, cHt);
			
			}
			
			if (fillColor != null) {
				g2d.setColor(fillColor);
				g2d.fill(backgroundShape);
			}
			if (borderColor != null) {
				g2d.setColor(borderColor);
				g2d.draw(backgroundShape);
			}

			if (showText && textColor != null) {
				g2d.setColor(textColor);
				g2d.drawString(caption, captionX, captionY);
			}
			
			// Clears any clip on the passed Graphics, so code painting afterwards with the same
			// Graphics is not limited by an earlier clip.
			g2d.setClip(null);
				
		} else {					
			if (backColor != null) {
				g2d.setColor(backColor);
				g2d.fillRect(0,0, cWd, cHt);	
			}
			if (borderColor != null) {
				g2d.setColor(borderColor);
				// Starts at -1 and is one pixel wider than the component, so the left and right
				// edges fall outside the visible area and only the top and bottom lines show.
				g2d.drawRect(-1,0, cWd+1, cHt-1);	

			}
		}
	}
	
	public void setVerticalPad( int newPad ){
		// Negative values are ignored, which keeps the caption slope and the preferred height from
		// shrinking below the font height.
		if(newPad >= 0) {
			pad = newPad;
		}
	}
	
	public int getVerticalPad(){ return pad; }
	
	@Override
	public Dimension getPreferredSize(JComponent c) {
		String text = ((JSeparator) c).getToolTipText();
		boolean vertical = ((JSeparator) c).getOrientation() == SwingConstants.VERTICAL;
		boolean haveText = text != null && text.length() > 0;	
		
        // Vertical separator
        if(vertical) {  
            // A vertical separator reserves 2 pixels of width. Its height comes from the layout.
            return new Dimension(2, 0);
        }

        // No text
		if(!haveText) {
			// Without a caption only a thin bar is reserved, twice smallBarHt, which is 4 pixels.
			return new Dimension(0, smallBarHt*2);
		}
		
		int ht;
		// Before the component is displayed there may be no Graphics, so the component font's
		// metrics are used. With neither a Graphics nor a font, the height falls back to 2 + pad.
		Graphics g = c.getGraphics();
		if(g==null) {
			Font font = c.getFont();
			FontMetrics f = null;
			if(font!=null) {
				f = c.getFontMetrics(font);
			}
			if(f!=null) {
				ht = f.getHeight() + pad;				
			} else {
				ht = 2 + pad;
			}
		} else{
			ht = g.getFontMetrics().getHeight() + pad;
		}
		
		
        // Horizontal separator with text
		return new Dimension(0, ht);
	}
	
	/**
	 * Fills the lower band from just above the middle down to the bottom edge, with a raised tab
	 * reaching the top that holds the caption. The tab slopes outward by pad on each side.
	 */
	public static Shape getShapeBottom(Graphics2D g2d, JComponent menuItem, String caption) {
		FontMetrics fm = g2d.getFontMetrics();
		int cWd = menuItem.getWidth();
		int cHt = menuItem.getHeight();
		
		
		// With cHt 20 and smallBarHt 2, the band starts at y1 = 8.
		int midY = cHt/2;
		
		int y1 = midY-smallBarHt;
		g2d.setFont( menuItem.getFont() );
		// The metrics were obtained before setFont, so the width is measured with the Graphics'
		// previous font.
		int wd = fm.stringWidth( caption );

		int captionX = (menuItem.getWidth() - wd) / 2;
		
		GeneralPath backgroundShape = new GeneralPath();
		
		int x1 = captionX - pad;
		int x2 = captionX+wd+pad;
		// x = -1 pushes the left border outside the component so only the horizontal edges show at
		// the sides.
		backgroundShape.moveTo(-1, y1);
		backgroundShape.lineTo(x1, y1);
		backgroundShape.lineTo(x1+pad, 0);
		backgroundShape.lineTo(x2-pad, 0);
		backgroundShape.lineTo(x2, y1);
		backgroundShape.lineTo(cWd, y1);
		backgroundShape.lineTo(cWd, cHt-1);
		backgroundShape.lineTo(-1, cHt-1);
		backgroundShape.closePath();
		
		return backgroundShape; 
	}
	
	/**
	 * Fills the upper band from the top down to just past the middle, with a tab hanging to the
	 * bottom edge under the caption.
	 */
	public static Shape getShapeTop(Graphics2D g2d, JComponent menuItem, String caption) {
		FontMetrics fm = g2d.getFontMetrics();
		int cWd = menuItem.getWidth();
		int cHt = menuItem.getHeight();
		
		
		int midY = cHt/2;
		
		int y1 = 0;
		int y2 = midY+smallBarHt-1;
		int y3 = midY+smallBarHt-1;
		g2d.setFont( menuItem.getFont() );
		int wd = fm.stringWidth( caption );

		int captionX = (menuItem.getWidth() - wd) / 2;
		
		GeneralPath backgroundShape = new GeneralPath();
		
		int x1 = captionX - pad;
		int x2 = captionX+wd+pad;
		backgroundShape.moveTo(-1, y1);
		backgroundShape.lineTo(cWd, y1);
		backgroundShape.lineTo(cWd, y2);
		backgroundShape.lineTo(x2, y2);
		backgroundShape.lineTo(x2-pad, cHt-1);
		backgroundShape.lineTo(x1+pad, cHt-1);
		backgroundShape.lineTo(x1, y3);
		backgroundShape.lineTo(-1,  y3);
		backgroundShape.closePath();
		
		return backgroundShape; 
	}
	
	/**
	 * A thin horizontal bar of height 2 * smallBarHt centred vertically, widened into a hexagonal
	 * tab spanning the full height around the caption. With cHt 20, the bar runs from y 8 to 11.
	 */
	public static Shape getShapeCenter(Graphics g, JComponent c, String caption) {
		int cWd = c.getWidth();
		int cHt = c.getHeight();
		
	
		int midY = cHt/2;
		
		int y1 = midY-smallBarHt;
		int y2 = midY+smallBarHt-1;
		FontMetrics fm = g.getFontMetrics();
		int wd = fm.stringWidth( caption );

		int captionX = (c.getWidth() - wd) / 2;
		
		GeneralPath backgroundShape = new GeneralPath();
		
		// The tab is pad wider than the text on each side, and its top and bottom edges are inset
		// by pad again, which makes the sloped sides.
		int x1 = captionX - pad;
		int x2 = captionX+wd+pad;
		backgroundShape.moveTo(-1, y1);
		backgroundShape.lineTo(x1, y1);
		backgroundShape.lineTo(x1+pad, 0);
		backgroundShape.lineTo(x2-pad, 0);
		backgroundShape.lineTo(x2, y1);
		backgroundShape.lineTo(cWd, y1);
		backgroundShape.lineTo(cWd, y2);
		backgroundShape.lineTo(x2, y2);
		backgroundShape.lineTo(x2-pad, cHt-1);
		backgroundShape.lineTo(x1+pad, cHt-1);
		backgroundShape.lineTo(x1, y2);
		backgroundShape.lineTo(-1,  y2);
		backgroundShape.closePath();
		
		return backgroundShape; 
	}
	
}
