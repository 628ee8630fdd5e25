package StatusBarDialogs;

import JMScrollBars.JMProgressBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Progress dialog for long jobs. run shows it while a ThreadRunner works on a worker thread and
 * returns when the job has ended. The job reports its progress through the setters, which may be
 * called from the worker thread.
 */
public class FrmStatusBar extends JDialog {

    private final JMProgressBar bar = new JMProgressBar();
    /**
     * Long ranges are divided by this before they reach the int range of the bar. It is 1 unless
     * the maximum is beyond Integer.MAX_VALUE.
     */
    private long scale = 1;

    /**
     * The dialog must be modal for run to wait for the job; every caller passes true.
     */
    public FrmStatusBar(Frame owner, boolean modal) {
        super(owner, modal);
        // The job cannot be stopped, so the dialog only closes when it ends.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        bar.setPreferredSize(new Dimension(300, 22));
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(bar, BorderLayout.CENTER);
        setContentPane(panel);
        pack();
    }

    /**
     * Shows the dialog, runs the job on a worker thread and returns once the job has ended.
     */
    public void run(ThreadRunner runner) {
        setLocationRelativeTo(getOwner());
        runner.runWhileShown(this);
    }

    /**
     * Runs on the event thread now if called there, otherwise later in order.
     */
    private void update(Runnable change) {
        // On the event thread the change takes effect at once. Calls from the worker are queued,
        // so they keep their order.
        if (SwingUtilities.isEventDispatchThread()) {
            change.run();
        } else {
            SwingUtilities.invokeLater(change);
        }
    }

    public void setShowPercent(boolean show) {
        update(() -> bar.setStringPainted(show));
    }

    @Override
    public void setTitle(String title) {
        update(() -> super.setTitle(title));
    }

    public void setMaximum(int max) {
        // An int maximum needs no scaling. Resetting scale keeps setValue(long) in step with this
        // range.
        scale = 1;
        update(() -> bar.setMaximum(max));
    }

    public void setValue(int value) {
        update(() -> bar.setValue(value));
    }

    public void setValue(long value) {
        // Scaled by whatever the last setValues(long...) chose. The division happens on the
        // calling thread, before queueing.
        final int scaled = (int) (value / scale);
        update(() -> bar.setValue(scaled));
    }

    public void setValues(int min, int max) {
        scale = 1;
        update(() -> {
            bar.setMinimum(min);
            bar.setMaximum(max);
        });
    }

    public void setValues(int min, int max, int value, String title) {
        setValues((long) min, (long) max, (long) value, title);
    }

    public void setValues(long min, long max, long value, String title) {
        // For example, a max of 5,000,000,000 gives 2 + 1 = 3, so the bar runs to 1,666,666,666.
        // Any max up to Integer.MAX_VALUE gives 1.
        scale = max / Integer.MAX_VALUE + 1;
        // A final copy, so the queued change uses this call's scale even if a later call has
        // changed the field first.
        final long s = scale;
        update(() -> {
            bar.setMinimum((int) (min / s));
            bar.setMaximum((int) (max / s));
            bar.setValue((int) (value / s));
        });
        // setTitle also goes through update, so it is queued after the bar values.
        setTitle(title);
    }
}
