package BrivaTec;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Growable array of T backed by an array of the runtime class, so toArray and replace work with
 * typed arrays.
 */
public class ExtensibleArray<T> implements Iterable<T>
{
    
    /**
     * Default Extensible Array Size
     */
    public static final int BUFFERSIZE = 250;
    public int getBufferSize()
    {
        return BUFFERSIZE;
    }
    /**
     *
     * @return The number of currently active array items.
     */
    public int size()
    {
        return length;
    }
    /**
     * 
     * @return True if the Array Size is 0
     */
    public boolean isEmpty()
    {
        return length == 0;
    }
    /**
     * 
     * @return A copy holding the same items
     */
    @Override
    public ExtensibleArray<T> clone()
    {
        // Shallow copy: both arrays hold the same item objects. An empty source leaves the clone
        // with the default BUFFERSIZE array.
        ExtensibleArray<T> clone = new ExtensibleArray<>(arrayClass);
        clone.length = length;
        if (length > 0)
        {
            // The clone's backing array is exactly length long, so the next append grows it at
            // once.
            clone.items = (T[]) Array.newInstance(arrayClass, length);
            System.arraycopy(items, 0, clone.items, 0, length);
        }
        return clone;
    }
    /**
     * Copies the content from source, Overwriting all existing data.
     * Must be of the same formal class.
     * @param src 
     */
    public void copyFrom(ExtensibleArray<T> src)
    {
        // An empty source gets a fresh default buffer; a non-empty one gets an array exactly its
        // length, shared items included.
        length = src.length;
        if (length > 0)
        {
            items = (T[]) Array.newInstance(arrayClass, length);
            System.arraycopy(src.items, 0, items, 0, length);
        }
        else items = (T[]) Array.newInstance(arrayClass, BUFFERSIZE);
    }
    /**
     * An extensible array of the given element class.
     * New Entries Attached to the End (tail);
     * @param arrayClass 
     */
    public ExtensibleArray(Class<T> arrayClass)
    {
        this.arrayClass = arrayClass;
        items = (T[]) Array.newInstance(arrayClass, BUFFERSIZE);
    }
    /**
     * Resets to default state with nothing in it.
     */
    public void clear()
    {
        items = (T[]) Array.newInstance(arrayClass, BUFFERSIZE);
        length = 0; 
    }
    /**
     * It will increase in length, if it needs too.
     * @param item
     * @return Always returns True
     */
    public boolean append (T item)
    {
       // Grows while one slot is still free, so the backing array always keeps at least one empty
       // slot after length.
       if (length+1 >= items.length)
        {
           // Single appends grow by a fixed BUFFERSIZE, so growth happens about once every 250
           // appends.
           incArray(BUFFERSIZE); 
        }
        items[length] = item;
        length++;
        return true;
    }
    /**
     * It will increase in length, if it needs too.
     * Always returns true.
     * @param items
     * @return 
     */
    public boolean append(T... items)
    {
        // Grows by the count plus BUFFERSIZE, e.g. length 240 in 250 slots plus 20 items gives 520
        // slots.
        if (length + items.length >= this.items.length)
        {
            incArray(BUFFERSIZE + items.length);
        }
        System.arraycopy(items, 0, this.items, this.length, items.length);
        length += items.length;
        return true;
    }
    public boolean insert (T item, int index)
    {
        // Appending at the end avoids a shift; an index past length is not checked here.
        if (length==0||index==length) return append (item);
        // shiftRight already raises length by one, so it is not raised here.
        shiftRight(index,1);
        items[index] = item;
        return true;
    }
    public boolean delete(Object obj)
        {
            // Compares by identity over the whole backing array, not by equals, and removes only
            // the first match.
            for (int x = 0; x< items.length; x++)
            {
               if (items[x]==obj) return delete(x);
            }
            return false;
        }
    
    
    public boolean delete (int index)
    {
        if (!isIndexValidToDelete(index)) return false;
        // The kept items from index+1 on move one place left over the deleted one.
        shiftLeft(index+1,1);
        return true;
        
    }
    
    public boolean delete (int start, int stop)
    {
        if (!isIndexValidToDelete(start,stop)) return false;
        // Shifting from stop+1 left by the range size removes start to stop inclusive, e.g. 2..4
        // removes three items.
        shiftLeft(stop+1,(stop-start)+1);
        return true;
    }
    
