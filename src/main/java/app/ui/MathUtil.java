package app.ui;

import java.util.Random;

public final class MathUtil {
    private static Random random = new Random();

    public static int random(int n) {
        return n <= 0 ? 0 : abs(random.nextInt()) % n;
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
