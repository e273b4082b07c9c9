/*
 * Drives the game through Play. Play resets the canvas statics, seeds the random source with 7,
 * zeroes Game.tick and reloads /world.txt, so each test starts from the same world and the same
 * random draws. Keys and presses go in through the canvas, and ticks run with the server's
 * printing captured separately. Results are read back from actor and world fields, from the
 * captured text, or from pixels. For pixel checks, the expected frame is redrawn on a blank image
 * and compared pixel by pixel around its centre.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.silvershield.onepiece.Image;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

/** The game as a user plays it: the world that main loads, keys pressed on the canvas, ticks. */
class GameplayTest {

    @Test
    void statusStripShowsThePlayersNumbersAndAHitShowsItsDamage() throws Exception {
        Play play = new Play(false);
        // paint draws twice, so the number sprites, which load on first use, are already on screen
        // when the frames are compared.
        BufferedImage shot = play.paint();
        // The leftmost digit is drawn last and shows whole: level 12, hp 180, mp 60
        Play.assertFrame(shot, new Sprite(236, 12, 12, 5), 1, 22, 296);
        Play.assertFrame(shot, new Sprite(230, 12, 12, 5), 1, 74, 296);
        Play.assertFrame(shot, new Sprite(229, 12, 12, 5), 6, 140, 296);
        Play.assertFrame(shot, new Sprite(232, 47, 14), 0, 28, 312);
        Play.assertFrame(shot, new Sprite(234, 12, 12, 5), 4, 60, 312);
        // The gold ends whole before the points' turning icon; then 350 points
        Play.assertFrame(shot, new Sprite(Image.load("/interface/numwanted.png"), 7, 11, 5), 0, 154, 312);
        // The expected icon frame is Game.tick divided by 3, modulo BLANK_FRAMES, so the check
        // follows whatever tick the painting ran at.
        Play.assertFrame(shot, new Sprite(233, 32, 14), Game.tick / 3 % Image.BLANK_FRAMES, 178, 312);
        // Comparison starts at column 3, because the columns to its left are drawn over.
        Play.assertFrame(shot, new Sprite(231, 16, 16, 5), 3, 200, 312, 3);

        // 'a' begins the skill on the monster, and one tick later the repaint shows the damage.
        shot = play.press('a').tick(1).paint();
        // -40 above the monster at 200,136: the minus frame left of the digits
        Play.assertFrame(shot, new Sprite(228, 12, 12, 5), 11, 183, 95);
    }

    @Test
    void arrowKeysWalkAndAWallTurnsThePlayerAside() throws Exception {
        Play play = new Play(false);
        Actor player = Game.player;
        play.canvas.keyPressed(2);
        play.tick(5);
        assertEquals(60, player.posX);
        play.canvas.keyReleased(2);
        // One tick after the release lets the walk settle, and the place it stops at must then
        // hold for three more ticks.
        play.tick(1);
        int stoppedAt = player.posX;
        play.tick(3);
        assertEquals(stoppedAt, player.posX);

        // Down from 96,40 meets the wall at row 3 and slides east along it, then goes on down
        player.posX = 96;
        // Each target is set equal to its position, so the player stands at rest there with no
        // earlier target left to pull it away.
        player.targetX = 96;
        player.posY = 40;
        player.targetY = 40;
        play.canvas.keyPressed(3);
        play.tick(8);
        assertEquals(112, player.posX);
        assertEquals(56, player.posY);
    }

    @Test
    void aPlayerPutIntoTheWallIsMovedOut() throws Exception {
        Play play = new Play(false);
        Actor player = Game.player;
        // After these moves the tile under the player must be 0, which the test takes as free
        // ground outside the wall.
        play.press(0).tick(1).press('w').tick(1);
        assertEquals(32, player.posX);
        assertEquals(40, player.posY);
        assertEquals(0, Game.map.tileAt(player.posX, player.posY));
    }

    @Test
    void theAllyQueuesItsNextSkillEvery80IdleTicks() throws Exception {
        Play play = new Play(false);
        // The monster stays at 400 for 80 ticks, and the 81st queues skill 1 and takes 40 off.
        play.tick(80);
        assertEquals(400, Play.monster().hp);
        play.tick(1);
        assertTrue(play.printed().contains("action 1 by Zoro on 100"));
        assertEquals(360, Play.monster().hp);

        // Now and then (a third of the ticks that fall on its 75-tick beat) it wanders off
        boolean wandered = false;
        // Runs for at most 3000 ticks. It stops once the ally's target is one of
        // Entity.wanderPoints and the ally has not reached it yet, so merely standing on a point
        // does not count.
        for (int i = 0; i < 3000 && !wandered; i++) {
            play.tick(1);
            for (int p = 0; p < Entity.wanderPoints.length; p++) {
                wandered |= Game.ally.targetX == Entity.wanderPoints[p][0] && Game.ally.targetY == Entity.wanderPoints[p][1]
                        && (Game.ally.posX != Game.ally.targetX || Game.ally.posY != Game.ally.targetY);
            }
        }
        assertTrue(wandered);
    }

    @Test
    void aKeyBeginsTheSkillOnTheNearestMonsterAndQueueingGoesThroughTheServer() throws Exception {
        Play play = new Play(false);
        Actor player = Game.player;
        // 'a' hits at once: 40 damage, state 2 and skill 0. After ActionSequence.DURATION ticks
        // the player is back in state 0.
        play.press('a').tick(1);
        assertEquals(360, Play.monster().hp);
        assertEquals(2, player.state);
        assertEquals(0, player.currentAction.action.skill);
        play.tick(ActionSequence.DURATION);
        assertEquals(0, player.state);

        // 'q' goes through the server, whose line is read from the captured output, and deals the
        // next 40.
        play.press('q').tick(1);
        assertTrue(play.printed().contains("server got: action 0 by Luffy on 100"));
        assertEquals(320, Play.monster().hp);
    }

