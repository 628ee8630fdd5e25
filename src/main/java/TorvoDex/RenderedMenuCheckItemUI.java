package TorvoDex;

import Renderers.BasicGradientRenderer;
import Renderers.Renderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;

/**
 * Check box menu item painted by a Renderer.
 */
public class RenderedMenuCheckItemUI extends BasicCheckBoxMenuItemUI {

    /**
     * Default renderrer for all menu elements.
     */
    static Renderer defaultRenderer = new BasicGradientRenderer();

    /**
     * Sets renderer which will be used by default by all menu elements.
     */
    public static void setDefaultRenderer(Renderer renderer) {
        // Null is ignored so the shared default is never cleared.
        if (renderer != null) {
            defaultRenderer = renderer;
        }
    }

    /**
     * Returns renderrer which will be used by default by all menu elements.
     */
    public static Renderer getDefaultRenderer() {
        return defaultRenderer;
    }
    /**
     * Renderer used by user for this object.
     */
    private Renderer renderer;

    public static ComponentUI createUI(JComponent c) {
        return new RenderedMenuCheckItemUI();
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Sized with the check icon installed in installUI, matching what paint draws.
        return getPreferredMenuItemSize(c,
                checkIcon,
                arrowIcon,
                defaultTextIconGap);
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /**
     * Returns renderer that will be used depending on presence of user renderer.
     */
    private Renderer getActiveRenderer() {
        return renderer == null ? defaultRenderer : renderer;
    }

    /**
     * Applies the opacity set in UIManager and installs the check icon.
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        Object val;

        val = UIManager.get("RenderedUI.MenuCheckBoxItem.opaque");
        // Replaces the icon the basic UI installed with the one from the look-and-feel defaults.
        checkIcon = UIManager.getIcon("CheckBoxMenuItem.checkIcon");
        // The opacity is applied only when the key holds a Boolean; otherwise the basic UI's
        // setting stays.
        if (val instanceof Boolean) {
            menuItem.setOpaque(((Boolean) val).booleanValue());
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Renderer renderer = getActiveRenderer();
        // Must run before getColors(), which returns the colors picked for the component's current
        // state.
        renderer.setActiveColors(c);

        // initialize the colors to display the text (0) and background (1)
        selectionBackground = renderer.getColors().getActiveColor(1);
        selectionForeground = renderer.getColors().getActiveColor(0);

        // The renderer's state colors replace the basic UI's selection colors before the item is
        // painted.
        paintMenuItem(g, c, checkIcon, arrowIcon, selectionBackground, selectionForeground, defaultTextIconGap);
    }

    /**
     * Method to delegate painting to Renderer.
     */
    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        Graphics2D g2d = (Graphics2D) g;
        Renderer renderer = getActiveRenderer();
        renderer.paintBackground(g2d, menuItem);
        if (renderer.isPaintBorder()) {
            // Border after background so it is drawn on top.
            getActiveRenderer().paintBorder(g2d, menuItem);
        }
    }
}
