package app.game;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

/** The level icons and the hp and mp bars. */
public final class StatBars {
    public static Image levelIcon = Image.load("/interface/level.png");
    public static Image maxLevelIcon = Image.load("/interface/maxlevel.png");

    /** A bar of a value out of its maximum: kind 1 hp (red), 2 mp (blue). */
    public static void drawBar(Graphics g, byte kind, int value, int max, int x, int y, int anchor, int height, int width,
            int padding, boolean vertical, int mark, boolean showText) {
        g.setColor(0x202020);
        g.fillRect(x, y, width, height);
        int fill = max > 0 ? value * (width - 2) / max : 0;
        if (fill > 0) {
            g.setColor(kind == 1 ? 0xD93025 : 0x1A73E8);
            g.fillRect(x + 1, y + 1, fill, height - 2);
        }
    }
}
