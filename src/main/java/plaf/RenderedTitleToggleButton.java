/*
 * A title-bar toggle button that draws through an optional ControlButtonRenderer, passing whether
 * its frame is active, and uses the inherited painting when none is set. Unlike the plain title
 * button, every constructor turns rollover on. It keeps a display name that defaults to "button"
 * and rejects null or empty replacements.
 */
package plaf;

import GalteRel.ControlButtonRenderer;

import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;

public class RenderedTitleToggleButton extends BaseTitleToggleButton {

    private ControlButtonRenderer renderer;
    private String buttonName = "button";

    public String getButtonName() {
        return buttonName;
    }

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

    public boolean isWindowActive() {
        return UIUtilities.isFrameActive(this);
    }

    public RenderedTitleToggleButton() {
        super();
        // Each constructor enables rollover, so the button model tracks the pointer hovering over
        // the button.
        setRolloverEnabled(true);
    }

    public RenderedTitleToggleButton(Icon ico) {
        super(ico);
        setRolloverEnabled(true);
    }

    public RenderedTitleToggleButton(Action action, String accessibleName, Icon icon, float alpha) {
        super(action, accessibleName, icon, alpha);
        setRolloverEnabled(true);
    }

    @Override
    public void paint(Graphics g) {
        ControlButtonRenderer renderer = getRenderer();
        // Without a renderer, BaseTitleToggleButton paints unchanged. With one, the renderer
        // replaces super.paint entirely.
        if (renderer == null) {
            super.paint(g);
        } else {
            renderer.paint(g, this, isWindowActive());
        }
    }
}
