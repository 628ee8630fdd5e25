/*
 * Checks ExtensibleArray's insert, delete, replace and rotate; join concatenates toArray so each
 * state reads as one string.
 */
package BrivaTec;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExtensibleArrayTest {

    private static ExtensibleArray<String> arrayOf(String... items) {
        ExtensibleArray<String> array = new ExtensibleArray<>(String.class);
        array.append(items);
        return array;
    }

    private static String join(ExtensibleArray<String> array) {
        return String.join("", array.toArray());
    }

    @Test
    void appendInsertAndDelete() {
        ExtensibleArray<String> array = arrayOf("A", "B");
        array.append("C");
        // Inserting at 1 shifts B and C right, giving A, x, y, B, C.
        assertTrue(array.insert(1, new String[] {"x", "y"}));
        assertEquals("AxyBC", join(array));
        assertTrue(array.delete(0));
        // After delete(0) leaves xyBC, delete(1, 2) takes two items from index 1, y and B, leaving
        // xC; index 2 is then out of range and get returns null instead of throwing.
        assertTrue(array.delete(1, 2));
        assertEquals("xC", join(array));
        assertFalse(array.isIndexValid(2));
        assertNull(array.get(2));
    }

    @Test
    void replaceGrowsAndShrinksInPlace() {
        ExtensibleArray<String> array = arrayOf("A", "B", "C", "D", "E");
        // replace(start, count, items) swaps count items for the new ones: one for three grows the
        // array to AXYZCDE, three for one shrinks it, and start 5 with count 0 on five items
        // appends.
        assertTrue(array.replace(1, 1, new String[] {"X", "Y", "Z"}));
        assertEquals("AXYZCDE", join(array));
        assertTrue(array.replace(1, 3, new String[] {"Q"}));
        assertEquals("AQCDE", join(array));
        assertTrue(array.replace(5, 0, new String[] {"F"}));
        assertEquals("AQCDEF", join(array));
    }

    @Test
    void rotateToStartsAtTheIndex() {
        ExtensibleArray<String> array = arrayOf("A", "B", "C", "D");
        assertTrue(array.rotateTo(1));
        assertEquals("BCDA", join(array));
        // Index 0 is already the start, and the test expects false for that no-op.
        assertFalse(array.rotateTo(0));
    }
}
