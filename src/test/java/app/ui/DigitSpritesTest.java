/*
 * Checks DigitSprites against the Rec recorder. After clears, a number is drawn only from its
 * second call; type 16 adds a turning icon; drawCount shows a hundred times the value.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DigitSpritesTest {
    @Test
    void aNumberIsDrawnOnlyOnceItsDigitsAreLoaded() {
        DigitSprites.clears();
        Rec rec = new Rec();
        DigitSprites.drawNumber(rec, 7, 50, 50, 13);
        assertEquals(0, rec.cells.size());
        DigitSprites.drawNumber(rec, 7, 50, 50, 13);
        assertEquals(7, rec.frameAt(12, 12, 50, 50));
        // Types 18 and 17 together add only one recorded cell.
        DigitSprites.drawNumber(rec, 7, 50, 80, 18);
        DigitSprites.drawNumber(rec, 7, 50, 80, 17);
        assertEquals(1, rec.cells.size());
    }

    @Test
    void typeSixteenTurnsItsIconWithTheTicks() {
        DigitSprites.clears();
        Rec rec = new Rec();
        // With frameCount at 15 the icon shows frame 5. The digit lands 16 right of 100, and the
        // icon at 100 + 16 - 12 - 10 = 94.
        Game.frameCount = 3 * 5;
        DigitSprites.drawNumber(rec, 4, 100, 40, 16);
        DigitSprites.drawNumber(rec, 4, 100, 40, 16);
        assertEquals(4, rec.frameAt(16, 16, 116, 40));
        assertEquals(5, rec.frameAt(32, 14, 100 + 16 - 12 - 10, 40));
    }

    @Test
    void aCountIsAHundredTimesTheValueWithASeparatorEveryThreeDigits() {
        DigitSprites.clears();
        Rec rec = new Rec();
        DigitSprites.drawCount(rec, 12345, 100, 40);
        DigitSprites.drawCount(rec, 12345, 100, 40);
        // 12345 is drawn as 1234500. Read from the right, the frames are 0, 0, 5, separator, 4, 3,
        // 2, separator, 1. Digits sit 8 apart, and each separator sits 3 past the digit before it.
        int[] frames = {0, 0, 5, 10, 4, 3, 2, 10, 1};
        int[] xs = {130, 122, 114, 111, 103, 95, 87, 84, 76};
        for (int i = 0; i < frames.length; i++) {
            assertEquals(frames[i], rec.frameAt(7, 11, xs[i], 40), "at " + xs[i]);
        }
        assertEquals(9, rec.cells.size());
    }
}
