/*
 * Renders title pane control buttons. paint picks the color set from the component's state and
 * whether its frame is active, fills the background, draws the subclass glyph through paintIcon,
 * and adds a border only when enabled. Colors start as a ControlButtonColors from the constructor,
 * then initDefaultColors fills them, and loadUIColors may replace or overwrite entries from
 * UIManager keys, trying a per-button key before the shared TitlePaneButtons key. Helpers find the
 * enclosing JFrame, set up a glyph square and build a centred dot shape.
 */
package GalteRel;

import Tools.UITools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Base renderer for title pane control buttons whose colors can be changed with RendererColors
 */
public abstract class ControlButtonRenderer extends IconRenderer
{
   /**
    * Shared instances created once when this class initializes, so callers can reuse them instead
    * of building a renderer for each button.
    */
   public static final CloseButtonIconRenderer defaultCloseIconRenderer = new CloseButtonIconRenderer(); 
   public static final MinButtonIconRenderer defaultMinIconRenderer = new MinButtonIconRenderer(); 
   public static final RestoreButtonIconRenderer defaultRestoreIconRenderer = new RestoreButtonIconRenderer(); 
   
   /**
    * Half the side of the default 10-pixel glyph box centred on the component when no rect is
    * given.
    */
   private final static int XLEN = 5;

   /**
    * Starts false, so paint draws no border until setDrawBorder(true) is called.
    */
   boolean drawborder = false;   // draw the border box if true
   
   /*
    * color types for an inactive frame
    */
   public static final int TYPE_FORECOLOR_INACTIVE  = 3;
   /**
    * Inactive background and line slots beside the foreground one; loadUIColors fills them from
    * the .inactive keys, and the inactive border keys go into the line slot.
    */
   public static final int TYPE_BACKCOLOR_INACTIVE  = 4;
   public static final int TYPE_LINECOLOR_INACTIVE  = 5;
   
   public static final int RESTORE = 0;
   public static final int MAXIMIZE = 1;
   
   /**
    * Line color startGlyph uses when the active color set has none; subclasses can change it.
    */
   protected Color lineNoFocus = Color.lightGray;
   /**
    * Set by loadUIColors and returned by toString; it reads "button" until then.
    */
   private String buttonName = "button";
    
   public String toString() {return buttonName;}
   
   /**
    * Returns true when the frame has any extended state other than NORMAL, such as maximized or
    * iconified, and false for a null frame.
    */
   boolean frameIsNormal(JFrame parentFrame)
   {
      if(parentFrame != null)
         return(parentFrame.getExtendedState() != Frame.NORMAL);
      else
         return(false);
   }
   
   /**
    * A component with no enclosing JFrame counts as active, so genCircleIconShape still uses its
    * state colors.
    */
   protected boolean isOwnerFrameActive(Component c)
   {
      JFrame parentFrame = getParentFrame(c);
      return parentFrame != null ? parentFrame.isActive(): true;
   }
   
   /**
    * Draw border if flag is set, otherwise don't draw
    * @param draw true if border to be drawn, false otherwise.
    */
   public void setDrawBorder(boolean draw)
   { 
      drawborder = draw; 
   }
   
   /**
    * Get the parent frame of a component or null if not found
    * @param c - the component
    * @return parent frame or null if no parent
    */
   protected JFrame getParentFrame(Component c)
   {
      // Walks up the parent chain recursively; the component itself counts if it is a JFrame, and
      // a chain that ends without one yields null.
      if(c == null) return null;
      if(c instanceof JFrame) return (JFrame)c;
      Component parent = c.getParent();
      if(parent == null) return null;
      return getParentFrame(parent);
   }
   
   
    /**
     * create a ControlButtonRenderer with its default colors.
     */
   public ControlButtonRenderer()
   {
      // This replaces the RendererColors made by the field initializer and must come before
      // initDefaultColors, which writes into it. Subclass field initializers have not yet run when
      // initDefaultColors is called.
      colors = new ControlButtonColors();
      initDefaultColors(); 
   }
   
