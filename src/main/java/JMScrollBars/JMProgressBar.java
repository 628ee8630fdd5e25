package JMScrollBars;

import QuaveRel.Constants_2;

import Renderers.BasicGradientRenderer;
import Renderers.BasicRenderer;
import Renderers.GalaxyRenderer;
import Renderers.GelRenderer;
import Renderers.GlossyRenderer;
import Renderers.JavTRenderer;
import Renderers.MetalRenderer;
import Renderers.OfficeXPRenderer;
import Renderers.Renderer;

import TorvoDex.RenderedProgressBarUI;

import java.awt.Color;

import javax.swing.JProgressBar;

/**
 * A progress bar painted by RenderedProgressBarUI. Track and thumb renderers set on a bar are its
 * own; where none is set, the defaults shared by all bars are used.
 */
public class JMProgressBar extends JProgressBar {

    // No initializers: updateUI runs in JProgressBar's constructor and reads these.
    private Renderer trackRenderer;
    private Renderer thumbRenderer;

    public static void setDefaultTrackRenderer(Renderer renderer) {
        // This affects every bar without a track renderer of its own.
        RenderedProgressBarUI.setDefaultTrackRenderer(renderer);
    }

    public static void setDefaultThumbRenderer(Renderer renderer) {
        RenderedProgressBarUI.setDefaultThumbRenderer(renderer);
    }

    public static void setDefaultValueRenderer(ValueRenderer renderer) {
        RenderedProgressBarUI.setDefaultValueRenderer(renderer);
    }

    /**
     * A new renderer for a style; null for Default, which stands for the shared default. Styles
     * with no renderer of their own take the nearest one: Metallic the metal, Shiney and Vista
     * the glossy renderer.
     */
    static Renderer createRenderer(Constants_2.DEFAULTRENDERERS style) {
        switch (style) {
            case Solid:
                return new BasicRenderer();
            case Metal:
            case Metallic:
                return new MetalRenderer();
            case JavT:
                return new JavTRenderer();
            case Gradient:
                return new BasicGradientRenderer();
            case Gel:
                return new GelRenderer();
            case Glossy:
            case Shiney:
            case Vista:
                return new GlossyRenderer();
            case Galaxy:
                return new GalaxyRenderer();
            case OfficeXP:
                return new OfficeXPRenderer();
            // Default and any style not listed give null.
            default:
                return null;
        }
    }

    @Override
    public void updateUI() {
        // The bar's own renderers are carried into the new UI, so a look and feel change keeps
        // them; null leaves a bar on the shared defaults.
        RenderedProgressBarUI ui = new RenderedProgressBarUI();
        ui.setRenderer(trackRenderer);
        ui.setThumbRenderer(thumbRenderer);
        setUI(ui);
    }

    public void setTrackStyle(Constants_2.DEFAULTRENDERERS style) {
        // Default gives null, which puts this bar back on the shared default track.
        trackRenderer = createRenderer(style);
        ((RenderedProgressBarUI) getUI()).setRenderer(trackRenderer);
        repaint();
    }

    /**
     * Colours the track. A bar still on the shared default gets its own copy of it first, so that
     * other bars keep their colours.
     */
    public void setTrackColors(Color color) {
        if (trackRenderer == null) {
            trackRenderer = JMScrollBar.copyOf(RenderedProgressBarUI.getDefaultTrackRenderer());
            ((RenderedProgressBarUI) getUI()).setRenderer(trackRenderer);
        }
        trackRenderer.setColors(color);
        repaint();
    }

    public void setThumbRenderer(Renderer renderer) {
        thumbRenderer = renderer;
        ((RenderedProgressBarUI) getUI()).setThumbRenderer(renderer);
        repaint();
    }
}
