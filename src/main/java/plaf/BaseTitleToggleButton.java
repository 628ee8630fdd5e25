package plaf;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Title bar toggle button: no border, no focus and no filled content area, so only its icon (or
 * the painting of a subclass) shows on the title bar. An alpha below 1 paints it translucent.
 */
public class BaseTitleToggleButton extends JToggleButton {

    /**
     * Only read in paint; it must lie in 0 to 1, since createTranslucent hands it to
     * AlphaComposite.
     */
    private float alpha = 1.0f;

    public BaseTitleToggleButton() {
        super();
        BaseTitleButton.initTitleButton(this);
    }

    public BaseTitleToggleButton(Icon icon) {
        super(icon);
        BaseTitleButton.initTitleButton(this);
    }

    /**
     * The action runs on a click; its name is not shown, the accessible name stands in for it.
     */
    public BaseTitleToggleButton(Action action, String accessibleName, Icon icon, float alpha) {
        super(action);
        setHideActionText(true);
        // After super(action), so this icon takes the place of the action's.
        setIcon(icon);
        getAccessibleContext().setAccessibleName(accessibleName);
        this.alpha = alpha;
        // Unlike BaseTitleButton, rollover is left as JToggleButton sets it.
        BaseTitleButton.initTitleButton(this);
    }

    @Override
    public void paint(Graphics g) {
        if (alpha < 1.0f) {
            Graphics2D g2d = BaseTitleButton.createTranslucent(g, alpha);
            super.paint(g2d);
            // The copy from createTranslucent is the caller's to dispose.
            g2d.dispose();
        } else {
            super.paint(g);
        }
    }
}
