package GalteRel;

import BaseClasses.RendererColors;

import QuaveRel.Constants_2;

import Tools.UITools;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Base class for renderers that draw simple icon shapes into a component.
 * 
 * Default static renderers are shared so that renderers do not need to be
 * created very often if many icons need to be drawn.
 *
 */
public abstract class IconRenderer implements Constants_2
{
  /**
   * The arrow, check and radio defaults are shared statics, and their setters ignore null so a
   * default is never cleared. All three start out as a TriangleArrowRenderer.
   */
  private static IconRenderer defaultArrowRenderer = new TriangleArrowRenderer();
  public static IconRenderer getDefaultArrowRenderer(){return defaultArrowRenderer; };
  public static void setDefaultArrowRenderer(IconRenderer renderer)
  {
    if(renderer != null)
      defaultArrowRenderer = renderer;
  }
  
  private static IconRenderer defaultCheckRenderer = new TriangleArrowRenderer();
  public static IconRenderer getDefaultCheckRenderer(){return defaultCheckRenderer; };
  public static void setDefaultCheckRenderer(IconRenderer renderer)
  {
    if(renderer != null)
      defaultCheckRenderer = renderer;
  }
  
  private static IconRenderer defaultRadioRenderer = new TriangleArrowRenderer();
  public static IconRenderer getDefaultRadioRenderer(){return defaultRadioRenderer; };
  public static void setDefaultRadioRenderer(IconRenderer renderer)
  {
    if(renderer != null)
      defaultRadioRenderer = renderer;
  }
  /**
   * show colors option so that the self-drawn icons can be alter by the client after they have been initialized
   */
   protected RendererColors colors = new RendererColors();
   public RendererColors getColors(){return colors; }
  /**
   * cache the type of computer this is
   */
   protected final boolean isWindows = UITools.isWindows();
    protected final boolean isMacOS = UITools.isMacintosh();
    public boolean isWindows(){return isWindows; }
    public boolean isMacOS(){return isMacOS; }
    
    /**
    * paint the specific icon with direction 0 and the component's current state
    *@param g
    *@param c
    */
   public void paintIcon(Graphics g, Component c)
   {
     // Uses direction 0 and no rect, so the icon is centred on the component.
     paintIcon(g,c,0,null,UITools.getState(c));
   }
   
   /**
    * paint the specific icon with the component's current state
    *@param g
    *@param c
    *@param direction
    */
   public void paintIcon(Graphics g, Component c, int direction)
   {
     paintIcon(g,c,direction,null,UITools.getState(c));
   }

   /**
    * paint the specific icon for the given state
    *@param g
    *@param c
    *@param direction
    *@param state
    */
   public void paintIcon(Graphics g, Component c, int direction, int state)
   {
     paintIcon(g,c,direction,null,state);
   }

   /**
    * paint the specific icon
    *this method must be implemented by subclasses
    *@param g
    *@param c
    *@param direction
    *@param rect the area to paint into, or null to center on the component
    *@param state the current state, as returned by UITools.getState
    */
   public abstract void paintIcon(Graphics g, Component c, int direction, Rectangle rect, int state);
   
  }
