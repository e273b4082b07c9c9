/*
 * Holds an equipped item's icon id and tooltip size and name, and draws its slot: a filled square,
 * then the icon found through IconCache, both centred on the same point.
 */
package app.game;

import com.silvershield.onepiece.Graphics;

/** An equipped item's picture: its icon and its tooltip's size and name. */
public final class Bitmap {
    public int iconId;
    public int width;
    public int height;
    public String name;

    public Bitmap(int iconId, int width, int height, String name) {
        this.iconId = iconId;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public void drawSlotBackground(Graphics g, int centerX, int centerY, int size) {
        g.setColor(0x3A5F8F);
        // The square's top-left is half the size up and left of the centre, e.g. size 20 at (50,
        // 40) covers x 40..59 and y 30..49.
        g.fillRect(centerX - size / 2, centerY - size / 2, size, size);
    }

    public void drawIcon(Graphics g, int centerX, int centerY, int size, int scale) {
        IconEntry entry = IconCache.find(this.iconId);
        if (entry != null && entry.image != null) {
            g.drawImage(entry.image, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
