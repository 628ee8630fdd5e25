package StatusBarDialogs;

import JMScrollBars.JMProgressBar;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Undecorated start-up window showing an image, with labels and a progress bar placed on it at
 * fixed positions. run shows it while the start-up job works and closes it when the job ends.
 */
public class SplashScreen extends JDialog {

    private final JPanel imagePanel;

    public SplashScreen(Frame owner, final ImageIcon image) {
        // Modal, so that run waits for the job (see ThreadRunner.runWhileShown).
        super(owner, true);
        setUndecorated(true);
        // With a null layout, each component keeps the bounds set in place, measured in image
        // pixels from the top left.
        imagePanel = new JPanel(null) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // The image is drawn before the children are painted, so the labels and bar appear
                // on top of it.
                image.paintIcon(this, g, 0, 0);
            }
        };
        // The window is exactly the size of the image.
        imagePanel.setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
        setContentPane(imagePanel);
        pack();
    }

    private void place(JComponent c, int x, int y, int w, int h) {
        c.setBounds(x, y, w, h);
        imagePanel.add(c);
    }

    public JMProgressBar addJMProgressBar(int x, int y, int w, int h) {
        JMProgressBar bar = new JMProgressBar();
        place(bar, x, y, w, h);
        return bar;
    }

    /**
     * The label is returned so that its text can be changed while the job runs.
     */
    public JLabel addLabel(String text, int x, int y, int w, int h, int halign, Font font) {
        JLabel label = new JLabel(text, halign);
        label.setFont(font);
        place(label, x, y, w, h);
        return label;
    }

    /**
     * Shows the window, runs the job on a worker thread and closes the window when the job has
     * ended; only then does this return.
     */
    public void run(ThreadRunner runner) {
        setLocationRelativeTo(null);
        runner.runWhileShown(this);
        // The job only hides the window. dispose then releases it, so one splash screen serves a
        // single run.
        dispose();
    }
}
