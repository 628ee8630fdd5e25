/*
 * Checks how Locus.adjustForDeletion moves features when a deletion wraps the origin: a feature
 * past it shifts back, and one overlapping it is cut.
 */
package RenreVex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LocusTest {

    @Test
    void aDeletionOverTheOriginShiftsAndCutsTheFeatures() {
        // bases 9, 10 and 1 of 10 are deleted, leaving 7
        Locus before = new Locus(2, 5, false), across = new Locus(8, 9, false);
        Locus.adjustForDeletion(before, 9, 1, 7, true);
        Locus.adjustForDeletion(across, 9, 1, 7, true);
        // 2-5 loses base 1 before it, giving 1-4; 8-9 loses base 9, and the deleted base 1 shifts
        // 8 to 7.
        assertEquals(1, before.start);
        assertEquals(4, before.stop);
        assertEquals(7, across.start);
        assertEquals(7, across.stop);
    }
}