    public T get(int index)
    {
        // Out-of-range indexes and null slots both give null, so a null result does not tell the
        // two apart.
        if (!isIndexValid(index)) return null;
        return items[index];
    }
    /**
     * Replaces the currently array of the same array, but with a substring.
     * Editor's class-specific extentions MUST be fixed up after any replace calls.
     * @param replaceStart
     * @param replacedLength
     * @param replacementArray
     * @return 
     */
    public boolean replace(int replaceStart, int replacedLength, T[] replacementArray)
    {
        //returns false if we attempt to replace an main array with an empty one - use delete instead.
        if  (replacementArray==null||replacementArray.length == 0) return false;
        //determine the difference between what is being replace and the replacement
        int lenChange = replacementArray.length - replacedLength;
        //if the replacements starts inside the array, the tail is shifted, which also sets the length
        boolean shifted = replaceStart < length && lenChange != 0;
        // E.g. 2 items at 3 replaced by 5: lenChange 3, the tail moves from 3 to 6, slots 3 to 7
        // are written, and old item 5 ends at 8.
        if (shifted && lenChange > 0)
            {
                if (!shiftRight(replaceStart, lenChange)) return false;
            }
            else if (shifted)
            {
                // E.g. 5 items at 3 replaced by 2: the tail from 8 moves to 5, then slots 3 and 4
                // are written.
                shiftLeft(replaceStart + replacedLength, -lenChange);
            }
            else if(length + lenChange >= items.length)
                {
                    incArray(lenChange + BUFFERSIZE);
                }
        //finally replace it.
        int wIndex = replaceStart;
        for (T obj : replacementArray)
        {
            items[wIndex] = obj;
            wIndex++;
        }
        // The shift already changed length, so it is only adjusted here when nothing was shifted.
        if (!shifted) length += lenChange;
        return true;
    }
    public boolean isIndexValid(int index)
    {
        // A null slot below length counts as invalid, so get, hasNext and the delete checks treat
        // it as absent.
        return !isEmpty() && index > -1 && index < length && items[index] != null;
    }
    boolean isIndexValidToDelete(int index)
    {
        return length > 0 && index >= 0 && index < length && items != null && items[index] != null;
    }
    boolean isIndexValidToDelete(int start, int stop)
    {
        return length > 0 && start >= 0 && start < length && items != null 
                && items[start] != null && stop >= 0 && stop < length&& items[stop] != null;
    }
    /**
     * Inserts the given objects at index, shifting the following items to the right.
     * @param index
     * @param objects
     * @return False if objects is null or empty
     */
    public boolean insert (int index, T[] objects)
    {
        if (objects==null || objects.length == 0) return false;
        if (!shiftRight(index, objects.length)) return false;
        System.arraycopy(objects, 0, items, index, objects.length);
        return true;
    }
    /**
     * Shifts the end regions up by shiftCount to the right, creating a space that that can be pasted in.
     * @param index
     * @param shiftCount 
     */
    protected boolean shiftRight(int index, int shiftCount)
    {
       // A zero count is reported as failure, which makes insert of an empty range and replace at
       // equal length skip it.
       if (shiftCount == 0 ) return false;
        int newStart = index + shiftCount;
        // Shifts in place when the array has room; otherwise copies both parts into a larger
        // array, leaving the gap as nulls.
        if (items.length > length + shiftCount)
        {
            if (length > 0) System.arraycopy(items, index, items, newStart, length - index);
            //clear out the old section
            for (int x = index; x < newStart; x++)
            {
                items[x] = null;
            }
        }
        else
        {
            // Growth here adds exactly shiftCount slots, with no BUFFERSIZE reserve.
            T[] tmp = (T[]) Array.newInstance(arrayClass, (items.length) + shiftCount);
            if (length > 0)
            {
                System.arraycopy(items, 0, tmp, 0, index);  //first part of copy
                System.arraycopy(items, index, tmp, newStart, length - index); //end copy
            }
            items = tmp;
        }
        length += shiftCount;
        return true;
    }
    public boolean rotateTo(int index)
    {
        //return if unaffected (rotating at start) or illegal index
        if (index < 1 || index > length - 1) return false;
        // Moves items from index onward to the front, e.g. [A,B,C,D] rotated to 1 gives [B,C,D,A].
        T[] tmp = (T[]) Array.newInstance(arrayClass, items.length);        
        System.arraycopy(items, index, tmp, 0, length - index);
        System.arraycopy(items, 0, tmp, length - index, index);
        items = tmp;
        return true;
    }
    /**
     * Shifts the right region left by shiftCount, clearing the freed entries at the tail.
     * @param index start of end REGION we shift. The selected index, not the one + 1.
     * @param shiftCount 
     */
    
