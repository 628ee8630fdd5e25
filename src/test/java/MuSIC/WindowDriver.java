package MuSIC;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import DraleRa.GraphicTreeNode;

/**
 * Drives the program's windows for the tests: starts the main window as its main class does, runs
 * steps on the event thread, finds controls and windows, clicks menu items and answers prompts.
 */
public final class WindowDriver {

    private WindowDriver() {
    }

    /** A step run on the event thread by onEDT. */
    public interface Step {
        void run() throws Exception;
    }

    /** Starts the program with the arguments, as FrmMain.main, and waits for its main window. */
    public static FrmMain startMain(String... args) throws Exception {
        // The earlier main window is noted so that one left by a previous test is not taken for
        // the new one.
        FrmMain before = Globals.mainForm;
        FrmMain.main(args);
        // There is no time limit; the loop waits for ever if the window never shows.
        while (Globals.mainForm == null || Globals.mainForm == before || !Globals.mainForm.isShowing()) {
            Thread.sleep(100);
        }
        // An empty task waits until events queued before it, such as the window's start-up work,
        // have run.
        SwingUtilities.invokeAndWait(() -> { });
        return Globals.mainForm;
    }

    /** Disposes every frame, the main window included. */
    public static void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Frame frame : Frame.getFrames()) {
                frame.dispose();
            }
        });
    }

    /** Runs the step on the event thread and throws what it throws. */
    public static void onEDT(Step step) throws Exception {
        // Runtime exceptions are caught here and thrown again unwrapped; an Error reaches the
        // caller wrapped in InvocationTargetException.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * The first component of the type in the container, menus searched too; with a text, the
     * button or menu item that shows it.
     */
    public static <T extends Component> T find(Container container, Class<T> type, String text) {
        // A JMenu keeps its items in its popup menu, which getMenuComponents returns and
        // getComponents does not.
        for (Component c : container instanceof JMenu menu ? menu.getMenuComponents() : container.getComponents()) {
            // With a text, every component of the type is cast to AbstractButton, so a text works
            // only with button types; the search is depth first and the first match wins.
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container child) {
                T found = find(child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the item of the window's menus that has the text. */
    public static void clickMenu(RootPaneContainer window, String text) {
        // A window without a menu bar passes null here and find throws NullPointerException.
        JMenuItem item = find(window.getRootPane().getJMenuBar(), JMenuItem.class, text);
        assertNotNull(item, "no menu item " + text);
        item.doClick();
    }

    /**
     * Selects the node in the project tree, opens its popup menu as a right click does, and gives
     * the item with the text; run on the event thread.
     */
    public static JMenuItem popupItem(GraphicTreeNode node, String text) {
        TreeNodes.tree.setSelectionPath(new TreePath(node.getPath()));
        TreeNodes.tree.nodeRightClicked(node, 0, 0);
        // Element 0 of the selected path is the popup just opened; if none opened, the index
        // throws.
        JMenuItem item = find((Container) MenuSelectionManager.defaultManager().getSelectedPath()[0], JMenuItem.class, text);
        // The selection is cleared so the popup does not stay open into the next step.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        return item;
    }

    /** Waits for a showing window of the type; a modal one is opened with invokeLater first. */
    public static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        // There is no time limit; this loops for ever if no such window shows.
        while (true) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
    }

    /**
     * Presses the button with the text in the first window that shows one, from a thread of its
     * own, so that a modal prompt opened on the event thread gets its answer; join the thread.
     */
    public static Thread answer(String button) {
        Thread answer = new Thread(() -> {
            // After 10 seconds the thread ends without clicking and without failing the test.
            long end = System.currentTimeMillis() + 10000;
            try {
                while (System.currentTimeMillis() < end) {
                    for (Window w : Window.getWindows()) {
                        AbstractButton found = w.isShowing() ? find(w, AbstractButton.class, button) : null;
                        if (found != null) {
                            // The click goes through the event thread, which a modal dialog keeps
                            // pumping while it waits.
                            SwingUtilities.invokeAndWait(found::doClick);
                            return;
                        }
                    }
                    Thread.sleep(10);
                }
            } catch (Exception e) {
                // An exception ends only this thread; the test sees it only as a missing click.
                throw new RuntimeException(e);
            }
        });
        answer.start();
        return answer;
    }
}
