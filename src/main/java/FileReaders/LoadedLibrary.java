/*
 * Base for a data set loaded from a path: subclasses supply init, loadFileContents and
 * getFileData, and this class keeps the title, version, loaded flag, loaded path and, for external
 * libraries, the file's last modification time. open records the path and time only when loading
 * succeeds; update and isUpToDate compare that time with the file on disk to decide whether to
 * reload.
 */
package FileReaders;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;

import javax.swing.filechooser.FileNameExtensionFilter;

public abstract class LoadedLibrary {

    
    String version = "0.0.0";
    String title = "Data File";
    String loadedFilePath = "";
    boolean loaded = false;
    public FileTime lastModTime;

    public LoadedLibrary() {
        init();
    }

    /**
     * open is called from the constructor, so a subclass override runs before the subclass's own
     * field initializers have been applied.
     */
    public LoadedLibrary( String filepath ) {
        init();
        open( filepath );
    }
    

    public void setVersion( String version ) {
        if (version != null) {
            this.version = version;
        }
    }

    public String getVersion() {
        return version;
    }

    public abstract boolean isExternal();

    public abstract boolean loadFileContents( String filePath );

    public abstract void init();

    public String[] getFileData( File file ) {
        return getFileData( file.getAbsolutePath() );
    }

    public abstract String[] getFileData( String fileName );

    public String getTitle() {
        return title;
    }

    public void setTitle( String title ) {
        if (title != null) {
            this.title = title;
        }
    }
    
    public String getLoadedFilePath(){
        return loadedFilePath;
    }

    public void setName( String name ) {
        if (name != null) {
            this.title = name;
        }
    }

    

    public boolean isLoaded() {
        return loaded;
    }
    

    

    /**
     * On failure loaded turns false, but the previous loadedFilePath and lastModTime stay.
     */
    public void open( String filePath ) {
        this.loaded = loadFileContents( filePath );
        if (loaded){
            loadedFilePath = filePath;
            if (isExternal()) lastModTime = getFileLastModTime();
        }
    }  
    
    public void update() {
        if (isExternal()){
            if (loadedFilePath != null && loadedFilePath.length() > 0) {
                if (!isUpToDate()){
                    open( loadedFilePath );
                }
            }
        }
    }

    /**
     * A library that is not external counts as current whenever it is loaded. For an external one,
     * a missing or unreadable file gives a null time and so reports false.
     */
    public boolean isUpToDate() {
        if (!isExternal()) {
            return loaded;
        }

        FileTime modTime = getFileLastModTime();

        return (modTime != null && modTime.equals( lastModTime ));
    }

    
    
    /**
     * Returns null when no path is loaded, the file is gone or its attributes cannot be read.
     */
    FileTime getFileLastModTime() {
        if (loadedFilePath == null || loadedFilePath.length() == 0) {
            return null;
        }

        File loadedFile = new File( loadedFilePath );
        if (!loadedFile.exists()) {
            return null;
        }

        

        try {
            Path filePath = Paths.get( loadedFile.getAbsolutePath() );
            BasicFileAttributes attr = Files.readAttributes( filePath, BasicFileAttributes.class );
            FileTime modTime = attr.lastModifiedTime();
            return modTime;
        } catch (IOException ex) {
            return null;
        }
    }
    
    /**
     * Example: ("Data", "db", ".txt") gives the label "Data (*.db, *.txt)" with filter extensions
     * db and txt. At least one extension is required, since the first is read unconditionally.
     */
    static FileNameExtensionFilter generateFilter( String BaseText, String... extensions) {
        String finalString = BaseText + " (*" + formatExtension( extensions[0] );

        for (int x = 1; x < extensions.length; x++) {
            finalString += ", *" + formatExtension( extensions[x] );
        }
        finalString += ")";

        // The filter compares the text after the last dot, so the extensions go in without theirs.
        String[] names = new String[extensions.length];
        for (int x = 0; x < extensions.length; x++) {
            names[x] = formatExtension( extensions[x] ).substring( 1 );
        }
        return new FileNameExtensionFilter( finalString, names );
    }
    
    private static String formatExtension( String ext ){
        return (ext.startsWith( "." ) ? ext : "." + ext);
    }
    
    private static String formatExtension2( String ext ){
        return (!ext.startsWith( "." ) ? ext : "." + ext.substring( 1 ));
    }

    

    

}
