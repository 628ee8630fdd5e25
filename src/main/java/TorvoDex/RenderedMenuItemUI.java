package TorvoDex;

import Renderers.BasicGradientRenderer;
import Renderers.Renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Menu item painted by a Renderer.
 */
public class RenderedMenuItemUI extends BasicMenuItemUI {

    /**
     * Default renderrer for all menu elements.
     */
    static Renderer defaultRenderer = new BasicGradientRenderer();

    /**
     * Sets renderer which will be used by default by all menu elements.
     */
    public static void setDefaultRenderer(Renderer renderer) {
        // Null is ignored so every item without its own renderer still has one.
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
        return new RenderedMenuItemUI();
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
        // The per-item renderer wins; null falls back to the shared default.
        return renderer == null ? defaultRenderer : renderer;
    }

    /**
     *  Applies the opacity set in UIManager.
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        Object val;

        val = UIManager.get("RenderedUI.MenuItem.opaque");
        // Applied only when the key holds a Boolean; otherwise the basic UI's opacity stays.
        if (val instanceof Boolean) {
            menuItem.setOpaque(((Boolean) val).booleanValue());
        }
    }

    /**
     *  Method to delegate painting to Renderer.
     */
    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        // Paints the whole background without the bgColor argument, so the selection color passed
        // in is ignored.
        getActiveRenderer().paintBackground(g, menuItem);
        if (getActiveRenderer().isPaintBorder()) {
            getActiveRenderer().paintBorder(g, menuItem);
        }
    }

    /**
     * Takes the text color from the renderer according to the item state.
     */
    @Override
    protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text) {
        ButtonModel model = menuItem.getModel();
        // Disabled wins over armed; armed, meaning highlighted in a menu, uses the down color.
        if (!model.isEnabled()) {
            g.setColor(getActiveRenderer().getDisabledColor(menuItem));
        } else {
            if (model.isArmed()) {
                g.setColor(getActiveRenderer().getDownTextColor(menuItem));
            } else {
                g.setColor(getActiveRenderer().getNormalTextColor(menuItem));
            }
        }
        // The basic UI may set its own color again, for example for disabled or selected text.
        super.paintText(g, menuItem, textRect, text);
    }
}
