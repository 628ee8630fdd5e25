package RenreVex;

import java.io.Serializable;

/**
 * One literature reference of a GenBank header. Empty fields are left out of the output.
 */
public class Reference implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String journal = "";
    public String title = "";
    public String pmid = "";
    public String authors = "";

    public Reference()
    {
    }

    /**
     * The REFERENCE block. The index is the 0-based array index; the block is numbered from 1.
     */
    public String toGBString(int index)
    {
        // Index 0 gives "REFERENCE   1".
        StringBuilder sb = new StringBuilder("REFERENCE   ").append(index + 1);
        appendLine(sb, "  AUTHORS   ", authors);
        appendLine(sb, "  TITLE     ", title);
        appendLine(sb, "  JOURNAL   ", journal);
        // PUBMED is indented one space more; every keyword is twelve columns wide, so all texts
        // start in column 13.
        appendLine(sb, "   PUBMED   ", pmid);
        return sb.toString();
    }

    private static void appendLine(StringBuilder sb, String keyword, String text)
    {
        // A null or empty field adds no line; the block ends without a newline.
        if (text != null && text.length() > 0)
        {
            sb.append("\n").append(keyword).append(text);
        }
    }
}
