package app.ui;

import java.util.Random;

public final class MathUtil {
    private static Random random = new Random();

    public static int random(int n) {
        // A zero or negative bound gives 0 instead of the exception that nextInt throws.
        return n <= 0 ? 0 : random.nextInt(n);
    }

    // a number from low up to, not with, high
    public static int randomRange(int low, int high) {
        // A high at or below low always gives low.
        return low + random(high - low);
    }

    // a number from low up to high, west or east of 0
    public static int randomSigned(int low, int high) {
        // The sign is chosen with even odds, so low 0 gives 0 from both sides.
        return random(2) == 0 ? randomRange(low, high) : -randomRange(low, high);
    }

    // a number from -spread to spread
    public static int randomSpread(int spread) {
        // Spread 3 gives -3 to 3, seven values.
        return random(2 * spread + 1) - spread;
    }

    public static int normalizeAngle(int angle) {
        angle %= 360;
        // Java's % keeps the sign, so -30 becomes 330 and 720 becomes 0.
        return angle < 0 ? angle + 360 : angle;
    }

    // the heading of (dx, dy) in degrees, 0 east, 90 south
    public static int angleOf(int dx, int dy) {
        return normalizeAngle((int) Math.round(Math.toDegrees(Math.atan2(dy, dx))));
    }

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    // cosine and sine of an angle in degrees, times 1000
    public static int cos(int angle) {
        return (int) Math.round(Math.cos(Math.toRadians(angle)) * 1000);
    }

    public static int sin(int angle) {
        return (int) Math.round(Math.sin(Math.toRadians(angle)) * 1000);
    }

    // true when two vehicles sit in one lane, close enough to run into each other
    public static boolean sameLane(Vehicle a, Vehicle b) {
        return abs(a.posY - b.posY) < Globals.tileSize && abs(a.posX - b.posX) < a.reach + b.reach + Globals.tileSize;
    }
}
