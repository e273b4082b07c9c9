package app.game;

/** The running game: its tick count, map and the two players. */
public final class Game {
    public static int tick;
    public static TileMap map;
    public static Actor player;
    public static Actor ally;
}
