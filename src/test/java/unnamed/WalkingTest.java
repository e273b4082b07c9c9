package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WalkingTest {
    /**
     * These match the game keys the phone hands on for the arrows, so they can be passed straight
     * to the canvas.
     */
    static final int LEFT = 0, UP = 1, RIGHT = 2, DOWN = 3;

    Enemy player;

    /**
     * World.player is read only after the Play is built, then put at pixel (x, y) with any pending
     * move cleared.
     */
    Play at(int x, int y) throws Exception {
        Play play = new Play();
        player = World.player;
        player.x = x;
        player.y = y;
        player.clearMove();
        return play;
    }

    /**
     * The key stays down for exactly the given number of ticks.
     */
    void hold(Play play, int key, int ticks) {
        play.canvas.keyPressed(key);
        play.ticks(ticks);
        play.canvas.keyReleased(key);
    }

    @Test
    void anArrowKeyWalksThePlayerWhileHeld() throws Exception {
        Play play = at(40, 40);
        hold(play, RIGHT, 5);
        // Five ticks moved the player 20 pixels, 4 per tick.
        assertEquals(60, player.x);
        assertEquals(40, player.y);
        assertEquals(2, player.facing);
        // After release, further ticks bring no more movement.
        play.ticks(3);
        assertEquals(60, player.x);
        assertEquals(0, player.actionState);
    }

    @Test
    void walkingIntoAWallSlidesAlongIt() throws Exception {
        // down from tile (4,2) into the wall at (4,3): the tile left of it is free, so it slides left
        Play play = at(72, 46);
        hold(play, DOWN, 1);
        // One tick slid the player 4 pixels sideways, from 72 to 68.
        assertEquals(68, player.x);
        assertEquals(46, player.y);
        assertEquals(0, player.facing);
        // right from (3,5) into the wall at (4,5): blocked above, free below, so it turns down
        play = at(60, 88);
        hold(play, RIGHT, 1);
        assertEquals(60, player.x);
        assertEquals(92, player.y);
        assertEquals(3, player.facing);
    }

    @Test
    void aBlockedCornerStopsThePlayer() throws Exception {
        // up from (5,4) into the wall row (4..6,3): blocked both sides
        Play play = at(88, 66);
        hold(play, UP, 3);
        assertEquals(88, player.x);
        assertEquals(66, player.y);
        assertEquals(0, player.actionState);
    }

    @Test
    void aPlayerInAWallIsMovedOutToTheNearestFreeSpot() throws Exception {
        Play play = at(40, 40);
        player.facing = LEFT;
        play.key('w');
        // Facing left, 'w' moved the player 32 pixels, from 40 into the wall at 8.
        assertEquals(8, player.x);
        assertEquals(1, Game.map.getCollision(player.x, player.y));
        play.ticks(1);
        // the first ring, 24 pixels out at angle 0
        assertEquals(32, player.x);
        assertEquals(40, player.y);
        assertEquals(0, Game.map.getCollision(player.x, player.y));
        // The rescue leaves no walk pending.
        assertEquals(player.x, player.destX);
        // a corner wall: the ring search goes round until a free spot
        player.x = 8;
        player.y = 8;
        player.clearMove();
        play.ticks(1);
        assertFalse(Settings.isBlocked(Game.map.getCollision(player.x, player.y)));
        // The 24-pixel ring at angle 44, with Rng.cos taken in thousandths.
        assertEquals(8 + Rng.cos(44) * 24 / 1000, player.x);
    }
}
