package Buttons;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * Button with a popup menu: a click fires its action, while a long press (setDelay) or the mouse
 * button set with setMouseButtonMenuTrigger shows the menu instead.
 */
public class LongPressButton extends JButton {

    private final LongPressMenu menu = new LongPressMenu(this);

    /**
     * Adds the item to the button's popup menu, not to the button as a child component.
     */
    public JMenuItem add(JMenuItem item) {
        return menu.popup.add(item);
    }

    public void setDelay(int delay) {
        menu.setDelay(delay);
    }

    public void setMouseButtonMenuTrigger(int mouseButton) {
        menu.mouseButtonMenuTrigger = mouseButton;
    }

    public void setShowArrow(boolean show) {
        menu.showArrow = show;
        repaint();
    }

    public void setArrowColor(Color color) {
        menu.arrowColor = color;
        repaint();
    }

    public void setArrowWidth(int width) {
        menu.arrowWidth = width;
        repaint();
    }

    public void setArrowHeight(int height) {
        menu.arrowHeight = height;
        repaint();
    }

    public void setArrowInset(int inset) {
        menu.arrowInset = inset;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        menu.paintArrow(g);
    }
}