   /**
    * Choosing the active colors first makes background, glyph and border all use the same state's
    * set. A ControlButtonColors also gets isActive, while any other RendererColors picks colors
    * from the component alone. The background goes first so it does not cover the glyph.
    */
   public void paint(Graphics g, Component c, boolean isActive)
   {
      int state = UITools.getState(c);
      if(colors instanceof ControlButtonColors)
         ((ControlButtonColors)colors).setActiveColors(state, isActive);
      else colors.setActiveColors(c);
      
      paintBackground(g, c, null, state);   
      // A null rect makes the glyph centre itself on the component.
      paintIcon(g, c, 0, null, state);
      if(drawborder)
         paintBorder(g, c, null, state);  
        
   }
   
   /**
    * paint the background of the whole component
    *@param g
    *@param c
    *@param rect
    *@param state
    */
   public void paintBackground(Graphics g, Component c, Rectangle rect, int state)
   {
     // fill in the background color
     Color fillCol = colors.getActiveColor(TYPE_BACKGROUND);
     // With no background color, whatever was already painted stays.
     if(fillCol != null)
     {
       g.setColor(fillCol);
       g.fillRect(0,0,c.getWidth(), c.getHeight());
     }
   }
   
   /**
    * paint the border rectangle around the component
    *@param g
    *@param c
    *@param rect
    *@param state
    */
   public void paintBorder(Graphics g, Component c, Rectangle rect, int state)
   {
      //  the outline color
      Color lineColor = colors.getActiveColor(ControlButtonColors.TYPE_LINECOLOR);
      if(lineColor != null)
      {
         g.setColor(lineColor);
         // Width and height less one keep the outline inside the component, since drawRect covers
         // one pixel more than its width and height.
         g.drawRect(0,0,c.getWidth() - 1, c.getHeight() - 1);
      }
      
   }
   
   
   /**
    * Starts a glyph: sets the line color of the state, or lineNoFocus when it has none, and
    * returns the square to draw in, at rect's corner with its smaller side less one, or ten pixels
    * wide and centred on the component when rect is null
    */
   protected Rectangle startGlyph(Graphics g, Component c, Rectangle rect)
   {
      Color color = colors.getActiveColor(TYPE_LINECOLOR);
      if(color == null) color = lineNoFocus;
      g.setColor(color);
      if(rect != null)
      {
         // Example: a 12x9 rect gives an 8x8 square at its corner.
         int size = Math.min(rect.width, rect.height) - 1;
         return new Rectangle(rect.x, rect.y, size, size);
      }
      // Example: a 30x20 component gives the square (10, 5, 10, 10).
      return new Rectangle(c.getWidth()/2 - XLEN, c.getHeight()/2 - XLEN, 2*XLEN, 2*XLEN);
   }
   
   /**
    * initialize the colors for the subclasses to specify master color
    */
   abstract protected void initDefaultColors();

   /**
    * load the button colors from the UIManager, falling back to the
    * settings shared by all title pane buttons
    */
   
