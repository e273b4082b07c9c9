/*
 * Draws numbers from digit sprite sheets chosen by a type code, building each sheet the first time
 * it is asked for. Each draw call looks up its sheet first; if it is missing, the call only starts
 * the load and draws nothing, so the number appears from the next call on. Digits are placed from
 * the lowest one leftward around the given point, and clears drops every sheet so later draws
 * reload them.
 */
package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

public final class NumberSprites
{
    /**
     * Cached sheets, one per type code (n16icon belongs to type 16); each is null until loadSprite
     * builds it.
     */
    private static Sprite n13;
    private static Sprite n14;
    private static Sprite n15;
    private static Sprite n16icon;
    private static Sprite n17;
    private static Sprite n16;
    private static Sprite n18;
    private static Sprite n19;
    private static Sprite n20;
    private static Sprite n21;
    private static Sprite n22;

    static 
    {
        Static.regClass(48);
        cinitclone();
    }

    public static void drawNumber(Graphics g, int numero, int x, int y, int tipoNumero)
    {
        Sprite sprite;
        if((sprite = getSprite(tipoNumero)) == null)
        {
            loadSprite(tipoNumero);
            return;
        }
        // Digits come from the magnitude; the sign is added afterwards as its own frame.
        int magnitude = Rng.abs(numero);
        byte digits = digitCount(magnitude);
        int startX = 0;
        int step = 8;
        if(tipoNumero == 16)
        {
            startX = 16;
            step = 12;
        }
        long divisor = 10L;
        // The start offset centres the digits: e.g. -345 of type 13 has 3 digits, offset 0 + 2 * 4
        // + 5 = 13, so 5, 4 and 3 land at x+13, x+5 and x-3, and the minus frame 11 at x-13.
        int offsetX = startX + (digits - 1) * (step / 2);
        if(numero < 0)
            offsetX += 5;
        // Digits are drawn from the lowest one, right to left
        for(int index = 0; index < digits; index++)
        {
            // divisor is always ten times the current place value, so each pass picks out one
            // decimal digit.
            byte value = (byte)(magnitude % divisor / (divisor / 10));
            divisor *= 10;
            sprite.draw(value, x + offsetX, y, 0, 3, g);
            offsetX -= step;
        }

        if(numero < 0)
            sprite.draw(11, x + offsetX - 2, y, 0, 3, g);
        if(tipoNumero == 16)
        {
            offsetX -= 10;
            if(n16icon == null)
            {
                loadSprite(tipoNumero);
                return;
            }
            // Type 16 adds an animated icon 10 px left of the leftmost glyph, advancing one frame
            // every 3 game ticks.
            n16icon.draw(Game.tick / 3 % n16icon.frameCount, x + offsetX, y, 0, 3, g);
        }
    }

    // Draws the value times 100, with a separator after every three digits
    public static void drawLargeNumber(Graphics g, int numero, int x, int y)
    {
        Sprite sprite;
        if((sprite = getSprite(18)) == null)
        {
            loadSprite(18);
            return;
        }
        // Multiplying in long keeps inputs above about 21 million from overflowing int.
        long scaled = (long)numero * 100L;
        byte digits = digitCount(scaled);
        long divisor = 10L;
        // Half the digit span at 8 px per digit plus 3 px per separator: for 1234, scaled 123400
        // has 6 digits and starts at 20 + 3 = 23, drawing 0, 0, 4, then separator frame 10 at 4,
        // then 3, 2, 1, so it reads 123, separator, 400.
        int offsetX = (digits - 1 << 2) + (digits - 1) / 3 * 3;
        for(int index = 0; index < digits; index++)
        {
            int value = (int)(scaled % divisor / (divisor / 10L));
            divisor *= 10L;
            sprite.draw(value, x + offsetX, y, 0, 3, g);
            if(index % 3 == 2 && index < digits - 1)
            {
                offsetX -= 3;
                sprite.draw(10, x + offsetX, y, 0, 3, g);
            }
            offsetX -= 8;
        }

    }

    /**
     * Only code 17 draws anything, as frame 0 of its sheet at the given point.
     */
    public static void drawPlusSign(Graphics g, int i, int tx, int ty)
    {
        switch(i)
        {
        case 17: 
            if(n17 == null)
            {
                loadSprite(i);
                return;
            }
            n17.draw(0, tx, ty, 0, 3, g);
            break;
        }
    }

    /**
     * Code 17 has no entry here; its sheet is read only by drawPlusSign. Unknown codes return
     * null.
     */
    private static Sprite getSprite(int i)
    {
        if(i == 13)
            return n13;
        if(i == 14)
            return n14;
        if(i == 15)
            return n15;
        if(i == 19)
            return n19;
        if(i == 20)
            return n20;
        if(i == 22)
            return n22;
        if(i == 21)
            return n21;
        if(i == 16)
            return n16;
        if(i == 18)
            return n18;
        else
            return null;
    }

    /**
     * Counts the decimal digits of a non-negative value; anything below 10, including 0 and
     * negatives, counts as 1, and the count tops out at 12.
     */
    private static byte digitCount(long value)
    {
        if(value < 10L)
            return 1;
        if(value < 100L)
            return 2;
        if(value < 1000L)
            return 3;
        if(value < 10000L)
            return 4;
        if(value < 100000L)
            return 5;
        if(value < 1000000L)
            return 6;
        if(value < 10000000L)
            return 7;
        if(value < 100000000L)
            return 8;
        if(value < 1000000000L)
            return 9;
        if(value < 10000000000L)
            return 10;
        return (byte)(value >= 100000000000L ? 12 : 11);
    }

    /**
     * Builds only the sheet for the given code; code 16 also builds its icon, and 18 is the one
     * sheet made from an image loaded by path. Unknown codes leave every field untouched.
     */
    private static void loadSprite(int i)
    {
        if(i == 13)
        {
            n13 = new Sprite(237, 12, 12, 5);
            return;
        }
        if(i == 14)
        {
            n14 = new Sprite(235, 12, 12, 5);
            return;
        }
        if(i == 15)
        {
            n15 = new Sprite(236, 12, 12, 5);
            return;
        }
        if(i == 17)
        {
            n17 = new Sprite(232, 47, 14);
            return;
        }
        if(i == 19)
        {
            n19 = new Sprite(234, 12, 12, 5);
            return;
        }
        if(i == 20)
        {
            n20 = new Sprite(228, 12, 12, 5);
            return;
        }
        if(i == 22)
        {
            n22 = new Sprite(229, 12, 12, 5);
            return;
        }
        if(i == 21)
        {
            n21 = new Sprite(230, 12, 12, 5);
            return;
        }
        if(i == 16)
        {
            n16 = new Sprite(231, 16, 16, 5);
            n16icon = new Sprite(233, 32, 14);
            return;
        }
        if(i == 18)
            n18 = new Sprite(Image.load("/interface/numwanted.png"), 7, 11, 5);
    }

    public static void cinitclone()
    {
    }

    /**
     * Drops every cached sheet; the next draw of each type reloads it and draws nothing on that
     * call.
     */
    public static void clears()
    {
        n13 = null;
        n14 = null;
        n15 = null;
        n16icon = null;
        n17 = null;
        n16 = null;
        n18 = null;
        n19 = null;
        n20 = null;
        n21 = null;
        n22 = null;
    }
}
