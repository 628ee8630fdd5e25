package ScrollPanels;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Status line label. Besides its own text it shows timed messages: setText(text, millis) shows a
 * message that gives way to the label's own text again after millis.
 */
public class StatusLabel extends JLabel {

    /**
     * The label's own text, shown again when a timed message ends. No initializer, so the value
     * set by JLabel's constructor through setText is kept.
     */
    private String text;
    private Timer timer;

    public StatusLabel() {
        // Either key may be absent, giving null; the look and feel's default then stays.
        Color color = UIManager.getColor("StatusLabel.background");
        if (color != null) {
            setBackground(color);
            // A JLabel is not opaque by default, so without this the background would not be
            // painted.
            setOpaque(true);
        }
        color = UIManager.getColor("StatusLabel.foreground");
        if (color != null) {
            setForeground(color);
        }
    }

    /**
     * Sets the label's own text, ending any timed message. Null is shown as no text.
     */
    @Override
    public void setText(String text) {
        // The timer is still null while JLabel's constructor calls this.
        if (timer != null) {
            // A pending timeout is dropped; the new text shows until changed.
            timer.stop();
        }
        this.text = text;
        super.setText(text);
    }

    /**
     * Shows a message for millis milliseconds, then the label's own text again.
     */
    public void setText(String message, int millis) {
        if (timer == null) {
            // Created once and reused. super.setText shows the saved text without stopping the
            // timer or replacing the saved text.
            timer = new Timer(millis, e -> super.setText(text));
            timer.setRepeats(false);
        }
        // A new message restarts the countdown at the full millis, replacing any message still
        // showing.
        timer.stop();
        timer.setInitialDelay(millis);
        // super.setText, so the saved text is not replaced by the message.
        super.setText(message);
        timer.start();
    }
}
