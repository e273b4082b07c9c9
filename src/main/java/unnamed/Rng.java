package unnamed;

import java.util.Random;

// Random numbers and the integer maths the game uses; angles are in degrees, sines times 1000.
public class Rng {

	public static Random random = new Random();

	// A number from 0 up to, not including, n.
	public static int nextInt(int n) {
		if (n <= 0) {
			return 0;
		}
		return random.nextInt(n);
	}

	// A number from a up to, not including, b.
	public static int range(int a, int b) {
		return a + nextInt(b - a);
	}

	// A number from -n to n.
	public static int spread(int n) {
		return nextInt(2 * n + 1) - n;
	}

	// A number from a up to b, of either sign.
	public static int between(int a, int b) {
		int value = range(a, b);
		return nextInt(2) == 0 ? value : -value;
	}

	public static int wrapAngle(int angle) {
		angle %= 360;
		return angle < 0 ? angle + 360 : angle;
	}

	// The angle, 0 to 359 degrees, that (dx, dy) points to; y grows downward.
	public static int angleOf(int dx, int dy) {
		return wrapAngle((int) Math.round(Math.toDegrees(Math.atan2(dy, dx))));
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

	// Whether two vehicles' bodies touch.
	public static boolean overlaps(Partner a, Partner b) {
		return abs(a.posX - b.posX) < a.sideOffset + b.sideOffset && abs(a.posY - b.posY) < Settings.tileSize;
	}
}
