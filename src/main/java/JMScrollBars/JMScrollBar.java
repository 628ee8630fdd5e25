package JMScrollBars;

import Renderers.BasicRenderer;
import Renderers.Renderer;

import TorvoDex.RenderedScrollBarUI;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * A scroll bar with a long value range, painted with the renderers of RenderedScrollBarUI. The
 * value runs from the minimum to the maximum itself; there is no visible amount, so the thumb has
 * the smallest size the UI gives it. Changes made with the mouse, and by the setters unless told
 * otherwise, are reported through valueChanged.
 */
public class JMScrollBar extends JPanel {

    private long minimum = 0;
    private long maximum = 0;
    /**
     * Long values are divided by this to fit the int model of the inner bar. It stays 1 unless the
     * range is wider than Integer.MAX_VALUE.
     */
    private long scale = 1;
    /**
     * Set while the value is changed without notifying, so the adjustment event is not reported.
     */
    private boolean silent = false;
    private Renderer trackRenderer;
    private Renderer thumbRenderer;
    private final JScrollBar bar;

    /**
     * @param orientation JScrollBar.HORIZONTAL or JScrollBar.VERTICAL
     */
    public JMScrollBar(int orientation) {
        super(new BorderLayout());
        // Value, extent, minimum and maximum all start at 0; setRange sets the real range.
        bar = new JScrollBar(orientation, 0, 0, 0, 0) {
            @Override
            public void updateUI() {
                // Renderers set on this bar survive a look and feel change.
                RenderedScrollBarUI ui = new RenderedScrollBarUI();
                ui.setTrackRenderer(trackRenderer);
                ui.setThumbRenderer(thumbRenderer);
                setUI(ui);
            }
        };
        bar.addAdjustmentListener(e -> {
            if (!silent) {
                // Reports the long value rather than the inner bar's scaled int.
                valueChanged(getValue());
            }
        });
        add(bar, BorderLayout.CENTER);
    }

    /**
     * Called with the new value whenever the value changes, unless it was set without notifying.
     */
    public void valueChanged(long newValue) {
    }

    public long getValue() {
        // With scale above 1 the bar's top times scale can fall short; e.g. span Integer.MAX_VALUE
        // gives scale 2, bar maximum 1073741823, and minimum + 2147483646, one below maximum.
        if (bar.getValue() >= bar.getMaximum()) {
            // The top of the range is returned exactly, whatever the scale.
            return Math.max(minimum, maximum);
        }
        // An int times the long scale is computed in long, so it cannot overflow int.
        return minimum + bar.getValue() * scale;
    }

    public long getMinimum() {
        return minimum;
    }

    public long getMaximum() {
        return maximum;
    }

    public void setValue(long value) {
        setValue(value, true);
    }

    /**
     * Sets the value, kept within minimum and maximum.
     *
     * @param notify whether valueChanged is called if the value changes
     */
    public void setValue(long value, boolean notify) {
        value = Math.max(minimum, Math.min(value, maximum));
        // Set before bar.setValue because its adjustment event is delivered during that call.
        silent = !notify;
        try {
            // Division truncates, so with scale above 1 neighbouring long values share one bar
            // position.
            bar.setValue((int) ((value - minimum) / scale));
        } finally {
            // Reset in finally so a thrown exception cannot silence later changes.
            silent = false;
        }
    }

    /**
     * Sets the maximum value; a larger value is reduced to it and reported.
     */
    public void setMaximum(long maximum) {
        setMaximum(maximum, true);
    }

    /**
     * Sets the maximum value; a larger value is reduced to it.
     *
     * @param notify whether valueChanged is called if the value had to change
     */
    public void setMaximum(long maximum, boolean notify) {
        // Read before the range changes, since getValue depends on minimum and scale.
        long value = getValue();
        this.maximum = maximum;
        setRange(value, notify);
    }

    /**
     * Sets the minimum value. A smaller value is raised to it without notifying: owners keep their
     * offset in step with the minimum they set.
     */
    public void setMinimum(long minimum) {
        long value = getValue();
        this.minimum = minimum;
        setRange(value, false);
    }

    private void setRange(long value, boolean notify) {
        // An inverted range counts as empty.
        long span = Math.max(0, maximum - minimum);
        // Keeps span / scale within int; e.g. span 5000000000 gives scale 3 and a bar maximum of
        // 1666666666.
        scale = span / Integer.MAX_VALUE + 1;
        long newValue = Math.max(minimum, Math.min(value, minimum + span));
        // The inner bar reports every range change; only a changed value is passed on.
        silent = !notify || newValue == value;
        value = newValue;
        try {
            bar.setValues((int) ((value - minimum) / scale), 0, 0, (int) (span / scale));
        } finally {
            silent = false;
        }
    }

    /**
     * The step of a click on the track.
     */
    public void setBlockIncrement(int increment) {
        // The step in long units is scaled to bar units, and kept at least 1 so a click always
        // moves the thumb.
        bar.setBlockIncrement((int) Math.max(1, increment / scale));
    }

    /**
     * The same as setBlockIncrement.
     */
    public void setBlockIncrements(int increment) {
        setBlockIncrement(increment);
    }

    /**
     * Returns a renderer of the same kind as the given one, with its colours copied, so that
     * colours can be changed on one bar without touching the shared defaults.
     */
    static Renderer copyOf(Renderer renderer) {
        Renderer copy;
        try {
            // Needs a no-argument constructor; a renderer class without one is copied into a
            // BasicRenderer instead.
            copy = renderer.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            copy = new BasicRenderer();
        }
        copy.cloneFrom(renderer);
        return copy;
    }

    private Renderer getTrackRenderer() {
        if (trackRenderer == null) {
            // Created on the first colour change, so the shared default is left as it is.
            trackRenderer = copyOf(RenderedScrollBarUI.getDefaultTrackRenderer());
            ((RenderedScrollBarUI) bar.getUI()).setTrackRenderer(trackRenderer);
        }
        return trackRenderer;
    }

    private Renderer getThumbRenderer() {
        if (thumbRenderer == null) {
            thumbRenderer = copyOf(RenderedScrollBarUI.getDefaultThumbRenderer());
            ((RenderedScrollBarUI) bar.getUI()).setThumbRenderer(thumbRenderer);
        }
        return thumbRenderer;
    }

    public void setTrackColor(Color color) {
        getTrackRenderer().setColorNormal(color);
        bar.repaint();
    }

    public void setTrackColorPressed(Color color) {
        getTrackRenderer().setColorPressed(color);
        bar.repaint();
    }

    public void setTrackColorRollover(Color color) {
        getTrackRenderer().setColorRollover(color);
        bar.repaint();
    }

    public void setThumbColor(Color color) {
        getThumbRenderer().setColorNormal(color);
        bar.repaint();
    }

    public void setThumbColorPressed(Color color) {
        getThumbRenderer().setColorPressed(color);
        bar.repaint();
    }

    public void setThumbColorRollover(Color color) {
        getThumbRenderer().setColorRollover(color);
        bar.repaint();
    }
}
