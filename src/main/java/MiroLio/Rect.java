/*
 * Holds a pixel rectangle as four edges; clone copies all four into a new Rect.
 */
package MiroLio;

public class Rect {
    public int left, top, right, bottom;

    @Override
    public Rect clone() {
        Rect rect = new Rect();

        rect.left = this.left;
        rect.top = this.top;
        rect.bottom = this.bottom;
        rect.right = this.right;

        return rect;
    }
}