    @Test
    void thePlayerRidesOffInItsVehicleAndArrivesByVehicleAtTheDock() throws Exception {
        Play play = new Play(false);
        Actor player = Game.player;
        Vehicle own = (Vehicle) World.vehicles.elementAt(0);
        assertSame(World.roomButton, player.getCurrentRoom());
        play.press('1');
        // Waits for state 5, so the keys that follow land while the transition is running.
        while (player.state != 5) {
            play.tick(1);
        }
        // Keys 1 to 4 wait while a transition runs
        play.press('4').press('2');
        // The wait is capped at 200 ticks, so a stuck transition fails the assertions below rather
        // than looping on.
        for (int i = 0; i < 200 && World.entities.contains(player); i++) {
            play.tick(1);
        }
        assertFalse(World.entities.contains(player));
        assertSame(own, player.vehicle);
        assertFalse(own.available);
        assertTrue(own.posX > 184 + 100);

        // '2' brings the player back in at once while its old vehicle leaves the list, and the
        // transition then runs on to mode 0.
        play.press('2').tick(1);
        assertTrue(World.entities.contains(player));
        assertFalse(World.vehicles.contains(own));
        for (int i = 0; i < 200 && player.transitionMode != 0; i++) {
            play.tick(1);
        }
        assertEquals(0, player.transitionMode);
        // The player lands on foot within 48 of 40,40. A new, available vehicle is parked last in
        // the list at the dock's y.
        assertTrue(Entity.distance(player.posX, player.posY, 40, 40) <= 48);
        assertNull(player.vehicle);
        Vehicle parked = (Vehicle) World.vehicles.lastElement();
        assertTrue(parked.available);
        assertEquals(World.dockY, parked.posY);
        int x = player.posX;
        // Twenty ticks later, key 2 moves the player exactly one speed step east, so walking works
        // again.
        play.tick(20).press(2).tick(1);
        assertEquals(x + player.speed, player.posX);
    }

    @Test
    void inMode4ThePlayerSteersItsVehicleUntilTheAllysVehicleStopsIt() throws Exception {
        Play play = new Play(false);
        Actor player = Game.player;
        Vehicle own = (Vehicle) World.vehicles.elementAt(0);
        play.press('v').tick(1);
        assertSame(own, player.vehicle);
        assertSame(World.vehicles.elementAt(1), Game.ally.vehicle);
        // West from 184 the two vehicles, 16 wide either side of their middles, meet at 116
        play.canvas.keyPressed(0);
        play.tick(40);
        assertEquals(116, own.posX);
        // The player rides 16 to the left of its vehicle's middle, which is at 116.
        assertEquals(100, player.posX);

        // v parks it; the left key, let go, still walks the player one step on foot
        play.canvas.keyReleased(0);
        play.press('v').tick(1);
        // Parking turns mode 4 into 0 and frees the vehicle where it stopped.
        assertEquals(0, GameState.mode);
        assertTrue(own.available);
        assertNull(player.vehicle);
        assertEquals(96, player.posX);
        assertEquals(116, own.posX);
    }

    @Test
    void theEquipmentPanelPicksAnItemShowsItsTooltipAndAnswersTheTrade() throws Exception {
        Play play = new Play(false);
        play.press('e').tick(1);
        OptionPanel panel = (OptionPanel) GameCanvas.screen;
        assertEquals(0, panel.selectedIndex);
        // The panel ticks from the tick it opens on: the tenth shows the tooltip
        play.tick(8);
        // bounds leaves the right edge at -1 when no tooltip-coloured pixel lies below y 100, so
        // after eight ticks there is no tooltip yet.
        assertEquals(-1, Play.bounds(play.paint(), 0x3A1F0B, 100)[2]);
        play.tick(1);
        // Katana's 100x40 tooltip under slot 0
        int[] box = Play.bounds(play.paint(), 0x3A1F0B, 100);
        // A 100 by 40 box spans 16 to 115 across and 142 to 181 down.
        assertEquals(16, box[0]);
        assertEquals(142, box[1]);
        assertEquals(115, box[2]);
        assertEquals(181, box[3]);

        play.press(3).tick(1);
        assertEquals(2, panel.selectedIndex);
        // 'o' sends the reply to request 7 and empties the session's requests, and 'c' then closes
        // the panel.
        play.press('o').tick(1);
        assertTrue(play.printed().contains("server got: trade reply 1 to request 7"));
        assertTrue(GameCanvas.session.requests.isEmpty());
        play.press('c').tick(1);
        assertNull(GameCanvas.screen);
    }

    @Test
    void inTouchModeAPressPicksASlotOrClearsThePick() throws Exception {
        Play play = new Play(true);
        play.press('e').tick(1);
        OptionPanel panel = (OptionPanel) GameCanvas.screen;
        assertEquals(-1, panel.selectedIndex);
        // A press at 172,155 picks slot 3. A press at 120,60 lies off every slot and clears the
        // pick.
        play.canvas.pointerPressed(172, 155);
        play.tick(1);
        assertEquals(3, panel.selectedIndex);
        play.canvas.pointerPressed(120, 60);
        play.tick(1);
        assertEquals(-1, panel.selectedIndex);
    }
}
