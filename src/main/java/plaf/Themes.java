/*
 * Holds a fixed table of themes in three parallel arrays: display name, key and enabled flag. It
 * saves the chosen key in user Preferences and builds Swing menu items that save a key when
 * clicked. Nothing is applied immediately: setTheme only writes the preference and can show a
 * dialog saying the theme takes effect on the next start, and getTheme reads the key back.
 * enabledThemes is public, mutable static state shared by all callers, and it must be set before
 * menus are built, because items are created once and never refreshed.
 */
package plaf;

import TorvoDex.RenderedMenuSeparatorUI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class Themes {

    /**
     * Index x in all three arrays describes the same theme, so the arrays must keep the same
     * length and order. Purple starts out disabled.
     */
    public static final String[] themeNames = {"Default", "Dark", "Dark II", "Light", "Purple"};
    public static final String[] themeKeys = {"Default", "dark", "dark2", "light", "purple"};
    public static final boolean[] enabledThemes = {true, true, true, true, false};

    //returns the themeNames entry for a theme key
    private static String getKeyForName(String name) {
        // Matching is case-insensitive, so "DARK2" gives "Dark II". An unknown or null key matches
        // nothing and falls back to "Default".
        for (int x = 0; x < themeNames.length; x++) {
            if (themeKeys[x].equalsIgnoreCase(name)) {
                return themeNames[x];
            }
        }
        return themeNames[0];
    }

    /**
     * Returns -1 for an unknown or null key, including any key that differs only beyond case.
     */
    private static int getIndexForKey(String name) {
        for (int x = 0; x < themeKeys.length; x++) {
            if (themeKeys[x].equalsIgnoreCase(name)) {
                return x;
            }
        }
        return -1;
    }

    public static void setThemeEnabled(String themeKey, boolean enabled) {
        // An unknown key becomes -1, which the int overload then ignores.
        int index = getIndexForKey(themeKey);
        setThemeEnabled(index, enabled);
    }

    public static void setThemeEnabled(int index, boolean enabled) {
        // Out-of-range indexes are ignored silently. A changed flag only affects menus built after
        // the change.
        if (index < 0 || index >= themeNames.length || enabledThemes[index] == enabled) {
            return;
        }
        enabledThemes[index] = enabled;
    }

    public static void setTheme(String themeKey, String appName, String appKey, Component parentComponent, boolean showConfirmation) {
        // The first argument is a key, converted here into a display name for the dialog. For
        // example, "light" shows "Light" and saves "light". A key missing from the table is still
        // saved, but the dialog shows "Default".
        setTheme(getKeyForName(themeKey), themeKey, appName, appKey, parentComponent, showConfirmation);
    }

    public static void setTheme(String themeName, String themeKey, String appName, String appThemeKey, Component parentComponent, boolean showConfirmation) {
        // Null or empty keys return before anything is written or shown.
        if (themeKey == null || themeKey.length() == 0) {
            return;
        }
        // The key is stored lower-cased, so "Dark" is saved as "dark", matching the themeKeys
        // spelling. Preferences.put throws NullPointerException when appThemeKey is null.
        Preferences.userRoot().put(appThemeKey, themeKey.toLowerCase());
        if (showConfirmation == true) {
            JOptionPane.showMessageDialog(parentComponent, themeName + " theme will be applied next time "
                    + appName + " is started", "Theme set", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public static String getTheme(String appThemeKey) {
        // Falls back to themeKeys[0], "Default", which is not lower-cased even though stored
        // values are. Callers should compare the result case-insensitively.
        return getTheme(appThemeKey, themeKeys[0]);
    }

    public static String getTheme(String appThemeKey, String defaultTheme) {
        // Returns defaultTheme when nothing is stored under the key or the preference store cannot
        // be read.
        String theme = Preferences.userRoot().get(appThemeKey, defaultTheme);  // Default theme
        return theme;
    }

    public static void setThemeMenus(JMenu parentMenu, String appName, String appThemeKey, Component parentComponent, boolean showConfirmation) {
        // The returned array can hold null slots at the end for disabled themes, which is why the
        // loop skips nulls.
        JMenuItem[] items = getThemeMenus(appName, appThemeKey, parentComponent, showConfirmation);

        // The separators bracket the theme items after whatever the menu already contains, rather
        // than creating a submenu.
        JPopupMenu.Separator topSep = new JPopupMenu.Separator();
        topSep.setToolTipText("Themes");
        parentMenu.add(topSep);

        for (JMenuItem item : items) {
            if (item != null) {
                parentMenu.add(item);
            }
        }
        parentMenu.add(new JPopupMenu.Separator());
    }

    public static void setThemeMenus(JMenuBar menuBar, String appName, String appThemeKey, Component parentComponent, boolean showConfirmation) {
        // The default position is the current component count, which appends the Theme menu after
        // every existing menu.
        setThemeMenus(menuBar, appName, appThemeKey, parentComponent, showConfirmation, menuBar.getComponentCount());
    }

    public static void setThemeMenus(JMenuBar menuBar, String appName, String appThemeKey, Component parentComponent, boolean showConfirmation, int index) {
        JMenu parentMenu = new JMenu("Theme");
        JMenuItem[] items = getThemeMenus(appName, appThemeKey, parentComponent, showConfirmation);

        JPopupMenu.Separator topSep = new JPopupMenu.Separator();
        topSep.setUI(new RenderedMenuSeparatorUI(1));
        topSep.setToolTipText("Set Theme");
        parentMenu.add(topSep);

        for (JMenuItem item : items) {
            if (item != null) {
                parentMenu.add(item);
            }
        }

        JPopupMenu.Separator botSep = new JPopupMenu.Separator();
        botSep.setUI(new RenderedMenuSeparatorUI(3, false));
        botSep.setToolTipText("Set Theme");
        parentMenu.add(botSep);

        // Negative indexes count back from the end. With 4 menus, -1 becomes 3 (just before the
        // last menu). -9 becomes -5, which is still negative, so it appends at 4. An index of 7 is
        // clamped to 4. This keeps menuBar.add from rejecting an out-of-range position.
        int currentCount = menuBar.getComponentCount();
        if (index < 0) {
            index += currentCount;
            if (index < 0) {
                index = currentCount;
            }
        } else if (index > currentCount) {
            index = currentCount;
        }
        menuBar.add(parentMenu, index);
    }

    public static JMenuItem[] getThemeMenus(String appName, String appKey, Component parentComponent, boolean showConfirmation) {
        // The array has one slot per theme but is filled from the front with enabled themes only.
        // With Purple disabled, slots 0 to 3 hold items and slot 4 stays null, so callers must
        // skip nulls.
        JMenuItem[] items = new JMenuItem[themeNames.length];
        int index = 0;

        for (int x = 0; x < themeNames.length; x++) {
            if (enabledThemes[x] == true) {
                JMenuItem newItem = new JMenuItem("Set theme: " + themeNames[x]);
                newItem.setToolTipText("Set theme to " + themeNames[x]);
                // Each item captures its own key, so clicking it saves that theme through the
                // key-based setTheme, which looks up the display name.
                final String themeKey = themeKeys[x];
                newItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        setTheme(themeKey, appName, appKey, parentComponent, showConfirmation);
                    }
                });
                items[index] = newItem;
                index++;
            }
        }

        return items;
    }

    /**
     * Unlike getThemeMenus, this builds a single item for any name and key pair, ignoring
     * enabledThemes and the built-in table. The given name appears both on the item and in the
     * confirmation dialog.
     */
    public static JMenuItem getThemeMenu(String themeName, final String themeKey, String appName, String appKey, Component parentComponent, boolean showConfirmation) {
        JMenuItem newItem = new JMenuItem("Set theme: " + themeName);
        newItem.setToolTipText("Set theme to " + themeName);
        newItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setTheme(themeName, themeKey, appName, appKey, parentComponent, showConfirmation);
            }
        });

        return newItem;
    }
}
