package BaseClasses;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JFrame;
import javax.swing.border.LineBorder;

/**
 * Line border whose color follows the activation state of the enclosing JFrame; outside any JFrame
 * the active color is used.
 */
public class FrameBorder extends LineBorder {
    protected Color             lineColorInactive;
    
    /**
     * Walks up the parent chain until a JFrame is found; returns null when the chain ends first or
     * when c is null.
     */
    private static JFrame getParentFrame(Component c) {
        if (c==null) 
            return null;        
        if (c instanceof JFrame)
            return (JFrame)c;
        Component parent = c.getParent();
        if (parent==null)
            return null;        
        return getParentFrame(parent);
    }
    
    public static boolean isFrameActive(Component c) {
        JFrame parentFrame = getParentFrame(c);
        // A component not inside a JFrame counts as active, so it is painted with the active
        // color.
        return parentFrame!=null ? parentFrame.isActive() : true;
    }
    
    protected Color getLineColor(Component c) {
        return isFrameActive(c) ? this.lineColor : this.lineColorInactive;
    }
    
    /**
     * Creates a line border with the specified color and a thickness of 1.
     * 
     * @param color
     *            the color of the border
     */
    public FrameBorder(Color color) {
        super(color);
        // With a single color the inactive color equals the active one, so the border never
        // changes with focus.
        this.lineColorInactive = this.lineColor;
    }

    /**
     * Creates a line border with the specified color and a thickness of 1.
     * 
     * @param activeColor
     *            the color of the border when in the active state.
     * @param inactiveColor
     *            the color of the border when in the inactive state.
     */
    public FrameBorder(Color activeColor, Color inactiveColor) {
        super(activeColor);
        this.lineColorInactive = inactiveColor;        
    }

    /**
     * Creates a line border with the specified color and thickness.
     * 
     * @param color
     *            the color of the border
     * @param thickness
     *            the thickness of the border
     */
    public FrameBorder(Color color, int thickness) {
        super(color, thickness);
        this.lineColorInactive = this.lineColor;
    }

    /**
     * Creates a line border with the specified colors and thickness.
     * 
     * @param activeColor
     *            the color of the border when in the active state.
     * @param inactiveColor
     *            the color of the border when in the inactive state.
     * @param thickness
     *            the thickness of the border
     */
    public FrameBorder(Color activeColor, Color inactiveColor, int thickness) {
        super(activeColor,thickness);
        this.lineColorInactive = inactiveColor;
    }

    /**
     * Creates a line border with the specified color, thickness, and corner
     * shape.
     * 
     * @param color
     *            the color of the border
     * @param thickness
     *            the thickness of the border
     * @param roundedCorners
     *            whether or not border corners should be round
     */
    public FrameBorder(Color color, int thickness, boolean roundedCorners) {
        super(color, thickness, roundedCorners);
        this.lineColorInactive = this.lineColor;
    }

    /**
     * Creates a line border with the specified colors, thickness, and corner
     * shape.
     * 
     * @param colorActive
     *            the color of the border when in the active state.
     * @param colorInactive
     *            the color of the border when in the inactive state.
     * @param thickness
     *            the thickness of the border
     * @param roundedCorners
     *            whether or not border corners should be round
     */
    public FrameBorder(Color colorActive, Color colorInactive, int thickness,
        boolean roundedCorners) {
        super(colorActive, thickness, roundedCorners);
        this.lineColorInactive = colorInactive;
    }

    /**
     * Paints the border for the specified component with the specified
     * position and size.
     * 
     * @param c
     *            the component for which this border is being painted
     * @param g
     *            the paint graphics
     * @param x
     *            the x position of the painted border
     * @param y
     *            the y position of the painted border
     * @param width
     *            the width of the painted border
     * @param height
     *            the height of the painted border
     */    
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width,
        int height) {
        
        // A thickness of zero or less paints nothing; a plain Graphics without Graphics2D is also
        // skipped.
        if (this.thickness > 0 && g instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D) g;
            Color oldColor = g2d.getColor();
            Color bColor = getLineColor(c);
            g2d.setColor(bColor);
            int offs = this.thickness;
            // The inner shape shrinks by the thickness on each side, for example thickness 3 on a
            // 100 wide border gives an inner width of 94.
            int size = offs + offs;
            Shape outer;
            Shape inner;

            if (this.roundedCorners) {
                // The inner arc is one fifth of the thickness, so thickness 10 gives an outer arc
                // of 10 and an inner arc of 2.
                float arc = 0.2f * offs;
                outer = new RoundRectangle2D.Float(x, y, width, height, offs, offs);
                inner = new RoundRectangle2D.Float(x + offs, y + offs, width - size, height - size, arc, arc);
            } else {
                outer = new Rectangle2D.Float(x, y, width, height);
                inner = new Rectangle2D.Float(x + offs, y + offs, width - size, height - size);
            }

            // Even-odd winding makes the inner shape a hole, so only the ring between outer and
            // inner is filled.
            Path2D path = new Path2D.Float(Path2D.WIND_EVEN_ODD);
            path.append(outer, false);
            path.append(inner, false);
            g2d.fill(path);
            // The previous color is restored so later painting with the same Graphics is
            // unaffected.
            g2d.setColor(oldColor);
        }
    }
}
