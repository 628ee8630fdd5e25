package Data;

import BrivaTec.ROI;

import java.util.ArrayList;

/**
 * One user reference: its sequence, the two border strings, an optional category and the ROIs
 * saved after it.
 */
public class LoadedReference
{

	private static final String TAB = "\t";	// outputFileText separator (tab)
	public ArrayList<ROI> rois = new ArrayList<ROI>();
	public Category category = null;
	public String refVLB = "";
    public String refVRB = "";

	public String key = "";
	public String refLoad = "";
	public String sequence = "";
	public String name = "Reference";

	/**
	 * Writes ten tab-separated fields in the order ReferenceLibrary reads them; the loader counts
	 * the empty fields at the end too, so a line with no right border or category (catName is
	 * empty when no category is set) reads back as a reference.
	 */
	public String toOutString()
	{
		String catName = ((this.category!=null&&this.category.name!=null&&this.category.name.length()>0)?this.category.name:"");
		// key, name, sequence, no ROI text (the ROIs follow on ROI lines), selectable, left border,
		// right border, no ROI name and colour, category
		return this.refLoad+TAB+this.name+TAB+this.sequence+TAB+""+TAB+"1"+TAB+this.refVLB+TAB+this.refVRB+TAB+
			       "" + TAB + "" + TAB + catName ;
	}
}
