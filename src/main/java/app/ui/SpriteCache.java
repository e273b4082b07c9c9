package app.ui;

import com.silvershield.onepiece.Graphics;

public final class SpriteCache {
    public static Sprite levelUp;
    // the text colours that titles are drawn in
    private static final int[] colors = {0x000000, 0xFFFFFF, 0xF0D050, 0x60A0F0, 0xE04040, 0x3A2410, 0xFFF4D8};

    // marks a button with a style: 0 drawn lit, 1 the default of its screen, 2 a closing one
    public static Button styled(Button button, int style) {
        button.style |= 1 << style;
        return button;
    }

    public static void drawBox(Graphics g, int x, int y, int w, int h, byte style, int border) {
        g.setColor(0x5A4030);
        g.fillRect(x, y, w, h);
        g.setColor(0xC8A070);
        for (int i = 0; i < border; i += 2) {
            g.drawRect(x + i / 2, y + i / 2, w - 1 - i, h - 1 - i);
        }
    }

    // text with an outline; align 0 left, 1 right, 2 centre
    public static void drawTitle(Graphics g, String text, int x, int y, int align, int color, int outline) {
        int anchor = Graphics.TOP | (align == 2 ? Graphics.HCENTER : align == 1 ? Graphics.RIGHT : Graphics.LEFT);
        g.setColor(colors[outline]);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(colors[color]);
        g.drawString(text, x, y, anchor);
    }
}
