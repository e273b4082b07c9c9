/*
 * Tests BattleEffect in the unnamed package through Play. The 's' key steps GameCanvas.skill and
 * the 'a' key begins the action that spawns the skill's effect into World.effects. Ticks then move
 * the effect, apply its hit and follow-ups, and remove it once finished. Play.Recorder frames are
 * strings ending in "@x,y", which drewAt matches. The every-type test captures System.err to catch
 * drawing errors.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class BattleEffectTest {

    static boolean drewAt(Play.Recorder g, int x, int y) {
        for (int i = 0; i < g.frames.size(); i++) {
            if (((String) g.frames.elementAt(i)).endsWith("@" + x + "," + y)) {
                return true;
            }
        }
        return false;
    }

    @Test
    void aBegunActionPlaysItsSkillsEffectWhichFliesHitsSpawnsAndEnds() throws Exception {
        Play play = new Play();
        Enemy player = World.player;
        Entity monster = play.monster();
        player.x = 120;
        player.y = 136;
        // clearMove keeps the player standing at (120, 136) while the effect flies.
        player.clearMove();
        // Thirteen 's' presses from skill 0 select skill 13.
        for (int i = 0; i < 13; i++) {
            play.key('s');
        }
        play.key('a');
        assertEquals(1, World.effects.size());
        BattleEffect effect = (BattleEffect) World.effects.elementAt(0);
        assertEquals(13, effect.type);
        // from the player's body toward the monster's, at speed 12: 80 pixels in 6 frames
        assertEquals(120, effect.x);
        assertEquals(136 - 14, effect.y);
        assertEquals(6, effect.frameCount);
        play.ticks(1);
        // One tick moves the effect by its speed: 120 + 12 = 132, drawn at (132, 122).
        assertEquals(132, effect.x);
        assertTrue(drewAt(play.paint(), 132, 122));
        play.ticks(4);
        assertEquals(12 - 5, monster.damageTicks);
        play.ticks(1);
        // it hit: the monster shows the blow, and the hit's follow-ups play
        assertEquals(12, monster.damageTicks);
        // On the hit tick, the effect may still be listed or may already be finished.
        assertTrue(World.effects.contains(effect) || effect.finished);
        int[] types = new int[World.effects.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = ((BattleEffect) World.effects.elementAt(i)).type;
        }
        // The follow-ups must sit next to each other in the list, as 25 and then 93.
        assertTrue(java.util.Arrays.toString(types).contains("25, 93"), java.util.Arrays.toString(types));
        play.ticks(1);
        assertTrue(effect.finished);
        assertFalse(World.effects.contains(effect));
        play.ticks(60);
        assertEquals(0, World.effects.size());
    }

    @Test
    void keySCyclesThroughEverySkillId() throws Exception {
        Play play = new Play();
        GameCanvas.skill = 142;
        play.key('s');
        assertEquals(143, GameCanvas.skill);
        play.key('s');
        assertEquals(0, GameCanvas.skill);
    }

    @Test
    void everyTypeBegunFromTheCanvasRunsAndDrawsAndAllButTheHeldOnesEnd() throws Exception {
        // The held types stay listed after 120 ticks; every other type must empty the list. Spaces
        // around each number make contains match whole ids only, so " 2 " does not match " 22 ".
        String held = " 22 43 67 94 95 129 ";
        PrintStream err = System.err;
        // render prints what its drawing throws
        ByteArrayOutputStream thrown = new ByteArrayOutputStream();
        // autoflush is on, so anything printed to System.err reaches the buffer before the
        // assertion reads it.
        System.setErr(new PrintStream(thrown, true));
        try {
            for (short type = 0; type < GameCanvas.SKILL_COUNT; type++) {
                Play play = new Play();
                GameCanvas.skill = type;
                play.key('a');
                assertFalse(World.effects.isEmpty(), "type " + type);
                for (int i = 0; i < 120 && !World.effects.isEmpty(); i++) {
                    play.ticks(1);
                    play.paint();
                }
                // The list must be non-empty exactly when the type is one of the held ones.
                assertEquals(held.contains(" " + type + " "), !World.effects.isEmpty(), "type " + type);
                assertEquals("", thrown.toString(), "type " + type);
            }
        } finally {
            System.setErr(err);
        }
    }

    @Test
    void anEffectOnATargetLivesAboutTwoSeconds() throws Exception {
        // 30 and 85 send their rays again while the lifetime lasts
        for (short type = 30; type <= 85; type += 55) {
            Play play = new Play();
            GameCanvas.skill = type;
            play.key('a');
            BattleEffect rays = (BattleEffect) World.effects.lastElement();
            play.ticks(10);
            assertTrue(World.effects.contains(rays), "type " + type);
        }
        // 96 flies to the Marine and bursts there (type 4)
        Play play = new Play();
        GameCanvas.skill = 96;
        play.key('a');
        BattleEffect burst = null;
        // Scans up to 40 ticks for a type 4 effect. If several are listed, the last one in the
        // list is kept.
        for (int i = 0; i < 40 && burst == null; i++) {
            play.ticks(1);
            for (int k = 0; k < World.effects.size(); k++) {
                BattleEffect e = (BattleEffect) World.effects.elementAt(k);
                burst = e.type == 4 ? e : burst;
            }
        }
        assertTrue(Entity.distance(burst.x, burst.y, play.monster().x, play.monster().y) < 50, burst.x + "," + burst.y);
    }

    @Test
    void piecesWithoutAnAgeLimitOfTheirOwnShow() throws Exception {
        // 59's falling pieces
        Play play = new Play();
        GameCanvas.skill = 59;
        play.key('a');
        play.ticks(2);
        int drawn = play.paint().frames.size();
        // Clearing the effects and painting again must draw fewer frames, which shows the pieces
        // were drawn.
        World.effects.clear();
        assertTrue(drawn > play.paint().frames.size());
    }

    @Test
    void theNextActionBegunOrQueuedStopsAHeldEffect() throws Exception {
        Play play = new Play();
        GameCanvas.skill = 22;
        play.key('a');
        play.ticks(20);
        BattleEffect spin = (BattleEffect) World.effects.elementAt(0);
        assertFalse(spin.finished);
        // A second 'a' finishes the held type 22 effect within 30 ticks. Only the new effect
        // remains listed.
        play.key('a');
        play.ticks(30);
        assertTrue(spin.finished);
        assertEquals(1, World.effects.size());
        spin = (BattleEffect) World.effects.elementAt(0);
        // A 'q' press also finishes the held effect and removes it from the list.
        play.key('q');
        play.ticks(30);
        assertTrue(spin.finished);
        assertFalse(World.effects.contains(spin));
    }
}
