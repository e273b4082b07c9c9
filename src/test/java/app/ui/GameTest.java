/*
 * Runs the app.ui game that Rec.start builds. Keys and pointer presses go to the game, and
 * Rec.ticks advances it. Rec.server sends keys and returns the printed text, and Rec.paint records
 * the frames and texts the asserts read back. PrintedTicks captures the printing of ticks that no
 * key starts.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// the program as a user runs it: the world from world.txt, keys through the canvas, ticks
class GameTest {
    @Test
    void numbersShowThePlayersValuesAndAHitInTheStrip() throws Exception {
        Game game = Rec.start();
        Rec rec = Rec.paint(game);
        // Rows are measured down from 320 minus the bottom bar's height.
        int top = 320 - Game.bottomBarHeight;
        // hp 180 drawn right to left with the hp digits
        assertEquals(0, rec.frameAt(12, 12, 142, top + 8));
        // The digits step 8 to the left: 142, 134, 126.
        assertEquals(8, rec.frameAt(12, 12, 134, top + 8));
        assertEquals(1, rec.frameAt(12, 12, 126, top + 8));
        // type 16 spaces its digits 12 apart, with the turning icon on their left
        assertEquals(0, rec.frameAt(16, 16, 170 + 22, top + 24));
        assertEquals(9, rec.frameAt(16, 16, 170 + 10, top + 24));
        assertTrue(rec.frameAt(32, 14, 170 - 12, top + 24) >= 0);
        assertEquals(0, rec.frameAt(47, 14, 62, top + 8));
        Rec.server(game, 'a');
        Actor monster = Actor.find(100, 1);
        rec = Rec.paint(game);
        // The minus frame, 11, sits 9 left of the monster and rises as hitTicks falls. At hitTicks
        // 12 it is 44 above the monster, at 11 it is 45 above.
        assertEquals(11, rec.frameAt(12, 12, monster.x - 9, monster.y - 44 - (12 - monster.hitTicks)));
    }

    @Test
    void arrowsWalkThePlayerAndReleaseStopsIt() throws Exception {
        Game game = Rec.start();
        Character player = World.localPlayer;
        // Key 2 walks the player east to x 60, facing 2. After the release the place holds and the
        // state is 0.
        game.keyPressed(2);
        Rec.ticks(game, 5);
        assertEquals(60, player.x);
        assertEquals(2, player.facing);
        game.keyReleased(2);
        Rec.ticks(game, 3);
        assertEquals(60, player.x);
        assertEquals(0, player.state);
        game.keyPressed(1);
        Rec.ticks(game, 10);
        game.keyReleased(1);
        // the wall above stops it
        assertEquals(16, player.y);
        assertEquals(60, player.x);
        // After 'w' the player must stand on tile 0.
        Rec.server(game, 'w');
        assertEquals(0, Game.map.getTile(player.x, player.y));
    }

    @Test
    void theAllyQueuesItsSkillsOnTheMonsterInTurn() throws Exception {
        Game game = Rec.start();
        // Within 81 ticks, the ally's first cast is skill 1 on monster 100, for 40 damage.
        String text = new PrintedTicks(game, 81).text;
        assertTrue(text.contains("server answers: begin action skill=1 by=2 target=100"), text);
        assertEquals(360, Actor.find(100, 1).hp);
        // it may wander out of sight for a while between its casts
        for (int i = 0; i < 40 && text.indexOf("skill=8 by=2") < 0; i++) {
            text += new PrintedTicks(game, 81).text;
        }
        assertTrue(text.indexOf("skill=5 by=2") > text.indexOf("skill=1 by=2"));
        assertTrue(text.indexOf("skill=8 by=2") > text.indexOf("skill=5 by=2"));
    }

    @Test
    void aBeginsTheSkillAndQGoesThroughTheServer() throws Exception {
        Game game = Rec.start();
        Character player = World.localPlayer;
        // 'a' prints nothing, yet the hit lands at once. 'q' goes through the server, which prints
        // its answer, and takes the next 40.
        assertEquals("", Rec.server(game, 'a'));
        assertEquals(360, Actor.find(100, 1).hp);
        assertEquals(2, player.state);
        assertEquals(0, player.currentAction.action.skill);
        String printed = Rec.server(game, 'q');
        assertTrue(printed.contains("server answers: begin action skill=0 by=1 target=100"), printed);
        assertEquals(320, Actor.find(100, 1).hp);
        Rec.ticks(game, ActionState.TICKS);
        assertEquals(0, player.state);
    }

    @Test
    void keysOneToFourRideOffAndArriveByVehicle() {
        // keys of another transition wait while one runs: pressed in the jump they froze the game
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), () -> {
            Game game = Rec.start();
            Character player = World.localPlayer;
            Vehicle own = (Vehicle) World.vehicles.get(0);
            Rec.server(game, '1');
            for (int i = 0; i < 300 && player.step < 5; i++) {
                game.tick();
            }
            // '2' and '4' are pressed while the jump runs. The player must still board its own
            // vehicle at x 168 and, 50 ticks later, be gone with it.
            Rec.server(game, '2', '4');
            for (int i = 0; i < 300 && player.stage == 0; i++) {
                game.tick();
            }
            assertEquals(own, player.vehicle);
            assertEquals(168, player.x);
            Rec.ticks(game, 50);
            assertFalse(World.actors.contains(player));
            assertFalse(World.vehicles.contains(own));
            // '3' then '2' brings the player back at once, one speed step past dockX - 80.
            Rec.server(game, '3', '2');
            assertTrue(World.actors.contains(player));
            assertEquals(World.dockX - 80 + player.speed, player.x);
            for (int i = 0; i < 300 && player.mode != 0; i++) {
                game.tick();
            }
            // Arrival ends with the vehicle parked again, two vehicles listed and the room button
            // answering.
            assertNull(player.vehicle);
            assertEquals(2, World.vehicles.size());
            assertEquals(World.roomButton, player.getCurrentRoom());
            // it walks back to its place on the map, then walks on with the arrows
            Rec.ticks(game, 30);
            assertArrayEquals(new int[] {40, 40}, new int[] {player.x, player.y});
            // Back at 40,40, key 3 walks the player down 4 to y 44.
            Rec.server(game, 3);
            assertEquals(44, player.y);
            Vehicle parked = (Vehicle) World.vehicles.lastElement();
            Rec.server(game, '3', '4');
            assertEquals(3, player.mode);
            // The mode-3 target lies 24 beyond the parked vehicle's reach, on its lower-x side.
            assertEquals(parked.posX - parked.reach - 24, player.targetX);
            for (int i = 0; i < 300 && World.actors.contains(player); i++) {
                game.tick();
            }
            // 4 brings it back too: it jumps up near the dock and walks back
            Rec.server(game, '4');
            for (int i = 0; i < 300 && player.state != 5; i++) {
                game.tick();
            }
            // Arriving by '4' begins with a jump: state 5 with velY at -12.
            assertEquals(-12, player.velY);
            for (int i = 0; i < 300 && player.mode != 0; i++) {
                game.tick();
            }
            Rec.ticks(game, 30);
            assertArrayEquals(new int[] {40, 40}, new int[] {player.x, player.y});
        });
    }

    @Test
    void vSteersTheOwnVehicleWhichTheAllysStopsAndVAgainParksIt() throws Exception {
        Game game = Rec.start();
        Character player = World.localPlayer;
        Vehicle own = (Vehicle) World.vehicles.get(0);
        Vehicle allys = (Vehicle) World.vehicles.get(1);
        Rec.server(game, 'v');
        assertEquals(allys, World.ally.vehicle);
        game.keyPressed(0);
        Rec.ticks(game, 20);
        game.keyReleased(0);
        assertEquals(own, player.vehicle);
        // After 20 ticks west, the player stops at 116, 16 left of the vehicle's 132.
        assertArrayEquals(new int[] {116, 132}, new int[] {player.x, own.posX});
        Rec.server(game, 'v');
        game.keyPressed(0);
        Rec.ticks(game, 5);
        assertNull(player.vehicle);
        // After 'v' parks, the held left key walks the player on foot to 96 while the vehicle
        // stays put.
        assertArrayEquals(new int[] {96, 132}, new int[] {player.x, own.posX});
        assertTrue(own.available && World.vehicles.contains(own));
    }

    @Test
    void theEquipmentPanelShowsTipsAcceptsTheTradeAndCloses() throws Exception {
        Game game = Rec.start();
        Rec.server(game, 'e');
        assertTrue(Game.screen instanceof NumberPickPanel);
        Rec.ticks(game, 10);
        assertTrue(Rec.paint(game).texts.contains("Katana"));
        Rec.server(game, 2, 3);
        Rec.ticks(game, 10);
        // The tooltip shows the picked slot's item name: Katana at first, then Sandals after keys
        // 2 and 3.
        assertTrue(Rec.paint(game).texts.contains("Sandals"));
        String printed = Rec.server(game, 'o');
        assertTrue(printed.contains("server got: respond type=1 request=7"), printed);
        // 'o' answers trade request 7 with type 1 and empties the requests. When the panel reopens
        // with none left, it has no left button.
        assertEquals(0, Game.session.requests.size());
        Rec.server(game, 'c');
        assertNull(Game.screen);
        Rec.server(game, 'e');
        assertNull(Game.screen.leftButton);
    }

    @Test
    void inTouchModeAPressPicksASlotAndTheButtons() throws Exception {
        Game game = Rec.start();
        Game.touchMode = true;
        Rec.server(game, 'e');
        NumberPickPanel panel = (NumberPickPanel) Game.screen;
        Rec.paint(game);
        assertEquals(-1, panel.selectedIndex);
        int x = panel.left + panel.width / 6 - panel.cellSize / 2;
        int y = panel.top + panel.cellSize - 7 + 15 - panel.cellSize / 2;
        // x and y repeat the panel's layout arithmetic. Adding 5 plus 5/4 and 13/4 of a cell lands
        // the press on slot 8, whose Earring tooltip shows 11 ticks later.
        game.pointerPressed(x + 5 + panel.cellSize * 5 / 4, y + 5 + panel.cellSize * 13 / 4);
        Rec.ticks(game, 11);
        assertEquals(8, panel.selectedIndex);
        assertTrue(Rec.paint(game).texts.contains("Earring"));
        // A press at a button's draw point acts as that button: the left one answers the request,
        // and the close one shuts the panel after a tick.
        game.pointerPressed(panel.leftButton.drawX, panel.leftButton.drawY);
        PrintedTicks printed = new PrintedTicks(game, 1);
        assertTrue(printed.text.contains("respond type=1 request=7"));
        game.pointerPressed(panel.closeButton.drawX, panel.closeButton.drawY);
        game.tick();
        assertNull(Game.screen);
    }

    /**
     * Swaps System.out for a buffer for n ticks and restores it in finally, so a failing tick
     * still gets its printing restored. text holds everything printed meanwhile.
     */
    static class PrintedTicks {
        String text;

        PrintedTicks(Game game, int n) {
            java.io.PrintStream out = System.out;
            java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
            System.setOut(new java.io.PrintStream(printed));
            try {
                Rec.ticks(game, n);
            } finally {
                System.setOut(out);
            }
            text = printed.toString();
        }
    }
}
