/*
 * Keeps its own copy of the history key and writes the loaded file path to the user preferences
 * after each open, save and verify. setHistoryKey passes the key on to the superclass, whose own
 * writes also happen, so the writes here repeat them. The inherited history object must be set
 * whenever a key is set, since the checks here do not test it.
 */
package FileReaders;

import javax.swing.JOptionPane;

/**
 * The ExternalHistoryLibrary extends the ExternalLibrary class, storing the path of the loaded or saved file
 * in the user preferences under its history key.
 */
public abstract class ExternalHistoryLibrary extends ExternalLibrary{
    
    /**
     * Hides the superclass field of the same name; superclass methods read theirs, and this class
     * reads this one.
     */
    String historyKey = "";    
        
    @Override
    public void setHistoryKey(String key){
        key = key.trim();
        if (key != null && key.length() > 0){
            this.historyKey = key;
        } else this.historyKey = "";
        super.setHistoryKey(this.historyKey);
    }
    @Override
    public String getHistoryKey(){
        return historyKey;
    }

    public ExternalHistoryLibrary() {
    }

    public ExternalHistoryLibrary(String filepath) {     
        super(filepath);        
    }
    
    
    
    @Override
    public void open(String filePath){
        super.open(filePath);
        // An empty path counts as a deliberate clear, so its empty loaded path is recorded too; a
        // failed load of a real path records nothing here.
        if ((isLoaded() || filePath == null || filePath.length() == 0) && haveHistoryKey()) {
            history.getUserPref().put(historyKey, getLoadedFilePath());
        }
    }
    
    
    

    @Override
    public boolean save(String filePath) {
        if (super.save(filePath)){
            if (haveHistoryKey()) history.getUserPref().put(historyKey, getLoadedFilePath());
            return true;
        } 
        return false;
    }
    
    
    
    
    private boolean haveHistoryKey(){
        return (historyKey != null && historyKey.length() > 0);
    }
    
    
    @Override
    public boolean verify(){
        if (verifyExternalLibrary(this)){
            if (haveHistoryKey()) history.getUserPref().put(historyKey, getLoadedFilePath());
            return true;
        } 
        return false;
    }
    
    /**
     * Only Cancel on the reload prompt returns false; No or closing the prompt keeps the stale
     * contents and returns true, and an unloaded library goes straight to Save As.
     */
    static boolean verifyExternalLibrary(ExternalLibrary lib){
        if (!lib.isLoaded()){
            return lib.saveAs();
        } 
        
        if (!lib.isUpToDate()){
            int reply = JOptionPane.showConfirmDialog(null,
                    "The " + lib.getTitle() + " database has been externally modified since it was last loaded.\nReload it now?",
                    "Update database?",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);        
        
            switch (reply){
                case JOptionPane.YES_OPTION:
                    lib.update();
                    return true;
                case JOptionPane.CANCEL_OPTION: return false;
                default: return true;
            }
        }

        return true;
    }
    
}
