/*
 * Builds the icons of the rendered look and feels through static factory methods. Arrows and the
 * iconify and close glyphs put a newly made GalteRel renderer inside a RendererIcon, which sets
 * that renderer's colors and the component's state each time it paints. Option pane signs, split
 * pane bumps and slider thumbs are painted directly with Java 2D. Bumps and thumbs read their
 * colors from UIManager on every paint, so they follow whatever defaults are installed at that
 * moment. Implementing Constants_2 puts its direction and color type constants, such as SOUTH and
 * TYPE_FOREGROUND, in scope without qualification.
 */
package plaf;

import BaseClasses.ThumbShapeRenderer;

import GalteRel.BasicCheckIcon;
import GalteRel.BasicRadioIcon;
import GalteRel.CloseButtonIconRenderer;
import GalteRel.IconRenderer;
import GalteRel.MinButtonIconRenderer;
import GalteRel.TreeOpenClosedIcon;
import GalteRel.TriangleArrowRenderer;

import QuaveRel.Constants_2;

import Tools.UITools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalIconFactory;

/**
 * The icons of the rendered look and feels. Most are drawn by the GalteRel icons and icon
 * renderers and by the BaseClasses thumb shapes; the file, drive, folder and internal frame
 * pictures that nothing here draws come from the Metal icon factory. Each call returns a new icon.
 */
public class RenderedIcons implements Constants_2 {

    /**
     * Side of every arrow icon, and also the long side of the divider bump icons.
     */
    private static final int ARROW_SIZE = 16;
    /**
     * Side of the title pane glyphs; the palette close glyph uses half of it, 8 pixels.
     */
    private static final int BUTTON_ICON_SIZE = 16;
    /**
     * Width and height of the slider thumb, no matter whether the slider is horizontal or
     * vertical.
     */
    private static final int THUMB_SIZE = 15;

    /**
     * The four signs differ only in shape, fill, letter color and letter; the warning is the only
     * triangle.
     */
    public static Icon getOptionPaneErrorIcon() {
        return new SignIcon(false, new Color(204, 0, 0), Color.white, "X");
    }

    public static Icon getOptionPaneWarningIcon() {
        return new SignIcon(true, new Color(255, 204, 0), Color.black, "!");
    }

    public static Icon getOptionPaneInformationIcon() {
        return new SignIcon(false, new Color(51, 102, 204), Color.white, "i");
    }

    public static Icon getOptionPaneQuestionIcon() {
        return new SignIcon(false, new Color(0, 153, 102), Color.white, "?");
    }

    public static Icon getFileChooserUpFolderIcon() {
        return MetalIconFactory.getFileChooserUpFolderIcon();
    }

    public static Icon getFileChooserHomeFolderIcon() {
        return MetalIconFactory.getFileChooserHomeFolderIcon();
    }

    public static Icon getFileChooserNewFolderIcon() {
        return MetalIconFactory.getFileChooserNewFolderIcon();
    }

    public static Icon getFileChooserListViewIcon() {
        return MetalIconFactory.getFileChooserListViewIcon();
    }

    public static Icon getFileChooserDetailViewIcon() {
        return MetalIconFactory.getFileChooserDetailViewIcon();
    }

    public static Icon getFileViewComputerIcon() {
        return MetalIconFactory.getTreeComputerIcon();
    }

    public static Icon getFileViewFloppyDriveIcon() {
        return MetalIconFactory.getTreeFloppyDriveIcon();
    }

    public static Icon getFileViewHardDriveIcon() {
        return MetalIconFactory.getTreeHardDriveIcon();
    }

    /**
     * The system menu icon of an internal frame.
     */
    public static Icon getMenuIcon() {
        return MetalIconFactory.getInternalFrameDefaultMenuIcon();
    }

    /**
     * The iconify (minimize) glyph of the title pane buttons.
     */
    public static Icon getIconIcon() {
        // Direction 0 is passed because the glyph has no direction, and followForeground is false,
        // so the renderer keeps its own colors.
        return new RendererIcon(new MinButtonIconRenderer(), 0, BUTTON_ICON_SIZE, false);
    }

    public static Icon getMaxIcon() {
        return MetalIconFactory.getInternalFrameMaximizeIcon(BUTTON_ICON_SIZE);
    }

    /**
     * The restore glyph shown on a maximized internal frame.
     */
    public static Icon getMinIcon() {
        return MetalIconFactory.getInternalFrameAltMaximizeIcon(BUTTON_ICON_SIZE);
    }

    public static Icon getCloseIcon() {
        return new RendererIcon(new CloseButtonIconRenderer(), 0, BUTTON_ICON_SIZE, false);
    }

    public static Icon getPaletteCloseIcon() {
        // Same close glyph as getCloseIcon, drawn in a square of 16 / 2 = 8 pixels.
        return new RendererIcon(new CloseButtonIconRenderer(), 0, BUTTON_ICON_SIZE / 2, false);
    }

