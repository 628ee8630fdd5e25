package AppHistory;

import java.util.ArrayList;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The stored user preferences of one application, and its lists of recent values (such as the
 * recent project files).
 * <p>
 * A list is kept under one key as the numbered preferences key1, key2, ... keyN, most recent
 * first. The node is chosen by setApp, which must be called before any other method.
 */
public class History {

    /**
     * Null until setApp, and every other method reads it.
     */
    private Preferences userPref;

    public History() {
    }

    /**
     * Uses the node named appName under the package node of appClass.
     */
    public void setApp(Class<?> appClass, String appName) {
        userPref = Preferences.userNodeForPackage(appClass).node(appName);
    }

    public Preferences getUserPref() {
        return userPref;
    }

    /**
     * Puts the value at the given position of the list (1 is the front), removing any copy of it
     * lower down, and keeps at most max values.
     */
    public void insert(String key, String value, int position, int max) {
        // Only slots 1 to max are read, and values stored beyond max are ignored.
        ArrayList<String> values = read(key, max);
        values.removeIf(value::equals);
        // The position is clamped to the list. A position of 1 or less puts the value first, and a
        // position past the end appends it. With three values, position 10 gives index 3.
        values.add(Math.max(0, Math.min(position - 1, values.size())), value);
        // If the list now holds max + 1 values, write drops the last one.
        write(key, values, max);
    }

    /**
     * Removes every copy of the value from the list.
     */
    public void deleteByValue(String key, String value, int max) {
        ArrayList<String> values = read(key, max);
        // The store is written only when something was removed.
        if (values.removeIf(value::equals)) write(key, values, max);
    }

    /**
     * The first max values of the list, most recent first; null when the list is empty.
     */
    public String[] getAll(String key, int max) {
        ArrayList<String> values = read(key, max);
        return values.isEmpty() ? null : values.toArray(new String[0]);
    }

    /**
     * Writes the preferences to the backing store.
     */
    public void save() {
        try {
            // A failed flush is reported on stderr and otherwise ignored.
            userPref.flush();
        } catch (BackingStoreException ex) {
            System.err.println("Could not save the preferences: " + ex.getLocalizedMessage());
        }
    }

    private ArrayList<String> read(String key, int max) {
        ArrayList<String> values = new ArrayList<String>();
        for (int x = 1; x <= max; x++) {
            String value = userPref.get(key + x, "");
            // Empty values are skipped, so gaps close up on read and an empty value is never kept.
            if (value.length() > 0) values.add(value);
        }
        return values;
    }

    private void write(String key, ArrayList<String> values, int max) {
        for (int x = 1; x <= max; x++) {
            // Slots past the list are removed, so a shorter list leaves no old values behind.
            if (x <= values.size()) userPref.put(key + x, values.get(x - 1));
            else userPref.remove(key + x);
        }
    }
}
