/*
 * Overwrites the protected palette fields of LightLookAndFeel in its constructor, before any
 * defaults are built, so colors the superclass derives from them, such as the background.darker()
 * of the frame border, follow the dark palette.
 */
package plaf;

import java.awt.Color;

/**
 * The Dark theme, used by the Dark and Dark II themes: LightLookAndFeel with a dark palette.
 */
public class DarkLookAndFeel extends LightLookAndFeel {

    public DarkLookAndFeel() {
        background = new Color(60, 63, 65);
        foreground = new Color(187, 187, 187);
        textBackground = new Color(43, 43, 43);
        mainColor = new Color(75, 110, 175);
        startColor = new Color(90, 95, 100);
        selectionForeground = Color.white;
        borderColor = new Color(100, 100, 100);
        disabledColor = new Color(120, 120, 120);
        // The active title gradient starts at the main color, (75, 110, 175), and darkens to (50,
        // 75, 125).
        titleStartColor = new Color(75, 110, 175);
        titleEndColor = new Color(50, 75, 125);
        titleTextColor = Color.white;
    }

    @Override
    public String getName() {
        return "Dark";
    }

    @Override
    public String getID() {
        return "Dark";
    }

    @Override
    public String getDescription() {
        return "The dark theme of the rendered look and feels";
    }
}
