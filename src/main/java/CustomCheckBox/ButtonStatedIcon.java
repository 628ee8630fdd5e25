package CustomCheckBox;

import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * A class for Representing a differently depicted button for each state of the button
 */
public class ButtonStatedIcon extends AbstractStatedIcon
{
    /** the icon for when the button's mouse is out */
    private final StorageClass mouseOutIcon = new StorageClass();
    /** the icon for when the button's mouse is over */
    private final StorageClass mouseOverIcon = new StorageClass();
    /** the icon for when the button is clicked */
    private final StorageClass mouseDownIcon = new StorageClass();
    /** the icon for when the button is disabled */
    private final StorageClass disabledIcon = new StorageClass();
    /** the icon for when the button is disabled and selected */
    private final StorageClass disabledSelectedIcon = new StorageClass();

    /**
     * set the icon for the given state
     *
     * @param icon the icon to show
     * @param state the state to show it for
     */
    public void setIcon(Icon icon, int state)
    {
        // mouse over
        if ((state & 1) != 0)
        {
            // The state is a bit mask, so one call can assign the same icon to several states. For
            // example, 1|2 sets both the mouse-over and mouse-out icons.
            mouseOverIcon.icon = icon;
        }
        // mouse down
        if ((state & 4) != 0)
        {
            mouseDownIcon.icon = icon;
        }
        // disabled
        if ((state & 8) != 0)
        {
            disabledIcon.icon = icon;
        }
        // disabled and selected
        if ((state & 0x20) != 0)
        {
            disabledSelectedIcon.icon = icon;
        }
        // mouse out
        if ((state & 2) != 0)
        {
            mouseOutIcon.icon = icon;
        }
        // The size and offsets are recomputed after every change so that every icon stays centred
        // in the largest one.
        updateIconSize();
    }

    /**
     * returns the icon for the given state
     * if no icon exists for that state, it will return the mouseOut Icon instead
     *
     * @param state the state to retrieve the icon of
     * @return the icon
     */
    public Icon getIcon(int state)
    {
        // This takes exactly one state value, not or-ed bits. A combined value such as 3 falls to
        // the default and returns null.
        switch (state)
        {
            case 4:
                // A state with no icon of its own falls back to the mouse-out icon, which may
                // itself be null.
                return ((mouseDownIcon.icon == null) ? mouseOutIcon.icon : mouseDownIcon.icon);
            case 1:
                return ((mouseOverIcon.icon == null) ? mouseOutIcon.icon : mouseOverIcon.icon);
            case 8:
                return ((disabledIcon.icon == null) ? mouseOutIcon.icon : disabledIcon.icon);
            case 32:
                return ((disabledSelectedIcon.icon == null) ? mouseOutIcon.icon : disabledSelectedIcon.icon);
            case 2:
                return mouseOutIcon.icon;
            default:
                return null;
        }
    }

    /**
     * returns true if this object has an icon for that state
     * @param state the state (one per method call - do not 'or' states together)
     *
     * @return true if there is an icon for that state
     */
    public boolean hasIcon(int state)
    {
        switch (state)
        {
            case 4:
                return ((mouseDownIcon.icon != null) || (mouseOutIcon.icon != null));
            case 1:
                return ((mouseOverIcon.icon != null) || (mouseOutIcon.icon != null));
            case 2:
                return ((mouseOutIcon.icon != null) || (mouseOutIcon.icon != null));
            case 8:
                return ((disabledIcon.icon != null) || (mouseOutIcon.icon != null));
            case 32:
                return ((disabledSelectedIcon.icon != null) || (mouseOutIcon.icon != null));
            default:
                return false;
        }
    }

