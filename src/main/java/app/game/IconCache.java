/*
 * Loads icons by id from the icon folder on first request and keeps them, so later lookups reuse
 * the same entry.
 */
package app.game;

import com.silvershield.onepiece.Image;
import java.util.Hashtable;

/** Icons by id, each loaded once. */
public final class IconCache {
    private static Hashtable entries = new Hashtable();

    public static IconEntry find(int id) {
        Integer key = new Integer(id);
        IconEntry entry = (IconEntry) entries.get(key);
        if (entry == null) {
            // The entry is stored whatever the load returned, so each id is loaded once.
            entry = new IconEntry(id, Image.load("/icon/" + id + ".png"));
            entries.put(key, entry);
        }
        return entry;
    }
}
