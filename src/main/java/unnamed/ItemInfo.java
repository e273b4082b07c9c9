/*
 * Draws an item's tooltip as a filled rounded box with a gold border, holding the item's icon,
 * fetched through IconCache, and the item's name.
 */
package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;
import com.silvershield.onepiece.text.NameFont;

public class ItemInfo
{
    public static Image closeIcon = Image.load("/interface/close.png");

    // Draws an item's tooltip box at (x, y)
    public static void drawTooltip(Graphics g, Bitmap item, Bitmap compared, byte style, int x, int y, int width, int height, boolean scrolled)
    {
        g.setColor(0x202838);
        g.fillRoundRect(x, y, width, height, 6, 6);
        g.setColor(0xE0C060);
        g.drawRoundRect(x, y, width, height, 6, 6);
        g.drawImage(IconCache.get(item.iconId).image, x + 4, y + 4, 20);
        // The name starts 24 pixels in, 20 past the icon set 4 pixels from the corner.
        NameFont.drawString(g, item.name, x + 24, y + 4, 20);
    }
}
