/*
 * Checks how a single movement update meets walls: at puts the player of a fresh Play world at a
 * given spot and velocity, then runs updateMovement(true) once.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MovementTest {

    private static Actor at(int x, int y, int velX, int velY) throws Exception {
        new Play(false);
        Actor actor = Game.player;
        actor.posX = x;
        actor.posY = y;
        actor.velX = velX;
        actor.velY = velY;
        actor.updateMovement(true);
        return actor;
    }

    @Test
    void walkingSidewaysIntoAWallTurnsToTheFreeSide() throws Exception {
        // East into the wall at column 4, row 5: north is wall too, so it turns south
        Actor actor = at(60, 88, 4, 0);
        assertEquals(0, actor.velX);
        assertEquals(4, actor.velY);
        assertEquals(3, actor.direction);
    }

    @Test
    void aBlockedCornerStopsTheWalk() throws Exception {
        // North from 20,18 there is no free side, so the velocity drops to zero, the place holds
        // and the state returns to 0.
        Actor actor = at(20, 18, 0, -4);
        assertEquals(0, actor.velX);
        assertEquals(0, actor.velY);
        assertEquals(20, actor.posX);
        assertEquals(18, actor.posY);
        assertEquals(0, actor.state);
    }
}