    protected boolean shiftLeft (int index, int shiftCount) 
    {
        if (shiftCount==0) return false;
        // index must be at least shiftCount. E.g. length 6, delete(2): items 3 to 5 move to 2 to
        // 4, slot 5 is cleared, length becomes 5.
        int newStop = length - shiftCount;
        // index is the first kept item after the removed range, so items land shiftCount places to
        // its left.
        System.arraycopy(items, index, items, index-shiftCount, length-index);
        //clear out the excess entries
        for (int x = newStop; x < length; x++)
        {
            items[x] = null;
        }
        length -= shiftCount;
        return true;
    }
    protected void incArray(int addedLength)
    {
        T[] tmp;
        // All backing slots are copied, including those past length.
        tmp = (T[]) Array.newInstance(arrayClass, items.length + addedLength);
        System.arraycopy(items, 0, tmp, 0, items.length);
        items = tmp;
    }
    public T[] items;
    public int length = 0;   //empty array, and the most appropriate next item.
    private Class<T> arrayClass;
    
 
/**
 * Returns a new array of newType, truncating or padding with nulls to newLength.
 */
public static <T, U> T[] copyOf   //C way of resizing an existing array. 
(U[] original, int newLength, Class<? extends T[]> newType) 
{
    @SuppressWarnings("unchecked")
    T[] copy = ((Object)newType == (Object)Object[].class)
        ? (T[]) new Object[newLength]
        : (T[]) Array.newInstance(newType.getComponentType(), newLength);
        System.arraycopy(original, 0, copy, 0,
                         Math.min(original.length, newLength));
        return copy;
    }
    /**
     * Sorts the active items in ascending order of the given Comparator.
     */
    public void sort(Comparator c)
    {
        if (length>1)
        {
            int lowIndex;
            // Selection sort: quadratic comparisons, at most length-1 swaps, and equal items may
            // change their relative order.
            for (int x = 0; x < length-1;x++)
            {
                lowIndex = x;
                for (int y = x+1; y < length;y++)
                {
                     if (c.compare(items[lowIndex],items[y])>0) //selects the lowest remaining item.
                     {
                         lowIndex = y;
                     }
                }
                if (lowIndex!=x)
                {
                    T f1 = items[x];
                    items[x] = items[lowIndex];
                    items[lowIndex] = f1;
                }
            }
        }
    }
    public void removeInvalid(ExtensibleArrayValidator validator)
    {
        removeInvalid(0,validator);
    }
    /**
     * Advanced Option that cleans and frees up memory of invalid items.
     * Make sure all moved items update it's base class & those whom you need to fix up.
     * @param startIndex 
     */
    @SuppressWarnings("null")
    public void removeInvalid(int startIndex, ExtensibleArrayValidator validator)
    {
        // Compaction always starts at 0, so startIndex is only checked for range and not used to
        // skip items.
        if (startIndex<0 || startIndex > length||length==0) return;
        int wIndex = 0;
        for (int rIndex = 0; rIndex < length; rIndex++)
        {
            // Null and invalid items are dropped; valid ones move down to wIndex, keeping their
            // order.
            if (items[rIndex]==null||!validator.isValid(items[rIndex]))
            {
                items[rIndex] = null;
            }
            else
            {
                if (rIndex>wIndex)
                {
                     items[wIndex] = items[rIndex];
                     items[rIndex] = null;
                }
                wIndex++;
            }
        }
        length = wIndex;
        
    }
    public boolean contains(T obj)
    {
        return indexOf(obj) > -1;
    }
    public int indexOf(T obj)
    {
        for (int x =0; x < length; x++)
        {
            // Identity, not equals, so an equal but distinct object is not found.
            if (items[x]==obj) return x;
        }
        return -1;
    }
    public synchronized T[] toArray()
    {
       // The result has exactly length entries and the runtime type of the backing array; the
       // items themselves are shared.
       return Arrays.copyOf(items, length);
    }


    @Override
    public Iterator<T> iterator()
    {
        return new Itr();
    }
    ///<summary> 
    ///Iterates the items in order until the first empty entry.
    ///</summary>
    private class Itr implements Iterator<T>
    {
        /**
         * -1 means before the first item, so the first next returns index 0.
         */
        int index = -1;
        public Itr()
        {

        }


        @Override
        public boolean hasNext()
        {
            // Iteration stops at the first null slot, even if later slots before length hold
            // items.
            return isIndexValid(index+1);
        }

        @Override
        public T next() 
        {
            // Past the end it returns null instead of throwing.
            if (!hasNext()) return null;
            index++;
            return items[index];
        }

        @Override
        public void remove()
        {
            // Does nothing before the first next or after the last item.
            if (index < 0 || index >=length) return;
            delete(index);
            // Steps back so the next call returns the item that moved into the deleted slot.
            index--;
        }

        @Override
        public void forEachRemaining(Consumer<? super T> action) 
        {
           // Stops at the first null slot like hasNext, and leaves index on the last item given so
           // remove still works.
           int cursor = index;
           Objects.requireNonNull(action);
           while (isIndexValid(cursor + 1))
           {
               cursor++;
               action.accept(items[cursor]);
           }
           index = cursor;
        }


    }
    @Override
    public String toString()
    {
        return super.toString()+", size: " + length;
    }
}
