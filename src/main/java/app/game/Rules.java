package app.game;

/** The game's fixed rules. */
public final class Rules {
    /** How near (in pixels) a monster must be for the auto-fight to attack it. */
    public static int aggroRange = 80;
}
