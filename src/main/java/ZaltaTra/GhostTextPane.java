/*
 * A styled text pane with the same placeholder text, background icon and focus-dependent selection
 * colours as the single-line field, plus a switch that stops lines from wrapping. The fill colour
 * comes from UIManager keys read in the constructor. It is painted by a custom UI's
 * paintBackground and again at the start of paintComponent. When wrapping is off,
 * getScrollableTracksViewportWidth lets content wider than its parent scroll sideways. The nested
 * views and factory lay out paragraphs at a very large width, and a carriage return inside a run
 * forces a line break.
 */
package ZaltaTra;

import java.awt.Color;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.BeanProperty;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class GhostTextPane
	extends JTextPane
{
	private Color ghostTextColor = Color.LIGHT_GRAY;
	private boolean SelectionOnFocus = false;
	private String emptyText;
	/**
	 * Consulted during layout through getScrollableTracksViewportWidth.
	 */
	private boolean wordWrap = true;
	/**
	 * The one caret instance for this pane: the constructor installs it, and the focus listener
	 * and colour accessors delegate to it.
	 */
	final SelectionCaret focusCaret = new SelectionCaret(this);

	public boolean isHighlightFocus()
	{
		return focusCaret.selectionVisibleWhenFocusedOnly;
	}

	@BeanProperty(
	preferred = true,
	description = "Set whether selected text is only highlighted when the "
		+ "control has focus.  If false, selection highlight is always on.")
	public void setHighlightFocus(boolean highlight)
	{
		focusCaret.selectionVisibleWhenFocusedOnly = highlight;
		focusCaret.setSelectionVisible(true);
	}

	/**
	 * Starts as white, and the constructor replaces it with GhostTextPane.background when that key
	 * is defined. Because it starts non-null, paintComponent fills it unless setBackcolor(null) is
	 * called.
	 */
	private Color permaColor = Color.white;
	/**
	 * Installed by the constructor. It paints the background with permaColor in place of the
	 * standard background colour.
	 */
	private BackGroundUIExtender m_UI = new BackGroundUIExtender();
	Icon backIcon;

	public boolean isWordWrap()
	{
		return wordWrap;
	}

	public void setWordWrap(boolean wordWrap)
	{
		this.wordWrap = wordWrap;
	}

	public Color getBlankTextColor()
	{
		return ghostTextColor;
	}

	@BeanProperty(
	preferred = true,
	description =
		"Set the color of the text displayed when the textbox is empty.")
	public void setBlankTextColor(Color color)
	{
		ghostTextColor = color;
	}

	public boolean isSelectionOnFocus()
	{
		return SelectionOnFocus;
	}

	@BeanProperty(
	preferred = true,
	description =
		"Set whether the text in the control is automatically selected"
		+ " when the control gets focus.")
	public void setSelectionOnFocus(boolean SelectionOnFocus)
	{
		this.SelectionOnFocus = SelectionOnFocus;
	}

	@BeanProperty(preferred = true, description
		= "Set the text displayed when the textbox is empty.")
	public void setBlankText(String BlankText)
	{
		this.emptyText = BlankText;
	}

	public String getBlankText()
	{
		return emptyText == null ? "" : emptyText;
	}

	public void setColorFocused(Color color)
	{
		focusCaret.setColorFocused(color);
	}

	public void setColorUnfocused(Color color)
	{
		focusCaret.setColorUnfocused(color);
	}

	public Color getColorFocused()
	{
		return focusCaret.getColorFocused();
	}

	public Color getColorUnfocused()
	{
		return focusCaret.getColorUnfocused();
	}

	/**
	 * Filters apply only to AbstractDocument subclasses. Unlike the single-line field, an
	 * exception here reaches the caller.
	 */
	public void setDocumentFilter(DocumentFilter listener)
	{
		Document doc = getDocument();
		if (doc instanceof AbstractDocument)
		{
			((AbstractDocument) doc).setDocumentFilter(listener);
		}
	}

	public Color getBackcolor()
	{
		return permaColor;
	}

	/**
	 * Takes effect at the next repaint, because no repaint is requested here.
	 */
	public void setBackcolor(Color color)
	{
		permaColor = color;
	}

	/**
	 * Fills the whole component with permaColor, ignoring insets.
	 */
	private class BackGroundUIExtender
		extends BasicTextPaneUI
	{
		@Override
		protected void paintBackground(Graphics g)
		{
			g.setColor(permaColor);
			g.fillRect(0, 0, GhostTextPane.this.getWidth(),
				GhostTextPane.this.getHeight());
		}
	}

	/**
	 * Each UIManager key is optional, and a missing key keeps the built-in default. The selection
	 * colour is read before the caret is seeded, so a GhostTextPane.selectionBackground entry
	 * becomes the focused highlight colour.
	 */
	public GhostTextPane()
	{
		setUI(m_UI);

		setCaret(focusCaret);
		Color color = UIManager.getColor("GhostTextPane.background");
		if (color != null)
		{
			permaColor = color;
		}

		color = UIManager.getColor("GhostTextPane.foreground");
		if (color != null)
		{
			setForeground(color);
		}

		color = UIManager.getColor("GhostTextPane.selectionBackground");
		if (color != null)
		{
			setSelectionColor(color);
		}

		focusCaret.setColorFocused(getSelectionColor());

		// Same visibility handling as the single-line field, but with no option to clear the
		// selection on focus loss, so the selection survives blur.
		addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
				focusCaret.setSelectionVisible(true);
				if (SelectionOnFocus)
				{
					selectAll();
				}
			}

			public void focusLost(FocusEvent e)
			{
				focusCaret.setSelectionVisible(true);
			}
		});
	}

	public int getTextLength()
	{
		return getDocument().getLength();
	}

	/**
	 * With wrapping on, the superclass decides. With it off, the pane follows the viewport width
	 * only while its preferred width fits, and wider content keeps its preferred width so a scroll
	 * pane can scroll horizontally. Example: preferred 500 and parent 300 give false.
	 */
	@Override
	public boolean getScrollableTracksViewportWidth()
	{
		if (wordWrap)
		{
			return super.getScrollableTracksViewportWidth();
		}
		return (getUI().getPreferredSize(this).width
			<= getParent().getSize().width);
	}

	/**
	 * The path is resolved with getResource against the runtime class. An image that fails to load
	 * reports a non-positive size and is ignored, and any exception is swallowed; in both cases
	 * the current icon is kept.
	 */
	public void setIcon(String iconPath)
	{
		try
		{
			Icon icon = new ImageIcon(this.getClass().getResource(iconPath));
			if (icon.getIconWidth() > 0 && icon.getIconHeight() > 0)
			{
				setIcon(icon);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * A non-null icon turns opacity off and makes the background fully transparent, so the UI's
	 * background fill does not cover the icon painted in paintComponent.
	 */
	public void setIcon(Icon icon)
	{
		backIcon = icon;
		if (backIcon != null)
		{
			setOpaque(false);
			setBackground(new Color(0, true));
		}
		else if (backIcon == null)
		{
			setOpaque(true);
		}
	}
	Constants_2.HorizontalAlignment horizontalAlignment = Constants_2.HorizontalAlignment.CENTER;
	Constants_2.VerticalAlignment verticalAlignment = Constants_2.VerticalAlignment.CENTER;

	public void setHorizontalIconAlignment(Constants_2.HorizontalAlignment alignment)
	{
		if (alignment.equals(horizontalAlignment))
		{
			return;
		}
		horizontalAlignment = alignment;
		repaint();
	}

	public void setVerticalIconAlignment(Constants_2.VerticalAlignment alignment)
	{
		if (alignment == verticalAlignment)
		{
			return;
		}
		verticalAlignment = alignment;
		repaint();
	}

	public Constants_2.HorizontalAlignment getHorizontalIconAlignment()
	{
		return horizontalAlignment;
	}

	public Constants_2.VerticalAlignment getVerticalIconAlignment()
	{
		return verticalAlignment;
	}

	public Icon getIcon()
	{
		return backIcon;
	}

	/**
	 * This fill runs before the icon, so the fill colour still appears beneath a transparent icon
	 * when the pane is non-opaque.
	 */
	@Override
	protected void paintComponent(Graphics gfx)
	{
		if (permaColor != null)
		{
			gfx.setColor(permaColor);
			gfx.fillRect(0, 0, getWidth(), getHeight());
		}

		if (backIcon != null)
		{
			int x = 0, y = 0, x2 = 0, y2 = 0;
			int wd = backIcon.getIconWidth();
			int ht = backIcon.getIconHeight();
			Container parent = SwingUtilities.getUnwrappedParent(this);
			// Same viewport-relative placement as the single-line field: the bounds difference
			// keeps the icon fixed over the visible area while the content scrolls.
			if (parent instanceof JViewport)
			{
				Rectangle parentRect = parent.getBounds();
				y = parentRect.y - this.getBounds().y;
				x = parentRect.x - this.getBounds().x;
				x2 = x;
				y2 = y;
				switch (horizontalAlignment)
				{
					case CENTER:
						x += (parentRect.width - wd) / 2;
						x2 = x;
						break;
					case RIGHT:
						x += parentRect.width - wd;
						x2 = x;
						break;
					case TILED:
						x2 = x + parentRect.width;
						break;
				}
				switch (verticalAlignment)
				{
					case BOTTOM:
						y += parentRect.height - ht;
						y2 = y;
						break;
					case CENTER:
						y += (parentRect.height - ht) / 2;
						y2 = y;
						break;
					case TILED:
						y2 = y + parentRect.height;
						break;
				}
			}
			else
			{
				switch (horizontalAlignment)
				{
					case CENTER:
						x = (this.getWidth() - wd) / 2;
						x2 = x;
						break;
					case RIGHT:
						x = this.getWidth() - wd;
						x2 = x;
						break;
					case TILED:
						x2 = this.getWidth();
						break;
				}
				switch (verticalAlignment)
				{
					case BOTTOM:
						y = this.getHeight() - ht;
						y2 = y;
						break;
					case CENTER:
						y = (this.getHeight() - ht) / 2;
						y2 = y;
						break;
					case TILED:
						y2 = this.getHeight();
						break;
				}
			}

			// On a non-tiled axis the start equals the end, so the loop runs once; on a TILED axis
			// it steps by the icon's width or height.
			for (int w = x; w <= x2; w += wd)
			{
				for (int z = y; z <= y2; z += ht)
				{
					backIcon.paintIcon(this, gfx, w, z);
				}
			}
		}


		super.paintComponent(gfx);

		// The baseline is fixed one font height below the top, so the placeholder sits on the
		// first line at x = 5 whatever the pane's height. For example, a 16-pixel font gives
		// baseline y = 16.
		if (getText().length() == 0 && emptyText != null)
		{
			FontMetrics metrics = gfx.getFontMetrics(gfx.getFont());
			int hgt = metrics.getHeight();
			int top = hgt;
			gfx.setColor(ghostTextColor);
			gfx.drawString(emptyText, 5, top);
		}
	}


	// word wrap properties
	private static final String LINE_BREAK_ATTRIBUTE_NAME =
		"line_break_attribute";

	/**
	 * Ignores the width offered and lays out rows at Short.MAX_VALUE (32767), so text never wraps
	 * at the visible width. Reporting the preferred span as the minimum stops a container from
	 * squeezing the paragraph narrower than its longest line.
	 */
	public class NoWrapParagraphView
		extends ParagraphView
	{

		public NoWrapParagraphView(Element elem)
		{
			super(elem);
		}

		@Override
		public void layout(int width, int height)
		{
			super.layout(Short.MAX_VALUE, height);
		}

		@Override
		public float getMinimumSpan(int axis)
		{
			return super.getPreferredSpan(axis);
		}
	}

	/**
	 * A text run that breaks the line right after a carriage return that falls inside the part
	 * that fits.
	 */
	public class WrapLabelView
		extends LabelView
	{

		public WrapLabelView(Element elem)
		{
			super(elem);
		}

		/**
		 * p1 ends the text that fits in len from pos, and nothing fitting gives BadBreakWeight.
		 * ExcellentBreakWeight + 1000 outranks any ordinary break, so the row breaks at this run.
		 * A BadLocationException falls through to the superclass.
		 */
		@Override
		public int getBreakWeight(int axis, float pos, float len)
		{
			if (axis == View.X_AXIS)
			{
				checkPainter();
				int p0 = getStartOffset();
				int p1 = getGlyphPainter().getBoundedPosition(this, p0, pos, len);
				if (p1 == p0)
				{
					return View.BadBreakWeight;
				}
				try
				{
					if (getDocument().getText(p0, p1 - p0).indexOf("\r") >= 0)
					{
						return View.ExcellentBreakWeight + 1000;
					}
				}
				catch (BadLocationException e)
				{
				}
			}
			return super.getBreakWeight(axis, pos, len);
		}

		/**
		 * Example: a run from offset 10 whose fitting text is "ab", a carriage return, then "cd"
		 * gives index 2, so the fragment covers offsets 10 to 13. The carriage return stays on
		 * this row and "cd" begins the next.
		 */
		@Override
		public View breakView(int axis, int p0, float pos, float len)
		{
			if (axis == View.X_AXIS)
			{
				checkPainter();
				int p1 = getGlyphPainter().getBoundedPosition(this, p0, pos, len);
				try
				{
					int index = getDocument().getText(p0, p1 - p0).indexOf("\r");
					if (index >= 0)
					{
						GlyphView v = (GlyphView) createFragment(p0, p0 + index + 1);
						return v;
					}
				}
				catch (BadLocationException e)
				{
				}

			}
			return super.breakView(axis, p0, pos, len);
		}

	}

	/**
	 * Supplies WrapColumnFactory views. Input attributes drop LINE_BREAK_ATTRIBUTE_NAME so text
	 * typed after a marked run does not inherit it.
	 */
	class WrapEditorKit
		extends StyledEditorKit
	{
		ViewFactory defaultFactory = new WrapColumnFactory();

		public ViewFactory getViewFactory()
		{
			return defaultFactory;
		}

		public MutableAttributeSet getInputAttributes()
		{
			MutableAttributeSet mAttrs = super.getInputAttributes();
			mAttrs.removeAttribute(LINE_BREAK_ATTRIBUTE_NAME);
			return mAttrs;
		}
	}

	/**
	 * Content runs become WrapLabelView, paragraphs NoWrapParagraphView and sections a vertical
	 * BoxView; components and icons get their standard views. A null or unknown name falls back to
	 * a plain LabelView, which has no carriage-return breaking.
	 */
	class WrapColumnFactory
		implements ViewFactory
	{

		public View create(Element elem)
		{
			String kind = elem.getName();
			if (kind != null)
			{
				if (kind.equals(AbstractDocument.ContentElementName))
				{
					return new WrapLabelView(elem);
				}
				else if (kind.equals(AbstractDocument.ParagraphElementName))
				{
					return new NoWrapParagraphView(elem);
				}
				else if (kind.equals(AbstractDocument.SectionElementName))
				{
					return new BoxView(elem, View.Y_AXIS);
				}
				else if (kind.equals(StyleConstants.ComponentElementName))
				{
					return new ComponentView(elem);
				}
				else if (kind.equals(StyleConstants.IconElementName))
				{
					return new IconView(elem);
				}
			}
			return new LabelView(elem);
		}
	}
}
