package app.game;

import java.util.Random;

/** Integer arithmetic helpers. */
public final class MathUtil {
    public static Random random = new Random();

    public static int random(int bound) {
        return random.nextInt(bound);
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /** The sine of an angle in degrees, times 1000. */
    public static int sin(int angle) {
        return (int) Math.round(Math.sin(Math.toRadians(angle)) * 1000);
    }

    /** The cosine of an angle in degrees, times 1000. */
    public static int cos(int angle) {
        return (int) Math.round(Math.cos(Math.toRadians(angle)) * 1000);
    }

    /** Whether two vehicles touch: side by side in one lane. */
    public static boolean overlaps(Vehicle a, Vehicle b) {
        return abs(a.posX - b.posX) < a.halfWidth + b.halfWidth && abs(a.posY - b.posY) < GameState.tileSize;
    }
}
