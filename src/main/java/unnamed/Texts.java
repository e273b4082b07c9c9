/*
 * Labels for the close, accept and leave-room buttons.
 */
package unnamed;

public class Texts
{
    public static String close = "Close";
    public static String confirm = "Accept";
    public static String room = "Leave room";
}
