/*
 * Adds file-backed storage to a library: reading a text file into lines, picking files with Swing
 * choosers, writing through a subclass's saveContents, and spotting changes made on disk. open,
 * save and verify each record the loaded path in the user preferences once history and a history
 * key are both set. The loaded flag, path and modification time inherited from LoadedLibrary are
 * set together on each successful open or save.
 */
package FileReaders;

import AppHistory.History;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public abstract class ExternalLibrary extends LoadedLibrary {

    boolean changed = false;  
    
    String historyKey = ""; 
    
    /**
     * Kept with its leading dot, or empty when none is set; empty leaves chosen names unchanged
     * and the save chooser unfiltered.
     */
    String saveExtension = "";
    String[] openExtensions;
    String defaultSaveName;
    
    
    History history;
    
    public void setChanged( boolean b ){
        if (changed != b) changed = b;
    }
    
    public boolean isChanged(){
        return changed;
    }
    
    public void setHistory( History history )
    {
        this.history = history;
        // With a history key set, the last recorded path, if any, becomes the default name shown
        // in the save and open choosers.
        if (history != null && historyKey != null && historyKey.length() > 0) defaultSaveName = history.getUserPref().get(historyKey, defaultSaveName);
    }
    

    /**
     * The LoadedLibrary constructor has already called init, so init runs twice during
     * construction.
     */
    public ExternalLibrary() {
        init();

    }

    public ExternalLibrary(String filepath) {
        super(filepath);
        init();
        
        
    }
    
    /**
     * The key is assigned only after super(filepath) has opened the file, and history is still
     * null then, so that first open writes nothing to the preferences.
     */
    public ExternalLibrary(String filepath, String historyKey) {
        super(filepath);
        init();
        this.historyKey = historyKey;
        

    }
    
    public String getHistoryValue(){
        if (haveHistoryKey()) return history.getUserPref().get(historyKey, "");
        return "";
    }
    
    @Override
    public final boolean isExternal(){
        return true;
    }
    
    
    
    @Override
    public String[] getFileData(String fileName) {
        // Reads the whole file with the platform default charset and splits on CRLF if any is
        // present, else on LF; split drops trailing empty strings, so a file holding a, LF, b, LF
        // gives {"a", "b"}, while an empty file gives one empty string. Returns null when the path
        // is not a readable regular file or reading fails.
        File file = new File(fileName);
        if (file.exists() && file.canRead() && file.isFile()) {
            try {
                String fileContent = new String(Files.readAllBytes(Paths.get(file.getCanonicalPath())));
                
                if (fileContent.contains("\r\n")) return fileContent.split("\r\n");
                else return fileContent.split("\n");
                
            } catch (IOException ex) {
                return null;
            }
        }
        return null;
    }


    @Override
    public void open( String filePath ) {
        
        // A null or empty path clears the contents instead of loading; a failed load of a real
        // path keeps the old loadedFilePath, which is then what gets recorded.
        if (filePath == null || filePath.length() == 0){
            clear();
            loadedFilePath = "";
            loaded = false;           
        } else super.open(filePath);
        if (haveHistoryKey()) history.getUserPref().put(historyKey, getLoadedFilePath());
    }

    public void setHistoryKey(String key){
        key = key.trim();
        if (key != null && key.length() > 0){
            this.historyKey = key;
        } else this.historyKey = "";
    }
    
    public String getHistoryKey(){
        return historyKey;
    }


    private boolean haveHistoryKey() {
        return (history != null && historyKey != null && historyKey.length() > 0);
    }

    public boolean verify() {
        if (verifyExternalLibrary( this )) {
            if (haveHistoryKey()) history.getUserPref().put( historyKey, getLoadedFilePath() );
            return true;
        }
        return false;
    }

    /**
     * Returns false only when Save As is declined or fails, or Cancel is chosen on the reload
     * prompt; No or closing the prompt still returns true.
     */
    static boolean verifyExternalLibrary(ExternalLibrary lib) {
        if (!lib.isLoaded()) {
            return lib.saveAs();
        }

        if (!lib.isUpToDate()) {
            int reply = JOptionPane.showConfirmDialog( null,
                    "The " + lib.getTitle() + " database has been externally modified since it was last loaded.\nReload it now?",
                    "Update database?",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE );

            switch (reply) {
                case JOptionPane.YES_OPTION:
                    lib.update();
                    return true;
                case JOptionPane.CANCEL_OPTION:
                    return false;
                default:
                    return true;
            }
        }
        
        

        return true;
    }

    public abstract void clear();
    
    
    /**
     * Adopts the file's current time as the reference, so isUpToDate reports true until the file
     * changes again; a missing file stores null, which never counts as up to date.
     */
    public void resetModificationTag(){
        lastModTime = getFileLastModTime();
    }
    
    public void setOpenExtension(String openExtensions){
        setOpenExtensions(new String[] {openExtensions});        
    }
    
    /**
     * Prefixes a dot to each entry in place, changing the caller's array; null or empty input
     * keeps the previous extensions. openFile reads the first entry, so one must be set before it
     * runs.
     */
    public void setOpenExtensions(String[] openExtensions){
        if (openExtensions != null && openExtensions.length > 0){
            for(int x = 0; x < openExtensions.length; x++){
                if (!openExtensions[x].startsWith(".")) openExtensions[x] = "." + openExtensions[x];
            }
            this.openExtensions = openExtensions;
        }
    }
    
    public void setDefaultSaveName(String filename){
        defaultSaveName = filename;
    }
    public String getDefaultSaveName(){
        return defaultSaveName;
    }
        
    /**
     * Example: " csv " becomes ".csv"; an empty or dot-only value leaves just ".", which the
     * length check rejects, keeping the old extension.
     */
    public void setSaveExtension(String extension){
        if (extension == null) return;
        
        extension = extension.trim();
        if (!extension.startsWith(".")) extension = "." + extension;
        if (extension.trim().length() < 2) return;
        
        saveExtension = extension;
    }
    
    /**
     * With ".db", a chosen "lib" becomes "lib.db"; the lowercased name is compared, so "lib.DB" is
     * kept as is. An empty save extension matches every name.
     */
    private File verifySaveFileExtension(File file){
        if (file.getName().toLowerCase().endsWith(saveExtension)) return file;
        else return new File(file.getAbsolutePath() + saveExtension);        
    }
   

    public boolean openFile() {
        JFileChooser dlg = new JFileChooser();
        if (loadedFilePath != null && loadedFilePath.length() > 0) dlg.setSelectedFile(new File(loadedFilePath));
        else if (defaultSaveName != null && defaultSaveName.length() > 0) dlg.setSelectedFile(new File(defaultSaveName));        
        
        dlg.setFileFilter( generateFilter( "database files", openExtensions ) );
        if (dlg.showOpenDialog( null ) == JFileChooser.APPROVE_OPTION) {
            open( dlg.getSelectedFile().getAbsolutePath() );
            return isLoaded();
        }
        return false;
    }
    
    

    public boolean saveAs() {
        return saveAs(false);
    }
    
    /**
     * The no-argument overload passes false, so an existing writable file is overwritten without
     * asking. Existing paths that are not regular files or are not writable are refused with a
     * message before any write.
     */
    public boolean saveAs( boolean promptOverwrite )
    {       
        
        
        
        JFileChooser dlg = new JFileChooser();
        if (loadedFilePath != null && loadedFilePath.length() > 0) dlg.setSelectedFile(new File(loadedFilePath));
        else if (defaultSaveName != null && defaultSaveName.length() > 0) dlg.setSelectedFile(new File(defaultSaveName));        


        if (saveExtension != null && saveExtension.length() > 0) dlg.setFileFilter( generateFilter( this.title, saveExtension ) );
      
        if ( dlg.showSaveDialog( null ) == JFileChooser.APPROVE_OPTION ){            
            // The extension is appended before the existence checks, so those checks apply to the
            // file that will actually be written.
            File file = verifySaveFileExtension( dlg.getSelectedFile() );
            
            if (file.exists()){
                if (!file.isFile()){
                    JOptionPane.showMessageDialog( null, "File save failed.  Path is not a file.", "File save failed", JOptionPane.ERROR_MESSAGE );
                    return false;
                }
                
                if (!file.canWrite()){
                    JOptionPane.showMessageDialog( null, "File save failed.  File does not have write access.", "File save failed", JOptionPane.ERROR_MESSAGE );
                    return false;
                }
                
                if (promptOverwrite) {
                    int val = JOptionPane.showConfirmDialog( null, "The specified file alread exists.  Overwrite?", "Confirm overwrite.", JOptionPane.YES_NO_OPTION  );
                    if (val != JOptionPane.YES_OPTION) return false;
                }

                
            }
            return save( file.getAbsolutePath() );

        }
        return false;
    }
    
    public boolean save() {
        if (loadedFilePath == null || loadedFilePath.length() == 0 )return saveAs();
        return save(loadedFilePath);
    }
    
    public boolean save( String filePath ) {

        // On a writer that failed to open, or a false from saveContents, the user sees a message
        // and false comes back with the loaded state untouched.
        TextFileWriter writer = new TextFileWriter( filePath );
        if (!writer.isOpen()) {
            JOptionPane.showMessageDialog( null, "File " + filePath + " could not be opened.", "File save failed", JOptionPane.ERROR_MESSAGE );
            return false;
        }

        if (saveContents( writer )) {
            writer.close();
            // What is held now is what the file holds, so a later open does not read it in twice.
            loaded = true;
            loadedFilePath = filePath;
            // Read after the write so the stored time matches the file just written and isUpToDate
            // holds right after a save.
            lastModTime = getFileLastModTime();
            if (haveHistoryKey()) history.getUserPref().put(historyKey, getLoadedFilePath());
            return true;
        } else {
            writer.close();
            JOptionPane.showMessageDialog( null, "An error occurred while trying to save.", "File save failed", JOptionPane.ERROR_MESSAGE );
            return false;
        }

    }

    public abstract boolean saveContents( TextFileWriter writer );

    

   
}
