package StatusWindow;

import java.awt.Component;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * Keeps a scroll pane at one end of its view while the view grows, as long as the user has not
 * scrolled away from that end; scrolling back to the end pins it again. FrmStatus uses it with
 * VERTICAL and END, so new log lines stay in sight.
 */
public class SmartScroller implements AdjustmentListener {

    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;

    public final static int START = 0;
    public final static int END = 1;

    private final int viewportPosition;
    private final JScrollBar scrollBar;
    /**
     * Whether the view sat at the pinned end after the last change, and the size of the view
     * then.
     */
    private boolean pinned = true;
    /**
     * -1 makes the first event count as a size change, and since pinned starts true, the view goes
     * to the pinned end.
     */
    private int lastMaximum = -1;

    public SmartScroller(JScrollPane scrollPane, int scrollDirection, int viewportPosition) {
        this.viewportPosition = viewportPosition;
        scrollBar = scrollDirection == HORIZONTAL
                ? scrollPane.getHorizontalScrollBar()
                : scrollPane.getVerticalScrollBar();
        scrollBar.addAdjustmentListener(this);

        // A text caret would scroll the view on its own as text is added; this class decides
        // instead.
        Component view = scrollPane.getViewport().getView();
        // The update policy exists only on DefaultCaret, so other carets are left alone.
        if (view instanceof JTextComponent
                && ((JTextComponent) view).getCaret() instanceof DefaultCaret) {
            ((DefaultCaret) ((JTextComponent) view).getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        }
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        BoundedRangeModel model = scrollBar.getModel();
        int maximum = model.getMaximum();
        if (maximum != lastMaximum) {
            // The view changed size: follow it to the pinned end, or stay where the user left it.
            lastMaximum = maximum;
            if (pinned) {
                // At END, maximum - extent is the largest value the model accepts. The event this
                // causes has the same maximum, so it finds the view pinned.
                model.setValue(viewportPosition == END ? maximum - model.getExtent() : 0);
            }
        } else {
            // Same size means the view was scrolled. At END it stays pinned while its bottom
            // reaches the maximum.
            pinned = viewportPosition == END
                    ? model.getValue() + model.getExtent() >= maximum
                    : model.getValue() == 0;
        }
    }
}
