/*
 * Runs actor transitions by calling updateByType and checkTimeout directly, without the canvas. It
 * checks that a transition lasting past 120 updates ends, and what happens with no vehicle of the
 * player's own or outside a room.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class TransitionTest {

    @Test
    void aTransitionThatHangsPast120TicksEnds() throws Exception {
        new Play(false);
        Actor player = Game.player;
        Vehicle own = (Vehicle) World.vehicles.elementAt(0);
        player.setMode((byte) 4, World.dockX, World.dockY);
        // An empty path gives the transition nowhere to go, so only the timeout can end it. It
        // holds through 120 updates and ends on the 121st, with the player on foot and animFirst
        // 7.
        player.path = new Vector();
        for (int i = 0; i < 120; i++) {
            player.updateByType();
            player.checkTimeout();
        }
        assertEquals(4, player.transitionMode);
        player.updateByType();
        player.checkTimeout();
        assertEquals(0, player.transitionMode);
        assertNull(player.vehicle);
        assertEquals(7, player.animFirst);

        // One that heads for the own vehicle is removed instead
        World.vehicles.addElement(own);
        player.setMode((byte) 1, 0, 0);
        player.vehicle = own;
        player.path = new Vector();
        for (int i = 0; i < 121; i++) {
            player.updateByType();
        }
        player.checkTimeout();
        assertTrue(player.removed);
    }

    @Test
    void withoutAVehicleOfItsOwnThePlayerCannotLeave() throws Exception {
        new Play(false);
        World.vehicles.removeAllElements();
        // With no vehicles listed, mode 1 does not start, and the player is marked removed at
        // once.
        Game.player.setMode((byte) 1, 0, 0);
        assertEquals(0, Game.player.transitionMode);
        assertTrue(Game.player.removed);
    }

    @Test
    void outsideARoomThereIsNoRoomButton() throws Exception {
        new Play(false);
        Game.map.room = false;
        assertNull(Game.player.getCurrentRoom());
    }
}
