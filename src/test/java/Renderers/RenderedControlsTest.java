/*
 * Paints buttons, check boxes and progress bars with custom UIs into off-screen images, and checks
 * pixel colours for each renderer. renderers gives every renderer along with the colours expected
 * on rows 0, 20 and 39 of a 40-pixel-high control. paint sizes a component and draws it into an
 * RGB image, and assertNear compares one pixel with a tolerance.
 */
package Renderers;

import static org.junit.jupiter.api.Assertions.*;

import GalteRel.BasicCheckIcon;

import TorvoDex.RenderedButtonUI;
import TorvoDex.RenderedCheckBoxUI;
import TorvoDex.RenderedProgressBarUI;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class RenderedControlsTest {

    /**
     * Given to every renderer except the gradient one, which gets its own start and end colours.
     */
    static final Color BASE = new Color(40, 90, 160);

    static BufferedImage paint(JComponent c, int w, int h) {
        // The component sits in no container, so its size is set here or it would paint at zero
        // size.
        c.setSize(w, h);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        c.paint(g);
        g.dispose();
        return img;
    }

    static void assertNear(Color expected, BufferedImage img, int x, int y, String what) {
        Color got = new Color(img.getRGB(x, y));
        // Each channel may differ by up to 12, which leaves room for gradient rounding: the
        // red-to-blue midpoint is expected near 128,0,128.
        assertTrue(Math.abs(expected.getRed() - got.getRed()) <= 12 && Math.abs(expected.getGreen() - got.getGreen()) <= 12
                && Math.abs(expected.getBlue() - got.getBlue()) <= 12, what + " at " + x + "," + y + ": expected " + expected + ", got " + got);
    }

    /** Each renderer with the colors it must put on rows 0, 20 and 39 of a 40-pixel-high control. */
    static Map<Renderer, Color[]> renderers() {
        // A LinkedHashMap keeps the insertion order, so renderers are tested, and fail, in the
        // same order each run.
        Map<Renderer, Color[]> rows = new LinkedHashMap<>();
        BasicGradientRenderer gradient = new BasicGradientRenderer();
        gradient.setStartColors(Color.RED);
        gradient.setEndColors(Color.BLUE);
        rows.put(gradient, new Color[] {Color.RED, new Color(128, 0, 128), Color.BLUE});
        // white glare at the top, the base color below it, the bevel fading to white at the bottom
        rows.put(new GlossyRenderer(), new Color[] {Color.WHITE, BASE, Color.WHITE});
        // Top and bottom are expected to be BASE shifted by .25 and .15, and the middle row to be
        // BASE itself.
        rows.put(new MetalRenderer(), new Color[] {GradientRenderer.shiftColor(BASE, .25f), BASE, GradientRenderer.shiftColor(BASE, .15f)});
        rows.put(new JavTRenderer(), new Color[] {GradientRenderer.shiftColor(BASE, -.15f), BASE, BASE});
        // Colours are set after the map is built; the gradient renderer is skipped so that its red
        // and blue are kept.
        for (Renderer r : rows.keySet()) {
            if (!(r instanceof BasicGradientRenderer)) r.setColors(BASE);
        }
        return rows;
    }

    @Test
    void buttonsAndCheckBoxesShowTheRendererColorsAndTheCheckMark() {
        BasicCheckIcon checkIcon = new BasicCheckIcon();
        checkIcon.setIconWidth(30);
        checkIcon.setIconHeight(30);
        checkIcon.setColors(0, Color.GREEN);
        checkIcon.setColors(2, Color.BLACK);
        Icon oldIcon = UIManager.getIcon("CheckBox.icon");
        // The icon is installed before any check box is made, so new boxes take it; the finally
        // block puts the old icon back.
        UIManager.put("CheckBox.icon", checkIcon);
        try {
            for (Map.Entry<Renderer, Color[]> e : renderers().entrySet()) {
                String name = e.getKey().getClass().getSimpleName();
                int[] rows = {0, 20, 39};

                JButton button = new JButton();
                RenderedButtonUI buttonUI = new RenderedButtonUI();
                button.setUI(buttonUI);
                buttonUI.setRenderer(e.getKey());
                // Without the border, the renderer's paint reaches rows 0 and 39, where the
                // colours are sampled.
                button.setBorderPainted(false);
                BufferedImage img = paint(button, 80, 40);
                for (int i = 0; i < rows.length; i++) assertNear(e.getValue()[i], img, 40, rows[i], name + " button");

                JCheckBox box = new JCheckBox("Tick");
                RenderedCheckBoxUI boxUI = new RenderedCheckBoxUI();
                box.setUI(boxUI);
                boxUI.setRenderer(e.getKey());
                box.setBorder(BorderFactory.createEmptyBorder());
                // The box must be opaque, or its background, and so the renderer's colours, would
                // not be painted.
                box.setOpaque(true);
                img = paint(box, 120, 40);
                for (int i = 0; i < rows.length; i++) assertNear(e.getValue()[i], img, 100, rows[i], name + " check box");
                // the 30-pixel icon sits at 0,5; 12,20 inside it is within the check mark
                assertNear(Color.WHITE, img, 12, 25, name + " unticked box");
                box.setSelected(true);
                img = paint(box, 120, 40);
                assertNear(Color.GREEN, img, 12, 25, name + " check mark");
            }
        } finally {
            UIManager.put("CheckBox.icon", oldIcon);
        }
    }

    @Test
    void aVerticalBarShowsTheHorizontalPaintingTurned() {
        for (Renderer r : renderers().keySet()) {
            if (r instanceof BasicGradientRenderer) continue;
            String name = r.getClass().getSimpleName();
            BufferedImage h = paintBar(r, SwingConstants.HORIZONTAL, 80, 40);
            BufferedImage v = paintBar(r, SwingConstants.VERTICAL, 40, 80);
            // A bar with the same colour on rows 0 and 20 would make the turned comparison below
            // prove nothing.
            assertNotEquals(h.getRGB(40, 0), h.getRGB(40, 20), name + " paints a flat bar");
            for (int across = 0; across < 40; across++) {
                // Row across of the horizontal bar at column 40 must match column across of the
                // vertical bar at row 40.
                assertNear(new Color(h.getRGB(40, across)), v, across, 40, name + " vertical bar");
            }
        }
    }

    static BufferedImage paintBar(Renderer thumb, int orientation, int w, int h) {
        JProgressBar bar = new JProgressBar(orientation, 0, 100);
        RenderedProgressBarUI ui = new RenderedProgressBarUI();
        bar.setUI(ui);
        ui.setThumbRenderer(thumb);
        bar.setBorder(null);
        // At the maximum value, the thumb fills the whole bar.
        bar.setValue(100);
        return paint(bar, w, h);
    }
}
