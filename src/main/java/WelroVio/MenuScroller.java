package WelroVio;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Makes a long menu scroll. While its popup is open, only scrollCount of the items show, between an
 * up item and a down item that move the list by one item every interval milliseconds while they
 * are triggered. The first topFixedCount and the last bottomFixedCount items stay in place. The
 * items are read each time the popup opens, so a menu rebuilt in menuSelected scrolls too.
 */
public class MenuScroller {

    /**
     * Scroll triggers: scroll while the pointer is over a scroll item, or while a mouse button is
     * held down on it.
     */
    public static final int TRIGGER_HOVER = 0;
    public static final int TRIGGER_PRESS = 1;

    private final JPopupMenu popup;
    private final int scrollCount;
    private final int topFixedCount;
    private final int bottomFixedCount;
    private final ScrollItem upItem = new ScrollItem(-1);
    private final ScrollItem downItem = new ScrollItem(1);
    private final Timer timer;
    /**
     * The scroll item the timer scrolls for; null while nothing scrolls.
     */
    private ScrollItem activeItem;
    private int scrollTrigger = TRIGGER_HOVER;
    /**
     * The menu's own components while its popup is open; null while it is closed or too short to
     * scroll.
     */
    private Component[] items;
    /**
     * Offset of the first shown scrollable item past the top fixed ones, from 0 up to the
     * lastFirst computed in scroll.
     */
    private int firstIndex;

    public static MenuScroller setScrollerFor(JMenu menu, int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
        return new MenuScroller(menu.getPopupMenu(), scrollCount, interval, topFixedCount, bottomFixedCount);
    }

    private MenuScroller(JPopupMenu popup, int scrollCount, int interval, int topFixedCount, int bottomFixedCount) {
        this.popup = popup;
        this.scrollCount = scrollCount;
        this.topFixedCount = topFixedCount;
        this.bottomFixedCount = bottomFixedCount;
        // Runs only while activeItem is set, because itemChanged and close stop the timer before
        // they clear activeItem.
        timer = new Timer(interval, e -> scroll(activeItem.direction));
        popup.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                open();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                close();
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                close();
            }
        });
    }

    public JMenuItem getMenuScrollUpItem() {
        return upItem;
    }

    public JMenuItem getMenuScrollDownItem() {
        return downItem;
    }

    /**
     * TRIGGER_HOVER (the default) or TRIGGER_PRESS.
     */
    public void setScrollTrigger(int trigger) {
        scrollTrigger = trigger;
    }

    private void open() {
        Component[] components = popup.getComponents();
        // A menu that fits is left as it is.
        if (components.length - topFixedCount - bottomFixedCount <= scrollCount) {
            return;
        }
        // getComponents returns a copy, so this array still holds every item after layoutItems
        // empties the popup.
        items = components;
        firstIndex = 0;
        layoutItems();
    }

    /**
     * Puts every item back, so the menu holds its own items again while closed.
     */
    private void close() {
        timer.stop();
        activeItem = null;
        // Nothing to put back when open left the menu as it was.
        if (items == null) {
            return;
        }
        // Drops the scroll items and restores the items in their first order.
        popup.removeAll();
        for (Component item : items) {
            popup.add(item);
        }
        items = null;
    }

    private void layoutItems() {
        // Rebuilt on every step: top fixed items, up item, the scrollCount shown items, down item,
        // bottom fixed items.
        popup.removeAll();
        for (int i = 0; i < topFixedCount; i++) {
            popup.add(items[i]);
        }
        popup.add(upItem);
        // E.g. topFixedCount 2, firstIndex 3 and scrollCount 10 show items 5 to 14.
        for (int i = topFixedCount + firstIndex; i < topFixedCount + firstIndex + scrollCount; i++) {
            popup.add(items[i]);
        }
        popup.add(downItem);
        for (int i = items.length - bottomFixedCount; i < items.length; i++) {
            popup.add(items[i]);
        }
        popup.revalidate();
        popup.repaint();
    }

    /**
     * Moves the shown window of items by one, stopping at either end.
     */
    private void scroll(int direction) {
        // E.g. 30 items with 2 top and 1 bottom fixed and scrollCount 10 give lastFirst 17, so the
        // shown items can start at offsets 0 to 17.
        int lastFirst = items.length - topFixedCount - bottomFixedCount - scrollCount;
        int index = Math.max(0, Math.min(lastFirst, firstIndex + direction));
        // At either end nothing is rebuilt; the timer keeps running, but the list stays put.
        if (index != firstIndex) {
            firstIndex = index;
            layoutItems();
        }
    }

    /**
     * Starts scrolling, one step at once and then one per interval, while the item is triggered.
     */
    private void itemChanged(ScrollItem item) {
        // items is null while the menu is closed or fits, so the scroll items never scroll then.
        boolean triggered = items != null && item.isArmed()
                && (scrollTrigger == TRIGGER_HOVER || item.pressed);
        // Repeated change events for the item already scrolling neither scroll again nor restart
        // the timer.
        if (triggered && activeItem != item) {
            activeItem = item;
            scroll(item.direction);
            // restart, so the first timed step comes a full interval after the immediate one.
            timer.restart();
        } else if (!triggered && activeItem == item) {
            timer.stop();
            activeItem = null;
        }
    }

    /**
     * A scroll item never acts as a menu item: pressing and releasing it only start and stop the
     * scrolling, and do not close the menu.
     */
    private class ScrollItem extends JMenuItem {

        final int direction;
        boolean pressed;

        ScrollItem(int direction) {
            this.direction = direction;
            setIcon(new ArrowIcon(direction));
            // Arming and disarming by the pointer reach itemChanged as model changes.
            getModel().addChangeListener(e -> itemChanged(this));
        }

        @Override
        protected void processMouseEvent(MouseEvent e) {
            switch (e.getID()) {
                case MouseEvent.MOUSE_PRESSED:
                case MouseEvent.MOUSE_RELEASED:
                    // Press and release are not passed to the menu item, so they fire no action
                    // and do not close the menu; only pressed changes.
                    pressed = e.getID() == MouseEvent.MOUSE_PRESSED;
                    itemChanged(this);
                    break;
                default:
                    super.processMouseEvent(e);
            }
        }
    }

    /**
     * A small triangle pointing up (direction -1) or down (1).
     */
    private static class ArrowIcon implements Icon {

        private final int direction;

        ArrowIcon(int direction) {
            this.direction = direction;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The base is the wide side and the tip the point: up is (x, y+6), (x+8, y+6), (x+4,
            // y+2).
            int base = direction < 0 ? y + 6 : y + 2;
            int tip = direction < 0 ? y + 2 : y + 6;
            g.setColor(c.getForeground());
            g.fillPolygon(new int[]{x, x + 8, x + 4}, new int[]{base, base, tip}, 3);
        }

        @Override
        public int getIconWidth() {
            // Room for the triangle, which spans x to x+8 and y+2 to y+6.
            return 9;
        }

        @Override
        public int getIconHeight() {
            return 9;
        }
    }
}
