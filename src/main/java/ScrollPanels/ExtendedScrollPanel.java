package ScrollPanels;

import JMScrollBars.JMScrollBar;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;

/**
 * A ScrollPanel with a line of text above the display panel, in the panel's font, and with its
 * scroll bars in public fields. Both scroll bars show.
 */
public class ExtendedScrollPanel extends ScrollPanel {

    public final JMScrollBar hScroll;
    public final JMScrollBar vScroll;
    /**
     * A space rather than empty text, so the label keeps one line's height before any text is set.
     */
    private final JLabel topLabel = new JLabel(" ");

    public ExtendedScrollPanel() {
        // The base constructor has built the scroll bars before this runs.
        hScroll = getHScrollBar();
        vScroll = getVScrollBar();
        // setFont calls made by JPanel's constructor came before the label existed, so the font is
        // copied here.
        topLabel.setFont(getFont());
        add(topLabel, BorderLayout.NORTH);
    }

    public void setTopLabelText(String text) {
        topLabel.setText(text);
    }

    /**
     * The width of a space in the panel's font; with a monospaced font, the width of every
     * character.
     */
    public int fontWidth() {
        return getFontMetrics(getFont()).charWidth(' ');
    }

    /**
     * The line height of the panel's font: ascent, descent and leading.
     */
    public int fontHeight() {
        FontMetrics fm = getFontMetrics(getFont());
        return fm.getAscent() + fm.getDescent() + fm.getLeading();
    }

    /**
     * The top label shares the font, so that text in it lines up with the display panel.
     */
    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // The label does not exist yet while JPanel's constructor sets the first font.
        if (topLabel != null) {
            topLabel.setFont(font);
        }
    }
}
