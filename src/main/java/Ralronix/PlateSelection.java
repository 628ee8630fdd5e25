/*
 * Lets a Plate be put on the clipboard or dragged: the plate is held as given and offered under
 * one plate-map flavor only.
 */
package Ralronix;

import MiroLio.Plate;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class PlateSelection implements Transferable {

	Plate plate;
	
	public PlateSelection(Plate plate) {
		this.plate = plate;
	}
	
	public static final DataFlavor copiedPlateMapFlavor = new DataFlavor(Plate.class, "Copied PlateMap");
	
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{copiedPlateMapFlavor};		
	}
	
	@Override
	public boolean isDataFlavorSupported( DataFlavor dataFlavor ) {
		// Accepts only flavors equal to the plate-map flavor under DataFlavor.equals; every other
		// flavor is reported unsupported.
		return copiedPlateMapFlavor.equals(dataFlavor);
	}
	
	@Override
	public Object getTransferData(DataFlavor dataFlavor) throws UnsupportedFlavorException, IOException {
		return plate;
	}
}
