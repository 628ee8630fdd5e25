/*
 * Document filter that deletes every character outside an allowed set before text is inserted or
 * replaced. The constructor wraps the set in a negated character class, and each edit runs
 * replaceAll with it; with no pattern, edits pass through unchanged.
 */
package ValroLin;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class DocumentAllowedKeyFilter extends DocumentFilter
{
    /**
     * These constants are bodies of a character class, not full patterns, so ranges such as a-z
     * and escapes like \w work once wrapped in [^...].
     */
    public static final String FILTER_GB_NAME     = "\\w\\-\'";
    public static final String FILTER_AA          = "*ACDEFGHIKLMNPQRSTVWYacdefghiklmnpqrstvwy";
    public static final String FILTER_NUMBER      = "0123456789";
    public static final String FILTER_LOWERCASE   = "a-z";
    public static final String FILTER_UPPERCASE   = "A-Z";
    public static final String FILTER_ALPHA       = "a-zA-Z";
    public static final String FILTER_NUMERIC     = "0-9";
    public static final String FILTER_FLOAT       = "0123456789\\.";
    public static final String FILTER_ALPHANUMERIC= "a-zA-Z0-9";
    
    /**
     * These shared instances can be installed on many documents; for example, FloatFilter turns an
     * inserted 3.1x4 into 3.14.
     */
    public static final DocumentAllowedKeyFilter NumberFilter = new DocumentAllowedKeyFilter(FILTER_NUMBER);
    public static final DocumentAllowedKeyFilter FloatFilter = new DocumentAllowedKeyFilter(FILTER_FLOAT);
    public static final DocumentAllowedKeyFilter GenbankNameFilter = new DocumentAllowedKeyFilter(FILTER_GB_NAME);
    
    public DocumentAllowedKeyFilter()
    {}
    
    public DocumentAllowedKeyFilter(String allowed)
    {
        regExFilter = "[^" + allowed + "]";
    }
    
    String regExFilter = null;
    
    /**
     * Takes a complete regular expression whose matches are deleted, not an allowed set, so it is
     * not wrapped in [^...].
     */
    public void setRegExFilter(String regExFilter)
    {
        this.regExFilter = regExFilter;
    }
    
    @Override
    public void insertString(DocumentFilter.FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException 
    {
        if(regExFilter == null)
            super.insertString(fb, offset, text, attr); 
        else
            super.insertString(fb, offset, text.replaceAll(regExFilter, ""), attr); 
    }
     
    @Override
    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException 
    {
       // a null text (e.g. setText(null)) only removes the replaced range
       if(regExFilter == null || text == null)
           super.replace(fb, offset, length, text, attrs);
       else
        super.replace(fb, offset, length, text.replaceAll(regExFilter, ""), attrs); 
    }
}
