package MiscTools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers that report failure by their result, with the reason kept for getError.
 */
public final class FileTools {

    private static String error = "";

    private FileTools() {
    }

    /**
     * Writes the bytes to the file, replacing its contents. Returns false when there is nothing
     * to write (null data) or the write fails.
     */
    public static boolean writeFile(File file, byte[] data) {
        if (data == null) {
            error = "No data to write.";
            return false;
        }
        try {
            Files.write(file.toPath(), data);
            error = "";
            return true;
        } catch (IOException ex) {
            error = ex.toString();
            return false;
        }
    }

    /**
     * The reason the last writeFile failed.
     */
    public static String getError() {
        return error;
    }
}
