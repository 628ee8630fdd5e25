/*
 * Abstract document filter that routes every insert and replace through filterText, which
 * subclasses implement to strip unwanted characters. Inserts whose filtered text is empty are
 * dropped, and a replace is dropped too unless it covers a selection, which it still deletes.
 */
package ValroLin;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public abstract class DocumentKeyFilter extends DocumentFilter {

    /**
     * Matches the characters that GenbankNameFilter deletes: all but word characters, dashes and quotes.
     */
    public static final String FILTER_GB_NAME     = "[^\\w\\-\']";
    /**
     * FILTER_AA and FILTER_NUMBER are full negated classes whose matches are deleted, while
     * FILTER_LOWERCASE through FILTER_ALPHANUMERIC are bare class bodies.
     */
    public static final String FILTER_AA          = "[^*ACDEFGHIKLMNPQRSTVWYacdefghiklmnpqrstvwy]";
    public static final String FILTER_NUMBER      = "[^0123456789]";
    public static final String FILTER_LOWERCASE   = "a-z";
    public static final String FILTER_UPPERCASE   = "A-Z";
    public static final String FILTER_ALPHA       = "a-zA-Z";
    public static final String FILTER_NUMERIC     = "0-9";
    public static final String FILTER_FLOAT       = "[^0123456789]\\.";
    public static final String FILTER_ALPHANUMERIC= "a-zA-Z0-9";
    
    /**
     * Maps null to an empty string, so a null edit inserts nothing; for example, pasting a1b2
     * yields 12.
     */
    public static final DocumentKeyFilter NumberFilter = new DocumentKeyFilter() {

        @Override
        public String filterText(String text) {
              return text == null ? "" : text.replaceAll(FILTER_NUMBER, "");
        }
    };
        
    public static final DocumentKeyFilter GenbankNameFilter = new DocumentKeyFilter() {

        @Override
        public String filterText(String text) {
              return text == null ? "" : text.replaceAll(FILTER_GB_NAME, "");
        }
    };
    
    /**
     * Must return the text to store; returning null or an empty string cancels an insert.
     */
    public abstract String filterText(String text);
    
    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException 
    {
        String fText =  filterText(text);
        // Inserting an empty string is skipped entirely, so a keystroke made only of rejected
        // characters leaves the document unchanged.
        if(fText != null && fText.length() > 0)
        {
            super.insertString(fb, offset, fText, attr); 
        }
    }
     
    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException 
    {
        String fString = filterText(text);
        // an empty replacement still has to remove the selected range
        if(fString != null && (fString.length() > 0 || length > 0))
        {
           super.replace(fb, offset, length, fString, attrs);
        }
    }
}
