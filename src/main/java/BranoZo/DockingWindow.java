package BranoZo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Undecorated frame that holds an undocked panel. unDock takes the panel out of its parent into a
 * new DockingWindow and remembers its place; dock puts it back there and disposes the window.
 * Closing the window runs the DockRunOnClose given to unDock. Unless the look and feel draws a
 * title bar (the window then has one from its root pane), cr lets the window be resized by its
 * edges and moved by the component given to setMoveComponent.
 */
public class DockingWindow extends JFrame {

    /**
     * A panel has an entry exactly while it is undocked; isDocked, unDock and dock all rely on
     * that.
     */
    private static final HashMap<Component, DockingWindow> undockedWindows = new HashMap<>();

    public final ComponentResizer cr = new ComponentResizer();

    private final Component panel;
    private final DockRunOnClose runOnClose;
    private final Container dockParent;
    /**
     * A GroupLayout parent keeps the panel's place in its groups through an invisible stand-in;
     * other parents get the panel back at its index, with its BorderLayout or GridBagLayout
     * constraints.
     */
    private final JPanel placeHolder;
    /**
     * -1 with a placeholder, where the index is not used.
     */
    private final int dockIndex;
    private final Object dockConstraints;

    /**
     * Returns the window holding the panel, or null while the panel is docked.
     */
    public static DockingWindow getUndockedWindow(Component panel) {
        return undockedWindows.get(panel);
    }

    public static boolean isDocked(Component panel) {
        return !undockedWindows.containsKey(panel);
    }

    /**
     * Moves the panel into a new window shown where the panel was. Returns false when the panel is
     * already undocked or has no parent.
     */
    public static boolean unDock(Component panel, String title, DockRunOnClose runOnClose, ImageIcon icon) {
        if (undockedWindows.containsKey(panel) || panel.getParent() == null) {
            return false;
        }
        DockingWindow window = new DockingWindow(panel, title, runOnClose, icon);
        // Registered before showing, so isDocked is already false once the window appears.
        undockedWindows.put(panel, window);
        window.setVisible(true);
        return true;
    }

    /**
     * Puts an undocked panel back in its place and disposes its window.
     */
    public static void dock(Component panel) {
        DockingWindow window = undockedWindows.remove(panel);
        if (window == null) {
            return;
        }
        // The move component may be the panel's own title bar, which must stop moving this window.
        window.cr.deregisterComponents();
        // Taken out of the window first, so it goes back with no other parent.
        window.getContentPane().remove(panel);
        if (window.placeHolder != null) {
            ((GroupLayout) window.dockParent.getLayout()).replace(window.placeHolder, panel);
        } else {
            // The parent may have lost children since undocking, and an index past the count makes
            // add throw; e.g. index 3 with one child left becomes 1, an append.
            window.dockParent.add(panel, window.dockConstraints,
                    Math.min(window.dockIndex, window.dockParent.getComponentCount()));
        }
        window.dockParent.revalidate();
        window.dockParent.repaint();
        window.dispose();
    }

