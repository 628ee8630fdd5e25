/*
 * Installs one of five Swing themes for the whole application by choosing a look and feel through
 * UIManager and then filling UIManager keys and the class-level defaults of the Rendered* UI
 * delegates with renderers, icons, borders and colors. setUI(String) maps a name to a style
 * constant, and setUI(int) runs the matching private theme method before adding per-style title
 * pane button colors, renderers and frame borders. One popup menu border object is held in a
 * static field, handed out by getPopupMenuBorder and reused by the themes. The header and footer
 * helpers walk an existing menu bar, menu or popup menu tree and install the given separator
 * delegates on the first and last separators they find. Swing components take their delegates and
 * defaults when they are created or have their UI updated, so a theme call affects components
 * built after it.
 */
package plaf;

import BaseClasses.FrameBorder;

import GalteRel.BasicCheckIcon;
import GalteRel.BasicRadioIcon;
import GalteRel.ControlButtonColors;
import GalteRel.TreeOpenClosedIcon;

import Renderers.BasicGradientRenderer;
import Renderers.BasicRenderer;
import Renderers.GelRenderer;
import Renderers.JavTRenderer;
import Renderers.MetalRenderer;

import TorvoDex.RenderedCheckBoxUI;
import TorvoDex.RenderedMenuCheckItemUI;
import TorvoDex.RenderedMenuItemScrollUI;
import TorvoDex.RenderedMenuItemUI;
import TorvoDex.RenderedMenuRadioItemUI;
import TorvoDex.RenderedMenuSeparatorUI;
import TorvoDex.RenderedMenuUI;
import TorvoDex.RenderedPopupMenuBorderUI;
import TorvoDex.RenderedScrollBarUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.LineBorder;

/**
 * This class can serve as a standard that sets up the default UI system
 */
public class Defaults_2 {

    /**
     * Style codes accepted by setUI(int); any int outside these five falls into the UI_CLASSIC
     * branch through the switch default.
     */
    public static final int UI_CLASSIC = 0;
    public static final int UI_DARK = 1;
    public static final int UI_LIGHT = 2;
    /**
     * UI_NW is the code that setUI("purple") selects, and its branch only loads the look and feel
     * named in setPurpleTheme.
     */
    public static final int UI_NW = 3;
    public static final int UI_DARK2 = 4;

    public static void setUI() {
        // Same as setUI(UI_CLASSIC), with the classic title pane button colors added after the
        // classic theme.
        setUI(UI_CLASSIC);
    }

