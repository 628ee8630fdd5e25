package JMScrollBars;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Paints the value of a progress bar as text centred over the bar. The text takes the second
 * color where it lies over the filled part of the bar and the first color elsewhere.
 */
public abstract class ValueRenderer
{
   private Color textColor  = Color.black;
   private Color textColor2 = Color.white;

   public void setTextColor(Color color) { textColor = color; }
   public void setTextColor2(Color color) { textColor2 = color; }

   /**
    * The text shown for the bar's current value.
    */
   protected abstract String getText(JProgressBar bar);

   /**
    * Draws the text centred in area. The filled part starts at the area's left edge, or its top
    * edge for a vertical bar, as the rendered progress bar fills it.
    *
    * @param state paint state of the bar; the text looks the same in every state
    */
   public void paint(Graphics2D g, JProgressBar bar, Rectangle area, int state)
   {
      String text = getText(bar);
      // A copy, so the font, hint and clip do not leak into the caller's graphics.
      Graphics2D g2d = (Graphics2D)g.create();
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2d.setFont(bar.getFont());
      FontMetrics fm = g2d.getFontMetrics();
      int x = area.x + (area.width - fm.stringWidth(text)) / 2;
      // Centres the line height, then adds the ascent, because drawString takes the baseline.
      int y = area.y + (area.height - fm.getHeight()) / 2 + fm.getAscent();

      Rectangle filled = new Rectangle(area);
      // Only one dimension shrinks; e.g. width 200 at 0.25 complete gives a filled part 50 pixels
      // wide.
      if (bar.getOrientation() == SwingConstants.HORIZONTAL)
         filled.width = (int)Math.round(area.width * bar.getPercentComplete());
      else
         filled.height = (int)Math.round(area.height * bar.getPercentComplete());

      g2d.setColor(textColor);
      g2d.drawString(text, x, y);
      // The second pass, clipped to the filled part, overdraws the first there in the second
      // color.
      g2d.clip(filled);
      g2d.setColor(textColor2);
      g2d.drawString(text, x, y);
      g2d.dispose();
   }
}
