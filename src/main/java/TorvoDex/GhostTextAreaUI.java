package TorvoDex;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.JTextComponent;

/**
 * Shows the tooltip text as light gray ghost text at the top of an empty text area.
 */
public class GhostTextAreaUI extends BasicTextAreaUI {

    public static ComponentUI createUI(JComponent c) {
        return new GhostTextAreaUI();
    }

    private Color ghostTextColor = Color.LIGHT_GRAY;
    private JTextComponent editor;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // editor is only set between installUI and uninstallUI, so painting relies on the UI being
        // installed.
        editor = (JTextComponent)c;
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        editor = null;
    }

    @Override
    protected void paintBackground(Graphics g) {
        // The background is painted first so the ghost text lies on top of it.
        super.paintBackground(g);
        // get the text
        String text = editor.getText();
        // Ghost text appears only while the area is empty; any typed character hides it.
        if (text == null || text.length() == 0) {
            // get the text to be used for the ghost text
            String gText = editor.getToolTipText();
            if (gText != null && gText.length() > 0) {
                // get the height of the text for the current font and
                // use that to create an inset
                int hgt = g.getFontMetrics(g.getFont()).getHeight();
                // Baseline one line down, less 4: a 16-pixel font draws at y = 12, x = 5.
                int top = (hgt) - 4;
                // set the color of the ghost text
                g.setColor(ghostTextColor);
                // draw the ghost text
                g.drawString(gText, 5, top);
            }
        }
    }
}
