package plaf;

import BaseClasses.FrameBorder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Static helpers shared by the rendered UI delegates; most of them hand over to the Swing
 * utilities that do the same job.
 */
public class UIUtilities {

    /**
     * True when the JFrame holding the component is active, or when there is no such frame.
     */
    public static boolean isFrameActive(Component c) {
        return FrameBorder.isFrameActive(c);
    }

    /**
     * Makes the container, and every panel inside it at any depth, non-opaque, so the background
     * painted behind them shows through.
     */
    public static void setContainerTransparent(JComponent c) {
        c.setOpaque(false);
        setPanelsTransparent(c);
    }

    /**
     * Walks every container, not only panels, so panels nested inside other components are
     * reached; only JPanel children have their opacity changed.
     */
    private static void setPanelsTransparent(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JPanel) {
                ((JPanel) child).setOpaque(false);
            }
            if (child instanceof Container) {
                setPanelsTransparent((Container) child);
            }
        }
    }

    /**
     * Places the icon and text of the label inside the w by h area less the label's insets, and
     * returns the text clipped to the room it gets.
     */
    public static String layout(JLabel label, FontMetrics fm, int w, int h, Icon icon, Rectangle iconR, Rectangle textR) {
        Insets insets = label.getInsets();
        // The view is the area inside the insets; w 100 with left and right insets of 5 gives a
        // view 90 wide starting at x 5.
        Rectangle viewR = new Rectangle(insets.left, insets.top, w - (insets.left + insets.right), h - (insets.top + insets.bottom));
        // iconR and textR are outputs; they are cleared before the layout fills them.
        iconR.setBounds(0, 0, 0, 0);
        textR.setBounds(0, 0, 0, 0);
        return SwingUtilities.layoutCompoundLabel(label, fm, label.getText(), icon,
                label.getVerticalAlignment(), label.getHorizontalAlignment(),
                label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
                viewR, iconR, textR, label.getIconTextGap());
    }

    /**
     * Metrics of the font as the component draws it; without a component the graphics decide.
     */
    public static FontMetrics getFontMetrics(JComponent c, Graphics g, Font font) {
        // When c is null, g must not be.
        return c != null ? c.getFontMetrics(font) : g.getFontMetrics(font);
    }

    /**
     * The text cut to fit in width pixels, ending in "..." when it was cut.
     */
    public static String getClippedText(String text, FontMetrics fm, int width) {
        // No component is passed, so the width is measured with fm alone.
        return BasicGraphicsUtils.getClippedString(null, fm, text, width);
    }

    public static boolean isLeftToRight(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }

    /**
     * Draws the text with its baseline at y, with the component's text antialiasing.
     */
    public static void drawString(JComponent c, Graphics g, String text, int x, int y) {
        // g must be a Graphics2D or the cast throws ClassCastException.
        BasicGraphicsUtils.drawString(c, (Graphics2D) g, text, x, y);
    }
}
