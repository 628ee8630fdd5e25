package MouseMenuListeners;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Adds one mouse listener to all the items of a menu bar or a tool bar, e.g. to show their tool
 * tips in a status bar.
 */
public class Listeners {

    /**
     * Every menu, item and separator of the bar gets the listener, submenus included.
     */
    public static void setMenuBarListeners(JMenuBar menuBar, MouseListener listener) {
        for (Component c : menuBar.getComponents()) {
            setListeners(c, listener);
        }
    }

    private static void setListeners(Component c, MouseListener listener) {
        c.addMouseListener(listener);
        if (c instanceof JMenu) {
            for (Component item : ((JMenu) c).getMenuComponents()) {
                setListeners(item, listener);
            }
        }
    }

    /**
     * Only the buttons of the tool bar get the listener; separators and other components do not.
     */
    public static void setToolbarListeners(JToolBar toolBar, MouseListener listener) {
        for (Component c : toolBar.getComponents()) {
            if (c instanceof AbstractButton) {
                c.addMouseListener(listener);
            }
        }
    }
}