    /**
     * Each branch runs its theme method first and only then adds style-specific UIManager entries,
     * so those entries are written after the look and feel has been switched rather than ahead of
     * it.
     */
    public static void setUI(int style) {
        switch (style) {
            case UI_CLASSIC:
            // The default label shares the classic branch, so an unknown code such as 7 or -1
            // installs the classic theme with its title pane colors.
            default:
                setClassicTheme();

                // One ControlButtonColors object is stored under all four title pane button keys,
                // so the min, max, dock and always-on-top buttons share a single instance and a
                // later change to it shows on all four.
                final ControlButtonColors basicCtrlButtonColors = new ControlButtonColors();

                // The first argument selects a slot inside ControlButtonColors; slots 0 and 3
                // receive the same white colors here, with null passed for the remaining
                // positions.
                basicCtrlButtonColors.setColors(0, Color.white, Color.white, null, null, null, Color.white, null);
                basicCtrlButtonColors.setColors(3, Color.white, Color.white, null, null, null, Color.white, null);
                basicCtrlButtonColors.setColors(0, Color.white, Color.white, null, null, null, Color.white, null);
                basicCtrlButtonColors.setColors(3, Color.white, Color.white, null, null, null, Color.white, null);

                UIManager.put("RenderedUI.TitlePaneButton.min.colors", basicCtrlButtonColors);
                UIManager.put("RenderedUI.TitlePaneButton.max.colors", basicCtrlButtonColors);
                UIManager.put("RenderedUI.TitlePaneButton.dock.colors", basicCtrlButtonColors);
                UIManager.put("RenderedUI.TitlePaneButton.alwaysontop.colors", basicCtrlButtonColors);

                break;
            case UI_DARK:
                // For UI_DARK only the look and feel and the title pane button colors change; the
                // menu, scroll bar and tree defaults that setClassicTheme fills are not set in
                // this branch.
                setDarkTheme();
                final ControlButtonColors basicCtrlButtonColors2 = new ControlButtonColors();
                // Slots 2 and 5 are filled here instead of 0 and 3, with lightGray and white in
                // slot 2 and gray and darkGray in slot 5.
                basicCtrlButtonColors2.setColors(2, Color.lightGray, Color.white, null, null, null, Color.white, null);
                basicCtrlButtonColors2.setColors(5, Color.gray, Color.darkGray, null, null, null, Color.darkGray, null);
                UIManager.put("RenderedUI.TitlePaneButton.min.colors", basicCtrlButtonColors2);
                UIManager.put("RenderedUI.TitlePaneButton.max.colors", basicCtrlButtonColors2);
                UIManager.put("RenderedUI.TitlePaneButton.dock.colors", basicCtrlButtonColors2);
                UIManager.put("RenderedUI.TitlePaneButton.alwaysontop.colors", basicCtrlButtonColors2);
                break;
            case UI_LIGHT:
                setLightTheme();
                break;
            case UI_NW:
                setPurpleTheme();
                break;
            case UI_DARK2:
                // UI_DARK2 starts from the same look and feel as UI_DARK and then overrides the
                // title pane renderer, the title pane buttons, the shared popup border renderer
                // and the window frame borders.
                setDarkTheme();

                // Fixed RGB color reused as the active title pane background in slot 1 and as the
                // popup border renderer color below.
                final Color activeBackcolor = new Color(60,63,65);

                // A new renderer is built on each call and gets slots 1 and 0 of its color table
                // filled with seven colors each before it is stored under
                // RenderedUI.TitlePaneRenderer.
                BasicRenderer r=new BasicRenderer();
                r.getColors().setColors(1, activeBackcolor,  Color.lightGray, Color.lightGray,  Color.lightGray,  Color.lightGray,  Color.lightGray,  Color.lightGray);
                r.getColors().setColors(0, Color.lightGray,  Color.gray,  Color.gray,  Color.gray,  Color.gray,  Color.gray,  Color.gray);

                UIManager.put("RenderedUI.TitlePaneRenderer", r);

                final ControlButtonColors basicCtrlButtonColors3 = new ControlButtonColors();
                // Compared with the UI_DARK button colors, slots 2 and 5 here also fill the fourth
                // and seventh positions with lightGray, and the second position of slot 2 is gray
                // instead of white.
                basicCtrlButtonColors3.setColors(2, Color.lightGray, Color.gray, null, Color.lightGray, null, Color.white, Color.lightGray);
                basicCtrlButtonColors3.setColors(5, Color.gray, Color.gray, null, Color.lightGray, null, Color.darkGray, Color.lightGray);
                UIManager.put("RenderedUI.TitlePaneButton.min.colors", basicCtrlButtonColors3);
                UIManager.put("RenderedUI.TitlePaneButton.max.colors", basicCtrlButtonColors3);
                UIManager.put("RenderedUI.TitlePaneButton.dock.colors", basicCtrlButtonColors3);
                UIManager.put("RenderedUI.TitlePaneButton.alwaysontop.colors", basicCtrlButtonColors3);

              // The renderer is set on the static popUpMenuBorder object that getPopupMenuBorder
              // returns, so it changes that existing border instead of creating a new one; no
              // other method in this class calls setRenderer on it, so it remains after later
              // setUI calls.
              BasicRenderer popupMenuBarRenderer = new BasicRenderer();
            popupMenuBarRenderer.setColors(activeBackcolor);
            popupMenuBarRenderer.setTextColors(Color.lightGray);
            popUpMenuBorder.setRenderer(popupMenuBarRenderer);

              // Active frames use gray and inactive frames lightGray for every border below except
              // the plain dialog, whose active color is DARK_GRAY; each key gets its own
              // FrameBorder instance.
              Color activeFrameColor = Color.gray;
              Color inactiveFrameColor = Color.lightGray;

            UIManager.put("RootPane.frameBorder", new FrameBorder(activeFrameColor, inactiveFrameColor, 1, false));
            UIManager.put("TitlePane.border", new FrameBorder(activeFrameColor, inactiveFrameColor, 1, false));
            UIManager.put("RootPane.plainDialogBorder", new FrameBorder(Color.DARK_GRAY, inactiveFrameColor, 1, false));
            UIManager.put("RootPane.informationDialogBorder", new FrameBorder(activeFrameColor, inactiveFrameColor, 1, false));
            UIManager.put("RootPane.errorDialogBorder", new FrameBorder(activeFrameColor, inactiveFrameColor, 1, false));
            UIManager.put("RootPane.colorChooserDialogBorder", new FrameBorder(activeFrameColor, inactiveFrameColor, 1, false));
            UIManager.put("RootPane.fileChooserDialogBorder", new FrameBorder(activeFrameColor, inactiveFrameColor, 1, false));
            UIManager.put("RootPane.questionDialogBorder", new FrameBorder(activeFrameColor, inactiveFrameColor, 1, false));
            UIManager.put("RootPane.warningDialogBorder", new FrameBorder(activeFrameColor, inactiveFrameColor, 1, false));

            // The window border colors are put as plain Color values, separate from the
            // FrameBorder objects above.
            UIManager.put("WindowBorderColor", Color.DARK_GRAY);
            UIManager.put("WindowInactiveBorderColor", Color.gray);

            break;
        }
    }

    /**
     * Matching ignores case, so "Dark2" and "DARK2" both reach UI_DARK2; "purple" selects UI_NW,
     * any unmatched name falls back to classic, and a null name throws NullPointerException at
     * toLowerCase.
     */
    public static void setUI(String name) {
        switch (name.toLowerCase()) {
            case "classic":
                setUI(UI_CLASSIC);
                break;
            case "dark":
                setUI(UI_DARK);
                break;
            case "dark2":
                setUI(UI_DARK2);
                break;
            case "light":
                setUI(UI_LIGHT);
                break;
            case "purple":
                setUI(UI_NW);
                break;
            default:
                setUI(UI_CLASSIC);
                break;
        }

    }

    /**
     * Created when the class initializes, which happens before any static method here runs even
     * though the field is declared below setUI; the classic theme installs it as PopupMenu.border
     * and UI_DARK2 swaps its renderer in place.
     */
    private final static RenderedPopupMenuBorderUI popUpMenuBorder = new RenderedPopupMenuBorderUI();

