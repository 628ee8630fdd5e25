/*
 * Holds one NodeSeq for AWT clipboard or drag-and-drop transfer, advertising a single sequence
 * flavor and handing back the held node.
 */
package Ralronix;

import MuSIC.NodeSeq;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class SeqSelection implements Transferable {

	NodeSeq node;
	
	public SeqSelection(NodeSeq node) {
		this.node = node;
	}
	
	public static final DataFlavor copiedSequenceFlavor = new DataFlavor(NodeSeq.class, "Copied Sequence Node");
	
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// A new array is built on each call, so a caller cannot change the flavor list that other
		// callers see.
		return new DataFlavor[]{copiedSequenceFlavor};		
	}
	
	@Override
	public boolean isDataFlavorSupported( DataFlavor dataFlavor ) {
		return copiedSequenceFlavor.equals(dataFlavor);
	}
	
	@Override
	public Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException, IOException {
		return node;
	}
}
