package RalbeVel;

/**
 * One keyWord="value" pair of an element; parent is kept in step by XMLElement.addAttribute.
 */
public class XMLAttribute {
    /**
     * keyWord is written as it is; only value is escaped.
     */
    String keyWord;
    String value;
    XMLElement parent;

    public XMLAttribute(String keyWord, String value) {
        this.keyWord = keyWord;
        this.value = value;
    }

    /**
     * The value is written escaped and in double quotes, e.g. name="a &amp; b".
     */
    String serialize() {
        return keyWord + "=\"" + XMLParser.escapeString(value) + "\"";
    }
}
