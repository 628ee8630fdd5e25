/*
 * Checks the GenBank text an ROI writes and its round trip through Annotation, including an
 * annotation filled the way a GenBank reader would fill it.
 */
package BrivaTec;

import static org.junit.jupiter.api.Assertions.*;

import RenreVex.Annotation;
import RenreVex.Qualifier;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ROITest {

    @Test
    void annotationRoundTripAndGenBankEntry() {
        ROI roi = new ROI("lacZ", 5, 20, Color.red, true);
        // With the last constructor argument true, the location is written as complement(5..20).
        assertEquals("     misc_feature     complement(5..20)\n"
                + "                     /label=\"lacZ\"\n"
                + "                     /plot_color=255", roi.toGBString());

        ROI back = ROI.fromAnnotation(ROI.toAnnotation(roi));
        assertEquals("lacZ", back.name);
        assertEquals(Color.red, back.color);
        assertTrue(back.locus.equals(roi.locus));

        // as read from a GenBank file: the label keeps its quotes, the colour is a /color
        Annotation read = new Annotation("gene", 3, 1, false);
        // fromAnnotation strips the label's quotes and also reads a /color qualifier; start 3 and
        // stop 1 are kept as given, not swapped.
        read.qualifiers = new Qualifier[] {new Qualifier("label", "\"ori\""), new Qualifier("color", "65280")};
        ROI fromFile = ROI.fromAnnotation(read);
        assertEquals("ori", fromFile.name);
        assertEquals(Color.green, fromFile.color);
        assertEquals(3, fromFile.locus.start);
        assertEquals(1, fromFile.locus.stop);

        Annotation unlabelled = new Annotation("gene", 1, 2, false);
        // With no qualifiers, the name falls back to an empty string and colorTrans is still set.
        assertEquals("", ROI.fromAnnotation(unlabelled).name);
        assertNotNull(ROI.fromAnnotation(unlabelled).colorTrans);
    }
}
