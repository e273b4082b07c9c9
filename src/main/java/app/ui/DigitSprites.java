/*
 * Draws numbers and one label from sprite sheets that are created lazily and kept in static fields
 * keyed by an integer id. Each draw method looks up its sprite first. If the sprite is still null,
 * the method creates it through loadSprite and returns without drawing, so the value appears only
 * from the next call onwards. Digits are drawn right to left, least significant first, starting
 * from an offset that keeps the number roughly centred on x. clears drops every sprite so each is
 * rebuilt on its next use.
 */
package app.ui;

import com.silvershield.onepiece.Image;
import com.silvershield.onepiece.Graphics;

public final class DigitSprites {

    private static Sprite digitSprite13;
    private static Sprite digitSprite14;
    private static Sprite digitSprite15;
    private static Sprite cycleSprite;
    private static Sprite labelSprite17;
    private static Sprite digitSprite16;
    private static Sprite wantedSprite;
    private static Sprite digitSprite19;
    private static Sprite digitSprite20;
    private static Sprite digitSprite21;
    private static Sprite digitSprite22;

    /**
     * Uses frames 0 to 9 for digits and frame 11 for a minus sign. For 345 with id 13, n is 3,
     * columns are 8 wide and xi starts at 4 * 2 = 8, so 5 lands at x + 8, 4 at x and 3 at x - 8.
     * Id 16 uses 12-pixel columns shifted 16 right and adds an animated cell after the digits.
     */
    public static void drawNumber(Graphics g, int value, int x, int y, int id) {
        Sprite s;
        if ((s = spriteFor(id)) == null) {
            loadSprite(id);
            return;
        }
        int v = MathUtil.abs(value);
        long m = 10L;
        int n = digitCount(v);
        int dx = 0;
        int colW = 8;
        if (id == 16) {
            dx = 16;
            colW = 12;
        }
        int i = 0;
        int xi = dx + (colW / 2) * (n - 1);
        if (value < 0)
            xi += 5;
        for (; i < n; i++) {
            // m is ten times the current place value, so (v % m) / (m / 10) isolates one digit: m
            // = 10 gives units, m = 100 gives tens.
            byte b = (byte) ((v % m) / (m / 10));
            m *= 10;
            s.draw(b, x + xi, y, 0, 3, g);
            xi -= colW;
        }

        // After the loop xi is one column left of the leading digit, so the sign goes 2 pixels
        // further left; the 5-pixel shift above moved the digits right to make room.
        if (value < 0)
            s.draw(11, x + xi - 2, y, 0, 3, g);
        if (id == 16) {
            xi -= 10;
            if (cycleSprite == null) {
                loadSprite(id);
                return;
            }
            // Advances one cell every 3 game frames and wraps at the sprite's own frame count.
            cycleSprite.drawCell(Game.frameCount / 3 % cycleSprite.frameCount, x + xi, y, 0, 3, g);
        }
    }

    /**
     * Draws value times 100, with frame 10 as a grouping mark after every third digit from the
     * right. For 12345, v is 1234500 with 7 digits, so xi starts at 4 * 6 + 3 * 2 = 30, which
     * leaves 3 pixels for each of the two marks; the result reads 1,234,500.
     */
    public static void drawCount(Graphics g, int value, int x, int y) {
        Sprite s;
        if ((s = spriteFor(18)) == null) {
            loadSprite(18);
            return;
        }
        // Multiplying in long keeps the product exact: Integer.MAX_VALUE times 100 is
        // 214748364700, which has 12 digits and stays within digitCount's range.
        long v = value * 100L;
        int xi = 0;
        long m = 10L;
        int n = digitCount(v);
        int colW = 8;
        xi += (colW / 2) * (n - 1) + (3 * ((n - 1) / 3));
        int i = 0;
        for (; i < n; i++) {
            int b = (int) ((v % m) / (m / 10L));
            m *= 10L;
            s.draw(b, x + xi, y, 0, 3, g);
            // thousands separator after every third digit
            if (i % 3 == 2 && i < n - 1) {
                xi -= 3;
                s.draw(10, x + xi, y, 0, 3, g);
            }
            xi -= colW;
        }

    }

    public static void drawLabel(Graphics g, int x, int y, int id) {
        switch (id) {
            case 17:
                if (labelSprite17 == null) {
                    loadSprite(id);
                    return;
                }
                labelSprite17.draw(0, x, y, 0, 3, g);
                return;

            default:
                return;
        }
    }

    /**
     * Id 18 maps to wantedSprite; 17 and unknown ids return null.
     */
    private static Sprite spriteFor(int id) {
        if (id == 13)
            return digitSprite13;
        if (id == 14)
            return digitSprite14;
        if (id == 15)
            return digitSprite15;
        if (id == 19)
            return digitSprite19;
        if (id == 20)
            return digitSprite20;
        if (id == 22)
            return digitSprite22;
        if (id == 21)
            return digitSprite21;
        if (id == 16)
            return digitSprite16;
        if (id == 18)
            return wantedSprite;
        return null;
    }

    /**
     * Anything at or above 10^11 reports 12, and negative input reports 1.
     */
    private static byte digitCount(long v) {
        if (v < 10L)
            return 1;
        if (v < 100L)
            return 2;
        if (v < 1000L)
            return 3;
        if (v < 10000L)
            return 4;
        if (v < 100000L)
            return 5;
        if (v < 1000000L)
            return 6;
        if (v < 10000000L)
            return 7;
        if (v < 100000000L)
            return 8;
        if (v < 1000000000L)
            return 9;
        if (v < 10000000000L)
            return 10;
        if (v < 100000000000L)
            return 11;
        return 12;
    }

    /**
     * Creates only the sprite for the given id. Id 16 also creates cycleSprite, id 18 builds its
     * sheet from an image file, and unknown ids do nothing.
     */
    private static void loadSprite(int id) {
        if (id == 13) {
            digitSprite13 = new Sprite(237, 12, 12, 5);
            return;
        }
        if (id == 14) {
            digitSprite14 = new Sprite(235, 12, 12, 5);
            return;
        }
        if (id == 15) {
            digitSprite15 = new Sprite(236, 12, 12, 5);
            return;
        }
        if (id == 17) {
            labelSprite17 = new Sprite(232, 47, 14);
            return;
        }
        if (id == 19) {
            digitSprite19 = new Sprite(234, 12, 12, 5);
            return;
        }
        if (id == 20) {
            digitSprite20 = new Sprite(228, 12, 12, 5);
            return;
        }
        if (id == 22) {
            digitSprite22 = new Sprite(229, 12, 12, 5);
            return;
        }
        if (id == 21) {
            digitSprite21 = new Sprite(230, 12, 12, 5);
            return;
        }
        if (id == 16) {
            digitSprite16 = new Sprite(231, 16, 16, 5);
            cycleSprite = new Sprite(233, 32, 14);
            return;
        }
        if (id == 18)
            wantedSprite = new Sprite(Image.load("/interface/numwanted.png"), 7, 11, 5);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        digitSprite13 = null;
        digitSprite14 = null;
        digitSprite15 = null;
        cycleSprite = null;
        labelSprite17 = null;
        digitSprite16 = null;
        wantedSprite = null;
        digitSprite19 = null;
        digitSprite20 = null;
        digitSprite21 = null;
        digitSprite22 = null;
    }

    static {
        Static.regClass(48);
        cinitclone();
    }
}
