/*
 * Check box UI that paints the background through a Renderer and the check mark through an icon,
 * each resolved per instance with a shared static default as fallback. installUI records the box,
 * tracks rollover through a mouse listener and reads the look-and-feel opaque and icon defaults;
 * paint lays out icon and text with SwingUtilities.layoutCompoundLabel, then draws background,
 * icon and text in that order.
 */
package TorvoDex;

import BaseClasses.AbstractStatedIcon;

import GalteRel.BasicCheckIcon;

import QuaveRel.Constants_2;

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
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;
import javax.swing.text.View;

public class RenderedCheckBoxUI extends BasicCheckBoxUI implements Constants_2 {
    static Renderer defaultRenderer = new GlossyRenderer();

    public static void setDefaultRenderer(Renderer renderer) {
        if (renderer != null) defaultRenderer = renderer;
    }
    public static Renderer getDefaultRenderer() {
        return defaultRenderer;
    }

    public static ComponentUI createUI(JComponent c) {
        return new RenderedCheckBoxUI();
    }


    private static AbstractStatedIcon defaultIcon = new BasicCheckIcon();

    public static void setDefaultIconRenderer(AbstractStatedIcon icon) {
        // Null is ignored, which keeps getActiveIcon from ever returning null.
        if (icon != null) defaultIcon = icon;
    }
    public static AbstractStatedIcon getDefaultIconRenderer() {
        return defaultIcon;
    }


    private Renderer renderer;

    public void setRenderer(Renderer renderer) { this.renderer = renderer; }
    public Renderer getRenderer() { return renderer; }

    /* Get the active renderer. */
    private Renderer getActiveRenderer() {
        return (renderer == null) ? defaultRenderer : renderer;
    }

    /* Get the active icon. */
    protected Icon getActiveIcon() {
        return (icon == null) ? getDefaultIconRenderer() : icon;
    }

    MouseListener mouseListener = new MouseListener() {
        @Override
        public void mouseClicked(MouseEvent e) { }
        @Override
        public void mousePressed(MouseEvent e) { }
        @Override
        public void mouseReleased(MouseEvent e) { }

        @Override
        public void mouseEntered(MouseEvent e) {
            component.getModel().setRollover(true);
        }
        @Override
        public void mouseExited(MouseEvent e) {
            component.getModel().setRollover(false);
        }
    };

    JCheckBox component;
    @Override
    public void uninstallUI(JComponent c) {
        c.removeMouseListener(mouseListener);
        super.uninstallUI(c);
        if (c == component) component = null;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        //really left for safety in case checkbox painted by renderedCheckBoxUI but created by other L&F with their own
        //icons
        icon=null;
        // add a mouse listener for tracking rollover
        component = (JCheckBox)c;
        component.addMouseListener(mouseListener);

        Object opaque = UIManager.get(getPropertyPrefix() + "opaque");
        if (opaque instanceof Boolean) {
            foundOpaque = true;
            this.opaque = ((Boolean)opaque).booleanValue();
            component.setOpaque(this.opaque);
            // Content-area filling follows the same flag, so paint's background test sees a
            // consistent value.
            component.setContentAreaFilled(this.opaque);
        }
        // Replaces the icon cleared above with the look-and-feel check box icon; a missing key
        // leaves it null, and getActiveIcon then falls back to the shared default icon.
        icon=UIManager.getIcon("CheckBox.icon");


        //  Allow repaint on rollover
        component.setRolloverEnabled(true);
    }

    private boolean foundOpaque = false;
    private boolean opaque = false;
    @Override
    public Icon getDefaultIcon() { return getActiveIcon(); }


    /**
     * These layout scratch objects are reused by all check boxes rather than allocated on each
     * paint, which relies on painting happening on one thread.
     */
    private static Dimension size = new Dimension();
    private static Rectangle viewRect = new Rectangle();
    private static Rectangle iconRect = new Rectangle();
    private static Rectangle textRect = new Rectangle();

    @Override
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;

        //  Maintain the opaque property from the original button
        if (foundOpaque && b.isOpaque() != opaque) {
            b.setOpaque(opaque);
        }

        Font f = c.getFont();
        g.setFont(f);
        FontMetrics fm = g.getFontMetrics();
        Insets i = c.getInsets();

        size = b.getSize(size);

        viewRect.x = i.left;
        viewRect.y = i.top;
        // The view rectangle is the size minus the insets: a 100 x 20 box with 2-pixel insets on
        // each side gives x 2, y 2, width 96, height 16.
        viewRect.width = size.width - (i.right + viewRect.x);
        viewRect.height = size.height - (i.bottom + viewRect.y);

        // The icon and text rectangles are zeroed because they still hold values from the previous
        // paint before layoutCompoundLabel fills them in.
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;

        // The button's own icon wins, swapped for its selected icon when selected and one is set;
        // without an own icon the active stated icon is drawn.
        Icon paintIcon = b.getIcon();
        if (paintIcon == null) paintIcon = getActiveIcon();
        else if (b.isSelected() && b.getSelectedIcon() != null) paintIcon = b.getSelectedIcon();
        // The icon-text gap is 0 when there is no text; the returned string may be clipped to fit
        // viewRect.
        String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), paintIcon, b.getVerticalAlignment(), b
                .getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect,
                iconRect, textRect, (b.getText() == null ? 0 : b.getIconTextGap()));

        // Colors are set from the component before any drawing, so the background and the text
        // both use this box's state.
        getActiveRenderer().getColors().setActiveColors(c);

        if (b.isContentAreaFilled() || b.isOpaque()) {
            getActiveRenderer().paintBackground((Graphics2D)g, c);
        }


        if (paintIcon != null) paintIcon.paintIcon(c, g, iconRect.x, iconRect.y);

        // Draw the Text
        if (text != null) {
            // Swing stores an HTML view under the "html" client property for HTML text; when
            // present it draws the text instead of drawString.
            View v = (View) c.getClientProperty("html");
            if (v != null) {
                v.paint(g, textRect);
            } else {
                g.setColor(c.isEnabled() ? getActiveRenderer().getColors().getColor(0, 0) :
                    getActiveRenderer().getColors().getColor(0, 2));
                // drawString takes a baseline, so the ascent is added to the top of textRect.
                g.drawString(text, textRect.x, textRect.y + fm.getAscent());
            }
        }
    }


}
