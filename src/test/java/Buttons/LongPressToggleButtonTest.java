/*
 * Drives the main window's buttons with a java.awt.Robot and reads the outcome on the event thread
 * through state(), which reports whether any menu is open and the shared Globals.options.circular
 * flag. The first test clicks, long-presses and right-presses the toggle button and checks that
 * only the click flips the topology. The second adds an item to the plain button and dispatches a
 * synthetic right press. Both clear the menu selection and close the windows in finally, and the
 * first also restores the global flag so later tests start from the same topology.
 */
package Buttons;

import static MuSIC.WindowDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import MuSIC.FrmMain;
import MuSIC.Globals;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The main window's topology and add sequence buttons, pressed with the mouse. */
class LongPressToggleButtonTest {

    /** Whether the button's menu shows, and whether the topology is circular. */
    static boolean[] state() throws Exception {
        // The array lets the lambda, which runs on the event thread, hand both values back to the
        // calling thread once invokeAndWait returns.
        boolean[] s = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            // Any non-empty selected path in the default MenuSelectionManager counts, so any open
            // popup reads as shown, not only this button's.
            s[0] = MenuSelectionManager.defaultManager().getSelectedPath().length > 0;
            s[1] = Globals.options.circular;
        });
        return s;
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aClickTogglesTheTopologyWhileALongPressOrTheRightButtonOpensTheMenu() throws Exception {
        FrmMain main = startMain();
        LongPressToggleButton button = find(main.getContentPane(), LongPressToggleButton.class, null);
        Robot robot = new Robot();
        robot.setAutoWaitForIdle(true);
        // Waits at most 50 × 100 ms = 5 s for focus, then carries on even if the window never got
        // it.
        for (int i = 0; i < 50 && !main.isFocused(); i++) {
            robot.delay(100);
        }
        Point[] p = new Point[1];
        // Position and size are read on the event thread; the mouse then goes to the button's
        // centre.
        SwingUtilities.invokeAndWait(() -> {
            Point s = button.getLocationOnScreen();
            p[0] = new Point(s.x + button.getWidth() / 2, s.y + button.getHeight() / 2);
        });
        robot.mouseMove(p[0].x, p[0].y);
        boolean circular = state()[1];
        try {
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            // After a quick click the menu must stay closed and the topology must be the opposite
            // of the value recorded before.
            robot.delay(400);
            assertArrayEquals(new boolean[] {false, !circular}, state());

            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            // The button is held for 600 ms with no release, so the menu has to appear while it is
            // still down.
            robot.delay(600);
            assertTrue(state()[0], "a long press shows the menu");
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            robot.delay(200);
            // After release the menu stays open and the topology keeps the click's value, so the
            // long press did not toggle it again.
            assertArrayEquals(new boolean[] {true, !circular}, state());
            // Closes the menu so the right-button check below sees only a menu it opened itself.
            SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());

            robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
            robot.delay(100);
            assertTrue(state()[0], "the right button shows the menu at once");
            robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
            // The right press opened the menu without changing the topology.
            assertEquals(!circular, state()[1]);
        } finally {
            SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
            // Puts back the value recorded before the first click, whichever assertion failed.
            Globals.options.circular = circular;
            closeWindows();
        }
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void itemsAddedToTheAddSequenceButtonFormTheMenuOfItsRightButton() throws Exception {
        FrmMain main = startMain();
        LongPressButton button = find(main.getContentPane(), LongPressButton.class, null);
        try {
            // A zero component count shows add went to the popup menu, not the button; the right
            // press at (5,5) is dispatched directly, so no robot or focus is needed.
            SwingUtilities.invokeAndWait(() -> {
                button.add(new JMenuItem("Text file"));
                assertEquals(0, button.getComponentCount());
                button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3));
            });
            assertTrue(state()[0], "the right button shows the menu");
        } finally {
            SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
            closeWindows();
        }
    }
}
