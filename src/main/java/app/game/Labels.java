package app.game;

/** The texts of the interface. */
public final class Labels {
    public static String close = "Close";
    public static String accept = "Accept";
    public static String room = "Room";
}
