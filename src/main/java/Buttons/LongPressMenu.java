package Buttons;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The popup menu behind LongPressButton and LongPressToggleButton. Holding the left mouse button
 * on the button for the delay, or pressing the trigger button, shows the menu under the button in
 * place of a click; a small arrow in the bottom corner marks that the menu exists.
 */
class LongPressMenu extends MouseAdapter implements ActionListener {

    private final AbstractButton button;
    final JPopupMenu popup = new JPopupMenu();
    /**
     * Single shot, started by a left press and stopped by the release or by leaving the button.
     */
    private final Timer timer;
    /**
     * A MouseEvent button number; 0 (NOBUTTON) means no button opens the menu at once.
     */
    int mouseButtonMenuTrigger = MouseEvent.NOBUTTON;
    Color arrowColor = Color.BLACK;
    int arrowWidth = 6;
    int arrowHeight = 4;
    int arrowInset = 2;
    boolean showArrow = false;

    LongPressMenu(AbstractButton button) {
        this.button = button;
        // 500 ms is the default hold time. The timer does not repeat, so only the initial delay
        // counts, and setDelay sets just that.
        timer = new Timer(500, this);
        timer.setRepeats(false);
        button.addMouseListener(this);
    }

    void setDelay(int delay) {
        timer.setInitialDelay(delay);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!button.isEnabled()) {
            return;
        }
        // Tested before the left button, so setting BUTTON1 as the trigger opens the menu at once
        // and no hold is timed.
        if (e.getButton() == mouseButtonMenuTrigger) {
            showMenu();
        } else if (SwingUtilities.isLeftMouseButton(e)) {
            // restart, so each new press waits the full delay again.
            timer.restart();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        timer.stop();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving the button cancels the long press even while the mouse button is still held.
        timer.stop();
    }

    /**
     * The delay ran out with the button still held.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        showMenu();
    }

    private void showMenu() {
        timer.stop();
        // An empty menu is not shown, and the press stays an ordinary click.
        if (popup.getComponentCount() == 0) {
            return;
        }
        // The press has become the menu, so releasing the mouse must not click the button.
        ButtonModel model = button.getModel();
        model.setArmed(false);
        model.setPressed(false);
        // At x 0 and y the button's height, so the menu opens just below the bottom-left corner.
        popup.show(button, 0, button.getHeight());
    }

    /**
     * A triangle pointing down, arrowWidth by arrowHeight, arrowInset from the right and bottom
     * edges.
     */
    void paintArrow(Graphics g) {
        if (!showArrow) {
            return;
        }
        // With the defaults on a 40 by 20 button: x = 40 - 2 - 6 = 32, y = 20 - 2 - 4 = 14, and
        // the tip is at (35, 18).
        int x = button.getWidth() - arrowInset - arrowWidth;
        int y = button.getHeight() - arrowInset - arrowHeight;
        g.setColor(arrowColor);
        g.fillPolygon(new int[]{x, x + arrowWidth, x + arrowWidth / 2},
                new int[]{y, y, y + arrowHeight}, 3);
    }
}
