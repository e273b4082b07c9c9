/*
 * Keeps one Icon per id, so each picture is loaded once and then reused on later lookups.
 */
package unnamed;

import java.util.Hashtable;

public class IconCache
{
    private static Hashtable icons = new Hashtable();

    public static Icon get(int id)
    {
        Integer key = new Integer(id);
        Icon icon = (Icon)icons.get(key);
        if(icon == null)
        {
            icon = new Icon(id);
            icons.put(key, icon);
        }
        return icon;
    }
}
