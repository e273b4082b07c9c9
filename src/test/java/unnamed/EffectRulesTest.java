/*
 * Checks EffectManager.spawn and target pinning. Spawning on a target that is not found returns a
 * finished effect and adds nothing. Spawning on the monster copies its x into targetX and appends
 * the effect. Layer -1 effects are drawn before bodies. Effect 56 holds the monster still, then
 * sets it at the player's x.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EffectRulesTest {

    @Test
    void theManagerKeepsOnlyLiveEffectsAndDrawsTheLowLayerUnderTheBodies() throws Exception {
        Play play = new Play();
        Entity monster = play.monster();
        // a target that is not in the world: the effect ends before it begins
        BattleEffect lost = EffectManager.spawn((short) 13, 0, 10, 10, (short) 999, (byte) 1, (byte) 0, World.player);
        assertTrue(lost.finished);
        assertTrue(World.effects.isEmpty());
        BattleEffect found = EffectManager.spawn((short) 13, 0, 10, 10, monster.id, monster.kind, (byte) 0, World.player);
        assertEquals(monster.x, found.targetX);
        assertSame(found, World.effects.lastElement());
        World.effects.clear();
        BattleEffect under = EffectManager.spawn((short) 1, 0, 50, 60, (byte) 0, null);
        BattleEffect over = EffectManager.spawn((short) 1, 0, 70, 80, (byte) 0, null);
        under.layer = -1;
        Play.Recorder g = play.paint();
        int u = -1, body = -1, o = -1;
        for (int i = 0; i < g.frames.size(); i++) {
            String f = (String) g.frames.elementAt(i);
            // Each index keeps the last frame drawn at its point, and the order is then checked as
            // under < body < over.
            u = f.endsWith("@50,60") ? i : u;
            o = f.endsWith("@70,80") ? i : o;
            body = f.endsWith("@" + monster.x + "," + monster.y) ? i : body;
        }
        assertTrue(u >= 0 && u < body && body < o, u + " " + body + " " + o);
    }

    @Test
    void aPinnedBodyStaysPut() throws Exception {
        // effect 56 holds its target, then pulls it to the caster
        Play play = new Play();
        Entity monster = play.monster();
        GameCanvas.skill = 56;
        play.key('a');
        // destX moves 40 to the right, but while pinned, x stays at 200 for the next two ticks.
        monster.destX = monster.x + 40;
        play.ticks(2);
        assertEquals(200, monster.x);
        play.ticks(2);
        assertFalse(monster.pinned);
        // Two ticks later the pin is released and the monster is at the player's x.
        assertEquals(World.player.x, monster.x);
        monster.destX = monster.x + 40;
        play.ticks(3);
        // Once free, it walks toward the new destX: 12 pixels in three ticks.
        assertEquals(World.player.x + 12, monster.x);
    }
}
