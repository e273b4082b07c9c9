/*
 * Draws numbers with digit sprite sheets, choosing the sheet by an integer type code, and also
 * draws a plus sign and an animated icon. Each sheet sits in its own static field and is created
 * on demand by loadSprite. The first draw for a type only creates the sheet and returns without
 * drawing, so the number shows from the next draw on. drawNumber lays digits out right to left
 * around x. drawGroupedNumber scales the amount by 100 and puts a separator between groups of
 * three. clears drops every sheet so it is recreated on the next draw.
 */
package app.game;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

public final class NumberSprites {
    public static void cinitclone() {
    }

    private static Sprite coinDigits;
    private static Sprite goldDigits;
    private static Sprite levelDigits;
    private static Sprite pointIcon;
    private static Sprite plusSign;
    private static Sprite pointDigits;
    private static Sprite wantedDigits;
    private static Sprite expDigits;
    private static Sprite timerDigits;
    private static Sprite hpDigits;
    private static Sprite mpDigits;

    static {
        Static.regClass(48);
        cinitclone();
    }

    /**
     * Types that getDigits has no sheet for, such as 17, draw nothing here. Type 16 gets 16 pixels
     * of extra offset, 12-pixel digit spacing and an animated icon left of the digits.
     */
    public static void drawNumber(Graphics g, int number, int x, int y, int type) {
        Sprite digits;
        if ((digits = getDigits(type)) == null) {
            loadSprite(type);
            return;
        }
        int value;
        byte digitCount = countDigits(value = MathUtil.abs(number));
        int spacing = 8;
        int offset = 0;
        if (type == 16) {
            offset += 16;
            spacing = 12;
        }
        long divisor = 10L;
        // Digits are drawn right to left, starting at the last one
        int cursorX = offset + (digitCount - 1) * (spacing / 2);
        // A negative number moves 5 pixels right to leave room for the minus sign on its left.
        if (number < 0) {
            cursorX += 5;
        }
        for (int i = 0; i < digitCount; i++) {
            // The divisor starts at 10 and grows tenfold, so value % divisor / (divisor / 10)
            // takes the units, then the tens, and so on. For 472 that gives 2, 7, 4. A long
            // divisor cannot overflow within the 12 digits countDigits allows.
            byte digit = (byte) (value % divisor / (divisor / 10));
            divisor *= 10;
            digits.drawFrame(digit, x + cursorX, y, 0, 3, g);
            cursorX -= spacing;
        }
        // After the loop, cursorX is one spacing left of the leftmost digit, so the minus sign
        // goes in that slot, 2 pixels further left.
        if (number < 0) {
            // Frame 11 is the minus sign
            digits.drawFrame(11, x + cursorX - 2, y, 0, 3, g);
        }
        // The point icon goes 10 more pixels left. Its frame advances once every three game ticks
        // and wraps at frameCount. When the icon is not loaded yet, the digits are still drawn and
        // only the icon is skipped for this call.
        if (type == 16) {
            cursorX -= 10;
            if (pointIcon == null) {
                loadSprite(type);
                return;
            }
            pointIcon.drawAnimatedFrame(Game.tick / 3 % pointIcon.frameCount, x + cursorX, y, 0, 3, g);
        }
    }

    public static void drawGroupedNumber(Graphics g, int amount, int x, int y) {
        Sprite digits;
        if ((digits = getDigits(18)) == null) {
            loadSprite(18);
            return;
        }
        long value;
        // Multiplying in long cannot overflow an int amount, and it appends two zero digits. For
        // example, 1234 becomes 123400 with six digits.
        byte digitCount = countDigits(value = amount * 100L);
        long divisor = 10L;
        // Each digit step takes 8 pixels and each separator 3. For six digits the start is 5*4 +
        // 1*3 = 23, so the digits fall at 23, 15 and 7, then a separator at 4, then digits at -4,
        // -12 and -20.
        int cursorX = (digitCount - 1 << 2) + (digitCount - 1) / 3 * 3;
        for (int i = 0; i < digitCount; i++) {
            int digit = (int) (value % divisor / (divisor / 10L));
            divisor *= 10L;
            digits.drawFrame(digit, x + cursorX, y, 0, 3, g);
            // Separator (frame 10) after every group of three digits
            if (i % 3 == 2 && i < digitCount - 1) {
                cursorX -= 3;
                digits.drawFrame(10, x + cursorX, y, 0, 3, g);
            }
            cursorX -= 8;
        }
    }

