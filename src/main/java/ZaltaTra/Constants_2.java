package ZaltaTra;

/**
 * Placement of the background icon in the Ghost text components.
 */
public interface Constants_2 {

    /**
     * One value for each axis; CENTER and TILED appear in both enums.
     */
    static public enum HorizontalAlignment {
        LEFT, CENTER, RIGHT, TILED
    };

    static public enum VerticalAlignment {
        TOP, CENTER, BOTTOM, TILED
    };
}
