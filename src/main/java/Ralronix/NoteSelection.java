/*
 * Carries one NodeNote through AWT data transfer under a single note flavor, so a paste or drop
 * target can check the flavor and then read the node.
 */
package Ralronix;

import MuSIC.NodeNote;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class NoteSelection implements Transferable {

	NodeNote node;
	
	public NoteSelection(NodeNote node) {
		this.node = node;
	}
	
	/**
	 * Built from the NodeNote class and shared by all instances, so every copy offers the same
	 * flavor.
	 */
	public static final DataFlavor copiedNoteFlavor = new DataFlavor(NodeNote.class, "Copied Note Node");
	
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{copiedNoteFlavor};		
	}
	
	@Override
	public boolean isDataFlavorSupported( DataFlavor dataFlavor ) {
		return copiedNoteFlavor.equals(dataFlavor);
	}
	
	@Override
	public Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException, IOException {
		return node;
	}
}
