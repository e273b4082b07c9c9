package app.game;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

/** The interface's pictures and the item tooltip. */
public final class UiAssets {
    public static Image closeIcon = Image.load("/interface/close.png");

    /** An item's tooltip: a box at x, y of the given size, with the item's icon and name. */
    public static void drawItemInfo(Graphics g, Bitmap item, String extra, byte style, int x, int y, int width, int height, boolean compare) {
        g.setColor(0xFFF4D6);
        g.fillRoundRect(x, y, width, height, 6, 6);
        g.setColor(0x3A1F0B);
        g.drawRoundRect(x, y, width - 1, height - 1, 6, 6);
        item.drawIcon(g, x + 12, y + height / 2, 16, 1);
        g.drawString(item.name, x + 24, y + height / 2, Graphics.LEFT | Graphics.VCENTER);
        if (extra != null) {
            g.drawString(extra, x + 24, y + height - 2, Graphics.LEFT | Graphics.BOTTOM);
        }
    }
}
