package app.ui;

import java.util.Vector;

// stand-in for the conversion runtime's class registry: each class records its id when it is loaded
public final class Static {
    public static Vector classes = new Vector();

    public static void regClass(int id) {
        classes.addElement(Integer.valueOf(id));
    }
}
