/*
 * Builds and configures the program's shared Swing file choosers when the class loads: one for
 * opening projects, one for saving them and one for importing sequence files. It also offers
 * static helpers that show them. The static block gives each chooser a default filter and adds
 * per-format filters, using generateFilter for the labels. The choosers are static, so a
 * directory, selection or filter set through one call stays in place for later calls.
 */
package MuSIC;

import FileDialogs.FileDialog;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * Sets up and shows the file dialogs used within the program.
 * Edit this file to change defaults throughout the program.
 */
public class MuSICFileDialogs
{

    public final static String APPNAME = "MuSIC";
    public final static String[] OPENFILTERNAMES = {"MuSIC Files"};    //displayed names.
    public final static String[] OPENFILTEREXT = {"mus", "mu2"};    //supported open file extensions
    public final static String[] SAVEFILTERNAMES = {"MuSIC Files"};    //displayed names.
    public final static String[] SAVEFILTEREXT = {"mus"};    //supported save file extensions
    /**
     * Names and extensions are paired by index, so each name needs an extension at the same
     * position; the repeated Genbank name yields two filters, one for gb and one for gbk.
     */
    public final static String[] OPENGBNAMES = {"A Plasmid Editor Files", "Genbank Files", "Genbank Files", "pDraw Files", "pLOT Files", "SnapGene Files", "Clone Manager Files"};
    public final static String[] OPENGBREXT = {"ape", "gb", "gbk", "pdw", "plt", "dna", "cm5"};
    public final static JFileChooser projectSaveDlg = new JFileChooser();
    public final static JFileChooser projectOpenDlg = new JFileChooser();
    public static JFileChooser gbOpenDlg = FileDialog.getInitializedJChooser();

    /**
     * Supplies the platform's system icon for each file; it is set on the project open and save
     * dialogs.
     */
    private final static FileView fv = new FileView()
    {
        @Override
        public Icon getIcon(File f)
        {
            return FileSystemView.getFileSystemView().getSystemIcon(f);
        }

    };

    static
    {
        // The default open filter accepts every extension in OPENFILTEREXT under one label.
        projectOpenDlg.setFileFilter(generateFilter("MuSIC Compatible Files", OPENFILTEREXT));

        // With a single name the combined filter already covers everything, so per-name filters
        // are added only when there are several, pairing OPENFILTERNAMES with OPENFILTEREXT by
        // index from 0.
        if (OPENFILTERNAMES.length > 1)
        {
            for (int x = 0; x < OPENFILTERNAMES.length; x++)
            {
                projectOpenDlg.addChoosableFileFilter(generateFilter(OPENFILTERNAMES[x], OPENFILTEREXT[x]));
            }
        }
        projectOpenDlg.setFileView(fv);
        
        // The save dialog defaults to its first pair; extra pairs start at index 1 so the first is
        // not added twice.
        projectSaveDlg.setFileFilter(generateFilter(SAVEFILTERNAMES[0], SAVEFILTEREXT[0]));
        if (SAVEFILTERNAMES.length > 1)
        {
            for (int x = 1; x < SAVEFILTERNAMES.length; x++)
            {                         
                projectSaveDlg.addChoosableFileFilter(generateFilter(SAVEFILTERNAMES[x], SAVEFILTEREXT[x]));
            }
        }
        
        // Same pattern for imports: the first format is the default and the other six are added as
        // choices.
        gbOpenDlg.setFileFilter(generateFilter(OPENGBNAMES[0],OPENGBREXT[0]));
        if (OPENGBNAMES.length>1)
        {
            for (int x = 1;x< OPENGBNAMES.length;x++)
            {
                gbOpenDlg.addChoosableFileFilter(generateFilter(OPENGBNAMES[x],OPENGBREXT[x]));

            }
        }
        projectSaveDlg.setFileView(fv);
    }

    //enumaration uses a for loop to generate the file filter. This can be re-used
    public static FileNameExtensionFilter generateFilter(String BaseText, String... extensions)
    {
        // Example: "MuSIC Compatible Files" with mus and mu2 gives "MuSIC Compatible Files (*.mus,
        // *.mu2)". At least one extension is required, since extensions[0] is read
        // unconditionally.
        String finalString = BaseText + " (*." + extensions[0];
        //enumeration done here...
        for (int x = 1; x < extensions.length; x++)
        {
            finalString += ", *." + extensions[x];
        }
        finalString += ")";
        return new FileNameExtensionFilter(finalString, extensions);
    }

    public static void setFilter(JFileChooser dialog, FileNameExtensionFilter filter)
    {
        dialog.setFileFilter(filter);
    }

    public static void addFilter(JFileChooser dialog, FileNameExtensionFilter filter)
    {
        dialog.addChoosableFileFilter(filter);
    }

    /**
     * Each show method returns true only when the user approves; cancelling, closing or an error
     * gives false.
     */
    public static boolean showOpen(JFileChooser dialog, Component parent)
    {
        return dialog.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION;
    }

    public static boolean showOpen(Component parent)
    {
        return projectOpenDlg.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION;
    }
    public static boolean showOpen(Component parent,File defaultfile)
    {
        // A null default keeps the dialog's previous directory and selection; for a non-directory
        // file, JFileChooser uses its parent as the current directory.
        if (defaultfile != null)
        {
            projectOpenDlg.setCurrentDirectory(defaultfile);
            projectOpenDlg.setSelectedFile(defaultfile);
        }
        return projectOpenDlg.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION;
    }

    public static boolean showSave(JFileChooser dialog, Component parent)
    {
        return dialog.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION;
    }

    public static boolean showSave(Component parent)
    {
        return projectSaveDlg.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION;
    }
    public static boolean showSave (Component parent, File defaultfile)
    {
        // Same default-file handling as the open variant, applied to the shared save dialog.
        if (defaultfile != null)
        {
            projectSaveDlg.setCurrentDirectory(defaultfile);
            projectSaveDlg.setSelectedFile(defaultfile);
        }
        return projectSaveDlg.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION;
    }
    public static boolean showOpenGB(Component parent)
    {
        return gbOpenDlg.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION;

    }
}
