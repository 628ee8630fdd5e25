/*
 * Paints a JLabel through a Renderer instead of the basic label look. The renderer is the
 * per-label one if set, else a static default that starts as a GlossyRenderer. Painting runs in
 * layers: renderer background for opaque labels, then the icon and text placed by
 * UIUtilities.layout, then the renderer border for opaque labels. HTML text is painted by its
 * stored View, plain text with drawString.
 */
package TorvoDex;

import QuaveRel.Constants_2;

import Renderers.GlossyRenderer;
import Renderers.Renderer;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.text.View;

import plaf.UIUtilities;

public class RenderedLabelUI extends BasicLabelUI implements Constants_2 {

    static Renderer defaultRenderer = new GlossyRenderer();

    public static void setDefaultRenderer(Renderer renderer) {
        if (renderer != null) {
            defaultRenderer = renderer;
        }
    }

    public static Renderer getDefaultRenderer() {
        return defaultRenderer;
    }
    private Renderer renderer;

    public static ComponentUI createUI(JComponent c) {
        return new RenderedLabelUI();
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    private Renderer getActiveRenderer() {
        return renderer == null ? defaultRenderer : renderer;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Renderer renderer = getActiveRenderer();
        JLabel label = (JLabel) c;
        String text = label.getText();
        // An empty string counts as no text, the same as null.
        boolean haveText = text != null && text.length() > 0;
        boolean enabled = label.isEnabled();
        Icon icon;
        // The enabled state picks both the icon and the label foreground taken from the renderer.
        if (enabled) {
            icon = label.getIcon();
            label.setForeground(renderer.getNormalTextColor(c));
        } else {
            icon = label.getDisabledIcon();
            label.setForeground(renderer.getDisabledTextColor(c));
        }
        boolean opaque = label.isOpaque();
        if (opaque) {
            // state 0 is normal, 2 is disabled
            renderer.paintBackground((Graphics2D) g, c, null, (enabled) ? 0 : 2);
        }

        // Returning here also skips the border, so an opaque label with no icon and no text gets
        // only its background.
        if ((icon == null) && !haveText) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        Rectangle paintIconR = new Rectangle();
        Rectangle paintTextR = new Rectangle();
        // Fills paintIconR and paintTextR with the icon and text positions inside the full
        // component size, and returns the string that is drawn below.
        String clippedText = UIUtilities.layout(label, fm, c.getWidth(), c.getHeight(), icon, paintIconR, paintTextR);
        if (icon != null) {
            icon.paintIcon(c, g, paintIconR.x, paintIconR.y);
        }
        if (haveText) {
            // Swing stores a View under this key when the label text is HTML; it is painted into
            // the text rectangle instead of drawString.
            View v = (View) c.getClientProperty(BasicHTML.propertyKey);
            if (v != null) {
                v.paint(g, paintTextR);
            } else {
                g.setColor(c.isEnabled() ? getActiveRenderer().getTextColor() : getActiveRenderer().getDisabledTextColor());
                // drawString takes a baseline, so the ascent is added to the rectangle top; with y
                // 3 and ascent 12 the baseline is at 15.
                g.drawString(clippedText, paintTextR.x, paintTextR.y + fm.getAscent());
            }
        }

        // The border follows the same opacity rule as the background.
        if (opaque && renderer.isPaintBorder()) {
            renderer.paintBorder((Graphics2D) g, c);
        }
    }
}