    public static Icon getRadioButtonIcon() {
        return new BasicRadioIcon();
    }

    public static Icon getCheckBoxIcon() {
        return new BasicCheckIcon();
    }

    public static Icon getComboBoxIcon() {
        // The combo box arrow is the same south-pointing triangle as the down arrow.
        return arrow(SOUTH);
    }

    public static Icon getTreeOpenedIcon() {
        // Opened and closed tree nodes get the same Metal folder picture.
        return MetalIconFactory.getTreeFolderIcon();
    }

    public static Icon getTreeClosedIcon() {
        return MetalIconFactory.getTreeFolderIcon();
    }

    public static Icon getTreeLeafIcon() {
        return MetalIconFactory.getTreeLeafIcon();
    }

    public static Icon getTreeCollapsedIcon() {
        // The flag is true for the collapsed handle and false for the expanded one.
        return new TreeOpenClosedIcon(true);
    }

    public static Icon getTreeExpandedIcon() {
        return new TreeOpenClosedIcon(false);
    }

    public static Icon getMenuArrowIcon() {
        return arrow(EAST);
    }

    public static Icon getMenuCheckBoxIcon() {
        return new BasicCheckIcon();
    }

    public static Icon getMenuRadioButtonIcon() {
        return new BasicRadioIcon();
    }

    public static Icon getUpArrowIcon() {
        return arrow(NORTH);
    }

    public static Icon getDownArrowIcon() {
        return arrow(SOUTH);
    }

    public static Icon getLeftArrowIcon() {
        return arrow(WEST);
    }

    public static Icon getRightArrowIcon() {
        return arrow(EAST);
    }

    public static Icon getSplitterDownArrowIcon() {
        return arrow(SOUTH);
    }

    public static Icon getSplitterHorBumpIcon() {
        // Horizontal grip, 16 wide and 4 high: one row of four dots.
        return new BumpIcon(ARROW_SIZE, 4);
    }

    public static Icon getSplitterLeftArrowIcon() {
        return arrow(WEST);
    }

    public static Icon getSplitterRightArrowIcon() {
        return arrow(EAST);
    }

    public static Icon getSplitterUpArrowIcon() {
        return arrow(NORTH);
    }

    public static Icon getSplitterVerBumpIcon() {
        // Vertical grip, 4 wide and 16 high: one column of four dots.
        return new BumpIcon(4, ARROW_SIZE);
    }

    public static Icon getThumbHorIcon() {
        // Horizontal and vertical thumbs are the same circle, so the two getters build the same
        // icon, and so do the two rollover getters.
        return new ThumbIcon(false);
    }

    public static Icon getThumbVerIcon() {
        return new ThumbIcon(false);
    }

    public static Icon getThumbHorIconRollover() {
        return new ThumbIcon(true);
    }

    public static Icon getThumbVerIconRollover() {
        return new ThumbIcon(true);
    }

    /**
     * A triangle pointing NORTH, EAST, SOUTH or WEST, in the foreground color of the component.
     */
    private static Icon arrow(int direction) {
        // Unlike the title glyphs, arrows follow the foreground, so a disabled or recolored
        // component changes its arrow color.
        return new RendererIcon(new TriangleArrowRenderer(), direction, ARROW_SIZE, true);
    }

    /**
     * An icon drawn by a GalteRel icon renderer into a square of the given size, in the state of
     * the component it is painted on. A renderer that follows the foreground takes the
     * component's foreground color for its fill and line.
     */
    private static class RendererIcon implements Icon {

        /**
         * Each factory call makes its own renderer, so the colors set on it while painting stay
         * within this one icon.
         */
        private final IconRenderer renderer;
        /**
         * One of the Constants_2 directions for arrows; the title glyphs pass 0.
         */
        private final int direction;
        private final int size;
        private final boolean followForeground;

        RendererIcon(IconRenderer renderer, int direction, int size, boolean followForeground) {
            this.renderer = renderer;
            this.direction = direction;
            this.size = size;
            this.followForeground = followForeground;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Fill and line both take the component's foreground before the state's colors are
            // chosen.
            if (followForeground) {
                renderer.getColors().setColors(TYPE_FOREGROUND, c.getForeground());
                renderer.getColors().setColors(TYPE_LINECOLOR, c.getForeground());
            }
            // The colors are stored first, then setActiveColors picks the set for this state, and
            // then the renderer paints with that same state.
            int state = UITools.getState(c);
            renderer.getColors().setActiveColors(state);
            // The icon always fills a size by size square whose top left is at x, y.
            renderer.paintIcon(g, c, direction, new Rectangle(x, y, size, size), state);
        }

        @Override
        public int getIconWidth() {
            return size;
        }

        @Override
        public int getIconHeight() {
            return size;
        }
    }

