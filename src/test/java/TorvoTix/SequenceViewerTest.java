/*
 * Puts a 1200-base SequenceViewer in a visible frame and checks its scroll bars, its drawing, and
 * scrolling to a selected base. All Swing work runs on the event thread through invokeAndWait, and
 * settle waits for queued layout and paint events before each check. textPixels paints the display
 * panel into an image, so a count of dark pixels serves as evidence that bases were drawn. The
 * test reads the viewer's fields offsetY, panelHeight, bases and displayPanel directly.
 */
package TorvoTix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SequenceViewerTest {

    /** Lets the posted layout, resize and paint events run. */
    private static void settle() throws Exception {
        // Each empty invokeAndWait returns only after the events queued before it have run; the
        // sleeps give time for new ones to be posted.
        for (int x = 0; x < 5; x++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /** Paints the display panel and counts the pixels in the text colour. */
    private static int textPixels(SequenceViewer viewer) throws Exception {
        int[] count = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            // The image takes the panel's current size, so the panel must already be laid out; a
            // width or height of zero makes the BufferedImage constructor throw.
            BufferedImage image = new BufferedImage(viewer.displayPanel.getWidth(),
                    viewer.displayPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            viewer.displayPanel.paint(g);
            g.dispose();
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    Color c = new Color(image.getRGB(x, y));
                    // A pixel counts as text only when all three channels are below 80.
                    if (c.getRed() < 80 && c.getGreen() < 80 && c.getBlue() < 80) {
                        count[0]++;
                    }
                }
            }
        });
        return count[0];
    }

    @Test
    void showsASequenceAndScrollsToABase() throws Exception {
        // One-element arrays let the lambdas run on the event thread hand the viewer and frame
        // back to the test thread.
        SequenceViewer[] holder = new SequenceViewer[1];
        JFrame[] frame = new JFrame[1];
        StringBuilder seq = new StringBuilder();
        for (int x = 0; x < 300; x++) {
            seq.append("ACGT");
        }
        SwingUtilities.invokeAndWait(() -> {
            holder[0] = new SequenceViewer();
            holder[0].setDNASequence(seq.toString());
            frame[0] = new JFrame();
            frame[0].add(holder[0]);
            frame[0].setSize(900, 220);
            frame[0].setVisible(true);
        });
        settle();
        SequenceViewer viewer = holder[0];
        try {
            assertEquals(1200, viewer.length());
            // 1200 bases in rows of 60 are taller than the panel: only the vertical bar shows.
            assertTrue(viewer.getVScrollBar().isVisible());
            assertFalse(viewer.getHScrollBar().isVisible());
            assertEquals(0, viewer.getVScrollBar().getValue());
            assertTrue(textPixels(viewer) > 500, "bases are drawn");

            // The selection is 1-based, so base 1150 is the cell at index 1149 of bases.
            SwingUtilities.invokeAndWait(() -> viewer.select(1150));
            settle();
            // The scroll bar moved, the view followed it, and the selected base lies in view.
            long value = viewer.getVScrollBar().getValue();
            assertTrue(value > 0);
            // offsetY is the view's top in panel units and must equal the scroll bar value after
            // the move.
            assertEquals(value, viewer.offsetY);
            java.awt.Rectangle cell = viewer.bases[1149].boundingRect;
            assertTrue(cell.y >= viewer.offsetY
                    && cell.y + cell.height <= viewer.offsetY + viewer.panelHeight);
            assertEquals(1149, viewer.getSelectionStart() - 1);
            assertTrue(textPixels(viewer) > 500, "bases are drawn after scrolling");
        } finally {
            // Disposing in finally closes the window even when an assertion fails.
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }
}
