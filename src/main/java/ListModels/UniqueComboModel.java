/*
 * Provides a Swing combo box model whose items live in a BinaryChain that can be addressed by
 * string key, by index or by the item itself. Keyed adds skip keys already present, so each key
 * appears once. Every change fires the matching list event so attached views repaint. The
 * selection is kept in its own field and is changed only through setSelectedItem, which fires only
 * when the value really changes.
 */
package ListModels;

import BinaryTrees.BinaryChain;

import java.io.Serializable;
import java.util.Comparator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class UniqueComboModel<T> extends AbstractListModel<T> implements MutableComboBoxModel<T>, Serializable {
    /**
     * The selection need not be one of the items.
     */
    Object selectedObject;
    public final BinaryChain<T> items = new BinaryChain<T>();

    public boolean isEmpty() {
        return items.size() == 0;
    }

    public UniqueComboModel() {
        super();
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public T getElementAt(int index) {
        return items.get(index);
    }

    public void add(T item, String key) {
        add(item, key, true);
    }

    public void add(T item, String key, boolean update) {
        if (!items.containsKey(key)) {
            items.add(item, key);
            // The index is looked up after adding, so the event reports the position the item
            // actually got.
            int index = items.indexOf(item);

            fireIntervalAdded(this, index, index);
        }
    }

    public void add(T item) {
        // The key is the item's toString, so item must not be null.
        add(item, item.toString(), true);
    }

    public void add(T item, boolean update) {
        add(item, item.toString(), update);
    }


    public boolean contains(String key) {
        return items.containsKey(key);
    }

    public void removeAllElements() {
        int size = items.size();
        if (size > 0) {
            items.clear();
            selectedObject = null;
            // Reports the range the list covered before it was cleared.
            fireIntervalRemoved(this, 0, size - 1);
        } else {
            selectedObject = null;
        }
    }

    public void remove(String key) {
        T obj = items.get(key);
        if (obj != null) {
            // The index must be read before removal, because the item can no longer be found
            // afterwards.
            int index = items.indexOf(obj);
            items.remove(key);
            fireIntervalRemoved(this, index, index);
        }
    }

    public void sort(Comparator c) {
        sort(c, true);
    }

    public void sort(Comparator c, boolean update) {
        if (items.size() > 1) {
            items.sort(c);
            if (update)
               this.fireContentsChanged(this, 0, items.size());
        }
    }

    // implements javax.swing.MutableComboBoxModel
    @Override
    public void setSelectedItem(Object anObject) {
        // Uses equals, so setting an equal object fires nothing; the -1, -1 range marks a
        // selection change, not a list change.
        if ((selectedObject != null && !selectedObject.equals(anObject))
                || selectedObject == null && anObject != null) {
            selectedObject = anObject;
            fireContentsChanged(this, -1, -1);
        }
    }

    // implements javax.swing.MutableComboBoxModel
    @Override
    public Object getSelectedItem() {
        return selectedObject;
    }

    @Override
    public void addElement(T item) {
        if (items.add(item)) {
            int index = items.indexOf(item);
            fireIntervalAdded(this, index, index);
        }
    }

    @Override
    public void removeElement(Object item) {
        removeElementAt(items.indexOf((T)item));
    }

    @Override
    public void insertElementAt(T item, int index) {
        if (items.insert(item, index)) {
            fireIntervalAdded(this, index, index);
        }
    }

    @Override
    public void removeElementAt(int index) {
        // Compares by identity and moves the selection before removing. Removing index 0 from [a,
        // b, c] while a is selected selects b, and removing the only item clears the selection.
        if (getElementAt(index) == selectedObject) {
            if (index == 0) {
                setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
            } else {
                setSelectedItem(getElementAt(index - 1));
            }
        }
        if (items.remove(index)) {
            fireIntervalRemoved(this, index, index);
        }
    }
}