    public static RenderedPopupMenuBorderUI getPopupMenuBorder() {
        // Returns the same instance on every call, so a caller that changes it changes the border
        // object stored under PopupMenu.border by the themes.
        return popUpMenuBorder;
    }

    /**
     * Sets the UIs of the first and last separators of the menu and of all
     * nested submenus.
     *
     * Sets the tooltip of the end separator to the tooltip of the start
     * separator if it has none.
     *
     * @param parentMenu
     * @param headerUI header item
     * @param footerUI footer item
     * @return true if the menu has items
     */
    public static boolean setMenuHeaderFooterUIs(final JMenu parentMenu,
            RenderedMenuSeparatorUI headerUI, RenderedMenuSeparatorUI footerUI) {

        // A null menu is reported as having no items instead of throwing, which also covers
        // JMenuBar.getMenu returning null for a non-menu child when called from
        // setMenuBarHeaderFooterUIs.
        if (parentMenu == null) {
            return false;
        }

        // getMenuComponents returns the components of the menu's popup menu; a menu with no items
        // returns false and its subtree is not visited.
        Component[] items = parentMenu.getMenuComponents();
        if (items == null || items.length == 0) {
            return false;
        }

        /**
         * the footer separator takes the tooltip of the header separator
         */
        boolean haveHeader = false;
        // header stays null unless the first item is a separator, and haveHeader guards every
        // later use of it.
        JSeparator header = null;

        // first item is the header
        if (items[0] instanceof JSeparator) {
            haveHeader = true;
            header = (JSeparator) items[0];
            // The same headerUI object is installed on the first separator of every menu visited
            // in the recursion, so one delegate instance serves all of them.
            header.setUI(headerUI);
        }

        // last item is the footer
        if (items.length > 1 && items[items.length - 1] instanceof JSeparator) {
            // The length check keeps a lone separator from being treated as both header and
            // footer: with a single item it only gets the header UI.
            JSeparator footer = (JSeparator) items[items.length - 1];
            // The header tooltip is copied only when the footer has none or an empty one; for
            // items [separator with tooltip Tools, menu item, separator without tooltip] the
            // footer ends with Tools, while a footer that already has text keeps it, and a null
            // header tooltip is copied as null.
            if (haveHeader && (footer.getToolTipText() == null || footer.getToolTipText().length() == 0)) {
                footer.setToolTipText(header.getToolTipText());

            }

            // The footer delegate is installed after the tooltip copy, and a trailing separator
            // gets footerUI even when the menu has no header.
            footer.setUI(footerUI);

        }

        // recurse on each nested menu
        for (Component item : items) {
            // Only JMenu items are descended into, after this menu's own separators are handled;
            // the boolean each recursive call returns is not used.
            if (item instanceof JMenu) {
                setMenuHeaderFooterUIs((JMenu) item, headerUI, footerUI);

            }
        }

        // true means only that the menu had at least one item, whether or not any separator was
        // found.
        return true;
    }

    /**
     * Sets the UIs of the first and last separators of the popup menu and of
     * all nested submenus. Sets the tooltip of the last separator to the
     * tooltip of the first one if it has none.
     */
    public static boolean setMenuHeaderFooterUIs(final JPopupMenu parentMenu,
            RenderedMenuSeparatorUI headerUI, RenderedMenuSeparatorUI footerUI) {

        if (parentMenu == null) {
            return false;
        }

        // Same steps as the JMenu overload, but a popup menu's items are its direct children, so
        // getComponents is used instead of getMenuComponents.
        Component[] items = parentMenu.getComponents();

        if (items == null || items.length == 0) {
            // An empty popup returns false without changing anything.
            return false;
        }

        /**
         * the footer separator takes the tooltip of the header separator
         */
        boolean haveHeader = false;
        JSeparator header = null;
        // first item is the header
        if (items[0] instanceof JSeparator) {
            haveHeader = true;
            header = (JSeparator) items[0];
            // The header delegate is installed only when the very first component is a JSeparator;
            // a menu item in first place means no header and no tooltip copy to the footer.
            header.setUI(headerUI);
        }

        // last item is the footer
        if (items.length > 1 && items[items.length - 1] instanceof JSeparator) {
            JSeparator footer = (JSeparator) items[items.length - 1];
            if (haveHeader && (footer.getToolTipText() == null || footer.getToolTipText().length() == 0)) {
                // A footer whose tooltip is the empty string is overwritten just as one whose
                // tooltip is null.
                footer.setToolTipText(header.getToolTipText());

            }

            footer.setUI(footerUI);

        }

        // recurse on each nested menu
        for (Component item : items) {
            if (item instanceof JMenu) {
                // Submenus go to the JMenu overload, which continues the recursion through their
                // own popups; components that are not JMenu are left as they are.
                setMenuHeaderFooterUIs((JMenu) item, headerUI, footerUI);

            }
        }

        return true;
    }

    /**
     * Visits each top-level menu of the bar from the last index down to zero and applies the JMenu
     * overload to it; the menu bar must not be null, and the result is true whatever the menus
     * contain.
     */
    public static boolean setMenuBarHeaderFooterUIs(final JMenuBar menuBar,
            RenderedMenuSeparatorUI headerUI, RenderedMenuSeparatorUI footerUI) {

        for (int x = menuBar.getMenuCount() - 1; x >= 0; x--) {
            // JMenuBar.getMenu returns null when the component at that index is not a JMenu, and
            // the overload returns false for null, so such slots are skipped.
            JMenu item = menuBar.getMenu(x);

            setMenuHeaderFooterUIs(item, headerUI, footerUI);
        }

        return true;
    }

