package app.game;

/** The state shared by the whole game: the tile size and the game's mode. */
public final class GameState {
    public static int tileSize = 16;
    /** 4 while the players sail their vehicles. */
    public static int mode;

    public static boolean isBlocked(int tile) {
        return tile == 1;
    }
}
