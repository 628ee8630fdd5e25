package Buttons;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class LongPressToggleButtonTest {

    LongPressToggleButton button;
    JMenuItem item;

    boolean[] state() throws Exception {
        boolean[] s = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            s[0] = item.isShowing();
            s[1] = button.isSelected();
        });
        return s;
    }

    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aClickTogglesAndFiresWhileALongPressOrTheTriggerButtonOpensTheMenu() throws Exception {
        AtomicInteger actions = new AtomicInteger();
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            button = new LongPressToggleButton();
            button.setText("Topology");
            button.setDelay(250);
            button.setMouseButtonMenuTrigger(3);
            button.addActionListener(e -> actions.incrementAndGet());
            item = new JMenuItem("Circular");
            button.add(item);
            frame.setLayout(new FlowLayout());
            frame.add(button);
            frame.setBounds(50, 50, 200, 150);
            frame.setVisible(true);
        });
        Robot robot = new Robot();
        robot.setAutoWaitForIdle(true);
        for (int i = 0; i < 50 && !frame.isFocused(); i++) {
            robot.delay(100);
        }
        Point[] p = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            Point s = button.getLocationOnScreen();
            p[0] = new Point(s.x + button.getWidth() / 2, s.y + button.getHeight() / 2);
        });
        robot.mouseMove(p[0].x, p[0].y);
        try {
            // The item went into the menu, not into the button.
            assertEquals(0, button.getComponentCount());

            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            robot.delay(400);
            assertEquals(1, actions.get());
            assertArrayEquals(new boolean[]{false, true}, state());

            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.delay(600);
            assertTrue(state()[0], "a long press shows the menu");
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            robot.delay(200);
            assertEquals(1, actions.get());
            assertArrayEquals(new boolean[]{true, true}, state());
            SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());

            robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
            robot.delay(100);
            assertTrue(state()[0], "the trigger button shows the menu at once");
            robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
            assertEquals(1, actions.get());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
