package TorvoDex;

import QuaveRel.Constants_2;

import java.awt.Graphics;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

/**
 * Internal frame title bar whose background is painted by the internal frame UI's title bar
 * renderer: its normal state while the frame is selected, its disabled state while it is not.
 */
public class RenderedInternalFrameTitlePane extends BasicInternalFrameTitlePane implements Constants_2 {

    public RenderedInternalFrameTitlePane(JInternalFrame f) {
        super(f);
    }

    @Override
    protected void paintTitleBackground(Graphics g) {
        // The renderer is shared by all title panes. A selected frame paints in the default state,
        // any other in the disabled state.
        RenderedInternalFrameUI.getDefaultTitleBarRenderer().paintBackground(g, this, frame.isSelected() ? STATE_DEFAULT : STATE_DISABLED);
    }
}
