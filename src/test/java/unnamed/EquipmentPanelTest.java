/*
 * Drives the EnchantPanel opened by 'e' with the arrow codes 0 to 3, 'o', 'c' and touches. Tests
 * check GameCanvas.screen.selected, the server output, and where the tooltip icon is drawn.
 * Selection checks come after a tick that follows the arrow keys. Touch tests use Play in "touch"
 * mode, where nothing is selected when the panel opens.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EquipmentPanelTest {
    /**
     * Key codes passed to play.key for the arrows.
     */
    static final int LEFT = 0, UP = 1, RIGHT = 2, DOWN = 3;

    static int selected() {
        return GameCanvas.screen.selected;
    }

    // Whether the tooltip's icon is drawn at the tooltip's corner (x, y).
    static boolean tooltipAt(Play play, int x, int y) {
        // The icon is frame 0, drawn 4 pixels in from the tooltip's corner, so the corner (x, y)
        // is found as the frame "0@x+4,y+4".
        return play.paint().drew("0@" + (x + 4) + "," + (y + 4));
    }

    @Test
    void keysPickASlotShowItsTooltipAcceptTheTradeAndClose() throws Exception {
        Play play = new Play();
        play.key('e');
        assertTrue(GameCanvas.screen instanceof EnchantPanel);
        play.key(RIGHT);
        play.ticks(1);
        assertEquals(1, selected());
        // One tick plus eight since slot 1 was picked, and the tooltip is still hidden; it shows
        // on the tenth.
        play.ticks(8);
        assertFalse(tooltipAt(play, 129, 142));
        play.ticks(1);
        // under slot 1, centred on it
        assertTrue(tooltipAt(play, 129, 142));
        play.key('o');
        play.ticks(1);
        // 'o' sends one item action and empties the session's request list.
        assertEquals("server got: item action 1 7", play.server().trim());
        assertTrue(GameCanvas.session.requests.isEmpty());
        // 'c' closes the panel, leaving no screen.
        play.key('c');
        play.ticks(1);
        assertNull(GameCanvas.screen);
    }

    @Test
    void theTooltipIsKeptInsideTheScreen() throws Exception {
        Play play = new Play();
        play.key('e');
        // Five RIGHT presses, each with its own tick, move the cursor to slot 5.
        for (int i = 0; i < 5; i++) {
            play.key(RIGHT);
            play.ticks(1);
        }
        assertEquals(5, selected());
        play.ticks(10);
        // Wado's 120 wide tooltip would end at 234, past the 8 pixel margin
        assertTrue(tooltipAt(play, 240 - 8 - 120, 196));
    }

    @Test
    void slots8And9AreTakenOnlyWhenFilled() throws Exception {
        Play play = new Play();
        play.key('e');
        int[] keys = { DOWN, DOWN, DOWN, DOWN };
        for (int i = 0; i < keys.length; i++) {
            play.key(keys[i]);
            play.ticks(1);
        }
        assertEquals(8, selected());
        // 9 is empty: the other one, 8, is kept
        play.key(RIGHT);
        play.ticks(1);
        assertEquals(8, selected());
        // Two LEFT presses before a single tick move only from 8 to 7.
        play.key(LEFT);
        play.key(LEFT);
        play.ticks(1);
        assertEquals(7, selected());
        play.key(DOWN);
        play.ticks(1);
        assertEquals(8, selected());
        // with both empty the cursor stays put
        World.ally.equipment.remove("8");
        play.key(UP);
        play.ticks(1);
        play.key(DOWN);
        play.ticks(1);
        assertEquals(6, selected());
        // off the first slot: nothing is picked, then an arrow picks slot 0
        for (int i = 0; i < 7; i++) {
            play.key(LEFT);
            play.ticks(1);
        }
        assertEquals(-1, selected());
        play.key(UP);
        play.ticks(1);
        assertEquals(0, selected());
    }

    @Test
    void withoutATradeRequestFromThatPlayerThereIsNoAcceptButton() throws Exception {
        Play play = new Play();
        // With no requests, the panel has no left button. 'o' then sends nothing and the panel
        // stays open.
        GameCanvas.session.requests.removeAllElements();
        play.key('e');
        assertNull(GameCanvas.screen.leftButton);
        play.key('o');
        play.ticks(1);
        assertEquals("", play.server());
        assertNotNull(GameCanvas.screen);
    }

    @Test
    void touchPicksSlotsAndPressesTheButtons() throws Exception {
        Play play = new Play("touch");
        play.key('e');
        assertEquals(-1, selected());
        // A touch at (166, 120) picks slot 1; one at (120, 250) misses every slot and clears the
        // pick.
        play.touch(166, 120);
        assertEquals(1, selected());
        play.touch(120, 250);
        assertEquals(-1, selected());
        // slot 8, as Zoro's slot 8 holds an item, whatever the main player's own slot 8 holds
        World.player.equipment.remove("8");
        play.touch(95, 210);
        assertEquals(8, selected());
        // (10, 305) presses the accept button and (180, 81) closes the panel.
        play.touch(10, 305);
        assertEquals("server got: item action 1 7", play.server().trim());
        play.touch(180, 81);
        assertNull(GameCanvas.screen);
    }
}
