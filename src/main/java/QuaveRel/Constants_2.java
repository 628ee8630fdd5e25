package QuaveRel;

public interface Constants_2 {
    // DIRECTIONS
    static public final int NORTH = 1;
    static public final int EAST = 3;
    static public final int SOUTH = 5;
    static public final int WEST = 7;

    static public enum DEFAULTRENDERERS {
        Default,
        Solid,
        Metal,
        Metallic,
        JavT,
        Gradient,
        Gel,
        Glossy,
        Shiney,
        Galaxy,
        OfficeXP,
        Vista,
    };

    static public final int STATE_UNINITIALIZED = -1;

    // VALUES FOR HANDELING THE COLOR RECORDS
    static public final int TYPE_FORECOLOR = 0;
    static public final int TYPE_BACKCOLOR = 1;
    static public final int TYPE_LINECOLOR = 2;
    // The same slots under the names the icons and the title pane buttons use; a border is drawn
    // with the line color.
    static public final int TYPE_FOREGROUND = TYPE_FORECOLOR;
    static public final int TYPE_BACKGROUND = TYPE_BACKCOLOR;
    static public final int TYPE_BORDER = TYPE_LINECOLOR;


    /**
     * Shares -1 with STATE_UNINITIALIZED.
     */
    static public final int STATE_ICON_ERROR = -1;
    static public final int STATE_DEFAULT = 0;
    static public final int STATE_PRESSED = 1;
    static public final int STATE_DISABLED = 2;
    static public final int STATE_SELECTED = 3;
    static public final int STATE_DISABLED_SELECTED = 4;
    static public final int STATE_ROLLOVER = 5;
    static public final int STATE_ROLLOVER_SELECTED = 6;
    /**
     * STATE_NULL is STATE_DEFAULT under the title pane buttons' name. The two rollover states
     * below are only held by the title pane button colors; UITools.getState never returns them.
     */
    static public final int STATE_NULL = STATE_DEFAULT;
    static public final int STATE_ROLLOVER_ARMED = 7;
    static public final int STATE_ROLLOVER_PRESSED = 8;

    // USED IN VARIOUS FUNCTIONS FOR HANDELING TYPES OF CONTROL RENDERING
    // COLORS
    static public final int DEFAULT = 0;
    static public final int SOLID = 1;
    static public final int GRADIENT = 2;
    static public final int GRADIENT2 = 3;
    static public final int GRADIENT3 = 4;
    static public final int GRADIENT_VERTICAL = 5;
    static public final int METALLIC = 6;
    static public final int JAVT = 7;
    static public final int IMAGE = 8;
    static public final int METAL = 9;
    static public final int CUSTOM = 99;
    // THUMB TYPES
    static public final int RECTANGLE = 0;
    static public final int ROUNDED = 1;
    static public final int CIRCLE = 2;
    static public final int TRIANGLE = 3;
    
    
    
    
    static public final int TRACKSIZE = 4;
    static public final int TRACKSIZEHALF = TRACKSIZE / 2;
    // THUMB SIZES
    static public final int THUMBSIZE = (TRACKSIZE * 3);
    static public final int THUMBSIZEHALF = THUMBSIZE / 2;
    // THUMB CENTER TYPE ENUMS
    static public final int NONE = -1;
    /**
     * PERCENT and STATIC both equal 0, so these values cannot be told apart when compared.
     */
    static public final int PERCENT = 0;
    static public final int STATIC = 0;
    static public final int RAW = 2;
    static public final int SHIFTING = 1;
    // MISC
    static public final int HORIZONTAL = 0;
    static public final int VERTICAL = 1;
    static public final int BOTH = 2;
    static public final int LEFT_TO_RIGHT_BOTTOM_TO_TOP = 0;
    static public final int RIGHT_TO_LEFT_TOP_TO_BOTTOM = 1;
    static public final boolean NON_CYCLIC = false;
    static public final boolean CYCLIC = true;

    static public final int CENTER = 0;
    static public final int TOP = 1;
    static public final int LEFT = 2;
    static public final int BOTTOM = 3;
    static public final int RIGHT = 4;

}
