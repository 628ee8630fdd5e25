/*
 * Paints a Swing component from a color table indexed by color type and state, a few paint flags,
 * caption and icon alignments, and a cached outline shape. Every paint overload funnels into the
 * four-argument paint. That method picks up the component's current size, sets the table's active
 * colors for the state, then paints the background, then the caption and icon (only for an
 * AbstractButton), then the border, all on a copy of the Graphics. Subclasses supply the
 * background painting. The fields width, height and shape are shared: paint and
 * getShape(Component) refresh them, and the caption and icon layouts read them.
 */
package Renderers;

import BaseClasses.RendererColors;

import QuaveRel.Constants_2;

import Tools.UITools;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Subclasses must implement the four-argument paintBackground; paint calls it only when the
 * component is opaque, or is a content-filled button with a non-null active background.
 */
public abstract class Renderer implements Constants_2
	{
		// Follows only for buttons:
		boolean	paintIcon		= true;		// Whether to paint icon (if available)
		boolean	paintCaption	= true;		// Whether to paint caption
		boolean	paintBorder		= true;		// Whether to paint border (if active)
		boolean shiftOnPress	= true;		// Whether to move caption on press or not

		/**
		 * Alignment codes follow the switches below: 2 is left, 4 is right, 1 is top, 3 is bottom,
		 * and any other value, including the default 0, is centered.
		 */
		int		captionAlignH	= 0;
		int		captionAlignV	= 0;
		int		iconAlignH		= 0;
		int		iconAlignV		= 0;

		RendererColors	colors	= new RendererColors();

	/**
	 * Copies the paint flags, the alignments and a clone of the other renderer's color table, so
	 * the two do not hold the same table object; rounded, arc, orientation, margins, parent and
	 * showFocus are not copied.
	 */
	public void cloneFrom( Renderer renderer )
		{
			colors		   = renderer.colors.clone();
			paintIcon	   = renderer.paintIcon;
			paintCaption   = renderer.paintCaption;
			paintBorder	   = renderer.paintBorder;
			shiftOnPress   = renderer.shiftOnPress;
			captionAlignH  = renderer.captionAlignH;
			captionAlignV  = renderer.captionAlignV;
			iconAlignH	   = renderer.iconAlignH;
			iconAlignV	   = renderer.iconAlignV;
		}
	/**
	 * Mirror of cloneFrom: pushes the same fields, with a cloned color table, into the given
	 * renderer.
	 */
	public void cloneTo( Renderer renderer )
		{
			renderer.colors 	 = colors.clone();
			renderer.paintIcon	 = paintIcon;
			renderer.paintCaption= paintCaption;
			renderer.paintBorder = paintBorder;
			renderer.shiftOnPress= shiftOnPress;
			renderer.captionAlignH= captionAlignH;
			renderer.captionAlignV= captionAlignV;
			renderer.iconAlignH	 = iconAlignH;
			renderer.iconAlignV	 = iconAlignV;
		}
	// Color types: 0 - text, 1 - background, 2 - border
	// Color states: 0 - normal, 1 - down, 2 - disabled, 3 - selected, 4 - disabled selected, 5 - rollover, 6 - rollover selected
	public Color getNormalColor( Component c )
		{
			return colors.getColor( 1, 0 );
		}
	
	public Color getDownColor( Component c )
		{
			return colors.getColor( 1, 1 );
		}
	
	public Color getOverColor( Component c )
		{
			return colors.getColor( 1, 5 );
		}

	public Color getDisabledColor( Component c )
		{
			return colors.getColor( 1, 2 );
		}
	public Color getSelectedColor( Component c )
		{
			return colors.getColor( 1, 3 );
		}
	public Color getNormalTextColor( Component c )
		{
			return colors.getColor( 0, 0 );
		}
	public Color getDownTextColor( Component c )
		{
			return colors.getColor( 0, 1 );
		}
	public Color getOverTextColor( Component c )
		{
			return colors.getColor( 0, 5 );
		}
	public Color getDisabledTextColor( Component c )
		{
			return colors.getColor( 0, 2 );
		}

	/**
	 * paint calls this before it tests getActiveColor(1) and getActiveColor(2), so the active
	 * colors decide whether background and border are drawn at all.
	 */
	public void setActiveColors( int state )
		{
			colors.setActiveColors( state );
		}
	public void setActiveColors( Component c )
		{
			colors.setActiveColors( c );
		}
	/**
	 * The state comes from UITools.getState, so the border color follows the component's live
	 * state rather than the state passed to paint.
	 */
	Color getBorderColor( Component c )
		{
			int state = UITools.getState(c);
			return colors.getColor(c, 2, state);
		}
	public void setPaintIcon( boolean paint )
		{
			paintIcon	 = paint;
			// Icons and captions are drawn only for buttons, so other parents are not repainted;
			// setPaintBorder repaints any parent.
			if( parent != null && isButton(parent) )	// If it is an abstract button
				parent.repaint();
		};
	public void setPaintCaption( boolean paint )
		{
			paintCaption = paint;
			if( parent != null && isButton(parent) )
				parent.repaint();
		};
	public void setPaintBorder( boolean paint )
		{
			paintBorder	 = paint;
			if( parent != null )
				parent.repaint();
		};
	
	public boolean isPaintIcon()  { return paintIcon; }
	public boolean isPaintCaption()  { return paintCaption; }
	public boolean isPaintBorder()  { return paintBorder; }
	public RendererColors getColors()  { return colors; }


	/**
	 * The three types and seven states match the indexes this class reads and writes (types 0 to
	 * 2, states 0 to 6); they are passed to every table given to setColors(RendererColors).
	 */
	protected int	minColorTypes	= 3;
	protected int	minColorStates	= 7;
	
	/**
	 * Stays null with the constructors that take no component; setters then skip repainting, and
	 * paintBackground(Graphics) passes the null on.
	 */
	protected	Component parent	=	null;
	
	public void setColors(RendererColors colors)
		{
			// A null table is ignored and the current one kept; a non-null one is stored by
			// reference, so later changes to it show up in this renderer.
			if( colors != null )
				{
					this.colors = colors;
					this.colors.setMinimumTypesAndStates(minColorTypes, minColorStates);
				}
		}
	/**
	 * Only the normal state of the border type (2, 0) is set here; rollover is state 5 and pressed
	 * is state 1 of the background type. No repaint is requested.
	 */
	public void setColors( Color colorNormal, Color colorRollOver, Color colorPressed, Color colorBorder )
		{
			colors.setColor( 1, 0, colorNormal );
			colors.setColor( 1, 5, colorRollOver );
			colors.setColor( 1, 1, colorPressed );
			colors.setColor( 2, 0, colorBorder );
		}
	public void setColors( Color color )
		{
			colors.setColors( 1, color );
		}
	public void setTextColors( Color colorNormal, Color colorRollOver, Color colorPressed )
		{
			colors.setColor( 0, 0, colorNormal );
			colors.setColor( 0, 5, colorRollOver );
			colors.setColor( 0, 1, colorPressed );
		}
	public void setTextColors( Color colorNormal, Color colorRollOver, Color colorPressed, Color colorDisabled )
	{
		colors.setColor( 0, 0, colorNormal );
		colors.setColor( 0, 5, colorRollOver );
		colors.setColor( 0, 1, colorPressed );
		colors.setColor( 0, 2, colorDisabled );
	}
	
	public void setDisabledTextColor( Color color )
	{
		colors.setColor( 0, 2, color );
	}
	public Color getDisabledTextColor()
	{
		return colors.getColor( 0, 2 );
	}

	public void setTextColors( Color color )
		{
			colors.setColors( 0, color );
		}
	public void setColorRollover( Color color )
		{
			colors.setColor( 1, 5, color );
		}
	/**
	 * Unlike setColorRollover, this setter and the next ones repaint the parent when there is one.
	 */
	public void setColorPressed( Color color )
		{
			colors.setColor( 1, 1, color );
			if( parent != null )
				parent.repaint();
		}
	public void setColorNormal( Color color )
		{
			colors.setColor( 1, 0, color );
			if( parent != null )
				parent.repaint();
		}
	public void setColorSelected( Color color )
		{
			colors.setColor( 1, 3, color );
			if( parent != null )
				parent.repaint();
		}
	public Color getColorRollover()
		{
			return colors.getColor( 1, 5 );
		}
	public Color getColorPressed()
		{
			return colors.getColor( 1, 1 );
		}
	public Color getColorSelected()
		{
			return colors.getColor( 1, 3 );
		}
	public Color getColorNormal()
		{
			return colors.getColor( 1, 0 );
		}
	public void setTextColor( Color color )
		{
			colors.setColor( 0, 0, color );
			if( parent != null )
				parent.repaint();
		}
	public Color getTextColor()
		{
			return colors.getColor( 0, 0 );
		}
	public void setHorizontalIconAlignment( int value )
		{
			iconAlignH = value;
			if( parent != null )
				parent.repaint();
		}
	public int getHorizontalIconAlignment()
		{
			return iconAlignH;
		}
	public void setVerticalIconAlignment( int value )
		{
			iconAlignV = value;
			if( parent != null )
				parent.repaint();
		}
	public int getVerticalIconAlignment()
		{
			return iconAlignV;
		}
	public void setVerticalTextAlignment( int value )
		{
			captionAlignV = value;
			if( parent != null )
				parent.repaint();
		}
	public int getVerticalTextAlignment()
		{
			return captionAlignV;
		}
	/**
	 * Each longer constructor chains to the shorter one and sets one more flag, so unset flags
	 * keep their field defaults (true for the paint flags, false for rounded).
	 */
	public Renderer ( Component parent )
		{
			this.parent 			= parent;			
		}
	public Renderer ( Component parent, boolean rounded )
		{
			this( parent );
			this.rounded = rounded;
		}
		
	public Renderer ( Component parent, boolean rounded, boolean paintIcon )
		{
			this( parent, rounded );
			this.paintIcon = paintIcon;
		}
		
	public Renderer ( Component parent, boolean rounded, boolean paintIcon, boolean paintCaption )
		{
			this( parent, rounded, paintIcon );
			this.paintCaption = paintCaption;
		}
		
	public Renderer ( Component parent, boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder )
		{
			this( parent, rounded, paintIcon, paintCaption );
			this.paintBorder = paintBorder;
		}
		
	public Renderer()
		{
		}
	public Renderer ( boolean rounded )
		{
			this();
			this.rounded = rounded;
		}
	public Renderer ( boolean rounded, boolean paintIcon )
		{
			this( rounded );
			this.paintIcon = paintIcon;
		}
	public Renderer ( boolean rounded, boolean paintIcon, boolean paintCaption )
		{
			this( rounded, paintIcon );
			this.paintCaption = paintCaption;
		}
	public Renderer ( boolean rounded, boolean paintIcon, boolean paintCaption, boolean paintBorder )
		{
			this( rounded, paintIcon, paintCaption );
			this.paintBorder = paintBorder;
		}

	protected boolean	rounded	= false;
	protected int orientation = 0;

	/**
	 * Outline cache built by getShape(Component) for the current size; it is cleared when the size
	 * changes in getShape or paint, and when setRoundedArc succeeds.
	 */
	Shape shape;
	
	/**
	 * Last component size seen by getShape(Component) or paint; the right and bottom alignments in
	 * the layouts below measure from these.
	 */
	int width = 0;
	int height= 0;
	
	public int getWidth() { return width; }
	public int getHeight() { return height; };

	private static boolean isButton( Component c )
		{
			if ( c instanceof AbstractButton )
				return true;
			else 
				return false;
		}
	public int getOrientation()
		{
			return orientation;
		}

	public void setOrientation( int orientation )
		{
			this.orientation = orientation;
		}
	
	public void setBorderColor( Color color )
		{
			colors.setColor( 2, 0, color );
			if( parent != null )
				parent.repaint();
		}
	public void setBorderColors( Color color )
		{
			colors.setColors( 2, color );
			if( parent != null )
				parent.repaint();
		}
	public Color getBorderColor()
		{
			return colors.getColor( 2, 0 );
		}
	public void setRounded( boolean rounded )
		{
			this.rounded = rounded;
			if( parent != null )
				parent.repaint();
		}
	public boolean isRounded()
		{
			return rounded;
		}

	/**
	 * Arc width and height for rounded corners, in pixels; setRoundedArc ignores negative values.
	 */
	int ellipse	= 10;
	public void setRoundedArc( int ellipse )
		{
			if ( ellipse >= 0 )
				{
					this.ellipse	= ellipse;
					shape			= null;
					if( parent != null )
						parent.repaint();
				}
		}
	public int getRoundedArc()
		{
			return ellipse;
		}
	
	/**
	 * The cached shape is reused while the size is unchanged. Example: a rounded 100x30 component
	 * gets RoundRectangle2D(0, 0, 100, 30, 10, 10), and the next call at the same size returns
	 * that same object.
	 */
	public Shape getShape( Component c )
		{			
			int wd	= c.getWidth();
			int ht	= c.getHeight();
			
			if( width != wd || height != ht)
				{width = wd; height = ht; shape = null; }
			
			if ( shape == null )
				{
					if( rounded )
						shape = new RoundRectangle2D.Double(0,0,width,height,ellipse,ellipse);
					else
						shape = new Rectangle( 0,0,width,height );
				}
			return 	shape;
		}
	/**
	 * A new shape is built on each call and the cache is left alone; a null bounds gives null.
	 */
	public Shape getShape( Rectangle bounds )
		{
			if( bounds == null )
				return null;
			if( rounded )
				return new RoundRectangle2D.Double( bounds.x,bounds.y,bounds.width,bounds.height,ellipse,ellipse);
			else
				return new Rectangle( bounds.x,bounds.y,bounds.width,bounds.height);
		}
	public Shape getShape( Shape cShape )
		{
			// Only the bounding box of the given shape is used, so any outline becomes a rectangle
			// or rounded rectangle of the same box.
			Rectangle bounds	= cShape.getBounds();
			if( bounds == null )
				return null;
			if( rounded )
				return new RoundRectangle2D.Double( bounds.x,bounds.y, bounds.width, bounds.height, ellipse, ellipse );
			else
				return new Rectangle( bounds.x,bounds.y, bounds.width, bounds.height );
		}
	/**
	 * The width and height parameters hide the cached fields, so this overload never touches the
	 * cache.
	 */
	public Shape getShape( int x, int y, int width, int height )
		{
			if( rounded )
				return new RoundRectangle2D.Double( x,y, width,height, ellipse,ellipse );
			else
				return new Rectangle( x,y, width,height );
		}
	public void paint( Graphics g, Component c )
		{
			// A null component paints nothing; without an explicit state, UITools.getState
			// supplies it.
			if ( c != null )
				paint( g, c, null, UITools.getState(c) );
		}
	public void paint( Graphics g, Component c, int state )
		{
			if ( c != null )
				paint( g, c, (Shape)null, state );
		}
	public void paint( Graphics g, Component c, Shape clip)
		{
			if ( c != null )
				paint( g, c, clip, UITools.getState(c) );
		}
	public void paint( Graphics g, Component c, Shape clip, int state )
		{
			if ( c == null ) return;
			
			int wd	= c.getWidth();
			int ht	= c.getHeight();

			// The size is refreshed here as well, so the caption and icon layouts, which read
			// width and height, see the current size.
			if( width != wd || height != ht)
				{width = wd; height = ht; shape = null; }
			// Nothing is painted for a zero or negative width or height.
			if( width > 0 && height > 0 )
			{
				colors.setActiveColors(state);
				// Non-buttons count as not filled, so they get a background only when opaque.
				boolean contentFilled= ( c instanceof AbstractButton ) ?
						((AbstractButton)c).isContentAreaFilled() :
							false;
				boolean opaque		=	c.isOpaque();
				// The copy keeps the antialiasing hint and the clip changes below away from the
				// caller's Graphics; it is disposed at the end.
				Graphics2D g2d 	=	(Graphics2D) g.create();
				g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );	//Smooth edges
	
				if( opaque || (contentFilled && colors.getActiveColor(1) != null ))
					{
						paintBackground( g2d, c, clip, state );
					}
				if ( isButton(c) )
					{
						paintCaptionAndIcon( g2d, c, state );
					}
				if( paintBorder && colors.getActiveColor(2) != null )
					{
						paintBorder( g2d, c, clip );
					}
				g2d.dispose();
			}
		}

