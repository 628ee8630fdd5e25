/*
 * Panel UI delegate that fills the background of opaque panels through a Renderer. A single shared
 * instance serves every panel, so its renderer applies to all of them.
 */
package TorvoDex;

import Renderers.GlossyRenderer;
import Renderers.Renderer;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class RenderedPanelUI extends BasicPanelUI {

	private static RenderedPanelUI panelUI;

	/**
	 * Reuses one delegate for every panel, so setRenderer on it affects all of them.
	 */
	public static ComponentUI createUI(JComponent c) {
		if (panelUI == null) {
			panelUI = new RenderedPanelUI();
		}
		return panelUI;
	}

	static Renderer defaultRenderer = new GlossyRenderer();

	/**
	 * A null argument is ignored, so the default is never null.
	 */
	public static void setDefaultRenderer(Renderer renderer) {
		if (renderer != null) {
			defaultRenderer = renderer;
		}
	}

	public static Renderer getDefaultRenderer() {
		return defaultRenderer;
	}
	private Renderer renderer;

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	private Renderer getActiveRenderer() {
		// Uses the instance renderer if set, otherwise the static default.
		return (renderer == null ? defaultRenderer : renderer);
	}

	@Override
	public synchronized void paint(Graphics g, JComponent c) {
		// Non-opaque panels get no background painting.
		if (c.isOpaque()) {
			getActiveRenderer().paintBackground(g, c);
		}
	}
}
