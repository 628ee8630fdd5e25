package MiscTools;

import Encoders.Ascii85;

/**
 * String helpers for the project file records and the alignment views.
 */
public final class StringTools {

    // Codes returned by getStringType.
    private static final int TYPE_RTF = 1;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_ASCII85_RTF = 4;
    private static final int TYPE_ASCII85_TEXT = 5;
    private static final int TYPE_EMPTY = 6;

    private StringTools() {
    }

    /**
     * Keeps only the digits, and a minus sign that comes before them, and reads the result as an
     * int; "-12\r" gives -12, and a text with no digits gives 0.
     */
    public static int filterStringToInt(String text) {
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            } else if (c == '-' && digits.length() == 0) {
                digits.append(c);
            }
        }
        if (digits.length() == 0 || digits.toString().equals("-")) return 0;
        return Integer.parseInt(digits.toString());
    }

    /**
     * "" for a count of 0 or less.
     */
    public static String repeat(char c, int count) {
        return repeat(String.valueOf(c), count);
    }

    /**
     * "" for a count of 0 or less.
     */
    public static String repeat(String text, int count) {
        return (count > 0) ? text.repeat(count) : "";
    }

    /**
     * Tells what kind of text a note holds: TYPE_EMPTY (6) for null or "", TYPE_RTF (1) for rich
     * text, TYPE_ASCII85_RTF (4) or TYPE_ASCII85_TEXT (5) for the output of Ascii85.encode
     * (told apart by what it decodes to), and TYPE_TEXT (2) for anything else.
     */
    public static int getStringType(String text) {
        if (text == null || text.isEmpty()) return TYPE_EMPTY;
        if (isRTF(text)) return TYPE_RTF;
        if (isAscii85(text)) {
            return isRTF(Ascii85.decode(text)) ? TYPE_ASCII85_RTF : TYPE_ASCII85_TEXT;
        }
        return TYPE_TEXT;
    }

    /**
     * Decodes Ascii85 text (types 4 and 5); any other text is returned as it is.
     */
    public static String getDecodedData(String text) {
        int type = getStringType(text);
        if (type == TYPE_ASCII85_RTF || type == TYPE_ASCII85_TEXT) return Ascii85.decode(text);
        return text;
    }

    private static boolean isRTF(String text) {
        return text.startsWith("{\\rtf");
    }

    private static boolean isAscii85(String text) {
        String trimmed = text.strip();
        return trimmed.startsWith("<~") && trimmed.endsWith("~>");
    }
}
