/*
 * Color chooser UI that keeps the standard layout and then makes its containers transparent
 * through UIUtilities.
 */
package TorvoDex;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicColorChooserUI;

import plaf.UIUtilities;

/**
 * <code>ColorChooser</code> implementation with transparent containers
 * 
 */
public class RenderedColorChooserUI extends BasicColorChooserUI {

    public static ComponentUI createUI(JComponent c) {
        return new RenderedColorChooserUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // chooser is assigned by super.installUI, so this call must follow it.
        UIUtilities.setContainerTransparent(chooser);
    }

}  // End of class RenderedColorChooserUI
