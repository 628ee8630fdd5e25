package GalteRel;

import BaseClasses.BasicIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * The BasicRadioIcon paints a radio button icon. The background can be made invisible
 * by setting its color to transparent.
 */
public class BasicRadioIcon extends BasicIcon
{

   /**
    * Dimensions and colors come from BasicIcon; this class only supplies the painting steps.
    */
   public BasicRadioIcon()
   {}

   /**
    * override to add anti-aliasing
    */
   @Override
   public boolean drawIcon(Graphics2D g2d, boolean isEnabled, boolean isSelected, boolean isRollover, boolean isPressed)
   {
      // Background goes first so the dot and the outline circle paint over it; paintBorder is
      // empty here because the outline is drawn in paintForeground.
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      setActiveColors(isEnabled, isSelected, isRollover, isPressed);
      paintBackround(g2d, isEnabled, isSelected, isRollover, isPressed);
      paintForeground(g2d,  isEnabled, isSelected, isRollover, isPressed);
      paintBorder(g2d,  isEnabled, isSelected, isRollover, isPressed);
      return true;
   }

   /**
    * draw the button selection circle if needed, then the outline circle
    *@param g2d
    *@param isEnabled
    *@param isSelected
    *@param isRollover
    *@param isPressed
    */
   public void paintForeground(Graphics2D g2d, boolean isEnabled, boolean isSelected, boolean isRollover, boolean isPressed)
   {
      // The dot is a quarter of the size each way, e.g. a 16x16 icon gives a centre of 7 and a
      // radius of 4, so an 8x8 dot at 4,4.
      if(isSelected || isRollover || isPressed)
      {
         // paint the selection dot in the middle
         int midX = (width - 1) / 2;
         int midY = (height - 1) / 2;
         int dotSizeX = width / 4;
         int dotSizeY = height / 4;

         // The stroke is set back to 1 afterwards so the outline circle stays one pixel thick.
         g2d.setStroke(new BasicStroke(3));
         g2d.setColor(colors.getActiveColor(TYPE_FOREGROUND));
         g2d.fillArc(midX - dotSizeX + 1, midY - dotSizeY + 1, dotSizeX * 2, dotSizeY * 2, 0, 360);
         g2d.setStroke(new BasicStroke(1));
      }
      // The outline circle is drawn in every state, selected or not.
      g2d.setColor(colors.getActiveColor(TYPE_BORDER));
      g2d.drawArc(0, 0, width - 1, height - 1, 0, 360);
   }

   /**
    * paint the background if necessary
    *@param g2d
    *@param isEnabled
    *@param isSelected
    *@param isRollover
    *@param isPressed
    */
   public void paintBackround(Graphics2D g2d, boolean isEnabled, boolean isSelected, boolean isRollover, boolean isPressed)
   {
      Color bColor = colors.getActiveColor(TYPE_BACKGROUND);
      // A null background color leaves the area unpainted, so the circle stays transparent.
      if(bColor != null)
      {
         g2d.setColor(bColor);
         g2d.fillArc(0, 0, width - 1, height - 1, 0, 360); 
      }
   }

   /**
    * override to do nothing
    *@param g2d
    *@param isEnabled
    *@param isSelected
    *@param isRollover
    *@param isPressed
    */
   @Override
   public void paintBorder(Graphics2D g2d, boolean isEnabled, boolean isSelected, boolean isRollover, boolean isPressed)
   {

   }

   

}
