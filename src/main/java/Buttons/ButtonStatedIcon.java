/*
 * Holds up to five icons, one per button state, and paints the one that matches the flags it
 * receives, using the out-state icon when a state's own slot is empty. Every setIcon call
 * recomputes a common size as the largest width and height over all filled slots. It also stores,
 * for each slot, the offset that centers that icon in the common box. drawIcon then paints the
 * chosen icon at the given point plus that offset. State numbers are bit flags for setIcon but
 * single exact values for getIcon and hasIcon.
 */
package Buttons;

import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class ButtonStatedIcon extends AbstractStatedIcon {
    /**
     * Each slot pairs an icon with its centering offset; the slots are final and only their
     * contents change.
     */
    private final StorageClass mouseOutIcon = new StorageClass();
    private final StorageClass mouseOverIcon = new StorageClass();
    private final StorageClass mouseDownIcon = new StorageClass();
    private final StorageClass disabledIcon = new StorageClass();
    private final StorageClass disabledSelectedIcon = new StorageClass();

    // State flags: 1 = over, 2 = out, 4 = down, 8 = disabled, 0x20 = disabled and selected
    public void setIcon(Icon icon, int State) {
        // State may combine bits, so 3 fills both the over slot and the out slot in one call.
        // Passing null clears the named slots, and the size is recomputed either way.
        if ((State & 1) != 0) mouseOverIcon.icon = icon;
        if ((State & 4) != 0) mouseDownIcon.icon = icon;
        if ((State & 8) != 0) disabledIcon.icon = icon;
        if ((State & 0x20) != 0) disabledSelectedIcon.icon = icon;
        if ((State & 2) != 0) mouseOutIcon.icon = icon;
        updateIconSize();
    }

    /**
     * Only the exact values 1, 2, 4, 8 and 32 match, so a combined value such as 3 returns null.
     * An empty slot other than out yields the out icon.
     */
    public Icon getIcon(int State) {
        switch (State) {
            case 1:  return (mouseOverIcon.icon == null ? mouseOutIcon.icon : mouseOverIcon.icon);
            case 2:  return mouseOutIcon.icon;
            case 4:  return (mouseDownIcon.icon == null ? mouseOutIcon.icon : mouseDownIcon.icon);
            case 8:  return (disabledIcon.icon == null ? mouseOutIcon.icon : disabledIcon.icon);
            case 32: return (disabledSelectedIcon.icon == null ? mouseOutIcon.icon : disabledSelectedIcon.icon);
            default: return null;
        }
    }

    /**
     * Reports whether getIcon would return non-null for the same State value.
     */
    public boolean hasIcon(int State) {
        switch (State) {
            case 1:  return mouseOverIcon.icon != null || mouseOutIcon.icon != null;
            case 2:  return mouseOutIcon.icon != null || mouseOutIcon.icon != null;
            case 4:  return mouseDownIcon.icon != null || mouseOutIcon.icon != null;
            case 8:  return disabledIcon.icon != null || mouseOutIcon.icon != null;
            case 32: return disabledSelectedIcon.icon != null || mouseOutIcon.icon != null;
            default: return false;
        }
    }

    /**
     * Works in two passes: the first finds the largest width and height, the second centers each
     * filled slot in that box. Example: out at 16x16 and over at 24x20 give a 24x20 size, an out
     * offset of (4,2) and an over offset of (0,0). With no icons the size is 0x0.
     */
    private void updateIconSize() {
        // Resetting first lets the size shrink when the largest icon is removed.
        this.iconWidth = 0; this.iconHeight=0;
        if (mouseOverIcon.icon!=null) {
            if (iconWidth<mouseOverIcon.icon.getIconWidth()) iconWidth = mouseOverIcon.icon.getIconWidth();
            if (iconHeight<mouseOverIcon.icon.getIconHeight()) iconHeight = mouseOverIcon.icon.getIconHeight();
        }
        if (mouseDownIcon.icon!=null) {
            if (iconWidth<mouseDownIcon.icon.getIconWidth()) iconWidth = mouseDownIcon.icon.getIconWidth();
            if (iconHeight<mouseDownIcon.icon.getIconHeight()) iconHeight = mouseDownIcon.icon.getIconHeight();
        }
        if (mouseOutIcon.icon!=null) {
            if (iconWidth<mouseOutIcon.icon.getIconWidth()) iconWidth = mouseOutIcon.icon.getIconWidth();
            if (iconHeight<mouseOutIcon.icon.getIconHeight()) iconHeight = mouseOutIcon.icon.getIconHeight();
        }
        if (disabledIcon.icon!=null) {
            if (iconWidth<disabledIcon.icon.getIconWidth()) iconWidth = disabledIcon.icon.getIconWidth();
            if (iconHeight<disabledIcon.icon.getIconHeight()) iconHeight = disabledIcon.icon.getIconHeight();
        }
        if (disabledSelectedIcon.icon!=null) {
            if (iconWidth<disabledSelectedIcon.icon.getIconWidth()) iconWidth = disabledSelectedIcon.icon.getIconWidth();
            if (iconHeight<disabledSelectedIcon.icon.getIconHeight()) iconHeight = disabledSelectedIcon.icon.getIconHeight();
        }
        // Offsets need the final maximum, so they can't be set during the first pass. Integer
        // division rounds an odd difference down, for example (25-16)/2 = 4.
        if (mouseOverIcon.icon!=null) {
            mouseOverIcon.offsetX = (iconWidth - mouseOverIcon.icon.getIconWidth())/2;
            mouseOverIcon.offsetY = (iconHeight - mouseOverIcon.icon.getIconHeight())/2;
        }
        if (mouseDownIcon.icon!=null) {
            mouseDownIcon.offsetX = (iconWidth - mouseDownIcon.icon.getIconWidth())/2;
            mouseDownIcon.offsetY = (iconHeight - mouseDownIcon.icon.getIconHeight())/2;
        }
        if (mouseOutIcon.icon!=null) {
            mouseOutIcon.offsetX = (iconWidth - mouseOutIcon.icon.getIconWidth())/2;
            mouseOutIcon.offsetY = (iconHeight - mouseOutIcon.icon.getIconHeight())/2;
        }
        if (disabledIcon.icon!=null) {
            disabledIcon.offsetX = (iconWidth - disabledIcon.icon.getIconWidth())/2;
            disabledIcon.offsetY = (iconHeight - disabledIcon.icon.getIconHeight())/2;
        }
        if (disabledSelectedIcon.icon!=null) {
            disabledSelectedIcon.offsetX = (iconWidth - disabledSelectedIcon.icon.getIconWidth())/2;
            disabledSelectedIcon.offsetY = (iconHeight - disabledSelectedIcon.icon.getIconHeight())/2;
        }
    }

    /**
     * Reports the stored size exactly, without the base class's minus one.
     */
    @Override
    public int getIconHeight() {
        return iconHeight;
    }

    @Override
    public int getIconWidth() {
        return iconWidth;
    }

    /**
     * The width and height arguments don't affect placement; the icon is drawn at x, y plus its
     * slot's offset.
     */
    @Override
    public void drawIcon(Component c, Graphics2D g, int x, int y, int width, int height, boolean isEnabled, boolean isMouseOver, boolean isMouseDown, boolean isSelected) {
        // Checks run in priority order: disabled and selected, disabled, pressed, rollover, then
        // out. A step whose slot is empty is skipped, so a state without its own icon falls
        // through to the next check.
        if (!isEnabled && isSelected && disabledSelectedIcon.icon!=null) {
            disabledSelectedIcon.icon.paintIcon(c, g, disabledSelectedIcon.offsetX+x, disabledSelectedIcon.offsetY+y);
            return;
        }
        if (!isEnabled && disabledIcon.icon!=null) {
            disabledIcon.icon.paintIcon(c, g, disabledIcon.offsetX+x, disabledIcon.offsetY+y);
            return;
        }
        if (isMouseDown && mouseDownIcon.icon!=null) {
            mouseDownIcon.icon.paintIcon(c, g, mouseDownIcon.offsetX+x, mouseDownIcon.offsetY+y);
            return;
        }
        if (isMouseOver && mouseOverIcon.icon!=null) {
            mouseOverIcon.icon.paintIcon(c, g, mouseOverIcon.offsetX+x, mouseOverIcon.offsetY+y);
            return;
        }
        // If even the out slot is empty, nothing is drawn.
        if (mouseOutIcon.icon!=null) {
            mouseOutIcon.icon.paintIcon(c, g, mouseOutIcon.offsetX+x, mouseOutIcon.offsetY+y);
        }
    }

    /**
     * The superclass setter and the direct assignment both write the same inherited field. The
     * next setIcon call recomputes and replaces this value.
     */
    @Override
    public void setIconWidth(int iconWidth) {
        super.setIconWidth(iconWidth);
        this.iconWidth = iconWidth;
    }

    @Override
    public void setIconHeight(int iconHeight) {
        super.setIconHeight(iconHeight);
        this.iconHeight = iconHeight;
    }

    /**
     * Inner class with one instance per state slot; offsets stay 0 until updateIconSize sets them.
     */
    private class StorageClass {
        Icon icon = null;
        int offsetX = 0;
        int offsetY = 0;
    }
}
