/*
 * Wraps one NodeFolder as a Transferable so clipboard or drag-and-drop code can pass it under a
 * single folder flavor; the receiver gets back the stored node reference.
 */
package Ralronix;

import MuSIC.NodeFolder;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class FolderSelection implements Transferable {

	NodeFolder node;
	
	public FolderSelection(NodeFolder node) {
		this.node = node;
	}
	
	public static final DataFlavor copiedFolderFlavor = new DataFlavor(NodeFolder.class, "Copied Folder Node");
	
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{copiedFolderFlavor};		
	}
	
	@Override
	public boolean isDataFlavorSupported( DataFlavor dataFlavor ) {
		return copiedFolderFlavor.equals(dataFlavor);
	}
	
	@Override
	public Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException, IOException {
		// Returns the held reference itself, so the sender and the receiver share one node object.
		return node;
	}
}
