package GalteRel;

import BaseClasses.BasicIcon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

/**
 * The BasicCheckIcon paints a check box icon. The border and background can be made
 * invisible by using transparent colors.
 */
public class BasicCheckIcon extends BasicIcon
{

   /**
    * Dimensions and colors come from BasicIcon; this class only supplies the painting steps.
    */
   public BasicCheckIcon()
   {}

   /**
    * override to add anti-aliasing
    */
   @Override
   public boolean drawIcon(Graphics2D g2d, boolean isEnabled, boolean isSelected, boolean isRollover, boolean isPressed)
   {
      // Order matters: background first, then the check mark, then the border, so the border is
      // never hidden under a fill.
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      setActiveColors(isEnabled, isSelected, isRollover, isPressed);
      paintBackround(g2d, isEnabled, isSelected, isRollover, isPressed);
      paintForeground(g2d,  isEnabled, isSelected, isRollover, isPressed);
      paintBorder(g2d,  isEnabled, isSelected, isRollover, isPressed);
      return true;
   }

   /**
    * draw the check mark if needed
    *@param g2d
    *@param isEnabled
    *@param isSelected
    *@param isRollover
    *@param isPressed
    */
   public void paintForeground(Graphics2D g2d, boolean isEnabled, boolean isSelected, boolean isRollover, boolean isPressed)
   {
      // Nothing is drawn for a plain unselected icon; rollover alone gives only an outlined check
      // as a preview.
      if(isSelected || isRollover || isPressed)
      {
         // Path points are laid out on a 30-unit grid and scaled to the icon size, e.g. x 9 on a
         // 15-pixel-wide icon gives 9 / 30 * 15 = 4.5.
         float oSize = 30;
         GeneralPath check = new GeneralPath();
         check.moveTo(9 / oSize * width, 12 / oSize * height);
         check.lineTo(5 / oSize * width, 16 / oSize * height);
         check.lineTo(13 / oSize * width, 24 / oSize * height);
         check.lineTo(25 / oSize * width, 11 / oSize * height);
         check.lineTo(25 / oSize * width, 8 / oSize * height);
         check.lineTo(20 / oSize * width, 8 / oSize * height);
         check.lineTo(13 / oSize * width, 18 / oSize * height);
         check.closePath();
         // Only selected or pressed states fill the mark with the foreground color; the outline in
         // the border color is always drawn.
         if(isSelected || isPressed) 
         {
            g2d.setColor(colors.getActiveColor(TYPE_FOREGROUND));
            g2d.fill(check);
         }
         g2d.setColor(colors.getActiveColor(TYPE_BORDER));
         g2d.draw(check);
      }
   }

   /**
    * paint the background
    *@param g2d
    *@param isEnabled
    *@param isSelected
    *@param isRollover
    *@param isPressed
    */
   public void paintBackround(Graphics2D g2d, boolean isEnabled, boolean isSelected, boolean isRollover, boolean isPressed)
   {
      Color bColor = colors.getActiveColor(TYPE_BACKGROUND);
      // A null background color leaves the area unpainted.
      if(bColor != null)
      {
         g2d.setColor(bColor);
         g2d.fillRect(0, 0, width, height);
      }
   }

   /** 
    * draw the border
    *@param g2d
    *@param isEnabled
    *@param isSelected
    *@param isRollover
    *@param isPressed
    */
   public void paintBorder(Graphics2D g2d, boolean isEnabled, boolean isSelected, boolean isRollover, boolean isPressed)
   {
      g2d.setColor(colors.getActiveColor(TYPE_BORDER));
      // One is taken from width and height so the right and bottom edges fall inside the icon.
      g2d.drawRect(0, 0, width - 1, height - 1);
   }
}
