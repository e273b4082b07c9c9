package app.ui;

import java.util.Hashtable;

// a player's equipment: the Bitmap of each filled slot, under the slot's number
public class Equipment extends Hashtable {
    public static int slotCount = 10;
}
