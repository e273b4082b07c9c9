package unnamed;

/** The running game: its clock and its map. */
public class Game {

	public static int tick;

	public static GameMap map;
}
