/*
 * Base for icons that draw differently depending on the state of the button they sit on. paintIcon
 * reads enabled, rollover, armed and selected from the host button's ButtonModel and passes them,
 * with the stored size, to the subclass's drawIcon. If the component isn't a button, its model is
 * null, or reading it throws, drawIcon gets all four flags false. Width and height come from the
 * setters.
 */
package Buttons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.ItemSelectable;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;

public abstract class AbstractStatedIcon implements Icon, Serializable {
    int iconWidth = 0;
    int iconHeight = 0;
    /**
     * The press-shift flag and offsets default to off and one pixel in each direction; this class
     * only stores and returns them.
     */
    boolean shiftDown = false;
    int shiftY = 1;
    int shiftX = 1;

    public void setShiftDownOnPress(boolean b) {
        this.shiftDown = b;
    }

    public void setDownOnPressShift(int x, int y) {
        this.shiftX = x;
        this.shiftY = y;
    }

    public boolean getShiftDownOnPress() {
        return shiftDown;
    }

    /**
     * Subclasses draw here. isMouseDown carries the model's armed state and isMouseOver carries
     * its rollover state.
     */
    public abstract void drawIcon(Component c, Graphics2D g, int x, int y, int width, int height, boolean isEnabled, boolean isMouseOver, boolean isMouseDown, boolean isSelected);

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        try {
            if ((c instanceof ItemSelectable) && (c instanceof AbstractButton)) {
                ButtonModel model = ((AbstractButton) c).getModel();
                if (model == null)
                    drawIcon(c, (Graphics2D) g, x, y, iconWidth, iconHeight, false, false, false, false);
                else
                    drawIcon(c, (Graphics2D) g, x, y, iconWidth, iconHeight, model.isEnabled(), model.isRollover(), model.isArmed(), model.isSelected());
            } else
                drawIcon(c, (Graphics2D) g, x, y, iconWidth, iconHeight, false, false, false, false);
        } catch (Exception e) {
            // An exception while reading the model falls back to the stateless draw, so the
            // painting pass still draws something.
            drawIcon(c, (Graphics2D) g, x, y, iconWidth, iconHeight, false, false, false, false);
        }
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    /**
     * Reports one less than the stored value: a stored width of 16 gives 15. Subclasses may
     * override this.
     */
    @Override
    public int getIconWidth() {
        return iconWidth - 1;
    }

    @Override
    public int getIconHeight() {
        return iconHeight - 1;
    }
}
