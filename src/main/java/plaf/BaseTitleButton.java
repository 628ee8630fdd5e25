package plaf;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Title bar button: no border, no focus and no filled content area, so only its icon (or the
 * painting of a subclass) shows on the title bar. An alpha below 1 paints it translucent.
 */
public class BaseTitleButton extends JButton {

    /**
     * Only read in paint, where values below 1 draw through an AlphaComposite; it must lie in 0 to
     * 1, or AlphaComposite.getInstance throws IllegalArgumentException when the button is painted.
     */
    private float alpha = 1.0f;

    public BaseTitleButton() {
        super();
        init();
    }

    public BaseTitleButton(Icon icon) {
        super(icon);
        init();
    }

    /**
     * The action runs on a click; its name is not shown, the accessible name stands in for it.
     */
    public BaseTitleButton(Action action, String accessibleName, Icon icon, float alpha) {
        super(action);
        setHideActionText(true);
        // Set after super(action), so this icon takes the place of any icon the action gave.
        setIcon(icon);
        getAccessibleContext().setAccessibleName(accessibleName);
        this.alpha = alpha;
        init();
    }

    private void init() {
        initTitleButton(this);
        // Rollover tracking is turned on so the icon, or a subclass, can show when the mouse is
        // over the button.
        setRolloverEnabled(true);
    }

    /**
     * Takes away the border, focus, margin and filled content area; shared with
     * BaseTitleToggleButton.
     */
    static void initTitleButton(AbstractButton button) {
        // Not focusable, so a click on a title button leaves the focus where it was in the window.
        button.setFocusable(false);
        button.setFocusPainted(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        // Not opaque, so the title bar shows through around the icon.
        button.setOpaque(false);
        button.setMargin(new Insets(0, 0, 0, 0));
    }

    /**
     * A copy of the graphics that paints with the given alpha, to be disposed by the caller.
     */
    static Graphics2D createTranslucent(Graphics g, float alpha) {
        // A copy, so the composite set here never stays on the caller's graphics.
        Graphics2D g2d = (Graphics2D) g.create();
        // SRC_OVER blends as usual, scaled by alpha; 0.5 paints the button at half strength.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        return g2d;
    }

    @Override
    public void paint(Graphics g) {
        // At full alpha the given graphics is used as it is, with no copy to make.
        if (alpha < 1.0f) {
            Graphics2D g2d = createTranslucent(g, alpha);
            super.paint(g2d);
            // Disposed here, since createTranslucent leaves the copy to its caller.
            g2d.dispose();
        } else {
            super.paint(g);
        }
    }
}
