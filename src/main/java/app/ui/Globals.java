package app.ui;

public final class Globals {
    public static int tileSize = 16;
    // 4 while the players sail their vehicles
    public static int phase = 0;

    // true for a tile that a player cannot stand on
    public static boolean isBlocked(int tile) {
        // Only kind 1 blocks. TileMap.getTile also returns 1 everywhere outside the map.
        return tile == 1;
    }
}
