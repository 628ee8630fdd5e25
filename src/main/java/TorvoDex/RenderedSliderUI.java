/*
 * Paints sliders through two renderers held in static fields, so every slider using this UI shares
 * the same track and thumb renderer objects. paintTrack narrows the track rectangle to a thin
 * centred strip before handing it to the track renderer. paintThumb asks the shape renderer for
 * the thumb outline, fills the area inside it, then strokes the outline. Both methods set the
 * renderer's orientation and pass the slider's current state on every call.
 */
package TorvoDex;

import BaseClasses.ThumbShapeRenderer;

import QuaveRel.Constants_2;

import Renderers.JavTRenderer;
import Renderers.MetalRenderer;
import Renderers.Renderer;

import Tools.UITools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Slider UI that paints a thin track with a track renderer and a thumb of the shape given by a
 * ThumbShapeRenderer, filled by a thumb renderer and outlined in its border color.
 */
public class RenderedSliderUI extends BasicSliderUI implements Constants_2 {

    /**
     * These renderers are shared by all sliders, so a vertical slider may have changed the
     * orientation last; that is why each paint method sets it again.
     */
    static Renderer defaultTrackRenderer = new JavTRenderer();
    static Renderer defaultThumbRenderer = new MetalRenderer();

    public static Renderer getDefaultTrackRenderer() {
        return defaultTrackRenderer;
    }

    public static Renderer getDefaultThumbRenderer() {
        return defaultThumbRenderer;
    }

    /**
     * A null shape from getShape makes paintThumb draw nothing.
     */
    private final ThumbShapeRenderer thumbShape = ThumbShapeRenderer.TRIANGLE_THUMB;

    public RenderedSliderUI(JSlider slider) {
        super(slider);
    }

    public static ComponentUI createUI(JComponent c) {
        return new RenderedSliderUI((JSlider) c);
    }

    public JSlider getSlider() {
        return slider;
    }

    public boolean isDrawInverted() {
        return drawInverted();
    }

    private boolean isVertical() {
        return slider.getOrientation() == SwingConstants.VERTICAL;
    }

    /**
     * The track is TRACKSIZE pixels thick, along the middle of the track area.
     */
    @Override
    public void paintTrack(Graphics g) {
        Rectangle r;
        if (isVertical()) {
            // Centres the strip: for a track area 20 wide and a TRACKSIZE of 4, the strip starts 8
            // pixels in from trackRect.x.
            r = new Rectangle(trackRect.x + (trackRect.width - TRACKSIZE) / 2, trackRect.y, TRACKSIZE, trackRect.height);
        } else {
            r = new Rectangle(trackRect.x, trackRect.y + (trackRect.height - TRACKSIZE) / 2, trackRect.width, TRACKSIZE);
        }
        Renderer renderer = getDefaultTrackRenderer();
        renderer.setOrientation(isVertical() ? VERTICAL : HORIZONTAL);
        renderer.paintBackground(g, slider, r, UITools.getState(slider));
    }

    @Override
    public void paintThumb(Graphics g) {
        Shape shape = thumbShape.getShape(thumbRect, this);
        if (shape == null) {
            return;
        }
        Renderer renderer = getDefaultThumbRenderer();
        renderer.setOrientation(isVertical() ? VERTICAL : HORIZONTAL);

        // Work on copies so the antialiasing hint and clip do not stay on the caller's Graphics.
        // The clipped copy covers only the fill, so the outline drawn afterwards is not cut in
        // half by the shape's own clip.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Graphics2D fill = (Graphics2D) g2d.create();
        fill.clip(shape);
        renderer.paintBackground(fill, slider, shape.getBounds(), UITools.getState(slider));
        fill.dispose();

        Color border = renderer.getBorderColor();
        // When the renderer gives no border color, the slider's foreground is used.
        g2d.setColor(border != null ? border : slider.getForeground());
        g2d.draw(shape);
        g2d.dispose();
    }
}
