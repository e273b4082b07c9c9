/*
 * These tests drive the player's vehicle transitions with keys and ticks. '1' and '3' walk to the
 * own vehicle, jump aboard and ride off out of the world. '2' and '4' arrive by vehicle at the
 * dock, jump off and walk back near (40,40). 'v' boards or parks the vehicles in place. A
 * transition sets player.mode, moves through actionState 5 (the jump) and phase 1 (landed), and
 * times out after 120 ticks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class VehicleTest {

    /**
     * Does a linear search by id and gives null when no vehicle has it; a vehicle being ridden in
     * from the dock is not in the list.
     */
    static Partner vehicle(int id) {
        for (int i = 0; i < World.vehicles.size(); i++) {
            Partner p = (Partner) World.vehicles.elementAt(i);
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    @Test
    void key1WalksToTheOwnVehicleJumpsAboardAndRidesOff() throws Exception {
        Play play = new Play();
        Enemy player = World.player;
        Partner ride = vehicle(1);
        play.key('1');
        assertEquals(1, player.mode);
        // The walk target is 16 pixels left of the vehicle's x of 184.
        assertEquals(184 - 16, player.targetX);
        int ticks = 0;
        // The guard of 100 ticks keeps a jump that never starts from looping forever.
        while (player.actionState != 5 && ticks++ < 100) {
            play.ticks(1);
        }
        assertTrue(ticks < 100);
        play.ticks(6);
        // landed beside it and took it
        assertEquals(1, player.phase);
        assertEquals(168, player.x);
        assertEquals(232, player.y);
        assertSame(ride, player.vehicle);
        assertFalse(ride.free);
        play.ticks(50);
        assertFalse(World.entities.contains(player));
        assertTrue(ride.posX > 184 + 60, "the vehicle rode off with it: " + ride.posX);
    }

    @Test
    void key2ArrivesByVehicleAtTheDockJumpsOffAndWalksBack() throws Exception {
        Play play = new Play();
        Enemy player = World.player;
        play.key('2');
        // The arrival starts 80 pixels left of the dock, on the player's vehicle.
        assertEquals(World.dockX - 80, player.x);
        assertEquals(World.dockY, player.y);
        assertNull(vehicle(1));
        Partner ride = player.vehicle;
        // it walks toward the dock and jumps off once within 72 pixels
        play.ticks(2);
        assertEquals(5, player.actionState);
        // Walking 4 pixels a tick covers 80 down to 72 in two ticks.
        assertEquals(World.dockX - 72, player.x);
        assertSame(ride, vehicle(1));
        assertTrue(ride.free);
        assertNull(player.vehicle);
        play.ticks(5);
        // This form lands 30 below the dock. The '4' form in the next test lands 60 above it.
        assertEquals(World.dockY + 30, player.y);
        assertEquals(1, player.phase);
        assertEquals(40, player.destX);
        play.ticks(60);
        assertEquals(0, player.mode);
        assertTrue(Entity.distance(player.x, player.y, 40, 40) <= 48);
    }

    @Test
    void theOtherFormsJumpFromFurtherAndUpward() throws Exception {
        Play play = new Play();
        Enemy player = World.player;
        play.key('3');
        play.ticks(150);
        assertFalse(World.entities.contains(player));
        play.key('4');
        assertTrue(World.entities.contains(player));
        int ticks = 0;
        while (player.actionState != 5 && ticks++ < 100) {
            play.ticks(1);
        }
        play.ticks(5);
        // The '4' arrival lands upward, 60 pixels above the dock.
        assertEquals(World.dockY - 60, player.y);
        assertEquals(1, player.phase);
    }

    @Test
    void keysDuringAJumpWaitAndARiddenOffPlayerComesBackByArrivingToItsPlace() throws Exception {
        Play play = new Play();
        Enemy player = World.player;
        play.key('1');
        // This loop has no guard, so it relies on '1' reaching the jump.
        while (player.actionState != 5) {
            play.ticks(1);
        }
        // '2' and '4' pressed mid-jump do not stop the ride-off; the player is still gone after 60
        // ticks.
        play.key('2');
        play.key('4');
        play.ticks(60);
        assertFalse(World.entities.contains(player));
        play.key('1');
        play.key('3');
        // While the player is out of the world, '1' and '3' have nothing to do and it stays gone.
        assertFalse(World.entities.contains(player));
        play.key('2');
        play.key('4');
        // An arrival begins from the gone state.
        assertEquals(2, player.mode);
        play.ticks(80);
        assertEquals(0, player.mode);
        assertTrue(Entity.distance(player.x, player.y, 40, 40) <= 48, player.x + "," + player.y);
        int x = player.x;
        // Without a release the key stays held, so it walks 4 pixels a tick, 12 over three ticks.
        play.canvas.keyPressed(2);
        play.ticks(3);
        assertEquals(x + 12, player.x);
    }

    @Test
    void keyVPutsEachPlayerAboardItsVehicleToSteerItUntilTheAllysAndParksItAgain() throws Exception {
        Play play = new Play();
        Enemy player = World.player;
        Partner ride = vehicle(1);
        play.key('v');
        assertSame(ride, player.vehicle);
        // One 'v' boards both the player and the ally.
        assertSame(vehicle(2), World.ally.vehicle);
        assertEquals(168, player.x);
        play.canvas.keyPressed(0);
        play.ticks(5);
        assertEquals(148, player.x);
        // The vehicle keeps 20 pixels to the right of the player while steering, moving 184 to 164
        // as the player moves 168 to 148.
        assertEquals(164, ride.posX);
        play.ticks(30);
        // stopped on touching the ally's vehicle at 88, each 16 wide either side
        assertEquals(116, ride.posX);
        assertEquals(100, player.x);
        play.canvas.keyReleased(0);
        play.key('v');
        assertNull(player.vehicle);
        assertTrue(ride.free);
        // Once parked, the vehicle stays put (116,232) while the player walks up off it at 4
        // pixels a tick.
        play.canvas.keyPressed(1);
        play.ticks(3);
        assertEquals(232 - 12, player.y);
        assertEquals(116, ride.posX);
        assertEquals(232, ride.posY);
    }

    @Test
    void withoutItsOwnVehicleThePlayerLeavesAtOnce() throws Exception {
        Play play = new Play();
        // With no vehicle in the list, '1' skips the walk and jump and leaves mode 0 at once; the
        // player is removed on the next tick.
        World.vehicles.removeAllElements();
        play.key('1');
        assertEquals(0, World.player.mode);
        play.ticks(1);
        assertFalse(World.entities.contains(World.player));
    }

    @Test
    void aHangingTransitionTimesOut() throws Exception {
        Play play = new Play();
        Enemy player = World.player;
        play.key('2');
        player.blocker = "a path still walked";
        // The blocker keeps the walk from finishing, so mode 2 still holds after 120 ticks.
        play.ticks(120);
        assertEquals(2, player.mode);
        // The 121st tick is the timeout. A hung arrival puts the player back on foot in the world
        // with no vehicle.
        play.ticks(1);
        assertEquals(0, player.mode);
        assertNull(player.vehicle);
        assertTrue(World.entities.contains(player));
        // riding off that hangs ends with the player gone
        play = new Play();
        player = World.player;
        play.key('1');
        player.blocker = "a path still walked";
        // A hung ride-off with a vehicle attached ends the other way, with the player removed.
        player.vehicle = vehicle(1);
        play.ticks(121);
        assertFalse(World.entities.contains(player));
    }

    @Test
    void theRoomButtonAnswersOnlyInARoom() throws Exception {
        new Play();
        // The room button is returned only while the map is flagged as a room.
        assertSame(World.roomButton, World.player.getCurrentRoom());
        Game.map.room = false;
        assertNull(World.player.getCurrentRoom());
    }
}
