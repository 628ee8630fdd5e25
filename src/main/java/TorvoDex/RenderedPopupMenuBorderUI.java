/*
 * Popup-menu border that fills a strip on the menu's leading side through a Renderer and outlines
 * the menu. For menus registered with a logo string it also draws that text rotated up the strip.
 * Menus are found in a map keyed by hashCode, either directly or through the popup's invoker. The
 * insets chosen by getBorderInsets set the strip width that paintBorder fills. The renderer is the
 * instance one if set, otherwise a UIManager entry, otherwise the static default.
 */
package TorvoDex;

import Renderers.JavTRenderer;
import Renderers.Renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import plaf.UIUtilities;

public class RenderedPopupMenuBorderUI extends AbstractBorder implements UIResource {

	static private Renderer defaultRenderer = new JavTRenderer();
	private Renderer renderer = null;
	private String genericLogo = null;

	/**
	 * These fields are static, so constructing any instance resets the logo font and insets for
	 * all instances, including a font set earlier through setFont. The logo side gets 18 pixels.
	 */
	public RenderedPopupMenuBorderUI() {
		this.logoFont = new Font("Dialog", Font.BOLD, 12);
		this.registeredComponents = new HashMap<Integer, StoredComponent>();
		this.topLogoInsets = new Insets(TOPLOGOHEIGHT, 2, 1, 1);
		this.leftLogoInsets = new Insets(2, LEFTLOGOWIDTH, 1, 1);
		this.rightLogoInsets = new Insets(2, 2, 1, RIGHTLOGOWIDTH);
		this.bottomLogoInsets = new Insets(2, 2, BOTTOMLOGOHEIGHT, 2);
		this.insets = new Insets(2, 1, 1, 1);
	}

	public void setGenericLogo(String logo) {
		this.genericLogo = logo;
	}

	public String getGenericLogo() {
		return this.genericLogo;
	}

	public static void setDefaultRenderer(Renderer renderer) {
		if (renderer != null) {
			defaultRenderer = renderer;
		}
	}

	public static Renderer getDefaultRenderer() {
		// A Renderer stored under this key takes priority on every call, so setDefaultRenderer
		// matters only when the key holds none.
		Object renderer = UIManager.get("RenderedUI.PopupMenu.BorderRenderer");
		if (renderer != null && renderer instanceof Renderer) {
			return (Renderer) renderer;
		}
		return defaultRenderer;
	}

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	public Renderer getRenderer() {
		return this.renderer;
	}

	private Renderer getActiveRenderer() {
		return (renderer != null ? renderer : getDefaultRenderer());
	}

	/**
	 * Keyed by hashCode, so components with equal hash codes share one entry; entries stay until
	 * unregisterMenu removes them.
	 */
	private final HashMap<Integer, StoredComponent> registeredComponents;

	protected static Font logoFont;
	protected static Insets topLogoInsets;
	protected static Insets leftLogoInsets;
	protected static Insets rightLogoInsets;
	protected static Insets bottomLogoInsets;
	protected static Insets insets;

	/**
	 * Sets the static font, so it affects every instance.
	 */
	public void setFont(Font font) {
		if (font != null) {
			logoFont = font;
		}
	}

	public Font getFont() {
		return logoFont;
	}

	/**
	 * True for a popup opened from a menu directly on a menu bar; paintBorder then draws the four
	 * edges separately instead of one rectangle.
	 */
	public boolean isMenuBarPopup(Component c) {
		boolean menuBarPopup = false;
		if (c instanceof JPopupMenu) {
			JPopupMenu pm = (JPopupMenu) c;
			if (pm.getInvoker() != null) {
				menuBarPopup = pm.getInvoker().getParent() instanceof JMenuBar;
			}
		}
		return menuBarPopup;
	}

	private static class StoredComponent {

		public Component c;
		public String logoString;

		public boolean hasLogo() {
			// A null or empty string counts as no logo, which also keeps the leading inset narrow.
			return (logoString != null && (logoString.length() > 0));
		}

		public StoredComponent(Component c, String logoString) {
			this.c = c;
			this.logoString = logoString;
		}
	}

	public void registerMenu(Component c, String logoString) {
		registeredComponents.put(c.hashCode(), new StoredComponent(c, logoString));
	}

	/**
	 * Only popups match. The popup's own registration is tried first, then its invoker's, so
	 * registering a menu gives its popup the logo; anything else returns null and gets the base
	 * insets.
	 */
	private StoredComponent getStoredComponent(Component c) {
		if (c instanceof JPopupMenu) {
			int cKey = c.hashCode();
			if (registeredComponents.containsKey(cKey)) {
				return registeredComponents.get(cKey);
			}
			Component parent = ((JPopupMenu) c).getInvoker();
			if (parent != null) {
				int pKey = parent.hashCode();
				if (registeredComponents.containsKey(pKey)) {
					return registeredComponents.get(pKey);
				}
			}
		}
		return null;
	}

	public void unregisterMenu(Component c) {
		registeredComponents.remove(c.hashCode());
	}
	private static final int pad = 4;
	/**
	 * The logo text is clipped to h - 2 * pad2 pixels; for a 200-pixel-tall menu that leaves 184.
	 */
	private static final int pad2 = 2 * pad;

