package app.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class OptionPanelTest {

    /**
     * Opens the panel with 'e', then ticks once per key so each press is handled alone; keys 0 to
     * 3 act as left, up, right and down.
     */
    private static int[] moves(Play play, int... keys) {
        play.press('e').tick(1);
        int[] picked = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            play.press(keys[i]).tick(1);
            picked[i] = GameCanvas.screen.selectedIndex;
        }
        return picked;
    }

    /**
     * Replaces the owner's equipment, so only the given slots are filled.
     */
    private static void equip(Entity owner, int... slots) {
        owner.equipment = new Equipment();
        for (int i = 0; i < slots.length; i++) {
            owner.equipment.put(slots[i], new Bitmap(1, 100, 40, "Item"));
        }
    }

    @Test
    void slots8And9AreTakenOnlyWhenOneOfThemIsFilled() throws Exception {
        // 0 down to 6, then down: both empty, the pick stays
        Play play = new Play(false);
        equip(Game.ally, 0, 6);
        assertEquals("2 4 6 6", join(moves(play, 3, 3, 3, 3)));

        // 9 filled: down from 6 reaches 8, which gives way to 9, and so does left from 9
        play = new Play(false);
        equip(Game.ally, 9);
        assertEquals("2 4 6 9 9", join(moves(play, 3, 3, 3, 3, 0)));

        // 8 filled (the world's Earring): 6 down is 8; right is empty 9, so back to 8
        play = new Play(false);
        assertEquals("2 4 6 8 8", join(moves(play, 3, 3, 3, 3, 2)));

        // Up from the top row stays; left from 0 leaves the slots and clears the pick
        play = new Play(false);
        assertEquals("1 1 0 -1", join(moves(play, 2, 1, 0, 0)));
    }

    private static String join(int[] values) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            text.append(i == 0 ? "" : " ").append(values[i]);
        }
        return text.toString();
    }

    @Test
    void theTooltipIsKeptInsideTheScreen() throws Exception {
        // slot 5 nears the right edge, slot 7 the bottom bar, slot 0 with a wide tooltip the left edge
        int[][] cases = {{5, 120, 44, 112, 196}, {7, 100, 80, 124, 200}, {0, 140, 40, 8, 142}};
        for (int i = 0; i < cases.length; i++) {
            Play play = new Play(false);
            int[] c = cases[i];
            Game.ally.equipment.put(c[0], new Bitmap(1, c[1], c[2], "Item"));
            play.press('e').tick(1);
            // Slots come in pairs per row, so each down step moves two slots and right reaches the
            // odd one; slot 7 is three downs and one right.
            for (int move = 0; move < c[0] / 2; move++) {
                play.press(3).tick(1);
            }
            if (c[0] % 2 == 1) {
                play.press(2).tick(1);
            }
            // Lets the tooltip appear before the paint.
            play.tick(10);
            // The box is found by its fill colour below y 100, so pixels of that colour higher up
            // do not count.
            int[] box = Play.bounds(play.paint(), 0x3A1F0B, 100);
            assertEquals(c[3], box[0], "left of slot " + c[0]);
            assertEquals(c[4], box[1], "top of slot " + c[0]);
            // Right and bottom are inclusive, so they equal left plus width minus 1 and top plus
            // height minus 1.
            assertEquals(c[3] + c[1] - 1, box[2]);
            assertEquals(c[4] + c[2] - 1, box[3]);
        }
    }

    @Test
    void aTouchOnSlot8CountsOnlyWhenTheShownOwnersSlot8IsFilled() throws Exception {
        // The ally's slot 8 holds the Earring; the player's own slot 8 is empty
        Play play = new Play(true);
        Game.player.equipment = new Equipment();
        play.press('e').tick(1);
        // The same point both times, so only whose slot 8 is filled decides the pick.
        play.canvas.pointerPressed(95, 210);
        play.tick(1);
        assertEquals(8, GameCanvas.screen.selectedIndex);

        // The player's slot 8 holds the StrawHat; the ally's is empty
        play = new Play(true);
        equip(Game.ally, 0);
        play.press('e').tick(1);
        play.canvas.pointerPressed(95, 210);
        play.tick(1);
        assertEquals(-1, GameCanvas.screen.selectedIndex);
    }

    @Test
    void withoutATradeRequestThereIsNothingToAccept() throws Exception {
        Play play = new Play(false);
        // With no request there is nothing to accept, so 'o' must add no left button and print
        // nothing about a trade.
        GameCanvas.session.requests.removeAllElements();
        play.press('e').tick(1).press('o').tick(1);
        assertNull(GameCanvas.screen.leftButton);
        assertFalse(play.printed().contains("trade"));
    }
}
