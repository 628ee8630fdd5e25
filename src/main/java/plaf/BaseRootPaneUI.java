package plaf;

import GalteRel.AlwaysOnTopButtonIconRenderer;
import GalteRel.ControlButtonRenderer;
import GalteRel.VHSizeIconRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * Root pane UI for windows that the look and feel decorates (a root pane with a window decoration
 * style, in a window without system decorations). It puts the title pane made by createTitlePane
 * above the menu bar and the content pane, the "RootPane.*Border" of the style around them, and
 * lets the window be moved by its title pane and resized by its edges.
 */
public abstract class BaseRootPaneUI extends BasicRootPaneUI {

    /**
     * Border keys by window decoration style, from JRootPane.NONE to JRootPane.WARNING_DIALOG.
     */
    private static final String[] borderKeys = {null, "RootPane.frameBorder", "RootPane.plainDialogBorder",
        "RootPane.informationDialogBorder", "RootPane.errorDialogBorder", "RootPane.colorChooserDialogBorder",
        "RootPane.fileChooserDialogBorder", "RootPane.questionDialogBorder", "RootPane.warningDialogBorder"};

    /**
     * Width of the band along the window edges that resizes the window.
     */
    private static final int RESIZE_BAND = 5;

    // edges grabbed for resizing, as bits; they index the cursor table below
    private static final int NORTH = 1;
    private static final int SOUTH = 2;
    private static final int WEST = 4;
    private static final int EAST = 8;
    /**
     * Indexed by the edge bits: 5 (NORTH|WEST) gives NW_RESIZE_CURSOR, 10 (SOUTH|EAST) gives
     * SE_RESIZE_CURSOR. getEdges never sets both NORTH and SOUTH, so indexes 3 and 7 only fill
     * gaps.
     */
    private static final int[] cursors = {Cursor.DEFAULT_CURSOR, Cursor.N_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR,
        Cursor.DEFAULT_CURSOR, Cursor.W_RESIZE_CURSOR, Cursor.NW_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR,
        Cursor.DEFAULT_CURSOR, Cursor.E_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR};

    private JRootPane root;
    /**
     * Null while the root pane is not decorated.
     */
    private JComponent titlePane;
    private LayoutManager2 rootLayout;
    private Window window;
    private final WindowHandler windowHandler = new WindowHandler();
    private final MouseHandler mouseHandler = new MouseHandler();

