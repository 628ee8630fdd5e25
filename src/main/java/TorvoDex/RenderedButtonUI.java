/*
 * Button UI that hands painting to a Renderer: a per-instance renderer if one is set, otherwise a
 * default shared by every instance. installUI records the button, adds a listener that sets the
 * model's rollover flag on mouse entry and exit, and reads an optional opaque default; paint
 * either lets the renderer draw the whole button or, with the default flag on, paints only the
 * background and leaves icon and text to BasicButtonUI.
 */
package TorvoDex;

import Renderers.GlossyRenderer;
import Renderers.Renderer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class RenderedButtonUI extends BasicButtonUI {
    static Renderer defaultRenderer = new GlossyRenderer();

    public static void setDefaultRenderer(Renderer renderer) {
        // Null is ignored, so the shared default is never null.
        if (renderer != null) defaultRenderer = renderer;
    }
    public static Renderer getDefaultRenderer() {
        return defaultRenderer;
    }

    public static ComponentUI createUI(JComponent c) {
        return new RenderedButtonUI();
    }

    private Renderer renderer;

    public void setRenderer(Renderer renderer) { this.renderer = renderer; }
    public Renderer getRenderer() { return renderer; }

    /* Get the active renderer. */
    private Renderer getActiveRenderer() {
        return renderer != null ? renderer : defaultRenderer;
    }






    MouseListener mouseListener = new MouseListener() {
        @Override
        public void mouseClicked(MouseEvent e) { }
        @Override
        public void mousePressed(MouseEvent e) { }
        @Override
        public void mouseReleased(MouseEvent e) { }

        @Override
        public void mouseEntered(MouseEvent e) {
            component.getModel().setRollover(true);
        }
        @Override
        public void mouseExited(MouseEvent e) {
            component.getModel().setRollover(false);
        }
    };

    JButton component;
    private boolean foundOpaque = false;
    private boolean opaque = false;

    @Override
    public void uninstallUI(JComponent c) {
        c.removeMouseListener(mouseListener);
        super.uninstallUI(c);
        // Only clears the field when it is the button this UI was installed on.
        if (c == component) component = null;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        // add a mouse listener for tracking rollover
        component = (JButton)c;
        component.addMouseListener(mouseListener);

        // The key is the property prefix plus "opaque", e.g. "Button.opaque"; the value is kept so
        // paint can restore it if the button's opaque flag is later changed.
        Object opaque = UIManager.get(getPropertyPrefix() + "opaque");
        if (opaque instanceof Boolean) {
            foundOpaque = true;
            this.opaque = ((Boolean)opaque).booleanValue();
            component.setOpaque(this.opaque);
        }

        //  Allow repaint on rollover
        component.setRolloverEnabled(true);
    }

    private boolean isTlbrButton(Component c) {
        return (c.getParent() != null) && (c.getParent() instanceof JToolBar);
    }

    protected boolean useDefault=false;
    /** Temporarily turn on the default paint */
    public void setDefaultIconTextPaint(boolean useDefault) { this.useDefault = useDefault; }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Reapplies the look-and-feel opaque value whenever one was found and the button has
        // drifted from it.
        if (component == c && foundOpaque && component.isOpaque() != opaque) {
            component.setOpaque(opaque);
        }

        if (useDefault == true) {
            AbstractButton b = (AbstractButton) c;
            ButtonModel model = b.getModel();

            // The background is skipped while pressed, because super.paint then calls
            // paintButtonPressed to draw it, and also while selected.
            if (!model.isArmed() || !model.isPressed()) {
                if(!model.isSelected()) {
                    getActiveRenderer().setOrientation(0);
                    getActiveRenderer().paintBackground(g, b);
                }
            }
            super.paint(g, c);

        } else {
            // Orientation is reset before each use because the default renderer is shared among
            // buttons.
            getActiveRenderer().setOrientation(0);
            getActiveRenderer().paint(g, c);
        }
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        getActiveRenderer().setOrientation(0);
        getActiveRenderer().paintBackground(g, b);
    }


}
