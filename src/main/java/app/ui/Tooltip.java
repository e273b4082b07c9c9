package app.ui;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;
import com.silvershield.onepiece.text.NameFont;

public final class Tooltip {
    // the close icon of a screen's title
    public static Image closeIcon = Image.load("/interface/close.png");

    // an item's tooltip: a box with its icon and its name
    public static void draw(Graphics g, Bitmap item, String text, byte style, int x, int y, int w, int h, boolean lit) {
        // lit picks the lighter fill. The border is drawn one pixel in, so it stays inside w by h.
        g.setColor(lit ? 0x504030 : 0x302418);
        g.fillRoundRect(x, y, w, h, 6, 6);
        g.setColor(0xC8A070);
        g.drawRoundRect(x, y, w - 1, h - 1, 6, 6);
        // The icon and the name both come from item. The icon sits 4 pixels in and the name starts
        // 24 from the left.
        g.drawImage(IconStore.get(item.iconId).image, x + 4, y + 4, 20);
        g.setColor(0xFFFFFF);
        NameFont.drawString(g, item.name, x + 24, y + 4, 20);
    }
}
