package app.ui;

public final class Palette {
    public static String acceptText = "Accept";
    public static String closeText = "Close";
}
