package unnamed;

import java.util.Random;

/** Random numbers and the integer maths the game uses; angles are in degrees, sines times 1000. */
public class Rng {

	public static Random random = new Random();

	/** A number from 0 up to, not including, n. */
	public static int nextInt(int n) {
		if (n <= 0) {
			return 0;
		}
		return random.nextInt(n);
	}

	public static int abs(int value) {
		return value < 0 ? -value : value;
	}

	public static int sin(int angle) {
		return (int) Math.round(Math.sin(Math.toRadians(angle)) * 1000);
	}

	public static int cos(int angle) {
		return (int) Math.round(Math.cos(Math.toRadians(angle)) * 1000);
	}

	/** Whether two vehicles' bodies touch. */
	public static boolean overlaps(Partner a, Partner b) {
		return abs(a.posX - b.posX) < a.sideOffset + b.sideOffset && abs(a.posY - b.posY) < Settings.tileSize;
	}
}
