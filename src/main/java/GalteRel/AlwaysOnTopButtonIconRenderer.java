/*
 * Draws the always-on-top title button glyph: a square outline with a bar across its top, filled
 * when the enclosing frame is always on top and only outlined otherwise, in the active line color
 * or light gray.
 */
package GalteRel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JFrame;

public class AlwaysOnTopButtonIconRenderer extends MinButtonIconRenderer
{
  private static final int XLEN = 5;

  public AlwaysOnTopButtonIconRenderer()
  {
    this.loadUIColors("alwaysontop");
  }
  
  public void paintIcon(Graphics g, Component c, int direction, Rectangle rect, int state)
   {
     int ulXpos, ulYpos;
     
     if(rect != null)
     {
       ulXpos = rect.x;
       ulYpos = rect.y;
     } else
     {
       // With no rect the glyph is centred: a 40x20 button gives the corner (15, 5).
       ulXpos = c.getWidth()/2 - XLEN;
       ulYpos = c.getHeight()/2 - XLEN;
     }
     
     JFrame parent = getParentFrame(c);
     
     Color lineColor = colors.getActiveColor(TYPE_LINECOLOR);
     if(lineColor == null) lineColor = Color.lightGray;
     g.setColor(lineColor);
     // filled bar when the frame is always on top, outlined otherwise
     if(parent != null && parent.isAlwaysOnTop()) g.fillRect(ulXpos + 3, ulYpos + 2,XLEN + 5, XLEN/2 + 3);
     else g.drawRect(ulXpos + 3, ulYpos + 2,XLEN + 5, XLEN/2 + 3);
     
     // A width of XLEN + 5 = 10 makes drawRect cover 11 pixels from the corner.
     g.drawRect(ulXpos, ulYpos, XLEN + 5, XLEN + 5);
     
   }
}
