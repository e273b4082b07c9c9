/*
 * Pairs an icon id with the image IconCache loaded for it.
 */
package app.game;

import com.silvershield.onepiece.Image;

/** A loaded icon. */
public final class IconEntry {
    public int id;
    public Image image;

    public IconEntry(int id, Image image) {
        this.id = id;
        this.image = image;
    }
}