    /**
     * Creates the title bar of a decorated root pane.
     */
    public abstract JComponent createTitlePane(JRootPane root);

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        root = (JRootPane) c;
        if (root.getWindowDecorationStyle() != JRootPane.NONE) {
            installClientDecorations();
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Runs while root is still set, since uninstallClientDecorations uses it.
        uninstallClientDecorations();
        super.uninstallUI(c);
        root = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);
        String name = e.getPropertyName();
        if ("windowDecorationStyle".equals(name)) {
            // Always removed first, so switching between two decorated styles replaces the border
            // and title pane.
            uninstallClientDecorations();
            if (root.getWindowDecorationStyle() != JRootPane.NONE) {
                installClientDecorations();
            }
        } else if ("ancestor".equals(name)) {
            // The window is known only once the root pane has been added to it.
            uninstallWindowListeners();
            // A root pane that is not decorated gets no window listeners.
            if (titlePane != null) {
                installWindowListeners();
            }
        }
    }

    private void installClientDecorations() {
        // Reached only for styles other than NONE, so the key is never the null at index 0; styles
        // 1 to 8 match the table.
        root.setBorder(UIManager.getBorder(borderKeys[root.getWindowDecorationStyle()]));
        titlePane = createTitlePane(root);
        // The root layout does not place the title pane; TitleLayout sets its bounds.
        root.getLayeredPane().add(titlePane, JLayeredPane.FRAME_CONTENT_LAYER);
        // Kept to do the real layout and put back on uninstall; a layout that is not a
        // LayoutManager2 makes this cast throw.
        rootLayout = (LayoutManager2) root.getLayout();
        root.setLayout(new TitleLayout());
        // Adds nothing until the root pane is in a window; the "ancestor" change adds them later.
        installWindowListeners();
        root.revalidate();
        root.repaint();
    }

    private void uninstallClientDecorations() {
        // Nothing was installed while titlePane is null, so uninstallUI and style changes can call
        // this either way.
        if (titlePane == null) {
            return;
        }
        uninstallWindowListeners();
        root.setBorder(null);
        root.getLayeredPane().remove(titlePane);
        titlePane = null;
        root.setLayout(rootLayout);
        rootLayout = null;
        root.revalidate();
        root.repaint();
    }

    private void installWindowListeners() {
        // Only a Window parent; any other parent gets no move or resize handling.
        if (root.getParent() instanceof Window) {
            window = (Window) root.getParent();
            window.addMouseListener(mouseHandler);
            window.addMouseMotionListener(mouseHandler);
            window.addWindowListener(windowHandler);
            window.addWindowStateListener(windowHandler);
            window.addPropertyChangeListener(windowHandler);
        }
    }

    private void uninstallWindowListeners() {
        if (window != null) {
            window.removeMouseListener(mouseHandler);
            window.removeMouseMotionListener(mouseHandler);
            window.removeWindowListener(windowHandler);
            window.removeWindowStateListener(windowHandler);
            window.removePropertyChangeListener(windowHandler);
            // Cleared so a second call does nothing.
            window = null;
        }
    }

    private boolean isMaximized() {
        // Any bit of MAXIMIZED_BOTH counts, so a frame maximized in one direction only is taken as
        // maximized.
        return window instanceof Frame && (((Frame) window).getExtendedState() & Frame.MAXIMIZED_BOTH) != 0;
    }

    /**
     * The window edges under the point, as NORTH, SOUTH, WEST and EAST bits; none when the window
     * cannot be resized.
     */
    private int getEdges(Point p) {
        // A dialog has no maximized state; windows other than frames and dialogs never resize.
        boolean resizable = window instanceof Frame ? ((Frame) window).isResizable() && !isMaximized()
                : window instanceof Dialog && ((Dialog) window).isResizable();
        int edges = 0;
        if (resizable) {
            // E.g. a window 400 high gives north for y 0 to 4 and south for y 395 to 399; in a
            // window under 10 high, north wins.
            if (p.y < RESIZE_BAND) {
                edges |= NORTH;
            } else if (p.y >= window.getHeight() - RESIZE_BAND) {
                edges |= SOUTH;
            }
            if (p.x < RESIZE_BAND) {
                edges |= WEST;
            } else if (p.x >= window.getWidth() - RESIZE_BAND) {
                edges |= EAST;
            }
        }
        return edges;
    }

    /**
     * Repaints the decorations when the window is activated or deactivated, changes its state or
     * changes a property such as its title, icon or resizability.
     */
    private class WindowHandler extends WindowAdapter implements PropertyChangeListener {

        @Override
        public void windowActivated(WindowEvent e) {
            root.repaint();
        }

        @Override
        public void windowDeactivated(WindowEvent e) {
            root.repaint();
        }

        @Override
        public void windowStateChanged(WindowEvent e) {
            root.repaint();
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            if (titlePane != null) {
                titlePane.revalidate();
                // Revalidated so a changed title or icon gets its new size.
                titlePane.repaint();
            }
        }
    }

    /**
     * Moves the window when the title pane is dragged, and resizes it when an edge is dragged. The
     * window gets the mouse events of the title pane and the border, which have no listeners.
     */
    private class MouseHandler extends MouseInputAdapter {

        private int edges;
        private boolean dragging;
        private Point pressPoint;
        private Rectangle pressBounds;

        @Override
        public void mousePressed(MouseEvent e) {
            edges = getEdges(e.getPoint());
            // Events arrive in window coordinates; the title pane test needs its own.
            Point p = SwingUtilities.convertPoint(window, e.getPoint(), titlePane);
            // A maximized frame is not moved by its title pane, and getEdges already gives it no
            // edges.
            dragging = edges != 0 || (titlePane.contains(p) && !isMaximized());
            // Screen coordinates, because the window moves under the pointer while dragging.
            pressPoint = e.getLocationOnScreen();
            // Every drag step works from the bounds at the press, so clamping never adds up.
            pressBounds = window.getBounds();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            dragging = false;
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (!dragging) {
                return;
            }
            int dx = e.getXOnScreen() - pressPoint.x;
            int dy = e.getYOnScreen() - pressPoint.y;
            if (edges == 0) {
                window.setLocation(pressBounds.x + dx, pressBounds.y + dy);
                return;
            }
            Dimension min = window.getMinimumSize();
            Rectangle r = new Rectangle(pressBounds);
            // The west and north edges move the window so that the opposite edge stays put.
            if ((edges & WEST) != 0) {
                // E.g. width 300 dragged 50 to the right gives width 250 and x + 50; with a
                // minimum of 280 it gives 280 and x + 20, so the east edge stays put.
                r.width = Math.max(min.width, pressBounds.width - dx);
                r.x = pressBounds.x + pressBounds.width - r.width;
            } else if ((edges & EAST) != 0) {
                r.width = Math.max(min.width, pressBounds.width + dx);
            }
            if ((edges & NORTH) != 0) {
                r.height = Math.max(min.height, pressBounds.height - dy);
                r.y = pressBounds.y + pressBounds.height - r.height;
            } else if ((edges & SOUTH) != 0) {
                r.height = Math.max(min.height, pressBounds.height + dy);
            }
            window.setBounds(r);
            // Lays out the contents again at each step of the resize.
            window.validate();
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            window.setCursor(Cursor.getPredefinedCursor(cursors[getEdges(e.getPoint())]));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // Keeps the resize cursor while a drag leaves the window.
            if (!dragging) {
                window.setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    /**
     * The root pane's own layout, with the title pane put above the menu bar and the content
     * pane, which move down by its height.
     */
    private class TitleLayout implements LayoutManager2 {

        private Dimension addTitle(Dimension d) {
            int h = titlePane.getPreferredSize().height;
            // Maximum sizes may be Integer.MAX_VALUE, which adding h would wrap to a negative
            // height.
            if (d.height < Integer.MAX_VALUE - h) {
                d.height += h;
            }
            return d;
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            return addTitle(rootLayout.preferredLayoutSize(parent));
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return addTitle(rootLayout.minimumLayoutSize(parent));
        }

        @Override
        public Dimension maximumLayoutSize(Container target) {
            return addTitle(rootLayout.maximumLayoutSize(target));
        }

        @Override
        public void layoutContainer(Container parent) {
            // The root layout places everything first; then the title pane goes on top and the
            // menu bar and content pane move down by h.
            rootLayout.layoutContainer(parent);
            int h = titlePane.getPreferredSize().height;
            titlePane.setBounds(0, 0, root.getLayeredPane().getWidth(), h);
            JMenuBar menuBar = root.getJMenuBar();
            if (menuBar != null) {
                // Only moved down; the menu bar keeps its size.
                menuBar.setLocation(menuBar.getX(), menuBar.getY() + h);
            }
            Container content = root.getContentPane();
            if (content != null) {
                Rectangle r = content.getBounds();
                // Shrunk by h so its bottom stays where the root layout put it, and never below 0.
                content.setBounds(r.x, r.y + h, r.width, Math.max(0, r.height - h));
            }
        }

        @Override
        public void addLayoutComponent(String name, Component comp) {
            rootLayout.addLayoutComponent(name, comp);
        }

        @Override
        public void addLayoutComponent(Component comp, Object constraints) {
            rootLayout.addLayoutComponent(comp, constraints);
        }

        @Override
        public void removeLayoutComponent(Component comp) {
            rootLayout.removeLayoutComponent(comp);
        }

        @Override
        public float getLayoutAlignmentX(Container target) {
            return rootLayout.getLayoutAlignmentX(target);
        }

        @Override
        public float getLayoutAlignmentY(Container target) {
            return rootLayout.getLayoutAlignmentY(target);
        }

        @Override
        public void invalidateLayout(Container target) {
            rootLayout.invalidateLayout(target);
        }
    }

    /**
     * The title pane of the window, or null when the window is not decorated by this UI.
     */
    private static JComponent getTitlePane(Window w) {
        if (w instanceof RootPaneContainer) {
            ComponentUI ui = ((RootPaneContainer) w).getRootPane().getUI();
            if (ui instanceof BaseRootPaneUI) {
                // Null while that UI has no decorations installed.
                return ((BaseRootPaneUI) ui).titlePane;
            }
        }
        return null;
    }

    /**
     * True when the window has a title pane drawn by this UI.
     */
    public static boolean hasBaseRootPane(Window w) {
        return getTitlePane(w) != null;
    }

    /**
     * Adds the buttons to the title pane of the window, before the ones it already has; a window
     * without one is left alone. A button that is in another container moves here.
     */
    public static void setTitleBarButtons(Window w, Component... buttons) {
        JComponent tp = getTitlePane(w);
        if (tp == null) {
            return;
        }
        for (Component button : buttons) {
            tp.add(button);
        }
        // Revalidated once, after every button is added.
        tp.revalidate();
        tp.repaint();
    }

    /**
     * The renderer put under "RenderedUI.TitlePaneButton.<name>.renderer", else the fallback.
     */
    public static ControlButtonRenderer getTitleButtonRenderer(String name, ControlButtonRenderer fallback) {
        // E.g. "alwaysontop" reads "RenderedUI.TitlePaneButton.alwaysontop.renderer"; a value of
        // any other type gives the fallback.
        Object renderer = UIManager.get("RenderedUI.TitlePaneButton." + name + ".renderer");
        return renderer instanceof ControlButtonRenderer ? (ControlButtonRenderer) renderer : fallback;
    }

    /**
     * A toggle for the title pane, with the title button renderer of the name; the listener, which
     * may be null, gets its mouse events.
     */
    private static RenderedTitleToggleButton createTitleToggle(String name, ControlButtonRenderer fallback, String toolTip, MouseListener listener) {
        RenderedTitleToggleButton button = new RenderedTitleToggleButton();
        button.setButtonName(name);
        button.setRenderer(getTitleButtonRenderer(name, fallback));
        button.setToolTipText(toolTip);
        if (listener != null) {
            button.addMouseListener(listener);
        }
        return button;
    }

    /**
     * Adds a toggle to the title pane of the frame that keeps the frame above other windows.
     */
    public static void addAlwaysOnTop(final JFrame frame, MouseListener listener) {
        if (!hasBaseRootPane(frame)) {
            return;
        }
        final RenderedTitleToggleButton button = createTitleToggle("alwaysontop", new AlwaysOnTopButtonIconRenderer(),
                "Toggle window always on top.", listener);
        // Starts in the frame's current state.
        button.setSelected(frame.isAlwaysOnTop());
        button.addActionListener(e -> frame.setAlwaysOnTop(button.isSelected()));
        setTitleBarButtons(frame, button);
    }

    /**
     * Adds a toggle to the title pane of the frame that stretches the frame across the width of
     * its screen, and gives it back its own left edge and width when pressed again.
     */
    public static void addHorizontalSizer(final JFrame frame, MouseListener listener) {
        if (!hasBaseRootPane(frame)) {
            return;
        }
        final RenderedTitleToggleButton button = createTitleToggle("horizontalsizer", new VHSizeIconRenderer(),
                "Toggle window full screen width.", listener);
        // Bounds before stretching; only its x and width are restored, while y and height stay as
        // they are.
        final Rectangle normal = new Rectangle();
        button.addActionListener(e -> {
            if (button.isSelected()) {
                normal.setBounds(frame.getBounds());
                GraphicsConfiguration gc = frame.getGraphicsConfiguration();
                Rectangle screen = gc.getBounds();
                Insets insets = frame.getToolkit().getScreenInsets(gc);
                // E.g. a 1920-wide screen at x 0 with a 60-pixel left inset gives x 60 and width
                // 1860.
                frame.setBounds(screen.x + insets.left, frame.getY(), screen.width - insets.left - insets.right, frame.getHeight());
            } else {
                frame.setBounds(normal.x, frame.getY(), normal.width, frame.getHeight());
            }
            frame.validate();
        });
        setTitleBarButtons(frame, button);
    }

    /**
     * Sets the font of the title in the title pane of the frame, if it has one.
     */
    public static void setTitleFont(JFrame frame, Font font) {
        JComponent tp = getTitlePane(frame);
        if (tp != null) {
            tp.setFont(font);
            tp.repaint();
        }
    }
}
