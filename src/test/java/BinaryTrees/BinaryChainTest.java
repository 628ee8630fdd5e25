/*
 * Checks BinaryChain as a list whose items can also be found by key, plus
 * UniqueComboModel.removeElement. chainOf adds items without a key and join concatenates them in
 * iteration order, so a whole order check is one string comparison.
 */
package BinaryTrees;

import static org.junit.jupiter.api.Assertions.*;

import ListModels.UniqueComboModel;
import java.util.Comparator;
import org.junit.jupiter.api.Test;

class BinaryChainTest {

    private static BinaryChain<String> chainOf(String... items) {
        BinaryChain<String> chain = new BinaryChain<>();
        for (String item : items) {
            chain.add(item);
        }
        return chain;
    }

    private static String join(BinaryChain<String> chain) {
        StringBuilder out = new StringBuilder();
        for (String item : chain) {
            out.append(item);
        }
        return out.toString();
    }

    @Test
    void keyedAddGetAndIndexOf() {
        BinaryChain<String> chain = chainOf("a", "b");
        // Only c gets an explicit key; the later get("b") and containsKey("d") expect an item
        // added without a key to be found by its own value.
        chain.add("c", "third");
        assertEquals("c", chain.get("third"));
        assertEquals("b", chain.get(1));
        assertEquals(0, chain.indexOf("a"));
        assertEquals(2, chain.indexOf("c"));
        assertEquals(-1, chain.indexOf("z"));
    }

    @Test
    void insertPutsTheItemAtTheIndexAndAppendsAtTheSize() {
        BinaryChain<String> chain = chainOf("a", "b", "c");
        // Trace: abc becomes axbc; index 4 then equals the size and appends y; index 0 puts w
        // first; index 7 is past the size of 6 and is refused, giving waxbcy.
        assertTrue(chain.insert("x", 1));
        assertTrue(chain.insert("y", 4));
        assertTrue(chain.insert("w", 0));
        assertFalse(chain.insert("v", 7));
        assertEquals("waxbcy", join(chain));
        assertEquals(1, chain.indexOf("a"));
    }

    @Test
    void removeByKeyAndByIndexThenSort() {
        BinaryChain<String> chain = chainOf("d", "a", "c", "b");
        // remove("c") works by key and remove(0) by index, dropping d, the first item; after
        // sorting, the key lookup of b still finds it.
        assertTrue(chain.remove("c"));
        assertTrue(chain.remove(0));
        assertFalse(chain.containsKey("d"));
        chain.sort(Comparator.<String>naturalOrder());
        assertEquals("ab", join(chain));
        assertEquals("b", chain.get("b"));
    }

    @Test
    void comboModelRemovesTheItemAskedFor() {
        // Removing the middle element shifts three up, leaving two items in their order.
        UniqueComboModel<String> model = new UniqueComboModel<>();
        model.addElement("one");
        model.addElement("two");
        model.addElement("three");
        model.removeElement("two");
        assertEquals(2, model.getSize());
        assertEquals("one", model.getElementAt(0));
        assertEquals("three", model.getElementAt(1));
    }
}
