package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EffectRulesTest {

    static BattleEffect plain(int x, int y) {
        return new BattleEffect((short) 0, (byte) 0, x, y, (byte) 0, null);
    }

    @Test
    void randomNumbersAndAnglesKeepTheirRanges() {
        boolean low = false, high = false, negative = false;
        for (int i = 0; i < 2000; i++) {
            int r = Rng.range(3, 6), s = Rng.spread(2), b = Rng.between(4, 6);
            assertTrue(r >= 3 && r < 6 && s >= -2 && s <= 2 && Rng.abs(b) >= 4 && Rng.abs(b) < 6);
            low |= s == -2;
            high |= s == 2;
            negative |= b < 0;
        }
        assertTrue(low && high && negative);
        assertEquals(350, Rng.wrapAngle(-10));
        assertEquals(10, Rng.wrapAngle(730));
        // y grows downward: straight down is 90
        assertEquals(0, Rng.angleOf(5, 0));
        assertEquals(90, Rng.angleOf(0, 5));
        assertEquals(180, Rng.angleOf(-5, 0));
        assertEquals(315, Rng.angleOf(5, -5));
        assertEquals(1000, Rng.cos(0));
        assertEquals(-1000, Rng.sin(270));
    }

    @Test
    void launchSendsTheEffectOrASparkAtItsSpeed() {
        BattleEffect e = plain(10, 20);
        e.speed = 5;
        assertNull(e.launch(30, 40, null));
        assertEquals(3, e.vx);
        assertEquals(4, e.vy);
        assertEquals(10, e.frameCount);
        Spark s = e.launch(-50, 0, new Spark());
        assertEquals(10, s.x);
        assertEquals(-5, s.vx);
        assertEquals(10, s.life);
        assertEquals(-40, s.endX);
        assertEquals(20, s.endY);
        s = e.launch(0, 10, new Spark(), 1, 2, 3, 4);
        assertEquals(1, s.x);
        assertEquals(5, s.vy);
        assertEquals(2, s.life);
        assertEquals(4, s.endY);
        // a launch of no length leaves things still
        e.launch(0, 0, null);
        assertEquals(0, e.vx);
        assertEquals(0, e.frameCount);
    }

    @Test
    void directionsFollowTheTarget() {
        BattleEffect e = plain(100, 100);
        e.targetX = 90;
        e.updateDirection();
        assertEquals(0, e.facing);
        e.targetX = 110;
        e.updateDirection();
        assertEquals(2, e.facing);
        assertEquals(0, e.directionOf(0));
        assertEquals(0, e.directionOf(350));
        assertEquals(2, e.directionOf(90));
        assertEquals(4, e.directionOf(181));
        assertEquals(7, e.directionOf(-45));
    }

    @Test
    void aBlowLandsOnlyOnATargetStillInTheWorldAndAnOrbitCirclesItsBody() throws Exception {
        new Play();
        Entity monster = World.nearest(World.player, 1);
        BattleEffect e = plain(0, 0);
        e.dealHit(2, monster);
        assertEquals(16, monster.damageTicks);
        monster.damageTicks = 0;
        monster.dead = true;
        e.dealHit(1, monster);
        assertEquals(0, monster.damageTicks);
        e.orbitRadius = 4096;
        for (int i = 0; i < 30; i++) {
            e.orbitTarget(monster, 0);
            int dx = e.x - monster.x, dy = e.y - (monster.y - monster.height / 2);
            assertTrue(Rng.abs(dx) <= 20 && Rng.abs(dy) <= 10, dx + "," + dy);
        }
        assertEquals(30, e.orbitStep);
    }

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
            u = f.endsWith("@50,60") ? i : u;
            o = f.endsWith("@70,80") ? i : o;
            body = f.endsWith("@" + monster.x + "," + monster.y) ? i : body;
        }
        assertTrue(u >= 0 && u < body && body < o, u + " " + body + " " + o);
    }

    @Test
    void spritesTakeTheirSizeFromTheQuality() {
        assertEquals(62, new Sprite(118, 62, 64, 47, 48).frameWidth);
        Settings.graphicsMode = 0;
        try {
            Sprite small = new Sprite(118, 62, 64, 47, 48, 4);
            assertEquals(47, small.frameWidth);
            assertEquals(48, small.frameHeight);
            assertEquals(4, small.columns);
        } finally {
            Settings.graphicsMode = 1;
        }
        // the whole picture in one frame (the placeholder is 16 wide)
        Sprite whole = new Sprite(338, 1);
        assertEquals(16, whole.frameWidth);
        assertEquals(1, whole.frameCount);
    }

    @Test
    void aPinnedBodyStaysPut() throws Exception {
        Play play = new Play();
        Entity monster = play.monster();
        monster.pinned = true;
        monster.destX = monster.x + 40;
        int x = monster.x;
        play.ticks(3);
        assertEquals(x, monster.x);
        monster.pinned = false;
        play.ticks(3);
        assertEquals(x + 12, monster.x);
    }
}
