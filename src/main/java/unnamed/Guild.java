/*
 * Holds a guild's name and the id of its icon.
 */
package unnamed;

// A player's guild.
public class Guild {

	public int iconId;
	public String name;

	public Guild(int iconId, String name) {
		this.iconId = iconId;
		this.name = name;
	}
}
