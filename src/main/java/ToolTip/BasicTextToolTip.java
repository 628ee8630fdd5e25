package ToolTip;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * Text tooltip that its owner shows and hides itself with show(x, y) and hide(). It can also show
 * at the pointer when the owner is pressed, and hide when the mouse is dragged on the owner.
 */
public class BasicTextToolTip extends TextToolTip {

	/**
	 * Both start true, so pressing shows the tip and dragging hides it until the owner changes
	 * them.
	 */
	boolean showOnPress = true;
	boolean hideOnDrag = true;

	public BasicTextToolTip(Component owner, String text) {
		super(owner, text);
		// The owner's mouse events drive showOnPress and hideOnDrag. dispose removes these
		// listeners.
		owner.addMouseListener(this);
		owner.addMouseMotionListener(this);
	}

	public void setShowOnPress(boolean show) {
		showOnPress = show;
	}

	public void setHideOnDrag(boolean hide) {
		hideOnDrag = hide;
	}

	// Mouse listener methods
	@Override
	public void mouseClicked(MouseEvent e) {
		/* ignore */
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (showOnPress) {
			// x and y are relative to the owner, as the MouseEvent gives them.
			show(e.getX(), e.getY());
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		/* ignore */
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		/* ignore */
	}

	@Override
	public void mouseExited(MouseEvent e) {
		/* ignore */
	}

	// Mouse motion methods
	@Override
	public void mouseDragged(MouseEvent e) {
		if (hideOnDrag) {
			// This runs on every drag event while hideOnDrag is set, whether or not the tip is
			// showing.
			hide();
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		/* ignore */
	}
}
