/*
 * Holds a guild's icon id and name as given.
 */
package app.game;

/** A player's guild. */
public final class Guild {
    public int iconId;
    public String name;

    public Guild(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }
}
