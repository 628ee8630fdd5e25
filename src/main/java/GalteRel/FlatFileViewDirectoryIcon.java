/*
 * Draws a 16x16 folder outline as an Icon. The path is built on first paint, kept in the instance
 * and stroked in the Graphics' current color with pure stroke control, so its half-pixel
 * coordinates line up.
 */
package GalteRel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

import javax.swing.Icon;

public class FlatFileViewDirectoryIcon implements Icon
{
    /**
     * Null until the first paint, then reused by every later paint of this instance.
     */
    private Path2D path;
    
  /**
   * Unlike the Icon method, this draws at the current origin without translating.
   */
  protected void paintIcon(Component c, Graphics2D g) {
    g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, 
                       RenderingHints.VALUE_STROKE_PURE);
    if (path == null) {
        path = createFolderPath();
    }
   g.draw(path);
  }

  /**
   * The coordinates are on the 16x16 icon grid with .5 offsets so one-pixel strokes line up with
   * pixel centres. paintIcon translates the graphics by its x and y arguments before drawing the
   * path.
   */
  static Path2D createFolderPath() {
    Path2D path = new Path2D.Float();
    // Corner radius of the folder body; arc2 rounds the slope from the tab.
    double arc = 1.5; 
    double arc2 = .5f;
    path.moveTo(14.5, 13.5 - arc);   
    path.quadTo(14.5, 13.5,
                  14.5 - arc, 13.5);
    path.lineTo(1.5 + arc,13.5);
    path.quadTo(1.5, 13.5, 
                1.5, 13.5 - arc);
    path.lineTo(1.5, 2.5 + arc);
    path.quadTo(1.5, 2.5, 
                  1.5 + arc, 2.5);
    path.lineTo(6.5 - arc2, 2.5);
    path.quadTo(6.5, 2.5,
                  6.5 + arc2, 2.5 + arc2);
    path.lineTo(8.5, 4.5);
    path.lineTo(14.5 - arc, 4.5);
    path.quadTo(14.5, 4.5, 
                  14.5, 4.5 + arc);
    path.closePath();
    return path;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, 
                       RenderingHints.VALUE_STROKE_PURE);
    if (path == null) {
        path = createFolderPath();
    }
   // Translating back afterwards leaves the caller's Graphics origin unchanged.
   g.translate(x, y);
   ((Graphics2D)g).draw(path);
   g.translate(-x, -y);
  }
 
  /**
   * Matches the 16-unit grid the path coordinates are laid out on.
   */
  public int getIconWidth() {
    return 16;
  }

  public int getIconHeight() {
    return 16;
  }

}
