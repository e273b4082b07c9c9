package app.game;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Screen;

/** Drawing helpers of the interface. */
public final class UiHelper {
    /** Text colours by index. */
    public static final int[] colors = {0xFFFFFF, 0x000000, 0xF4B400, 0xD93025, 0x1A73E8, 0x3A1F0B, 0xFFF4D6};

    /** Styles a button: 0 puts it on the left soft key, 1 highlights it, 2 puts it on the right soft key. */
    public static Button styleButton(Button button, int style) {
        int y = Screen.height - GameCanvas.bottomBarHeight / 2;
        if (style == 0) {
            button.posX = button.width / 2 + 4;
            button.posY = y;
        } else if (style == 1) {
            button.highlighted = true;
        } else if (style == 2) {
            button.posX = Screen.width - button.width / 2 - 4;
            button.posY = y;
        }
        return button;
    }

    /** Text centred on x, with its top at y, in one colour outlined in another. */
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int unused, int color, int outline) {
        int anchor = Graphics.HCENTER | Graphics.TOP;
        g.setColor(colors[outline]);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(colors[color]);
        g.drawString(text, x, y, anchor);
    }

    public static void drawSlotFrame(Graphics g, int x, int y, int width, int height, byte style, int radius) {
        g.setColor(0x2B3A55);
        g.fillRoundRect(x, y, width, height, radius * 2, radius * 2);
        g.setColor(0x8A9BB8);
        g.drawRoundRect(x, y, width, height, radius * 2, radius * 2);
    }
}
