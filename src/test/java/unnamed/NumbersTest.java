package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NumbersTest {
    /**
     * The status strip is the bottom 32 pixels of the 320-high screen.
     */
    static final int TOP = 320 - 32;

    @Test
    void theStatusStripShowsThePlayersNumbers() throws Exception {
        Play play = new Play();
        Play.Recorder g = play.paint();
        // level 12 (type 15) centred at x 14: "1" then "2"
        assertTrue(g.drew("1@10," + (TOP + 8)) && g.drew("2@18," + (TOP + 8)), g.frames.toString());
        // life 180 (type 21) centred at x 132
        assertTrue(g.drew("1@124," + (TOP + 8)) && g.drew("8@132," + (TOP + 8)) && g.drew("0@140," + (TOP + 8)));
        // the plus sign between level and experience
        assertTrue(g.drew("0@52," + (TOP + 8)));
        // a hit target shows its damage, negative, with the minus frame
        play.key('a');
        g = play.paint();
        Entity m = play.monster();
        // The damage number moves with damageTicks.
        int y = m.y - 44 + m.damageTicks;
        // -40 is drawn right to left 8 pixels apart: "0", then "4", then the minus frame 11.
        assertTrue(g.drew("0@" + (m.x + 9) + "," + y) && g.drew("4@" + (m.x + 1) + "," + y)
                && g.drew("11@" + (m.x - 9) + "," + y), g.frames.toString());
    }

    @Test
    void aNegativeNumberEndsWithTheMinusFrameAndType16TurnsItsIcon() {
        // The first call only loads the sprite, so its drawing is thrown away.
        NumberSprites.drawNumber(new Play.Recorder(), -7, 50, 60, 16);
        Play.Recorder g = new Play.Recorder();
        NumberSprites.drawNumber(g, -7, 50, 60, 16);
        // one digit: start 16, step 12, +5 for the sign; then the minus, then the icon 10 further left
        assertEquals("7@71,60", g.frames.elementAt(0));
        assertEquals("11@57,60", g.frames.elementAt(1));
        // The icon frame steps once every 3 ticks through 16 frames.
        assertEquals((Game.tick / 3 % 16) + "@49,60", g.frames.elementAt(2));
        assertEquals(3, g.frames.size());
    }

    @Test
    void aGroupedNumberIsTimes100WithASeparatorAfterEachThreeDigits() {
        NumberSprites.drawLargeNumber(new Play.Recorder(), 12345, 0, 0);
        Play.Recorder g = new Play.Recorder();
        NumberSprites.drawLargeNumber(g, 12345, 0, 0);
        StringBuffer shown = new StringBuffer();
        // Frames are recorded right to left, so reading them backwards gives the number in order;
        // frame 10 is the separator.
        for (int i = g.frames.size() - 1; i >= 0; i--) {
            String f = (String) g.frames.elementAt(i);
            shown.append(f.equals("10@" + f.substring(f.indexOf('@') + 1)) ? "." : f.substring(0, f.indexOf('@')));
        }
        // 12345 × 100 = 1234500.
        assertEquals("1.234.500", shown.toString());
        // digits run right to left, from 4 per digit and 3 per separator right of x
        assertEquals("0@30,0", g.frames.elementAt(0));
    }

    @Test
    void eachTypeHasItsOwnSpriteAndOthersDrawNothing() {
        // Clears the loaded sprites, so the first round below only loads them.
        NumberSprites.clears();
        Play.Recorder g = new Play.Recorder();
        for (int type = 12; type <= 23; type++) {
            NumberSprites.drawNumber(g, 5, 0, 0, type);
        }
        // the first call of a type only loads its sprite
        assertEquals(0, g.frames.size());
        for (int type = 12; type <= 23; type++) {
            NumberSprites.drawNumber(g, 5, 0, 0, type);
        }
        // 13-16, 18 and 19-22 draw one digit each (16 also its icon); 12, 17 and 23 draw nothing
        assertEquals(10, g.frames.size());
        // the plus sign (loaded by type 17 above) is drawn for 17 alone
        NumberSprites.drawPlusSign(g, 17, 5, 6);
        // Type 18 adds nothing, leaving 17's plus sign as the last frame.
        NumberSprites.drawPlusSign(g, 18, 5, 6);
        assertEquals("0@5,6", g.frames.lastElement());
        assertEquals(11, g.frames.size());
    }
}
