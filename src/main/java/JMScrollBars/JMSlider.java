package JMScrollBars;

import QuaveRel.Constants_2;

import Renderers.Renderer;

import TorvoDex.RenderedScrollBarUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/**
 * A slider with a long value, painted with renderers: a thin track along the slider and a thumb
 * whose shape is one of the Constants_2 thumb types. Pressing or dragging the mouse moves the
 * thumb to the pointer. Every change of the value is reported through valueChanged. A vertical
 * slider has its minimum at the bottom.
 */
public class JMSlider extends JComponent implements Constants_2 {

    private long minimum = 0;
    private long maximum = 100;
    private long value = 50;
    private int orientation = HORIZONTAL;
    private boolean rounded = false;
    private int thumbShape = RECTANGLE;
    private Renderer trackRenderer;
    private Renderer thumbRenderer;
    private boolean rollOver = false;
    private boolean pressed = false;

    public JMSlider() {
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                pressed = true;
                // A press moves the thumb to the pointer at once, not only on drag.
                moveTo(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                moveTo(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                pressed = false;
                repaint();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                rollOver = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                rollOver = false;
                repaint();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /**
     * Called with the new value whenever the value changes.
     */
    public void valueChanged(long value) {
    }

    public long getValue() {
        return value;
    }

    /**
     * Sets the value, kept within minimum and maximum, and reports it if it changed.
     */
    public void setValue(long value) {
        value = Math.max(minimum, Math.min(value, maximum));
        if (value != this.value) {
            this.value = value;
            repaint();
            valueChanged(value);
        }
    }

    public void setMinimum(long minimum) {
        this.minimum = minimum;
        setValue(value);
        // Repaints even when the value stays, since the thumb position depends on the range.
        repaint();
    }

    public void setMaximum(long maximum) {
        this.maximum = maximum;
        setValue(value);
        repaint();
    }

    /**
     * @param orientation HORIZONTAL (0) or VERTICAL (1)
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        revalidate();
        repaint();
    }

    /**
     * Rounds the ends of the track.
     */
    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        repaint();
    }

    /**
     * @param shape RECTANGLE, ROUNDED, CIRCLE or TRIANGLE
     */
    public void setThumbShape(int shape) {
        thumbShape = shape;
        repaint();
    }

    /**
     * Paints the track with a renderer of the given style; Default is the scroll bar track.
     */
    public void setTrackStyle(Constants_2.DEFAULTRENDERERS style) {
        trackRenderer = JMProgressBar.createRenderer(style);
        repaint();
    }

    private Renderer getTrackRenderer() {
        if (trackRenderer == null) {
            trackRenderer = JMScrollBar.copyOf(RenderedScrollBarUI.getDefaultTrackRenderer());
        }
        return trackRenderer;
    }

    private Renderer getThumbRenderer() {
        if (thumbRenderer == null) {
            thumbRenderer = JMScrollBar.copyOf(RenderedScrollBarUI.getDefaultThumbRenderer());
        }
        return thumbRenderer;
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        int across = THUMBSIZE * 2;
        return orientation == VERTICAL ? new Dimension(across, 100) : new Dimension(100, across);
    }

    /**
     * The length the thumb can travel, which is the slider's length less one thumb.
     */
    private int travel() {
        return (orientation == VERTICAL ? getHeight() : getWidth()) - THUMBSIZE;
    }

    private void moveTo(MouseEvent e) {
        int travel = travel();
        // A disabled slider does not follow the mouse.
        if (isEnabled() && travel > 0) {
            // The thumb's centre follows the pointer.
            int pos = (orientation == VERTICAL ? getHeight() - e.getY() : e.getX()) - THUMBSIZEHALF;
            pos = Math.max(0, Math.min(pos, travel));
            // The double arithmetic keeps pos times span from overflowing long, and travel > 0
            // rules out division by zero; e.g. travel 80, pos 40 and range 0 to 100 give 50.
            setValue(minimum + Math.round((double) pos * (maximum - minimum) / travel));
        }
        // Repaints even when the value is unchanged, since pressed may just have changed.
        repaint();
    }

    private Rectangle getThumbBounds() {
        long span = maximum - minimum;
        // The inverse of moveTo, truncating; an empty or inverted range puts the thumb at the
        // start.
        int pos = span > 0 ? (int) ((value - minimum) * travel() / span) : 0;
        if (orientation == VERTICAL) {
            // Pos counts up from the bottom; the thumb is inset one pixel on the cross axis.
            return new Rectangle(1, getHeight() - THUMBSIZE - pos, getWidth() - 2, THUMBSIZE);
        }
        return new Rectangle(pos, 1, THUMBSIZE, getHeight() - 2);
    }

    private Shape getThumbOutline(Rectangle r) {
        switch (thumbShape) {
            case ROUNDED:
                return new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, THUMBSIZEHALF, THUMBSIZEHALF);
            case CIRCLE:
                // The diameter is the shorter side, centred in the bounds.
                int d = Math.min(r.width, r.height);
                return new Ellipse2D.Double(r.x + (r.width - d) / 2, r.y + (r.height - d) / 2, d, d);
            case TRIANGLE:
                // The point faces down on a horizontal slider and left on a vertical one.
                GeneralPath path = new GeneralPath();
                if (orientation == VERTICAL) {
                    path.moveTo(r.x, r.y + r.height / 2f);
                    path.lineTo(r.x + r.width, r.y);
                    path.lineTo(r.x + r.width, r.y + r.height);
                } else {
                    path.moveTo(r.x + r.width / 2f, r.y + r.height);
                    path.lineTo(r.x, r.y);
                    path.lineTo(r.x + r.width, r.y);
                }
                path.closePath();
                return path;
            default:
                return r;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // A copy, so the antialiasing hint does not carry over to the caller's later painting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Pressed takes precedence over rollover.
        int state = pressed ? STATE_PRESSED : (rollOver ? STATE_ROLLOVER : STATE_DEFAULT);

        // The track runs along the middle of the slider between the thumb's two end positions.
        Rectangle track = orientation == VERTICAL
                ? new Rectangle((getWidth() - TRACKSIZE) / 2, THUMBSIZEHALF, TRACKSIZE, getHeight() - THUMBSIZE)
                : new Rectangle(THUMBSIZEHALF, (getHeight() - TRACKSIZE) / 2, getWidth() - THUMBSIZE, TRACKSIZE);
        Shape trackShape = rounded
                ? new RoundRectangle2D.Double(track.x, track.y, track.width, track.height, TRACKSIZE, TRACKSIZE)
                : track;
        // The track always paints in the default state; only the thumb reacts to the mouse.
        paintShape(g2, getTrackRenderer(), track, trackShape, STATE_DEFAULT);

        Rectangle thumb = getThumbBounds();
        paintShape(g2, getThumbRenderer(), thumb, getThumbOutline(thumb), state);
        g2.dispose();
    }

    /**
     * The renderer fills the bounds, clipped to the shape, and the shape is outlined in the
     * renderer's border colour.
     */
    private void paintShape(Graphics2D g2, Renderer renderer, Rectangle bounds, Shape shape, int state) {
        // Set on every paint because the orientation can change between paints.
        renderer.setOrientation(orientation);
        Graphics2D clipped = (Graphics2D) g2.create();
        // Only the copy is clipped, so the outline drawn on g2 afterwards is not cut to the shape.
        clipped.clip(shape);
        renderer.paintBackground(clipped, this, bounds, state);
        clipped.dispose();
        if (renderer.isPaintBorder() && renderer.getBorderColor() != null) {
            g2.setColor(renderer.getBorderColor());
            g2.draw(shape);
        }
    }
}