    /**
     * Only type 17 draws. Like the digit sheets, its sprite is created on the first call, which
     * then draws nothing.
     */
    public static void drawPlusSign(Graphics g, int x, int y, int type) {
        switch (type) {
            case 17:
                if (plusSign == null) {
                    loadSprite(type);
                    return;
                }
                plusSign.drawFrame(0, x, y, 0, 3, g);
                break;
        }
    }

    /**
     * A null result covers both an unknown type and a known type whose sheet is not loaded yet.
     * drawNumber tells these apart only by calling loadSprite.
     */
    private static Sprite getDigits(int type) {
        if (type == 13) {
            return coinDigits;
        } else if (type == 14) {
            return goldDigits;
        } else if (type == 15) {
            return levelDigits;
        } else if (type == 19) {
            return expDigits;
        } else if (type == 20) {
            return timerDigits;
        } else if (type == 22) {
            return mpDigits;
        } else if (type == 21) {
            return hpDigits;
        } else if (type == 16) {
            return pointDigits;
        } else if (type == 18) {
            return wantedDigits;
        }
        return null;
    }

    /**
     * Every value from 10^11 up counts as 12 digits. Any value below 10, negatives included,
     * counts as 1.
     */
    private static byte countDigits(long value) {
        if (value < 10L) {
            return 1;
        } else if (value < 100L) {
            return 2;
        } else if (value < 1000L) {
            return 3;
        } else if (value < 10000L) {
            return 4;
        } else if (value < 100000L) {
            return 5;
        } else if (value < 1000000L) {
            return 6;
        } else if (value < 10000000L) {
            return 7;
        } else if (value < 100000000L) {
            return 8;
        } else if (value < 1000000000L) {
            return 9;
        } else if (value < 10000000000L) {
            return 10;
        } else if (value < 100000000000L) {
            return 11;
        }
        return 12;
    }

    /**
     * Type 16 creates two sprites, the digit sheet and the point icon. Type 18 alone builds its
     * sheet from an image resource. Each call replaces whatever the field held.
     */
    private static void loadSprite(int type) {
        if (type == 13) {
            coinDigits = new Sprite(237, 12, 12, 5);
        } else if (type == 14) {
            goldDigits = new Sprite(235, 12, 12, 5);
        } else if (type == 15) {
            levelDigits = new Sprite(236, 12, 12, 5);
        } else if (type == 17) {
            plusSign = new Sprite(232, 47, 14);
        } else if (type == 19) {
            expDigits = new Sprite(234, 12, 12, 5);
        } else if (type == 20) {
            timerDigits = new Sprite(228, 12, 12, 5);
        } else if (type == 22) {
            mpDigits = new Sprite(229, 12, 12, 5);
        } else if (type == 21) {
            hpDigits = new Sprite(230, 12, 12, 5);
        } else if (type == 16) {
            pointDigits = new Sprite(231, 16, 16, 5);
            pointIcon = new Sprite(233, 32, 14);
        } else if (type == 18) {
            wantedDigits = new Sprite(Image.load("/interface/numwanted.png"), 7, 11, 5);
        }
    }

    /**
     * After this, each type's sheet is rebuilt lazily on its next draw call, which then draws
     * nothing.
     */
    public static void clears() {
        coinDigits = null;
        goldDigits = null;
        levelDigits = null;
        pointIcon = null;
        plusSign = null;
        pointDigits = null;
        wantedDigits = null;
        expDigits = null;
        timerDigits = null;
        hpDigits = null;
        mpDigits = null;
    }

}
