package app.game;

import java.util.Vector;

/** Stand-in for the conversion runtime's class registry: records the id of each class as it is loaded. */
public final class Static {
    public static Vector classIds = new Vector();

    public static void regClass(int id) {
        classIds.addElement(Integer.valueOf(id));
    }
}
