package plaf;

import BaseClasses.FrameBorder;

import GalteRel.IconRenderer;

import Renderers.BasicGradientRenderer;
import Renderers.BasicRenderer;
import Renderers.GelRenderer;
import Renderers.JavTRenderer;
import Renderers.MetalRenderer;
import Renderers.Renderer;

import TorvoDex.GhostTextAreaUI;
import TorvoDex.GhostTextFieldUI;
import TorvoDex.RenderedButtonUI;
import TorvoDex.RenderedCheckBoxUI;
import TorvoDex.RenderedColorChooserUI;
import TorvoDex.RenderedComboBoxUI;
import TorvoDex.RenderedInternalFrameUI;
import TorvoDex.RenderedMenuCheckItemUI;
import TorvoDex.RenderedMenuItemUI;
import TorvoDex.RenderedMenuRadioItemUI;
import TorvoDex.RenderedMenuSeparatorUI;
import TorvoDex.RenderedMenuUI;
import TorvoDex.RenderedOptionPaneUI;
import TorvoDex.RenderedRadioButtonUI;
import TorvoDex.RenderedRootPaneUI;
import TorvoDex.RenderedScrollBarUI;
import TorvoDex.RenderedSeparatorUI;
import TorvoDex.RenderedSliderUI;

import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicLookAndFeel;

/**
 * The Light theme: the Basic look and feel with the TorvoDex rendered UI delegates, the icons of
 * RenderedIconFactory, and title bars drawn by RenderedRootPaneUI, all in a light palette.
 * DarkLookAndFeel and NWLookAndFeel are the same with their own palettes.
 *
 * Labels and panels keep the Basic delegates, which paint the colors a component is given; the
 * rendered ones paint every label and panel in the renderer's colors. Progress bars and scroll
 * panes keep them too: RenderedProgressBarUI and RenderedScrollPaneUI have no createUI of their
 * own, so a look and feel cannot hand them out.
 */
public class LightLookAndFeel extends BasicLookAndFeel {

    // The palette; the subclasses set their own in their constructors.
    /** Panels and controls. */
    protected Color background = new Color(238, 238, 238);
    /** Text. */
    protected Color foreground = Color.black;
    /** Text fields, lists, trees, menus and the sequence views. */
    protected Color textBackground = Color.white;
    /** Selections, pressed buttons and armed menu items. */
    protected Color mainColor = new Color(153, 153, 255);
    /** Controls under the mouse, and the light end of the menu gradients. */
    protected Color startColor = new Color(204, 204, 255);
    /** Text on the main color. */
    protected Color selectionForeground = Color.black;
    /**
     * Borders of windows, popups, buttons, separators and scroll bars.
     */
    protected Color borderColor = Color.gray;
    /**
     * Disabled text and the text of inactive title bars.
     */
    protected Color disabledColor = Color.gray;
    /** The title bar of the active window, a gradient from top to bottom, and its text. */
    protected Color titleStartColor = new Color(204, 204, 255);
    protected Color titleEndColor = new Color(153, 153, 255);
    protected Color titleTextColor = Color.black;

    @Override
    public String getName() {
        return "Light";
    }

    @Override
    public String getID() {
        return "Light";
    }

    @Override
    public String getDescription() {
        return "The light theme of the rendered look and feels";
    }

    @Override
    public boolean isNativeLookAndFeel() {
        return false;
    }

    @Override
    public boolean isSupportedLookAndFeel() {
        return true;
    }

    /**
     * Windows get their title bar and border from RenderedRootPaneUI.
     */
    @Override
    public boolean getSupportsWindowDecorations() {
        return true;
    }

    /**
     * Frames and dialogs made while this look and feel is set are decorated by it, and the shared
     * default renderers of the rendered delegates take the colors of the palette.
     */
    @Override
    public void initialize() {
        super.initialize();
        // After super.initialize(); only frames and dialogs created after this call get
        // decorations from this look and feel, windows that already exist keep theirs.
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
        // The renderers are static defaults of the delegates, so this replaces whatever the look
        // and feel set before it put there; uninitialize leaves them as they are.
        installRenderers();
    }

    @Override
    public void uninitialize() {
        // Turned off again so that windows created under the next look and feel are not decorated
        // by it unless it asks for that.
        JFrame.setDefaultLookAndFeelDecorated(false);
        JDialog.setDefaultLookAndFeelDecorated(false);
        super.uninitialize();
    }

