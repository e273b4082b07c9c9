package app.ui;

import java.util.Vector;

public final class Static {
    public static Vector classes = new Vector();

    public static void regClass(int id) {
        classes.addElement(Integer.valueOf(id));
    }
}
