package unnamed;

// The game's static settings.
public class Settings {

	public static int tileSize = 16;

	// 4 while the players steer their own vehicles.
	public static int gameMode = 0;

	// 0 low, 1 normal, 2 high.
	public static int graphicsMode = 1;

	public static boolean isBlocked(int collision) {
		return collision == 1;
	}
}