    @Override
    protected void initClassDefaults(UIDefaults table) {
        // super first, so these entries replace Basic's for the same keys; components not named
        // here keep the Basic delegates.
        super.initClassDefaults(table);
        table.putDefaults(new Object[] {
            "ButtonUI", RenderedButtonUI.class.getName(),
            "CheckBoxUI", RenderedCheckBoxUI.class.getName(),
            "RadioButtonUI", RenderedRadioButtonUI.class.getName(),
            "ComboBoxUI", RenderedComboBoxUI.class.getName(),
            "MenuUI", RenderedMenuUI.class.getName(),
            "MenuItemUI", RenderedMenuItemUI.class.getName(),
            "CheckBoxMenuItemUI", RenderedMenuCheckItemUI.class.getName(),
            "RadioButtonMenuItemUI", RenderedMenuRadioItemUI.class.getName(),
            "PopupMenuSeparatorUI", RenderedMenuSeparatorUI.class.getName(),
            "SeparatorUI", RenderedSeparatorUI.class.getName(),
            "ScrollBarUI", RenderedScrollBarUI.class.getName(),
            "SliderUI", RenderedSliderUI.class.getName(),
            "RootPaneUI", RenderedRootPaneUI.class.getName(),
            "InternalFrameUI", RenderedInternalFrameUI.class.getName(),
            "OptionPaneUI", RenderedOptionPaneUI.class.getName(),
            "ColorChooserUI", RenderedColorChooserUI.class.getName(),
            "TextFieldUI", GhostTextFieldUI.class.getName(),
            "TextAreaUI", GhostTextAreaUI.class.getName(),
            // Basic's file chooser lays out no controls of its own
            "FileChooserUI", "javax.swing.plaf.metal.MetalFileChooserUI",
        });
    }

    /**
     * The Basic defaults take most of their colors from these.
     */
    @Override
    protected void initSystemColorDefaults(UIDefaults table) {
        // brighter and darker scale each channel by 0.7; the light background 238,238,238 gives a
        // highlight of 255,255,255 and a shadow of 166,166,166. The palette must be final before
        // getDefaults runs, which is why subclasses set it in their constructors.
        Color highlight = background.brighter();
        Color shadow = background.darker();
        // Key and value pairs; the length must stay even, or the loop below reads past the end.
        Object[] colors = {
            "desktop", background,
            "activeCaption", titleEndColor,
            "activeCaptionText", titleTextColor,
            "activeCaptionBorder", borderColor,
            "inactiveCaption", background,
            "inactiveCaptionText", disabledColor,
            "inactiveCaptionBorder", borderColor,
            "window", textBackground,
            "windowBorder", borderColor,
            "windowText", foreground,
            "menu", textBackground,
            "menuText", foreground,
            "text", textBackground,
            "textText", foreground,
            "textHighlight", mainColor,
            "textHighlightText", selectionForeground,
            "textInactiveText", disabledColor,
            "control", background,
            "controlText", foreground,
            "controlHighlight", highlight,
            "controlLtHighlight", highlight.brighter(),
            "controlShadow", shadow,
            "controlDkShadow", shadow.darker(),
            "scrollbar", background,
            "info", textBackground,
            "infoText", foreground,
        };
        for (int i = 0; i < colors.length; i += 2) {
            // Wrapped as ColorUIResource, so colors a component got from these defaults change
            // with the look and feel, while colors the program set itself stay.
            table.put(colors[i], new ColorUIResource((Color) colors[i + 1]));
        }
    }

