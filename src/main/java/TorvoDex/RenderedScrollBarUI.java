/*
 * Scroll bar UI that paints the track, thumb and both arrow buttons with pluggable renderers. Each
 * renderer comes from the instance field, else a static default. For buttons and arrows there is a
 * further fallback to RenderedButtonUI's default renderer and IconRenderer's default arrow
 * renderer. A mouse listener on the scroll bar keeps hover and press flags, and each change
 * triggers a repaint. Those flags pick the state number used for track and thumb. The progress bar
 * UI reads the static track and thumb defaults as its own fallbacks.
 */
package TorvoDex;

import GalteRel.IconRenderer;

import QuaveRel.Constants_2;

import Renderers.BasicRenderer;
import Renderers.MetalRenderer;
import Renderers.Renderer;

import Tools.UITools;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class RenderedScrollBarUI extends BasicScrollBarUI implements Constants_2
{
   static Renderer defaultTrackRenderer  = new BasicRenderer();
   static Renderer defaultThumbRenderer  = new MetalRenderer();
   static Renderer defaultButtonRenderer = null;

   static IconRenderer defaultArrowRenderer = null;

   /**
    * Null is rejected here and in the thumb setter, so these defaults stay set.
    */
   public static void setDefaultTrackRenderer(Renderer renderer)
   {
      if (renderer != null)
         defaultTrackRenderer = renderer;
   }

   public static Renderer getDefaultTrackRenderer() { return(defaultTrackRenderer); }

   public static void setDefaultThumbRenderer(Renderer renderer)
   {
      if (renderer != null)
         defaultThumbRenderer = renderer;
   }

   public static Renderer getDefaultThumbRenderer() { return(defaultThumbRenderer); }

   /**
    * The button default may be cleared to null, in which case the getter falls back to the button
    * UI's renderer.
    */
   public static void setDefaultButtonRenderer(Renderer renderer) { defaultButtonRenderer = renderer; }
   public static Renderer getDefaultButtonRenderer() { return(defaultButtonRenderer != null ? defaultButtonRenderer : RenderedButtonUI.getDefaultRenderer()); }

   public static void setDefaultArrowRenderer(IconRenderer renderer) { defaultArrowRenderer = renderer; }
   public static IconRenderer getDefaultArrowRenderer() { return(defaultArrowRenderer != null ? defaultArrowRenderer : IconRenderer.getDefaultArrowRenderer()); }

   private Renderer trackRenderer;
   private Renderer thumbRenderer;
   private Renderer buttonRenderer;

   private IconRenderer arrowRenderer;

   public static ComponentUI createUI(JComponent c)
   {
      return(new RenderedScrollBarUI());
   }

   public void setTrackRenderer(Renderer renderer) { trackRenderer = renderer; }
   public Renderer getTrackRenderer() { return trackRenderer; }

   public void setThumbRenderer(Renderer renderer) { thumbRenderer = renderer; }
   public Renderer getThumbRenderer() { return thumbRenderer; }

   public void setButtonRenderer(Renderer renderer) { buttonRenderer = renderer; }
   public Renderer getButtonRenderer() { return buttonRenderer; }

   public void setArrowRenderer(IconRenderer renderer) { arrowRenderer = renderer; }
   public IconRenderer getArrowRenderer() { return arrowRenderer; }

   /**
    * Track and thumb read the static fields directly, while button and arrow go through the
    * getters to pick up their fallbacks.
    */
   private Renderer getActiveRenderer() { return(trackRenderer == null ? defaultTrackRenderer : trackRenderer); }
   private Renderer getActiveThumbRenderer() { return(thumbRenderer == null ? defaultThumbRenderer : thumbRenderer); }
   private Renderer getActiveButtonRenderer() { return(buttonRenderer == null ? getDefaultButtonRenderer() : buttonRenderer); }
   private IconRenderer getActiveArrowRenderer() { return(arrowRenderer == null ? getDefaultArrowRenderer() : arrowRenderer); }

   /**
    * Press, release, enter and exit update the flags read by paintTrack and paintThumb; clicks are
    * ignored.
    */
   MouseListener mouseListener = new MouseListener()
   {
      @Override
      public void mouseClicked(MouseEvent e) { }

      @Override
      public void mousePressed(MouseEvent e) { setPressed(true); }
      @Override
      public void mouseReleased(MouseEvent e) { setPressed(false); }

      @Override
      public void mouseEntered(MouseEvent e)
      {
         setRollover(true);
      }

      @Override
      public void mouseExited(MouseEvent e)
      {
         setRollover(false);
      }
   };

   boolean rollOver = false;
   private void setRollover(boolean isRollOver)
   {
      rollOver = isRollOver;
      // Repaints the whole scroll bar so track and thumb pick up the new state.
      scrollbar.repaint();
   }

   boolean pressed = false;
   private void setPressed(boolean isPressedOver)
   {
      pressed = isPressedOver;
      scrollbar.repaint();
   }

   @Override
   public void uninstallUI(JComponent c)
   {
      c.removeMouseListener(mouseListener);
      super.uninstallUI(c);
      c = null;
   }

   @Override
   public void installUI(JComponent c)
   {
      super.installUI(c);
      // scrollbar is assigned by super.installUI, so the listener can only be added after that
      // call.
      scrollbar.addMouseListener(mouseListener);
   }

   @Override
   protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds)
   {
      Renderer renderer = getActiveRenderer();
      // Not hovered gives 0, hovered gives 5, and hovered while pressed gives 1; pressed without
      // hover gives 0.
      int state = rollOver ? (pressed ? 1 : 5) : 0;

      // Orientation is set on every paint because a default renderer is a shared static instance
      // that other components may have reoriented.
      renderer.setOrientation(scrollbar.getOrientation());
      renderer.paintBackground((Graphics2D)g, c, trackBounds, state);
      // Borders are painted only when the renderer asks for them.
      if (renderer.isPaintBorder())
         renderer.paintBorder((Graphics2D)g, c, trackBounds);
   }

   @Override
   protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds)
   {
      Renderer renderer = getActiveThumbRenderer();
      int state = rollOver ? (pressed ? 1 : 5) : 0;

      renderer.setOrientation(scrollbar.getOrientation());
      renderer.paintBackground((Graphics2D)g, c, thumbBounds, state);
      if (renderer.isPaintBorder())
         renderer.paintBorder((Graphics2D)g, c, thumbBounds);
   }

   @Override
   protected JButton createDecreaseButton(int orientation)
   {
      return(new BasicArrowButton(orientation, 
                                  UIManager.getColor("ScrollBar.thumb"), 
                                  UIManager.getColor("ScrollBar.thumbShadow"), 
                                  UIManager.getColor("ScrollBar.thumbDarkShadow"), 
                                  UIManager.getColor("ScrollBar.thumbHighlight"))
      {
         @Override
         public void paint(Graphics g)
         {
            Renderer renderer = getActiveButtonRenderer();
            // The button's state from UITools is passed to both the background and the arrow, so
            // they match.
            int state = UITools.getState(this);

            renderer.setOrientation(scrollbar.getOrientation());
            renderer.paintBackground((Graphics2D)g, this, state);
            // The arrow is drawn over the background and under the optional border, pointing in
            // the button's direction.
            getActiveArrowRenderer().paintIcon(g, this, direction, state);
            if (renderer.isPaintBorder())
               renderer.paintBorder((Graphics2D)g, this);
         }
      });
   }

   @Override
   protected JButton createIncreaseButton(int orientation)
   {
      return(new BasicArrowButton(orientation,
                                  UIManager.getColor("ScrollBar.thumb"),
                                  UIManager.getColor("ScrollBar.thumbShadow"),
                                  UIManager.getColor("ScrollBar.thumbDarkShadow"),
                                  UIManager.getColor("ScrollBar.thumbHighlight"))
      {
         @Override
         public void paint(Graphics g)
         {
            // The increase button uses the overloads of paintBackground and paintIcon that take no
            // state.
            Renderer renderer = getActiveButtonRenderer();

            renderer.setOrientation(scrollbar.getOrientation());
            renderer.paintBackground((Graphics2D)g, this);
            getActiveArrowRenderer().paintIcon(g, this, direction);
            if (renderer.isPaintBorder())
               renderer.paintBorder((Graphics2D)g, this);
         }
      });
   }
}
