package ToolTip;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

/**
 * This extension of TextToolTip delays the appearence of the tooltip after the mouse enters the
 * owner component's area. On a mouse exit, the tooltip will disappear immediately.
 * 
 */
public class DelayedToolTip extends TextToolTip {

	/**
	 * Timer that opens the tooltip after the mouse rests. It is single-use in practice, because
	 * the listener stops it on firing.
	 */
	Timer delayTimer = null;
	int displayDelay = 500;
	/**
	 * This field is not read by the methods shown here.
	 */
	int delay = 3000;

	/**
	 * Set the initial delay before the display of the tooltip.
	 * The default delay before display is 500ms
	 * 
	 * @param delay
	 */
	public void setInitialDelay(int delay) {
		// A new timer replaces the old one; the old timer is stopped first so it cannot fire
		// later.
		delayTimer.stop();
		displayDelay = delay;
		delayTimer = new Timer(displayDelay, showActionListener);
	}

	ActionListener showActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			delayTimer.stop();
			show();
		}
	};

	public DelayedToolTip(Component owner) {
		super(owner);
		init();
	}

	public DelayedToolTip(Component owner, String text) {
		super(owner, text);
		init();
	}

	public DelayedToolTip(Component owner, String text, int x, int y) {
		super(owner, text, x, y);
		init();
	}

	/**
	 * Create the delayTimer for the appearance of the tool tip and
	 * add the mouse listeners that control the delay and disappearance
	 * of the tool tip.
	 *
     */
	void init() {
		delayTimer = new Timer(displayDelay, showActionListener);
		// The owner's mouse events drive show and hide. dispose removes these listeners.
		owner.addMouseListener(this);
		owner.addMouseMotionListener(this);
	}

	// Mouse listener methods
	@Override
	public void mouseClicked(MouseEvent e) {
		/* ignore */
	}

	@Override
	public void mousePressed(MouseEvent e) {
		delayTimer.stop();
		hide();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// haveText comes from TextToolTip; the tooltip is re-armed only when there is text to
		// show.
		if (haveText)
			delayTimer.start();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		delayTimer.start();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		delayTimer.stop();
		hide();
	}

	// Mouse motion methods
	@Override
	public void mouseDragged(MouseEvent e) {
		// Dragging only tracks the position; it does not restart the delay.
		x = e.getX();
		y = e.getY();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		x = e.getX();
		y = e.getY();
		resetTimer();
	}

	/**
	 * Any mouse motion hides the tooltip and restarts the full delay, so it appears only after the
	 * pointer rests for displayDelay ms.
	 */
	void resetTimer() {
		delayTimer.stop();
		hide();
		if (haveText)
			delayTimer.start();
	}
}
