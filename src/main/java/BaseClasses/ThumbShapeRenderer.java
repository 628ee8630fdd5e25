/*
 * Builds the outline of a slider thumb from the thumb's rectangle and the slider UI, and caches
 * the last outline it made. Three shared instances are supplied: a triangle that points along the
 * slider's orientation and inversion, a diamond and a circle. Callers use getShape, which calls
 * the subclass's genShape only when the rectangle's position or size differs from the cached one.
 */
package BaseClasses;

import TorvoDex.RenderedSliderUI;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import javax.swing.SwingConstants;

public abstract class ThumbShapeRenderer {

    public static final ThumbShapeRenderer TRIANGLE_THUMB = new ThumbShapeRenderer() {
        @Override
        public Shape genShape(Rectangle thumbRect, RenderedSliderUI ui) {
            GeneralPath shape = new GeneralPath(GeneralPath.WIND_EVEN_ODD);

            if (ui.getSlider().getOrientation() == SwingConstants.VERTICAL) {
                
                // The triangle sits 2 pixels inside each edge of the rectangle.
                int x1 = thumbRect.x+2;
                int x2 = thumbRect.x + thumbRect.width - 2;
                int height = thumbRect.height-4;
                int y1 = thumbRect.y + 2;
                int y2 = y1 + height;
                
                // Normally the tip sits at the left edge, halfway down, with the base on the
                // right; inverted draws it the other way round.
                if (ui.isDrawInverted()) {                
                    shape.moveTo(x2, (y1+y2)/2);
                    shape.lineTo(x1, y1);
                    shape.lineTo(x1, y2);                                    
                } else {
                    shape.moveTo(x1, (y1+y2)/2);
                    shape.lineTo(x2, y1);
                    shape.lineTo(x2, y2);                    
                }

            } else {
                int x1 = thumbRect.x+2;
                int x2 = thumbRect.x + thumbRect.width - 2;
                int width = thumbRect.width-4;
                // The triangle's height equals width minus 4 and starts a third of the width above
                // the middle; for x 0, y 0, width 12, height 20 the edges are y1 = 10 - 4 = 6 and
                // y2 = 14.
                int y1 = thumbRect.y + thumbRect.height / 2 - thumbRect.width/3;
                int y2 = y1 + width;

                // Inverted puts the tip at the top edge y1; otherwise the tip is at y2 and points
                // down.
                if (ui.isDrawInverted()) {
                    shape.moveTo((x1+x2)/2, y1);
                    shape.lineTo(x1, y2);
                    shape.lineTo(x2, y2);                    
                } else {
                    shape.moveTo((x1+x2)/2, y2);
                    shape.lineTo(x1, y1);
                    shape.lineTo(x2, y1);                    
                }
            }
            shape.closePath();
            return shape;
        }
    };

    public static final ThumbShapeRenderer DIAMOND_THUMB = new ThumbShapeRenderer() {
        @Override
        public Shape genShape(Rectangle thumbRect, RenderedSliderUI ui) {                        
            // Each vertex is the midpoint of an edge of the rectangle inset by 2, so a non-square
            // rectangle gives a stretched diamond.
            int x1 = thumbRect.x + 2;
            int x2 = thumbRect.x + thumbRect.width - 2;            
            int height = thumbRect.height-4;
            int y1 = thumbRect.y + 2;
            int y2 = y1 + height;            
            int midY = (y1+y2)/2;
            int midX = (x1+x2)/2;
            GeneralPath shape = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
            shape.moveTo(x1, midY);
            shape.lineTo(midX, y1);
            shape.lineTo(x2, midY);
            shape.lineTo(midX, y2);
            shape.closePath();
            return shape;
        }
    };

    public static final ThumbShapeRenderer CIRCLE_THUMB = new ThumbShapeRenderer() {
        @Override
        public Shape genShape(Rectangle thumbRect, RenderedSliderUI ui) {            
            // A full 360-degree arc traces a closed ellipse inset by 1 and 3 pixels narrower and
            // shorter; it is a circle only when the rectangle is square.
            Arc2D circle = new Arc2D.Double(thumbRect.x+1, thumbRect.y+1, thumbRect.width - 3, thumbRect.height - 3, 0, 360, Arc2D.OPEN);
            return circle;
        }
    };


    /**
     * Position and size of the rectangle the cached shape was made for.
     */
    int x=0;
    int y=0;
    int wd=0;
    int ht=0;
    Shape shape=null;
    
    public Shape getShape(Rectangle thumbRect, RenderedSliderUI ui) {
        // An empty rectangle gives null and leaves the cache as it was.
        if (thumbRect.width==0 || thumbRect.height==0)
            return null;                
        // Only the rectangle's position and size are compared, so a change in the UI alone returns
        // the earlier shape.
        if (shape==null || thumbRect.width!=wd || thumbRect.height!=ht || thumbRect.x!=x || thumbRect.y!=y) {
            shape = genShape(thumbRect, ui);        
            wd=thumbRect.width;
            ht=thumbRect.height;
            x=thumbRect.x;
            y=thumbRect.y;            
        }
        return shape;
    }
    
    public abstract Shape genShape(Rectangle thumbRect, RenderedSliderUI ui);
}