	public void paintLogo(Component c, String logoText, Graphics g, int x, int y, int w, int h) {
		Graphics2D g2D = (Graphics2D) g;
		Font savedFont = g2D.getFont();

		g.setFont(logoFont);
		FontMetrics fm = UIUtilities.getFontMetrics((JComponent) c, g, c.getFont());

		String logo = UIUtilities.getClippedText(logoText, fm, h - 2 * pad2);

		AffineTransform savedTransform = g2D.getTransform();
		Color fc = getActiveRenderer().getNormalTextColor(c);
		getActiveRenderer().getOverTextColor(c);
		// After a -90 degree rotation the text runs bottom to top, starting 4 pixels above the
		// bottom edge; left-to-right places it near the left edge, right-to-left about 4 pixels in
		// from the right edge.
		if (UIUtilities.isLeftToRight(c)) {
			g2D.translate(fm.getAscent() + 1, h - 4);
			g2D.rotate(Math.toRadians(-90));
			// draw text
			g2D.setColor(fc);
			UIUtilities.drawString((JComponent) c, g, logo, 1, 0);
		} else {
			g2D.translate(w - 4, h - 4);
			g2D.rotate(Math.toRadians(-90));
			// draw text
			g2D.setColor(fc);
			UIUtilities.drawString((JComponent) c, g, logo, 1, 0);
		}
		// Restores transform and font so the border lines drawn afterwards use unrotated
		// coordinates.
		g2D.setTransform(savedTransform);
		g2D.setFont(savedFont);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Renderer logoRenderer = getActiveRenderer();
		Color logoColor = getActiveRenderer().getOverColor(c);
		Color borderColorLo = UIManager.getColor("RenderedPopupMenuBorder.bordercolor");
		if (borderColorLo == null) {
			borderColorLo = Color.black;
		}
		Color borderColorHi = borderColorLo;
		g.setColor(logoColor);
		logoRenderer.setOrientation(1);

		StoredComponent sc = getStoredComponent(c);
		boolean hasLogo = sc != null && sc.hasLogo();
		boolean leftToRight = UIUtilities.isLeftToRight(c);
		// The strip width is the leading inset: 18 with a logo and 1 without, so with no logo the
		// filled rectangle is 0 wide.
		Insets borderInsets = getBorderInsets(c);
		Renderer renderer = getActiveRenderer();
		if (leftToRight) {
			int dx = borderInsets.left;
			renderer.paintBackground(g, c, new Rectangle(x, y, dx - 1, h - 1));
			if (hasLogo) {
				paintLogo(c, sc.logoString, g, x, y, w, h);
			}
			g.setColor(borderColorHi);
			g.drawLine(x + 1, y, x + 1, y + h - 2);
			g.setColor(borderColorLo);
			// For a menu-bar popup the top edge starts at the strip's inner edge, leaving the
			// strip's top unlined.
			if (isMenuBarPopup(c)) {
				//top
				g.drawLine(x + dx - 1, y, x + w, y);
				//left
				g.drawLine(x, y, x, y + h - 1);
				//bottom
				g.drawLine(x, y + h - 1, x + w, y + h - 1);
				//right
				g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 1);
			} else {
				g.drawRect(x, y, w - 1, h - 1);
			}
			// Separator line along the inner edge of the logo strip.
			if (hasLogo) {
				g.drawLine(x + dx - 1, y + 1, x + dx - 1, y + h - 1);
			}
		} else {
			int dx = borderInsets.right;
			// In right-to-left layouts the strip sits at the right edge.
			Rectangle clip = new Rectangle(x + w - dx, y, dx, h - 1);
			renderer.paintBackground(g, c, clip);
			if (hasLogo) {
				paintLogo(c, sc.logoString, g, x, y, w, h);
			}
			g.setColor(borderColorLo);
			if (isMenuBarPopup(c)) {
				//top
				g.drawLine(x, y, x + w - dx, y);
				//left
				g.drawLine(x, y, x, y + h - 1);
				//bottom
				g.drawLine(x, y + h - 1, x + w, y + h - 1);
				//right
				g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
			} else {
				g.drawRect(x, y, w - 1, h - 1);
			}
			if (hasLogo) {
				g.drawLine(x + w - dx, y + 1, x + w - dx, y + h - 1);
			}
		}
	}

	protected static final int TOPLOGOHEIGHT = 18;
	protected static final int LEFTLOGOWIDTH = 18;
	protected static final int RIGHTLOGOWIDTH = 18;
	protected static final int BOTTOMLOGOHEIGHT = 18;

	@Override
	public Insets getBorderInsets(Component c) {
		//Replace superclass method
		StoredComponent sc = getStoredComponent(c);
		// Unregistered components get a copy, so callers may change the result without changing
		// the shared static insets.
		if (sc == null) {
			return new Insets(insets.top, insets.left, insets.bottom, insets.right);
		}
		boolean ltr = UIUtilities.isLeftToRight(c);
		int left = insets.left;
		int right = insets.right;
		int top = insets.top;
		int bot = insets.bottom;
		// A logo widens only the leading side (left for left-to-right, right otherwise); the top
		// and bottom logo insets are not used here.
		if (sc.hasLogo()) {
			if (ltr) {
				left = leftLogoInsets.left;
			} else {
				right = rightLogoInsets.right;
			}
		}
		return new Insets(top, left, bot, right);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets borderInsets) {
		//Replace superclass method
		Insets ins = getBorderInsets(c);
		borderInsets.left = ins.left;
		borderInsets.top = ins.top;
		borderInsets.right = ins.right;
		borderInsets.bottom = ins.bottom;
		return borderInsets;
	}
}