    /**
     * Installs the platform's system look and feel, then overrides Swing keys and the Rendered*
     * class defaults with a palette built from white, mainColor, startColor and borderColor.
     */
    private static void setClassicTheme() {

        try {
            // If the system look and feel cannot be loaded, the exception is caught with no action
            // and the method goes on to set the keys below on whatever look and feel is current.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException ex) {
        } catch (IllegalAccessException ex) {
        } catch (InstantiationException ex) {
        } catch (UnsupportedLookAndFeelException ex) {
        }

        Color menuBlue = new Color(153, 153, 255);
        Color startColor = new Color(204, 204, 255);
        Color borderColor = Color.BLUE;
        // mainColor is the same object as menuBlue and supplies the selection, pressed and fill
        // color in many entries below.
        Color mainColor = menuBlue;

        // This one gradient renderer is later handed to both RenderedMenuUI and
        // RenderedMenuItemUI, so menus and menu items share one renderer object.
        final BasicGradientRenderer bgRenderer = new BasicGradientRenderer();
        bgRenderer.setPaintBorder(false);
        bgRenderer.setRounded(false);

        // Derived from lightGray by Color.brighter and used for both gradient ends of the disabled
        // state.
        final Color disabledColor = Color.lightGray.brighter();

        // set menu colors
        bgRenderer.setTextColor(Color.black);
        bgRenderer.setColorNormal(Color.white);
        bgRenderer.setStartColors(Color.white); // when normal
        bgRenderer.setEndColors(Color.white);
        // Selected and pressed states run from startColor to mainColor, while the normal state is
        // plain white at both ends.
        bgRenderer.setEndColorSelected(mainColor); // selected
        bgRenderer.setStartColorSelected(startColor);
        bgRenderer.setEndColorPressed(mainColor); // pressed
        bgRenderer.setStartColorPressed(startColor);
        bgRenderer.setEndColorDisabled(disabledColor); // disabled
        bgRenderer.setStartColorDisabled(disabledColor);

        final BasicRenderer labelRenderer = new BasicRenderer();
        // Check box label renderer: the first three text colors are black and the last is gray,
        // and no border is painted.
        labelRenderer.setTextColors(Color.black, Color.black, Color.black, Color.gray);
        labelRenderer.setPaintBorder(false);

        // The same icon object is stored under CheckBoxMenuItem.checkIcon and CheckBox.icon, so
        // menu check items and plain check boxes share it.
        BasicCheckIcon menuCheckIcon = new BasicCheckIcon();
        menuCheckIcon.setColors(0, Color.green.darker()); // selected
        menuCheckIcon.setColors(2, Color.black); // normal border
        menuCheckIcon.setColors(1, Color.white); // normal inner fill

        // check item
        menuCheckIcon.setColor(0, 0, null);
        menuCheckIcon.setColor(0, 2, Color.lightGray);    // normal border
        menuCheckIcon.setColor(0, 4, Color.lightGray);    // normal
        menuCheckIcon.setColor(0, 1, Color.gray);        //  normal border rollover
        menuCheckIcon.setColor(0, 6, Color.darkGray);    //  pressed inner
        menuCheckIcon.setColor(1, 6, Color.white); // pressed
        menuCheckIcon.setColor(2, 6, Color.black);       //  pressed border
        menuCheckIcon.setColor(1, 5, Color.white); // pressed_selected
        menuCheckIcon.setColor(0, 5, Color.green);       //  pressed_selected
        menuCheckIcon.setColor(2, 5, Color.black);       //  pressed_selected border
        final BasicRadioIcon menuRadioIcon = new BasicRadioIcon();
        // The radio icon takes the check icon's color object after all the setColor calls above,
        // so it receives the final values set on it.
        menuRadioIcon.setColors(menuCheckIcon.getColors());

        // Shared by check and radio menu items; slot 1 (unselected) and slot 4 (selected) differ
        // only in using startColor or mainColor for the second, sixth and seventh positions.
        final BasicGradientRenderer menuCheckRadioRenderer = new BasicGradientRenderer();
        menuCheckRadioRenderer.setPaintBorder(false);
        menuCheckRadioRenderer.setRounded(false);
        // unselected
        menuCheckRadioRenderer.setTextColors(Color.black);

        // if not selected
        menuCheckRadioRenderer.getColors().setColors(1, Color.white, startColor, disabledColor, Color.white, disabledColor, startColor, startColor);

        // if selected
        menuCheckRadioRenderer.getColors().setColors(4, Color.white, mainColor, disabledColor, Color.white, disabledColor, mainColor, mainColor);

        // Both menu check and radio items receive the same renderer object, so a change to it
        // affects both kinds of item.
        RenderedMenuCheckItemUI.setDefaultRenderer(menuCheckRadioRenderer);
        RenderedMenuRadioItemUI.setDefaultRenderer(menuCheckRadioRenderer);

        UIManager.put("CheckBoxMenuItem.checkIcon", menuCheckIcon);
        // items
        UIManager.put("CheckBox.icon", menuCheckIcon);
        UIManager.put("RadioButton.icon", menuRadioIcon);
        UIManager.put("RadioButtonMenuItem.checkIcon", menuRadioIcon);

        RenderedCheckBoxUI.setDefaultRenderer(labelRenderer);
        // UIManager maps a component's UI class id to a delegate class name, so check boxes
        // created after this call get RenderedCheckBoxUI, whose class-level default renderer was
        // set just above.
        UIManager.put("CheckBoxUI", RenderedCheckBoxUI.class.getName());
        UIManager.put("CheckBoxMenuItemUI", RenderedMenuCheckItemUI.class.getName());

        UIManager.put("ComboBox.border", new LineBorder(Color.BLACK));
        UIManager.put("ComboBox.selectionForeground", Color.BLACK);
        UIManager.put("ComboBox.selectionBackground", mainColor);
        UIManager.put("ComboBox.background", Color.WHITE);

        // File chooser button captions are replaced for both open and save dialogs.
        UIManager.put("FileChooser.openButtonText", "Open Project");
        UIManager.put("FileChooser.saveButtonText", "Save Project");

        UIManager.put("List.border", new LineBorder(Color.BLACK));
        UIManager.put("List.selectionForeground", Color.BLACK);
        UIManager.put("List.selectionBackground", mainColor);
        UIManager.put("List.background", Color.WHITE);

        // menu stuff
        // top level
        UIManager.put("Menu.background", Color.WHITE);
        UIManager.put("Menu.selectionBackground", mainColor);
        UIManager.put("Menu.selectionForeground", Color.WHITE);
        UIManager.put("Menu.borderColor", borderColor);
        UIManager.put("Menu.selectionBorderColor", borderColor);
        UIManager.put("Menu.opaque", true);

        // using default menu/menu items
        RenderedMenuUI.setDefaultRenderer(bgRenderer);
        // The class-level renderer is set before the delegate class name is registered, so menus
        // built after this call find both in place.
        UIManager.put("MenuUI", RenderedMenuUI.class.getName());
        UIManager.put("MenuBar.background", Color.WHITE);

        UIManager.put("MenuItem.borderColor", borderColor);

        UIManager.put("MenuItem.acceleratorForeground", borderColor);
        UIManager.put("MenuItem.acceleratorSelectionForeground", Color.WHITE);
        UIManager.put("MenuItem.background", Color.WHITE);
        UIManager.put("MenuItem.foreground", Color.BLACK);
        UIManager.put("MenuItem.selectionForeground", Color.WHITE);

        // using default menu/menu items
        RenderedMenuItemUI.setDefaultRenderer(bgRenderer);
        UIManager.put("MenuItemUI", RenderedMenuItemUI.class.getName());

        // The RenderedUI opacity entries for menu header, footer and items are all false, while
        // Menu.opaque above is true.
        UIManager.put("RenderedUI.MenuFooter.opaque", false);
        UIManager.put("RenderedUI.MenuHeader.opaque", false);

        UIManager.put("RenderedUI.MenuRadioItem.opaque", false);
        UIManager.put("RenderedUI.MenuCheckBoxItem.opaque", false);
        UIManager.put("RenderedUI.MenuItem.opaque", false);

        // arrow for scroll button
        RenderedMenuItemScrollUI.getDefaultColor().setColors(1, Color.white);
        // The scroll arrow colors are changed slot by slot on the object
        // RenderedMenuItemScrollUI.getDefaultColor returns, with slot 0 given null.
        RenderedMenuItemScrollUI.getDefaultColor().setColors(2, Color.BLUE);
        RenderedMenuItemScrollUI.getDefaultColor().setColors(0, null);
        RenderedMenuItemScrollUI.getDefaultColor().setColors(3, menuBlue);

        // basic separator default colors
        RenderedMenuSeparatorUI.getDefaultColor().setColors(1, Color.white);
        // The separator color object is edited in place rather than replaced, so any code already
        // holding it sees these values.
        RenderedMenuSeparatorUI.getDefaultColor().setColors(2, borderColor);
        RenderedMenuSeparatorUI.getDefaultColor().setColors(3, mainColor);
        RenderedMenuSeparatorUI.getDefaultColor().setColors(0, Color.white);

        UIManager.put("PopupMenu.background", Color.WHITE);
        UIManager.put("PopupMenu.border", getPopupMenuBorder());
        UIManager.put("RenderedPopupMenuBorder.bordercolor", borderColor);

        // A new GelRenderer replaces the popup border class default, and the following calls reach
        // it through getDefaultRenderer, so setDefaultRenderer must come first or they would
        // configure the previous renderer.
        RenderedPopupMenuBorderUI.setDefaultRenderer(new GelRenderer());
        RenderedPopupMenuBorderUI.getDefaultRenderer().setRounded(false);
        RenderedPopupMenuBorderUI.getDefaultRenderer().setColors(mainColor, startColor, mainColor, mainColor);
        RenderedPopupMenuBorderUI.getDefaultRenderer().setTextColors(Color.white, Color.DARK_GRAY, Color.DARK_GRAY);
        RenderedPopupMenuBorderUI.getDefaultRenderer().setBorderColors(borderColor);
        UIManager.put("PopupMenuSeparatorUI", RenderedMenuSeparatorUI.class.getName());

        // scrollbar colors
        RenderedScrollBarUI.getDefaultThumbRenderer().setColors(mainColor);
        // The thumb renderer is only recolored, so the same object carries over between theme
        // calls, while the button and track renderers are new MetalRenderer and JavTRenderer
        // objects each time.
        final MetalRenderer metalRenderer = new MetalRenderer();
        RenderedScrollBarUI.setDefaultButtonRenderer(metalRenderer);
        RenderedScrollBarUI.getDefaultButtonRenderer().setColors(mainColor);
        RenderedScrollBarUI.getDefaultArrowRenderer().getColors().setColors(1, Color.white);
        RenderedScrollBarUI.getDefaultArrowRenderer().getColors().setColors(2, Color.black);
        final JavTRenderer javTRenderer = new JavTRenderer();
        RenderedScrollBarUI.setDefaultTrackRenderer(javTRenderer);
        // The track color is a new Color with the same RGB values as startColor.
        RenderedScrollBarUI.getDefaultTrackRenderer().setColors(new Color(204, 204, 255));
        RenderedScrollBarUI.getDefaultTrackRenderer().setBorderColors(Color.black);
        RenderedScrollBarUI.getDefaultThumbRenderer().setBorderColors(Color.white);

        // The delegate class is registered after all its renderers are configured.
        UIManager.put("ScrollBarUI", RenderedScrollBarUI.class.getName());

        UIManager.put("Separator.foreground", Color.BLACK);
        UIManager.put("Separator.background", Color.BLACK);

        UIManager.put("Spinner.border", new LineBorder(Color.BLACK));

        UIManager.put("TextArea.border", new LineBorder(Color.BLACK));

        UIManager.put("TextField.border", new LineBorder(Color.BLACK));

        UIManager.put("ToolTip.border", new LineBorder(Color.BLACK));
        UIManager.put("ToolTip.background", Color.WHITE);

        // tree colors
        UIManager.put("Tree.background", Color.white);
        UIManager.put("Tree.foreground", Color.black);
        UIManager.put("Tree.background", Color.white);
        UIManager.put("Tree.dropLineColor", Color.black);
        UIManager.put("Tree.foreground", Color.black);
        // Selected tree rows get a yellow background with black text.
        UIManager.put("Tree.selectionBackground", Color.yellow);
        UIManager.put("Tree.selectionForeground", Color.black);
        UIManager.put("Tree.textBackground", Color.white);
        UIManager.put("Tree.textForeground", Color.black);

        // The icon built with true goes under Tree.collapsedIcon and the one built with false
        // under Tree.expandedIcon.
        final TreeOpenClosedIcon closedIcon = new TreeOpenClosedIcon(true);
        final TreeOpenClosedIcon openedIcon = new TreeOpenClosedIcon(false);
        // white box with black plus
        closedIcon.getColors().setColor(1, 0, Color.white);
        closedIcon.getColors().setColor(0, 0, Color.black);
        closedIcon.getColors().setColor(2, 0, Color.black);

        // use same colors
        openedIcon.setColors(closedIcon.getColors());

        // The expanded icon was given the collapsed icon's color object, so both use the colors
        // set just above.
        UIManager.put("Tree.collapsedIcon", closedIcon);
        UIManager.put("Tree.expandedIcon", openedIcon);

        // Its class-level renderer was set earlier together with the check item renderer.
        UIManager.put("RadioButtonMenuItemUI", RenderedMenuRadioItemUI.class.getName());

        // docking frame
        UIManager.put("DockingFrame.activeTitleBackgroundStart", new Color(204, 204, 255));
        // The docking frame title bar gradient runs between two fixed RGB colors; the title bar
        // heights are int values autoboxed to Integer in UIManager.
        UIManager.put("DockingFrame.activeTitleBackgroundEnd", new Color(102, 102, 255));
        UIManager.put("DockingFrame.activeTitleForeground", Color.black);
        UIManager.put("DockingFrame.background", Color.white);
        UIManager.put("DockingFrame.titlebar.hidedocked", false);
        UIManager.put("DockingFrame.titlebar.hideundocked", false);
        UIManager.put("DockingFrame.titlebar.docked.height", 24);
        UIManager.put("DockingFrame.titlebar.undocked.height", 28);

        // These and the remaining entries are application keys rather than standard Swing keys,
        // stored as plain values under these names.
        UIManager.put("GhostTextPane.background", Color.white);
        UIManager.put("GhostTextPane.foreground", Color.black);
        UIManager.put("GhostTextPane.selectionBackground", startColor);
        UIManager.put("GhostTextPane.selectionForeground", Color.black);

        UIManager.put("Plot.link.active", Color.red);
        UIManager.put("Plot.link.inactive", Color.blue);

        UIManager.put("StatusLabel.background", Color.white);
        UIManager.put("StatusLabel.foreground", Color.black);

        UIManager.put("SequenceEditor.background", new Color(204, 204, 255));
        UIManager.put("SequenceEditor.foreground", Color.black);
    }

