/*
 * These tests check how the skill keys strike the monster nearest the player. Key 'a' begins the
 * cast at once without any server message. Key 'q' stops the running cast and sends the request to
 * the in-process server stub, which prints it and answers on the next tick. Each test builds a
 * fresh Play, which reseeds the random source.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SkillActionTest {

    @Test
    void keyABeginsTheSkillOnTheNearestMonsterAndItTakesTheDamage() throws Exception {
        Play play = new Play();
        Enemy player = World.player;
        play.key('a');
        // The hit lands on the key press itself, before any tick. The monster is left at 360 life
        // with a damage of -40.
        assertEquals(360, play.monster().life);
        assertEquals(-40, play.monster().damage);
        assertEquals(2, player.actionState);
        assertEquals(2, player.facing);
        assertEquals(0, player.currentCast.report.skill);
        // An empty log proves that 'a' does not go through the server.
        assertEquals("", play.server());
        // The cast holds the player in action state 2 for exactly Cast.LENGTH ticks.
        play.ticks(Cast.LENGTH);
        assertEquals(0, player.actionState);
        // a hit target's life stays at 0 at least
        play.monster().life = 10;
        play.key('a');
        assertEquals(0, play.monster().life);
    }

    @Test
    void keyQQueuesItThroughTheServerWhoseAnswerBeginsIt() throws Exception {
        Play play = new Play();
        play.key('a');
        Cast first = World.player.currentCast;
        play.key('q');
        // queueing stops the running action; the server answers on the next tick
        assertFalse(first.running);
        // Queueing alone does no damage; the life is still what the first hit left.
        assertEquals(360, play.monster().life);
        play.ticks(1);
        assertTrue(play.server().contains("server got: action skill 0 by 1 on 100"), play.server());
        assertTrue(play.server().contains("server answers: begin action skill 0 by 1 on 100"));
        // The answered request is a second hit of 40, on a new Cast object that is now running.
        assertEquals(320, play.monster().life);
        assertNotSame(first, World.player.currentCast);
        assertTrue(World.player.currentCast.running);
    }
}
