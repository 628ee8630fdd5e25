package Frame_DD_File_Handler;

import java.io.File;
import java.util.List;

/**
 * A FormFileTransferHandler that refuses a drop unless filesValid accepts the dropped files.
 */
public abstract class ValidatingFormFileTransferHandler extends FormFileTransferHandler {

    public abstract boolean filesValid(List<File> files);

    @Override
    boolean importFiles(List<File> files, int x, int y) {
        // Validation runs first, so a rejected list never reaches the parent's import.
        return filesValid(files) && super.importFiles(files, x, y);
    }
}