    @Override
    protected void initComponentDefaults(UIDefaults table) {
        // super first, so the entries below override Basic's values for the same keys.
        super.initComponentDefaults(table);

        AbstractIconFactory icons = RenderedIconFactory.getInstance();
        // One border instance is shared by the frame and all the dialog kinds below.
        FrameBorder frameBorder = new FrameBorder(borderColor, background.darker(), 3, false);

        GelRenderer popupRenderer = new GelRenderer();
        // A square popup border in the palette, read through the
        // RenderedUI.PopupMenu.BorderRenderer key.
        popupRenderer.setRounded(false);
        popupRenderer.setColors(mainColor, startColor, mainColor, mainColor);
        popupRenderer.setTextColors(selectionForeground);
        popupRenderer.setBorderColors(borderColor);

        // Directories in file views use the closed tree icon and files the tree leaf icon.
        table.putDefaults(new Object[] {
            "OptionPane.errorIcon", icons.getOptionPaneErrorIcon(),
            "OptionPane.warningIcon", icons.getOptionPaneWarningIcon(),
            "OptionPane.informationIcon", icons.getOptionPaneInformationIcon(),
            "OptionPane.questionIcon", icons.getOptionPaneQuestionIcon(),
            "FileChooser.upFolderIcon", icons.getFileChooserUpFolderIcon(),
            "FileChooser.homeFolderIcon", icons.getFileChooserHomeFolderIcon(),
            "FileChooser.newFolderIcon", icons.getFileChooserNewFolderIcon(),
            "FileChooser.listViewIcon", icons.getFileChooserListViewIcon(),
            "FileChooser.detailsViewIcon", icons.getFileChooserDetailViewIcon(),
            "FileView.computerIcon", icons.getFileViewComputerIcon(),
            "FileView.floppyDriveIcon", icons.getFileViewFloppyDriveIcon(),
            "FileView.hardDriveIcon", icons.getFileViewHardDriveIcon(),
            "FileView.directoryIcon", icons.getTreeCloseIcon(),
            "FileView.fileIcon", icons.getTreeLeafIcon(),
            "InternalFrame.icon", icons.getMenuIcon(),
            "InternalFrame.iconifyIcon", icons.getIconIcon(),
            "InternalFrame.maximizeIcon", icons.getMaxIcon(),
            "InternalFrame.minimizeIcon", icons.getMinIcon(),
            "InternalFrame.closeIcon", icons.getCloseIcon(),
            "InternalFrame.paletteCloseIcon", icons.getPaletteCloseIcon(),
            "CheckBox.icon", icons.getCheckBoxIcon(),
            "RadioButton.icon", icons.getRadioButtonIcon(),
            "CheckBoxMenuItem.checkIcon", icons.getMenuCheckBoxIcon(),
            "RadioButtonMenuItem.checkIcon", icons.getMenuRadioButtonIcon(),
            "Menu.arrowIcon", icons.getMenuArrowIcon(),
            "Tree.openIcon", icons.getTreeOpenIcon(),
            "Tree.closedIcon", icons.getTreeCloseIcon(),
            "Tree.leafIcon", icons.getTreeLeafIcon(),
            "Tree.collapsedIcon", icons.getTreeCollapsedIcon(),
            "Tree.expandedIcon", icons.getTreeExpandedIcon(),

            // window decorations
            "RootPane.frameBorder", frameBorder,
            "RootPane.plainDialogBorder", frameBorder,
            "RootPane.informationDialogBorder", frameBorder,
            "RootPane.errorDialogBorder", frameBorder,
            "RootPane.colorChooserDialogBorder", frameBorder,
            "RootPane.fileChooserDialogBorder", frameBorder,
            "RootPane.questionDialogBorder", frameBorder,
            "RootPane.warningDialogBorder", frameBorder,
            "WindowBorderColor", borderColor,
            "WindowInactiveBorderColor", background.darker(),
            "RenderedUI.TitlePaneRenderer", createTitleRenderer(),
            "RenderedUI.TitlePaneButtons.defaultline", titleTextColor,
            "RenderedUI.TitlePaneButtons.pressedline", titleTextColor,
            "RenderedUI.TitlePaneButtons.inactive.defaultborder", disabledColor,

            // menus
            "PopupMenu.border", Defaults_2.getPopupMenuBorder(),
            "RenderedPopupMenuBorder.bordercolor", borderColor,
            "RenderedUI.PopupMenu.BorderRenderer", popupRenderer,
            "RenderedUI.MenuSeparator.background", textBackground,
            "RenderedUI.MenuSeparator.bordercolor", borderColor,
            "RenderedUI.MenuSeparator.fillcolor", mainColor,
            "RenderedUI.MenuSeparator.foreground", selectionForeground,
            "RenderedUI.MenuScroller.background", textBackground,
            "RenderedUI.MenuScroller.bordercolor", borderColor,
            "RenderedUI.MenuScroller.fillcolor", mainColor,
            "RenderedUI.MenuScroller.foreground", selectionForeground,

            // the program's own views
            "SequenceEditor.background", textBackground,
            "SequenceEditor.foreground", foreground,
            "GhostTextPane.background", textBackground,
            "GhostTextPane.foreground", foreground,
            "GhostTextPane.selectionBackground", startColor,
            "MolBioTools.ChromatWindow.background", textBackground,
            "MuSIC.foreground", foreground,
            "MuSIC.selectedbackground", mainColor,
            "MuSIC.selectedforeground", selectionForeground,
            "StatusLabel.background", textBackground,
            "StatusLabel.foreground", foreground,
        });
    }

    /**
     * The active title bar is a gradient from the title start color down to the title end color;
     * an inactive one has the background color and disabled text.
     */
    private Renderer createTitleRenderer() {
        // A new renderer on each call, so the RootPane key and the internal frame delegate never
        // share one.
        BasicGradientRenderer renderer = new BasicGradientRenderer();
        renderer.setStyle(BasicGradientRenderer.VERTICAL_GRADIENT_1);
        renderer.setRounded(false);
        renderer.setPaintBorder(false);
        renderer.setStartColors(titleStartColor);
        renderer.setEndColors(titleEndColor);
        // The same color at both ends, so an inactive title bar is flat.
        renderer.setStartColorDisabled(background);
        renderer.setEndColorDisabled(background);
        renderer.setTextColors(titleTextColor);
        renderer.setDisabledTextColor(disabledColor);
        return renderer;
    }

