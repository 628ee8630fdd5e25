package TorvoDex;

import BaseClasses.AbstractStatedIcon;

import Renderers.BasicGradientRenderer;
import Renderers.Renderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

/**
 * Radio button menu item painted by a Renderer.
 */
public class RenderedMenuRadioItemUI extends BasicRadioButtonMenuItemUI {

    /**
     * Default renderrer for all menu elements.
     */
    static Renderer defaultRenderer = new BasicGradientRenderer();
    /**
     * Renderer used by user for this object.
     */
    private Renderer renderer;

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

    public static ComponentUI createUI(JComponent c) {
        return new RenderedMenuRadioItemUI();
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
     * Stored but not read by any code here.
     */
    private static AbstractStatedIcon defaultIcon = null;
    private Icon icon = null;

    public static void setDefaultIconRenderer(AbstractStatedIcon icon) {
        defaultIcon = icon;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Sized with the check icon installed in installUI, matching what paint draws.
        return getPreferredMenuItemSize(c, checkIcon, arrowIcon, defaultTextIconGap);
    }
    /**
     *  Applies the opacity set in UIManager and installs the check icon.
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        Object val;

        val = UIManager.get("RenderedUI.MenuRadioItem.opaque");
        // Replaces the icon the basic UI installed with the radio icon from the look-and-feel
        // defaults.
        checkIcon = UIManager.getIcon("RadioButtonMenuItem.checkIcon");
        // Applied only when the key holds a Boolean; otherwise the basic UI's opacity stays.
        if (val instanceof Boolean) {
            menuItem.setOpaque(((Boolean) val).booleanValue());
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Renderer renderer = getActiveRenderer();
        // Must run before getColors(), which returns the colors for the item's current state.
        renderer.setActiveColors(c);

        // initialize the colors to display the text (0) and background (1)
        selectionBackground = renderer.getColors().getActiveColor(1);
        selectionForeground = renderer.getColors().getActiveColor(0);

        // The renderer's state colors replace the basic UI's selection colors before the item is
        // painted.
        paintMenuItem(g, c, checkIcon, arrowIcon, selectionBackground, selectionForeground, defaultTextIconGap);
    }

    /**
     *  Method to delegate painting to Renderer.
     */
    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        Graphics2D g2d = (Graphics2D) g;
        Renderer renderer = getActiveRenderer();
        renderer.paintBackground(g2d, menuItem);
        if (renderer.isPaintBorder()) {
            // Border after background so it is drawn on top.
            renderer.paintBorder(g2d, menuItem);
        }
    }
}
