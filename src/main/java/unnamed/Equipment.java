package unnamed;

import java.util.Hashtable;

// A player's equipment: the item picture in each slot, keyed by the slot's number.
public class Equipment extends Hashtable {

	public static final int slotCount = 10;
}
