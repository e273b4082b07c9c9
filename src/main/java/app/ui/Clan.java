/*
 * Pairs an icon id with a title; it holds data only.
 */
package app.ui;

public class Clan {
    public int iconId;
    public String title;

    public Clan(int iconId, String title) {
        this.iconId = iconId;
        this.title = title;
    }
}
