/*
 * Checks that Defaults_2.setUI installs the look and feel each theme key names. For every theme
 * but Default, a new frame must get a RenderedRootPaneUI with a RenderedTitlePane laid out above
 * the content, and that pane must hold an always-on-top toggle that works. The look and feel in
 * use is saved before each test and restored after it, so the themes set here do not leak into
 * other tests.
 */
package plaf;

import static org.junit.jupiter.api.Assertions.*;

import TorvoDex.RenderedRootPaneUI;
import TorvoDex.RenderedTitlePane;

import java.awt.Component;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Defaults_2Test {

    private LookAndFeel saved;

    @BeforeEach
    void saveLookAndFeel() {
        saved = UIManager.getLookAndFeel();
    }

    @AfterEach
    void restoreLookAndFeel() throws Exception {
        UIManager.setLookAndFeel(saved);
    }

    /**
     * Gives the first component in the array that is an instance of type, cast to it, or null if
     * none is; nested children are not searched.
     */
    static <T> T find(Component[] components, Class<T> type) {
        return type.cast(Arrays.stream(components).filter(type::isInstance).findFirst().orElse(null));
    }

    @Test
    void eachThemeSetsItsLookAndFeelAndItsFramesGetATitlePane() {
        // the look and feel each theme key of the Theme menu names
        Map<String, String> themes = new LinkedHashMap<>();
        themes.put("Default", UIManager.getSystemLookAndFeelClassName());
        // The dark and dark2 keys install the same class.
        themes.put("dark", DarkLookAndFeel.class.getName());
        themes.put("dark2", DarkLookAndFeel.class.getName());
        themes.put("light", LightLookAndFeel.class.getName());
        themes.put("purple", NWLookAndFeel.class.getName());
        // Compares order as well as content, so themeKeys must list exactly these five keys in
        // this order.
        assertEquals(Arrays.asList(Themes.themeKeys), Arrays.asList(themes.keySet().toArray()));

        for (Map.Entry<String, String> theme : themes.entrySet()) {
            String key = theme.getKey();
            Defaults_2.setUI(key);
            assertEquals(theme.getValue(), UIManager.getLookAndFeel().getClass().getName(), key);

            JFrame frame = new JFrame("Project");
            try {
                if (key.equals("Default")) {
                    // the system look and feel leaves the title bar to the system
                    assertFalse(BaseRootPaneUI.hasBaseRootPane(frame), key);
                    // continue still runs the finally block, so this frame is disposed too.
                    continue;
                }
                assertTrue(frame.getRootPane().getUI() instanceof RenderedRootPaneUI, key);
                assertTrue(BaseRootPaneUI.hasBaseRootPane(frame), key);
                RenderedTitlePane titlePane = find(frame.getLayeredPane().getComponents(), RenderedTitlePane.class);
                assertNotNull(titlePane, key);

                // the title pane sits at the top, the content below it
                frame.add(new JTextArea("content"));
                // Sizing and laying out the root pane places the title pane and content without
                // showing the frame.
                frame.getRootPane().setSize(400, 300);
                frame.getRootPane().doLayout();
                assertEquals(0, titlePane.getY(), key);
                assertTrue(titlePane.getHeight() > 0 && titlePane.getWidth() == frame.getLayeredPane().getWidth(), key);
                assertTrue(frame.getContentPane().getY() >= titlePane.getHeight(), key);

                // the always-on-top toggle, added with no listener, puts the frame on top
                BaseRootPaneUI.addAlwaysOnTop(frame, null);
                RenderedTitleToggleButton onTop = find(titlePane.getComponents(), RenderedTitleToggleButton.class);
                assertNotNull(onTop, key);
                // Each click flips the state, so a second click turns always-on-top off again.
                onTop.doClick();
                assertTrue(frame.isAlwaysOnTop(), key);
                onTop.doClick();
                assertFalse(frame.isAlwaysOnTop(), key);

                // the project and reference file dialogs have their controls
                javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
                assertTrue(chooser.getPreferredSize().width > 200, key);
                assertNotNull(chooser.getIcon(new java.io.File(System.getProperty("java.io.tmpdir"))), key);
            } finally {
                // Each frame is disposed here whether its checks pass, fail or are skipped.
                frame.dispose();
            }
        }
    }
}
