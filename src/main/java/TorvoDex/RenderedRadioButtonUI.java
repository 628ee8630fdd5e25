/*
 * Paints a radio button with a pluggable renderer for background and text colors, and with the
 * "RadioButton.icon" UI default as the indicator. installUI keeps a reference to the button and
 * attaches a mouse listener that sets the model's rollover flag. It also applies an optional
 * opaque UI default; uninstallUI removes the listener and drops the reference. paint lays out icon
 * and text with SwingUtilities.layoutCompoundLabel, fills the background, then draws the icon and
 * the text as an HTML view or a plain string.
 */
package TorvoDex;

import Renderers.GlossyRenderer;
import Renderers.Renderer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicRadioButtonUI;
import javax.swing.text.View;

public class RenderedRadioButtonUI extends BasicRadioButtonUI
{
   static Renderer defaultRenderer = new GlossyRenderer();

   /**
    * Null is ignored, so the static default stays set once given.
    */
   public static void setDefaultRenderer(Renderer renderer)
   {
      if (renderer != null)
         defaultRenderer = renderer;
   }
   public static Renderer getDefaultRenderer() { return(defaultRenderer); }

   private Renderer renderer;

   public static ComponentUI createUI(JComponent c) { return(new RenderedRadioButtonUI()); }

   public void setRenderer(Renderer renderer) { this.renderer = renderer; }
   public Renderer getRenderer() { return(renderer); }

   private Renderer getActiveRenderer() { return(renderer == null ? defaultRenderer : renderer); }

   /**
    * Only enter and exit act: they flip the model's rollover flag through the component field,
    * which is set only between installUI and uninstallUI.
    */
   MouseListener mouseListener = new MouseListener()
   {
      @Override
      public void mouseClicked(MouseEvent e) { }

      @Override
      public void mousePressed(MouseEvent e) { }
      @Override
      public void mouseReleased(MouseEvent e) { }

      @Override
      public void mouseEntered(MouseEvent e)
      {
         component.getModel().setRollover(true);
      }

      @Override
      public void mouseExited(MouseEvent e)
      {
         component.getModel().setRollover(false);
      }
   };

   JRadioButton component;

   @Override
   public void uninstallUI(JComponent c)
   {
      c.removeMouseListener(mouseListener);
      super.uninstallUI(c);
      // The reference is cleared only when it is the same button this UI was installed on.
      if (c == component)
        component = null;
   }

   @Override
   public void installUI(JComponent c)
   {
      super.installUI(c);
           
      icon = null;
      component = (JRadioButton)c;
      component.addMouseListener(mouseListener);

      // With the basic radio button prefix the key is "RadioButton.opaque"; only a Boolean value
      // is applied.
      Object opaque = UIManager.get(getPropertyPrefix() + "opaque");
      icon = UIManager.getIcon("RadioButton.icon");
      if ((opaque != null) && (opaque instanceof Boolean))
      {
         // Remembers that a UI default was found, so paint can restore that opacity if the
         // button's setting changes later.
         foundOpaque = true;
         this.opaque = ((Boolean)opaque).booleanValue();
         component.setOpaque(this.opaque);
         component.setContentAreaFilled(this.opaque);
      }

      icon = UIManager.getIcon("RadioButton.icon");
      // Rollover must be enabled for the flag set by the mouse listener to take effect.
      component.setRolloverEnabled(true);
   }

   /**
    * These scratch objects are static and shared by every instance, so paint reuses them and must
    * not run on more than one thread at once.
    */
   private static Dimension size = new Dimension();
   private static Rectangle viewRect = new Rectangle();
   private static Rectangle iconRect = new Rectangle();
   private static Rectangle textRect = new Rectangle();
   private boolean foundOpaque = false;
   private boolean opaque = false;

   @Override
   public void paint(Graphics g, JComponent c)
   {
      AbstractButton b = (AbstractButton) c;
      // Reapplies the opacity read in installUI whenever it differs from the button's current
      // setting.
      if (foundOpaque && (b.isOpaque() != this.opaque))
         b.setOpaque(this.opaque);
      
      Font f = c.getFont();
      g.setFont(f);
      FontMetrics fm = g.getFontMetrics();

      Insets i = c.getInsets();
      size = b.getSize(size);
      viewRect.x = i.left;
      viewRect.y = i.top;
      // The view area is the size minus the insets; e.g. 100x20 with insets of 2 on every side
      // gives 96x16 at (2,2).
      viewRect.width = size.width - (i.right + viewRect.x);
      viewRect.height = size.height - (i.bottom + viewRect.y);

      // Cleared because layoutCompoundLabel writes into these shared rectangles, and values from
      // an earlier paint must not carry over.
      iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
      textRect.x = textRect.y = textRect.width = textRect.height = 0;

      // Fills iconRect and textRect and returns the text to draw, which may be clipped to fit. The
      // gap is zero when there is no text.
      String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), icon, 
                                                       b.getVerticalAlignment(), b.getHorizontalAlignment(), 
                                                       b.getVerticalTextPosition(), b.getHorizontalTextPosition(), 
                                                       viewRect, iconRect, textRect, 
                                                       b.getText() == null ? 0 : b.getIconTextGap());      

      // Renderer colors are set from the component's state before anything is painted.
      getActiveRenderer().getColors().setActiveColors(c);

      // The background covers the full button size, not only the inset view area.
      if (b.isContentAreaFilled() || b.isOpaque())
         getActiveRenderer().paintBackground((Graphics2D)g, c, new Rectangle(0, 0, size.width, size.height));

      // Paint the icon and text
      if (icon != null)
         icon.paintIcon(c, g, iconRect.x, iconRect.y);      

      if (text != null)
      {
         // HTML text is painted through the View that BasicHTML stores as a client property.
         View v = (View)c.getClientProperty(BasicHTML.propertyKey);
         if (v != null) 
            v.paint(g, textRect);
         else
         {
            g.setColor(c.isEnabled() ? getActiveRenderer().getTextColor() : getActiveRenderer().getDisabledTextColor());
            // drawString takes a baseline, so the ascent is added to the top of the text
            // rectangle.
            g.drawString(text, textRect.x, textRect.y + fm.getAscent());
         }
      }
   }
}
