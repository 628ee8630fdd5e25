package ScrollPanels;

import JMScrollBars.JMScrollBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * A panel that paints its content itself: a display panel with a horizontal scroll bar below it
 * and a vertical one to its right. Subclasses override the hooks below; the display panel's
 * painting goes to customDisplayPaint, and its mouse, key, focus and size events and the scroll
 * bars' value changes go to the matching hook. Mouse motion, wheel and focus events reach their
 * hooks only while the matching setHandle flag is on; all flags are on at first. Wheel events are
 * taken on this panel, so that they also reach wheel listeners added to it.
 */
public class ScrollPanel extends JPanel {

    /**
     * The panel the content is painted on. It exists before a subclass constructor runs.
     */
    public JPanel displayPanel;
    private JMScrollBar hScrollBar;
    private JMScrollBar vScrollBar;
    private boolean handleMouseMotion = true;
    private boolean handleMouseWheel = true;
    private boolean handleFocusGained = true;
    private boolean handleFocusLost = true;
    /**
     * No initializer: JPanel's constructor can reach getGraphicsBuffer (through a subclass's
     * setFont) before the fields of this class are set, and the image made then must be kept.
     */
    private Graphics2D graphicsBuffer;

    public ScrollPanel() {
        // BorderLayout places the display panel in the center, the horizontal bar south and the
        // vertical bar east.
        super(new BorderLayout());
        displayPanel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                // Fills the background first, so customDisplayPaint draws over it, given the
                // display panel's current size.
                super.paintComponent(g);
                customDisplayPaint(g, getWidth(), getHeight());
            }
        };
        // Copies the background and font JPanel's constructor set, which setBackground and setFont
        // could not pass on while displayPanel was null.
        displayPanel.setBackground(getBackground());
        displayPanel.setFont(getFont());
        hScrollBar = new JMScrollBar(JScrollBar.HORIZONTAL) {
            @Override
            public void valueChanged(long newValue) {
                // The scroll bars report to this panel's hooks, so subclasses override
                // hScrollValueChanged and vScrollValueChanged instead of adding listeners.
                hScrollValueChanged(newValue);
            }
        };
        vScrollBar = new JMScrollBar(JScrollBar.VERTICAL) {
            @Override
            public void valueChanged(long newValue) {
                vScrollValueChanged(newValue);
            }
        };
        add(displayPanel, BorderLayout.CENTER);
        add(hScrollBar, BorderLayout.SOUTH);
        add(vScrollBar, BorderLayout.EAST);

        // mouseClicked has no hook; only press, release, enter and exit are passed on.
        displayPanel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
                displayPanelMousePressed(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                displayPanelMouseReleased(e);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                displayPanelMouseEntered(e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                displayPanelMouseExited(e);
            }
        });
        displayPanel.addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {
                // The flags are read on each event, so a setHandle call takes effect from the next
                // event.
                if (handleMouseMotion) {
                    displayPanelMouseDragged(e);
                }
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                if (handleMouseMotion) {
                    displayPanelMouseMoved(e);
                }
            }
        });
        // The display panel has no wheel listener, so its wheel events come up to this panel.
        addMouseWheelListener(e -> {
            if (handleMouseWheel) {
                displayPanelMouseWheelMoved(e);
            }
        });
        displayPanel.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
                // A key the hook has handled goes no further.
                if (displayPanelKeyPressed(e)) {
                    // A consumed key is not passed on to Swing's key bindings.
                    e.consume();
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                if (displayPanelKeyReleased(e)) {
                    e.consume();
                }
            }
        });
        displayPanel.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if (handleFocusGained) {
                    displayPanelFocusGained();
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (handleFocusLost) {
                    displayPanelFocusLost();
                }
            }
        });
        displayPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Reports the display panel's size, which leaves out the scroll bars shown.
                displayPanelResized(displayPanel.getWidth(), displayPanel.getHeight());
            }
        });
    }

    /**
     * The display panel takes the clicks, so mouse listeners added to this panel hear it instead.
     */
    @Override
    public synchronized void addMouseListener(MouseListener l) {
        // Mouse events then arrive in display panel coordinates, the same the hooks receive.
        displayPanel.addMouseListener(l);
    }

    public JMScrollBar getHScrollBar() {
        return hScrollBar;
    }

    public JMScrollBar getVScrollBar() {
        return vScrollBar;
    }

    /**
     * Chooses the scroll bars shown: -1 none, 0 horizontal only, 1 vertical only, 2 both. The
     * display panel takes the room left, and its new size reaches displayPanelResized.
     */
    public void setScrollBars(int scrollBars) {
        // Any other value, such as -1, hides both.
        hScrollBar.setVisible(scrollBars == 0 || scrollBars == 2);
        vScrollBar.setVisible(scrollBars == 1 || scrollBars == 2);
        // Lays out again so the display panel takes or gives up the bars' room.
        revalidate();
    }

    public void setHandleMouseMotion(boolean handle) {
        handleMouseMotion = handle;
    }

    public void setHandleMouseWheel(boolean handle) {
        handleMouseWheel = handle;
    }

    public void setHandleFocusGained(boolean handle) {
        handleFocusGained = handle;
    }

    public void setHandleFocusLost(boolean handle) {
        handleFocusLost = handle;
    }

    /**
     * An off-screen graphics in this panel's font, for measuring text before the panel is shown.
     * It is never null, even while a subclass is still being constructed.
     */
    public Graphics getGraphicsBuffer() {
        if (graphicsBuffer == null) {
            // A 1 by 1 image is enough, since the graphics serves for font metrics, not for
            // drawing shown on screen.
            graphicsBuffer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        }
        // While no font is set the buffer keeps the font it had.
        if (getFont() != null) {
            graphicsBuffer.setFont(getFont());
        }
        return graphicsBuffer;
    }

    /**
     * The display panel shows the same background; it does not exist yet while JPanel's
     * constructor sets the first one.
     */
    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        if (displayPanel != null) {
            displayPanel.setBackground(color);
        }
    }

    /**
     * The display panel paints in the same font.
     */
    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // Null while JPanel's constructor sets the first font; the ScrollPanel constructor copies
        // it afterwards.
        if (displayPanel != null) {
            displayPanel.setFont(font);
        }
    }

    public void setScrollbarTrackColor(Color color) {
        // Each scroll bar color setter applies to both bars.
        hScrollBar.setTrackColor(color);
        vScrollBar.setTrackColor(color);
    }

    public void setScrollbarTrackColorPressed(Color color) {
        hScrollBar.setTrackColorPressed(color);
        vScrollBar.setTrackColorPressed(color);
    }

    public void setScrollbarTrackColorRollover(Color color) {
        hScrollBar.setTrackColorRollover(color);
        vScrollBar.setTrackColorRollover(color);
    }

    public void setScrollbarThumbColorOut(Color color) {
        hScrollBar.setThumbColor(color);
        vScrollBar.setThumbColor(color);
    }

    public void setScrollbarThumbColorPressed(Color color) {
        hScrollBar.setThumbColorPressed(color);
        vScrollBar.setThumbColorPressed(color);
    }

    public void setScrollbarThumbColorRollOver(Color color) {
        hScrollBar.setThumbColorRollover(color);
        vScrollBar.setThumbColorRollover(color);
    }

    /**
     * Paints the content; the display panel has already filled its background.
     */
    public void customDisplayPaint(Graphics g, int width, int height) {
    }

    /**
     * Gets the display panel's size, not this panel's.
     */
    public void displayPanelResized(int width, int height) {
    }

    public void hScrollValueChanged(long newValue) {
    }

    public void vScrollValueChanged(long newValue) {
    }

    public void displayPanelMousePressed(MouseEvent e) {
    }

    public void displayPanelMouseReleased(MouseEvent e) {
    }

    public void displayPanelMouseEntered(MouseEvent e) {
    }

    public void displayPanelMouseExited(MouseEvent e) {
    }

    public void displayPanelMouseDragged(MouseEvent e) {
    }

    public void displayPanelMouseMoved(MouseEvent e) {
    }

    public void displayPanelMouseWheelMoved(MouseWheelEvent e) {
    }

    /**
     * @return true if the key was handled, which consumes it
     */
    public boolean displayPanelKeyPressed(KeyEvent e) {
        // The default handles nothing, so keys go on to their normal processing.
        return false;
    }

    /**
     * @return true if the key was handled, which consumes it
     */
    public boolean displayPanelKeyReleased(KeyEvent e) {
        return false;
    }

    public void displayPanelFocusGained() {
    }

    public void displayPanelFocusLost() {
    }
}
