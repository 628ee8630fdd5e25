/*
 * Root pane UI that fills opaque root panes with a pluggable renderer, defaulting to a gradient
 * renderer, and decorates windows with a RenderedTitlePane. Non-opaque panes are painted by the
 * base class.
 */
package TorvoDex;

import BaseClasses.FrameBorder;

import Renderers.BasicGradientRenderer;
import Renderers.Renderer;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import plaf.BaseRootPaneUI;

public class RenderedRootPaneUI extends BaseRootPaneUI
{
   static Renderer defaultRenderer = new BasicGradientRenderer();

   /**
    * Null is ignored, so a static default is always available when no instance renderer is set.
    */
   public static void setDefaultRenderer(Renderer renderer)
   {
      if (renderer != null)
         defaultRenderer = renderer;
   }

   public static Renderer getDefaultRenderer() { return(defaultRenderer); }

   private Renderer renderer;

   public void setRenderer(Renderer renderer) { this.renderer = renderer; }
   public Renderer getRenderer() { return renderer; }

   private Renderer getActiveRenderer() { return(renderer == null ? defaultRenderer : renderer); }

   public static ComponentUI createUI(JComponent c) { return(new RenderedRootPaneUI()); }

   /**
   * Create a title pane which is used to decorate JRootPanes.
   */
   @Override
   public JComponent createTitlePane(JRootPane root)
   {
      RenderedTitlePane tp = new RenderedTitlePane(root, this);
      // The "TitlePane.border" UI default is used if present. Otherwise a FrameBorder is built
      // from the active and inactive window border colors with the arguments 2 and false.
      Border tpBorder = UIManager.getBorder("TitlePane.border");

      if (tpBorder != null)
         tp.setBorder(tpBorder);
      else
      {
         Color activeBorderColor = UIManager.getColor("WindowBorderColor");
         Color inactiveBorderColor = UIManager.getColor("WindowInactiveBorderColor");
         tp.setBorder(new FrameBorder(activeBorderColor, inactiveBorderColor, 2, false));
      }

      return(tp);
   }

   @Override
   public void paint(Graphics g, JComponent c)
   {
      // For opaque panes the renderer's background replaces the base class painting entirely.
      if (c.isOpaque())
         getActiveRenderer().paintBackground(g, c);
      else
         super.paint(g, c);
   }
}
