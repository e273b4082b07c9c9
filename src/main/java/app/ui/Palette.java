/*
 * Shared button texts and two status colours, held as changeable statics.
 */
package app.ui;

public final class Palette {
    public static String acceptText = "Accept";
    public static String closeText = "Close";
    public static int statusHigh = 0xF04040;
    public static int statusLow = 0x40A0F0;
}