    // alternative theme
    private static void setNWTheme() {

        // As in setClassicTheme, the platform look and feel is installed first and load failures
        // are caught without action, leaving the current look and feel for the keys below.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException ex) {
        } catch (IllegalAccessException ex) {
        } catch (InstantiationException ex) {
        } catch (UnsupportedLookAndFeelException ex) {
        }

        Color nwPurple = new Color(78, 32, 142);
        Color startColor = new Color(204, 204, 255);
        Color borderColor = nwPurple;
        // One color serves as both borderColor and mainColor, so borders and selection fills
        // match.
        Color mainColor = nwPurple;

        final BasicGradientRenderer bgRenderer = new BasicGradientRenderer();
        bgRenderer.setPaintBorder(false);
        bgRenderer.setRounded(false);

        final Color disabledColor = Color.lightGray.brighter();

        // set menu colors
        bgRenderer.setTextColor(Color.black);
        bgRenderer.setColorNormal(Color.white);
        bgRenderer.setStartColors(Color.white); // when normal
        bgRenderer.setEndColors(Color.white);
        bgRenderer.setEndColorSelected(mainColor); // selected
        bgRenderer.setStartColorSelected(startColor);
        bgRenderer.setEndColorPressed(mainColor); // pressed
        bgRenderer.setStartColorPressed(startColor);
        bgRenderer.setEndColorDisabled(disabledColor); // disabled
        bgRenderer.setStartColorDisabled(disabledColor);
        // Menus and menu items get the renderer right after it is configured, ahead of registering
        // their delegate class names near the end of the method.
        RenderedMenuUI.setDefaultRenderer(bgRenderer);
        RenderedMenuItemUI.setDefaultRenderer(bgRenderer);