    /**
     * Sets the shared default renderers of the rendered delegates, which have no keys of their
     * own, to the palette.
     */
    protected void installRenderers() {
        // Called on every initialize, so switching between the themes repaints these delegates in
        // the new palette.
        MetalRenderer buttonRenderer = new MetalRenderer();
        buttonRenderer.setColors(background);
        buttonRenderer.setColorRollover(startColor);
        buttonRenderer.setColorPressed(mainColor);
        buttonRenderer.setBorderColors(borderColor);
        buttonRenderer.setTextColors(foreground, foreground, selectionForeground, disabledColor);
        // The same renderer instance goes to every RenderedButtonUI that has no renderer of its
        // own, so a change to it shows on all those buttons.
        RenderedButtonUI.setDefaultRenderer(buttonRenderer);

        BasicRenderer plainRenderer = new BasicRenderer();
        plainRenderer.setColors(background);
        plainRenderer.setTextColors(foreground, foreground, foreground, disabledColor);
        plainRenderer.setPaintBorder(false);
        // One renderer is shared by check boxes, radio buttons and root panes, so a change to it
        // shows on all three.
        RenderedCheckBoxUI.setDefaultRenderer(plainRenderer);
        RenderedRadioButtonUI.setDefaultRenderer(plainRenderer);
        RenderedRootPaneUI.setDefaultRenderer(plainRenderer);

        BasicRenderer separatorRenderer = new BasicRenderer();
        separatorRenderer.setColors(borderColor);
        separatorRenderer.setPaintBorder(false);
        RenderedSeparatorUI.setDefaultRenderer(separatorRenderer);

        // menu bar menus and menu items: the menu color, and a gradient when armed or pressed
        BasicGradientRenderer menuRenderer = new BasicGradientRenderer();
        // Menus and menu items share this one renderer; start and end are both the text
        // background, so an idle item is flat.
        menuRenderer.setPaintBorder(false);
        menuRenderer.setRounded(false);
        menuRenderer.setTextColors(foreground);
        menuRenderer.setDisabledTextColor(disabledColor);
        menuRenderer.setStartColors(textBackground);
        menuRenderer.setEndColors(textBackground);
        menuRenderer.setStartColorSelected(startColor);
        menuRenderer.setEndColorSelected(mainColor);
        menuRenderer.setStartColorPressed(startColor);
        menuRenderer.setEndColorPressed(mainColor);
        RenderedMenuUI.setDefaultRenderer(menuRenderer);
        RenderedMenuItemUI.setDefaultRenderer(menuRenderer);

        // check and radio items: a gradient under the mouse, plain otherwise
        BasicGradientRenderer checkRenderer = new BasicGradientRenderer();
        checkRenderer.setPaintBorder(false);
        checkRenderer.setRounded(false);
        checkRenderer.setTextColors(foreground);
        checkRenderer.setDisabledTextColor(disabledColor);
        checkRenderer.getColors().setColors(1, textBackground, startColor, textBackground, textBackground, textBackground, startColor, startColor);
        checkRenderer.getColors().setColors(4, textBackground, mainColor, textBackground, textBackground, textBackground, mainColor, mainColor);
        RenderedMenuCheckItemUI.setDefaultRenderer(checkRenderer);
        RenderedMenuRadioItemUI.setDefaultRenderer(checkRenderer);

        // scroll bars; their buttons fall back to the button renderer
        MetalRenderer thumbRenderer = new MetalRenderer();
        thumbRenderer.setColors(mainColor);
        thumbRenderer.setBorderColors(borderColor);
        RenderedScrollBarUI.setDefaultThumbRenderer(thumbRenderer);
        JavTRenderer trackRenderer = new JavTRenderer();
        trackRenderer.setColors(background);
        trackRenderer.setBorderColors(borderColor);
        RenderedScrollBarUI.setDefaultTrackRenderer(trackRenderer);

        // the arrows of the scroll bar and combo box buttons
        IconRenderer arrowRenderer = IconRenderer.getDefaultArrowRenderer();
        // The default arrow renderer is changed in place rather than replaced; arrows from
        // RenderedIcons set their own colors each time they paint.
        arrowRenderer.getColors().setColors(0, foreground);
        arrowRenderer.getColors().setColors(2, foreground);

        // The slider's default renderers are changed in place rather than replaced.
        RenderedSliderUI.getDefaultTrackRenderer().setColors(background.darker());
        RenderedSliderUI.getDefaultThumbRenderer().setColors(mainColor);
        RenderedSliderUI.getDefaultThumbRenderer().setBorderColors(borderColor);

        // Its own title renderer, separate from the one under RenderedUI.TitlePaneRenderer.
        RenderedInternalFrameUI.setDefaultTitleBarRenderer(createTitleRenderer());
    }
}
