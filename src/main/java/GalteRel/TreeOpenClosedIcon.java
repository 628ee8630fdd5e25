package GalteRel;

import BaseClasses.BasicIcon;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * The TreeOpenClosedIcon paints the expand control of a tree node: a box with a plus sign when
 * the node is closed and a minus sign when it is open.
 */
public class TreeOpenClosedIcon extends BasicIcon
{
   private final boolean closed;

   /**
    * @param closed true for the plus sign of a closed node, false for the minus sign
    */
   public TreeOpenClosedIcon(boolean closed)
   {
      this.closed = closed;
      width = 9;
      height = 9;
   }

   @Override
   public boolean drawIcon(Graphics2D g2d, boolean isEnabled, boolean isSelected, boolean isRollover, boolean isPressed)
   {
      // A tree is not a button, so the flags carry no state; the box always uses the colors of
      // the default state.
      colors.setActiveColors(STATE_DEFAULT);
      Color bColor = colors.getActiveColor(TYPE_BACKGROUND);
      // A null background leaves the box unfilled, so whatever is behind shows through.
      if(bColor != null)
      {
         g2d.setColor(bColor);
         g2d.fillRect(0, 0, width, height);
      }
      // For the 9-pixel box both midpoints are 4, the centre pixel, so the sign is symmetric.
      int midX = (width - 1) / 2;
      int midY = (height - 1) / 2;
      g2d.setColor(colors.getActiveColor(TYPE_FOREGROUND));
      // Runs from 2 to width - 3 (2 to 6), leaving a two-pixel margin inside each side.
      g2d.drawLine(2, midY, width - 3, midY);
      if(closed)
         g2d.drawLine(midX, 2, midX, height - 3);
      // The border is painted last, over the fill.
      paintBorder(g2d, isEnabled, isSelected, isRollover, isPressed);
      return true;
   }
}