    /**
     * updates the dimensions of the icon to match the largest of the icons, and sets the offsets
     * of each icon so that the smaller icons are centered
     */
    private void updateIconSize()
    {
        // The size is reset first so that clearing a large icon (setting it to null) lets the size
        // shrink. With no icons at all, the size is 0x0.
        iconWidth = 0;
        iconHeight = 0;
        if (mouseOverIcon.icon != null)
        {
            if (iconWidth < mouseOverIcon.icon.getIconWidth())
            {
                iconWidth = mouseOverIcon.icon.getIconWidth();
            }
            if (iconHeight < mouseOverIcon.icon.getIconHeight())
            {
                iconHeight = mouseOverIcon.icon.getIconHeight();
            }
        }
        if (mouseDownIcon.icon != null)
        {
            if (iconWidth < mouseDownIcon.icon.getIconWidth())
            {
                iconWidth = mouseDownIcon.icon.getIconWidth();
            }
            if (iconHeight < mouseDownIcon.icon.getIconHeight())
            {
                iconHeight = mouseDownIcon.icon.getIconHeight();
            }
        }
        if (mouseOutIcon.icon != null)
        {
            if (iconWidth < mouseOutIcon.icon.getIconWidth())
            {
                iconWidth = mouseOutIcon.icon.getIconWidth();
            }
            if (iconHeight < mouseOutIcon.icon.getIconHeight())
            {
                iconHeight = mouseOutIcon.icon.getIconHeight();
            }
        }
        if (disabledIcon.icon != null)
        {
            if (iconWidth < disabledIcon.icon.getIconWidth())
            {
                iconWidth = disabledIcon.icon.getIconWidth();
            }
            if (iconHeight < disabledIcon.icon.getIconHeight())
            {
                iconHeight = disabledIcon.icon.getIconHeight();
            }
        }
        if (disabledSelectedIcon.icon != null)
        {
            if (iconWidth < disabledSelectedIcon.icon.getIconWidth())
            {
                iconWidth = disabledSelectedIcon.icon.getIconWidth();
            }
            if (iconHeight < disabledSelectedIcon.icon.getIconHeight())
            {
                iconHeight = disabledSelectedIcon.icon.getIconHeight();
            }
        }

        if (mouseOverIcon.icon != null)
        {
            // Example: a largest width of 24 and an icon width of 16 give an offset of 4. An odd
            // difference rounds down, so the icon sits one pixel left or up.
            mouseOverIcon.offsetX = (iconWidth - mouseOverIcon.icon.getIconWidth()) / 2;
            mouseOverIcon.offsetY = (iconHeight - mouseOverIcon.icon.getIconHeight()) / 2;
        }
        if (mouseDownIcon.icon != null)
        {
            mouseDownIcon.offsetX = (iconWidth - mouseDownIcon.icon.getIconWidth()) / 2;
            mouseDownIcon.offsetY = (iconHeight - mouseDownIcon.icon.getIconHeight()) / 2;
        }
        if (mouseOutIcon.icon != null)
        {
            mouseOutIcon.offsetX = (iconWidth - mouseOutIcon.icon.getIconWidth()) / 2;
            mouseOutIcon.offsetY = (iconHeight - mouseOutIcon.icon.getIconHeight()) / 2;
        }
        if (disabledIcon.icon != null)
        {
            disabledIcon.offsetX = (iconWidth - disabledIcon.icon.getIconWidth()) / 2;
            disabledIcon.offsetY = (iconHeight - disabledIcon.icon.getIconHeight()) / 2;
        }
        if (disabledSelectedIcon.icon != null)
        {
            disabledSelectedIcon.offsetX = (iconWidth - disabledSelectedIcon.icon.getIconWidth()) / 2;
            disabledSelectedIcon.offsetY = (iconHeight - disabledSelectedIcon.icon.getIconHeight()) / 2;
        }
    }

    /**
     * @return the largest Height of the icons
     */
    @Override
    public int getIconHeight()
    {
        return iconHeight;
    }

    /**
     * @return the largest Width of the icons
     */
    @Override
    public int getIconWidth()
    {
        return iconWidth;
    }


    /**
     * draws the icon corresponding to the given state, offset so that it is centered
     * @param c the component to use when drawing the rectangle
     * @param g2d the graphics object to draw on the component with
     * @param x the initial x position of the rectangle
     * @param y the initial y position of the rectangle
     * @param width the maximum width of the rectangle
     * @param height the maximum height of the rectangle
     * @param isEnabled true if the button is enabled
     * @param isMouseOver true if the mouse is over the button
     * @param isMouseDown true if the mouse is down over the button
     * @param isSelected true if the button is selected
     */
    @Override
    public void drawIcon(Component c, Graphics2D g2d, int x, int y, int width, int height,
                  boolean isEnabled, boolean isMouseOver, boolean isMouseDown, boolean isSelected)
    {
        // The order of precedence is disabled+selected, then disabled, then mouse down, then mouse
        // over, then mouse out. A disabled button with no disabled icon falls through to the mouse
        // states.
        if ((!isEnabled)&&(isSelected) && (disabledSelectedIcon.icon != null))
        {
            disabledSelectedIcon.icon.paintIcon(c, g2d, disabledSelectedIcon.offsetX + x, disabledSelectedIcon.offsetY + y);
        }
        else if ((!isEnabled) && (disabledIcon.icon != null))
        {
            disabledIcon.icon.paintIcon(c, g2d, disabledIcon.offsetX + x, disabledIcon.offsetY + y);
        }
        else
        {
            if ((isMouseDown) && (mouseDownIcon.icon != null))
            {
                mouseDownIcon.icon.paintIcon(c, g2d, mouseDownIcon.offsetX + x, mouseDownIcon.offsetY + y);
            }
            else
            {
                if ((isMouseOver) && (mouseOverIcon.icon != null))
                {
                    mouseOverIcon.icon.paintIcon(c, g2d, mouseOverIcon.offsetX + x, mouseOverIcon.offsetY + y);
                }
                else
                {
                    // Nothing is painted if there is no mouse-out icon.
                    if (mouseOutIcon.icon != null)
                    {
                        mouseOutIcon.icon.paintIcon(c, g2d, mouseOutIcon.offsetX + x, mouseOutIcon.offsetY + y);
                    }
                }
            }
        }
    }

    /**
     * sets the icons Width
     * @param width the new Width of the icon
     */
    @Override
    public void setIconWidth(int width)
    {
        // The stored size holds only until the next setIcon, which recomputes it from the icons.
        super.setIconWidth(width);
        this.iconWidth = width;
    }

    /**
     * sets the icons Height
     * @param height the new Height of the icon
     */
    @Override
    public void setIconHeight(int height)
    {
        super.setIconHeight(height);
        this.iconHeight = height;
    }

    /**
     * a container class for grouping the data related to the icon
     */
    private class StorageClass
    {
        /**icon to use for a state */
        Icon icon = null;
        /** offset the icon horizontally */
        int offsetX = 0;
        /** offset the icon vertically */
        int offsetY = 0;
    }
}
