package TorvoDex;

import GalteRel.CloseButtonIconRenderer;
import GalteRel.ControlButtonRenderer;
import GalteRel.MinButtonIconRenderer;
import GalteRel.RestoreButtonIconRenderer;

import QuaveRel.Constants_2;

import Renderers.Renderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import plaf.BaseRootPaneUI;
import plaf.RenderedTitleButton;
import plaf.UIUtilities;

/**
 * Title bar of a window decorated by a BaseRootPaneUI: a renderer background, the window icon and
 * title, and square minimize, maximize and close buttons at the right end. Buttons added later
 * (always on top, dock and so on) line up to the left of these.
 */
public class RenderedTitlePane extends JComponent implements Constants_2 {

    /**
     * Height used when the look and feel gives no "RenderedUI.TitlePane.height".
     */
    private static final int DEFAULT_HEIGHT = 24;

    /**
     * The renderer put under "RenderedUI.TitlePaneRenderer", else the internal frame title bar
     * renderer.
     */
    public static Renderer getDefaultRenderer() {
        Object renderer = UIManager.get("RenderedUI.TitlePaneRenderer");
        // Looked up on each paint, so a renderer put in UIManager shows at the next repaint.
        return renderer instanceof Renderer ? (Renderer) renderer : RenderedInternalFrameUI.getDefaultTitleBarRenderer();
    }

    private final JRootPane root;
    private final RenderedTitleButton iconifyButton;
    private final RenderedTitleButton maximizeButton;
    private final RenderedTitleButton closeButton;
    /**
     * Left edge of the leftmost button, where the title has to stop.
     */
    private int buttonsLeft;

    /**
     * The title pane takes what it needs from the root pane; the UI is not needed after
     * construction.
     */
    public RenderedTitlePane(JRootPane root, BaseRootPaneUI ui) {
        this.root = root;
        setOpaque(true);
        setLayout(new TitlePaneLayout());

        // The layout places buttons from the right in the order they were added, so close,
        // maximize, iconify must stay in this order.
        closeButton = createButton("close", new CloseButtonIconRenderer(), e -> {
            Window w = getWindow();
            // A closing event rather than dispose, so the window's close operation and listeners
            // decide what happens.
            w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
        });
        maximizeButton = createButton("maximize", new RestoreButtonIconRenderer(), e -> {
            // The cast holds because the layout shows this button only on frames.
            Frame f = (Frame) getWindow();
            // Both bits must be set to count as maximized. A frame maximized in one direction only
            // is maximized fully.
            f.setExtendedState((f.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH ? Frame.NORMAL : Frame.MAXIMIZED_BOTH);
        });
        iconifyButton = createButton("iconify", new MinButtonIconRenderer(), e -> {
            Frame f = (Frame) getWindow();
            // OR keeps the maximized bits, so restoring returns the frame to its earlier size.
            f.setExtendedState(f.getExtendedState() | Frame.ICONIFIED);
        });
    }

    private RenderedTitleButton createButton(String name, ControlButtonRenderer fallback, ActionListener action) {
        RenderedTitleButton button = new RenderedTitleButton();
        button.setButtonName(name);
        button.setRenderer(BaseRootPaneUI.getTitleButtonRenderer(name, fallback));
        button.addActionListener(action);
        add(button);
        return button;
    }

    private Window getWindow() {
        return SwingUtilities.getWindowAncestor(this);
    }

    private int getTitleHeight() {
        // getInt gives 0 when the key is missing or not an Integer, and then DEFAULT_HEIGHT
        // applies.
        int height = UIManager.getInt("RenderedUI.TitlePane.height");
        return height > 0 ? height : DEFAULT_HEIGHT;
    }

    /**
     * The background and text use the renderer's normal state while the window is active, and its
     * disabled state while it is not.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Window w = getWindow();
        // With no window yet, the pane paints as active.
        boolean active = w == null || w.isActive();
        Renderer renderer = getDefaultRenderer();
        renderer.paintBackground(g, this, active ? STATE_DEFAULT : STATE_DISABLED);

        Insets insets = getInsets();
        int h = getHeight() - insets.top - insets.bottom;
        int x = insets.left + 4;
        List<Image> images = w != null ? w.getIconImages() : null;
        if (images != null && !images.isEmpty()) {
            // The icon is square with a 3-pixel margin above and below. For example, a height of
            // 24 gives 18 by 18.
            int size = h - 6;
            g.drawImage(images.get(0), x, insets.top + 3, size, size, null);
            x += size + 4;
        }

        String title = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
        if (title != null && title.length() > 0) {
            // The font comes from the window unless setTitleFont gave one; a window without a
            // peer may have none yet.
            Font font = getFont() != null ? getFont() : g.getFont();
            g.setFont(font);
            FontMetrics fm = UIUtilities.getFontMetrics(this, g, font);
            // buttonsLeft comes from the last layout. The title stops 4 pixels short of the
            // buttons.
            String clipped = UIUtilities.getClippedText(title, fm, buttonsLeft - x - 4);
            g.setColor(active ? renderer.getNormalTextColor(this) : renderer.getDisabledTextColor(this));
            // The text is centred vertically. For example, with h 24, a font height of 16 and an
            // ascent of 12, the baseline is 4 + 12 = 16 below the top inset.
            UIUtilities.drawString(this, g, clipped, x, insets.top + (h - fm.getHeight()) / 2 + fm.getAscent());
        }
    }

    /**
     * Lays the visible buttons out as squares as high as the pane, from the right end in the order
     * they were added: close, maximize, minimize, then any added later. Minimize and maximize show
     * only on frames, maximize only on resizable ones.
     */
    private class TitlePaneLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = getInsets();
            // Width counts only the insets; the parent sets the actual width.
            return new Dimension(insets.left + insets.right, getTitleHeight() + insets.top + insets.bottom);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }

        @Override
        public void layoutContainer(Container parent) {
            Window w = getWindow();
            // Minimize and maximize appear only on a Frame whose decoration style is FRAME.
            // Dialogs get the close button only.
            boolean frame = w instanceof Frame && root.getWindowDecorationStyle() == JRootPane.FRAME;
            iconifyButton.setVisible(frame);
            maximizeButton.setVisible(frame && ((Frame) w).isResizable());

            Insets insets = getInsets();
            int size = getHeight() - insets.top - insets.bottom;
            int x = getWidth() - insets.right;
            for (Component button : getComponents()) {
                if (button.isVisible()) {
                    // Each visible button is a square of the inner height. For example, at width
                    // 300 and height 24 with no insets, buttons start at 276, 252 and 228.
                    x -= size;
                    button.setBounds(x, insets.top, size, size);
                }
            }
            // Stored for paintComponent, so the title's clipping follows the latest layout.
            buttonsLeft = x;
        }
    }
}
