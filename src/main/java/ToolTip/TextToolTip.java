/*
 * Tooltip whose content is one JLabel placed in the inherited window w; setText swaps the label
 * text, resizing or hiding the window as needed, and show only opens the window once non-empty
 * text has been set.
 */
package ToolTip;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/** Text based tooltip.
 * Always contains a JLabel and can be quickly changed by setting
 * the text
 */
public abstract class TextToolTip extends AbstractToolTip {

    private final JLabel label = new JLabel();

    public TextToolTip(Component owner) {
        super(owner);
        initLabel(null);
    }

    public TextToolTip(Component owner, String text) {
        super(owner);
        initLabel(text);
    }

    public TextToolTip(Component owner, String text, int x, int y) {
        super(owner);
        initLabel(text);
        setLocation(x, y);
    }

    /**
     * Runs from each constructor after super(owner), since it relies on the inherited w and pad;
     * the label stays non-opaque, so whatever background the tooltip paints shows through it.
     */
    void initLabel(String text) {
        w.setComponent(label);
        label.setOpaque(false);
        label.setBorder(new EmptyBorder(pad, pad, pad, pad));
        setBackground(TOOLTIP_YELLOW);
        if (text != null) setText(text);

        w.addMouseListener(new MouseListener() {
            @Override public void mouseClicked(MouseEvent e) {}
            @Override public void mousePressed(MouseEvent e) {}
            @Override public void mouseReleased(MouseEvent e) {}
            @Override public void mouseEntered(MouseEvent e) {setLocation();}
            @Override public void mouseExited(MouseEvent e) {}
        });
    }

    public JLabel getLabel() {
        return label;
    }

    boolean haveText = false;

    public void setText(String s) {
        // Empty or null text counts as no text; a visible tooltip is hidden before the label
        // changes, and one that is still visible is repacked so its window fits the new text.
        haveText = (s != null && s.length() > 0);
        if (visible && !haveText) {
            hide();
        }
        label.setText(s);
        if (visible) {
            w.pack();
            w.repaint();
        }
    }

    @Override
    public void show() {
        if (!visible && haveText) super.show();
    }



}
