package FileDialogs;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * Static class to allow for easy use of file save and open dialogs that show system icons
 */
public class FileDialog{
    /**
     * Shared chooser for the single-argument showOpen and showSave calls, so a filter or directory
     * set on it carries over between calls.
     */
    public static JFileChooser Dlg;
    
    static{
        Dlg = getInitializedJChooser();
    }  
    
    
    public static JFileChooser getInitializedJChooser(){
        JFileChooser dlg = new JFileChooser();        
        // Asks the platform file system view for each file's icon, so the chooser shows native
        // icons.
        dlg.setFileView( new FileView() {
            @Override
            public Icon getIcon(File f) {
                return FileSystemView.getFileSystemView().getSystemIcon( f );
            }
        });
        
        return dlg;
    }

    /**
     * Generates a file extension filter for use with JFileChoosers, etc
     * 
     * @param BaseText Display name of the filter.
     * @param extensions As the filter only filters file extensions, this is a plain-text array of the file extensions.
     * @return the filter, with the extensions listed after the display name
     */
    public static FileNameExtensionFilter GenerateFilter( String BaseText, String... extensions){
        // The label lists each extension with a leading "*." unless it already starts with a dot,
        // e.g. ("Text", "txt", ".log") gives "Text (*.txt, *.log)". An empty extensions array
        // throws here.
        String finalString = BaseText + (extensions[0].toLowerCase().startsWith(".") ? " (*" + extensions[0] : " (*." + extensions[0]  );
        
        for (int x = 1; x < extensions.length; x++){
            finalString += extensions[x].toLowerCase().startsWith(".") ? ", *" + extensions[x] : ", *." + extensions[x];
        }
        finalString += ")";
                
        // The extensions go to the filter without any leading dot; only the display text adds the dots.
        String[] filterExtensions = new String[extensions.length];
        for (int x = 0; x < extensions.length; x++){
            filterExtensions[x] = extensions[x].startsWith(".") ? extensions[x].substring(1) : extensions[x];
        }
        return new FileNameExtensionFilter( finalString, filterExtensions );
    }
    
    
    
    public static void setFilter(JFileChooser dialog, FileNameExtensionFilter filter){
        dialog.setFileFilter( filter );
    }
    
    public static void addFilter( JFileChooser dialog, FileNameExtensionFilter filter ){
        dialog.addChoosableFileFilter( filter );
    }
    
    /**
     * Generates an Open file dialog on the specified dialog
     * @param dialog
     * @param parent
     * @return True if user accepted the dialog
     */
    public static boolean showOpen(JFileChooser dialog, Component parent) {
        return (dialog.showOpenDialog( parent ) == JFileChooser.APPROVE_OPTION);
    }
    /**
     * Generates an Open file dialog using the default Dialog
     * @param parent
     * @return True if user accepted the dialog
     */
    public static boolean showOpen(Component parent) {
        return (Dlg.showOpenDialog( parent ) == JFileChooser.APPROVE_OPTION);
    }
    /**
     * Generates an Save file dialog on the specified dialog
     * @param dialog
     * @param parent
     * @return True if user accepted the dialog
     */
    public static boolean showSave(JFileChooser dialog, Component parent){
        return (dialog.showSaveDialog( parent ) == JFileChooser.APPROVE_OPTION);
    }
    /**
     * Generates an Save file dialog using the default Dialog
     * @param parent
     * @return True if user accepted the dialog
     */
    public static boolean showSave(Component parent){
        return (Dlg.showSaveDialog( parent ) == JFileChooser.APPROVE_OPTION);
    }
    
    /**
     * Sets the shared chooser's filter to its own "All Files" entry, which accepts every file.
     */
    public static void initDefaultDialogs(){
        Dlg.setFileFilter( Dlg.getAcceptAllFileFilter() );
    }
    
}
