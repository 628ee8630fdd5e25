package ToolTip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Base class for displaying tooltip like windows.
 *
 */
public abstract class AbstractToolTip implements MouseListener, MouseMotionListener,
        FocusListener, WindowFocusListener, WindowListener {

    // This is a nice yellow for tooltips.
    public static final Color TOOLTIP_YELLOW = new Color(255, 255, 204);

    // This is a very cool blue
    public static final Color TOOLTIP_BLUE = new Color(153, 255, 255);

    // This is some sort of snot green
    public static final Color TOOLTIP_GREEN = new Color(204, 255, 204);

    // Position methods. These define where the popup will appear
    // relative to the owner component.

    // This position places the tooltip at the location specified and outside
    // of the owner components bounds.

    public static final int POSITION_CALCULATED = 0;

    // This position places the tooltip above the owner to the left of the owner.
    public static final int POSITION_ABOVE_LEFT = 1;

    // This position places the tooltip above the owner to the right of the owner.
    public static final int POSITION_ABOVE_RIGHT = 2;

    // This position places the tooltip below the owner to the left of the owner.
    public static final int POSITION_BELOW_LEFT = 3;

    // This position places the tooltip below the owner to the right of the owner.
    public static final int POSITION_BELOW_RIGHT = 4;

    // This position uses the x and y values to place the tooltip. Regardless
    // of whether x and y are inside the bounds of the owner.

    public static final int POSITION_MANUAL = 5;
    // This position is calculated on the basis of the owner being partioned into
    // four sections. The top half, bottom half, left half and right half. Each half
    // of each dimension is intersected with the other.
    //
    //                        +------------+-------------+
    //                        |            |             |
    //                        |            |             |
    //                        |    ABOVE   |    ABOVE    |
    //                        |    LEFT    |    RIGHT    |
    //                        |            |             |
    //                        |            |             |
    //                        +------------+-------------+
    //                        |            |             |
    //                        |            |             |
    //                        |    BELOW   |    BELOW    |
    //                        |    LEFT    |    RIGHT    |
    //                        |            |             |
    //                        |            |             |
    //                        +------------+-------------+
    //

    public static final int POSITION_CALCULATED_INVERTED_X = 6;
    /**
     * These inverted modes flip the vertical and/or horizontal choice made by POSITION_CALCULATED,
     * as shown in setLocation.
     */
    public static final int POSITION_CALCULATED_INVERTED_Y = 7;
    public static final int POSITION_CALCULATED_INVERTED = 8;

    /**
     * Gap in pixels kept between the anchor point and the tooltip edge on each axis.
     */
    private static final int BELOW = 10;
    private static final int RIGHT = 10;

    AlphaTimer fadeTimer;
    ToolTipWindow w;
    Component owner;
    /**
     * Opacity added per fade tick. At 0.01 with a 10 ms timer and alpha 0.8, a fade-in takes about
     * 80 ticks, roughly 0.8 s.
     */
    float step = 0.01f;
    float opacity = 0.0f;
    boolean fadeIn = false;
    int x = 0;
    int y = 0;
    int pad = 5;
    boolean visible = false;
    /**
     * Final opacity of the tooltip. Fades stop at this value and never go above it.
     */
    float alpha = 0.8f;
    private Color backColor;
    /**
     * A null border color means no border is drawn.
     */
    private Color borderColor = Color.black;
    private Color foreColor = Color.black;
    private int offsetting = 0;
    private int rounding = 10;
    boolean rounded = true;
    /**
     * Offscreen image, reallocated only when the window size changes; see ToolTipWindow.paint.
     */
    BufferedImage bufferImage;
    Graphics2D bufferGraphics;


    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    public boolean isRounded() {
        return rounded;
    }


    // Fade In methods
    public void setFadeIn(boolean fade) {
        fadeIn = fade;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    // Colors
    public void setBackground(Color color) {
        // A null color is ignored, and the previous color stays.
        if (color == null) {
            return;
        }
        backColor = color;
        if (w != null) {
            // The window keeps its own copy of the color, so it must be pushed to it here.
            w.backColor = backColor;
            if (w.isVisible()) {
                w.repaint();
            }
        }
    }

    public Color getBackground() {
        return backColor;
    }

    public void setForeground(Color color) {

        if (color == null) {
            return;
        }

        foreColor = color;
        if (w != null && w.isVisible()) {
            w.repaint();
        }
    }

    public Color getForeground() {
        return foreColor;
    }

    public void setBordercolor(Color color) {
        borderColor = color;
        if (w != null) {
            w.borderColor = borderColor;
            if (w.isVisible()) {
                w.repaint();
            }
        }
    }

    public Color getBordercolor() {
        return borderColor;
    }

    // Opacity methods
    public void setOpacity(float value) {
        // Clamped to the range 0..1. For example, 1.5 becomes 1.0 and -0.2 becomes 0.0.
        float val = Math.max(Math.min(value, 1.0f), 0.0f);
        alpha = val;
        if (w != null) {
            w.setOpacity(alpha);
        }
    }

    public float getFadeStep() {
        return step;
    }

    public void setFadeStep(float step) {
        // A step of 0 means opacity never rises, so a fade-in never stops its timer.
        this.step = Math.max(Math.min(step, 1.0f), 0.0f);
    }

    // Constructors
    public AbstractToolTip(Component owner) {
        // fadeAction is a field initializer, so it is already set when the constructor body runs.
        fadeTimer = new AlphaTimer(10, fadeAction);
        createToolTip(owner, 0, 0);
    }

    public AbstractToolTip(Component owner, Component displayComponent) {
        fadeTimer = new AlphaTimer(10, fadeAction);
        createToolTip(owner, 0, 0);
        w.setComponent(displayComponent);
    }

    public AbstractToolTip(Component owner, Component displayComponent, int x, int y) {
        fadeTimer = new AlphaTimer(10, fadeAction);
        createToolTip(owner, x, y);
        w.setComponent(displayComponent);
    }

    // Focus listener methods
    @Override
    public void focusGained(FocusEvent event) {
        /* ignore */
    }

    @Override
    public void focusLost(FocusEvent event) {
        // Losing focus on the owner hides the tooltip.
        hide();
    }

    /**
     * Shows the current tool tip at the location specified in the constructor
     * or via the method setLocation(x, y);
     */
    public void show() {
        // The visible flag is set only by the componentShown callback, so two show calls in a row
        // before that event can both pass this check.
        if (w != null && !visible) {
            owner.addFocusListener(this);
            if (!fadeIn) {
                w.setVisible(true);
            } else {
                // The timer's start shows the window at opacity 0 and then ramps it up.
                fadeTimer.start();
            }
            // The location is set after showing, because the window is packed to its real size
            // only when shown, and the offsets need that size.
            setLocation();
        }
    }
    /**
     * Sets the location of the tooltip to the x, y position specified and then
     * calls show(), which will display the tooltip using the x, y coordinates
     * as the location determinate.
     */
    public void show(int x, int y) {
        setLocation(x, y);
        show();
    }

    /**
     * Hides the component from view and removes itself as a Focus Listener
     * of the owning component.
     */
    public void hide() {
        // The focus listener is removed first, so hiding does not leave a listener on the owner.
        owner.removeFocusListener(this);
        if (fadeIn) {
            fadeTimer.stop();
        }
        if (visible) {
            w.setVisible(false);
        }
    }

    /**
     * Hides the tooltip, nulls out membership variables and disposes of resources.
     */
    public void dispose() {
        // Call order matters: hide uses owner, so it runs before owner is set to null. Calling
        // dispose a second time throws, because owner is then null.
        hide();
        if (w != null) {
            w.getContentPane().removeAll();
        }
        owner.removeMouseListener(this);
        owner.removeMouseMotionListener(this);
        Frame parentWindow = getParentWindow(owner);
        if (parentWindow != null) {
            parentWindow.removeWindowFocusListener(this);
            parentWindow.removeWindowListener(this);
        }
        owner = null;
        w.dispose();
        w = null;
    }

    // Window listener methods
    @Override
    public void windowGainedFocus(WindowEvent event) {
        /* ignore */
    }

    @Override
    public void windowLostFocus(WindowEvent event) {
        hide();
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
        /* ignore */
    }

    @Override
    public void windowIconified(WindowEvent e) {
        /* ignore */
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
        /* ignore */
    }

    @Override
    public void windowActivated(WindowEvent e) {
        /* ignore */
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
        hide();
    }

    // Utilitary methods
    void createToolTip(Component owner, int x, int y) {
        this.x = x;
        this.y = y;
        this.owner = owner;
        Frame parentWindow = getParentWindow(owner);
        if (parentWindow != null) {
            // Only the nearest enclosing Frame is watched; an owner inside a Dialog has no window
            // listeners.
            parentWindow.addWindowFocusListener(this);
            parentWindow.addWindowListener(this);
        }
        w = new ToolTipWindow();

        // set tooltip colors, opacity and always-on-top on
        w.borderColor = borderColor;
        // backColor is still null at construction, so until setBackground is called the window
        // fill color is null.
        w.backColor = backColor;
        w.setOpacity(alpha);
        w.setAlwaysOnTop(true);

        if (w.isVisible()) {
            w.pack();
        }

        w.addComponentListener(new ComponentListener() {
            @Override
            public void componentResized(ComponentEvent event) {
                if (rounded) {
                    // The window is reshaped on every resize so that its rounded corners match the
                    // painted rounded rectangle.
                    w.setShape(new RoundRectangle2D.Double(0.0, 0.0, w.getWidth(),
                            w.getHeight(), rounding, rounding));
                }
                // The window is repositioned after a resize, because the offsets depend on its
                // width and height.
                if (visible) {
                    setLocation();
                }
            }

            @Override
            public void componentMoved(ComponentEvent event) {
                /* ignore */
            }

            @Override
            public void componentShown(ComponentEvent event) {
                visible = true;
            }

            @Override
            public void componentHidden(ComponentEvent event) {
                visible = false;
            }
        });

        w.setLocation(x, y);

    }
    /**
     * This sets the offsetting method for determing where the popup will appear
     * relative to the owner component.
     *
     * Valid offsets are:
     *
     * POSITION_CALCULATED             = 0;
     * POSITION_ABOVE_LEFT             = 1;
     * POSITION_ABOVE_RIGHT            = 2;
     * POSITION_BELOW_LEFT             = 3;
     * POSITION_BELOW_RIGHT            = 4;
     * POSITION_MANUAL                 = 5;
     * POSITION_CALCULATED_INVERTED_X  = 6;
     * POSITION_CALCULATED_INVERTED_Y  = 7;
     * POSITION_CALCULATED_INVERTED    = 8;
     *
     * @param offsetting
     */
    public void setOffseting(int offsetting ) {
        this.offsetting = offsetting;
    }

    public int getOffsetting() {
        return offsetting;
    }

    void setLocation() {
        setLocation(x, y);
    }

    /**
     * This sets the location that will be applied to the tooltip. The location
     * is based upon the location specified, the bounds of the owner's screen
     * and the value set in setOffseting(offset).
     * @param x The x location relative to the owner component
     * @param y The y location relative to the owner component
     */
    public void setLocation(int x, int y) {

        int offsetX = 0;
        int offsetY = 0;

        // This line runs before the null check below, so a null owner throws here. It reads the
        // bounds of the owner's screen.
        Rectangle r = owner.getGraphicsConfiguration().getDevice().getDefaultConfiguration().getBounds();
        this.x = x;
        this.y = y;

        if ( w == null || owner == null) {
            return;
        }

        // The screen midpoint decides which side the tooltip flips to. The comparison is against x
        // and y, which are relative to the owner, not to the screen.
        int midX = r.x + ( r.width / 2 );
        int midY = r.y + ( r.height / 2 );
        int wd = w.getWidth();
        int ht = w.getHeight();

        switch ( offsetting ) {

            case POSITION_ABOVE_LEFT:
                offsetY = -ht-BELOW;
                offsetX = -wd-RIGHT;
                break;
            case POSITION_ABOVE_RIGHT:
                offsetY = -ht-BELOW;
                offsetX = RIGHT;
                break;
            case POSITION_BELOW_LEFT:
                offsetY = BELOW;
                offsetX = -wd-RIGHT;
                break;
            case POSITION_BELOW_RIGHT:
                offsetX = RIGHT;
                offsetY = BELOW;
                break;
            case POSITION_MANUAL:
                Point op = owner.getLocationOnScreen();
                // In manual mode the offsets are still 0, so the window sits exactly at the
                // owner's origin plus x and y, with no screen clamping.
                w.setLocation(op.x + x + offsetX, op.y + y + offsetY);
                return;

            case POSITION_CALCULATED_INVERTED_X:
                offsetX = (x > midX) ? (-wd - RIGHT) : (RIGHT);
                offsetY = (y > midY) ? (-ht - BELOW) : (BELOW);
                break;

            case POSITION_CALCULATED_INVERTED_Y:
                offsetX = (x < midX) ? (-wd - RIGHT) : (RIGHT);
                offsetY = (y < midY) ? (-ht - BELOW) : (BELOW);
                break;

            case POSITION_CALCULATED_INVERTED:
                offsetX = (x > midX) ? (-wd - RIGHT) : (RIGHT);
                offsetY = (y < midY) ? (-ht - BELOW) : (BELOW);
                break;

            case POSITION_CALCULATED:
            default:
                // For example, on a 1920x1080 screen with x=100 and y=900, the tooltip goes left
                // of the point (x < 960) and above it (y > 540).
                offsetX = (x < midX) ? (-wd - RIGHT) : (RIGHT);
                offsetY = (y > midY) ? (-ht - BELOW) : (BELOW);
                break;

        }

        // keep the tooltip inside the screen bounds
        Point op = owner.getLocationOnScreen();
        // The position is clamped to the range screen origin to screen edge minus tooltip size.
        // The lower bound is r.x or r.y.
        w.setLocation(Math.min(Math.max(r.x,op.x + x + offsetX), (r.x + r.width) - wd),
                Math.min(Math.max(op.y + y + offsetY, r.y), (r.y + r.height) - ht));

    }
    //*************************************************************************************
    // Inner Classes
    //*************************************************************************************
    int tipWidth  = 0;
    int tipHeight = 0;

    /**
     * The JWindow that will display the tooltip.
     */
    class ToolTipWindow extends JWindow {

        //------------------------------------------------------------------------
        // Class Members
        //------------------------------------------------------------------------
        public Color borderColor = null;
        public Color backColor = null;
        private Component comp;

        //------------------------------------------------------------------------
        // Constructors
        //------------------------------------------------------------------------
        ToolTipWindow() {
            this.setFocusableWindowState(false);
            this.setType(Window.Type.POPUP);

            try {
                this.setAlwaysOnTop(true);
            }
            catch (SecurityException e) {
                // ignore
            }
        }

        // Window.setOpacity throws below 1 where the screen cannot show see-through windows (X11
        // without a compositor); the tip then stays opaque.
        @Override
        public void setOpacity(float opacity) {
            if (opacity >= 1.0f || getGraphicsConfiguration().getDevice().isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT)) {
                super.setOpacity(opacity);
            }
        }

        //------------------------------------------------------------------------
        // Public Methods
        //------------------------------------------------------------------------
        /**
         * This component is where the content to be displayed by the tooltip will be added.
         *
         * @param c Component to add to the tooltip.
         */
        public void setComponent(Component c) {
            if (c == comp) {
                return;
            }
            if (comp != null) {
                remove(comp);
            }
            comp = c;
            getContentPane().add(c, BorderLayout.CENTER);
            invalidate();
            validate();
        }


        //------------------------------------------------------------------------
        // Overwritten Methods
        //------------------------------------------------------------------------
        @Override
        public void paint(Graphics g) {

            // tipWidth and tipHeight are fields of the outer class, shared by the window, so the
            // buffer is rebuilt only on a size change.
            if ( tipHeight != getHeight() || tipWidth != getWidth() ) {
                tipHeight = getHeight();
                tipWidth = getWidth();
                bufferImage = new BufferedImage(tipWidth, tipHeight,
                        BufferedImage.TYPE_4BYTE_ABGR);
                bufferGraphics = (Graphics2D) bufferImage.getGraphics();
                // use antialiasing
                bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
            }

            bufferGraphics.setColor(backColor);
            if (rounded) {
                bufferGraphics.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1,
                        rounding, rounding);
            } else {
                bufferGraphics.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
            }

            // comp must be set through setComponent before painting; without it, this line throws
            // a NullPointerException.
            comp.setForeground(foreColor);
            comp.paint(bufferGraphics);

            if (borderColor != null) {
                bufferGraphics.setColor(borderColor);
                if (rounded) {
                    // This uses the outer field w, which is this same window.
                    bufferGraphics.drawRoundRect(0, 0, w.getWidth() - 1,
                            w.getHeight() - 1, rounding, rounding);
                } else {
                    bufferGraphics.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
                }
            }

            g.drawImage(bufferImage, 0, 0, null);

        }

        @Override
        public void update(Graphics g) {
            paint(g);
        }

        @Override
        public void show() {
            // The window is packed each time it is shown, so its size follows its content; the
            // resize then triggers the reshape and relocation.
            pack();
            super.show();
        }

    }

    static class DefaultFrame extends Frame {
    }

    //*************************************************************************************
    // Fader Support
    //*************************************************************************************
    void tick() {
        float oldOpacity = opacity;
        // Opacity climbs in steps but is capped at alpha. The timer stops once alpha is reached.
        opacity = Math.min(opacity + step, alpha);
        if (oldOpacity != opacity) {
            w.setOpacity(opacity);
            w.setBackground(backColor);
            if (opacity >= alpha) {
                fadeTimer.stop();
            }
        }
    }

    class FadeActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {

            tick();
        }
    }

    final FadeActionListener fadeAction = new FadeActionListener();

    class AlphaTimer extends Timer {

        public AlphaTimer(int delay, ActionListener listener) {
            super(delay, listener);
        }

        @Override
        public void start() {
            // Without a window the timer is not started at all.
            if (w != null) {
                opacity = 0.0f;
                w.setOpacity(opacity);
                // The window is shown at opacity 0 before ticking, so it does not flash at full
                // opacity.
                w.show();
                super.start();
            }
        }
    }

    Frame getParentWindow(Component c) {
        // This walks up the parent chain and returns null when no Frame ancestor exists.
        if ( c.getParent() == null) {
            return null;
        } else if (c.getParent() instanceof Frame) {
            return (Frame) c.getParent();
        } else {
            return getParentWindow(c.getParent());
        }
    }

}
