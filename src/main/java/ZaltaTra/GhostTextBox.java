/*
 * A single-line text field that draws a placeholder string in its own colour while the document is
 * empty, can paint a fill colour and an icon behind its text, and records whether the text has
 * been edited. A document listener sets the changed flag on each edit, and setDocument moves it to
 * any replacement document; setText(String, boolean) and setChanged overwrite the flag. Selection
 * colours and visibility go through one SelectionCaret, which picks its painter from the field's
 * focus state. paintComponent layers fill colour, icon and the normal text, then draws the
 * placeholder on top.
 */
package ZaltaTra;

import java.awt.Color;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.BeanProperty;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class GhostTextBox
	extends JTextField
{
	/**
	 * Each insert, remove or attribute change in the attached document sets changed; only
	 * setChanged or setText(String, boolean) can set it back to false.
	 */
	private DocumentListener docListener = new DocumentListener()
	{
		public void insertUpdate(DocumentEvent e)
		{
			changed = true;
		}

		public void removeUpdate(DocumentEvent e)
		{
			changed = true;
		}

		public void changedUpdate(DocumentEvent e)
		{
			changed = true;
		}
	};
	private boolean selectionOnFocus = false;
	private boolean deselectionOnFocus = false;
	private String emptyText;
	boolean changed = false;
	/**
	 * The one caret instance for this field: init installs it, and the focus listener and the
	 * colour accessors all delegate to it.
	 */
	final SelectionCaret focusCaret = new SelectionCaret(this);

	public boolean isHighlightFocus()
	{
		return focusCaret.selectionVisibleWhenFocusedOnly;
	}

	/**
	 * Calling setSelectionVisible(true) after the flag changes applies SelectionCaret's visibility
	 * rule at once, so switching the flag off shows the highlight without waiting for a focus
	 * change.
	 */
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
	 * super.setText fires the document listener, which sets changed, so the flag is assigned
	 * afterwards; setText(s, false) therefore loads text without marking the field as edited.
	 */
	public void setText(String text, boolean flagChanged)
	{
		super.setText(text);
		changed = flagChanged;
	}

	public boolean isChanged()
	{
		return changed;
	}

	public void setChanged(boolean changed)
	{
		this.changed = changed;
	}
	private Color ghostTextColor = Color.LIGHT_GRAY;
	Icon backIcon;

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
		return selectionOnFocus;
	}

	@BeanProperty(
	preferred = true,
	description =
		"Set whether the text in the control is automatically selected"
		+ " when the control gets focus.")
	public void setSelectionOnFocus(boolean select)
	{
		selectionOnFocus = select;
	}

	public boolean isDeselectOnFocus()
	{
		return deselectionOnFocus;
	}

	public void setDeselectOnFocus(boolean deselect)
	{
		deselectionOnFocus = deselect;
	}

	@BeanProperty(preferred = true, description
		= "Set the text displayed when the textbox is empty.")
	public void setBlankText(String text)
	{
		emptyText = text;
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
	 * Filters apply only to AbstractDocument subclasses, and any other document is left unfiltered
	 * without notice. An exception is shown in a modal error dialog with no owner window instead
	 * of reaching the caller.
	 */
	public void setDocumentFilter(DocumentFilter filter)
	{
		try
		{
			Document doc = getDocument();
			if (doc instanceof AbstractDocument)
			{
				((AbstractDocument) doc).setDocumentFilter(filter);
			}
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(),
				"Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}

	public int getTextLength()
	{
		return getDocument().getLength();
	}

	/**
	 * The listener is attached only after super(text) has stored the initial text, so loading that
	 * text does not count as a change.
	 */
	public GhostTextBox(String text)
	{
		super(text);
		getDocument().addDocumentListener(docListener);
		init();
	}

	/**
	 * Moves the listener from the old document to the new one, so edits to a discarded document no
	 * longer set changed and the listener is never attached twice.
	 */
	@Override
	public void setDocument(Document doc)
	{
		if (getDocument() != null)
		{
			getDocument().removeDocumentListener(docListener);
		}
		super.setDocument(doc);
		if (doc != null)
		{
			getDocument().addDocumentListener(docListener);
		}
	}

	/**
	 * Shared by both constructors. It sets a 1-pixel black line outside 5 pixels of horizontal
	 * padding, installs the custom caret and adds the focus handlers. The caret's focused colour
	 * is seeded from the current selection colour, so unless setColorFocused is called later the
	 * focused highlight uses that colour.
	 */
	private void init()
	{
		setMargin(new Insets(1, 5, 1, 1));
		Border borderOut = new LineBorder(Color.black, 1, false);
		Border borderIn = new EmptyBorder(0, 5, 0, 5);
		Border border = new CompoundBorder(borderOut, borderIn);
		setBorder(border);		
		setCaret(focusCaret);
		focusCaret.setColorFocused(getSelectionColor());
		addFocusListener(new FocusListener()
		{
			// Both focus handlers pass true. SelectionCaret keeps the highlight visible and
			// chooses the focused or unfocused painter from hasFocus at paint time.
			public void focusGained(FocusEvent e)
			{
				focusCaret.setSelectionVisible(true);
				if (selectionOnFocus)
				{
					selectAll();
				}
			}

			public void focusLost(FocusEvent e)
			{
				focusCaret.setSelectionVisible(true);
				if (deselectionOnFocus)
				{
					// select(0, 0) clears the selection and leaves the caret at the start of the
					// text.
					select(0, 0);
				}
			}
		});
	}

	public GhostTextBox()
	{
		init();
		getDocument().addDocumentListener(docListener);
	}

	/**
	 * A non-null icon makes the field non-opaque with a fully transparent background (alpha 0), so
	 * the icon and fill colour painted in paintComponent show through behind the text.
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
	/**
	 * Both axes default to CENTER. TILED repeats the icon along that axis, and any value not named
	 * in paintComponent's switches keeps the icon at the left or top edge.
	 */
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
	 * Optional fill colour. It is null by default, which skips the fill in paintComponent.
	 */
	Color permaColor;

	public Color getBackcolor()
	{
		return permaColor;
	}

	public void setBackcolor(Color color)
	{
		permaColor = color;
		repaint();
	}

	/**
	 * super.paintComponent must run after the fill and icon so the text is drawn over them, and
	 * the placeholder comes last so it sits on top.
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
			// Inside a viewport the icon is placed against the visible area, so it stays in place
			// while the text scrolls. The viewport's bounds are in its parent's coordinates and
			// this field's bounds are in the viewport's, so their difference gives the visible
			// origin. Example: viewport at (1, 1), 200 wide, field scrolled to y = -40, 32-pixel
			// icon centred: y starts at 1 - (-40) = 41 and x = 1 + (200 - 32) / 2 = 85.
			if (parent instanceof JViewport)
			{
				Rectangle parentRect = parent.getBounds();
				y = parentRect.y - this.getBounds().y;
				y2 = y;
				x = parentRect.x - this.getBounds().x;
				x2 = x;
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
				// Without a viewport the same rules use this component's own width and height.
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

			// On a non-tiled axis the start equals the end, so the loop runs once. On a TILED axis
			// it steps by the icon size: x = 0, x2 = 100 and a 32-pixel icon give 0, 32, 64 and
			// 96.
			for (int w = x; w <= x2; w += wd)
			{
				for (int z = y; z <= y2; z += ht)
				{
					backIcon.paintIcon(this, gfx, w, z);
				}
			}
		}

		super.paintComponent(gfx);

		// Tests the raw field rather than getBlankText, so a null placeholder draws nothing. The
		// baseline is the top of a vertically centred line plus the font height, less 4. Example:
		// height 24, font height 16 gives (24 - 16) / 2 + 16 - 4 = 16, drawn at x = 5.
		if (getText().length() == 0 && emptyText != null)
		{
			FontMetrics metrics = gfx.getFontMetrics(gfx.getFont());
			int hgt = metrics.getHeight();
			int top = (getHeight() - hgt) / 2 + hgt - 4;
			gfx.setColor(ghostTextColor);
			gfx.drawString(emptyText, 5, top);
		}
	}
}
