/*
 * Loads each icon image from /icon/<id>.png on the first request and caches it by id, so later
 * calls return the same entry.
 */
package app.ui;

import com.silvershield.onepiece.Image;
import java.util.Hashtable;

public final class IconStore {
    private static Hashtable icons = new Hashtable();

    public static IconEntry get(int id) {
        IconEntry entry = (IconEntry) icons.get(Integer.valueOf(id));
        if (entry == null) {
            entry = new IconEntry(id, Image.load("/icon/" + id + ".png"));
            icons.put(Integer.valueOf(id), entry);
        }
        return entry;
    }
}
