package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

public class StatusBars
{
    public static Image levelIcon = Image.load("/interface/level.png");
    public static Image maxLevelIcon = Image.load("/interface/maxlevel.png");

    // kind 1 is life (red), 2 is mana (blue); the bar is filled in proportion to value of max
    public static void drawBar(Graphics g, byte kind, int value, int max, int x, int y, int anchor, int height, int width,
            int border, boolean flash, int flashTicks, boolean showText)
    {
        g.setColor(0x302020);
        g.fillRect(x, y, width, height);
        int fill = 0;
        if(max > 0 && value > 0)
            fill = value >= max ? width - 2 : ((width - 2) * value) / max;
        g.setColor(kind == 1 ? 0xD83030 : 0x3060D8);
        g.fillRect(x + 1, y + 1, fill, height - 2);
    }
}
