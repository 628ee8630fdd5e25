package ZaltaTra;

import java.awt.Color;

import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Custom 'caret' to reimplement text selection painting.
 * This allows others to programmatically set the selection colors used
 * when a control is focused and unfocused.
 */
public class SelectionCaret
	extends DefaultCaret
{
	JTextComponent parent;
	Color focusedColor = Color.BLUE;
	Color unfocusedColor = Color.LIGHT_GRAY;

	public Color getColorFocused()
	{
		return focusedColor;
	}

	public void setColorFocused(Color c)
	{
		focusedColor = c;
		focusedPainter = new DefaultHighlighter.DefaultHighlightPainter(c);
	}

	public Color getColorUnfocused()
	{
		return unfocusedColor;
	}

	public void setColorUnfocused(Color c)
	{
		unfocusedColor = c;
		unfocusedPainter = new DefaultHighlighter.DefaultHighlightPainter(c);
	}
	private transient Highlighter.HighlightPainter unfocusedPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.LIGHT_GRAY);
	private transient Highlighter.HighlightPainter focusedPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.BLUE);
	private static final long serialVersionUID = 1L;

	SelectionCaret(JTextComponent thisParent)
	{
		parent = thisParent;
		// The caret blinks every 500 ms.
		setBlinkRate(500);
	}

	@Override
	protected Highlighter.HighlightPainter getSelectionPainter()
	{
		// Chosen on every paint, so the highlight color follows focus changes without being
		// reinstalled.
		return parent.hasFocus() ? focusedPainter : unfocusedPainter;
	}
	boolean selectionVisibleWhenFocusedOnly = true;

	/**
	 * set flag to determine if selection should only be visible
	 * when focused
	 * @param visibleWhenFocusedOnly
	 */
	public void setSelectionVisibleWhenFocusedOnly(boolean visibleWhenFocusedOnly)
	{
		selectionVisibleWhenFocusedOnly = visibleWhenFocusedOnly;
	}

	/**
	 * return flag which determines if selection should only be visible
	 * when focused
	 */
	public boolean getSelectionVisibleWhenFocusedOnly()
	{
		return selectionVisibleWhenFocusedOnly;
	}

	/*
	 * override so that the selection stays visible when the flag is off
	 * 
	 * @see javax.swing.text.DefaultCaret#setSelectionVisible(boolean)
	 */
	@Override
	public void setSelectionVisible(boolean hasFocus)
	{
		// With the flag off, the selection stays visible whatever is passed, so focus loss never
		// hides it.
		if (!selectionVisibleWhenFocusedOnly)
		{
			super.setSelectionVisible(true);
		}
		else
		{
			super.setSelectionVisible(hasFocus);
		}
	}

}
