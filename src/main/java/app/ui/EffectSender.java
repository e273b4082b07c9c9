package app.ui;

// creates effects and puts them in the world
public final class EffectSender {
    // how long an effect on a target lasts, in milliseconds: types 130 and 131 read it in seconds
    public static final int LIFETIME = 2000;

    public static void create(short type, int variant, int x, int y, byte direction, Actor owner) {
        add(new SkillEffect(type, (byte) variant, x, y, direction, owner));
    }

    // an effect from a point to another point
    public static void createExtended(short type, int variant, int x, int y, int toX, int toY, byte direction, Actor owner) {
        add(new SkillEffect(type, (byte) variant, x, y, toX, toY, direction, owner));
    }

    // an effect on a target actor
    public static void createExtended(short type, int variant, int x, int y, short targetId, byte targetType, byte direction, Actor owner) {
        add(new SkillEffect(type, (byte) variant, x, y, targetId, targetType, direction, owner, type == 130 || type == 131 ? LIFETIME / 1000 : LIFETIME));
    }

    public static void createTimed(short type, int variant, int x, int y, int lifetime, byte direction, Actor owner) {
        add(new SkillEffect(type, (byte) variant, x, y, lifetime, direction, owner));
    }

    private static void add(Effect effect) {
        if (!effect.done) {
            World.effects.addElement(effect);
        }
    }
}
