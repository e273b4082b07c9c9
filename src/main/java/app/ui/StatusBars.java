/*
 * Holds the two level icons, loaded when the class initialises, and draws a status bar.
 */
package app.ui;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

public final class StatusBars {
    public static Image levelIcon = Image.load("/interface/level.png");
    public static Image maxLevelIcon = Image.load("/interface/maxlevel.png");

    // a bar of type 1 hit points or 2 mana, filled to value of max
    public static void drawBar(Graphics g, byte type, int value, int max, int x, int y, int anchor, int height, int width,
            int style, boolean showValue, int extra, boolean flash) {
        g.setColor(0x202020);
        g.fillRect(x, y, width, height);
        // The value is clamped to 0..max and scaled to width minus 2; a max of 0 or less fills
        // nothing. For example, 30 of 120 at width 42 fills 10 pixels.
        int fill = max > 0 ? Math.max(0, Math.min(value, max)) * (width - 2) / max : 0;
        g.setColor(type == 1 ? 0xD03030 : 0x3060D0);
        g.fillRect(x + 1, y + 1, fill, height - 2);
    }
}
