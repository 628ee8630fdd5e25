/*
 * A title-bar button that draws itself through an optional ControlButtonRenderer, telling the
 * renderer whether its frame is active. With no renderer it falls back to the inherited painting.
 * It also carries a display name that defaults to "button".
 */
package plaf;

import GalteRel.ControlButtonRenderer;

import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;

public class RenderedTitleButton extends BaseTitleButton {

    private ControlButtonRenderer renderer;
    private String buttonName = "button";

    public String getButtonName() {
        return buttonName;
    }

    /**
     * Null or empty names are ignored, so the stored name is never null or empty.
     */
    public void setButtonName(String name) {
        if (name == null || name.length() <= 0) {
            return;
        }
        buttonName = name;
    }

    public ControlButtonRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(ControlButtonRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Looked up again on every paint, so the button follows frame activation without caching it.
     */
    public boolean isWindowActive() {
        return UIUtilities.isFrameActive(this);
    }

    public RenderedTitleButton() {
        super();
    }

    public RenderedTitleButton(Icon ico) {
        super(ico);
    }

    public RenderedTitleButton(Action action, String accessibleName, Icon icon, float alpha) {
        super(action, accessibleName, icon, alpha);
    }

    @Override
    public void paint(Graphics g) {
        ControlButtonRenderer renderer = getRenderer();
        // With no renderer, BaseTitleButton paints as usual. With one, the renderer draws the
        // whole button in place of super.paint.
        if (renderer == null) {
            super.paint(g);
        } else {
            renderer.paint(g, this, isWindowActive());
        }
    }
}
