package BrivaTec;

/**
 * Decides which items ExtensibleArray.removeInvalid keeps.
 */
public interface ExtensibleArrayValidator<T>
{
    /**
     * False drops the item; null items are dropped before this is asked.
     */
    boolean isValid(T item);
}
