/*
 * Holds a category name with its display settings (fill colour, text colour, bold, expanded),
 * which default to cyan, black and both flags off, and writes them out as one line for the
 * reference library file.
 */
package Data;

import java.awt.Color;

import myTools.MyTools;

public class Category
{
	private static final String TAB = "\t";	// outputFileText separator (tab)
    public String name;

    public Category()
    {
    }

    public Category(String caption)
    {
        this.name = caption;
    }

    public Color color = Color.cyan;
    public Color textColor = Color.BLACK;
    public boolean bold = false;
    public boolean expanded = false;

    @Override
    public String toString()
    {
        return this.name;
    }

    /**
     * Writes Cat= and the name, then four tab-separated fields with the booleans as 1 or 0, in the
     * order ReferenceLibrary reads them back.
     */
    public String toOutString()
    {
        return "Cat=" + this.name + TAB
                + MyTools.colorToIntString(this.color) + TAB
                + MyTools.colorToIntString(this.textColor) + TAB
                + (this.bold ? "1" : "0") + TAB
                + (this.expanded ? "1" : "0") ;
    }
}
