/*
 * Supplies Swing icons for option panes, file choosers, title-bar controls, check and radio
 * buttons, combo boxes, trees, menus, arrows, splitters and scroll thumbs. Every getter hands the
 * call straight to the matching static method of RenderedIcons. One shared instance is created
 * lazily through getInstance. The class keeps no state besides that instance, so whether icons are
 * built fresh or reused is decided entirely inside RenderedIcons.
 */
package plaf;

import javax.swing.Icon;

public class RenderedIconFactory implements AbstractIconFactory {
    /**
     * Stays null until the first getInstance call, and is only ever written inside that
     * synchronized method.
     */
    private static RenderedIconFactory instance = null;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private RenderedIconFactory() {
    }

    /**
     * Synchronized so two threads arriving together cannot both see null and create two instances.
     * Every later call returns the same object, at the cost of taking the class lock on each call.
     */
    public static synchronized RenderedIconFactory getInstance() {
        if (instance == null) {
            instance = new RenderedIconFactory();
        }
        return instance;
    }

    /**
     * This and each getter below return exactly what the named RenderedIcons method returns, with
     * no caching or wrapping at this level.
     */
    public Icon getOptionPaneErrorIcon() {
        return RenderedIcons.getOptionPaneErrorIcon();
    }

    public Icon getOptionPaneWarningIcon() {
        return RenderedIcons.getOptionPaneWarningIcon();
    }

    public Icon getOptionPaneInformationIcon() {
        return RenderedIcons.getOptionPaneInformationIcon();
    }

    public Icon getOptionPaneQuestionIcon() {
        return RenderedIcons.getOptionPaneQuestionIcon();
    }

    public Icon getFileChooserUpFolderIcon() {
        return RenderedIcons.getFileChooserUpFolderIcon();
    }

    public Icon getFileChooserHomeFolderIcon() {
        return RenderedIcons.getFileChooserHomeFolderIcon();
    }

    public Icon getFileChooserNewFolderIcon() {
        return RenderedIcons.getFileChooserNewFolderIcon();
    }

    public Icon getFileChooserListViewIcon() {
        return RenderedIcons.getFileChooserListViewIcon();
    }

    public Icon getFileChooserDetailViewIcon() {
        return RenderedIcons.getFileChooserDetailViewIcon();
    }

    public Icon getFileViewComputerIcon() {
        return RenderedIcons.getFileViewComputerIcon();
    }

    public Icon getFileViewFloppyDriveIcon() {
        return RenderedIcons.getFileViewFloppyDriveIcon();
    }

    public Icon getFileViewHardDriveIcon() {
        return RenderedIcons.getFileViewHardDriveIcon();
    }

    public Icon getMenuIcon() {
        return RenderedIcons.getMenuIcon();
    }

    public Icon getIconIcon() {
        return RenderedIcons.getIconIcon();
    }

    public Icon getMaxIcon() {
        return RenderedIcons.getMaxIcon();
    }

    public Icon getMinIcon() {
        return RenderedIcons.getMinIcon();
    }

    public Icon getCloseIcon() {
        return RenderedIcons.getCloseIcon();
    }

    public Icon getPaletteCloseIcon() {
        return RenderedIcons.getPaletteCloseIcon();
    }

    public Icon getRadioButtonIcon() {
        return RenderedIcons.getRadioButtonIcon();
    }

    public Icon getCheckBoxIcon() {
        return RenderedIcons.getCheckBoxIcon();
    }

    public Icon getComboBoxIcon() {
        return RenderedIcons.getComboBoxIcon();
    }

    /**
     * The factory method names say Open and Close while the delegates say Opened and Closed. Open
     * maps to the opened icon and close maps to the closed icon.
     */
    public Icon getTreeOpenIcon() {
        return RenderedIcons.getTreeOpenedIcon();
    }

    public Icon getTreeCloseIcon() {
        return RenderedIcons.getTreeClosedIcon();
    }

    public Icon getTreeLeafIcon() {
        return RenderedIcons.getTreeLeafIcon();
    }

    public Icon getTreeCollapsedIcon() {
        return RenderedIcons.getTreeCollapsedIcon();
    }

    public Icon getTreeExpandedIcon() {
        return RenderedIcons.getTreeExpandedIcon();
    }

    public Icon getMenuArrowIcon() {
        return RenderedIcons.getMenuArrowIcon();
    }

    public Icon getMenuCheckBoxIcon() {
        return RenderedIcons.getMenuCheckBoxIcon();
    }

    public Icon getMenuRadioButtonIcon() {
        return RenderedIcons.getMenuRadioButtonIcon();
    }

    public Icon getUpArrowIcon() {
        return RenderedIcons.getUpArrowIcon();
    }

    public Icon getDownArrowIcon() {
        return RenderedIcons.getDownArrowIcon();
    }

    public Icon getLeftArrowIcon() {
        return RenderedIcons.getLeftArrowIcon();
    }

    public Icon getRightArrowIcon() {
        return RenderedIcons.getRightArrowIcon();
    }

    public Icon getSplitterDownArrowIcon() {
        return RenderedIcons.getSplitterDownArrowIcon();
    }

    public Icon getSplitterHorBumpIcon() {
        return RenderedIcons.getSplitterHorBumpIcon();
    }

    public Icon getSplitterLeftArrowIcon() {
        return RenderedIcons.getSplitterLeftArrowIcon();
    }

    public Icon getSplitterRightArrowIcon() {
        return RenderedIcons.getSplitterRightArrowIcon();
    }

    public Icon getSplitterUpArrowIcon() {
        return RenderedIcons.getSplitterUpArrowIcon();
    }

    public Icon getSplitterVerBumpIcon() {
        return RenderedIcons.getSplitterVerBumpIcon();
    }

    public Icon getThumbHorIcon() {
        return RenderedIcons.getThumbHorIcon();
    }

    public Icon getThumbVerIcon() {
        return RenderedIcons.getThumbVerIcon();
    }

    /**
     * The rollover thumbs come from their own RenderedIcons methods. Callers choose between the
     * plain and rollover getters themselves; this factory keeps no hover state.
     */
    public Icon getThumbHorIconRollover() {
        return RenderedIcons.getThumbHorIconRollover();
    }

    public Icon getThumbVerIconRollover() {
        return RenderedIcons.getThumbVerIconRollover();
    }
}
