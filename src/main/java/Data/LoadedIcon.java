package Data;

import java.util.Comparator;

import javax.swing.ImageIcon;

/**
 * An icon plus the order string, lookup name and description taken apart from its file name.
 */
public class LoadedIcon
{
	public ImageIcon icon;

	// the file name may carry an order string, a lookup name and a description:
	//   ORDER#LOOKUP_DESCRIPTION
	//        ^sort separator
	//               ^desc separator
	// for example:   01#APOC2_Mouse Gene
	// orderString would be: 01
	// lookupname would be:  APOC2
	// description would be: Mouse Gene
	private String orderString;
	public String lookupname;
	public String description;

	private static final char SORT_SEP = '#';
	private static final char DESC_SEP = '_';

	// splits the file name on '_' and '#' into order string, lookup name and description
	public void setFileName(String filename)
	{
		int firstDescSep = filename.indexOf(DESC_SEP); // '_'
        int firstSortSep = filename.indexOf(SORT_SEP); // '#'

        boolean haveOrderString = false;
        boolean haveDescString = false;

        // possible forms:	ORDER#LOOKUP_DESC    ORDER#DESC    LOOKUP_DESC    DESC

        // both separators: sort separator must be before desc separator by at least one character
	    if (firstSortSep>0 && firstDescSep>0 && (firstDescSep>(firstSortSep+1)))
	   	{
	   		haveOrderString = true;
	   		haveDescString = true;
	   	}
	   	// sort separator only (not the first character)
	    else
	    if ((firstSortSep>0) && (firstDescSep==-1 || firstDescSep>(firstSortSep+1)))
	    {
	   		haveOrderString = true;
	   		haveDescString = false;
	    }
	    // desc separator only (not the first character)
	    else
	    if ((firstDescSep>0))
	    {
	    	haveOrderString = false;
	    	haveDescString = true;
	    }

	    // now get substrings
	    if (haveDescString&&haveOrderString)
	    {
	    	this.orderString = filename.substring(0,firstSortSep);
	    	this.lookupname = filename.substring(firstSortSep+1,firstDescSep).toUpperCase();
	    	this.description = filename.substring(firstDescSep+1);
	    }
	    else if (haveDescString)
	    {
	        this.lookupname = filename.substring(0,firstDescSep).toUpperCase();
	        this.description = filename.substring(firstDescSep+1);
	    }
	    else if (haveOrderString)
	    {
	    	this.orderString = filename.substring(0,firstSortSep);
	        this.description = filename.substring(firstSortSep+1);
	        // Without a lookup part, the upper-cased description serves as the lookup name, so
	        // "01#Mouse" looks up "MOUSE".
	        this.lookupname = this.description.toUpperCase();
	    }
	    else
	    {
	        this.description = filename;
	        this.lookupname = filename.toUpperCase();
	    }
	}

    /**
     * Icons with an order string sort after those without; two order strings compare as plain
     * strings, so "10" sorts before "9". Only when neither has one is the description used, nulls
     * first.
     */
    public static final Comparator loadedIconComparator = new Comparator<LoadedIcon>()
    {
        private final int O1 = 1;
        private final int O2 = -1;
        private final int EQ = 0;

        @Override
        public int compare(LoadedIcon o1, LoadedIcon o2)
        {
            if (o1.orderString!=null && o2.orderString==null)
            {
                return O1;
            }
            if (o1.orderString==null && o2.orderString!=null)
            {
                return O2;
            }
            if (o1.orderString!=null && o2.orderString!=null)
            {
                return o1.orderString.compareTo(o2.orderString);
            }

            if (o1.description!=null && o2.description==null)
            {
                return O1;
            }
            if (o1.description==null && o2.description!=null)
            {
                return O2;
            }
            if (o1.description!=null && o2.description!=null)
            {
                return o1.description.compareTo(o2.description);
            }

            return EQ;
        }
    };

	@Override
	public String toString()
	{
		return this.lookupname;
	}
}
