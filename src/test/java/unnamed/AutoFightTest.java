/*
 * Checks the ally's automatic fighting through Play. After 80 idle ticks, the next tick sends a
 * skill action on 100 to the server, which cuts the monster's life by 40. Skills come in turn, 1,
 * 5, 8 and then 1 again. With the monster at the aggro range, nothing is sent and the ally keeps
 * its starting destination.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AutoFightTest {

    @Test
    void theAllyQueuesItsSkillOnTheMonsterThroughTheServerEvery80IdleTicks() throws Exception {
        Play play = new Play();
        // Nothing is sent in the first 80 ticks; the 81st tick sends the action.
        play.ticks(80);
        assertEquals("", play.server());
        play.ticks(1);
        assertTrue(play.server().contains("server got: action skill 1 by 2 on 100"), play.server());
        // The monster starts at 400 life and loses 40 per cast.
        assertEquals(400 - 40, play.monster().life);
        assertEquals(2, World.ally.actionState);
        // actionState is 2 during the cast and back to 0 after Cast.LENGTH ticks.
        play.ticks(Cast.LENGTH);
        assertEquals(0, World.ally.actionState);
    }

    @Test
    void itCastsItsSkillsInTurn() throws Exception {
        Play play = new Play();
        // 81 * 4 ticks give four casts, and 4 * 40 = 160 damage.
        play.ticks(81 * 4);
        String out = play.server();
        int a = out.indexOf("skill 1 by 2"), b = out.indexOf("skill 5 by 2"), c = out.indexOf("skill 8 by 2");
        assertTrue(a >= 0 && a < b && b < c && out.indexOf("skill 1 by 2", c) > c, out);
        assertEquals(400 - 4 * 40, play.monster().life);
    }

    @Test
    void noMonsterInRangeNoAction() throws Exception {
        Play play = new Play();
        // A distance of exactly aggroRange counts as out of range. destX is set to the same x so
        // the monster does not walk back into range.
        play.monster().x = World.ally.x + Combat.aggroRange;
        play.monster().destX = play.monster().x;
        play.ticks(1000);
        assertEquals("", play.server());
        // it wanders only once it has acted
        assertEquals(152, World.ally.destX);
        assertEquals(104, World.ally.destY);
    }

    @Test
    void nowAndThenItWalksToAWanderPoint() throws Exception {
        Play play = new Play();
        Enemy ally = World.ally;
        boolean moving = false;
        for (int i = 0; i < 2000 && !moving; i++) {
            play.ticks(1);
            moving = ally.destX != ally.x || ally.destY != ally.y;
        }
        assertTrue(moving);
        // A wander starts only on a tick where Game.tick + tickOffset is a multiple of 75.
        assertEquals(0, (Game.tick + ally.tickOffset) % 75);
    }
}
