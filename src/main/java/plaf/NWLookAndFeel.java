/*
 * Sets up the Purple theme by overwriting the palette fields inherited from LightLookAndFeel in
 * the constructor, and names it through getName, getID and getDescription.
 */
package plaf;

import java.awt.Color;

/**
 * The Purple theme: LightLookAndFeel with the purple palette of Defaults_2's NW theme.
 */
public class NWLookAndFeel extends LightLookAndFeel {

    public NWLookAndFeel() {
        Color nwPurple = new Color(78, 32, 142);
        background = new Color(245, 245, 250);
        mainColor = nwPurple;
        startColor = new Color(204, 204, 255);
        selectionForeground = Color.white;
        borderColor = nwPurple;
        // The title start is the main purple with each channel raised by 40, so 78, 32, 142
        // becomes 118, 72, 182.
        titleStartColor = new Color(118, 72, 182);
        titleEndColor = nwPurple;
        titleTextColor = Color.white;
    }

    @Override
    public String getName() {
        return "Purple";
    }

    @Override
    public String getID() {
        return "NW";
    }

    @Override
    public String getDescription() {
        return "The purple theme of the rendered look and feels";
    }
}
