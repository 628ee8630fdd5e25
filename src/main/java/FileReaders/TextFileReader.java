/*
 * Reads a text file line by line through a Scanner, tracking whether a file is open and the reason
 * for the last failure. OpenFile closes any previous file first, then checks the path before
 * creating the scanner; callers then loop on hasNextLine or EOF with GetLine, and Close releases
 * the scanner.
 */
package FileReaders;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

public class TextFileReader {

    private String error = "";
    private boolean hasError = false;

    private Scanner scanner;

    private File m_File;
    private boolean m_isOpen = false;

    public TextFileReader() {
    }

    public TextFileReader( File fileName ) {
        OpenFile( fileName );
    }

    public TextFileReader( String fileName ) {
        OpenFile( fileName );
    }

    public String getError() {
        return error;
    }

    /**
     * This and the path, name and title getters return 0 or an empty string while no file is open.
     */
    public long getFileSize() {
        if (m_isOpen == false) {
            return 0;
        }

        return m_File.length();
    }

    public String getFilePath() {
        if (m_isOpen == false) {
            return "";
        }

        return m_File.getPath();
    }

    public String getFileName() {
        if (m_isOpen == false) {
            return "";
        }

        return m_File.getName();
    }

    public String getFileTitle() {
        if (!m_isOpen) {
            return "";
        }
        return m_File.getName();
    }

    public boolean isOpen() {
        return m_isOpen;
    }

    public boolean OpenFile( File fileName ) {
        return OpenFile( fileName.getAbsolutePath() );
    }

    /**
     * Each failure path sets error to the reason and leaves the reader closed; a successful open
     * does not clear an earlier error message.
     */
    public boolean OpenFile( String fileName ) {
        Close();

        try {
            m_File = new File( fileName );

            if (!(m_File.exists() && m_File.isFile() && m_File.canRead())) {
                if (!m_File.exists()) {
                    error = "File does not exist.";
                } else if (!m_File.isFile()) {
                    error = "Item is not a file.";
                } else if (!m_File.canRead()) {
                    error = "File does not have read access.";
                }

                Close(); //close it to make sure it's safe, file handle is defined
                return false;
            }
            scanner = new Scanner( m_File );
        } catch (FileNotFoundException e) {
            error = "File not found.";
            hasError = true;
            Close();
            return false;
        }

        m_isOpen = true;

        return true;
    }

    /**
     * Needs an open reader. At end of file it returns an empty string, which looks the same as a
     * blank line, so use EOF or hasNextLine to stop.
     */
    public String GetLine() {        
        if (scanner.hasNextLine()) {
            return scanner.nextLine();
        }
        return "";
    }

    public boolean EOF() {
        if (scanner != null) {
            return !scanner.hasNextLine();
        }
        return true;
    }

    public boolean hasNextLine() {
        if (scanner != null) {
            return scanner.hasNextLine();
        }
        return false;
    }

    /**
     * Can be called repeatedly or on a reader that never opened; the error text is kept.
     */
    public void Close() {

        if (scanner != null) {
            scanner.close();
            scanner = null;
        }
        if (m_File != null) {
            m_File = null;
        }
        this.m_isOpen = false;
    }
}
