package com.silvershield.onepiece;

import java.util.Vector;

/** Stand-in for the phone's object list: a Vector. */
public class ItemList extends Vector {
    public void removeAt(int index) {
        removeElementAt(index);
    }
}