   protected void loadUIColors(String buttonName)
   {
      Object uiColors;
      Color ctlColor;
      // Only the field is set here; the parameter gets the .inactive suffix further down, so
      // toString keeps the base name.
      this.buttonName = buttonName;
      
      // buttons
      uiColors = UIManager.get("RenderedUI.TitlePaneButton." + buttonName + ".colors");
      // A whole ControlButtonColors stored under the per-button key replaces the color set and
      // skips every other key. The returned object is used directly, so later changes through
      // getColors alter it.
      if((uiColors instanceof ControlButtonColors))
      {
         this.colors = (ControlButtonColors)uiColors;
         return;
      }
      // rollover background
         ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".rolloverbackground");
         // Each setting tries the per-button key, then the shared TitlePaneButtons key; when both
         // are absent, the color set by initDefaultColors stays.
         if(ctlColor != null) 
         {
            colors.setColor(TYPE_BACKGROUND, STATE_ROLLOVER, ctlColor);
            colors.setColor(TYPE_BACKGROUND, STATE_ROLLOVER_PRESSED, ctlColor);    // rollover pressed uses the rollover color too
         }
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.rolloverbackground");
            if(ctlColor != null) 
            {
               colors.setColor(TYPE_BACKGROUND, STATE_ROLLOVER, ctlColor);
               colors.setColor(TYPE_BACKGROUND, STATE_ROLLOVER_PRESSED, ctlColor);    
            }
         }
      // pressed background 
           ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".pressedbackground");
         if(ctlColor != null) 
         {
            // The pressed color is also stored for STATE_ROLLOVER_ARMED, while
            // STATE_ROLLOVER_PRESSED took the rollover color above.
            colors.setColor(TYPE_BACKGROUND, STATE_PRESSED, ctlColor);
            colors.setColor(TYPE_BACKGROUND, STATE_ROLLOVER_ARMED, ctlColor);
         }
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.pressedbackground");
            if(ctlColor != null) 
            {
               colors.setColor(TYPE_BACKGROUND, STATE_PRESSED, ctlColor);
               colors.setColor(TYPE_BACKGROUND, STATE_ROLLOVER_ARMED, ctlColor);
            }
         }
      // default background 
           ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".defaultbackground");
         // Default colors go under STATE_NULL, the state genCircleIconShape paints with baseColor
         // unchanged.
         if(ctlColor != null)  colors.setColor(TYPE_BACKGROUND, STATE_NULL, ctlColor );
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.defaultbackground");
            if(ctlColor != null)  colors.setColor(TYPE_BACKGROUND, STATE_NULL, ctlColor );
            
         }
         //   default foreground      
        ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".defaultforeground");
         if(ctlColor != null)  colors.setColor(TYPE_FOREGROUND, STATE_NULL, ctlColor );
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.defaultforeground");
            if(ctlColor != null)  colors.setColor(TYPE_FOREGROUND, STATE_NULL, ctlColor );
         }
         // rollover foreground     
         ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".rolloverforeground");
         if(ctlColor != null)  colors.setColor(TYPE_FOREGROUND, STATE_ROLLOVER, ctlColor);
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.rolloverforeground");
            if(ctlColor != null)  colors.setColor(TYPE_FOREGROUND, STATE_ROLLOVER, ctlColor);
         }
         //  pressed foreground    
        ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".pressedforeground");
         if(ctlColor != null)  colors.setColor(TYPE_FOREGROUND, STATE_PRESSED, ctlColor); 
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.pressedforeground");
            if(ctlColor != null)  colors.setColor(TYPE_FOREGROUND, STATE_PRESSED, ctlColor); 
         }
         // default line   
        ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".defaultline");
         // Line colors are what startGlyph draws glyphs with; it falls back to lineNoFocus when
         // none is set.
         if(ctlColor != null)  colors.setColor(TYPE_LINECOLOR, STATE_NULL, ctlColor);
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.defaultline");
            if(ctlColor != null)  colors.setColor(TYPE_LINECOLOR, STATE_NULL, ctlColor);
         }
         // rollover line
        ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".rolloverline");
         if(ctlColor != null)  colors.setColor(TYPE_LINECOLOR, STATE_ROLLOVER, ctlColor);
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.rolloverline");
            if(ctlColor != null)  colors.setColor(TYPE_LINECOLOR, STATE_ROLLOVER, ctlColor);
         }
         // pressed line
         ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".pressedline");
         if(ctlColor != null)  colors.setColor(TYPE_LINECOLOR, STATE_PRESSED, ctlColor);
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.pressedline");
            if(ctlColor != null)  colors.setColor(TYPE_LINECOLOR, STATE_PRESSED, ctlColor);
         }
         // default border
         ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".defaultborder");
          if(ctlColor != null)  colors.setColor(TYPE_BORDER, STATE_NULL, ctlColor);
          else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.defaultborder");
            if(ctlColor != null)  colors.setColor(TYPE_BORDER, STATE_NULL, ctlColor);
         }
         // rollover border
          ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".rolloverborder");
          if(ctlColor != null)  colors.setColor(TYPE_BORDER, STATE_ROLLOVER, ctlColor);
          else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.rolloverborder");
            if(ctlColor != null)  colors.setColor(TYPE_BORDER, STATE_ROLLOVER, ctlColor);
         }
         // pressed border
          ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".pressedborder");
          if(ctlColor != null)  colors.setColor(TYPE_BORDER, STATE_PRESSED, ctlColor);
          else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.pressedborder");
            if(ctlColor != null)  colors.setColor(TYPE_BORDER, STATE_PRESSED, ctlColor);
         }
      
       // inactive buttons
          buttonName = buttonName + ".inactive";
         // rollover background
         ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".rolloverbackground");
         // Inactive keys fill only the three inactive slots, with rollover pressed again sharing
         // the rollover background.
         if(ctlColor != null) 
         {
            colors.setColor(TYPE_BACKCOLOR_INACTIVE, STATE_ROLLOVER, ctlColor);
            colors.setColor(TYPE_BACKCOLOR_INACTIVE, STATE_ROLLOVER_PRESSED, ctlColor);    // rollover pressed uses the rollover color too
         }
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.inactive.rolloverbackground");
            if(ctlColor != null) 
            {
               colors.setColor(TYPE_BACKCOLOR_INACTIVE, STATE_ROLLOVER, ctlColor);
               colors.setColor(TYPE_BACKCOLOR_INACTIVE, STATE_ROLLOVER_PRESSED, ctlColor);    
            }
         }
      // pressed background 
           ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".pressedbackground");
         if(ctlColor != null) 
         {
            colors.setColor(TYPE_BACKCOLOR_INACTIVE, STATE_PRESSED, ctlColor);
            colors.setColor(TYPE_BACKCOLOR_INACTIVE, STATE_ROLLOVER_ARMED, ctlColor);
         }
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.inactive.pressedbackground");
            if(ctlColor != null) 
            {
               colors.setColor(TYPE_BACKCOLOR_INACTIVE, STATE_PRESSED, ctlColor);
               colors.setColor(TYPE_BACKCOLOR_INACTIVE, STATE_ROLLOVER_ARMED, ctlColor);
            }
         }
      // default background 
           ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".defaultbackground");
         if(ctlColor != null)  colors.setColor(TYPE_BACKCOLOR_INACTIVE, STATE_NULL, ctlColor );
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.inactive.defaultbackground");
            if(ctlColor != null)  colors.setColor(TYPE_BACKCOLOR_INACTIVE, STATE_NULL, ctlColor );
            
         }
         //   default foreground      
        ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".defaultforeground");
         if(ctlColor != null)  colors.setColor(TYPE_FORECOLOR_INACTIVE, STATE_NULL, ctlColor );
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.inactive.defaultforeground");
            if(ctlColor != null)  colors.setColor(TYPE_FORECOLOR_INACTIVE, STATE_NULL, ctlColor );
         }
         // rollover foreground     
         ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".rolloverforeground");
         if(ctlColor != null)  colors.setColor(TYPE_FORECOLOR_INACTIVE, STATE_ROLLOVER, ctlColor);
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.inactive.rolloverforeground");
            if(ctlColor != null)  colors.setColor(TYPE_FORECOLOR_INACTIVE, STATE_ROLLOVER, ctlColor);
         }
         //  pressed foreground    
        ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".pressedforeground");
         if(ctlColor != null)  colors.setColor(TYPE_FORECOLOR_INACTIVE, STATE_PRESSED, ctlColor); 
         else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.inactive.pressedforeground");
            if(ctlColor != null)  colors.setColor(TYPE_FORECOLOR_INACTIVE, STATE_PRESSED, ctlColor); 
         }
         // default border
         ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".defaultborder");
          // The inactive border keys are stored in the inactive line slot, since no inactive
          // border type is defined.
          if(ctlColor != null)  colors.setColor(TYPE_LINECOLOR_INACTIVE, STATE_NULL, ctlColor);
          else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.inactive.defaultborder");
            if(ctlColor != null)  colors.setColor(TYPE_LINECOLOR_INACTIVE, STATE_NULL, ctlColor);
         }
         // rollover border
          ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".rolloverborder");
          if(ctlColor != null)  colors.setColor(TYPE_LINECOLOR_INACTIVE, STATE_ROLLOVER, ctlColor);
          else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.inactive.rolloverborder");
            if(ctlColor != null)  colors.setColor(TYPE_LINECOLOR_INACTIVE, STATE_ROLLOVER, ctlColor);
         }
         // pressed border
          ctlColor = UIManager.getColor("RenderedUI.TitlePaneButton." + buttonName + ".pressedborder");
          if(ctlColor != null)  colors.setColor(TYPE_LINECOLOR_INACTIVE, STATE_PRESSED, ctlColor);
          else
         {
            ctlColor = UIManager.getColor("RenderedUI.TitlePaneButtons.inactive.pressedborder");
            if(ctlColor != null)  colors.setColor(TYPE_LINECOLOR_INACTIVE, STATE_PRESSED, ctlColor);
         } 
   }
   
   
   /**
    * Paints a round dot centred in rect, or in the 10-pixel box centred on the component, and
    * returns its arc. Example with a null rect on a 30x20 component: midX 15, midY 10, dotSize
    * min(30, 20)/4 = 5, giving an 11-pixel circle at (10, 5). dotSize still comes from the full
    * component size, not from the box.
    */
   public Shape genCircleIconShape(Graphics g, Component c, Rectangle rect, int state, Color baseColor)
   {
     int ht, wd, leftXpos, rightXpos, topYpos, bottomYpos; 
     
     if(rect != null)  // paint only to rect
     {
       // The right and bottom edges sit one past the rect's last pixel, so midX is its centre: x 4
       // and width 10 give midX 9.
       ht = rect.height; wd = rect.width; leftXpos = rect.x; topYpos = rect.y; rightXpos = rect.x + rect.width; bottomYpos = rect.y + rect.height;
     }
     else
     {
       ht = c.getHeight();
       wd = c.getWidth();
       int wdHalf = wd/2;
       int htHalf = ht/2;
       leftXpos = wdHalf - XLEN;
       rightXpos = wdHalf + XLEN;
       topYpos = htHalf - XLEN;
       bottomYpos = htHalf + XLEN;
     }
     
     // draw the thicker colored dot
           
      // find the center of the icon area
      int midX = (leftXpos + rightXpos)/2;
      int midY = (topYpos + bottomYpos)/2;
      
      // A quarter of the smaller side, so the dot's diameter is about half of it.
      int dotSize = Math.min(wd, ht)/4 ;
      Arc2D.Double circleIcon = new Arc2D.Double();
      circleIcon.x = (midX - dotSize);
      circleIcon.y = (midY - dotSize); 
      circleIcon.width = (dotSize * 2 + 1);
      circleIcon.height = (dotSize * 2 + 1);
      circleIcon.start = 0.0;
      circleIcon.extent = 360.0;
      Graphics2D g2d = (Graphics2D) g;
      // For an inactive frame, state and baseColor are ignored, giving a light gray dot with a
      // dark gray edge.
      if(!isOwnerFrameActive(c))
      {
         g2d.setColor(Color.lightGray);
         g2d.fill(circleIcon);
         g2d.setColor(Color.darkGray);  
         g2d.draw(circleIcon);
      }
      else
      {
      // Pressed-like states darken baseColor twice, rollover darkens it once, and STATE_NULL uses
      // it unchanged; any other state keeps the color the Graphics already had. baseColor must not
      // be null for the three states that use it.
      switch(state)
      {
        case STATE_PRESSED:
        case STATE_ROLLOVER_ARMED:
        case STATE_ROLLOVER_PRESSED:
          g2d.setColor(baseColor.darker().darker());
          break;
        case STATE_ROLLOVER:
          g2d.setColor(baseColor.darker());
          break;
        case STATE_NULL:
          g2d.setColor(baseColor);
          break;
        default:
          break;
      }
      g2d.fill(circleIcon);
      g2d.setColor(Color.black);  //black solid
      g2d.draw(circleIcon);
      }
     
      // The dot is already painted; the shape lets callers reuse its outline.
      return  circleIcon;
    }
}
