/*
 * Paints a Swing progress bar through pluggable renderers. A track renderer covers the whole
 * component, a thumb renderer covers the filled share, and a value renderer draws the text when
 * string painting is on. Each renderer is taken from the instance field if set, else from a static
 * default. For track and thumb, a null static default falls back to RenderedScrollBarUI's
 * defaults. Indeterminate mode is left entirely to BasicProgressBarUI.
 */
package TorvoDex;

import JMScrollBars.RawValueRenderer;
import JMScrollBars.ValueRenderer;

import Renderers.BasicRenderer;
import Renderers.MetalRenderer;
import Renderers.Renderer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class RenderedProgressBarUI extends BasicProgressBarUI
{
   private static ValueRenderer defaultValueRenderer = new RawValueRenderer();
   private static Renderer defaultTrackRenderer      = new BasicRenderer();
   private static Renderer defaultThumbRenderer      = new MetalRenderer();

   public static ValueRenderer getDefaultValueRenderer() { return(defaultValueRenderer); }
   /**
    * Null is ignored, so the value renderer default cannot be cleared. The track and thumb setters
    * accept null and then fall back to the scroll bar defaults.
    */
   public static void setDefaultValueRenderer(ValueRenderer renderer)
   {
      if (renderer != null)
         defaultValueRenderer = renderer;
   }

   public static Renderer getDefaultTrackRenderer()
   {
      return(defaultTrackRenderer != null ? defaultTrackRenderer : RenderedScrollBarUI.getDefaultTrackRenderer());
   }
   public static void setDefaultTrackRenderer(Renderer renderer) { defaultTrackRenderer = renderer; }

   /**
    * Returns the raw static field without the scroll bar fallback, so after
    * setDefaultThumbRenderer(null) it gives null where getDefaultThumbRenderer would not.
    */
   public static Renderer getDefaultThumb() { return(defaultThumbRenderer); }
   public static void setDefaultThumbRenderer(Renderer renderer) { defaultThumbRenderer = renderer; }
   public static Renderer getDefaultThumbRenderer()
   {
      return(defaultThumbRenderer != null ? defaultThumbRenderer : RenderedScrollBarUI.getDefaultThumbRenderer());
   }

   private Renderer thumbRenderer      = null;
   private ValueRenderer valueRenderer = null;
   private Renderer renderer           = null;

   public ValueRenderer getActiveValueRenderer() { return(valueRenderer != null ? valueRenderer : getDefaultValueRenderer()); }
   public Renderer getActiveThumbRenderer() { return(thumbRenderer != null ? thumbRenderer : getDefaultThumbRenderer()); }
   public Renderer getActiveTrackRenderer() { return(renderer != null ? renderer : getDefaultTrackRenderer()); }

   public void setThumbRenderer(Renderer thumbRenderer) { this.thumbRenderer = thumbRenderer; }
   public void setRenderer(Renderer renderer) { this.renderer = renderer; }
   public void setValueRenderer(ValueRenderer valueRenderer) { this.valueRenderer = valueRenderer; }

   @Override
   public void paint(Graphics g, JComponent c) { super.paint(g, c); }

   @Override
   protected void paintDeterminate(Graphics g, JComponent c)
   {
      // Anything other than a Graphics2D paints nothing at all in determinate mode.
      if (!(g instanceof Graphics2D))
         return;

      Insets b = progressBar.getInsets();    // area for border
      int barRectWidth = progressBar.getWidth() - (b.right + b.left);
      int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);

      // A border as large as the component leaves no inner area, and the bar is then not painted.
      if ((barRectWidth <= 0) || (barRectHeight <= 0))
         return;

      // The basic UI measures the filled length inside the inset area; e.g. width 200 with insets
      // 2 and 2 at 50% gives about 98 pixels.
      int amountFull = getAmountFull(b, barRectWidth, barRectHeight);
      Graphics2D g2 = (Graphics2D)g;

      g2.setColor(progressBar.getForeground());
      Renderer renderer = getActiveTrackRenderer();
      Renderer thumbRenderer = getActiveThumbRenderer();

      if (progressBar.getOrientation() == SwingConstants.HORIZONTAL)
      {
         renderer.setOrientation(SwingConstants.HORIZONTAL);
         thumbRenderer.setOrientation(SwingConstants.HORIZONTAL);

         // The track is painted first over the whole component, so the thumb drawn next stays on
         // top; reversing the order would hide the thumb.
         renderer.paint(g, c, 0);
         // The filled part is measured from the component origin and spans the full component
         // height, not just the inset area.
         thumbRenderer.paint(g, c, new Rectangle(0, 0, amountFull, c.getHeight()), 1);
      }
      else
      {
         renderer.setOrientation(SwingConstants.VERTICAL);
         thumbRenderer.setOrientation(SwingConstants.VERTICAL);

         renderer.paint(g, c, 0);
         // Vertical bars fill upward from the bottom; e.g. height 100 and amountFull 30 give a
         // rectangle from y 70 to 100.
         thumbRenderer.paint(g, c, new Rectangle(0, c.getHeight() - amountFull, c.getWidth(), amountFull), 1);
      }

      // Deal with possible text painting
      if (progressBar.isStringPainted())
         getActiveValueRenderer().paint(g2, progressBar, new Rectangle(b.left, b.top, barRectWidth,
                                                                   barRectHeight), 0);
   }

   @Override
   protected void paintIndeterminate(Graphics g, JComponent c)
   {
      super.paintIndeterminate(g, c);
   }
}
