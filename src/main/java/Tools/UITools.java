/*
 * Static helpers for Swing code: a static initializer detects the operating system and the Java
 * major version once, the isXxx methods report them, the state methods turn a component's enabled
 * and model flags into small integer paint codes, and the rest read typed UIManager defaults with
 * a fallback.
 */
package Tools;

import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

/** Convenience functions for UI component handling */
public class UITools {
    public static String osname;
    public static String osarch;
    static boolean isMac, isWin, isLinux, is64Bit;
    static int javaVersion;

    static {
        String osName = System.getProperty("os.name");
        boolean iswin = osName.startsWith("Windows");
        isMac = (!iswin && osName.startsWith("Mac"));
        isLinux = osName.startsWith("Linux");

        osname = osName;
        isWin = iswin;

        String version = System.getProperty("java.version");
        // A missing or one-character version string is treated as Java 8.
        if ((version == null) || (version.length() < 2)) version = "1.8";

        if (version.startsWith("1.8")) {
            javaVersion = 8;
        } else if ((version.charAt(0) == '1') && Character.isDigit(version.charAt(1))) {
            javaVersion = 10 + (version.charAt(1) - '0');
        } else if ((version.charAt(0) == '2') && Character.isDigit(version.charAt(1))) {
            javaVersion = 20 + (version.charAt(1) - '0');
        } else if (version.startsWith("1.6")) {
            javaVersion = 6;
        } else if (version.startsWith("1.9") || version.startsWith("9")) {
            javaVersion = 9;
        } else if (version.startsWith("1.7")) {
            javaVersion = 7;
        } else {
            javaVersion = 8;
        }
    }

    public static boolean isMacintosh() {
        return isMac;
    }
    public static boolean isMacOSX() {
        return isMacintosh();
    }
    public static boolean isWindows() {
        return isWin;
    }
    public static int javaVersion() {
        return javaVersion;
    }
    public static boolean isJava2() {
        return true;
    }
    public static boolean isJava14() {
        return true;
    }
    public static boolean isJava15() {
        return true;
    }
    public static boolean isJava16() {
        return (javaVersion >= 6);
    }
    public static boolean isJava17() {
        return (javaVersion >= 7);
    }
    public static boolean isJava18() {
        return (javaVersion >= 8);
    }
    public static boolean isJava19() {
        return (javaVersion >= 9);
    }





    /**
     * Get the paint state of a component.
     */
    public static int getState(Component c) {
        // JMenuItem is a subclass of AbstractButton, so this test must come first or menu items
        // would get button codes; any other component gives 0 when enabled and 2 when disabled or
        // null.
        if (c instanceof JMenuItem) {
            return getMenuState((JMenuItem)c);
        }

        if (c instanceof AbstractButton) {
            return getButtonState((AbstractButton)c);
        }

        return c != null && c.isEnabled() ? 0 : 2;
    }

    public static int getMenuState(JMenuItem item) {
        if (!item.isEnabled()) {
            return 2;
        } else {
            ButtonModel model = item.getModel();
            // Check and radio items: selected gives 3, or 6 when also armed, and unselected but
            // armed gives 5; plain items give 3 when armed, a JMenu also when selected, and
            // anything else enabled gives 0.
            if ((item instanceof JCheckBoxMenuItem) || (item instanceof JRadioButtonMenuItem)) {
                if (model.isSelected()) {
                    /* paint mouse over effect */
                    if (model.isArmed()) return 6;
                    return 3;
                } else if (model.isArmed()) {
                    return 5;
                }
            } else if (model.isArmed() || ((item instanceof JMenu) && model.isSelected())) {
                return 3;
            }
        }

        return 0;
    }

    public static int getButtonState(AbstractButton button) {
        ButtonModel model = button.getModel();

        if (!model.isEnabled ()) {
            /* A selected disabled button can't be armed; it gets its own state. */
            if (model.isSelected()) return 4;

            return 2;
        } else {
            // Pressed and armed wins over selection and gives 1; then selected gives 3, or 6 when
            // rollover is enabled and active, and an unselected rollover gives 5.
            if (model.isPressed() && model.isArmed()) {
                return 1;
            }  else if (model.isSelected()) {
                if (button.isRolloverEnabled() && model.isRollover()) return 6;
                return 3;
            } else if (model.isRollover()) {
                return 5;
            }
        }
        return 0;
    }




    public static Icon getIcon(String key) { return getIcon(key, null); }
    public static Icon getIcon(String key, Icon defObject) {
        Object obj = UIManager.get(key);
        // Returns the fallback when the key is absent or holds a non-Icon value; instanceof
        // already rejects null.
        return obj != null && obj instanceof Icon ? (Icon)obj : defObject;
    }


    public static Font getFont(String key) {
        Object obj = UIManager.get(key);
        return obj != null && obj instanceof Font ? (Font)obj : null;
    }

    /** Get a boolean value(like 'Button.opaque') from the UIDefaults, and returns a defaultValue if the property is not found. */
    public static boolean getBoolean(String key, boolean defValue) {
        // With a false default this delegates to UIManager.getBoolean, which also yields false for
        // an absent or non-Boolean value, so both paths agree.
        if (defValue == false) return UIManager.getBoolean(key);

        Object obj = UIManager.get(key);
        return (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : defValue;
    }


    public static int getInt(String key, int defValue) {
        Object obj = UIManager.get(key);
        // Only an Integer value is used; any other type, or no entry, gives defValue.
        return (obj instanceof Integer) ? ((Integer)obj).intValue() : defValue;
    }

}