/// ================= ====================================================================	
//  ================= ====================================================================
// Paint focus
/// ================= =====================================================================
/// ================= =========================================================================
	boolean showFocus	= false;
	/**
	 * Off by default; paintBorder draws its thicker focus outline only when this is set and the
	 * component has focus.
	 */
	public void setShowFocus( boolean show )
		{
			showFocus	= show;
		}
	public boolean isShowFocus()
		{
			return showFocus;
		}
/// ================= ====================================================================
//  ================= ====================================================================
// Paint background
/// ================= =====================================================================
/// ================= =========================================================================
	public final void paintBackground( Graphics g )
		{
			// These final overloads only fill in the missing arguments: clip null and the state
			// from UITools.getState.
			paintBackground( g, parent );
		}
	public final void paintBackground( Graphics g, Component c )
		{
			paintBackground( g, c, (Shape)null, UITools.getState(c) );
		}
	public final void paintBackground( Graphics g, Component c, Shape clip )
		{
			paintBackground( g, c, clip, UITools.getState(c) );
		}
	public final void paintBackground( Graphics g, Component c, int state )
		{
			paintBackground( g, c, (Shape)null, state );
		}
	public abstract void paintBackground( Graphics g, Component c, Shape clip, int state );

/// ================= ====================================================================
//  ================= ====================================================================
// Paint border
/// ================= =====================================================================
/// ================= =========================================================================
	public final void paintBorder( Graphics g2d, Component c )
		{
			paintBorder( g2d, c, null );
		}
	/**
	 * The box comes from the given shape's bounds or, when that is null, from getShape(c), which
	 * also refreshes the cache. Drawing at width-1 and height-1 keeps the right and bottom lines
	 * inside the clip: for a 100x30 box the rectangle spans pixels 0 to 99 and 0 to 29.
	 */
	public void paintBorder( Graphics g, Component c, Shape border )
		{
			Graphics2D g2d 	=	(Graphics2D) g.create();
			Color color = getBorderColor(c);
			if( color != null )
				{
					Rectangle bounds;
					if( border != null )
						{
							bounds	= new Rectangle( border.getBounds().x, border.getBounds().y,
															border.getBounds().width, border.getBounds().height);
						}
					else
						{
							bounds = getShape(c).getBounds();
							bounds	= new Rectangle( bounds.getBounds().x, bounds.getBounds().y,
									bounds.getBounds().width, bounds.getBounds().height);
						}
	
					boolean focused = c.hasFocus();
					Shape oldClip = g2d.getClip();
					// Clipping to the box keeps the outline from spilling past it; with the
					// 2-pixel focus stroke, the half of the line outside the box is cut off.
					g2d.clip(bounds);
					if (showFocus && focused) 
						{
							g2d.setStroke( new BasicStroke(2f) );
							// The focus outline is the border color darkened, drawn with a 2-pixel
							// stroke.
							g2d.setColor(color.darker());						
							if ( rounded )
								g2d.drawRoundRect( bounds.x, bounds.y, bounds.width-1, bounds.height-1, ellipse, ellipse );
							else
								g2d.drawRect( bounds.x, bounds.y, bounds.width-1, bounds.height-1);
							g2d.setStroke( new BasicStroke(1f) );
						} 
					else 
						{
								g2d.setStroke( new BasicStroke(1f) );
								g2d.setColor(color);
								if ( rounded )
									g2d.drawRoundRect( bounds.x, bounds.y, bounds.width-1, bounds.height-1, ellipse, ellipse );
								else
									g2d.drawRect( bounds.x, bounds.y, bounds.width-1, bounds.height-1);
						}	
					g2d.setClip(oldClip);
					g2d.dispose();
				}
		}