        final BasicGradientRenderer menuCheckRadioRenderer = new BasicGradientRenderer();
        menuCheckRadioRenderer.setPaintBorder(false);
        menuCheckRadioRenderer.setRounded(false);
        // unselected
        menuCheckRadioRenderer.setTextColors(Color.black);

        // if not selected
        menuCheckRadioRenderer.getColors().setColors(1, Color.white, startColor, disabledColor, Color.white, disabledColor, startColor, startColor);

        // if selected
        menuCheckRadioRenderer.getColors().setColors(4, Color.white, mainColor, disabledColor, Color.white, disabledColor, mainColor, mainColor);

        RenderedMenuCheckItemUI.setDefaultRenderer(menuCheckRadioRenderer);
        RenderedMenuRadioItemUI.setDefaultRenderer(menuCheckRadioRenderer);

        // separator colors
        UIManager.put("RenderedUI.MenuSeparator.background", Color.white);
        // Separator colors are given as RenderedUI.MenuSeparator keys in UIManager instead of
        // through RenderedMenuSeparatorUI.getDefaultColor as in the classic theme.
        UIManager.put("RenderedUI.MenuSeparator.bordercolor", borderColor);
        UIManager.put("RenderedUI.MenuSeparator.fillcolor", mainColor);
        UIManager.put("RenderedUI.MenuSeparator.foreground", Color.white);
        UIManager.put("RenderedUI.MenuSeparator.header.background", Color.white);
        UIManager.put("RenderedUI.MenuSeparator.header.bordercolor", borderColor);
        UIManager.put("RenderedUI.MenuSeparator.header.fillcolor", mainColor);
        UIManager.put("RenderedUI.MenuSeparator.header.foreground", Color.white);
        UIManager.put("RenderedUI.MenuSeparator.footer.background", Color.white);
        UIManager.put("RenderedUI.MenuSeparator.footer.bordercolor", borderColor);
        UIManager.put("RenderedUI.MenuSeparator.footer.fillcolor", mainColor);

