package myTools;

import java.awt.Color;

/**
 * Conversions for the values stored in project and library files. A colour is stored as the
 * integer R + G*256 + B*65536 (red in the low byte), written in decimal.
 */
public final class MyTools {

    private MyTools() {
    }

    /**
     * A null colour gives "0", which readers take as "no colour".
     */
    public static String colorToIntString(Color color) {
        return colorToIntString(color, "0");
    }

    /**
     * A null colour gives the default text.
     */
    public static String colorToIntString(Color color, String defaultValue) {
        if (color == null) return defaultValue;
        // E.g. red 255, green 128, blue 0 give 255 + 32768 + 0 = 33023.
        return String.valueOf(color.getRed() + color.getGreen() * 256 + color.getBlue() * 65536);
    }

    public static Color intToColor(int value) {
        // Only the low three bytes are read and the colour is opaque; 33023 gives red 255, green
        // 128, blue 0.
        return new Color(value & 255, (value >> 8) & 255, (value >> 16) & 255);
    }

    /**
     * A text that is not a number throws NumberFormatException.
     */
    public static Color intToColor(String value) {
        return intToColor(Integer.parseInt(value));
    }

    /**
     * A text that is not a number (such as the "" written for a null colour) gives the default.
     */
    public static Color intToColor(String value, Color defaultColor) {
        try {
            return intToColor(value);
        } catch (NumberFormatException ex) {
            return defaultColor;
        }
    }

    /**
     * "1" and "true" (any case) are true; anything else, such as "0" or "false", is false.
     */
    public static boolean stringToBoolean(String value) {
        // The calls are made on the constants, so a null text gives false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
