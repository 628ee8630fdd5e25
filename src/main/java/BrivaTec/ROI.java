package BrivaTec;

import RenreVex.Annotation;
import RenreVex.Locus;
import RenreVex.Qualifier;

import java.awt.Color;
import java.io.Serializable;

import myTools.MyTools;

/**
 * A region of interest: a named, coloured feature on a sequence. The locus is 1-based and may wrap
 * the origin (start > stop). Converts to and from a GenBank feature, where the name is the /label
 * qualifier and the colour the /plot_color qualifier.
 */
public class ROI implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Alpha of colorTrans, the see-through fill painted under the bases */
    private static final int TRANS_ALPHA = 100;

    public final Locus locus = new Locus();
    public String name = "ROI";
    /** Write through setColor so that colorTrans follows */
    public Color color;
    /**
     * Derived from color; assigning color directly leaves this stale.
     */
    public Color colorTrans;
    /** Any object the caller attaches; it is not serialized */
    public transient Object userObject;

    /* Cyan, the colour the editor and the reference library give a feature that has none */
    public ROI()
    {
        setColor(Color.cyan);
    }

    public ROI(String name, int start, int stop, boolean antisense, Color color, Object userObj)
    {
        this();
        setName(name);
        locus.set(start, stop, antisense);
        setColor(color);
        userObject = userObj;
    }

    public ROI(String name, int start, int stop, Color color, boolean antisense)
    {
        this(name, start, stop, antisense, color, null);
    }

    public Color getColor()
    {
        return color;
    }

    /* A null colour is ignored, so the ROI always has one */
    public void setColor(Color color)
    {
        if (color == null)
            return;
        this.color = color;
        // E.g. cyan (0, 255, 255) gives (0, 255, 255, 100), about 39 % opaque.
        this.colorTrans = new Color(color.getRed(), color.getGreen(), color.getBlue(), TRANS_ALPHA);
    }

    /* A null name is ignored */
    public void setName(String name)
    {
        if (name != null)
            this.name = name;
    }

    /* The locus holds usable positions, i.e. it has not been invalidated */
    public boolean isValid()
    {
        return locus.isValid();
    }

    /* The locus covers at least one base (positions are 1-based) */
    public boolean hasSequence()
    {
        // Zero or negative positions mean no bases.
        return locus.start > 0 && locus.stop > 0;
    }

    /* Copies name, colour, locus and user object from src; the locus object itself is kept */
    public void cloneFrom(ROI src)
    {
        name = src.name;
        setColor(src.color);
        // locus is final, so its values are copied into the existing object.
        locus.set(src.locus);
        // The user object is shared, not copied.
        userObject = src.userObject;
    }

    /* The copy has its own locus, so changing one leaves the other alone */
    @Override
    public ROI clone()
    {
        ROI copy = new ROI();
        copy.cloneFrom(this);
        return copy;
    }

    /**
     * Takes the locus, the name from /label and the colour from /color or /plot_color. The name is
     * left empty when there is no label, and the colour is the default when there is none.
     */
    public static ROI fromAnnotation(Annotation annotation)
    {
        ROI roi = new ROI();
        // Unlabelled features get an empty name instead of the default.
        roi.name = "";
        roi.locus.set(annotation.locus);
        if (annotation.hasQualifiers())
        {
            for (Qualifier qualifier : annotation.qualifiers)
            {
                if (qualifier == null)
                    continue;
                // Keys match regardless of case; when a qualifier repeats, or both colour keys
                // appear, the last one wins.
                String key = qualifier.key.toLowerCase();
                if (key.equals("label"))
                    roi.name = unquote(qualifier.value);
                else if (key.equals("color") || key.equals("plot_color"))
                    roi.setColor(MyTools.intToColor(unquote(qualifier.value)));
            }
        }
        return roi;
    }

    /* A misc_feature with the ROI's locus, its name as /label and its colour as /plot_color */
    public static Annotation toAnnotation(ROI roi)
    {
        // Always written as misc_feature with only these two qualifiers, so the original feature
        // type and other qualifiers are not kept.
        Annotation annotation = new Annotation("misc_feature", roi.locus.start, roi.locus.stop, roi.locus.antisense);
        annotation.name = roi.name;
        annotation.qualifiers = new Qualifier[]
        {
            new Qualifier("label", roi.name),
            new Qualifier("plot_color", MyTools.colorToIntString(roi.color))
        };
        return annotation;
    }

    /* The GenBank FEATURES entry of this ROI */
    public String toGBString()
    {
        return toAnnotation(this).toGBString();
    }

    /* GenBank values keep their quotes when read; "abc" gives abc */
    private static String unquote(String value)
    {
        // The length test keeps a lone quote character from being cut to an invalid range.
        if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
            return value.substring(1, value.length() - 1);
        return value;
    }
}
