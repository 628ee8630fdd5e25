package Dorriza;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ChromatWindowTest {

    /** Forty calls, ACGT repeated, one every ten trace points, each a peak in its own channel. */
    private static Chromatogram chromatogram() {
        Chromatogram c = new Chromatogram();
        int points = 400;
        c.aTrace = new short[points];
        c.cTrace = new short[points];
        c.gTrace = new short[points];
        c.tTrace = new short[points];
        c.basePos = new short[40];
        StringBuilder seq = new StringBuilder();
        StringBuilder conf = new StringBuilder();
        for (int b = 0; b < 40; b++) {
            char base = "ACGT".charAt(b % 4);
            seq.append(base);
            conf.append((char) 40);
            int pos = b * 10 + 5;
            c.basePos[b] = (short) pos;
            short[] trace = base == 'A' ? c.aTrace : base == 'C' ? c.cTrace : base == 'G' ? c.gTrace : c.tTrace;
            for (int x = Math.max(0, pos - 6); x < Math.min(points, pos + 7); x++) {
                trace[x] = (short) (1000 - 25 * (x - pos) * (x - pos));
            }
        }
        c.sequence = seq.toString();
        c.conf = conf.toString();
        return c;
    }

    private static boolean hasColour(BufferedImage image, int rgb) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xffffff) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void drawsAChromatogram() throws Exception {
        ChromatWindow[] holder = new ChromatWindow[1];
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            holder[0] = new ChromatWindow();
            holder[0].setChromat(chromatogram());
            frame[0] = new JFrame();
            frame[0].add(holder[0]);
            frame[0].setSize(300, 260);
            frame[0].setVisible(true);
        });
        for (int x = 0; x < 5; x++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
        ChromatWindow window = holder[0];
        try {
            BufferedImage[] image = new BufferedImage[1];
            SwingUtilities.invokeAndWait(() -> {
                image[0] = new BufferedImage(window.displayPanel.getWidth(),
                        window.displayPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image[0].createGraphics();
                window.displayPanel.paint(g);
                g.dispose();
            });
            // The outlines of the A, C and T traces in their default colours.
            assertTrue(hasColour(image[0], 0x009600), "A trace");
            assertTrue(hasColour(image[0], 0x0000c8), "C trace");
            assertTrue(hasColour(image[0], 0xc80000), "T trace");
            // Only a horizontal bar; the trace is wider than the panel, so it scrolls.
            assertTrue(window.getHScrollBar().isVisible());
            assertFalse(window.getVScrollBar().isVisible());
            assertTrue(window.getHScrollBar().getMaximum() > 0);
            SwingUtilities.invokeAndWait(window::scrollToEnd);
            assertEquals(window.getHScrollBar().getMaximum(), window.getHScrollBar().getValue());
            assertTrue(window.drawStart > 0, "the view follows the scroll bar");
        } finally {
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }
}
