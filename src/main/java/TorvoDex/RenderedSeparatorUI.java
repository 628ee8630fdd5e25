/*
 * Separator UI that paints the whole component through a pluggable renderer. Its orientation can
 * be forced per instance or globally, and its thickness comes from the instance or from a static
 * default.
 */
package TorvoDex;

import Renderers.GlossyRenderer;
import Renderers.Renderer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSeparatorUI;

public class RenderedSeparatorUI extends MetalSeparatorUI
{
   public static int HORIZONTAL_ORIENTATION = SwingConstants.HORIZONTAL;
   public static int VERTICAL_ORIENTATION   = SwingConstants.VERTICAL;
   /**
    * -1 means use the separator's own orientation; -2, valid only per instance, means defer to the
    * static forced orientation.
    */
   public static int DEFAULT_ORIENTATION        = -1;
   public static int STATIC_DEFAULT_ORIENTATION = -2;

   private static int defaultSize      = 4;

   private int size = 0;
   private static Renderer defaultRenderer = new GlossyRenderer();   

   /**
    * Non-positive values are ignored, so the default thickness stays positive.
    */
   public static void setDefaultSize(int size)
   {
      if (size > 0)
         defaultSize = size;
   }

   public static int getDefaultSize() { return(defaultSize); }

   /**
    * A size of zero or less makes getPreferredSize use the static default instead.
    */
   public void setSize(int size) { this.size = size; }
   public int getSize() { return(size); }

   public static void setDefaultRenderer(Renderer renderer) { defaultRenderer = renderer; }
   public static Renderer getDefaultRenderer() { return(defaultRenderer != null ? defaultRenderer : RenderedButtonUI.getDefaultRenderer()); }

   public static ComponentUI createUI(JComponent c) { return new RenderedSeparatorUI(); }

   private Renderer renderer = null;
   public void setRenderer(Renderer renderer) { this.renderer = renderer; }
   public Renderer getRenderer() { return(renderer); }
   private Renderer getActiveRenderer() { return(renderer == null ? getDefaultRenderer() : renderer); }

   private static int defaultForceOrientation = -1;
   private              int forceOrientation             = -1;

   public static void setDefaultForcedOrientation(int orientation)
   {
      // The static setting accepts -1 to 1, so it can never be -2 and defer to itself.
      // Out-of-range values are silently ignored.
      if ((orientation >= DEFAULT_ORIENTATION) && (orientation <= VERTICAL_ORIENTATION))
         defaultForceOrientation = orientation;
   }

   public static int getDefaultForcedOrientation() { return(defaultForceOrientation); }

   public void setForcedOrientation(int orientation)
   {
      // The instance setting additionally accepts -2 to defer to the static setting.
      if ((orientation >= STATIC_DEFAULT_ORIENTATION) && (orientation <= VERTICAL_ORIENTATION))
         this.forceOrientation = orientation;
   }

   public int getForcedOrientation() { return(forceOrientation); }

   protected int getRenderedOrientation(JSeparator c)
   {
      // The instance starts at -1, so the static setting is ignored until the instance is set to
      // -2. E.g. instance -2 with static 1 renders vertical, and instance -2 with static -1 uses
      // the separator's orientation.
      int orient = (forceOrientation != STATIC_DEFAULT_ORIENTATION) ? forceOrientation : getDefaultForcedOrientation();

      return(orient == DEFAULT_ORIENTATION ? c.getOrientation() : orient);
   }
   
   @Override
   public void paint(Graphics g, JComponent c)
   {
      Dimension s = c.getSize();
      Renderer renderer = getActiveRenderer();

      renderer.setOrientation(getRenderedOrientation((JSeparator)c));
      // The renderer fills the full component with state 0.
      renderer.paintBackground(g, c, new Rectangle(0, 0, s.width, s.height), 0);
   }

   @Override
    public Dimension getPreferredSize(JComponent c)
    {
      int size = this.size > 0 ? this.size : defaultSize;

      // Preferred size follows the separator's own orientation, not the forced one; e.g. vertical
      // with the default size gives 4x0.
      return(((JSeparator)c).getOrientation() == JSeparator.VERTICAL ? new Dimension(size, 0) : new Dimension(0, size));
    }
}
