package app.game;

import java.util.Vector;

/** What the player's session holds: the requests that other players sent. */
public final class Session {
    public Vector requests = new Vector();

    /** The first request from the named player, or null. */
    public Item requestFrom(String ownerName) {
        for (int i = 0; i < this.requests.size(); i++) {
            Item item = (Item) this.requests.elementAt(i);
            if (item.ownerName.equals(ownerName)) {
                return item;
            }
        }
        return null;
    }
}
