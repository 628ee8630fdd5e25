/*
 * Holds a named, coloured set of a plate's wells, with an optional region and menu item.
 * setSelected keeps the plate's single activeGroup in step with selection, but only while the
 * plate is open, and dispose detaches the group from all of these.
 */
package MiroLio;

import java.awt.Color;
import java.util.ArrayList;

public class Group
{
	//Group a subset of a plate's wells
	public Plate plate;
	public String name = null;
	public String key = null;
	public Color color = new Color(0,0,0);
	public Region region = null;
	public GroupMenuItem menuItem = null;
	public ArrayList<Well> wells = new ArrayList<Well>();
	public int index = 0;

	
	
	void setSelected(boolean selected)
	{
		if (plate != null && plate.isOpen())
		{			
			if (plate.activeGroup == this && !selected)
				plate.activeGroup = null;
			else if (plate.activeGroup != null && plate.activeGroup != this && selected)
				plate.activeGroup.setSelected(false);
			// Deselecting the old group cleared activeGroup, so this group then takes its place.
			if (plate.activeGroup != this && selected)
				plate.activeGroup = this;

			if (region != null)
				region.setBordered(selected);

		}
	}
	
	/**
	 * Sets wells to null, so the group cannot be used afterwards.
	 */
	public void dispose()
	{
		plate = null;
		if (region != null)
		{
			region.dispose();
			region = null;
		}
		if (menuItem != null)
		{
			menuItem.dispose();
			menuItem = null;
		}
		wells.clear();
		wells = null;
	}
}
