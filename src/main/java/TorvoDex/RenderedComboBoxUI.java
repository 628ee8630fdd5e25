/*
 * Paints a combo box's arrow button through pluggable renderers: a button renderer fills the
 * background and may draw a border, and an icon renderer draws the arrow between them. Each lookup
 * falls back in order: the instance field if non-null, then the class-wide static default, then
 * the default of RenderedButtonUI or IconRenderer. The renderer is resolved on every paint, so
 * changing a default affects existing buttons at their next repaint.
 */
package TorvoDex;

import GalteRel.IconRenderer;

import Renderers.Renderer;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class RenderedComboBoxUI extends BasicComboBoxUI {

    /**
     * Null means the renderer is taken from RenderedButtonUI when it is asked for, so a later
     * change there is still followed.
     */
    static Renderer defaultButtonRenderer = null;

    static IconRenderer defaultArrowRenderer;

    private Renderer buttonRenderer = null;

    private IconRenderer arrowRenderer = null;

    /**
     * Unlike the arrow setter, null is accepted here and restores the fallback to
     * RenderedButtonUI.
     */
    public static void setDefaultButtonRenderer(Renderer renderer) {
        defaultButtonRenderer = renderer;
    }

    public static Renderer getDefaultButtonRenderer() {
        return defaultButtonRenderer == null ? RenderedButtonUI.getDefaultRenderer() : defaultButtonRenderer;
    }

    /**
     * Null is ignored, so once set, the arrow default cannot be returned to the IconRenderer
     * fallback through this method.
     */
    public static void setDefaultArrowRenderer(IconRenderer renderer) {
        if (renderer != null) {
            defaultArrowRenderer = renderer;
        }
    }

    public static IconRenderer getDefaultArrowRenderer() {
        return defaultArrowRenderer != null ? defaultArrowRenderer : IconRenderer.getDefaultArrowRenderer();
    }

    public static ComponentUI createUI(JComponent c) {
        return new RenderedComboBoxUI();
    }

    private Renderer getActiveButtonRenderer() {
        return buttonRenderer != null ? buttonRenderer : getDefaultButtonRenderer();
    }

    private IconRenderer getActiveArrowRenderer() {
        return arrowRenderer != null ? arrowRenderer : getDefaultArrowRenderer();
    }

    @Override
    public JButton createArrowButton() {
        super.createArrowButton();

        JButton button = new JButton() {

            @Override
            public void paint(Graphics g) {
                // The renderer can be shared through the static default, so its orientation is set
                // again before each use.
                Renderer renderer = getActiveButtonRenderer();
                renderer.setOrientation(0);
                renderer.paintBackground((Graphics2D) g, this);
                // The arrow is drawn after the background and before the border, so the border
                // lies on top of both.
                getActiveArrowRenderer().paintIcon(g, this, 5);
                if (renderer.isPaintBorder()) {
                    renderer.paintBorder((Graphics2D) g, this);
                }
            }
        };
        button.setName("ComboBox.arrowButton");
        // Not opaque, so Swing does not fill the button before paint and only the renderer's
        // background shows.
        button.setOpaque(false);
        return button;
    }
}
