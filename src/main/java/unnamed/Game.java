package unnamed;

// The running game: its clock and its map.
public class Game {

	public static int tick;

	public static GameMap map;

	// The game's clock in milliseconds.
	public static long now;

	// Fewer particles, for slow phones.
	public static boolean reducedEffects;

	public static boolean isLowQuality() {
		return Settings.graphicsMode == 0;
	}
}
