/*
 * Swing menu item tied to a PlateMapPanel and an optional Group. Clicking it creates a new
 * randomly coloured group, returns to the ungrouped state, or activates its own group, and each
 * time it applies the selection and clears the selected wells.
 */
package MiroLio;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Random;

import javax.swing.JMenuItem;

public class GroupMenuItem extends JMenuItem
{

	public PlateMapPanel parent;
	public Group group = null;
	
	public GroupMenuItem(String caption, PlateMapPanel parent)
	{
		super(caption);
		this.parent = parent;
		init();
	}
	public GroupMenuItem(PlateMapPanel parent)
	{
		this.parent = parent;
		init();
	}
	
	void dispose()
	{
		parent = null;
		group = null;
	}
	
	void init()
	{
		addActionListener((ActionEvent e) -> {
            if (group == parent.newGroup)
	        {
	            Random rand = new Random();
	            // The name uses the group count read before addGroup increments it, so the first
	            // new group is named Group 0, matching its key.
	            parent.plate.activeGroup = parent.addGroup("Group " + parent.plate.totalGroupCount, new Color(rand.nextInt(256), rand.nextInt(256), rand.nextInt(256)));
	            parent.applySelection(parent.plate.activeGroup);
	            parent.selectedWells.clear();
	        }
	        else if (group == parent.plate.ungrouped)
	        {
	            parent.applySelection(null);
	            parent.selectedWells.clear();
	        }
	        else
	        {
	            parent.plate.activeGroup = group;
	            parent.applySelection();
	            parent.selectedWells.clear();
	        }	        
        });
	}
}
