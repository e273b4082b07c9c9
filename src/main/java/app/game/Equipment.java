package app.game;

import java.util.Hashtable;

/** The items in a player's equipment slots, by slot number written as text. */
public final class Equipment {
    public static final int slotCount = 10;

    private Hashtable items = new Hashtable();

    public Object lookup(String slot) {
        return this.items.get(slot);
    }

    public void put(int slot, Bitmap item) {
        this.items.put(String.valueOf(slot), item);
    }
}
