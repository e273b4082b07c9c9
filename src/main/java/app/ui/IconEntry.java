/*
 * Pairs an icon id with its loaded image, as cached by IconStore.
 */
package app.ui;

import com.silvershield.onepiece.Image;

public class IconEntry {
    public int id;
    public Image image;

    public IconEntry(int id, Image image) {
        this.id = id;
        this.image = image;
    }
}