    private DockingWindow(Component panel, String title, DockRunOnClose runOnClose, ImageIcon icon) {
        this.panel = panel;
        this.runOnClose = runOnClose;
        dockParent = panel.getParent();
        // Read before the panel leaves its parent, since getLocationOnScreen throws once the panel
        // is no longer showing.
        Rectangle bounds = panel.isShowing()
                ? new Rectangle(panel.getLocationOnScreen(), panel.getSize()) : null;

        LayoutManager layout = dockParent.getLayout();
        if (layout instanceof GroupLayout) {
            placeHolder = new JPanel();
            placeHolder.setVisible(false);
            ((GroupLayout) layout).replace(panel, placeHolder);
            dockIndex = -1;
            dockConstraints = null;
        } else {
            placeHolder = null;
            int index = 0;
            // The panel is a child of dockParent, so this stops before running out of children.
            while (dockParent.getComponent(index) != panel) {
                index++;
            }
            dockIndex = index;
            if (layout instanceof BorderLayout) {
                // Read before the remove below, which makes the layout forget the panel's
                // constraints.
                dockConstraints = ((BorderLayout) layout).getConstraints(panel);
            } else if (layout instanceof GridBagLayout) {
                dockConstraints = ((GridBagLayout) layout).getConstraints(panel);
            } else {
                // Other layouts keep only the index.
                dockConstraints = null;
            }
            dockParent.remove(panel);
        }
        dockParent.revalidate();
        dockParent.repaint();

        setTitle(title);
        if (icon != null) {
            setIconImage(icon.getImage());
        }
        // A look and feel that decorates frames has already made this frame undecorated and given
        // its root pane a title bar.
        setUndecorated(true);
        // Closing then goes only through the listener below instead of hiding the frame.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (DockingWindow.this.runOnClose != null) {
                    DockingWindow.this.runOnClose.runOnClose();
                } else {
                    // Without a close action, closing docks the panel back.
                    dock(DockingWindow.this.panel);
                }
            }
        });
        Color background = UIManager.getColor("DockingFrame.background");
        if (background != null) {
            getContentPane().setBackground(background);
        }
        // The content pane's default BorderLayout lets the panel fill the window inside the edge
        // border.
        getContentPane().add(panel, BorderLayout.CENTER);
        // This gives the content pane its edge border and makes its edges resize the window.
        cr.registerComponent(getContentPane());

        // A hidden or zero-sized panel gives no usable place, so the window is packed and centred
        // on the old parent.
        if (bounds != null && bounds.width > 0 && bounds.height > 0) {
            setBounds(bounds);
        } else {
            pack();
            setLocationRelativeTo(dockParent);
        }
    }

    /**
     * Makes the component a handle that moves the window when dragged.
     */
    public void setMoveComponent(Component c) {
        cr.registerComponent(c);
    }

    /**
     * Drags on the edge of the window's content pane resize the window; drags on any other
     * registered component move it.
     */
    public class ComponentResizer extends MouseAdapter {

        /**
         * Width of the edge that resizes, kept free by an empty border on the content pane.
         */
        private static final int EDGE = 4;
        /**
         * 16 pixels, so a window always keeps room for both borders of 4.
         */
        private static final int MINIMUM_SIZE = 4 * EDGE;

        private final ArrayList<Component> components = new ArrayList<>();
        private int edgeCursor = Cursor.DEFAULT_CURSOR;
        private Point pressPoint;
        private Rectangle pressBounds;

        void registerComponent(Component c) {
            c.addMouseListener(this);
            c.addMouseMotionListener(this);
            // Only the content pane gets the border, so its children never cover the resize edges.
            if (c == getContentPane()) {
                ((JComponent) c).setBorder(new EmptyBorder(EDGE, EDGE, EDGE, EDGE));
            }
            components.add(c);
        }

        /**
         * Stops all moving and resizing, e.g. when the root pane's title bar does it instead.
         */
        public void deregisterComponents() {
            for (Component c : components) {
                c.removeMouseListener(this);
                c.removeMouseMotionListener(this);
                if (c == getContentPane()) {
                    ((JComponent) c).setBorder(null);
                    c.setCursor(null);
                }
            }
            components.clear();
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // Move handles keep their own cursor and never pick an edge.
            if (e.getComponent() != getContentPane()) {
                return;
            }
            Component c = e.getComponent();
            // E.g. a width of 200 gives west for x below 4 and east for x from 196.
            boolean west = e.getX() < EDGE;
            boolean east = e.getX() >= c.getWidth() - EDGE;
            boolean north = e.getY() < EDGE;
            boolean south = e.getY() >= c.getHeight() - EDGE;
            if (north) {
                // Kept for the drag, since mouseMoved does not fire while dragging and the edge
                // stays fixed.
                edgeCursor = west ? Cursor.NW_RESIZE_CURSOR : east ? Cursor.NE_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR;
            } else if (south) {
                edgeCursor = west ? Cursor.SW_RESIZE_CURSOR : east ? Cursor.SE_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR;
            } else {
                edgeCursor = west ? Cursor.W_RESIZE_CURSOR : east ? Cursor.E_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR;
            }
            c.setCursor(Cursor.getPredefinedCursor(edgeCursor));
        }

        @Override
        public void mousePressed(MouseEvent e) {
            pressPoint = e.getLocationOnScreen();
            // Every drag is measured from this press, not from the last drag step, so small steps
            // do not add up errors.
            pressBounds = getBounds();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // After release, drags without a new press are ignored.
            pressPoint = null;
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (pressPoint == null) {
                return;
            }
            int dx = e.getXOnScreen() - pressPoint.x;
            int dy = e.getYOnScreen() - pressPoint.y;
            // A copy, so pressBounds stays the starting point for later drags.
            Rectangle r = new Rectangle(pressBounds);
            if (e.getComponent() != getContentPane()) {
                r.translate(dx, dy);
            } else {
                switch (edgeCursor) {
                    case Cursor.NW_RESIZE_CURSOR:
                    case Cursor.N_RESIZE_CURSOR:
                    case Cursor.NE_RESIZE_CURSOR:
                        // The top edge moves and the bottom stays put, e.g. dy = 10 gives y + 10
                        // and height - 10.
                        r.y += dy;
                        r.height -= dy;
                        break;
                    case Cursor.SW_RESIZE_CURSOR:
                    case Cursor.S_RESIZE_CURSOR:
                    case Cursor.SE_RESIZE_CURSOR:
                        r.height += dy;
                        break;
                }
                switch (edgeCursor) {
                    case Cursor.NW_RESIZE_CURSOR:
                    case Cursor.W_RESIZE_CURSOR:
                    case Cursor.SW_RESIZE_CURSOR:
                        // Likewise the left edge moves while the right stays put.
                        r.x += dx;
                        r.width -= dx;
                        break;
                    case Cursor.NE_RESIZE_CURSOR:
                    case Cursor.E_RESIZE_CURSOR:
                    case Cursor.SE_RESIZE_CURSOR:
                        r.width += dx;
                        break;
                }
                // A press inside the edge does nothing, and the window never shrinks below the
                // minimum.
                if (r.width < MINIMUM_SIZE || r.height < MINIMUM_SIZE) {
                    return;
                }
            }
            setBounds(r);
        }
    }
}