        UIManager.put("DockingFrame.activeTitleBackgroundStart", Color.white);
        UIManager.put("DockingFrame.activeTitleBackgroundEnd", mainColor);
        UIManager.put("DockingFrame.activeTitleForeground", Color.white);
        UIManager.put("DockingFrame.background", Color.white);

        // Same replace-then-configure order as the classic theme for the popup border renderer.
        RenderedPopupMenuBorderUI.setDefaultRenderer(new GelRenderer());
        RenderedPopupMenuBorderUI.getDefaultRenderer().setRounded(false);
        RenderedPopupMenuBorderUI.getDefaultRenderer().setColors(mainColor, startColor, mainColor, mainColor);
        RenderedPopupMenuBorderUI.getDefaultRenderer().setTextColors(Color.white, Color.DARK_GRAY, Color.DARK_GRAY);

        // scrollbar colors
        RenderedScrollBarUI.getDefaultThumbRenderer().setColors(mainColor);
        final MetalRenderer metalRenderer = new MetalRenderer();
        RenderedScrollBarUI.setDefaultButtonRenderer(metalRenderer);
        RenderedScrollBarUI.getDefaultButtonRenderer().setColors(mainColor);
        // Arrow slots 1 and 2 swap black and white relative to the classic theme.
        RenderedScrollBarUI.getDefaultArrowRenderer().getColors().setColors(1, Color.black);
        RenderedScrollBarUI.getDefaultArrowRenderer().getColors().setColors(2, Color.white);
        final JavTRenderer javTRenderer = new JavTRenderer();
        RenderedScrollBarUI.setDefaultTrackRenderer(javTRenderer);
        RenderedScrollBarUI.getDefaultTrackRenderer().setColors(new Color(204, 204, 255));
        RenderedScrollBarUI.getDefaultTrackRenderer().setBorderColor(Color.black);
        RenderedScrollBarUI.getDefaultThumbRenderer().setBorderColor(Color.white);

        //scrollbar for submenus
        UIManager.put("MenuScroller.background", mainColor);
        // Submenu scrollers use mainColor as background with a white foreground and border.
        UIManager.put("MenuScroller.foreground", Color.WHITE);
        UIManager.put("MenuScroller.bordercolor", Color.WHITE);

