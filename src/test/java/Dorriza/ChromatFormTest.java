package Dorriza;

import static MuSIC.WindowDriver.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ChromatFormTest {

    /** GATTACA at bases 101, 201 and 294 (the last seven) of 300; elsewhere ACGT repeated. */
    private static final int[] MATCHES = {100, 200, 293};

    /**
     * 300 bases of 10 trace points each; every base call sits on its peak at point b*10 + 5.
     */
    private static Chromatogram chromatogram() {
        StringBuilder seq = new StringBuilder("ACGT".repeat(75));
        for (int match : MATCHES) {
            // Each match overwrites seven bases; 293 + 7 = 300, so the last one ends on the final
            // base.
            seq.replace(match, match + 7, "GATTACA");
        }
        Chromatogram c = new Chromatogram();
        c.sequence = seq.toString();
        // Every base gets a quality of 40.
        c.conf = String.valueOf(new char[300]).replace('\0', (char) 40);
        c.aTrace = new short[3000];
        c.cTrace = new short[3000];
        c.gTrace = new short[3000];
        c.tTrace = new short[3000];
        c.basePos = new short[300];
        for (int b = 0; b < 300; b++) {
            c.basePos[b] = (short) (b * 10 + 5);
            char base = c.sequence.charAt(b);
            // Only the called base's trace gets a peak; the other three stay at zero there.
            short[] trace = base == 'A' ? c.aTrace : base == 'C' ? c.cTrace : base == 'G' ? c.gTrace : c.tTrace;
            for (int x = b * 10; x < b * 10 + 10; x++) {
                // A parabola peaking at 1000 on the call point: 0 five points before it, 360 four
                // points after it.
                trace[x] = (short) (1000 - 40 * (x - b * 10 - 5) * (x - b * 10 - 5));
            }
        }
        return c;
    }

    /**
     * Paints into an image the size of the panel, so pixels can be read without the screen.
     */
    private static BufferedImage paint(ChromatWindow window) {
        BufferedImage image = new BufferedImage(window.displayPanel.getWidth(),
                window.displayPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        window.displayPanel.paint(g);
        g.dispose();
        return image;
    }

    /** The base shown at the left of the view, and whether the search highlight is painted. */
    private static String view(ChromatWindow window) throws Exception {
        String[] state = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            BufferedImage image = paint(window);
            // The highlight colour (51, 51, 255) at alpha 80 over the white background.
            boolean highlight = false;
            for (int x = 0; x < image.getWidth(); x++) {
                // Blended over white, the red channel is 255 - 80*204/255 = 191 and blue stays
                // 255; a tolerance of 3 absorbs rounding.
                int rgb = image.getRGB(x, 2) & 0xffffff;
                highlight |= Math.abs((rgb >> 16) - 191) < 3 && Math.abs((rgb & 0xff) - 255) < 3;
            }
            // Ten trace points per base turn drawStart into a base index.
            state[0] = (window.drawStart / 10) + (highlight ? " highlighted" : "");
        });
        return state[0];
    }

    /** Whether the outlines of the A, C and T traces show in their default colours. */
    private static boolean tracesShown(ChromatWindow window) throws Exception {
        Set<Integer> colours = new HashSet<>();
        SwingUtilities.invokeAndWait(() -> {
            BufferedImage image = paint(window);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    colours.add(image.getRGB(x, y) & 0xffffff);
                }
            }
        });
        return colours.containsAll(Set.of(0x009600, 0x0000c8, 0xc80000));
    }

    @Test
    void drawsTheTracesFindsAMotifForwardAndBackAndAutoscales() throws Exception {
        ChromatForm[] form = new ChromatForm[1];
        SwingUtilities.invokeAndWait(() -> {
            form[0] = new ChromatForm(chromatogram());
            form[0].setVisible(true);
        });
        ChromatForm f = form[0];
        try {
            // Lets pending layout and painting run before the view is read.
            for (int x = 0; x < 5; x++) {
                Thread.sleep(50);
                SwingUtilities.invokeAndWait(() -> { });
            }
            // The trace is wider than the view: only the horizontal bar shows.
            assertTrue(tracesShown(f.chromatViewer));
            assertTrue(f.chromatViewer.getHScrollBar().isVisible());
            assertFalse(f.chromatViewer.getVScrollBar().isVisible());
            JMenu edit = (JMenu) f.getJMenuBar().getMenu(1);
            JMenuItem next = find(edit, JMenuItem.class, "Find Next");
            JMenuItem previous = find(edit, JMenuItem.class, "Find Previous");
            SwingUtilities.invokeAndWait(() -> {
                find(f.getContentPane(), JTextField.class, null).setText("gattaca");
                find(f.getContentPane(), JButton.class, "Find").doClick();
            });
            // Each match is scrolled to the left edge, less half a letter.
            assertEquals("99 highlighted", view(f.chromatViewer));
            SwingUtilities.invokeAndWait(next::doClick);
            assertEquals("199 highlighted", view(f.chromatViewer));
            // The last match ends on the last base call; the view stops at the end of the trace.
            SwingUtilities.invokeAndWait(next::doClick);
            // The exact start is not fixed, because the view is clamped at the end of the trace.
            String end = view(f.chromatViewer);
            assertTrue(end.endsWith("highlighted"), end);
            // Find Next past the last match stays on it.
            SwingUtilities.invokeAndWait(next::doClick);
            assertEquals(end, view(f.chromatViewer));
            SwingUtilities.invokeAndWait(previous::doClick);
            assertEquals("199 highlighted", view(f.chromatViewer));
            // Antisense mirrors the view and the highlight, so the same bases stay in view, marked.
            int stop = f.chromatViewer.drawStop;
            SwingUtilities.invokeAndWait(find(f.getContentPane(), JToggleButton.class, null)::doClick);
            // The 3000 points run 0..2999, so the mirrored start is 2999 minus the old stop.
            assertEquals((2999 - stop) / 10 + " highlighted", view(f.chromatViewer));
            // The view follows its scroll bar.
            SwingUtilities.invokeAndWait(() -> f.chromatViewer.getHScrollBar().setValue(0));
            assertEquals("0", view(f.chromatViewer));

            // Autoscale is on at the start, as its menu item shows, and the item turns it off.
            JMenuItem autoscale = find(f.getJMenuBar().getMenu(2), JMenuItem.class, "Autoscale Peaks");
            assertTrue(f.chromatViewer.isAutoScaled());
            assertTrue(autoscale.isSelected());
            SwingUtilities.invokeAndWait(autoscale::doClick);
            assertFalse(f.chromatViewer.isAutoScaled());
            assertFalse(autoscale.isSelected());
        } finally {
            SwingUtilities.invokeAndWait(f::dispose);
        }
    }
}
