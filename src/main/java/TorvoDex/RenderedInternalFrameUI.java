/*
 * Installs an internal frame UI whose north pane is a RenderedInternalFrameTitlePane. A static
 * title bar renderer, a MetalRenderer unless replaced through the null-ignoring setter, is kept
 * for all frames.
 */
package TorvoDex;

import Renderers.MetalRenderer;
import Renderers.Renderer;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class RenderedInternalFrameUI extends BasicInternalFrameUI {

    /**
     * Shared by every instance; the static block ensures it is never null before the first set.
     */
    static Renderer defaultTitleBarRenderer;

    static {
        defaultTitleBarRenderer = new MetalRenderer();
    }

    public static Renderer getDefaultTitleBarRenderer() {
        return defaultTitleBarRenderer;
    }

    /**
     * Sets the default title bar renderer; null is ignored.
     */
    public static void setDefaultTitleBarRenderer(Renderer renderer) {
        if (renderer != null) {
            defaultTitleBarRenderer = renderer;
        }
    }

    public RenderedInternalFrameUI(JInternalFrame b) {
        super(b);
    }

    public static ComponentUI createUI(JComponent c) {
        return new RenderedInternalFrameUI((JInternalFrame) c);
    }

    @Override
    protected JComponent createNorthPane(JInternalFrame w) {
        // The inherited titlePane field is assigned so base class code that uses it works on this
        // pane.
        titlePane = new RenderedInternalFrameTitlePane(w);
        return titlePane;
    }
}