        // non rendered components
        UIManager.put("MenuBar.background", Color.WHITE);
        UIManager.put("Menu.background", Color.WHITE);
        UIManager.put("PopupMenu.background", Color.WHITE);
        UIManager.put("Menu.selectionBackground", mainColor);
        UIManager.put("Menu.selectionForeground", Color.WHITE);
        UIManager.put("Menu.borderColor", borderColor);
        UIManager.put("Menu.selectionBorderColor", borderColor);
        UIManager.put("MenuItem.borderColor", borderColor);
        UIManager.put("MenuItem.acceleratorForeground", borderColor);
        UIManager.put("MenuItem.acceleratorSelectionForeground", Color.WHITE);
        UIManager.put("MenuItem.background", Color.WHITE);
        UIManager.put("MenuItem.foreground", Color.BLACK);
        UIManager.put("MenuItem.selectionForeground", Color.WHITE);

        // file chooser
        UIManager.put("FileChooser.openButtonText", "Open Project");
        UIManager.put("FileChooser.saveButtonText", "Save Project");

        // colors
        UIManager.put("Separator.foreground", Color.BLACK);
        UIManager.put("Separator.background", Color.BLACK);
        UIManager.put("List.border", new LineBorder(Color.BLACK));
        UIManager.put("List.selectionForeground", Color.BLACK);
        UIManager.put("List.selectionBackground", mainColor);
        UIManager.put("List.background", Color.WHITE);
        UIManager.put("Spinner.border", new LineBorder(Color.BLACK));
        UIManager.put("ComboBox.border", new LineBorder(Color.BLACK));
        UIManager.put("ComboBox.selectionForeground", Color.BLACK);
        UIManager.put("ComboBox.selectionBackground", mainColor);
        UIManager.put("ComboBox.background", Color.WHITE);
        UIManager.put("ToolTip.border", new LineBorder(Color.BLACK));
        UIManager.put("ToolTip.background", Color.WHITE);
        UIManager.put("TextField.border", new LineBorder(Color.BLACK));
        UIManager.put("TextArea.border", new LineBorder(Color.BLACK));

        UIManager.put("Plot.link.active", Color.red);
        UIManager.put("Plot.link.inactive", Color.blue);

        UIManager.put("StatusLabel.background", Color.white);
        UIManager.put("StatusLabel.foreground", Color.black);

        UIManager.put("SequenceEditor.background", new Color(204, 204, 255));
        UIManager.put("SequenceEditor.foreground", Color.black);

        // borders
        UIManager.put("PopupMenu.border", getPopupMenuBorder());

        // The border color is set both as a UIManager key and on the popup border class-default
        // renderer configured above.
        UIManager.put("RenderedPopupMenuBorder.bordercolor", borderColor);
        RenderedPopupMenuBorderUI.getDefaultRenderer().setBorderColors(borderColor);
        UIManager.put("Tree.background", Color.white);
        UIManager.put("Tree.foreground", Color.black);
        UIManager.put("Tree.background", Color.white);
        UIManager.put("Tree.dropLineColor", Color.black);
        UIManager.put("Tree.foreground", Color.black);
        UIManager.put("Tree.selectionBackground", Color.yellow);
        UIManager.put("Tree.selectionForeground", Color.black);

        UIManager.put("GhostTextPane.background", Color.white);
        UIManager.put("GhostTextPane.foreground", Color.black);
        UIManager.put("GhostTextPane.selectionBackground", startColor);

        // using default menu/menu items
        UIManager.put("MenuUI", RenderedMenuUI.class.getName());
        // Delegate class names are registered at the end, after every renderer and key is in
        // place.
        UIManager.put("MenuItemUI", RenderedMenuItemUI.class.getName());
        UIManager.put("RadioButtonMenuItemUI", RenderedMenuRadioItemUI.class.getName());
        UIManager.put("CheckBoxMenuItemUI", RenderedMenuCheckItemUI.class.getName());
        UIManager.put("PopupMenuSeparatorUI", RenderedMenuSeparatorUI.class.getName());
        UIManager.put("ScrollBarUI", RenderedScrollBarUI.class.getName());

    }

    /**
     * Installs a look and feel by its fully qualified class name; if loading or instantiating it
     * fails, or it reports itself unsupported, the exception is caught without action and the
     * current look and feel stays installed.
     */
    private static void setDarkTheme() {

        final String darkTheme = "plaf.DarkLookAndFeel";
        try {
            UIManager.setLookAndFeel(darkTheme);
        } catch (ClassNotFoundException ex) {
        } catch (IllegalAccessException ex) {
        } catch (InstantiationException ex) {
        } catch (UnsupportedLookAndFeelException ex) {
        }
    }

    /**
     * Same pattern as setDarkTheme with another class name; nothing else is set for UI_LIGHT after
     * it returns.
     */
    private static void setLightTheme() {

        final String lightTheme = "plaf.LightLookAndFeel";
        try {
            UIManager.setLookAndFeel(lightTheme);
        } catch (ClassNotFoundException ex) {
        } catch (IllegalAccessException ex) {
        } catch (InstantiationException ex) {
        } catch (UnsupportedLookAndFeelException ex) {
        }
    }

    /**
     * Reached from setUI for UI_NW and the name purple; it only switches the look and feel and
     * adds no UIManager entries of its own.
     */
    private static void setPurpleTheme() {
        final String nwTheme = "plaf.NWLookAndFeel";
        try {
            UIManager.setLookAndFeel(nwTheme);
        } catch (ClassNotFoundException ex) {
        } catch (IllegalAccessException ex) {
        } catch (InstantiationException ex) {
        } catch (UnsupportedLookAndFeelException ex) {
        }
    }

}
