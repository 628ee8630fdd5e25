/*
 * Wraps one NodeAlignment so AWT data transfer, such as the clipboard or drag and drop, can carry
 * it under one custom flavor and hand back the same node reference.
 */
package Ralronix;

import MuSIC.NodeAlignment;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class AlignmentSelection implements Transferable {

	NodeAlignment node;
	
	public AlignmentSelection(NodeAlignment node) {
		this.node = node;
	}
	
	/**
	 * Static, so the copy and paste sides share one flavor built from the NodeAlignment class.
	 */
	public static final DataFlavor copiedAlignmentFlavor = new DataFlavor(NodeAlignment.class, "Copied Alignment Node");
	
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{copiedAlignmentFlavor};		
	}
	
	@Override
	public boolean isDataFlavorSupported( DataFlavor dataFlavor ) {
		return copiedAlignmentFlavor.equals(dataFlavor);
	}
	
	@Override
	public Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException, IOException {
		return node;
	}
}
