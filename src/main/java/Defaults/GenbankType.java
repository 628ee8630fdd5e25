package Defaults;

import java.awt.Color;

/**
 * Default drawing style of one GenBank feature key: the graphic (one of DefaultValues'
 * LOADED_TYPE_* codes), the fill colour and the text colour.
 */
public class GenbankType 
{
    /**
     * The feature key this style belongs to is fixed, while the style fields are public and may
     * change.
     */
    private final String name;
    public int loadedGraphicIndex;
    public Color color;
    public Color textColor;

    public GenbankType(String name, int loadedType, Color color, Color color2)
    {
        this.name = name;
        this.loadedGraphicIndex = loadedType;
        this.color = color;
        this.textColor = color2;
    }

    public String getName()
    {
        return name;
    }
}
