package RalbeVel;

/**
 * Text helpers for writing XML.
 */
public class XMLParser {

    /**
     * Replaces the five characters XML reserves with their entities; "&" goes first so the
     * entities themselves are not escaped again.
     */
    public static String escapeString(String text) {
        // Both kinds of quote are escaped, so the result fits body text and attribute values in
        // either quote style.
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }
}