    /**
     * The option pane signs: a circle, or a triangle, with a letter in it.
     */
    private static class SignIcon implements Icon {

        /**
         * Signs are 32 by 32, the size of the usual option pane icons.
         */
        private static final int SIZE = 32;
        private final boolean triangle;
        private final Color color;
        private final Color signColor;
        private final String sign;

        SignIcon(boolean triangle, Color color, Color signColor, String sign) {
            this.triangle = triangle;
            this.color = color;
            this.signColor = signColor;
            this.sign = sign;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Hints, translation, font and color go on a copy, so the caller's Graphics is left
            // unchanged; the copy is disposed at the end.
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // After this translation the shapes below are laid out in the icon's own 0 to SIZE
            // coordinates.
            g2d.translate(x, y);
            Shape shape;
            if (triangle) {
                Path2D.Float path = new Path2D.Float();
                // The apex is at (16, 1) and the base runs from (31, 29) to (1, 29), leaving 3
                // pixels below the triangle.
                path.moveTo(SIZE / 2f, 1);
                path.lineTo(SIZE - 1, SIZE - 3);
                path.lineTo(1, SIZE - 3);
                path.closePath();
                shape = path;
            } else {
                // A circle spanning 1 to 30, so a pixel of margin stays free on each side for the
                // outline.
                shape = new Ellipse2D.Float(1, 1, SIZE - 3, SIZE - 3);
            }
            g2d.setColor(color);
            g2d.fill(shape);
            // The outline is a darker shade of the fill instead of a separate color.
            g2d.setColor(color.darker());
            g2d.draw(shape);

            // 32 * 5 / 8 gives a 20 point bold sans-serif letter.
            g2d.setFont(new Font(Font.SANS_SERIF, Font.BOLD, SIZE * 5 / 8));
            FontMetrics fm = g2d.getFontMetrics();
            // The triangle's letter sits low, in the wide part of the triangle.
            int baseline = triangle ? SIZE - 6 : (SIZE - fm.getHeight()) / 2 + fm.getAscent();
            // For the circle, (SIZE - height) / 2 + ascent centers the font's whole line height
            // vertically.
            g2d.setColor(signColor);
            // Horizontal centering: a letter 12 pixels wide starts at (32 - 12) / 2 = 10.
            g2d.drawString(sign, (SIZE - fm.stringWidth(sign)) / 2, baseline);
            g2d.dispose();
        }

        @Override
        public int getIconWidth() {
            return SIZE;
        }

        @Override
        public int getIconHeight() {
            return SIZE;
        }
    }

    /**
     * The grip of a split pane divider: a row or column of dots in the control shadow color, each
     * with a highlight at its top left.
     */
    private static class BumpIcon implements Icon {

        private final int width;
        private final int height;

        BumpIcon(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Read on each paint, so the dots follow the current defaults rather than those
            // present when the icon was built.
            Color highlight = UIManager.getColor("controlHighlight");
            Color shadow = UIManager.getColor("controlShadow");
            // Dots every 4 pixels while at least 2 pixels of room are left; for a 16 by 4 bump, bx
            // is 0, 4, 8 and 12 and by is only 0.
            for (int bx = 0; bx < width - 1; bx += 4) {
                for (int by = 0; by < height - 1; by += 4) {
                    g.setColor(shadow);
                    // The 2 by 2 shadow goes down first, then the highlight covers its top left
                    // pixel; in the other order the shadow would hide the highlight.
                    g.fillRect(x + bx, y + by, 2, 2);
                    g.setColor(highlight);
                    g.fillRect(x + bx, y + by, 1, 1);
                }
            }
        }

        @Override
        public int getIconWidth() {
            return width;
        }

        @Override
        public int getIconHeight() {
            return height;
        }
    }

    /**
     * A round slider thumb, the BaseClasses circle shape filled with the control shadow color, or
     * with the control highlight color under the mouse.
     */
    private static class ThumbIcon implements Icon {

        /**
         * True gives the lighter control highlight fill; the outline is the same either way.
         */
        private final boolean rollover;

        ThumbIcon(boolean rollover) {
            this.rollover = rollover;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The BaseClasses circle fitted to a 15 by 15 square at x, y; the second argument is
            // passed as null.
            Shape shape = ThumbShapeRenderer.CIRCLE_THUMB.getShape(new Rectangle(x, y, THUMB_SIZE, THUMB_SIZE), null);
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The fill changes under the mouse, while the controlDkShadow outline below stays the
            // same.
            g2d.setColor(UIManager.getColor(rollover ? "controlHighlight" : "controlShadow"));
            g2d.fill(shape);
            g2d.setColor(UIManager.getColor("controlDkShadow"));
            g2d.draw(shape);
            g2d.dispose();
        }

        @Override
        public int getIconWidth() {
            return THUMB_SIZE;
        }

        @Override
        public int getIconHeight() {
            return THUMB_SIZE;
        }
    }
}
