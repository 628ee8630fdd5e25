package Frame_DD_File_Handler;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.TransferHandler;

/**
 * Takes files dropped on a frame or a component and hands them to droppedFiles with the drop
 * point, in the coordinates of the component they were dropped on.
 */
public abstract class FormFileTransferHandler extends TransferHandler {

    public abstract void droppedFiles(List<File> files, int x, int y);

    @Override
    public boolean canImport(TransferSupport support) {
        // Only drops are taken, because importData needs a drop point.
        return support.isDrop() && support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
    }

    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        List<File> files;
        try {
            // Data under javaFileListFlavor is a List of File, so the cast holds.
            files = (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
        } catch (UnsupportedFlavorException | IOException ex) {
            return false;
        }
        // The drop point is in the coordinates of the component this handler is installed on.
        Point p = support.getDropLocation().getDropPoint();
        return importFiles(files, p.x, p.y);
    }

    /**
     * Reports success whenever files arrive; droppedFiles has no way to refuse them.
     */
    boolean importFiles(List<File> files, int x, int y) {
        droppedFiles(files, x, y);
        return true;
    }
}
