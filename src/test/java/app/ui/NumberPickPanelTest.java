/*
 * Tests the number-pick panel through the Rec helpers. Each test starts a fresh game, opens the
 * panel with the 'e' key, then sends key codes, ticks or a pointer press. It then checks the
 * panel's selectedIndex or what a recording paint drew. Game and World hold static state, so start
 * resets it before every test.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NumberPickPanelTest {
    private Game game;
    private Character ally;

    @BeforeEach
    void start() throws Exception {
        game = Rec.start();
        ally = World.ally;
    }

    /**
     * The 'e' key gets a press, a release and one tick, and that leaves the panel as Game.screen.
     * The cast fails if any other screen is open.
     */
    private NumberPickPanel open() {
        Rec.server(game, 'e');
        return (NumberPickPanel) Game.screen;
    }

    @Test
    void slotsEightAndNineStandForEachOtherAndAreSkippedWhenBothAreEmpty() {
        NumberPickPanel panel = open();
        // From slot 7, key 2 lands on 8. A second key 2 keeps 8, because the empty slot 9 counts
        // as taken through its partner.
        panel.selectedIndex = 7;
        Rec.server(game, 2);
        assertEquals(8, panel.selectedIndex);
        Rec.server(game, 2);
        assertEquals(8, panel.selectedIndex);
        // Slot 8 is now empty as well, so key 3 from slot 6 finds no slot in the pair and the
        // selection stays at 6.
        ally.equipment.remove("8");
        panel.selectedIndex = 6;
        Rec.server(game, 3);
        assertEquals(6, panel.selectedIndex);
        // Key 0 on the first slot leaves nothing picked (-1). Key 1 from -1 then picks slot 0
        // again.
        panel.selectedIndex = 0;
        Rec.server(game, 0);
        assertEquals(-1, panel.selectedIndex);
        Rec.server(game, 1);
        assertEquals(0, panel.selectedIndex);
    }

    @Test
    void theTooltipWaitsTenTicksAndStaysInsideTheScreen() {
        // The overridden fillRoundRect below spots the tooltip box by this item's 200 by 150 size.
        ally.equipment.put("0", new Bitmap(1, "Cloak", 200, 150));
        open();
        // open already ticked once, so these 8 ticks make 9 and the text is still hidden. The
        // game.tick below is the tenth.
        Rec.ticks(game, 8);
        assertFalse(Rec.paint(game).texts.contains("Cloak"));
        game.tick();
        Rec rec = new Rec() {
            public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
                if (w == 200) {
                    assertEquals(8, x);
                    // Worked example: a 320 high screen, minus the bottom bar, the 150 high box
                    // and the 8 pixel margin. The box is pushed up so its lower edge stays inside
                    // the screen.
                    assertEquals(320 - Game.bottomBarHeight - 150 - 8, y);
                    texts.add("box");
                }
                super.fillRoundRect(x, y, w, h, aw, ah);
            }
        };
        game.paint(rec);
        assertTrue(rec.texts.contains("box"));
        assertTrue(rec.texts.contains("Cloak"));
    }

    @Test
    void aPressOffTheSlotsAndButtonsClearsTheSelection() {
        // Touch mode is on, so the press at (2, 2) is handled as a pointer press that misses every
        // slot and button.
        Game.touchMode = true;
        NumberPickPanel panel = open();
        panel.selectedIndex = 2;
        game.pointerPressed(2, 2);
        game.tick();
        assertEquals(-1, panel.selectedIndex);
        // Handling the press on the tick also clears the Game.pointerPressed flag.
        assertFalse(Game.pointerPressed);
    }
}
