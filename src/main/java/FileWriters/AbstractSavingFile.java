/*
 * Base class for a document that is loaded from and saved to a text file, either through Swing
 * dialogs or through explicit paths. Subclasses supply getFileContents, which reads a file that
 * has already been validated, and saveContents, which writes through the writer that saveFile
 * opens. While saveContents runs, the writeLn and write helpers append text using the chosen line
 * ending. saveFile opens the stream, calls saveContents, flushes on success, and closes the writer
 * before returning. Failures do not throw: methods return false or null and leave a message in the
 * shared error field, which getError and hasError read.
 */
package FileWriters;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.Scanner;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public abstract class AbstractSavingFile
{





    /**
     * file, fos and writer are set together while saveFile runs and are cleared by closeWriter;
     * the write helpers check file and fos to tell whether a save is in progress.
     */
    File file = null;
    FileOutputStream fos = null;
    BufferedWriter writer;
    /**
     * Scanner handed out by getFileReadScanner, kept so that close can release it later.
     */
    private Scanner scanner;
    /**
     * Last failure message; both null and empty mean no error, because getError maps null to an
     * empty string.
     */
    String error;


    public AbstractSavingFile()
    {
        
    }

    

    public File getFile()
    {
        return file;
    }
    
    /**
     * saveFile and the write helpers clear the message before they start, but the validation and
     * read methods only set it when they fail.
     */
    public boolean hasError()
    {
        return getError().length() > 0;
    }

    public void setError(String Error)
    {
        error = Error;
    }
    public String getError()
    {
        if (error == null) return "";
        return error;
    }

    private boolean openToRead()
    {
        return file != null && scanner != null;
    }

    private boolean openToWrite()
    {
        return file != null && fos != null && writer != null;
    }

    /**
     * A writer is open only during saveFile, while a reader stays open after getFileReadScanner
     * until close is called.
     */
    public boolean isOpen()
    {
        return openToWrite() || openToRead();
    }


    /**
     * Releases the writer if one is open and otherwise the scanner, so a single call releases at
     * most one of the two.
     */
    public void close()
    {
        if (openToWrite()) closeWriter();
        else if (openToRead()) closeReader();
    }

    /**
     * Clears the file and stream references before closing; closing the BufferedWriter also closes
     * the wrapped OutputStreamWriter and FileOutputStream, and a close failure is only recorded in
     * error.
     */
    private void closeWriter()
    {
        file = null;
        fos = null;
        if (writer != null)
        {
            try
            {
                writer.close();
            } catch (IOException ex)
            {
                error = ex.getLocalizedMessage();
            }
        }
        writer = null;
    }

    private void closeReader()
    {
        if (scanner != null)
        {
            scanner.close();
            scanner = null;
        }
    }

    /**
     * Returns a Scanner over a validated readable file, or null with error set; the caller reads
     * from it and calls close to release it.
     */
    public Scanner getFileReadScanner(File FileToRead)
    {
        if (!isValidReadableFile(FileToRead)) return null;
        try
        {
            scanner = new Scanner(FileToRead);
        } catch (FileNotFoundException ex)
        {
            error = ex.getLocalizedMessage();
            return null;
        }
        return scanner;
    }



    /**
     * The chooser is built lazily and cached; setExtension and setExtensionDescription drop it so
     * the next fileDialog call rebuilds it with the new filter.
     */
    private JFileChooser openSaveDialog = null;
    private String extensionDescription = "Text files (*.txt)";
    private String extension = "txt";

    public void setExtension(String extention)
    {
        extension = extention;
        openSaveDialog = null;
    }

    public void setExtensionDescription(String desc)
    {
        extensionDescription = desc;
        openSaveDialog = null;
    }

    /**
     * Builds the filter label from the description and each extension, e.g. ("Images", "png",
     * "jpg") gives "Images (*.png, *.jpg)"; at least one extension is required because
     * extensions[0] is read unconditionally.
     */
    private static FileNameExtensionFilter GenerateFilter(String BaseText, String... extensions)
    {
        String finalString = BaseText + " (*." + extensions[0];
        for (int x = 1; x < extensions.length; x++) finalString += ", *." + extensions[x];
        finalString += ")";
        return new FileNameExtensionFilter(finalString, extensions);
    }

    private JFileChooser fileDialog()
    {

        if (openSaveDialog == null)
        {
            openSaveDialog = new JFileChooser();
            // Shows each file with the platform's system icon instead of the look-and-feel
            // default.
            FileView filiew = new FileView()
            {
                @Override
                public Icon getIcon(File f)
                {
                    return FileSystemView.getFileSystemView().getSystemIcon(f);
                }
            };
            openSaveDialog.setFileView(filiew);
            openSaveDialog.setFileFilter(GenerateFilter(extensionDescription, extension));
        }
        return openSaveDialog;
    }

    public boolean saveAs()
    {
        return saveAs(true);
    }

    /**
     * Cancelling the dialog or selecting nothing returns false without setting error. If the path
     * does not end with the extension, a dot and the extension are appended, so notes becomes
     * notes.txt; an extension of "*" skips this. The overwrite prompt happens here, so saveFile is
     * called without its own prompt.
     */
    public boolean saveAs(boolean requestOverWrite)
    {
        if (fileDialog().showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return false;
        File file = fileDialog().getSelectedFile();

        if (file == null) return false;
        String absolutePath = file.getAbsoluteFile().toString();

        if (!absolutePath.toLowerCase().endsWith(extension.toLowerCase()) && !extension.equals("*"))
        {
            absolutePath = absolutePath + "." + extension;
            file = new File(absolutePath);
        }
        // Only an explicit No cancels the save; closing the confirmation window returns
        // CLOSED_OPTION and the save goes ahead.
        if (file.exists() && requestOverWrite)
        {
            int unsavedChangedResult = JOptionPane.showConfirmDialog(null,
                    "Overwrite existing file?", "File exists",
                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
            if (unsavedChangedResult == JOptionPane.NO_OPTION)
            {
                error = "File overwrite was canceled by user.";
                return false;
            }
        }
        return saveFile(file);
    }

    public boolean saveFile(String Path)
    {
        return saveFile(new File(Path));
    }

    public boolean saveFile(String Path, boolean promptForOverwrite)
    {
        return saveFile(new File(Path), promptForOverwrite);
    }

    public boolean saveFile(File file)
    {
        return saveFile(file, false);
    }

    /**
     * Validates the path, optionally confirms overwrite, then opens the stream, which truncates
     * any existing file, and lets saveContents write through writer. The flush runs only when
     * saveContents returns true, and closeWriter runs on both outcomes, so the stream is not left
     * open after the method returns.
     */
    public boolean saveFile(File file, boolean promptForOverwrite)
    {
        error = null;
        if (!isValidWritableFile(file)) return false;
        if (file.exists() && promptForOverwrite)
        {
            int unsavedChangedResult = JOptionPane.showConfirmDialog(null,
                    "Overwrite existing file?", "File exists",
                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
            if (unsavedChangedResult == JOptionPane.NO_OPTION)
            {
                error = "File overwrite was canceled by user.";
                return false;
            }
        }
        try
        {
            fos = new FileOutputStream(file);
        } 
        catch (FileNotFoundException ex)
        {
            error = ex.getLocalizedMessage();
            return false;
        }
        // Set only after the stream opens, so that writeLn and write, which check file and fos,
        // work during saveContents.
        this.file = file;
        writer = new BufferedWriter(new OutputStreamWriter(fos));
        boolean saved = saveContents();
        if (saved && writer != null)
        {
            try
            {
                writer.flush();
            } catch (IOException ex)
            {
                error = ex.getLocalizedMessage();
                saved = false;
            }
        }
        closeWriter();
        return saved;
    }

    /**
     * Unlike saveAs, cancelling here records a message in error.
     */
    public boolean openFile()
    {
        if (fileDialog().showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
        {
            error = "Open aborted by user.";
            return false;
        }
        File file = fileDialog().getSelectedFile();
        return openFile(file);
    }

    public boolean openFile(String AbsolutePath)
    {
        return openFile(new File(AbsolutePath));
    }

    /**
     * Validates the file, then returns the result of the subclass's getFileContents.
     */
    public boolean openFile(File FileToOpen)
    {
        if (!isValidReadableFile(FileToOpen)) return false;
        return getFileContents(FileToOpen);
    }


    /**
     * Checks in order for null, existence, a regular file and read permission; the first check
     * that fails sets error and returns false.
     */
    public boolean isValidReadableFile(File fileToRead)
    {
        if (fileToRead == null)
        {
            error = "File path was not specified (set as null).";
            return false;
        }

        if (!fileToRead.exists())
        {
            error = "Specified path does not exists.";
            return false;
        }

        if (!fileToRead.isFile())
        {
            error = "Specified path exists but is not a file.";
            return false;
        }
        if (!fileToRead.canRead())
        {
            error = "Specified file does not have read permissions.";
            return false;
        }
        return true;
    }

    /**
     * A missing file passes because saving creates it, while an existing path must be a regular,
     * writable file. Parent directories are not checked, so a missing folder only surfaces later
     * as a FileNotFoundException in saveFile.
     */
    public boolean isValidWritableFile(File saveFile)
    {

        if (saveFile == null)
        {
            error = "File path was not specified (set as null).";
            return false;
        }

        if (saveFile.exists())
        {
            if (!saveFile.isFile())
            {
                error = "Specified path exists and is not a file";
                return false;
            }
            if (saveFile.isFile() && !saveFile.canWrite())
            {
                error = "Specified file exists and does not have write permissions";
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the whole file into one string, or returns null with error set.
     */
    public String getFileDataString(File FileToRead)
    {
        if (!isValidReadableFile(FileToRead)) return null;
        try
        {
            // Reads the file in the platform charset, as saveFile writes it and the Scanner reads it.
            return new String(Files.readAllBytes(FileToRead.toPath()));
        } catch (IOException ex)
        {
            error = ex.getLocalizedMessage();
            return null;
        }
    }

    /**
     * Note that this method does not merge multiple empty lines (i.e., \n\n),
     * thus the array might contain empty lines which can result in div/0 and
     * other errors
     */
    public String[] getFileDataLines(File FileToRead)
    {
        // Splits on the first line-ending style present: CRLF if any, else LF, else CR, so in a
        // file that mixes styles the other endings stay inside lines. String.split drops trailing
        // empty strings, so final blank lines disappear, and an empty file gives one empty
        // element.
        String data = getFileDataString(FileToRead);
        if (data == null) return null;
        if (data.contains("\r\n")) return data.split("\r\n");
        else if (data.contains("\n")) return data.split("\n");
        else return data.split("\r");
    }

    /**
     * Returns the raw bytes with no charset decoding, or null with error set on failure.
     */
    public byte[] getFileDataBytes(File FileToRead)
    {
        if (!isValidReadableFile(FileToRead)) return null;
        try
        {
            return Files.readAllBytes(FileToRead.toPath());
        } catch (IOException ex)
        {
            error = ex.getLocalizedMessage();
            return null;
        }
    }

    
    //***************** Abstract Methods **************************************
    //*************************************************************************
    
    public abstract boolean getFileContents(File FileToRead);
    /**
     * Called by saveFile while writer is open; returning true triggers the flush and makes
     * saveFile report success.
     */
    public abstract boolean saveContents();

    
    //**************** Shared Helper Methods **********************************
    //*************************************************************************
    
    public BufferedWriter getBufferedWritter()
    {
        return writer;
    }
    /**
     * Line ending used by writeLn; it defaults to CRLF on every platform.
     */
    private String EOL = "\r\n";
    public static final int EOL_WINDOWS = 0;
    public static final int EOL_UNIX = 1;
    public static final int EOL_MAC = 2;

    /**
     * Any code other than the three constants leaves the current ending unchanged.
     */
    public void setEOL(int newEOL)
    {

        switch (newEOL)
        {
            case EOL_WINDOWS:
                EOL = "\r\n";
                break;
            case EOL_UNIX:
                EOL = "\n";
                break;
            case EOL_MAC:
                EOL = "\r";
                break;
        }
    }

    /**
     * Returns false, with error left cleared, when no save is in progress, so it only works from
     * within saveContents.
     */
    public boolean writeLn()
    {
        error = null;
        if (file == null || fos == null) return false;
        try
        {
            writer.write(EOL);
        } catch (IOException ex)
        {
            error = ex.getLocalizedMessage();
            return false;
        }
        return true;
    }

    public boolean writeLn(String str)
    {
        error = null;
        if (file == null || fos == null) return false;
        try
        {
            writer.write(str + EOL);
        } catch (IOException ex)
        {
            error = ex.getLocalizedMessage();
            return false;
        }
        return true;
    }

    /**
     * Package-private, unlike writeLn, so only classes in the FileWriters package can write text
     * without a line ending; subclasses in other packages must use writeLn.
     */
    boolean write(String str)
    {
        error = null;
        if (file == null || fos == null) return false;
        try
        {
            writer.write(str);
        } catch (IOException ex)
        {
            error = ex.getLocalizedMessage();
            return false;
        }
        return true;
    }
}
