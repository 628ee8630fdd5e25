/*
 * Declares the icon getters that LightLookAndFeel.initComponentDefaults calls on
 * RenderedIconFactory.getInstance() to fill the icon keys of the UI defaults, for option panes,
 * file choosers, internal frames, check boxes, radio buttons, menus and trees.
 */
package plaf;

import javax.swing.Icon;

/**
 * The icons a look and feel takes from its icon factory.
 */
public interface AbstractIconFactory {

    Icon getOptionPaneErrorIcon();

    Icon getOptionPaneWarningIcon();

    Icon getOptionPaneInformationIcon();

    Icon getOptionPaneQuestionIcon();

    Icon getFileChooserUpFolderIcon();

    Icon getFileChooserHomeFolderIcon();

    Icon getFileChooserNewFolderIcon();

    Icon getFileChooserListViewIcon();

    Icon getFileChooserDetailViewIcon();

    Icon getFileViewComputerIcon();

    Icon getFileViewFloppyDriveIcon();

    Icon getFileViewHardDriveIcon();

    Icon getMenuIcon();

    Icon getIconIcon();

    Icon getMaxIcon();

    Icon getMinIcon();

    Icon getCloseIcon();

    Icon getPaletteCloseIcon();

    Icon getRadioButtonIcon();

    Icon getCheckBoxIcon();

    Icon getTreeOpenIcon();

    /**
     * Also put under FileView.directoryIcon, so file choosers show folders with this tree icon.
     */
    Icon getTreeCloseIcon();

    /**
     * Also put under FileView.fileIcon.
     */
    Icon getTreeLeafIcon();

    Icon getTreeCollapsedIcon();

    Icon getTreeExpandedIcon();

    Icon getMenuArrowIcon();

    Icon getMenuCheckBoxIcon();

    Icon getMenuRadioButtonIcon();
}
