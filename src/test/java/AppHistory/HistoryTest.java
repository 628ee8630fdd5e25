/*
 * Checks History's per-key recent list: newest first, a repeated value moved rather than added
 * twice, the list cut at a maximum, and null once empty. Each run writes to its own preference
 * node, and the after-each step deletes that node again.
 */
package AppHistory;

import static org.junit.jupiter.api.Assertions.*;

import java.util.prefs.Preferences;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HistoryTest {

    // a node of its own under /AppHistory, so the program's preferences are not touched
    private final History history = new History();

    @AfterEach
    void removeTestNode() throws Exception {
        // The parent is fetched before removeNode, because a removed Preferences node throws
        // IllegalStateException on parent().
        Preferences packageNode = history.getUserPref().parent();
        history.getUserPref().removeNode();
        // Flushing first stores the removal, so the emptiness check below sees the package node as
        // it is now.
        packageNode.flush();
        // The package node is removed only when it holds no other child and no key, so settings
        // kept there by anything else survive.
        if (packageNode.childrenNames().length == 0 && packageNode.keys().length == 0) {
            Preferences root = packageNode.parent();
            packageNode.removeNode();
            root.flush();
        }
    }

    @Test
    void recentListKeepsTheNewestFirstWithoutDuplicatesUpToTheMaximum() {
        // The nanoTime suffix gives every run an unused node, so the list starts absent and getAll
        // returns null.
        history.setApp(HistoryTest.class, "HistoryTest-" + System.nanoTime());
        assertNull(history.getAll("Path", 3));

        history.insert("Path", "a", 1, 3);
        history.insert("Path", "b", 1, 3);
        history.insert("Path", "c", 1, 3);
        assertArrayEquals(new String[] {"c", "b", "a"}, history.getAll("Path", 3));

        // a value already listed moves to the front
        history.insert("Path", "a", 1, 3);
        assertArrayEquals(new String[] {"a", "c", "b"}, history.getAll("Path", 3));

        // the oldest falls off past the maximum
        history.insert("Path", "d", 1, 3);
        assertArrayEquals(new String[] {"d", "a", "c"}, history.getAll("Path", 3));

        // The position is one-based: e goes in second, after d, which pushes c to fourth place,
        // past the maximum of 3.
        history.insert("Path", "e", 2, 3);
        assertArrayEquals(new String[] {"d", "e", "a"}, history.getAll("Path", 3));

        // Deleting a value that is not listed leaves the list as it was; deleting the last two
        // makes getAll return null again, not an empty array.
        history.deleteByValue("Path", "e", 3);
        history.deleteByValue("Path", "missing", 3);
        assertArrayEquals(new String[] {"d", "a"}, history.getAll("Path", 3));
        history.deleteByValue("Path", "d", 3);
        history.deleteByValue("Path", "a", 3);
        assertNull(history.getAll("Path", 3));
    }
}
