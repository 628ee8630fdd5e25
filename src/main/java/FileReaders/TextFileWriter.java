package FileReaders;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes a text file line by line, in the platform character set that
 * ExternalLibrary.getFileData reads with. Each line ends with CRLF.
 */
public class TextFileWriter {

    private BufferedWriter writer;

    /**
     * Opens the file for writing, replacing its contents; isOpen tells whether that worked.
     */
    public TextFileWriter( String filePath ) {
        try {
            // FileWriter uses the platform default character set and truncates an existing file.
            writer = new BufferedWriter( new FileWriter( filePath ) );
        } catch (IOException ex) {
            writer = null;
        }
    }

    public boolean isOpen() {
        return writer != null;
    }

    public boolean writeLine( String line ) {
        if (writer == null) return false;
        try {
            writer.write( line );
            // Written out in full, so every line ends with CRLF on every platform, unlike newLine.
            writer.write( "\r\n" );
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    public void close() {
        if (writer == null) return;
        try {
            writer.close();
        } catch (IOException ex) {
        }
        // Set to null so later writeLine calls return false and close can be called again safely.
        writer = null;
    }
}
