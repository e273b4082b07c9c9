/*
 * Checks the skill effects of the app.ui world. Pressing 's' picks a skill and 'a' casts it, which
 * adds SkillEffect objects to World.effects. Each game tick updates them, a hit flashes the target
 * monster, and finished effects leave the list. Other tests call aim, aimBetween and homeTowards
 * directly to check velocity and flight-time arithmetic, or spawn effects on given targets with
 * EffectSender. Rec.paint records are used to confirm frames are drawn and that layer -1 effects
 * come before actor bodies.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SkillEffectTest {
    private Game game;
    private Actor monster;

    @BeforeEach
    void start() throws Exception {
        game = Rec.start();
        // The actor found by (100, 1) is the target that the hit, burst and homing checks look at.
        monster = Actor.find(100, 1);
        World.ally.skills = null;
    }

    /**
     * Each 's' press adds one to Game.skill, so pick(13) starting from a skill of 0 selects skill
     * 13.
     */
    private void pick(int skill) {
        for (int i = 0; i < skill; i++) {
            Rec.server(game, 's');
        }
    }

    @Test
    void aCastSkillPlaysItsEffectFromThePlayerToItsTargetUntilTheListIsEmpty() {
        pick(13);
        Rec.server(game, 'a');
        SkillEffect shot = (SkillEffect) World.effects.get(0);
        assertEquals(13, shot.type);
        assertEquals(2, shot.direction);
        int hits = 0;
        String seen = "";
        int startX = shot.x;
        for (int i = 0; i < 200 && World.effects.size() > 0; i++) {
            game.tick();
            // flashTicks reads 2 on exactly one tick per hit, so hits counts the hits.
            hits += monster.flashTicks == 2 ? 1 : 0;
            for (int k = 0; k < World.effects.size(); k++) {
                seen += " " + ((Effect) World.effects.get(k)).type;
            }
            if (i == 2) {
                assertTrue(shot.x > startX);
                assertTrue(Rec.paint(game).frameAt(25, 15, shot.x, shot.y) >= 0);
            }
        }
        assertEquals(1, hits);
        // seen holds the type of every live effect on every tick, so the follow-up types 25 and 93
        // must each have appeared at some point.
        assertTrue(seen.contains(" 25") && seen.contains(" 93"), seen);
        assertEquals(0, World.effects.size());
        // Skill 143 wraps to 0 on the next 's'.
        Game.skill = 143;
        Rec.server(game, 's');
        assertEquals(0, Game.skill);
    }

    @Test
    void theSeekerFliesToTheMonsterAndBurstsThere() {
        Game.skill = 96;
        Rec.server(game, 'a');
        SkillEffect seeker = (SkillEffect) World.effects.get(0);
        Rec.ticks(game, 5);
        assertTrue(World.effects.contains(seeker));
        for (int i = 0; i < 100 && World.effects.contains(seeker); i++) {
            game.tick();
        }
        SkillEffect burst = (SkillEffect) World.effects.get(1);
        // The burst is type 4, at the monster's x and half its height above its y.
        assertArrayEquals(new int[] {4, monster.x, monster.y - monster.height / 2}, new int[] {burst.type, burst.x, burst.y});
    }

    @Test
    void raysOnATargetComeAgainWhileTheirLifetimeLasts() {
        // The loop runs twice, for 30 and 85 (30 + 55).
        for (int skill = 30; skill <= 85; skill += 55) {
            Game.skill = skill;
            Rec.server(game, 'a');
            Effect rays = (Effect) World.effects.lastElement();
            // Still listed after 12 ticks, gone after 32.
            Rec.ticks(game, 12);
            assertTrue(World.effects.contains(rays), "type " + skill);
            Rec.ticks(game, 20);
            assertFalse(World.effects.contains(rays), "type " + skill);
        }
    }

    @Test
    void fallingPiecesWithoutAnAgeLimitOfTheirOwnAreShown() {
        Game.skill = 59;
        Rec.server(game, 'a');
        Rec.ticks(game, 3);
        Rec rec = Rec.paint(game);
        int pieces = 0;
        for (int i = 0; i < rec.cells.size(); i++) {
            pieces += ((int[]) rec.cells.get(i))[0] == 10 ? 1 : 0;
        }
        // Cells with a frame width of 10 are the falling pieces; at least four must be drawn.
        assertTrue(pieces >= 4);
    }

    @Test
    void aimSetsTheVelocityAtTheSpeedAndTheFlightTimeFromTheDistance() {
        SkillEffect effect = new SkillEffect((short) 0, (byte) 0, 10, 10, (byte) 2, null);
        effect.speed = 5;
        // The arguments act as an offset from (10, 10). The offset (30, 40) is 50 long, so at
        // speed 5 the flight takes 10 frames at (3, 4) per frame. Without a Shot, aim returns
        // null.
        assertNull(effect.aim(30, 40, null));
        assertArrayEquals(new int[] {3, 4, 10}, new int[] {effect.vx, effect.vy, effect.duration});
        // An offset of (3, 4) is 5 long, which is one frame at speed 5.
        effect.aim(3, 4, null);
        assertEquals(1, effect.duration);
        // A zero offset gives zero velocity and zero duration instead of a division by zero.
        effect.aim(0, 0, null);
        assertArrayEquals(new int[] {0, 0, 0}, new int[] {effect.vx, effect.vy, effect.duration});
        // The Shot gets the start (10, 10), the velocity, maxAge equal to the flight time, and the
        // hit point start plus offset: (10 - 30, 10 + 40).
        Shot shot = effect.aim(-30, 40, new Shot());
        assertArrayEquals(new int[] {10, 10, -3, 4, 10, -20, 50}, new int[] {shot.x, shot.y, shot.vx, shot.vy, shot.maxAge, shot.hitX, shot.hitY});
        // aimBetween takes the start (1, 2) and the hit point (7, 9) as given. The offset (0, 50)
        // still sets a velocity of (0, 5) and 10 frames.
        Shot between = effect.aimBetween(0, 50, new Shot(), 1, 2, 7, 9);
        assertArrayEquals(new int[] {1, 2, 0, 5, 10, 7, 9}, new int[] {between.x, between.y, between.vx, between.vy, between.maxAge, between.hitX, between.hitY});
    }

    @Test
    void aHomingShotTurnsTowardsItsTargetSpeedsUpAndHitsIt() {
        SkillEffect effect = new SkillEffect((short) 0, (byte) 0, 40, 140, (byte) 2, null);
        effect.speed = 10000;
        effect.homingSpeed = 4096;
        effect.duration = 60;
        monster.x = 140;
        monster.y = 140 - 60 + monster.height / 2;
        // The target point is the monster's y minus half its height, which is 100 to the right of
        // and 60 above the start. One step turns the effect to angle 357 and moves x from 40 to
        // 44.
        effect.homeTowards(monster, 0);
        assertEquals(357, effect.angle);
        assertEquals(44, effect.x);
        int before = effect.homingSpeed;
        // frame is advanced by hand before each call because update is not used here.
        for (int i = 0; i < 60 && !effect.done; i++) {
            effect.frame++;
            effect.homeTowards(monster, 0);
        }
        assertTrue(effect.done);
        assertEquals(2, monster.flashTicks);
        // homingSpeed grows each step until it is capped at speed (10000).
        assertEquals(10000, effect.homingSpeed);
        assertTrue(before < effect.homingSpeed);
        SkillEffect lost = new SkillEffect((short) 0, (byte) 0, 40, 140, (byte) 2, null);
        // With no target, the effect moves by homingVx alone. x goes from 40 to 52 over three
        // frames, and the effect is done once its duration of 3 runs out.
        lost.homingVx = 4000;
        lost.duration = 3;
        for (int i = 0; i < 3; i++) {
            lost.frame++;
            lost.homeTowards(null, 0);
        }
        assertEquals(52, lost.x);
        assertTrue(lost.done);
    }

    @Test
    void aHomingEffectEndsOnlyOnceItsTrailIsGoneAndThenSpawnsItsBurst() {
        EffectSender.createExtended((short) 22, 0, 40, 140, (short) 100, (byte) 1, (byte) 2, World.localPlayer);
        SkillEffect homing = (SkillEffect) World.effects.get(0);
        // cancel does not end the effect at once. update is called directly until done, for at
        // most 10 calls.
        homing.cancel();
        assertFalse(homing.done);
        for (int i = 0; i < 10 && !homing.done; i++) {
            homing.update();
        }
        assertTrue(homing.done);
        assertEquals(-1, homing.frame);
        // Once done, frame is -1 and a type 91 burst has been appended to World.effects.
        assertEquals(91, ((SkillEffect) World.effects.lastElement()).type);
        Rec.ticks(game, 1);
        assertFalse(World.effects.contains(homing));
    }

    @Test
    void anEffectOnAMissingTargetEndsAtOnceAndNeverEntersTheWorld() {
        // Target 55 of kind 1 is not found, so the effect ends inside createExtended and is never
        // added.
        EffectSender.createExtended((short) 13, 0, 40, 140, (short) 55, (byte) 1, (byte) 2, World.localPlayer);
        assertEquals(0, World.effects.size());
    }

    @Test
    void groundEffectsAreDrawnUnderTheActorsAndTheRestOverThem() {
        // Both effects sit on the monster and the first is put on layer -1. The draws are told
        // apart by frame width: 30 for the first effect, 24 at the monster's x for its body, and
        // 38 for the second effect.
        EffectSender.create((short) 0, 0, monster.x, monster.y, (byte) 2, monster);
        EffectSender.create((short) 1, 0, monster.x, monster.y, (byte) 2, monster);
        ((Effect) World.effects.get(0)).layer = -1;
        // As in Rec.paint, the first paint is thrown away and only the second is recorded.
        game.paint(new Rec());
        Rec rec = new Rec();
        game.paint(rec);
        int under = -1;
        int body = -1;
        int over = -1;
        for (int i = 0; i < rec.cells.size(); i++) {
            int[] c = (int[]) rec.cells.get(i);
            if (c[0] == 30 && under < 0) {
                under = i;
            } else if (c[0] == 24 && c[3] == monster.x) {
                body = i;
            } else if (c[0] == 38) {
                over = i;
            }
        }
        assertTrue(under >= 0 && under < body && body < over);
    }
}