/// ================= ====================================================================
//  ================= ====================================================================
// Paint caption and icon
/// ================= =====================================================================
/// ================= =========================================================================
	static class Point
		{
			int x	= 0;
			int y	= 0;

			public Point(){}
			public Point( int X, int Y )
				{
					x	= X;
					y	= Y;
				}
			public String toString() { return "x="+x+", y="+y;	}
		}
		
	/**
	 * The pressed offset in the combined caption and icon layout; deltaX and deltaY start at this
	 * value, but paintCaptionAndIcon resets them to 0 on each call.
	 */
	int shift		= 2;
	int deltaX		= shift;
	int deltaY		= shift;
	
	/**
	 * Gaps in pixels, all 0 by default: icon margins separate icon and caption, and button margins
	 * inset content from the edges.
	 */
	int iconMarginRight		= 0;
	int iconMarginBottom	= 0;
	int iconMarginTop		= 0;
	int iconMarginLeft		= 0;

	int buttonMarginRight	= 0;
	int buttonMarginBottom	= 0;
	int buttonMarginTop		= 0;
	int buttonMarginLeft	= 0;

	void paintCaptionAndIcon( Graphics2D g2d, Component c, int state )
		{			
			// Reached from paint only after the component has passed the AbstractButton check.
			AbstractButton button = (AbstractButton)c;	//So the component MUST be an AbstractButton!
			
			// The button's horizontal text position replaces captionAlignH on each call; LEADING
			// and TRAILING become CENTER, so only LEFT (2), RIGHT (4) and centered are laid out.
			captionAlignH	= button.getHorizontalTextPosition();
			if( captionAlignH == button.LEADING || captionAlignH == button.TRAILING )
				captionAlignH = button.CENTER;
				
			deltaX = 0;
			deltaY = 0;

			Icon icon		= getButtonIcon( button, state );
			String caption	= button.getText();
			// A missing icon or text counts the same as one switched off by the paint flags.
			boolean noIcon	= icon == null || !paintIcon;
			boolean noText	= caption == null || caption.length() == 0 || !paintCaption;
			
			if( noText && noIcon )
				return;
			
			if( noText )
				{
					paintIcon( g2d, c, icon, state );
					return;
				}
			if( noIcon )
				{
					paintCaption( g2d, c, caption, state );
					return;
				}
			// == If we're here then there are both caption and icon
			
			if( captionAlignH != iconAlignH || captionAlignV != iconAlignV )
				{
					paintCaption( g2d, c, caption, state );
					paintIcon( g2d, c, icon, state );
					return;
				}
			else
				{
				// Both text and icon, with the same alignment
					 g2d.setFont(c.getFont());
					 FontMetrics fm = g2d.getFontMetrics();
					 int cWd		= fm.stringWidth(caption);													// Caption width
					 // Only the ascent is used as caption height; drawString takes a baseline, so
					 // each captionY below is a baseline.
					 int cHt		= fm.getAscent();
					 
					 int iWd		= icon.getIconWidth();
					 int iHt		= icon.getIconHeight();
					 int HtMax		= Math.max( cHt, iHt );
					 
					 // Combined size, used to center the pair: side by side for width, stacked for
					 // height.
					 int tWd		= cWd + iWd +			// Overall width, including text, icon and margin
					 											iconMarginRight;
					 int tHt		= cHt + iHt +
								 								iconMarginTop;
					 
					 Dimension d	= c.getSize();
					 
					 int iconX, captionX, iconY, captionY;
					 
					 // Fully centered: icon stacked above caption. Example: 100x60 component,
					 // 16-pixel icon, 12-pixel ascent, margins 0: tHt is 28, iconY is (60-28)/2 =
					 // 16, and the caption baseline is 16+16+12 = 44.
					 if ( captionAlignH == 0 && captionAlignV == 0 )
						 {			// Both are centered horizontally
							iconX		= ( d.width - iWd ) / 2;						
							captionX	= deltaX +
											( d.width - cWd ) / 2;

							iconY		= ( d.height - tHt ) / 2;
							captionY	= deltaY +
											iconY + iHt + cHt +		iconMarginBottom;
						 }
					 else
						 {
							// Side by side. Example with width 100, icon 16, caption 40 and
							// margins 0: right gives iconX 84 and captionX 44, so the text ends at
							// the icon; centered gives tWd 56, iconX 22 and captionX 38.
							switch( captionAlignH )
								{
									case 2:		// left
										iconX		= buttonMarginLeft;
										captionX	= deltaX +	iconX +
														iWd +	iconMarginRight;
										break;
									case 4:		// right
										iconX		= width  - buttonMarginLeft - iWd;
										captionX	= deltaX +	iconX -
														 		buttonMarginLeft - cWd;
										break;
									default:
										iconX		= ( d.width - tWd ) / 2;
										captionX	= deltaX + iconX +
														iWd +	iconMarginRight;
										break;
								}
							// HtMax centers the shorter item in the taller one's band. Example for
							// top with icon 16, ascent 12 and margins 0: iconY is 0 and the
							// caption baseline is 12 + 2 = 14.
							switch( captionAlignV )
							{
								case 1:		// top
									iconY		= buttonMarginTop + ( HtMax - iHt ) / 2;
									captionY	= deltaY + 			iconMarginBottom +
													cHt +	( HtMax - cHt ) / 2;
									break;
								case 3:		// bottom
									iconY		= height - buttonMarginBottom -	iHt	+
													( HtMax - iHt ) / 2;
									captionY	= deltaY + ( height - buttonMarginBottom ) -
													( HtMax - cHt ) / 2;
									break;
								default:
									iconY		= ( d.height - iHt ) / 2 + ( HtMax - iHt ) / 2;
									captionY	= deltaY + ( d.height + iHt ) / 2 -
													( HtMax - cHt ) / 2;
									break;
							}
						}
										// ======== === Paint the caption:
					 
					 Color captionColor = colors.getColor(0, state);
					 // Caption color is read directly for the state passed in, not from the active
					 // colors.
					 g2d.setColor( captionColor );
					 
					 // Pressed (state 1) moves both caption and icon by shift, 2 pixels, while the
					 // separate paintCaption and paintIcon move by 1.
					 if ( shiftOnPress && state == 1 )
						 {
							captionX += shift;
							captionY += shift;
							iconX += shift;
							iconY += shift;
						 }
					 Shape oldClip		= g2d.getClip();
					 // With no cached shape yet, a plain bounds rectangle is built and stored in
					 // the shared cache before clipping.
					 if( shape == null )
						 shape	= new Rectangle( 0,0,c.getWidth(), c.getHeight());
					 g2d.clip( shape );
					 g2d.drawString( caption, captionX, captionY );	
					 icon.paintIcon( c, g2d, iconX, iconY);
					 g2d.setClip(oldClip);
						
					return;
				}
		}

	/**
	 * Falls back from the state-specific icon to a related one, then to the default icon. Example:
	 * state 3 with no selected icon tries the pressed icon, then getIcon(); states 0 and any
	 * unlisted state use getIcon() directly.
	 */
	protected Icon getButtonIcon( AbstractButton button, int state )
		{
			Icon icon = null;
			switch( state )
			{
				case 1:		// down
					icon = button.getPressedIcon();
					if( icon == null )
						icon = button.getSelectedIcon();
					break;
				case 5:		// rollover
					icon = button.getRolloverIcon();
					break;
				case 3:		// selected
					icon = button.getSelectedIcon();
					if( icon == null )
						icon = button.getPressedIcon();
					break;
				case 6:		// rollover selected
					icon = button.getRolloverSelectedIcon();
					if( icon == null )
						icon = button.getRolloverIcon();
					break;
				case 4:		// disabled selected
				case 2:		// disabled
					// In Swing, getDisabledIcon derives a grayed icon from the default one when
					// none was set.
					icon = button.getDisabledIcon();
					break;
			}
			return icon != null ? icon : button.getIcon();
		}
	/**
	 * Places the caption alone from captionAlignH and captionAlignV, measuring against the cached
	 * width and height.
	 */
	void paintCaption( Graphics2D g2d, Component c, String caption, int state )
		{
			 Color captionColor = colors.getColor(0, state);
			 
			 g2d.setFont(c.getFont());										// Paint caption, if necessary
			 FontMetrics fm = g2d.getFontMetrics();
			 
			 int wd,ht;
			 wd			= fm.stringWidth( caption );				// Actual dimensions of the caption text
			 // Height is max ascent minus max descent. Example: height 30, max ascent 12, max
			 // descent 3 give ht 9, and the centered baseline is (30+9)/2 = 19.
			 ht			= fm.getMaxAscent() - fm.getMaxDescent();
			 
			 int captionX, captionY;

			 switch( captionAlignH )
			 	{
				 	case 2:		// left
				 		captionX	= deltaX + buttonMarginLeft;
				 		break;
				 	case 4:		// right
				 		// Right alignment uses buttonMarginLeft as the gap from the right edge.
				 		captionX	= deltaX + ( width -
				 						 		buttonMarginLeft - wd );
				 		break;
				 	default:
				 		captionX	= deltaX + ( width  - wd ) / 2;
				 		break;
			 	}
			 switch( captionAlignV )
				{
					case 1:		// top
						captionY	= deltaY +
										buttonMarginTop + ht;
						break;
					case 3:		// bottom
						captionY	= deltaY + (height -
														buttonMarginBottom);
						break;
					default:
						captionY	= deltaY + ( height +
														ht ) / 2;
						break;
				}
			g2d.setColor( captionColor );
			
			// Pressed state shifts the text by 1 pixel down and to the right.
			if ( shiftOnPress && state == 1 )
				{
					captionX += 1;
					captionY += 1;
				}
			Shape	oldClip		= g2d.getClip();
			// Clipping to getShape(c) trims text at rounded corners; the old clip is restored
			// after drawing.
			g2d.clip( getShape(c) );

			g2d.drawString( caption, captionX, captionY );
			g2d.setClip(oldClip);
		}
	/**
	 * Places the icon alone; centered positions use the component's size, while the right and
	 * bottom cases use the cached width and height.
	 */
	void paintIcon( Graphics2D g2d, Component c, Icon icon, int state )
		{
			if ( icon == null )
				return;
			
			int wd		= icon.getIconWidth();							// Width of the image
			int ht		= icon.getIconHeight();
			
			Dimension	d		= c.getSize();
			
			int iconX,iconY;
			
			switch( iconAlignH )
				{
					case 2:		// left
						iconX		= buttonMarginLeft;
						break;
					case 4:		// right
						iconX		= ( width  - 
														 		buttonMarginLeft - wd );
						break;
					default:
						// Example: a 16x16 icon centered in a 100x30 component lands at (42, 7),
						// or at (43, 8) when pressed.
						iconX		= ( d.width - wd ) / 2;
						break;
				}
			switch( iconAlignV )
				{
					case 1:		// top
						iconY		= buttonMarginTop;
						break;
					case 3:		// bottom
						iconY		= height - buttonMarginBottom -	ht;
						break;
					default:
						iconY		= ( d.height - ht ) / 2 ;
						break;
				}
			
			Shape	oldClip		= g2d.getClip();
			// The clip is applied before the pressed offset, so the shifted icon is still trimmed
			// to the outline.
			g2d.clip( getShape(c) );
			if ( shiftOnPress && state == 1 )
				{
					iconX +=1;
					iconY +=1;
				}
			icon.paintIcon( c, g2d, iconX, iconY);
			g2d.setClip(oldClip);
			return;
		}

	}
