/*
 * Runs one numbered visual effect from spawn to end. A constructor stores position, direction,
 * owner and, depending on the overload, an aim point, a target actor or a lifetime, then init()
 * switches on type to choose sprites, timings, velocities and starting particles. Each tick,
 * update() first advances frame and then applies the type's movement, particle ageing, follow-up
 * spawns through EffectSender and its own end test, calling finish() to set done and reset frame
 * to -1. draw() and drawOffset() render from the same fields, so x, y, frame, duration, subFrame,
 * variant and the particles list are shared state between all three switches. Several types keep
 * positions in hundredths or thousandths and divide by that factor only when drawing.
 */
package app.ui;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.ItemList;
import com.silvershield.onepiece.ResourceLoader;
import com.silvershield.onepiece.Screen;

/**
 * Each instance is configured only by the type code given to its constructor. A type must be
 * handled consistently in init(), update() and draw(), because each switch reads fields the others
 * set. For example, a type that init() sets up with sprite2 must not reach a draw branch that
 * expects sprite3.
 */
public final class SkillEffect extends Effect {
    /**
     * Sub-style selector read by most type branches. init() overwrites it for type 11 (a random
     * sheet number), for type 54 on low-end devices (variants 4 and up become 0) and for type 123
     * (clamped to 3). Later draws and updates therefore see the adjusted value, not the one the
     * caller passed.
     */
    private byte variant = 0;
    /**
     * Per-effect child list whose element class depends on type: Shot for 7, 96 and 126, Ray for
     * 30 and 85, and Particle for the rest. draw() and update() cast elements without checking, so
     * a type must only ever add one class of element here.
     */
    private ItemList particles = new ItemList();
    /**
     * Second list used only by type 54. With variant 1, ring particles that land on tile 0 or 2
     * are added here as well as to particles, so the same object is aged by both loops in
     * updateShockwave() while it is in both lists.
     */
    private ItemList extraParticles = new ItemList();
    /**
     * Random animation phase added to frame / frameDelay when types 13 and 23 choose a cell, so
     * effects spawned together do not animate in step. Type 20 instead passes this value to draw()
     * as the direction argument.
     */
    private int frameOffset = 0;
    /**
     * Actor resolved only by the constructor that takes a target id and target type; the other
     * constructors leave it null. Types whose code uses target without a null check (for example
     * 24, 49, 69, 97 and 127) depend on that constructor.
     */
    private Actor target;
    /**
     * Cleared by cancel() for type 22. updateHoming() then stops moving and emitting sparks, and
     * finishes once the existing sparks have aged out.
     */
    private boolean flying = true;
    /**
     * Per-type timeline, indexed by frame or by particle age. For most types it holds cell
     * indices. For type 121 it holds colour values passed to setColor. For type 139 an entry of -1
     * means nothing is drawn on that frame.
     */
    private int[] frames;
    /**
     * Type 136 only: entry n lists every cell drawn on top of each other at frame n. An empty
     * entry draws nothing on that frame, which makes the effect blink between bursts.
     */
    private int[][] frameLayers;
    /**
     * Game.time at construction. It is set only by the constructors that take a lifetime or a
     * target, and is otherwise left at 0.
     */
    private long spawnTime;
    /**
     * Compared with Game.time - spawnTime. Types 30, 85 and 96 compare the raw difference. Types
     * 130 and 131 divide the difference by 1000 first, so for them the same field counts in units
     * a thousand times larger.
     */
    private int lifetime;
    /**
     * Type 127 only: the height, per frame of flight, at which the ball is drawn above y.
     * initBounceShot() sizes it to the flight duration, and draw() ignores frames past its end.
     */
    private int[] bounceOffsets;
    // Light ray colour sets: two tints followed by white
    private static int[][] rayColors;
    /**
     * Four colours chosen by each createRays() call, one per pair of rays. Rays are added two at a
     * time, and draw() indexes this array with i / 2, so both rays of a pair share a colour.
     */
    private int[] rayPalette;
    /**
     * Row of rayColors. It is copied from variant for types 30 and 85, so variant must be 0, 1 or
     * 2, or createRays() indexes past the three-row table.
     */
    private int colorSet = 0;
    /**
     * Bounds for each ray's random length. They are kept on the instance so updateRays() and
     * updateSparkRays() can rebuild every burst with the values init() chose.
     */
    private int minLength;
    private int maxLength;

    static {
        // Runs once when the class loads, so rayColors is filled before any instance can reach
        // createRays().
        Static.regClass(50);
        cinitclone();
    }

    /**
     * Builds the ray colour table. clears() sets it to null, so this must run again before any
     * later type 30 or 85 effect is created, or createRays() fails on the null table.
     */
    public static void cinitclone() {
        rayColors = new int[][]{{-466912, -479160, -1}, {-9732096, -4133256, -1}, {-14369793, -4790017, -1}};
    }

    /**
     * Lifetime constructor for effects whose end is timed rather than counted in frames. It stamps
     * spawnTime from Game.time and leaves target null. frameDelay is set to 1 before init() so a
     * type that sets no delay of its own divides frame by 1 when choosing cells.
     */
    public SkillEffect(short type, byte variant, int x, int y, int lifetime, byte direction, Actor owner) {
        frame = 0;
        this.type = type;
        this.variant = variant;
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.lifetime = lifetime;
        spawnTime = Game.time;
        this.owner = owner;
        frameDelay = 1;
        init();
    }

    /**
     * Frame-driven constructor with no aim point, target or lifetime. lifetime and spawnTime keep
     * their zero defaults, so the timed end checks of types 30, 85 and 96 compare Game.time
     * against zeros when built through here.
     */
    public SkillEffect(short type, byte variant, int x, int y, byte direction, Actor owner) {
        frame = 0;
        this.type = type;
        this.variant = variant;
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.owner = owner;
        frameDelay = 1;
        init();
    }

    /**
     * Takes an explicit aim point for types that travel or stretch between two coordinates. Types
     * such as 23, 49, 62, 73, 74, 75 and 78 read targetX and targetY in init(), so these fields
     * must be set before init() runs.
     */
    public SkillEffect(short type, byte variant, int x, int y, int targetX, int targetY, byte direction, Actor owner) {
        frame = 0;
        this.type = type;
        this.variant = variant;
        this.x = x;
        this.y = y;
        this.targetX = targetX;
        this.targetY = targetY;
        this.direction = direction;
        this.owner = owner;
        frameDelay = 1;
        init();
    }

    /**
     * Resolves the target actor first. If none is found, finish() marks the effect done and init()
     * is skipped, so no sprite is ever assigned. Otherwise the aim point starts at the target's
     * own x and y, and faceTarget() runs before init() so anything it changes is already in place
     * when the type is set up.
     */
    public SkillEffect(short type, byte variant, int x, int y, short targetId, byte targetType, byte direction, Actor owner, int lifetime) {
        frame = 0;
        this.type = type;
        this.variant = variant;
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.owner = owner;
        target = Actor.find(targetId, targetType);
        if (target == null) {
            finish();
            return;
        }
        this.lifetime = lifetime;
        spawnTime = Game.time;
        targetX = target.x;
        targetY = target.y;
        faceTarget();
        frameDelay = 1;
        init();
    }

    /**
     * Sets up the effect for its type: sprites, duration in frames, frameDelay, velocities, follow
     * actor and any starting particles. A type with no case leaves everything as the constructor
     * set it. dx and dy are taken from the constructor's aim point before the switch, so cases
     * that change the target point first (13, 27) compute their own offsets.
     */
    private void init() {
        int dx = targetX - x;
        int dy = targetY - y;
        switch (type) {
            case 0:
                // draw() picks the cell as frame / frameDelay. With delay 2 and duration 6, cells
                // 0, 1 and 2 each show for two frames before update() finishes the effect.
                frameDelay = 2;
                duration = 6;
                sprite = new Sprite(3, 30, 50);
                return;
            case 1:
                frameDelay = 1;
                duration = 4;
                sprite = new Sprite(6, 38, 38);
                return;
            case 2:
                // draw() plays sprite only on frames 0-3, at half rate, 5 px above the centre.
                // sprite2 runs on every frame until update() ends the effect at duration 5.
                sprite = new Sprite(195, 40, 27, 40, 27);
                sprite2 = new Sprite(32, 45, 45, 34, 34);
                duration = 5;
                return;
            case 3:
                sprite = new Sprite(18, 20, 21);
                frameDelay = 1;
                duration = 4;
                return;
            case 4:
                sprite = new Sprite(19, 50, 54, 35, 38);
                // A positive variant swaps in another sheet and spawns a type 47 spark effect with
                // variant - 1. Variant 1 therefore gives the two-spark version and variant 2 the
                // four-spark version built by initCrossSparks().
                if (variant > 0) {
                    sprite = new Sprite(107, 50, 54, 38, 41);
                    EffectSender.create((short) 47, variant - 1, x, y, direction, owner);
                }
                frameDelay = 1;
                duration = 5;
                return;
            case 5:
                sprite = new Sprite(21, 20, 21);
                frameDelay = 1;
                duration = 4;
                return;
            case 6:
                speed = 100;
                sprite = new Sprite(298, 24, 24, 6);
                // Variants 1 to 3 add an overlay that draw() shows with a random cell each time.
                // Variants 2 and 3 swap the head sheet, and variant 3 also gets a trail sheet
                // whose particles update() emits every third frame.
                if (variant == 1 || variant == 2 || variant == 3) {
                    if (variant == 2 || variant == 3) {
                        sprite = new Sprite(299, 26, 26, 2);
                    }
                    sprite2 = new Sprite(27, 24, 24);
                    if (variant == 3) {
                        sprite3 = new Sprite(326, 26, 26, 3);
                    }
                }
                if (owner != null) {
                    // spriteRow selects the owner's team row. draw() multiplies it by
                    // sprite.columns to reach the first cell of that row.
                    spriteRow = owner.teamIndex;
                }
                frameDelay = 1;
                duration = MathUtil.randomRange(12, 20);
                // From here on, x and y are held in hundredths. update() adds vx and vy in the
                // same units and then adds speed to vy, while draw() divides by 100. With speed
                // 100, the falling speed grows by one drawn pixel per frame.
                x *= 100;
                y *= 100;
                initLaunch();
                return;
            case 7:
                // Follows the owner. x is pushed 20 px to the owner's facing side and y is placed
                // at the follower's vertical middle. update() fires shots from here at frames 10,
                // 13, 16 and 19, each aimed 140 px ahead of where the follower faces.
                follow = owner;
                sprite = new Sprite(12, 15, 15);
                speed = 24;
                duration = 20;
                y -= 6;
                if (direction == 0) {
                    x -= 20;
                } else {
                    x += 20;
                }
                y = follow.y - follow.height / 2;
                return;
            case 8:
                sprite = new Sprite(30, 38, 38);
                frameDelay = 2;
                duration = 6;
                return;
            case 9:
                sprite = new Sprite(34, 62, 64, 45, 46);
                frameDelay = 2;
                duration = 6;
                return;
            case 10:
                sprite = new Sprite(15 + MathUtil.random(3), 55, 55, 40, 40);
                frameDelay = 2;
                duration = 6;
                return;
            case 11:
                {
                    // variant is replaced by 14 plus twice a random roll and used as the first
                    // Sprite argument. The value 14 gets the short constructor form and the others
                    // get two extra size arguments. At frame 2, updateBurst() adds a second burst
                    // particle built from variant + 1.
                    variant = (byte) (14 + (MathUtil.random(2) << 1));
                    Particle particle = new Particle();
                    particle.x = x;
                    particle.y = y;
                    particle.maxAge = 6;
                    if (variant == 14) {
                        particle.sprite = new Sprite(variant, 55, 55);
                    } else {
                        particle.sprite = new Sprite(variant, 55, 55, 40, 40);
                    }
                    particles.add(particle);
                    frameDelay = 2;
                    duration = 6;
                    // A type 93 dust spray is spawned at the same point as the burst.
                    EffectSender.create((short) 93, 0, x, y, direction, owner);
                    return;
                }
            case 12:
                sprite = new Sprite(36, 28, 28);
                // Variant 1 uses another sheet and also spawns a type 36 drifting spark at the
                // same spot.
                if (variant == 1) {
                    sprite = new Sprite(106, 28, 28);
                    EffectSender.create((short) 36, 0, x, y, direction, owner);
                }
                frameDelay = 2;
                duration = 6;
                return;
            case 13:
                {
                    // With a target, the aim point is raised to the middle of its body before
                    // aiming. aim() then sets the velocity from the offset, and updateProjectile()
                    // applies the hit when frame reaches duration.
                    if (target != null) {
                        targetX = target.x;
                        targetY = target.y - target.height / 2;
                    }
                    int aimX = targetX - x;
                    int aimY = targetY - y;
                    // Variants 3 and 4 always carry both trail sheets and use their own head
                    // sheets. Variants 1 and 2 add the trail sheets to the default head, and
                    // variant 0 has no trail sheet, so draw() skips the trail loop for it.
                    if (variant != 3 && variant != 4) {
                        if (variant == 1 || variant == 2) {
                            sprite2 = new Sprite(69, 14, 48);
                            if (variant == 2) {
                                sprite3 = new Sprite(27, 24, 32);
                            }
                        }
                        sprite = new Sprite(44, 25, 15);
                    } else {
                        sprite2 = new Sprite(69, 14, 48);
                        sprite3 = new Sprite(27, 24, 32);
                        sprite = new Sprite(275, 35, 25);
                        if (variant == 4) {
                            sprite = new Sprite(318, 35, 25);
                        }
                    }
                    frameDelay = 1;
                    speed = 12;
                    aim(aimX, aimY, null);
                    // A random starting cell keeps several projectiles fired together from
                    // animating in step.
                    frameOffset = MathUtil.random(sprite.frameCount);
                    return;
                }
            case 14:
                sprite = new Sprite(42, 53, 48);
                // Drifts down 4 px per frame. draw() shows it only for frames 0-3.
                vy = 4;
                duration = 4;
                frameDelay = 2;
                return;
            case 15:
                follow = owner;
                duration = 15;
                return;
            case 16:
                duration = 3;
                // Negative variants use a taller sheet. draw() shows the cell at abs(variant) in
                // the owner's team row, so variants -1 and 1 pick the same column on different
                // sheets.
                if (variant < 0) {
                    sprite = new Sprite(301, 80, 32, 3);
                } else {
                    sprite = new Sprite(300, 80, 25, 3);
                }
                if (owner != null) {
                    spriteRow = owner.teamIndex;
                }
                frameDelay = 2;
                // vx is leftward by default and becomes +4 for direction 2. update() moves the
                // effect that far on each of its 3 frames.
                vx = -4;
                if (direction == 2) {
                    vx = 4;
                    return;
                }
                break;
            case 17:
                sprite = new Sprite(39, 53, 28);
                // duration is taken from variant, so the spawner chooses how long the sprite is
                // held. draw() advances to cell 2 and holds it, and update() ends the effect 6
                // frames after duration while draw() steps back. With variant 25, cell 2 shows
                // through frame 27 and cell 1 from frame 28 until the finish at 31.
                duration = variant;
                layer = -1;
                return;
            case 18:
                sprite = new Sprite(33, 62, 42, 40, 27);
                duration = 10;
                frameDelay = 2;
                // Rises 2 px per frame for its 10 frames, moved by update().
                vy = -2;
                return;
            case 19:
                // Variant 0 and variant 1 pair different sheets. draw() starts sprite2 at frame 2
                // so the two animations overlap for frames 2 to 5.
                if (variant == 0) {
                    sprite = new Sprite(14, 55, 55);
                    sprite2 = new Sprite(15, 55, 55, 40, 40);
                } else if (variant == 1) {
                    sprite = new Sprite(16, 55, 55, 40, 40);
                    sprite2 = new Sprite(17, 55, 55, 40, 40);
                }
                duration = 8;
                frameDelay = 2;
                return;
            case 20:
                sprite = new Sprite(49, 70, 70, 50, 50);
                frameDelay = 2;
                duration = 6;
                // frameOffset is later passed to draw() as the direction argument, so each
                // instance gets a random orientation value instead of its spawn direction.
                frameOffset = MathUtil.random(8);
                return;
            case 21:
                initDebris();
                return;
            case 22:
                // Only variants 0 and 1 assign sheets. vx is a random magnitude made negative for
                // direction 0, and vy starts upward. updateHoming() moves by these for five
                // frames, stops, and homes on the target from frame 10.
                switch (variant) {
                    case 0:
                        sprite = new Sprite(51, 9, 9);
                        sprite2 = new Sprite(52, 5, 5);
                        break;
                    case 1:
                        sprite = new Sprite(53, 9, 9);
                        sprite2 = new Sprite(54, 5, 5);
                        break;
                    default:
                        break;
                }
                vx = MathUtil.randomRange(2, 7);
                if (direction == 0) {
                    vx = -vx;
                }
                vy = -MathUtil.randomRange(6, 10);
                duration = 30;
                return;
            case 23:
                // Uses the dx and dy computed before the switch from the constructor's aim point.
                // initSpinShot() also stores the launch point for the muzzle flash.
                speed = 14;
                initSpinShot();
                aim(dx, dy, null);
                return;
            case 24:
                initFollow();
                return;
            case 25:
                // Variant 4 uses its own sheet and no trail sheets. Variants 1 to 3 add the muzzle
                // sheet, and variants 2 and 3 also add a trail sheet that updateTrail() feeds
                // every other frame.
                if (variant == 4) {
                    sprite = new Sprite(281, 29, 50);
                } else {
                    sprite = new Sprite(68, 28, 44);
                    if (variant == 1 || variant == 2 || variant == 3) {
                        sprite2 = new Sprite(69, 14, 48);
                        if (variant == 2 || variant == 3) {
                            sprite3 = new Sprite(27, 24, 32);
                        }
                    }
                }
                // originX sits 5 px to the side opposite the facing: left of x by default and
                // right of x for direction 0. draw() shows the muzzle flash there for the first 4
                // frames.
                originX = x - 5;
                if (direction == 0) {
                    originX = x + 5;
                }
                frameDelay = 2;
                duration = 6;
                if (variant == 3) {
                    duration = 4;
                    return;
                }
                break;
            case 26:
                if (variant == 2) {
                    sprite = new Sprite(278, 70, 70);
                } else if (variant == 3) {
                    sprite = new Sprite(279, 70, 70);
                } else {
                    sprite = new Sprite(70, 52, 60, 36, 41);
                }
                frameDelay = 1;
                duration = 6;
                // frames is the cell timeline. draw() also paints the previous entry mirrored, so
                // each step leaves a one-frame echo. duration is one more than the timeline length
                // so the echo of the last entry is still drawn: 6 for the five-entry list, 4 for
                // variant 1's three entries.
                frames = new int[]{0, 1, 2, 0, 3};
                if (variant == 1) {
                    duration = 4;
                    frames = new int[]{0, 2, 0};
                    return;
                }
                break;
            case 27:
                {
                    // Aims at the target's own x and y, not its middle as type 13 does, at speed
                    // 12. updateArrow() delivers the hit when frame reaches duration.
                    if (target != null) {
                        targetX = target.x;
                        targetY = target.y;
                    }
                    int aimX = targetX - x;
                    int aimY = targetY - y;
                    sprite = new Sprite(72, 32, 60);
                    sprite2 = new Sprite(27, 24, 32);
                    frameDelay = 2;
                    speed = 12;
                    aim(aimX, aimY, null);
                    return;
                }
            case 28:
                // Rises 3 px per frame for 24 frames. This first type 50 spawn is followed by the
                // sparks update() adds at frames 3, 9 and 15.
                frameDelay = 1;
                sprite = new Sprite(9, 63, 21);
                duration = 24;
                vy = -3;
                if (follow != null) {
                    x = follow.x;
                    y = follow.y - follow.height / 2;
                }
                EffectSender.create((short) 50, 0, x, y, direction, owner);
                return;
            case 29:
                // originX and originY keep the launch point for the muzzle flash while x and y
                // travel. updateBeam() aims the beam on its first update and lengthens duration
                // then.
                originX = x;
                originY = y;
                duration = 20;
                sprite = new Sprite(74, 60, 74);
                sprite2 = new Sprite(75, 82, 25);
                sprite3 = new Sprite(18, 20, 21);
                return;
            case 30:
                // The origin is scaled by 1000 to match the ray units, and draw() divides every
                // endpoint back. colorSet picks the rayColors row. speed, minLength and maxLength
                // are stored so updateRays() can rebuild each burst with the same values until the
                // lifetime has passed.
                colorSet = variant;
                originX = x * 1000;
                originY = y * 1000;
                duration = MathUtil.randomRange(4, 6);
                speed = 5;
                minLength = 10;
                maxLength = 20;
                createRays(speed, minLength, maxLength, 0);
                return;
            case 31:
                initRisingPillar();
                return;
            case 32:
                initFallingPillar();
                return;
            case 33:
                // Only counts frames and follows the owner. update() spawns a type 25 variant 2
                // shot every 5 frames, 28 px ahead of the owner at two thirds of its height.
                duration = 8;
                follow = owner;
                return;
            case 34:
                sprite = new Sprite(104, 30, 30);
                frameDelay = 2;
                duration = 6;
                return;
            case 35:
                sprite = new Sprite(89, 28, 44);
                frameDelay = 2;
                duration = 6;
                return;
            case 36:
                if (variant == 1) {
                    sprite = new Sprite(283, 22, 28);
                } else {
                    sprite = new Sprite(78, 22, 28);
                }
                // Drifts up 3 px per frame with a small random sideways speed for a random number
                // of frames. update() stops moving it after duration and finishes one frame later.
                vx = MathUtil.randomSpread(2);
                vy = -3;
                duration = MathUtil.randomRange(7, 12);
                return;
            case 37:
                // The launch point is kept for the muzzle flash. Variant 1 uses a different beam
                // sheet plus a trail sheet for the sparks updateLanceShot() lays down, while other
                // variants have no trail sheet.
                originX = x;
                originY = y;
                duration = 20;
                sprite = new Sprite(69, 14, 48);
                if (variant == 1) {
                    sprite2 = new Sprite(103, 35, 19, 35, 19);
                    sprite3 = new Sprite(18, 20, 21);
                    return;
                }
                sprite2 = new Sprite(102, 35, 19);
                return;
            case 38:
                duration = 5;
                // Every variant only changes the sheet that updateSparkle() scatters as
                // short-lived sparkles; variant 3 and the default use the same one.
                if (variant == 1) {
                    sprite = new Sprite(104, 30, 30);
                    return;
                }
                if (variant == 2) {
                    sprite = new Sprite(243, 36, 36);
                    return;
                }
                if (variant == 3) {
                    sprite = new Sprite(82, 30, 30);
                    return;
                }
                sprite = new Sprite(82, 30, 30);
                return;
            case 39:
                duration = 8;
                // With a target, the marker sits 20 px above its head. update() keeps it there,
                // and once frame passes duration it hands over to a type 40 strike on the same
                // target.
                if (target != null) {
                    x = target.x;
                    y = target.y - target.height - 20;
                }
                if (variant == 2) {
                    sprite = new Sprite(328, 38, 27);
                    return;
                }
                sprite = new Sprite(95, 32, 27);
                return;
            case 40:
                duration = 6;
                // Placed like type 39. sprite3 is the column that draw() drops from the marker
                // every other frame, and variant 2 swaps the marker and glow sheets.
                if (target != null) {
                    x = target.x;
                    y = target.y - target.height - 20;
                }
                if (variant == 2) {
                    sprite = new Sprite(328, 38, 27);
                    sprite2 = new Sprite(329, 56, 31);
                } else {
                    sprite = new Sprite(95, 32, 27);
                    sprite2 = new Sprite(97, 56, 31);
                }
                sprite3 = new Sprite(96, 28, 79, 1);
                return;
            case 41:
                duration = 4;
                sprite = new Sprite(93, 64, 48, 41, 31);
                return;
            case 42:
                duration = 4;
                sprite = new Sprite(98, 78, 70, 56, 50);
                return;
            // Follows the owner and, in update(), spawns a type 35 hit sprite every 4 frames, 25
            // px ahead of the follower at two thirds of its height.
            case 44:
                duration = 9;
                follow = owner;
                return;
            case 45:
                layer = -1;
                sprite = new Sprite(168, 112, 69, 89, 55);
                duration = 8;
                frameDelay = 2;
                return;
            case 46:
                initPillarFlash();
                return;
            case 47:
                initCrossSparks();
                return;
            case 48:
                initBigExplosion();
                return;
            case 49:
                initThrow();
                return;
            case 50:
                initExplosionSparks();
                return;
            case 51:
                // Follows the owner like type 7, offset 20 px to the facing side at the follower's
                // middle. draw() flickers a random cell of sprite over sprite2 until duration.
                follow = owner;
                duration = 16;
                if (direction == 0) {
                    x -= 20;
                } else {
                    x += 20;
                }
                y = follow.y - follow.height / 2;
                sprite2 = new Sprite(23, 24, 24);
                sprite = new Sprite(27, 24, 24);
                return;
            case 52:
                sprite = new Sprite(118, 62, 64, 47, 48);
                duration = 8;
                frameDelay = 2;
                // Also spawns a type 63 ground piece at the same spot.
                EffectSender.create((short) 63, 0, x, y, direction, owner);
                return;
            case 53:
                sprite = new Sprite(121, 32, 32);
                duration = 12;
                frameDelay = 2;
                return;
            case 54:
                initShockwave();
                return;
            case 55:
                sprite = new Sprite(100, 15, 20);
                duration = 10;
                frameDelay = 2;
                // With a target, the sprite is placed on the target's x and y. update() keeps
                // tracking it until the effect ends.
                if (target != null) {
                    x = target.x;
                    y = target.y;
                    return;
                }
                break;
            case 56:
                sprite = new Sprite(8, 40, 47, 40, 47);
                duration = 4;
                // Only a target whose state is not 4 is pinned. update() moves that target onto
                // this effect at frame 3 and clears pinned when the effect ends.
                if (target != null && target.state != 4) {
                    target.pinned = true;
                    return;
                }
                break;
            case 57:
                sprite = new Sprite(107, 50, 54, 38, 41);
                duration = 10;
                frameDelay = 2;
                return;
            case 58:
                sprite = new Sprite(138, 62, 64, 47, 48);
                duration = 8;
                frameDelay = 2;
                EffectSender.create((short) 63, 0, x, y, direction, owner);
                return;
            case 59:
                initScatter();
                return;
            case 60:
                initSplash();
                return;
            case 61:
                frameDelay = 1;
                duration = 4;
                sprite = new Sprite(143, 38, 38);
                return;
            case 62:
                layer = -1;
                // The sheet depends on the graphics setting.
                if (Settings.graphicsMode == 2) {
                    sprite = new Sprite(154, 25, 21);
                } else {
                    sprite = new Sprite(151, 20, 15);
                }
                // duration is the horizontal distance in tens plus 20, forced to be odd. update()
                // lays a segment on odd frames up to duration - 20 and gives the segment laid on
                // exactly that frame the end cell, which only matches when duration - 20 is odd.
                // For a 125 px span, 12 + 20 = 32 becomes 33, and segments are laid on frames 1, 3
                // and so on up to 13.
                duration = MathUtil.abs(targetX - x) / 10 + 20;
                if (duration % 2 == 0) {
                    duration++;
                }
                // vx is 10 px per frame toward the side where targetX lies.
                vx = 10;
                if (targetX < x) {
                    vx = -10;
                    return;
                }
                break;
            case 63:
                layer = -1;
                // Variants up to 2 pick a random row of three fade cells, and higher variants name
                // the row directly. drawFading() chooses the column within the row.
                if (variant <= 2) {
                    subFrame = MathUtil.random(3);
                } else {
                    subFrame = variant;
                }
                sprite = new Sprite(245, 25, 21, 3);
                duration = MathUtil.randomRange(30, 50);
                return;
            case 64:
                if (variant == 1) {
                    sprite = new Sprite(279, 70, 70);
                } else {
                    sprite = new Sprite(169, 52, 60, 40, 46);
                }
                frameDelay = 1;
                duration = 4;
                return;
            case 65:
                sprite = new Sprite(171, 153, 84, 100, 54);
                frameDelay = 2;
                duration = 8;
                layer = -1;
                return;
            case 66:
                layer = -1;
                sprite = new Sprite(226, 13, 11, 3);
                duration = MathUtil.randomRange(15, 20);
                return;
            case 68:
                sprite = new Sprite(177, 48, 56, 40, 47);
                duration = 8;
                frameDelay = 2;
                EffectSender.create((short) 59, 0, x, y - 10, direction, owner);
                return;
            case 69:
                // Timed in milliseconds: update() finishes once Game.time - startTime reaches
                // durationMs, whatever frame has reached.
                startTime = Game.time;
                initFloating(2);
                durationMs = 3000;
                return;
            case 70:
                // initFloating() stores the spawn point in targetX and targetY and moves the
                // effect onto the target. update() then teleports the target to that stored point
                // at frame 30 and ends the effect at frame 40.
                duration = 40;
                initFloating(5);
                return;
            case 71:
                sprite = new Sprite(190, 30, 30);
                duration = 6;
                frameDelay = 2;
                return;
            case 72:
                duration = 3;
                sprite = new Sprite(191, 60, 17);
                frameDelay = 2;
                vx = -3;
                if (direction == 2) {
                    vx = 3;
                    return;
                }
                break;
            case 73:
                // duration is the number of speed-sized steps needed to cover the horizontal
                // distance, plus one. For points 40 px apart at speed 2, that gives 21 frames.
                // update() moves one end of the line along x and the other along y by speed each
                // frame, with the pairing chosen by variant.
                speed = 2;
                duration = MathUtil.abs(targetX - x) / speed + 1;
                return;
            case 74:
                speed = 2;
                duration = MathUtil.abs(targetX - x) / speed + 1;
                layer = -1;
                return;
            case 75:
                speed = 5;
                // Types 75 and 78 differ only in speed, 5 or 8. update() holds the head still for
                // the first 10 frames while its trail starts, then moves it by the aimed velocity.
                sprite = new Sprite(192, 25, 25);
                sprite2 = new Sprite(51, 9, 9);
                sprite3 = new Sprite(52, 5, 5);
                aim(targetX - x, targetY - y, null);
                return;
            case 76:
                initSpray();
                return;
            case 77:
                frameDelay = 2;
                sprite = new Sprite(85, 34, 34, 28, 28);
                duration = 12;
                return;
            case 78:
                speed = 8;
                sprite = new Sprite(192, 25, 25);
                sprite2 = new Sprite(51, 9, 9);
                sprite3 = new Sprite(52, 5, 5);
                aim(targetX - x, targetY - y, null);
                return;
            case 79:
                // The sheet is loaded once and cached in SpriteCache, so later instances reuse the
                // same object. Odd variants rise 2 px per frame and the others 3, and variant also
                // selects the cell drawn.
                if (SpriteCache.levelUp == null) {
                    SpriteCache.levelUp = new Sprite(ResourceLoader.loadImage("/interface/levelup.png"), 115, 35);
                }
                sprite = SpriteCache.levelUp;
                vy = -3;
                if (variant % 2 == 1) {
                    vy = -2;
                }
                duration = 18;
                subFrame = variant;
                return;
            case 80:
                sprite = new Sprite(11, 40, 50);
                duration = 4;
                frameDelay = 2;
                return;
            case 81:
                sprite = new Sprite(106, 28, 28);
                duration = 6;
                frameDelay = 2;
                return;
            case 82:
                sprite = new Sprite(198, 40, 40);
                sprite2 = new Sprite(85, 34, 34, 28, 28);
                duration = 6;
                frameDelay = 2;
                return;
            case 83:
                initStunStars();
                return;
            case 84:
                initPuffs();
                return;
            case 85:
                // Same setup as type 30, except each ray gets a random stage below 10. draw() uses
                // the stage to show the ray as one of two spark sprites or as a line, and
                // updateSparkRays() rebuilds bursts with the same frame range.
                colorSet = variant;
                originX = x * 1000;
                originY = y * 1000;
                duration = MathUtil.randomRange(4, 6);
                speed = 5;
                minLength = 10;
                maxLength = 20;
                createRays(speed, minLength, maxLength, 10);
                sprite = new Sprite(51, 9, 9);
                sprite2 = new Sprite(52, 5, 5);
                return;
            case 86:
                frameDelay = 2;
                duration = 6;
                sprite = new Sprite(84, 64, 40);
                return;
            case 87:
                // Same launch as type 6: positions in hundredths, with initLaunch() giving the
                // upward throw and speed 100 acting as gravity in update().
                speed = 100;
                sprite = new Sprite(80, 30, 15);
                frameDelay = 2;
                duration = MathUtil.randomRange(6, 12);
                x *= 100;
                y *= 100;
                initLaunch();
                return;
            case 88:
                sprite = new Sprite(46, 70, 100, 49, 70);
                // The timeline holds each cell for several frames, and duration equals its length
                // so the last entry is the last frame drawn. The spawned type 17 takes the random
                // value 20 to 30 as its own hold time.
                frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4};
                duration = frames.length;
                EffectSender.create((short) 17, MathUtil.randomRange(20, 30), x, y, direction, owner);
                return;
            case 89:
                sprite = new Sprite(34, 62, 64, 45, 46);
                duration = 6;
                frameDelay = 2;
                return;
            case 90:
                if (variant == 1) {
                    sprite = new Sprite(195, 40, 27, 40, 27);
                } else {
                    sprite = new Sprite(26, 40, 20);
                }
                frameDelay = 2;
                duration = 4;
                return;
            case 91:
                duration = 4;
                frames = new int[]{4, 3, 2, 0};
                sprite = new Sprite(121, 32, 32);
                return;
            case 92:
                duration = 4;
                frames = new int[]{4, 4, 5, 5};
                sprite = new Sprite(85, 34, 34, 28, 28);
                return;
            case 93:
                initDust();
                return;
            case 95:
                {
                    // Particles hold offsets that drawOffset() adds to a caller's origin. baseY
                    // remembers each particle's starting height so update() can reset it there
                    // once it has risen 60 px.
                    int count = MathUtil.randomRange(5, 8);
                    for (int i = 0; i < count; i++) {
                        Particle particle = new Particle(MathUtil.randomSpread(20), MathUtil.random(10));
                        particle.baseY = particle.y;
                        particle.vy = -MathUtil.randomRange(2, 4);
                        particles.add(particle);
                    }
                    return;
                }
            case 96:
                initSeeker();
                return;
            case 97:
                initDash();
                return;
            case 98:
                sprite = new Sprite(92, 64, 126, 45, 89, 1);
                sprite2 = new Sprite(99, 32, 32);
                duration = 16;
                return;
            case 99:
                sprite = new Sprite(201, 64, 50, 45, 35);
                sprite2 = new Sprite(202, 40, 92, 30, 69, 1);
                sprite3 = new Sprite(99, 32, 32);
                duration = 12;
                return;
            case 100:
                sprite = new Sprite(144, 37, 55);
                frameDelay = 3;
                duration = 6;
                return;
            case 101:
                initTargetSparks();
                return;
            case 102:
                initAttachedGlow();
                return;
            case 103:
                initPulse();
                return;
            case 104:
                initScreenSparks();
                return;
            case 105:
                initScreenScatter();
                return;
            case 106:
                duration = 10;
                sprite = new Sprite(101, 40, 47);
                return;
            case 107:
                initScatter();
                return;
            case 108:
                // On low-end devices, done is set before the setup continues, so the effect is
                // already marked finished while its particles are still being created.
                if (Game.isLowEnd()) {
                    done = true;
                }
                initDrops();
                return;
            case 109:
                if (Game.isLowEnd()) {
                    done = true;
                }
                sprite = new Sprite(223, 19, 15);
                frameDelay = 2;
                // duration covers exactly one pass of the animation: frameCount cells, each shown
                // for frameDelay frames.
                duration = sprite.frameCount * frameDelay;
                y -= sprite.frameHeight;
                if (direction == 2) {
                    x -= sprite.frameWidth;
                    return;
                }
                break;
            case 110:
            case 115:
                if (Game.isLowEnd()) {
                    done = true;
                }
                initScatter();
                return;
            case 111:
                duration = 60;
                sprite = new Sprite(238, 30, 73);
                sprite2 = new Sprite(67, 3, 25, 1);
                sprite3 = new Sprite(239, 38, 22, 38, 22);
                // Three rising particles seed the column. update() adds three more on every odd
                // frame and drops those that rise above -210.
                for (int i = 0; i < 3; i++) {
                    Particle particle = new Particle(MathUtil.randomSpread(20), -5 + MathUtil.random(10));
                    particle.vy = -MathUtil.randomRange(12, 20);
                    particle.frame = MathUtil.random(sprite2.frameCount);
                    particles.add(particle);
                }
                return;
            case 112:
                layer = -1;
                sprite = new Sprite(246, 49, 21, 35, 15, 4);
                duration = 40;
                return;
            case 113:
                sprite = new Sprite(252, 62, 64, 40, 41);
                sprite2 = new Sprite(174, 40, 40);
                speed = 12;
                duration = 10;
                // A random start angle for the four spiral arms that update() lays down during
                // frames 1 to 7.
                angle = MathUtil.random(90);
                return;
            case 114:
                vx = 3;
                if (direction == 0) {
                    vx = -3;
                }
                sprite = new Sprite(259, 30, 14);
                duration = 4;
                frameDelay = 2;
                return;
            case 116:
                if (variant == 1) {
                    layer = -1;
                }
                sprite = new Sprite(268, 24, 32);
                duration = 20;
                return;
            case 117:
                layer = -1;
                sprite = new Sprite(269, 24, 10);
                // Occasionally takes the second cell row, then lasts a random number of frames.
                // draw() swaps to shorter cells only on the last two frames.
                if (MathUtil.random(3) == 0) {
                    subFrame = 1;
                }
                duration = MathUtil.randomRange(16, 30);
                return;
            case 118:
                sprite = new Sprite(144, 37, 55);
                frameDelay = 3;
                duration = 6;
                return;
            case 119:
                initWave();
                return;
            case 120:
                initMixedExplosion();
                return;
            case 121:
                // These entries are colours passed to setColor, not cells. draw() steps through
                // them every 2 frames and holds the last one.
                frames = new int[]{-1448732, -659216, -198408, -1, -1};
                duration = 16;
                return;
            case 122:
                duration = 10;
                frameDelay = 2;
                sprite = new Sprite(289, 60, 60, 3);
                return;
            case 123:
                duration = 8;
                frameDelay = 2;
                sprite = new Sprite(290, 60, 60, 4);
                // variant selects the cell row in draw(), so values above 3 are limited to row 3.
                if (variant > 3) {
                    variant = 3;
                    return;
                }
                break;
            case 124:
                sprite = new Sprite(246, 49, 21, 4);
                // Entry 5 is not drawn as a cell. draw() instead paints two slices of the sheet
                // image 15 px either side of x, so the middle stretch of 21 entries shows the
                // split form.
                frames = new int[]{3, 1, 0, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 0, 1, 2, 3};
                duration = frames.length;
                layer = -1;
                return;
            case 125:
                // draw() shakes the sprite horizontally during frames 0 to 2 and 11 to 13, the
                // opening and the start of the closing part of this timeline.
                frames = new int[]{0, 1, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 2, 1, 0};
                duration = frames.length;
                sprite = new Sprite(294, 57, 57, 3);
                return;
            case 126:
                initBomb();
                return;
            case 127:
                initBounceShot();
                return;
            case 128:
                initBombSmall();
                return;
            case 129:
                return;
            case 130:
                initRisingEmbers();
                return;
            case 131:
                sprite = new Sprite(306, 38, 22, 3);
                return;
            case 132:
                sprite = new Sprite(309, 78, 70, 4);
                if (variant == 0) {
                    duration = 4;
                    frameDelay = 1;
                    vx = -6;
                    if (direction == 2) {
                        vx = 6;
                        return;
                    }
                    break;
                }
                duration = 16;
                frameDelay = 1;
                vx = -16;
                if (direction == 2) {
                    vx = 16;
                    return;
                }
                break;
            case 133:
                if (variant == 1) {
                    sprite = new Sprite(314, 96, 39);
                } else {
                    sprite = new Sprite(312, 121, 77);
                }
                duration = 30;
                layer = -1;
                return;
            case 134:
                sprite = new Sprite(314, 96, 39);
                sprite2 = new Sprite(315, 77, 54);
                duration = 30;
                layer = -1;
                return;
            case 135:
                sprite = new Sprite(320, 62, 44);
                duration = 4;
                frameDelay = 2;
                vx = -20;
                if (direction == 2) {
                    vx = 20;
                    return;
                }
                break;
            case 136:
                sprite = new Sprite(321, 52, 70, 3);
                frameDelay = 1;
                // Each entry is the set of cells drawn together on that frame. duration equals the
                // number of entries, so every entry is shown once.
                frameLayers = new int[][]{{0}, {3}, {}, {}, {}, {1}, {4}, {}, {}, {}, {2}, {5}, {}, {3, 2, 1}, {0, 2, 4}, {3, 5, 4}, {}, {3, 2, 1}, {0, 2, 4}, {3, 5, 4}};
                duration = frameLayers.length;
                return;
            case 137:
                initTripleSlash();
                return;
            case 138:
                duration = 5;
                sprite = new Sprite(243, 36, 36, 4);
                return;
            case 139:
                sprite = new Sprite(327, 38, 198, 1);
                // An entry of -1 skips drawing on that frame, producing blinks between the four
                // cells.
                frames = new int[]{0, 0, -1, 1, -1, 2, 2, -1, 3};
                duration = frames.length;
                return;
            case 140:
                initTwinSparks();
                return;
            case 141:
                sprite = new Sprite(335, 80, 80, 2);
                duration = 8;
                frameDelay = 2;
                return;
            case 142:
                sprite = new Sprite(46, 70, 100, 49, 70);
                if (variant == 1) {
                    // Variant 1 holds cell 1 for most of its run before ending on cell 4. The
                    // other variants hold cell 0 and then cell 4, which draw() crops to the lower
                    // half.
                    frames = new int[]{0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 4};
                } else {
                    frames = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4};
                }
                duration = frames.length;
                EffectSender.create((short) 17, MathUtil.randomRange(20, 30), x, y, direction, owner);
                return;
            case 143:
                // Only variants 0 to 11 have a sheet, numbered 338 + variant; any other value
                // marks the effect done. It starts rising at about 9 px per frame, and update()
                // reduces the upward speed by one each frame until it stops.
                if (variant >= 0 && variant <= 11) {
                    sprite = new Sprite(338 + variant, 1);
                    duration = 30;
                    vy = -9 + MathUtil.randomSpread(3);
                    return;
                }
                done = true;
                break;
            default:
                break;
        }
    }

    /**
     * Shifts the centre by a small random amount, then places two particles near it. frame 0 and
     * frame 1 choose sprite2 and sprite in draw(). update() re-places each particle near the
     * centre on random frames, and draw() shuffles their order and picks random cells until the
     * last frames, which use cell 3.
     */
    private void initTwinSparks() {
        sprite = new Sprite(283, 22, 28);
        sprite2 = new Sprite(78, 22, 28);
        x += MathUtil.randomSpread(5);
        y += MathUtil.randomSpread(5);
        Particle first = new Particle(x + MathUtil.randomSpread(3), y + MathUtil.randomSpread(3));
        first.frame = 0;
        particles.add(first);
        Particle second = new Particle(x + MathUtil.randomSpread(3), y + MathUtil.randomSpread(3));
        second.frame = 1;
        particles.add(second);
        duration = MathUtil.randomRange(8, 20);
    }

    /**
     * Builds three slash particles 15 px apart vertically. Each is set 6 px further back against
     * the direction of travel, and all live 12 frames. For each slash, a type 62 line is spawned
     * starting 10 px ahead of it, 17 px above it, and running 12 * vx further, which is 120 px for
     * vx 10.
     */
    private void initTripleSlash() {
        vx = -10;
        if (direction == 2) {
            vx = 10;
        }
        sprite = new Sprite(322, 32, 60);
        frameDelay = 1;
        duration = 12;
        for (int i = 0; i < 3; i++) {
            Particle slash = new Particle(x, y - 15 + i * 15);
            if (direction == 2) {
                slash.x -= i * 6;
            } else {
                slash.x += i * 6;
            }
            slash.maxAge = 12;
            particles.add(slash);
            int lineX = slash.x;
            if (direction == 2) {
                lineX += 10;
            } else {
                lineX -= 10;
            }
            EffectSender.createExtended((short) 62, 0, lineX, slash.y - 17, lineX + 12 * vx, slash.y - 17, direction, owner);
        }
    }

    /**
     * Seeds 20 embers (10 on low-end devices) as offsets that draw() adds to the target's
     * position. update() adds five more every 10 frames, and each ember rises 4 px per frame until
     * it is 60 px up.
     */
    private void initRisingEmbers() {
        sprite = new Sprite(307, 4, 5, 6);
        int count = 20;
        if (Game.isLowEnd()) {
            count = 10;
        }
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle();
            particle.x = MathUtil.randomSpread(15);
            particle.y = 10 - MathUtil.random(40);
            particle.kind = 1 + MathUtil.random(3);
            particle.vy = -4;
            particle.frame = MathUtil.random(12);
            particles.add(particle);
        }
    }

    /**
     * Starts a lobbed bomb in hundredths. x and y are scaled by 100 and vy is strongly upward.
     * speed 50 is the gravity that phase 0 of update() adds each frame, half of type 6's value.
     * From vy -650, it takes 13 updates to reach 0, at which point the bomb stops and phase 1
     * begins.
     */
    private void initBomb() {
        sprite = new Sprite(302, 16, 16);
        sprite2 = new Sprite(192, 25, 25);
        sprite3 = new Sprite(303, 49, 25);
        duration = 40;
        x *= 100;
        y *= 100;
        vx = MathUtil.randomSigned(100, 300);
        vy = -MathUtil.randomRange(600, 700);
        speed = 50;
    }

    /**
     * Smaller throw for type 128, also in hundredths with gravity 50. When frame reaches its
     * random duration, update() spawns a type 92 at the pixel position.
     */
    private void initBombSmall() {
        sprite = new Sprite(302, 16, 16);
        duration = MathUtil.randomRange(10, 16);
        x *= 100;
        y *= 100;
        vx = MathUtil.randomSigned(200, 500);
        vy = -MathUtil.randomRange(400, 600);
        speed = 50;
    }

    /**
     * Needs both owner and target. The ball starts 6 px below the owner's middle and 10 px out
     * toward the target's side, and both the owner and the effect are turned to face that side.
     * subFrame is the ball style, taken from the last digit of variant.
     */
    private void initBounceShot() {
        sprite = new Sprite(302, 16, 16);
        duration = 40;
        speed = 8;
        y = owner.y - owner.height / 2 + 6;
        subFrame = variant % 10;
        owner.action = 33;
        if (target.x < owner.x) {
            direction = 0;
            owner.facing = 0;
            x -= 10;
        } else {
            direction = 2;
            owner.facing = 2;
            x += 10;
        }
        // aim() sets the flight duration from the distance
        aim(target.x - x, target.y - 10 - y, null);
        // A duration of 0 would make the table empty, and the write to index 0 below would fail.
        if (duration <= 0) {
            duration = 1;
        }
        // Height above the ground for each frame: rises to the midpoint, then falls back
        bounceOffsets = new int[duration];
        bounceOffsets[0] = 3;
        // Example: duration 6 gives half 3 and offsets 3, 6, 9, 12, 9, 6. On the falling side each
        // value is clamped at 0, so a long flight stays at 0 for its remaining frames.
        int half = duration / 2;
        for (int i = 1; i < bounceOffsets.length; i++) {
            if (i <= half) {
                bounceOffsets[i] = bounceOffsets[i - 1] + 3;
            } else {
                int height;
                if ((height = bounceOffsets[i - 1] - 3) < 0) {
                    height = 0;
                }
                bounceOffsets[i] = height;
            }
        }
    }

    /**
     * Creates one wave particle moving 6 px per frame toward the facing side (8 for variant 3, 4
     * for variant 4) and a cell timeline per variant. maxAge is the timeline length so draw()
     * stops at its end. Variants 1 and 2 shorten the effect to 5 and 4 frames. The waves update()
     * emits later always move at 6 px per frame.
     */
    private void initWave() {
        sprite = new Sprite(274, 22, 74, 3);
        frameDelay = 1;
        duration = 7;
        Particle wave = new Particle();
        wave.x = x;
        wave.y = y;
        if (direction == 0) {
            wave.vx = -6;
        } else {
            wave.vx = 6;
        }
        if (variant == 1) {
            frames = new int[]{3, 4, 4, 4, 3};
            duration = 5;
        } else if (variant == 2) {
            frames = new int[]{3, 4, 4, 3};
            duration = 4;
        } else if (variant == 3) {
            frames = new int[]{0, 4, 2, 6, 2, 4, 0};
            if (direction == 0) {
                wave.vx = -8;
            } else {
                wave.vx = 8;
            }
        } else if (variant == 4) {
            frames = new int[]{3, 10, 5, 11, 5, 10, 3};
            if (direction == 0) {
                wave.vx = -4;
            } else {
                wave.vx = 4;
            }
        } else {
            frames = new int[]{0, 1, 2, 2, 2, 1, 0};
        }
        wave.maxAge = frames.length;
        particles.add(wave);
    }

    /**
     * Renders the current frame for the type. Types with no entry here, such as 15, 33 and 44,
     * only spawn other effects and fall through to the default, which draws nothing. Any exception
     * is caught and its stack trace printed, so draw() itself does not throw.
     */
    public final void draw(Graphics graphics) {
        try {
            switch (type) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 8:
                case 10:
                case 12:
                case 18:
                case 24:
                case 28:
                case 34:
                case 36:
                case 41:
                case 42:
                case 53:
                case 55:
                case 57:
                case 61:
                case 71:
                case 77:
                case 80:
                case 81:
                case 86:
                case 89:
                case 90:
                case 114:
                case 118:
                case 135:
                case 143:
                    // Common single-sheet case: the cell is frame / frameDelay wrapped by
                    // frameCount, so the animation loops if duration outlasts the sheet.
                    sprite.draw(frame / frameDelay % sprite.frameCount, x, y, direction, 3, graphics);
                    return;
                case 2:
                    if (frame < 4) {
                        sprite.draw(frame / 2, x, y - 5, 0, 3, graphics);
                    }
                    sprite2.draw(frame, x, y, 0, 33, graphics);
                    return;
                case 6:
                    if (variant == 3) {
                        // Trail particles store positions in hundredths, hence the division. The
                        // trail cell advances with particle age across the team row, while the
                        // head cell follows the effect's frame.
                        for (int i = 0; i < particles.size(); i++) {
                            Particle particle = (Particle) particles.get(i);
                            sprite3.drawCell(spriteRow * sprite.columns + particle.age % sprite.columns, particle.x / 100, particle.y / 100, 0, 3, graphics);
                        }
                    }
                    sprite.drawCell(spriteRow * sprite.columns + frame / frameDelay % sprite.columns, x / 100, y / 100, direction, 3, graphics);
                    if (sprite2 != null) {
                        // The overlay takes a random cell on each draw, which makes it flicker.
                        sprite2.draw(MathUtil.random(sprite2.frameCount), x / 100, y / 100, direction, 3, graphics);
                        return;
                    }
                    break;
                case 7:
                    for (int i = 0; i < particles.size(); i++) {
                        // Each shot is drawn rotated using the direction cell that update() stored
                        // in its frame when it was fired.
                        Shot shot = (Shot) particles.get(i);
                        drawRotated(graphics, sprite, shot.frame, shot.x, shot.y);
                    }
                    return;
                case 9:
                case 45:
                case 52:
                case 58:
                case 65:
                case 68:
                    sprite.draw(frame / frameDelay % sprite.frameCount, x, y, direction, 33, graphics);
                    return;
                case 11:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Each burst particle carries its own sheet, animated by its age at the
                        // effect's frameDelay.
                        particle.sprite.draw(particle.age / frameDelay % particle.sprite.frameCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 13:
                    if (sprite2 != null) {
                        for (int i = 0; i < particles.size(); i++) {
                            Particle particle = (Particle) particles.get(i);
                            sprite2.draw(particle.age % sprite2.frameCount, particle.x, particle.y, direction, 3, graphics);
                        }
                    }
                    // The head is drawn only while frame is at most duration. After that, only the
                    // fading trail remains until updateProjectile() finishes the effect.
                    if (frame <= duration) {
                        sprite.draw((frame / frameDelay + frameOffset) % sprite.frameCount, x, y, direction, 3, graphics);
                        if (sprite3 != null) {
                            sprite3.draw(frame % sprite3.frameCount, x, y, direction, 3, graphics);
                            return;
                        }
                    }
                    break;
                case 14:
                    if (frame < 4) {
                        sprite.draw(frame / frameDelay, x, y, 0, 33, graphics);
                        return;
                    }
                    break;
                case 16:
                    sprite.drawCell(spriteRow * sprite.columns + MathUtil.abs(variant), x, y, direction, 3, graphics);
                    return;
                case 17:
                    {
                        int shown = frame;
                        if (frame >= duration) {
                            shown = 2 - (frame - duration) / 3;
                        } else if (shown > 2) {
                            shown = 2;
                        }
                        sprite.draw(shown, x, y, 0, 3, graphics);
                        return;
                    }
                case 19:
                    // sprite plays on frames 0 to 5, and sprite2 starts at frame 2 counting its
                    // own cells from there.
                    if (frame < 6) {
                        sprite.draw(frame / frameDelay % sprite.frameCount, x, y, direction, 3, graphics);
                    }
                    if (frame > 1) {
                        sprite2.draw(((frame - 2) / frameDelay) % sprite2.frameCount, x, y, direction, 3, graphics);
                        return;
                    }
                    break;
                case 20:
                    sprite.draw(frame / frameDelay % sprite.frameCount, x, y, frameOffset, 3, graphics);
                    return;
                case 21:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Debris pieces keep their fixed random cell while they fly. The flash at
                        // the centre shows for the first 6 frames only.
                        sprite.draw(particle.frame, particle.x, particle.y, 0, 3, graphics);
                    }
                    if (frame < 6) {
                        sprite2.draw(frame / frameDelay % sprite2.frameCount, x, y, direction, 3, graphics);
                        return;
                    }
                    break;
                case 22:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite2.draw(particle.age / frameDelay % sprite2.frameCount, particle.x, particle.y, direction, 3, graphics);
                    }
                    // Once cancel() clears flying, the head is no longer drawn, but sparks already
                    // emitted keep drawing until they age out.
                    if (flying) {
                        sprite.draw(frame / frameDelay % sprite.frameCount, x, y, direction, 3, graphics);
                        return;
                    }
                    break;
                case 23:
                    if (frame < 6) {
                        // The muzzle flash plays at the launch point for the first 6 frames while
                        // the shot itself moves with x and y.
                        sprite3.draw((frame / frameDelay + frameOffset) % sprite3.frameCount, originX, originY, direction, 3, graphics);
                    }
                    if (frame <= duration) {
                        sprite.draw((frame / frameDelay + frameOffset) % sprite.frameCount, x, y, direction, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite2.draw(particle.age / frameDelay % sprite2.frameCount, particle.x, particle.y, direction, 3, graphics);
                    }
                    return;
                case 25:
                    sprite.draw(frame / frameDelay % sprite.frameCount, x, y, direction, 3, graphics);
                    // Only variants 1 to 3 draw the muzzle flash at originX for the first 4
                    // frames, and only variant 2 draws its trail.
                    if (variant != 1 && variant != 2 && variant != 3) {
                        break;
                    }
                    if (frame < 4) {
                        sprite2.draw(frame % sprite2.frameCount, originX, y, direction, 3, graphics);
                    }
                    if (variant == 2) {
                        for (int i = 0; i < particles.size(); i++) {
                            Particle particle = (Particle) particles.get(i);
                            sprite3.draw(particle.age % sprite3.frameCount, particle.x, particle.y, direction, 3, graphics);
                        }
                        return;
                    }
                    break;
                case 26:
                    if (frame < frames.length) {
                        sprite.draw(frames[frame], x, y, direction, 33, graphics);
                    }
                    if (frame > 0 && frame < frames.length + 1) {
                        // The previous timeline entry is drawn again flipped to the other
                        // direction, giving a one-frame mirrored echo.
                        sprite.draw(frames[frame - 1], x, y, direction == 0 ? 2 : 0, 33, graphics);
                        return;
                    }
                    break;
                case 27:
                    if (frame <= duration) {
                        int shown;
                        // The arrow cell grows with frame / 2 but is capped at variant. Variant 0
                        // always shows cell 0, and variant 2 reaches cell 2 at frame 4.
                        if ((shown = frame / 2) > variant) {
                            shown = variant;
                        }
                        sprite.draw(shown, x, y, direction, 3, graphics);
                    }
                    if (variant == 2) {
                        for (int i = 0; i < particles.size(); i++) {
                            Particle particle = (Particle) particles.get(i);
                            sprite2.draw(particle.age % sprite2.frameCount, particle.x, particle.y, direction, 3, graphics);
                        }
                        return;
                    }
                    break;
                case 29:
                    // The muzzle flash plays at the launch point for frames 0 to 3. The beam head
                    // is drawn from frame 2 while frame is under duration, and the trail below
                    // uses sprite3.
                    if (frame >= 0 && frame < 4) {
                        sprite.draw(frame / 2, originX, originY, direction, 3, graphics);
                    }
                    if (frame < duration && frame > 1) {
                        sprite2.draw(0, x, y, direction, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite3.draw(particle.age % sprite3.frameCount, particle.x, particle.y, direction, 3, graphics);
                    }
                    return;
                case 30:
                    for (int i = 0; i < particles.size(); i++) {
                        Ray ray;
                        if ((ray = (Ray) particles.get(i)) != null) {
                            int color = 0;
                            // Rays come in pairs, so i / 2 maps both rays of a pair to the same
                            // palette entry; the bound check falls back to colour 0 if there are
                            // more rays than palette entries. A thick ray adds a second line one
                            // pixel to the right.
                            if (i / 2 < rayPalette.length) {
                                color = rayPalette[i / 2];
                            }
                            graphics.setColor(color);
                            graphics.drawLine(ray.x1 / 1000, ray.y1 / 1000, ray.x2 / 1000, ray.y2 / 1000);
                            if (ray.thick) {
                                graphics.drawLine(ray.x1 / 1000 + 1, ray.y1 / 1000, ray.x2 / 1000 + 1, ray.y2 / 1000);
                            }
                        }
                    }
                    return;
                case 31:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle;
                        // Kind 1 is the pillar column, animated at half rate by age. Kind 0 are
                        // sparks that start from their random frame. Particles of any other kind
                        // are not drawn.
                        if ((particle = (Particle) particles.get(i)).kind == 1) {
                            sprite.drawCell(particle.age / 2 % sprite.frameCount, particle.x, particle.y, 0, 33, graphics);
                        } else if (particle.kind == 0) {
                            sprite2.drawCell((particle.frame + particle.age / 2) % sprite2.frameCount, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 32:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle;
                        if ((particle = (Particle) particles.get(i)).kind == 1) {
                            // The falling pillar plays the same column cells backwards, counting
                            // down from the last cell.
                            sprite.drawCell(sprite.frameCount - 1 - particle.age / 2 % sprite.frameCount, particle.x, particle.y, 0, 33, graphics);
                        } else if (particle.kind == 0) {
                            sprite2.drawCell((particle.frame + particle.age / 2) % sprite2.frameCount, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 35:
                    sprite.draw(frame / frameDelay % sprite.frameCount, x, y, direction, 3, graphics);
                    return;
                case 37:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite3.draw(particle.age % sprite3.frameCount, particle.x, particle.y, direction, 3, graphics);
                    }
                    if (frame >= 0 && frame < 6) {
                        // The muzzle flash plays at the launch point for frames 0 to 5. The beam
                        // cell grows with frame / 2 up to 2 while frame is between 2 and duration.
                        sprite.draw(frame / 2, originX, originY, direction, 3, graphics);
                    }
                    if (frame < duration && frame > 1) {
                        int shown;
                        if ((shown = frame / 2) > 2) {
                            shown = 2;
                        }
                        sprite2.draw(shown, x, y, direction, 3, graphics);
                        return;
                    }
                    break;
                case 38:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite.draw(particle.age % sprite.frameCount, particle.x, particle.y, direction, 3, graphics);
                    }
                    return;
                case 39:
                    {
                        int shown;
                        // Cells 0 to 2 play once; after that the cell is 2 plus a random roll on
                        // every draw, so the marker flickers.
                        if ((shown = frame) > 2) {
                            shown = 2 + MathUtil.random(2);
                        }
                        sprite.draw(shown, x, y, direction, 3, graphics);
                        return;
                    }
                case 40:
                    // On even frames only, the glow and the falling column are drawn, so they
                    // blink. The column starts 12 px below the marker and is drawn 14 px lower on
                    // each frame. Variants 1 and 2 draw two columns 12 px either side of x, with
                    // variant 2 using cell 1 on the right.
                    if (frame % 2 == 0) {
                        sprite2.draw(0, x, y + 12, direction, 3, graphics);
                    }
                    sprite.draw(3, x, y, direction, 3, graphics);
                    if (frame % 2 == 0) {
                        if (variant != 1 && variant != 2) {
                            sprite3.drawCell(0, x, y + 12 + frame * 14, direction, 33, graphics);
                            return;
                        }
                        sprite3.drawCell(0, x - 12, y + 12 + frame * 14, direction, 33, graphics);
                        if (variant == 2) {
                            sprite3.drawCell(1, x + 12, y + 12 + frame * 14, direction, 33, graphics);
                            return;
                        }
                        sprite3.drawCell(0, x + 12, y + 12 + frame * 14, direction, 33, graphics);
                        return;
                    }
                    break;
                case 46:
                    // The pillar is hidden on frames 2 and 5 and shown on every frame from 6 on.
                    // The flash below it shows cells 0 and 1 over frames 2 to 7, three frames
                    // each.
                    if (frame % 3 <= 1 || frame >= 6) {
                        sprite.draw(0, x, y, direction, 33, graphics);
                    }
                    if (frame >= 2 && frame <= 7) {
                        sprite2.draw((frame - 2) / 3, x, y + 5, direction, 33, graphics);
                        return;
                    }
                    break;
                case 47:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite.draw(particle.age / frameDelay % sprite.frameCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 48:
                case 50:
                    // The core explosion shows for the first 10 frames at half rate. Particles
                    // with frame below 2 use sprite2 and the rest sprite3.
                    if (frame < 10) {
                        sprite.draw(frame / 2, x, y, direction, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle;
                        if ((particle = (Particle) particles.get(i)).frame < 2) {
                            sprite2.draw(particle.age / 2 % sprite2.frameCount, particle.x, particle.y, 0, 3, graphics);
                        } else {
                            sprite3.draw(particle.age / 2 % sprite2.frameCount, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 49:
                    // subFrame holds the direction cell chosen from the throw angle in
                    // initThrow().
                    drawRotated(graphics, sprite, subFrame, x, y);
                    return;
                case 51:
                    if (frame < duration) {
                        sprite2.draw(frame % sprite2.frameCount, x, y, direction, 3, graphics);
                        if (sprite != null) {
                            sprite.draw(MathUtil.random(sprite.frameCount), x, y, direction, 3, graphics);
                            return;
                        }
                    }
                    break;
                case 54:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Variants 1 and 3 draw a fixed cell 3. Variants 4 to 7 use row subFrame.
                        // Variant 8 alternates rows 2 and 3 by particle index, and variant 9
                        // alternates rows subFrame and subFrame + 1. Other variants animate by
                        // age.
                        if (variant != 1 && variant != 3) {
                            if (variant >= 4 && variant <= 7) {
                                sprite.drawCell(subFrame * sprite.columns + particle.age % sprite.columns, particle.x, particle.y, direction, 3, graphics);
                            } else if (variant == 8) {
                                sprite.drawCell((2 + i % 2) * sprite.columns + particle.age % sprite.columns, particle.x, particle.y, direction, 3, graphics);
                            } else if (variant == 9) {
                                sprite.drawCell((subFrame + i % 2) * sprite.columns + particle.age % sprite.columns, particle.x, particle.y, direction, 3, graphics);
                            } else {
                                sprite.draw(particle.age % sprite.frameCount, particle.x, particle.y, direction, 3, graphics);
                            }
                        } else {
                            sprite.draw(3, particle.x, particle.y, direction, 3, graphics);
                        }
                    }
                    if (sprite2 != null) {
                        // The ground pieces kept for variant 1 are drawn with sprite2, which only
                        // variant 1 assigns.
                        for (int i = 0; i < extraParticles.size(); i++) {
                            Particle particle = (Particle) extraParticles.get(i);
                            sprite2.draw(particle.age / 2 % sprite2.frameCount, particle.x, particle.y, direction, 33, graphics);
                        }
                        return;
                    }
                    break;
                case 56:
                    if (frame < 3) {
                        // Frames 0 to 2 play at targetX/targetY. From frame 3 the cells run
                        // backwards from 2 at x, y, where update() has moved the pinned target.
                        sprite.draw(frame, targetX, targetY, direction, 33, graphics);
                        return;
                    }
                    sprite.draw(5 - frame, x, y, direction, 33, graphics);
                    return;
                case 59:
                case 107:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite.draw(particle.frame, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 60:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite.draw(particle.frame, particle.x, particle.y, 0, 3, graphics);
                    }
                    if (variant == 2) {
                        // Variant 2 plays its flash for as many frames as sprite2 has cells. The
                        // other variants show it for the first 6 frames.
                        if (frame < sprite2.frameCount) {
                            sprite2.draw(frame / frameDelay % sprite2.frameCount, x, y, direction, 3, graphics);
                            return;
                        }
                        break;
                    }
                    if (frame < 6) {
                        sprite2.draw(frame / frameDelay % sprite2.frameCount, x, y, direction, 3, graphics);
                        return;
                    }
                    break;
                case 62:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        int shown = particle.frame;
                        // During the last frames (after duration - 4), every segment switches to
                        // the cell 3 past its normal one.
                        if (frame > duration - 4) {
                            shown += 3;
                        }
                        sprite.draw(shown, particle.x, particle.y, direction, 3, graphics);
                    }
                    return;
                case 63:
                    drawFading(graphics);
                    return;
                case 64:
                    // The same cell is drawn facing both ways so the sprite is symmetric.
                    sprite.draw(frame / frameDelay, x, y, 0, 3, graphics);
                    sprite.draw(frame / frameDelay, x, y, 2, 3, graphics);
                    return;
                case 66:
                    {
                        // Fade column: 1 on the first two frames, 0 in the middle, then rising
                        // again at the end. With duration 16, frames 13 and 14 give 1 and frame 15
                        // gives 2. The row is variant, with three cells per row.
                        int fade = 0;
                        if (frame < 2) {
                            fade = 1;
                        } else if (frame > duration - 4) {
                            fade = 2 - (duration - frame) / 2;
                        }
                        sprite.drawCell(variant * 3 + fade, x, y, direction, 3, graphics);
                        return;
                    }
                case 69:
                case 70:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Particles store only a vertical offset bouncing between 0 and -30. They
                        // are drawn at the target's current position, so they follow it.
                        sprite.draw(particle.frame, target.x, target.y + particle.y, direction, 33, graphics);
                    }
                    return;
                case 72:
                    sprite.draw(MathUtil.abs(variant), x, y, direction, 3, graphics);
                    return;
                case 73:
                    graphics.setColor(0);
                    graphics.drawLine(x, y, targetX, targetY);
                    return;
                case 74:
                    graphics.setColor(-1);
                    graphics.drawLine(x, y, targetX, targetY);
                    return;
                case 75:
                case 78:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle;
                        // Trail particles with frame 0 use sprite2 and all others sprite3, so
                        // particle.frame splits the trail between two sheets.
                        if ((particle = (Particle) particles.get(i)).frame == 0) {
                            sprite2.draw(particle.age % sprite2.frameCount, particle.x, particle.y, 0, 3, graphics);
                        } else {
                            sprite3.draw(particle.age % sprite3.frameCount, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    // The head keeps alternating two cells for 10 frames past duration, matching
                    // the window in which update() lets the trail run before finishing.
                    if (frame < duration + 10) {
                        sprite.draw(frame / 2 % 2, x, y, 0, 3, graphics);
                        return;
                    }
                    break;
                case 76:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle;
                        if ((particle = (Particle) particles.get(i)).frame == 0) {
                            sprite.draw(particle.age % sprite.frameCount, particle.x, particle.y, 0, 3, graphics);
                        } else {
                            sprite2.draw(particle.age % sprite2.frameCount, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 79:
                    // During the first 6 frames, odd frames are skipped, so the sprite blinks in
                    // before it stays visible.
                    if (frame <= 6 && frame % 2 != 0) {
                        break;
                    }
                    sprite.draw(subFrame, x, y, 0, 3, graphics);
                    return;
                case 82:
                    // sprite2 runs three cells ahead of the frame count for the whole effect,
                    // while sprite plays only over the first 4 frames.
                    sprite2.draw((frame / frameDelay + 3) % sprite2.frameCount, x, y, direction, 33, graphics);
                    if (frame < 4) {
                        sprite.draw(frame / frameDelay % sprite.frameCount, x, y, direction, 33, graphics);
                        return;
                    }
                    break;
                case 83:
                    if (frame < 6) {
                        // The first 6 cells of sprite2 play at the target's middle. The bobbing
                        // stars follow the target's position using their stored vertical offsets.
                        sprite2.draw(frame, target.x, target.y - target.height / 2, direction, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite.draw(particle.frame, target.x, target.y + particle.y, direction, 33, graphics);
                    }
                    return;
                case 84:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Each puff's kind is passed as the direction argument, so its value sets
                        // how that puff is drawn.
                        sprite.draw(particle.frame, particle.x, particle.y, particle.kind, 3, graphics);
                    }
                    return;
                case 85:
                    for (int i = 0; i < particles.size(); i++) {
                        Ray ray;
                        if ((ray = (Ray) particles.get(i)) != null) {
                            // A ray's stage chooses how it is shown: below 4 as a sprite spark,
                            // below 8 as a smaller spark, and otherwise as a coloured line drawn
                            // like type 30.
                            if (ray.stage < 4) {
                                sprite.draw(ray.frame % sprite.frameCount, ray.x1 / 1000, ray.y1 / 1000, 0, 3, graphics);
                            } else if (ray.stage < 8) {
                                sprite2.draw(ray.frame % sprite2.frameCount, ray.x1 / 1000, ray.y1 / 1000, 0, 3, graphics);
                            } else {
                                int color = 0;
                                if (i / 2 < rayPalette.length) {
                                    color = rayPalette[i / 2];
                                }
                                graphics.setColor(color);
                                graphics.drawLine(ray.x1 / 1000, ray.y1 / 1000, ray.x2 / 1000, ray.y2 / 1000);
                                if (ray.thick) {
                                    graphics.drawLine(ray.x1 / 1000 + 1, ray.y1 / 1000, ray.x2 / 1000 + 1, ray.y2 / 1000);
                                }
                            }
                        }
                    }
                    return;
                case 87:
                    // A fixed cell per variant (variant * 3 + 2) drawn at the hundredth position
                    // converted to pixels.
                    sprite.draw(variant * 3 + 2, x / 100, y / 100, direction, 3, graphics);
                    return;
                case 88:
                    // The cell is cut straight from the sheet image, one frameWidth per timeline
                    // entry. Nothing is drawn if the image is not loaded.
                    if (frame < frames.length && sprite.getImage() != null) {
                        graphics.drawRegion(sprite.getImage(), frames[frame] * sprite.frameWidth, 0, sprite.frameWidth, sprite.frameHeight, 0, x, y, 33);
                        return;
                    }
                    break;
                case 91:
                case 92:
                    if (frame < frames.length) {
                        sprite.draw(frames[frame], x, y, direction, 3, graphics);
                        return;
                    }
                    break;
                case 93:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite.draw(particle.frame, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 96:
                    for (int i = 0; i < particles.size(); i++) {
                        Shot shot = (Shot) particles.get(i);
                        // Every shot uses the same cell, chosen from the effect's frame, cycling
                        // through three cells every 9 frames.
                        sprite.draw(frame / 3 % 3, shot.x, shot.y, 0, 3, graphics);
                    }
                    return;
                case 97:
                    if (frame % 2 == 1) {
                        sprite2.draw(0, x, y, direction, 33, graphics);
                        return;
                    }
                    sprite.draw(0, x, y, direction, 33, graphics);
                    return;
                case 98:
                    if (frame < 12) {
                        // The large sprite plays one cell per 3 frames for 12 frames. The sparkles
                        // use the first 5 cells of sprite2 by age, matching the age-5 limit in
                        // update().
                        sprite.drawCell(frame / 3, x, y, 0, 33, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite2.draw(particle.age % 5, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 99:
                    if (frame < 8) {
                        sprite2.drawCell(frame / 2, x, y, 0, 33, graphics);
                        sprite.draw(frame / 2, x, y, 0, 33, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite3.draw(particle.age % 5, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 101:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        if (target != null) {
                            // Each particle's position is added to the target's current position
                            // when drawn, so the sparks move with the target.
                            sprite.draw(particle.age, target.x + particle.x, target.y + particle.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 102:
                    // The intro cells play for the first 10 frames, a three-cell loop runs until
                    // frame 26, and then the last two cells alternate every 2 frames.
                    if (frame < 10) {
                        sprite.draw(frame / 2 % sprite.frameCount, x, y, 0, 3, graphics);
                        return;
                    }
                    if (frame < 26) {
                        sprite2.draw(frame / 2 % 3, x, y, 0, 3, graphics);
                        return;
                    }
                    sprite2.draw(3 + frame / 2 % 2, x, y, 0, 3, graphics);
                    return;
                case 103:
                    if (frame < frames.length && frame >= 0) {
                        sprite.draw(frames[frame], x, y, direction, 33, graphics);
                        return;
                    }
                    break;
                case 104:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        // Particles hold screen-relative x from initScreenSparks(). Adding the
                        // camera x places them in world space, while y is used as stored.
                        sprite.draw(particle.age, Scene.camera.x + particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 105:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite.draw(particle.frame, Scene.camera.x + particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 106:
                    sprite.draw(frame / 2 % sprite.frameCount, x, y, 0, 33, graphics);
                    return;
                case 108:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle;
                        if ((particle = (Particle) particles.get(i)).kind == 0) {
                            // Each variant owns a row of four cells, selected by variant << 2.
                            // Kind 0 drops use sprite2 and the others sprite.
                            sprite2.drawCell(particle.frame + (variant << 2), particle.x, particle.y, 0, 3, graphics);
                        } else {
                            sprite.drawCell(particle.frame + (variant << 2), particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 109:
                    sprite.draw(frame / frameDelay % sprite.frameCount, x, y, direction, 0, graphics);
                    return;
                case 110:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle;
                        // Drops switched to mode 1 by updateDrops() show splash cells from
                        // sprite2, three per variant row. The others use sprite, with four cells
                        // per variant row.
                        if ((particle = (Particle) particles.get(i)).mode == 1) {
                            sprite2.drawCell(variant * 3 + particle.frame, particle.x, particle.y, 0, 3, graphics);
                        } else {
                            sprite.drawCell((variant << 2) + particle.frame, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 111:
                    // The column is five copies stacked upward by frameHeight. Each copy is
                    // mirrored at random on every draw by shifting a random roll into an even
                    // direction value.
                    for (int i = 0; i < 5; i++) {
                        sprite.draw(0, x, y - i * sprite.frameHeight + 5, MathUtil.random(2) << 1, 33, graphics);
                    }
                    sprite3.draw(frame / 2 % sprite3.frameCount, x, y + 9, 0, 33, graphics);
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite2.drawCell(particle.frame, x + particle.x, y + particle.y, direction, 33, graphics);
                    }
                    return;
                case 112:
                    sprite.drawCell((variant << 2) + subFrame, x, y, direction, 3, graphics);
                    return;
                case 113:
                    // Iterating from the end draws the newest spiral particles first, so older
                    // ones end up on top. Positions are divided back from thousandths.
                    for (int i = particles.size() - 1; i >= 0; i--) {
                        Particle particle = (Particle) particles.get(i);
                        sprite2.draw(particle.age / 2 % sprite2.frameCount, particle.x / 1000, particle.y / 1000, 0, 33, graphics);
                    }
                    if (frame / 3 < sprite.frameCount) {
                        sprite.drawCell(frame / 3, x, y, direction, 33, graphics);
                        return;
                    }
                    break;
                case 115:
                    sprite2.draw(0, x, y, 0, 33, graphics);
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite.draw(particle.frame, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 116:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite.draw(particle.age % sprite.frameCount, particle.x, particle.y, 0, 3, graphics);
                    }
                    return;
                case 117:
                    if (frame > duration - 2 && frame <= duration) {
                        // Only the last two frames use a different cell, counting down to 0 at
                        // duration. Otherwise cell 0 is held.
                        sprite.draw(duration - frame, x, y, 0, 3, graphics);
                        return;
                    }
                    sprite.draw(0, x, y, 0, 3, graphics);
                    return;
                case 119:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle;
                        // Each wave's cell comes from the shared timeline at its age, and waves
                        // past the end of the timeline are not drawn.
                        if ((particle = (Particle) particles.get(i)).age < frames.length) {
                            sprite.drawCell(frames[particle.age], particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 120:
                    if (frame < 10) {
                        sprite.draw(frame / 2, x, y, direction, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle;
                        if ((particle = (Particle) particles.get(i)).frame < 2) {
                            // The two particle sheets have rows. In set 1, each particle's tag
                            // picks a random row, while the column animates with age / 2.
                            sprite2.drawCell(particle.tag * sprite2.columns + particle.age / 2 % sprite2.columns, particle.x, particle.y, 0, 3, graphics);
                        } else {
                            sprite3.drawCell(particle.tag * sprite3.columns + particle.age / 2 % sprite3.columns, particle.x, particle.y, 0, 3, graphics);
                        }
                    }
                    return;
                case 121:
                    // subFrame is recomputed here from frame and clamped to the last colour. From
                    // frame 10, odd frames are skipped so the full-screen flash flickers out. The
                    // rectangle starts at the camera origin and covers one screen.
                    subFrame = frame / 2;
                    if (subFrame >= frames.length) {
                        subFrame = frames.length - 1;
                    }
                    if (frame >= 10 && frame % 2 != 0) {
                        break;
                    }
                    graphics.setColor(frames[subFrame]);
                    graphics.fillRect(Scene.camera.x, Scene.camera.y, Screen.width, Screen.height);
                    return;
                case 122:
                    sprite.drawCell(frame / frameDelay, x, y, direction, 3, graphics);
                    return;
                case 123:
                    sprite.drawCell(variant * sprite.columns + frame / frameDelay, x, y, direction, 3, graphics);
                    return;
                case 124:
                    // Timeline entry 5 is drawn as two image slices either side of x. If the image
                    // is missing, nothing is drawn for that frame.
                    if (frames[frame] == 5) {
                        if (sprite.getImage() != null) {
                            graphics.drawRegion(sprite.getImage(), 0, 0, 30, 21, 0, x - 15, y, 3);
                            graphics.drawRegion(sprite.getImage(), 19, 0, 30, 21, 0, x + 15, y, 3);
                            return;
                        }
                        break;
                    }
                    sprite.drawCell(frames[frame], x, y, 0, 3, graphics);
                    return;
                case 125:
                    {
                        int drawX = x;
                        // The sprite is shaken by a small random horizontal amount during frames 0
                        // to 2 and 11 to 13.
                        if (frame < 3 || frame > 10 && frame < 14) {
                            drawX += MathUtil.randomSpread(3);
                        }
                        sprite.drawCell(frames[frame], drawX, y, 0, 33, graphics);
                        return;
                    }
                case 126:
                    // The bomb shows its second cell (odd index) in phases 1 and 2 and its first
                    // cell in phases 0 and 3, with the row pair chosen by variant. Shots with
                    // frame 0 are the hook drawn with sprite2, and frame 1 is the closing spark
                    // drawn with sprite3.
                    if (phase != 0 && phase != 3) {
                        sprite.draw((variant << 1) + 1, x / 100, y / 100, direction, 3, graphics);
                    } else {
                        sprite.draw(variant << 1, x / 100, y / 100, direction, 3, graphics);
                    }
                    if (subFrame == 1) {
                        sprite2.draw(subFrame / 2 % sprite2.frameCount, originX, originY, direction, 3, graphics);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        Shot shot;
                        if ((shot = (Shot) particles.get(i)).frame == 0) {
                            sprite2.draw(shot.age / 2 % sprite2.frameCount, shot.x, shot.y, direction, 3, graphics);
                        }
                        if (shot.frame == 1) {
                            sprite3.draw(0, shot.x, shot.y, direction, 3, graphics);
                        }
                    }
                    return;
                case 127:
                    {
                        int drawY = y;
                        // The ball is lifted by this frame's bounce height; frames past the table
                        // draw it at y. Styles whose last digit is above 3 alternate two cells
                        // every 3 frames.
                        if (frame < bounceOffsets.length) {
                            drawY -= bounceOffsets[frame];
                        }
                        if (variant % 10 > 3) {
                            sprite.drawCell((subFrame << 1) + frame / 3 % 2, x, drawY, 0, 3, graphics);
                            return;
                        }
                        sprite.drawCell(subFrame << 1, x, drawY, 0, 3, graphics);
                        return;
                    }
                case 128:
                    sprite.draw(variant << 1, x / 100, y / 100, direction, 3, graphics);
                    return;
                case 130:
                    if (target != null) {
                        for (int i = 0; i < particles.size(); i++) {
                            Particle particle = (Particle) particles.get(i);
                            sprite.drawCell(particle.frame, target.x + particle.x, target.y + particle.y, 0, 33, graphics);
                        }
                        return;
                    }
                    break;
                case 131:
                    if (target != null) {
                        // The loop cell starts at column 3 and advances every 2 frames, drawn at
                        // the target's feet plus 4 for as long as there is a target.
                        sprite.drawCell(3 + frame / 2 % sprite.columns, target.x, target.y + 4, 0, 33, graphics);
                        return;
                    }
                    break;
                case 132:
                    if (variant == 1) {
                        // Variant 1 picks a random one of the first three cells in its row on each
                        // draw. Other variants count cells down from 3 as frame rises.
                        sprite.drawCell(variant * sprite.columns + MathUtil.random(3), x, y, 0, 3, graphics);
                        return;
                    }
                    sprite.drawCell(variant * sprite.columns + (3 - frame), x, y, 0, 3, graphics);
                    return;
                case 133:
                    {
                        int shown = 1;
                        // Cell 0 shows on the first two and last two frames, and cell 1 in
                        // between.
                        if (frame < 2 || frame > duration - 3) {
                            shown = 0;
                        }
                        sprite.draw(shown, x, y, 0, 3, graphics);
                        return;
                    }
                case 134:
                    if (frame >= 2 && frame <= duration - 3) {
                        sprite.draw(1, x, y, 0, 3, graphics);
                        // During the middle frames, a random overlay cell is drawn at a fixed
                        // offset 38 px left and 40 px up.
                        sprite2.draw(MathUtil.random(3), x - 38, y - 40, 0, 0, graphics);
                        return;
                    }
                    sprite.draw(0, x, y, 0, 3, graphics);
                    return;
                case 136:
                    if (frame < frameLayers.length) {
                        // Draws every cell listed for this frame, in list order.
                        for (int i = 0; i < frameLayers[frame].length; i++) {
                            sprite.drawCell(frameLayers[frame][i], x, y, 0, 3, graphics);
                        }
                        return;
                    }
                    break;
                case 137:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite.drawCell(particle.age / 4 % sprite.frameCount, particle.x, particle.y, direction, 33, graphics);
                    }
                    return;
                case 138:
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        sprite.drawCell((particle.frame << 2) + particle.age % sprite.frameCount, particle.x, particle.y, direction, 3, graphics);
                    }
                    return;
                case 139:
                    // Negative timeline entries draw nothing, which produces the blinks.
                    if (frames[frame] >= 0) {
                        sprite.drawCell(frames[frame], x, y, 0, 33, graphics);
                        return;
                    }
                    break;
                case 140:
                    {
                        // offset rotates which particle is drawn first; when i + offset passes the
                        // end, it wraps to index 0. Each particle picks a random cell until the
                        // last frames, after duration - 2, when it uses cell 3.
                        int offset = MathUtil.random(2);
                        for (int i = 0; i < particles.size(); i++) {
                            int index;
                            if ((index = i + offset) >= particles.size()) {
                                index = 0;
                            }
                            Particle particle;
                            if ((particle = (Particle) particles.get(index)).frame == 1) {
                                if (frame > duration - 2) {
                                    subFrame = 3;
                                } else {
                                    subFrame = MathUtil.random(3);
                                }
                                sprite.drawCell(subFrame, particle.x, particle.y, 0, 33, graphics);
                            } else {
                                if (frame > duration - 2) {
                                    subFrame = 3;
                                } else {
                                    subFrame = MathUtil.random(3);
                                }
                                sprite2.drawCell(subFrame, particle.x, particle.y, 0, 33, graphics);
                            }
                        }
                        return;
                    }
                case 141:
                    sprite.drawCell(frame / frameDelay % sprite.frameCount, x, y, direction, 33, graphics);
                    return;
                case 142:
                    if (frame < frames.length && sprite.getImage() != null) {
                        // Entry 4 draws only the lower half of its cell, cut from frameHeight -
                        // frameHeight / 2 down, so the figure appears to sink.
                        if (frames[frame] == 4) {
                            graphics.drawRegion(sprite.getImage(), frames[frame] * sprite.frameWidth, sprite.frameHeight - sprite.frameHeight / 2, sprite.frameWidth, sprite.frameHeight / 2, 0, x, y, 33);
                            return;
                        }
                        graphics.drawRegion(sprite.getImage(), frames[frame] * sprite.frameWidth, 0, sprite.frameWidth, sprite.frameHeight, 0, x, y, 33);
                        return;
                    }
                    break;
                default:
                    return;
            }
        } catch (Exception ex) {
            new StringBuffer("loi End typeeff=").append(type).toString();
            ex.printStackTrace();
        }
    }

    /**
     * Chooses the fade column for type 63: 1 on the first two frames, 0 while steady, then 1 and 2
     * over the final frames, within the row subFrame of three cells. With duration 40, frame 37
     * gives 2 - 3 / 2 = 1 and frame 39 gives 2 - 1 / 2 = 2.
     */
    private void drawFading(Graphics graphics) {
        int fade = 0;
        if (frame < 2) {
            fade = 1;
        } else if (frame > duration - 4) {
            fade = 2 - (duration - frame) / 2;
        }
        sprite.drawCell(subFrame * 3 + fade, x, y, direction, 3, graphics);
    }

    /**
     * Second drawing path for types 95 and 100, whose positions are shifted by an offset from the
     * caller; every other type draws nothing here. Type 95 paints each particle as a
     * one-pixel-wide bar whose height is its kind.
     */
    public final void drawOffset(Graphics graphics, int offsetX, int offsetY) {
        switch (type) {
            case 95:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    graphics.setColor(-1767416);
                    graphics.fillRect(particle.x + offsetX, particle.y + offsetY, 1, particle.kind);
                }
                return;
            case 100:
                sprite.draw(frame / frameDelay % sprite.frameCount, x + offsetX, y + offsetY, direction, 3, graphics);
                break;
            default:
                break;
        }
    }

    /**
     * Advances one tick. frame is incremented first, so the first call sees frame 1 and a duration
     * of N normally ends on the Nth call. Each type then moves, ages its particles, spawns
     * follow-ups and tests its own end condition, mostly calling finish() and returning as soon as
     * that holds.
     */
    public final void update() {
        frame++;
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
            case 12:
            case 19:
            case 20:
            case 26:
            case 34:
            case 42:
            case 45:
            case 46:
            case 52:
            case 53:
            case 57:
            case 58:
            case 61:
            case 63:
            case 64:
            case 65:
            case 66:
            case 68:
            case 71:
            case 77:
            case 80:
            case 81:
            case 82:
            case 86:
            case 89:
            case 90:
            case 91:
            case 92:
            case 100:
            case 109:
            case 118:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 133:
            case 134:
            case 136:
            case 139:
            case 141:
            case 142:
                // Plain animations end when frame reaches duration; they have no movement or
                // particles to wait for.
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 6:
                // Variant 3 trail: a particle is dropped once its age reaches sprite3.columns, one
                // age per cell of its row. While still inside duration, and not headless, a new
                // one is added at the current hundredth position every third frame.
                if (variant == 3) {
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        particle.age++;
                        if (particle.age >= sprite3.columns) {
                            particles.removeAt(i);
                            i--;
                        }
                    }
                    if (frame < duration && frame % 3 == 0 && !Game.headless) {
                        Particle particle = new Particle(x, y);
                        particles.add(particle);
                    }
                }
                x += vx;
                y += vy;
                vy += speed;
                // Variant 3 keeps running past duration until its trail has emptied, so the last
                // trail cells still finish animating.
                if (frame >= duration && (variant != 3 || particles.size() == 0)) {
                    if (type == 128) {
                        EffectSender.create((short) 92, 0, x / 100, y / 100, direction, owner);
                    }
                    finish();
                    return;
                }
                break;
            case 7:
                for (int i = 0; i < particles.size(); i++) {
                    Shot shot = (Shot) particles.get(i);
                    shot.step();
                    // A shot that reaches maxAge is removed and leaves a type 1 hit at its stored
                    // hit point. i is stepped back so the next shot is not skipped.
                    if (shot.age >= shot.maxAge) {
                        particles.remove(shot);
                        EffectSender.create((short) 1, 0, shot.hitX, shot.hitY, direction, owner);
                        i--;
                    }
                }
                // On frames 10, 13, 16 and 19, a shot is fired 140 px ahead of the way the
                // follower faces. The shot's frame stores the direction cell for the heading, and
                // a type 3 flash marks the muzzle.
                if (frame == 10 || frame == 13 || frame == 16 || frame == 19) {
                    targetX = x + (follow.facing == 0 ? -140 : 140);
                    targetY = y;
                    faceTarget();
                    int dx = targetX - x;
                    int dy = targetY - y;
                    int heading = MathUtil.angleOf(dx, dy);
                    Shot shot = aim(dx, dy, new Shot());
                    shot.frame = directionIndex(heading);
                    particles.add(shot);
                    EffectSender.create((short) 3, 0, x, y, direction, owner);
                }
                if (frame >= duration && particles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 11:
                updateBurst();
                return;
            case 13:
                updateProjectile();
                return;
            case 14:
            case 18:
                y += vy;
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 15:
                // Three type 16 slashes are spawned at frames 5, 10 and 15, at 20, 30 and 20 px to
                // the facing side. The first and last use variant 1 raised 5 px above the
                // follower's middle, and the middle one uses variant 2 at the middle plus 5.
                if (frame == 5) {
                    int offset = 20;
                    if (direction == 0) {
                        offset = -20;
                    }
                    EffectSender.create((short) 16, 1, x + offset, owner.y - follow.height / 2 - 10 + 5, direction, owner);
                }
                if (frame == 10) {
                    int offset = 30;
                    if (direction == 0) {
                        offset = -30;
                    }
                    EffectSender.create((short) 16, 2, x + offset, follow.y - follow.height / 2 + 5, direction, owner);
                }
                if (frame == 15) {
                    int offset = 20;
                    if (direction == 0) {
                        offset = -20;
                    }
                    EffectSender.create((short) 16, 1, x + offset, follow.y - follow.height / 2 - 10 + 5, direction, owner);
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 16:
            case 72:
                x += vx;
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 17:
                // Runs 6 frames past duration so draw() can step the held cell back down before
                // the end.
                if (frame >= duration + 6) {
                    finish();
                    return;
                }
                break;
            case 21:
            case 105:
                updateDebris();
                return;
            case 22:
                updateHoming();
                return;
            case 23:
                updateSpinShot();
                return;
            case 24:
                updateFollowTarget();
                return;
            case 25:
                updateTrail();
                return;
            case 27:
                updateArrow();
                return;
            case 28:
                y += vy;
                if (frame >= duration) {
                    finish();
                }
                // Sparks spawn on frames 3, 9 and 15, at a random horizontal spread around x.
                if (frame % 6 == 3 && frame < 16) {
                    EffectSender.create((short) 50, 0, x + MathUtil.randomSpread(20), y, direction, owner);
                }
                // While the target exists and is not in state 4, the effect is snapped to the
                // target's middle, replacing the upward step made above.
                if (target != null && target.state != 4) {
                    x = target.x;
                    y = target.y - target.height / 2;
                    return;
                }
                break;
            case 29:
                updateBeam();
                return;
            case 30:
                updateRays();
                return;
            case 31:
                y += vy;
                // At frame 6 the column particle appears. From frame 8 the effect rises 25 px per
                // frame, and the column copies that speed so it rises with it.
                if (frame == 6) {
                    Particle column = new Particle(x, y);
                    column.vy = 0;
                    column.kind = 1;
                    column.frame = 0;
                    column.maxAge = 10;
                    particles.add(column);
                }
                if (frame == 8) {
                    vy = -25;
                }
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    if (particle.kind == 1) {
                        particle.vy = vy;
                    }
                    if (particle.age >= particle.maxAge) {
                        particles.remove(particle);
                        i--;
                    }
                }
                // New sparks are added in groups of 4 on frames 2, 5 and 8.
                if (frame < 10 && frame % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        Particle particle = new Particle(x + MathUtil.randomSpread(20), y - MathUtil.random(30) + 10);
                        particle.vy = -2 - MathUtil.random(4);
                        particle.kind = 0;
                        particle.frame = MathUtil.random(sprite2.frameCount);
                        particle.maxAge = MathUtil.randomRange(12, 20);
                        particles.add(particle);
                    }
                }
                if (frame >= duration && particles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 32:
                // After frame 5, the effect follows the target's position if there is one.
                if (target != null && frame > 5) {
                    x = target.x;
                    y = target.y;
                }
                // Sparks are added in groups of 4 on frames 1, 2, 5, 8, 11 and 14 while frame is
                // under duration. They start above y and fall.
                if (frame < duration && (frame % 3 == 2 || frame < 3)) {
                    for (int i = 0; i < 4; i++) {
                        Particle particle = new Particle(x + MathUtil.randomSpread(20), y + MathUtil.random(30) - 72);
                        particle.vy = 2 + MathUtil.random(4);
                        particle.kind = 0;
                        particle.frame = MathUtil.random(sprite2.frameCount);
                        particle.maxAge = MathUtil.randomRange(12, 20);
                        particles.add(particle);
                    }
                }
                // The column falls 30 px on each of frames 1 to 4, then stops, because vy is
                // zeroed before the frame 5 move.
                if (frame == 5) {
                    vy = 0;
                }
                y += vy;
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    if (particle.kind == 1) {
                        particle.vy = vy;
                    }
                    if (particle.age >= particle.maxAge) {
                        particles.remove(particle);
                        i--;
                    }
                }
                if (frame >= duration && particles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 33:
                // The spawn height is the owner's y minus its jump height minus two thirds of its
                // height, plus 10. For height 60, that is 40 - 10 = 30 px above y - jumpHeight.
                if (frame % 5 == 0) {
                    int offset = 28;
                    if (direction == 0) {
                        offset = -28;
                    }
                    EffectSender.create((short) 25, 2, owner.x + offset, owner.y - owner.jumpHeight - (owner.height / 3 << 1) + 10, direction, owner);
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 35:
                if (frame >= duration && particles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 36:
                // Moves only up to duration, then finishes one frame later.
                if (frame <= duration) {
                    x += vx;
                    y += vy;
                }
                if (frame > duration) {
                    finish();
                    return;
                }
                break;
            case 37:
                updateLanceShot();
                return;
            case 38:
            case 138:
                updateSparkle();
                return;
            case 39:
                // The marker stays above the target's head. After duration it is replaced by a
                // type 40 strike on the same target and a type 108 spray at the target's middle,
                // or by a type 40 at the marker's own spot if there is no target.
                if (target != null) {
                    x = target.x;
                    y = target.y - target.height - 20;
                }
                if (frame > duration) {
                    finish();
                    if (target != null) {
                        EffectSender.createExtended((short) 40, variant, target.x, target.y - target.height - 20, (short) target.id, (byte) target.kind, variant, owner);
                        EffectSender.create((short) 108, 8, target.x, target.y - target.height / 2, (byte) 0, owner);
                        return;
                    }
                    EffectSender.create((short) 40, variant, x, y, direction, owner);
                    return;
                }
                break;
            case 40:
                {
                    if (target != null) {
                        x = target.x;
                        y = target.y - target.height - 20;
                        if (frame == 4) {
                            EffectSender.create((short) 38, 0, target.x, target.y - target.height / 2, direction, owner);
                        }
                    }
                    int tile;
                    // On frame 4, when not headless and the tile 85 px below the marker is 0 or 2,
                    // two type 63 pieces are placed 10 px either side and a type 110 scatter is
                    // placed 75 px below the marker.
                    if (frame == 4 && !Game.headless && ((tile = Game.map.getTile(x, y + 85)) == 0 || tile == 2)) {
                        EffectSender.create((short) 63, 0, x - 10, y + 75, direction, owner);
                        EffectSender.create((short) 110, 0, x, y + 75, direction, owner);
                        EffectSender.create((short) 63, 0, x + 10, y + 75, direction, owner);
                    }
                    if (frame > duration) {
                        finish();
                        return;
                    }
                    break;
                }
            case 41:
                // Variant 1 moves above the target on its first update and chains a type 39 marker
                // there.
                if (variant == 1 && frame == 1 && target != null) {
                    x = target.x;
                    y = target.y - target.height - 20;
                    EffectSender.createExtended((short) 39, 0, target.x, target.y - target.height - 20, (short) target.id, (byte) target.kind, (byte) 0, owner);
                }
                if (frame > duration) {
                    finish();
                    return;
                }
                break;
            case 44:
                // Every 4 frames, spawns a type 35 hit sprite ahead of the follower, at two thirds
                // of its height adjusted by jumpHeight.
                if (frame % 4 == 0) {
                    int offset = 25;
                    if (direction == 0) {
                        offset = -25;
                    }
                    EffectSender.create((short) 35, 0, follow.x + offset, follow.y - follow.jumpHeight - (follow.height / 3 << 1) + 10, direction, owner);
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 47:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    if (particle.age >= particle.maxAge) {
                        particles.remove(particle);
                        i--;
                    }
                }
                if (particles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 48:
            case 50:
            case 120:
                // Each particle moves, then its vertical speed grows by one, giving simple gravity
                // until duration ends the effect.
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    particle.vy++;
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 49:
                // At duration, an explosion is spawned at the target's middle, applyHit(2, target)
                // is called and the effect finishes.
                x += vx;
                y += vy;
                if (frame >= duration) {
                    EffectSender.create((short) 50, 0, target.x, target.y - target.height / 2, direction, owner);
                    applyHit(2, target);
                    finish();
                    return;
                }
                break;
            case 51:
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 54:
                updateShockwave();
                return;
            case 55:
                if (target != null) {
                    x = target.x;
                    y = target.y;
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 56:
                // At frame 3, a target that is not in state 4 is moved onto this effect together
                // with its own targetX and targetY.
                if (frame == 3 && target != null && target.state != 4) {
                    target.x = x;
                    target.y = y;
                    target.targetX = x;
                    target.targetY = y;
                }
                if (frame >= duration) {
                    target.pinned = false;
                    finish();
                    return;
                }
                break;
            case 59:
                updateFalling();
                return;
            case 60:
            case 107:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 62:
                // A segment is laid on each odd frame up to duration - 20. The first gets the
                // start cell, the one laid on frame duration - 20 the end cell, and the others the
                // middle cell.
                if (frame <= duration - 20 && frame % 2 == 1) {
                    Particle particle = new Particle(x, y);
                    if (frame == 1) {
                        particle.frame = 0;
                    } else if (frame == duration - 20) {
                        particle.frame = 2;
                    } else {
                        particle.frame = 1;
                    }
                    particles.add(particle);
                }
                x += vx;
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 69:
            case 83:
                // Ends on elapsed milliseconds, not frames. finish() does not stop this call, so
                // the particles move once more before returning.
                if (Game.time - startTime >= durationMs) {
                    finish();
                }
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle;
                    // A particle moving down turns at offset 0 and one moving up turns at -30, so
                    // each bobs between those two offsets.
                    if ((particle = (Particle) particles.get(i)).vy > 0 && particle.y >= 0 || particle.vy < 0 && particle.y <= -30) {
                        particle.vy = -particle.vy;
                    }
                    particle.y += particle.vy;
                }
                return;
            case 70:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle;
                    if ((particle = (Particle) particles.get(i)).vy > 0 && particle.y >= 0 || particle.vy < 0 && particle.y <= -30) {
                        particle.vy = -particle.vy;
                    }
                    particle.y += particle.vy;
                }
                // At frame 30, the target is moved to the spawn point that initFloating() saved in
                // targetX and targetY.
                if (frame == 30) {
                    target.x = targetX;
                    target.y = targetY;
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 73:
            case 74:
                // Each variant moves one endpoint along one axis and the other along the other
                // axis by speed per frame; variants outside 0 to 3 keep the line still.
                if (variant == 3) {
                    x += speed;
                    targetY += speed;
                } else if (variant == 0) {
                    targetX -= speed;
                    y += speed;
                } else if (variant == 1) {
                    x -= speed;
                    targetY -= speed;
                } else if (variant == 2) {
                    targetX += speed;
                    y -= speed;
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 75:
            case 78:
                // The head moves only after frame 10, giving the trail a head start.
                if (frame > 10) {
                    x += vx;
                    y += vy;
                }
                if (variant != 1 && frame < duration + 10) {
                    // Variant 1 emits no trail. Variant 0 emits one particle per frame, and the
                    // other variants a random count from randomRange(1, 4). Each particle falls
                    // under gravity and expires at its maxAge.
                    int count = MathUtil.randomRange(1, 4);
                    if (variant == 0) {
                        count = 1;
                    }
                    for (int i = 0; i < count; i++) {
                        Particle particle = new Particle(x + MathUtil.randomSpread(4), y + MathUtil.randomSpread(4));
                        particle.frame = MathUtil.random(3);
                        particle.vy = -1 + MathUtil.random(3);
                        particle.vx = MathUtil.randomSpread(2);
                        particle.maxAge = 8 + MathUtil.random(4);
                        particles.add(particle);
                    }
                }
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    particle.vy++;
                    if (particle.age >= particle.maxAge) {
                        particles.remove(particle);
                        i--;
                    }
                }
                // Finishes once the 10 extra frames have passed and the trail is empty.
                if (frame >= duration + 10 && particles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 76:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    if (particle.age >= particle.maxAge) {
                        particles.remove(particle);
                        i--;
                    }
                }
                if (particles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 79:
                y += vy;
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 84:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    // After maxAge, a puff keeps living: it switches to cell 2 at maxAge + 2 and
                    // cell 3 at maxAge + 4, and is removed at maxAge + 6.
                    if (particle.age > particle.maxAge) {
                        if (particle.age - particle.maxAge == 2) {
                            particle.frame = 2;
                        }
                        if (particle.age - particle.maxAge == 4) {
                            particle.frame = 3;
                        }
                        if (particle.age - particle.maxAge == 6) {
                            particles.remove(particle);
                            i--;
                        }
                    }
                }
                if (particles.size() == 0 && frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 85:
                updateSparkRays();
                return;
            case 87:
            case 128:
                x += vx;
                y += vy;
                vy += speed;
                if (frame >= duration) {
                    if (type == 128) {
                        EffectSender.create((short) 92, 0, x / 100, y / 100, direction, owner);
                    }
                    finish();
                    return;
                }
                break;
            case 88:
                y += vy;
                // Once the timeline reaches cell 4, the sprite starts sinking 3 px per frame. The
                // vy == 0 test makes this switch happen only once.
                if (vy == 0 && frames[frame] == 4) {
                    vy = 3;
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 93:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    particle.vy++;
                    if (particle.age >= particle.maxAge) {
                        particles.remove(particle);
                        i--;
                    }
                }
                if (frame > 0 && particles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 95:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    // A particle that has risen 60 px above its baseY is reset to baseY, so the
                    // rising lines keep cycling.
                    if (particle.y < particle.baseY - 60) {
                        particle.y = particle.baseY;
                    }
                }
                return;
            case 96:
                for (int i = 0; i < particles.size(); i++) {
                    Shot shot = (Shot) particles.get(i);
                    shot.age++;
                    // A shot flies until maxAge, then sticks to the target's middle. If the target
                    // is gone, in state 4 or dead, all shots are cleared and the effect finishes.
                    if (shot.age < shot.maxAge) {
                        shot.x += shot.vx;
                        shot.y += shot.vy;
                    } else {
                        if (target != null) {
                            shot.vx = 0;
                            shot.vy = 0;
                            shot.x = target.x;
                            shot.y = target.y - target.height / 2;
                        }
                        if (target == null || target.state == 4 || target.isDead()) {
                            particles.clear();
                            finish();
                        }
                    }
                }
                // When the lifetime has run out, each shot bursts into three type 4 effects at
                // offsets (-20, -20), (0, 0) and (20, -20) around it.
                if (Game.time - spawnTime >= lifetime) {
                    for (int i = 0; i < particles.size(); i++) {
                        Shot shot = (Shot) particles.get(i);
                        for (int k = 0; k < 3; k++) {
                            EffectSender.create((short) 4, 0, shot.x - 20 + k * 20, shot.y - 20 + k % 2 * 20, direction, owner);
                        }
                    }
                    particles.clear();
                    finish();
                    return;
                }
                break;
            case 97:
                x += vx;
                y += vy;
                // A type 35 hit appears at the target's middle when the dash reaches duration, and
                // the effect lasts 5 more frames.
                if (frame == duration && target != null) {
                    EffectSender.create((short) 35, 0, target.x, target.y - target.height / 2, direction, owner);
                }
                if (frame >= duration + 5) {
                    finish();
                    return;
                }
                break;
            case 98:
            case 99:
                // A sparkle is added every 3 frames until 5 frames before duration. Each lasts 5
                // updates, so the last ones can finish before the effect ends.
                if (frame % 3 == 0 && frame <= duration - 5) {
                    Particle particle = new Particle(x + MathUtil.randomSpread(30), y + MathUtil.randomSpread(10));
                    particles.add(particle);
                }
                if (frame >= duration && particles.size() == 0) {
                    finish();
                }
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.age++;
                    if (particle.age >= 5) {
                        particles.remove(particle);
                        i--;
                    }
                }
                return;
            case 101:
            case 104:
                // Bursts of sparks are added on frames 3 and 6. Each spark rises until its age
                // passes its maxAge.
                if (frame == 3 || frame == 6) {
                    int count = MathUtil.randomRange(4, 7);
                    for (int i = 0; i < count; i++) {
                        Particle particle = new Particle(x + MathUtil.randomSpread(20), y + MathUtil.randomSpread(10));
                        particle.maxAge = MathUtil.randomRange(8, 11);
                        particle.vy = -MathUtil.randomRange(5, 7);
                        particles.add(particle);
                    }
                }
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    if (particle.age > particle.maxAge) {
                        particles.remove(particle);
                        i--;
                    }
                }
                if (particles.size() == 0 && frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 102:
                if (target != null) {
                    // The glow follows the target's middle raised by 14, 6 px to the right for
                    // variant 0 and to the left otherwise.
                    if (variant == 0) {
                        x = target.x + 6;
                    } else {
                        x = target.x - 6;
                    }
                    y = target.y - target.height / 2 + 14;
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 103:
                // From frame 15, layer is set to -1, the same value other types set at start.
                if (frame == 15) {
                    layer = -1;
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 106:
                // While the target is in state 4, it is switched to state 2 with action 10, on
                // every frame of the effect.
                if (target != null && target.state == 4) {
                    target.state = 2;
                    target.action = 10;
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 108:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle;
                    // Gravity is added only on even ages, so drops accelerate at half the usual
                    // rate.
                    if ((particle = (Particle) particles.get(i)).age % 2 == 0) {
                        particle.vy++;
                    }
                    particle.step();
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 110:
            case 115:
                updateDrops();
                return;
            case 111:
                if (target != null) {
                    x = target.x;
                    y = target.y;
                }
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    // Particles are relative to x, y and are removed once they rise above -210.
                    // Three more are added on every odd frame.
                    if (particle.y < -210) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                if (frame % 2 == 1) {
                    for (int i = 0; i < 3; i++) {
                        Particle particle = new Particle(MathUtil.randomSpread(20), -5 + MathUtil.random(10));
                        particle.vy = -MathUtil.randomRange(12, 20);
                        particle.frame = MathUtil.random(sprite2.frameCount);
                        particles.add(particle);
                    }
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 112:
                // Over the last 6 frames, subFrame climbs toward 3. With duration 40, frame 34
                // gives 0, frames 35 and 36 give 1, frames 37 and 38 give 2, and frame 39 gives 3.
                if (frame >= duration - 6) {
                    subFrame = 3 - (duration - frame) / 2;
                } else {
                    subFrame = 0;
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 113:
                // Frame 1 also drops a type 63 piece with row 3 at the centre.
                if (frame == 1) {
                    EffectSender.create((short) 63, 3, x, y, direction, owner);
                }
                // Four arms spiralling outwards, coordinates in thousandths
                if (frame < 8) {
                    Particle first = new Particle();
                    // Each arm turns 5 degrees per frame while its radius factor grows by speed
                    // per frame horizontally and speed - 4 vertically. With speed 12, frame 7 uses
                    // factors 84 and 56, and the arms are a quarter turn apart.
                    first.x = x * 1000 + MathUtil.cos(angle + frame * 5) * frame * speed;
                    first.y = y * 1000 + MathUtil.sin(angle + frame * 5) * frame * (speed - 4);
                    first.kind = 0;
                    first.tag = 0;
                    particles.add(first);
                    Particle second = new Particle();
                    second.x = x * 1000 + MathUtil.cos(angle + 90 + frame * 5) * frame * speed;
                    second.y = y * 1000 + MathUtil.sin(angle + 90 + frame * 5) * frame * (speed - 4);
                    second.kind = 0;
                    second.tag = 1;
                    particles.add(second);
                    Particle third = new Particle();
                    third.x = x * 1000 + MathUtil.cos(MathUtil.normalizeAngle(angle + 180 + frame * 5)) * frame * speed;
                    third.y = y * 1000 + MathUtil.sin(MathUtil.normalizeAngle(angle + 180 + frame * 5)) * frame * (speed - 4);
                    third.kind = 0;
                    third.tag = 2;
                    particles.add(third);
                    Particle fourth = new Particle();
                    fourth.x = x * 1000 + MathUtil.cos(MathUtil.normalizeAngle(angle + 270 + frame * 5)) * frame * speed;
                    fourth.y = y * 1000 + MathUtil.sin(MathUtil.normalizeAngle(angle + 270 + frame * 5)) * frame * (speed - 4);
                    fourth.kind = 0;
                    fourth.tag = 3;
                    particles.add(fourth);
                }
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.age++;
                    // On a particle's first update its tile is checked. A tile other than 0 or 2
                    // drops the particle; otherwise a type 66 mark is spawned there. Some
                    // particles also spawn a type 110 scatter.
                    if (particle.age == 1) {
                        if (particle.kind == 0) {
                            int tile;
                            if ((tile = Game.map.getTile(particle.x / 1000, particle.y / 1000)) != 0 && tile != 2) {
                                particle.removed = true;
                            } else {
                                EffectSender.create((short) 66, 1, particle.x / 1000, particle.y / 1000, direction, owner);
                            }
                        }
                        if (MathUtil.random(6) == 0) {
                            EffectSender.create((short) 110, particle.frame, particle.x / 1000, particle.y / 1000, direction, owner);
                        }
                    }
                    // A particle lasts two updates per cell of sprite2, unless the tile check
                    // above marked it removed.
                    if (particle.age / 2 >= sprite2.frameCount || particle.removed) {
                        particles.remove(particle);
                        i--;
                    }
                }
                if (frame >= duration && particles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 114:
                x += vx;
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 116:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    if (particle.age >= particle.maxAge) {
                        particles.remove(particle);
                        i--;
                    }
                }
                // Two emitters share the effect: on some frames with frame % 5 == 1 a long-lived
                // spark is added, and on every frame with frame % 4 == 1 a short-lived one.
                if (frame % 5 == 1 && frame < duration && MathUtil.random(2) == 0) {
                    Particle particle = new Particle();
                    particle.x = x + MathUtil.randomSpread(10);
                    particle.y = y + MathUtil.random(20);
                    particle.vx = MathUtil.randomSpread(3);
                    particle.vy = -MathUtil.randomRange(3, 7);
                    particle.maxAge = MathUtil.randomRange(12, 18);
                    particles.add(particle);
                }
                if (frame % 4 == 1 && frame < duration) {
                    Particle particle = new Particle();
                    particle.x = x + MathUtil.randomSpread(15);
                    particle.y = y + MathUtil.random(20);
                    particle.vx = MathUtil.randomSpread(3);
                    particle.vy = -MathUtil.randomRange(3, 7);
                    particle.maxAge = MathUtil.randomRange(4, 7);
                    particles.add(particle);
                }
                if (frame >= duration && particles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 117:
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 119:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    if (particle.age >= particle.maxAge) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // A new wave is added every 3 frames until duration. Its maxAge equals the
                // timeline length so it stops once its cells run out.
                if (frame % 3 == 0 && frame < duration) {
                    Particle particle = new Particle();
                    particle.x = x;
                    particle.y = y;
                    if (direction == 0) {
                        particle.vx = -6;
                    } else {
                        particle.vx = 6;
                    }
                    particle.maxAge = frames.length;
                    particles.add(particle);
                }
                if (frame >= duration && particles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 126:
                // Bomb phases: 0 flies until vy reaches 0, 1 counts 8 frames, 2 waits for the hook
                // shot to expire, and 3 shows the closing spark. Shots are aged here so the phase
                // 2 test below sees an empty list once the hook is gone.
                for (int i = 0; i < particles.size(); i++) {
                    Shot shot = (Shot) particles.get(i);
                    shot.step();
                    if (shot.age >= shot.maxAge) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // When the hook has expired, phase 3 adds a rising spark at the bomb's pixel
                // position and two type 108 sprays 4 px either side.
                if (phase == 2 && particles.size() == 0) {
                    phase = 3;
                    Shot spark = new Shot();
                    spark.frame = 1;
                    spark.maxAge = 8;
                    spark.x = x / 100;
                    spark.y = y / 100;
                    spark.vy = -4;
                    particles.add(spark);
                    EffectSender.create((short) 108, 7, x / 100 - 4, y / 100, direction, owner);
                    EffectSender.create((short) 108, 7, x / 100 + 4, y / 100, direction, owner);
                }
                // After 8 frames in phase 1, a hook shot is aimed from the owner (15 px above its
                // feet) to the bomb, and the owner is marked as hooked.
                if (phase == 1) {
                    subFrame++;
                    if (subFrame == 8) {
                        phase = 2;
                        originX = owner.x;
                        originY = owner.y - 15;
                        Shot hook = new Shot();
                        int dx = x / 100 - originX;
                        int dy = y / 100 - originY;
                        hook.frame = 0;
                        aimBetween(dx, dy, hook, originX, originY, x / 100, y / 100);
                        particles.add(hook);
                        owner.hooked = true;
                    }
                }
                // Ballistic flight in hundredths. At the top of the arc, where vy reaches 0, the
                // bomb stops, a timed type 85 spark burst starts at its pixel position and the
                // frame count for phase 1 is reset.
                if (phase == 0) {
                    x += vx;
                    y += vy;
                    vy += speed;
                    if (vy >= 0) {
                        vx = 0;
                        vy = 0;
                        speed = 6;
                        phase = 1;
                        EffectSender.createTimed((short) 85, 0, x / 100, y / 100, 500, direction, owner);
                        subFrame = 0;
                    }
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 127:
                // For the first 4 frames, the owner is held in action 33 facing the shot's
                // direction.
                if (frame < 4) {
                    owner.action = 33;
                    owner.castFacing = direction;
                }
                x += vx;
                y += vy;
                if (frame >= duration) {
                    // At the end of the flight, styles above 3 tint the target instead of spawning
                    // anything, with the tint chosen by whether variant is 10 or more. The other
                    // styles spawn a bomb (126, or 128 for variants 10 and up) whose owner is this
                    // effect's target, the actor that type 126 later hooks.
                    if (variant % 10 > 3) {
                        if (target != null) {
                            if (variant >= 10) {
                                target.statusColor = Palette.statusHigh;
                            } else {
                                target.statusColor = Palette.statusLow;
                            }
                        }
                    } else if (variant >= 10) {
                        EffectSender.create((short) 128, subFrame, x, y, (byte) 0, target);
                    } else {
                        EffectSender.create((short) 126, subFrame, x, y, (byte) 0, target);
                    }
                    finish();
                    return;
                }
                break;
            case 130:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.x += particle.vx;
                    particle.y += particle.vy;
                    if (particle.y <= -60) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // Five more embers are added every 10 frames. The effect runs while the elapsed
                // time divided by 1000 is under lifetime and the target still exists.
                if (frame % 10 == 0) {
                    for (int i = 0; i < 5; i++) {
                        Particle particle = new Particle();
                        particle.x = MathUtil.randomSpread(15);
                        particle.y = 10 - MathUtil.random(40);
                        particle.kind = 1 + MathUtil.random(3);
                        particle.vy = -4;
                        particle.frame = MathUtil.random(12);
                        particles.add(particle);
                    }
                }
                if ((Game.time - spawnTime) / 1000L < lifetime && target != null) {
                    break;
                }
                finish();
                return;
            case 131:
                // Same lifetime rule as type 130: elapsed time divided by 1000 compared with
                // lifetime, and it ends at once if the target is gone.
                if ((Game.time - spawnTime) / 1000L < lifetime && target != null) {
                    break;
                }
                finish();
                return;
            case 132:
                x += vx;
                // With variant 1, direction 0 speeds up leftward by 2 per frame (-16, -18, -20 and
                // so on). For direction 2 the two adjustments cancel and vx stays 16.
                if (variant == 1 && vx <= 20) {
                    vx -= 2;
                    if (direction == 2) {
                        vx += 2;
                    }
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 135:
                // vx halves after each move, so from 20 the effect moves 20, 10, 5 and 2 px over
                // its 4 frames, 37 px in total.
                x += vx;
                vx /= 2;
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 137:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    // Every slash slides by the effect's vx and is dropped at its maxAge.
                    particle.x += vx;
                    particle.age++;
                    if (particle.age >= particle.maxAge) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 140:
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    // Each particle is re-placed near the centre on random frames, giving a
                    // crackling jitter.
                    if (MathUtil.random(3) == 0) {
                        particle.x = x + MathUtil.randomSpread(3);
                        particle.y = y + MathUtil.randomSpread(3);
                    }
                }
                if (frame >= duration) {
                    finish();
                    return;
                }
                break;
            case 143:
                // The upward speed shrinks by one each frame until it reaches 0, so the sprite
                // rises, slows and then hangs.
                y += vy;
                if (vy < 0) {
                    vy++;
                }
                if (frame >= duration) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Trail particles live 3 updates. Variants 2 and 3 add one on each even frame before duration,
     * and once duration is reached the effect waits for the trail to empty before finishing.
     */
    private void updateTrail() {
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.age++;
            if (particle.age >= 3) {
                particles.remove(particle);
                i--;
            }
        }
        if (frame >= duration) {
            if (particles.size() == 0) {
                finish();
                return;
            }
        } else if ((variant == 2 || variant == 3) && frame % 2 == 0) {
            Particle particle = new Particle(x + MathUtil.randomSpread(15), y + MathUtil.randomSpread(20));
            particles.add(particle);
        }
    }

    /**
     * Shared flow for the lance shot: on frame 1 it re-aims at the target's middle, it moves until
     * duration, and at duration it hits the target and spawns the impact effects. It then lingers
     * until the variant 1 trail, whose particles live 4 updates, has emptied.
     */
    private void updateLanceShot() {
        if (frame == duration) {
            applyHit(1, target);
            if (variant == 1) {
                EffectSender.create((short) 25, 0, targetX, targetY, direction, owner);
            } else {
                EffectSender.create((short) 8, 0, targetX, targetY, direction, owner);
            }
            EffectSender.create((short) 93, 2, targetX, targetY, direction, owner);
        }
        if (frame >= duration) {
            if (particles.size() == 0) {
                finish();
            }
        } else if (frame > 0) {
            if (variant == 1) {
                Particle particle = new Particle(x, y);
                particles.add(particle);
            }
            x += vx;
            y += vy;
        }
        // The re-aim runs after this frame's move, so the new velocity applies from frame 2.
        // duration is then lengthened by 2 frames.
        if (frame == 1) {
            if (target != null) {
                targetY = target.y - target.height / 2;
            }
            int dx = targetX - x;
            int dy = targetY - y;
            speed = 14;
            aim(dx, dy, null);
            duration += 2;
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.age++;
            if (particle.age >= 4) {
                particles.remove(particle);
                i--;
            }
        }
    }

    /**
     * Adds a sparkle near the centre on each even frame before duration; type 138 also stores a
     * random row in its frame. Sparkles live 6 updates, and the effect finishes once frame has
     * passed duration with none left.
     */
    private void updateSparkle() {
        if (frame < duration && frame % 2 == 0) {
            Particle particle = new Particle();
            particle.x = x + MathUtil.randomSpread(20);
            particle.y = y + MathUtil.randomSpread(20);
            if (type == 138) {
                particle.frame = MathUtil.random(2);
            }
            particles.add(particle);
        }
        if (frame > duration && particles.size() == 0) {
            finish();
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.age++;
            if (particle.age >= 6) {
                particles.remove(particle);
                i--;
            }
        }
    }

    /**
     * Rings appear at frames 1, 3 and 6 with 8, 12 and 24 particles spaced 45, 30 and 15 degrees
     * apart. The horizontal and vertical factors (45/35, 65/45, 85/55) make each ring wider than
     * it is tall. Ring particles live 3 updates. finish() at duration does not stop this call, so
     * the lists are still aged once more.
     */
    private void updateShockwave() {
        if (frame >= duration) {
            finish();
        }
        if (frame == 1) {
            int ringAngle = 0;
            for (int i = 0; i < 8; i++) {
                Particle particle = new Particle(x + MathUtil.cos(ringAngle) * 45 / 1000, y + MathUtil.sin(ringAngle) * 35 / 1000);
                particles.add(particle);
                ringAngle += 45;
            }
        }
        if (frame == 3) {
            int ringAngle = 0;
            for (int i = 0; i < 12; i++) {
                Particle particle = new Particle(x + MathUtil.cos(ringAngle) * 65 / 1000, y + MathUtil.sin(ringAngle) * 45 / 1000);
                particles.add(particle);
                ringAngle += 30;
            }
        }
        // placed counts every particle of the last ring, so the type 110 scatter goes only to
        // open-tile particles with an even count, that is those at odd indices.
        int placed = 0;
        if (frame == 6) {
            int ringAngle = 0;
            for (int i = 0; i < 24; i++) {
                placed++;
                Particle particle = new Particle(x + MathUtil.cos(ringAngle) * 85 / 1000, y + MathUtil.sin(ringAngle) * 55 / 1000);
                particles.add(particle);
                int tile;
                if (variant == 1 && ((tile = Game.map.getTile(particle.x, particle.y)) == 0 || tile == 2)) {
                    extraParticles.add(particle);
                    if (placed % 2 == 0) {
                        EffectSender.create((short) 110, 0, particle.x, particle.y, direction, owner);
                    }
                }
                ringAngle += 15;
            }
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.age++;
            if (particle.age >= 3) {
                particles.remove(particle);
                i--;
            }
        }
        // A ground particle is aged by both lists while it is in both. Created at frame 6, it
        // reaches age 2 that frame, leaves particles at frame 7 (age 4), and leaves this list at
        // age 8 on frame 11, spawning a type 63 on every second expiry.
        int expired = 0;
        for (int i = 0; i < extraParticles.size(); i++) {
            Particle particle = (Particle) extraParticles.get(i);
            particle.age++;
            if (particle.age >= 8) {
                if (expired % 2 == 0) {
                    EffectSender.create((short) 63, 0, particle.x, particle.y, direction, owner);
                }
                expired++;
                extraParticles.remove(particle);
                i--;
            }
        }
    }

    /**
     * All rays step every frame. At duration they are all removed, and then either the lifetime
     * has passed and the effect ends, or frame is reset to 0 with a new random duration and a
     * fresh burst is created with the stored settings.
     */
    private void updateRays() {
        for (int i = 0; i < particles.size(); i++) {
            Ray ray = (Ray) particles.get(i);
            ray.step();
            if (frame >= duration) {
                particles.remove(ray);
                i--;
            }
        }
        if (frame >= duration) {
            if (Game.time - spawnTime >= lifetime) {
                particles.clear();
                finish();
                return;
            }
            duration = MathUtil.randomRange(4, 6);
            frame = 0;
            createRays(speed, minLength, maxLength, 0);
        }
    }

    /**
     * Same repeat cycle as updateRays(), except that new rays get random stages below 10 so draw()
     * shows them as sparks before lines.
     */
    private void updateSparkRays() {
        for (int i = 0; i < particles.size(); i++) {
            Ray ray = (Ray) particles.get(i);
            ray.step();
            if (frame >= duration) {
                particles.remove(ray);
                i--;
            }
        }
        if (frame >= duration) {
            if (Game.time - spawnTime >= lifetime) {
                particles.clear();
                finish();
                return;
            }
            duration = MathUtil.randomRange(4, 6);
            frame = 0;
            createRays(speed, minLength, maxLength, 10);
        }
    }

    /**
     * Beam flow: a trail particle is laid at each position before moving, with a re-aim at the
     * target's middle on frame 1. At duration the target is hit and a type 25 impact appears at
     * the aim point, and the effect lingers until trail particles, which live 4 updates, have all
     * expired.
     */
    private void updateBeam() {
        if (frame == duration) {
            applyHit(1, target);
            EffectSender.create((short) 25, 0, targetX, targetY, direction, owner);
        }
        if (frame >= duration) {
            if (particles.size() == 0) {
                finish();
            }
        } else if (frame > 0) {
            Particle particle = new Particle(x, y);
            particles.add(particle);
            x += vx;
            y += vy;
        }
        if (frame == 1) {
            if (target != null) {
                targetY = target.y - target.height / 2;
            }
            int dx = targetX - x;
            int dy = targetY - y;
            speed = 14;
            aim(dx, dy, null);
            duration += 2;
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.age++;
            if (particle.age >= 4) {
                particles.remove(particle);
                i--;
            }
        }
    }

    /**
     * Projectile flow for type 13: it moves until duration, and variants 1 to 4 leave trail
     * particles that live 3 updates. At exactly duration, with a target, it applies the hit and
     * spawns impact and dust effects. It then finishes once the trail is empty.
     */
    private void updateProjectile() {
        if (frame == duration && target != null) {
            applyHit(1, target);
            EffectSender.create((short) 25, 0, targetX, targetY, direction, owner);
        }
        if (frame >= duration) {
            if (frame == duration && target != null) {
                EffectSender.create((short) 93, 0, x, y, direction, owner);
            }
            if (particles.size() == 0) {
                finish();
            }
        } else {
            if (variant == 1 || variant == 2 || variant == 3 || variant == 4) {
                Particle particle = new Particle(x, y);
                particles.add(particle);
            }
            x += vx;
            y += vy;
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.age++;
            if (particle.age >= 3) {
                particles.remove(particle);
                i--;
            }
        }
    }

    /**
     * Arrow flow for type 27. At duration it applies the hit and, with a target, spawns a type 19
     * impact (variant 0 only when duration is under 3) and dust, plus a spray for variant 2.
     * Variant 2 also leaves twin trails 16 px above and below, each particle living 3 updates.
     */
    private void updateArrow() {
        if (frame == duration) {
            applyHit(1, target);
            if (target != null) {
                EffectSender.create((short) 19, frame / 3 == 0 ? 0 : 1, target.x, target.y - target.height / 2, direction, owner);
                EffectSender.create((short) 93, 0, target.x, target.y - target.height / 2, direction, owner);
                if (variant == 2) {
                    EffectSender.create((short) 108, 6, target.x, target.y - target.height / 2, direction, owner);
                }
            }
        }
        if (frame >= duration) {
            if (particles.size() == 0) {
                finish();
            }
        } else {
            if (variant == 2) {
                Particle upper = new Particle(x, y - 16);
                particles.add(upper);
                Particle lower = new Particle(x, y + 16);
                particles.add(lower);
            }
            x += vx;
            y += vy;
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.age++;
            if (particle.age >= 3) {
                particles.remove(particle);
                i--;
            }
        }
    }

    /**
     * Variant 0 follows the target's middle and variant 1 sits 8 px above its head. Other variants
     * only follow x.
     */
    private void updateFollowTarget() {
        if (target != null) {
            x = target.x;
            if (variant == 0) {
                y = target.y - target.height / 2;
            } else if (variant == 1) {
                y = target.y - target.height - 8;
            }
        }
        if (frame >= duration) {
            finish();
        }
    }

    /**
     * Debris pieces move and gain one unit of downward speed each frame. The effect ends at
     * duration whether or not pieces remain.
     */
    private void updateDebris() {
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.step();
            particle.vy++;
        }
        if (frame >= duration) {
            finish();
        }
    }

    /**
     * Each particle falls with gravity until its age equals tag, then stops. If the tile it
     * stopped on is neither 0 nor 2, its age is set to 100 so it is removed at once. From frame
     * 10, layer is -1.
     */
    private void updateFalling() {
        if (frame == 10) {
            layer = -1;
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.step();
            if (particle.age < particle.tag) {
                particle.vy++;
            } else if (particle.age == particle.tag) {
                particle.vx = 0;
                particle.vy = 0;
                int tile;
                if ((tile = Game.map.getTile(particle.x, particle.y)) != 0 && tile != 2) {
                    particle.age = 100;
                }
            }
            if (particle.age >= 100 || particle.age >= particle.maxAge) {
                particles.remove(particle);
                i--;
            }
        }
        if (frame >= duration) {
            finish();
        }
    }

    /**
     * Same landing rule as updateFalling(). In addition, a landed drop of cell 2 or 3 may, except
     * for type 115, switch to mode 1 and play a splash.
     */
    private void updateDrops() {
        if (frame == 10) {
            layer = -1;
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.step();
            if (particle.mode == 1) {
                // In mode 1 the splash shows cell 0, then cell 1 on the update before maxAge.
                // Values outside 0 to 2 are clamped to 2.
                if (particle.age > particle.maxAge - 2) {
                    particle.frame = 2 - (particle.maxAge - particle.age);
                }
                if (particle.frame > 2 || particle.frame < 0) {
                    particle.frame = 2;
                }
            }
            if (particle.age < particle.tag) {
                particle.vy++;
            } else if (particle.age == particle.tag) {
                particle.vx = 0;
                particle.vy = 0;
                int tile;
                if ((tile = Game.map.getTile(particle.x, particle.y)) != 0 && tile != 2) {
                    particle.age = 100;
                } else if (type != 115 && MathUtil.random(2) == 0 && (particle.frame == 2 || particle.frame == 3)) {
                    particle.mode = 1;
                    particle.frame = 0;
                }
            }
            if (particle.age >= 100 || particle.age >= particle.maxAge) {
                particles.remove(particle);
                i--;
            }
        }
        // Finishes when duration has passed and no drops remain, or at frame 80 regardless of what
        // is left.
        if (frame >= duration && particles.size() == 0 || frame >= 80) {
            finish();
        }
    }

    /**
     * While in flight, three sparks are added per frame at random starting ages, and the shot
     * moves. At duration a type 1 hit is spawned at the aim point. Sparks fall 2 px per frame and
     * expire at age 4, and the effect ends when duration has passed and none remain.
     */
    private void updateSpinShot() {
        if (frame <= duration) {
            for (int i = 0; i < 3; i++) {
                Particle particle = new Particle(x + MathUtil.randomSpread(4), y + MathUtil.randomSpread(4));
                particle.age = MathUtil.random(3);
                particles.add(particle);
            }
            x += vx;
            y += vy;
        }
        if (frame == duration) {
            EffectSender.create((short) 1, 0, targetX, targetY, direction, owner);
        }
        if (frame >= duration && particles.size() == 0) {
            finish();
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.y += 2;
            particle.age++;
            if (particle.age >= 4) {
                particles.remove(particle);
                i--;
            }
        }
    }

    /**
     * The first burst particle comes from init() and the second is added at frame 2, built from
     * variant + 1. Each lives maxAge updates, and the effect ends once both are gone and duration
     * has passed.
     */
    private void updateBurst() {
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.age++;
            if (particle.age >= particle.maxAge) {
                particles.remove(particle);
                i--;
            }
        }
        if (frame == 2) {
            Particle particle = new Particle();
            particle.x = x;
            particle.y = y;
            particle.maxAge = 6;
            particle.sprite = new Sprite(variant + 1, 55, 55);
            particles.add(particle);
        }
        if (frame >= duration && particles.size() == 0) {
            finish();
        }
    }

    /**
     * For the first 5 frames the effect moves by its launch velocity and then stops. From frame 10
     * it homes on the target while emitting sparks every other frame. After cancel(), it waits for
     * the sparks to expire, then finishes and spawns a type 91.
     */
    private void updateHoming() {
        if (flying) {
            if (frame % 2 == 0) {
                for (int i = 0; i < 3; i++) {
                    Particle particle = new Particle(x + MathUtil.randomSpread(4), y + MathUtil.randomSpread(4));
                    particle.age = MathUtil.random(3);
                    particles.add(particle);
                }
            }
            if (frame <= 5) {
                x += vx;
                y += vy;
            }
            if (frame == 5) {
                vx = 0;
                vy = 0;
            }
            // Switch to homing flight, starting in the facing direction
            if (frame == 10) {
                duration = 60;
                speed = 10000;
                frameDelay = 2;
                angle = 0;
                switch (direction) {
                    case 0:
                        angle = 180;
                        break;
                    case 2:
                        angle = 0;
                        break;
                    default:
                        break;
                }
                // homingSpeed 4096 is multiplied by the cosine and sine of the start angle and
                // shifted right by 10 (divided by 1024) to give the starting homing velocity.
                homingSpeed = 4096;
                vx = 0;
                vy = 0;
                homingTurn = 0;
                homingVx = homingSpeed * MathUtil.cos(angle) >> 10;
                homingVy = homingSpeed * MathUtil.sin(angle) >> 10;
            }
            if (frame >= 10) {
                homeTowards(target, 0);
            }
        } else if (particles.size() == 0) {
            finish();
            EffectSender.create((short) 91, 0, x, y, direction, owner);
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = (Particle) particles.get(i);
            particle.y += 2;
            particle.age++;
            if (particle.age >= 6) {
                particles.remove(particle);
                i--;
            }
        }
    }

    /**
     * Type 22 is only told to stop flying so its trail can fade out first; every other type ends
     * at once.
     */
    public final void cancel() {
        if (type == 22) {
            flying = false;
            return;
        }
        finish();
    }

    /**
     * Marks the effect done and sets frame to -1. createRays() clears old rays when it sees frame
     * -1, and update()'s increment would bring frame back to 0.
     */
    public final void finish() {
        done = true;
        frame = -1;
    }

    /**
     * Places the sprite on the target: variant 0 at its middle for 6 frames, variant 1 8 px above
     * its head for 8 frames. Any other variant leaves the sprite unset.
     */
    private void initFollow() {
        x = target.x;
        if (variant == 0) {
            sprite = new Sprite(55, 32, 30);
            duration = 6;
            frameDelay = 1;
            y = target.y - target.height / 2;
            return;
        }
        if (variant == 1) {
            sprite = new Sprite(56, 28, 15);
            duration = 8;
            frameDelay = 2;
            y = target.y - target.height - 8;
        }
    }

    /**
     * sprite3 is the muzzle flash that draw() shows at the stored launch point, sprite is the
     * spinning shot and sprite2 its sparks.
     */
    private void initSpinShot() {
        sprite3 = new Sprite(50, 48, 48, 32, 32);
        frameDelay = 2;
        sprite = new Sprite(0, 14, 14);
        sprite2 = new Sprite(52, 5, 5);
        originX = x;
        originY = y;
    }

    /**
     * Skipped entirely on low-end devices. Otherwise it creates a random number of pieces thrown
     * upward, with odd and even indices flying to opposite sides so the spray spreads both ways.
     */
    private void initDebris() {
        if (Game.isLowEnd()) {
            finish();
            return;
        }
        frameDelay = 2;
        sprite = new Sprite(48, 12, 11);
        sprite2 = new Sprite(30, 38, 38);
        duration = MathUtil.randomRange(12, 16);
        int count = MathUtil.randomRange(3, 7);
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle();
            particle.x = x + MathUtil.randomSpread(5);
            particle.y = y + MathUtil.randomSpread(7);
            particle.frame = MathUtil.random(sprite.frameCount);
            particle.kind = MathUtil.random(2);
            particle.vy = -MathUtil.randomRange(6, 9);
            particle.vx = MathUtil.randomRange(1, 4);
            if (i % 2 == 0) {
                particle.vx = -particle.vx;
            }
            particles.add(particle);
        }
    }

    /**
     * Velocities are in hundredths. With bonus 0, vx comes from randomSigned(150, 400) and vy from
     * randomRange(700, 1000), negated. Variant 1's bonus of 50 shifts these bounds to 200/500 and
     * 750/1100, a harder throw.
     */
    private void initLaunch() {
        int bonus = 0;
        if (variant == 1) {
            bonus = 50;
        }
        vx = MathUtil.randomSigned(bonus + 150, 400 + (bonus << 1));
        vy = -MathUtil.randomRange(bonus + 700, 1000 + (bonus << 1));
    }

    // Spawns four pairs of opposing light rays around the origin (coordinates in thousandths)
    private void createRays(int speedBase, int minLength, int maxLength, int frameRange) {
        // frame is -1 only after finish(). updateRays() and updateSparkRays() have already removed
        // the old rays before calling this.
        if (frame == -1) {
            particles.clear();
        }
        // Each pair gets one colour: one branch picks any of the set's three entries, the other
        // always the third.
        rayPalette = new int[4];
        // Keeps the length range non-empty when the bounds are equal or reversed.
        if (maxLength <= minLength) {
            maxLength = minLength + 1;
        }
        for (int i = 0; i < 4; i++) {
            if (MathUtil.random(2) == 0) {
                rayPalette[i] = rayColors[colorSet][MathUtil.random(3)];
            } else {
                rayPalette[i] = rayColors[colorSet][2];
            }
        }
        // Sector i spans 5 + 45i to 40 + 45i degrees, for example 50 to 85 for i = 1, so the four
        // rays fan over half a turn with 10-degree gaps between sectors.
        for (int i = 0; i < 4; i++) {
            Ray ray = new Ray();
            int sectorStart = 5 + i * 45;
            int sectorEnd;
            if ((sectorEnd = 45 + i * 45 - 5) <= sectorStart) {
                sectorEnd = sectorStart + 1;
            }
            int length = MathUtil.randomRange(minLength, maxLength);
            int raySpeed = MathUtil.randomRange(speedBase, speedBase + 3);
            int rayAngle = MathUtil.randomRange(sectorStart, sectorEnd);
            int gap = MathUtil.randomRange(13, 23);
            boolean thick = MathUtil.random(4) == 0;
            int heading = MathUtil.normalizeAngle(rayAngle % 360);
            // Both endpoints are offset from the origin against the heading, at distance gap and
            // gap + length. The velocity passed to set() has the opposite sign, pointing along the
            // heading.
            ray.set(originX - MathUtil.sin(heading) * (length + gap), originY - MathUtil.cos(heading) * (length + gap), originX - MathUtil.sin(heading) * gap, originY - MathUtil.cos(heading) * gap, MathUtil.sin(heading) * raySpeed,
                    MathUtil.cos(heading) * raySpeed, thick);
            if (frameRange > 1) {
                ray.stage = MathUtil.random(frameRange);
            }
            particles.add(ray);
            Ray opposite = new Ray();
            // The partner ray is turned 180 degrees plus a small random skew and shares length,
            // gap, speed and thickness.
            int oppositeHeading = MathUtil.normalizeAngle((heading + (180 + MathUtil.randomSigned(2, 5))) % 360);
            opposite.set(originX - MathUtil.sin(oppositeHeading) * (length + gap), originY - MathUtil.cos(oppositeHeading) * (length + gap), originX - MathUtil.sin(oppositeHeading) * gap, originY - MathUtil.cos(oppositeHeading) * gap, MathUtil.sin(oppositeHeading) * raySpeed,
                    MathUtil.cos(oppositeHeading) * raySpeed, thick);
            if (frameRange > 1) {
                opposite.stage = MathUtil.random(frameRange);
            }
            particles.add(opposite);
        }
    }

    /**
     * Creates count bobbing stars, each with a vertical offset and a random speed. It then stores
     * the spawn point in targetX and targetY and moves the effect onto the target, which must
     * exist.
     */
    private void initFloating(int count) {
        sprite = new Sprite(179, 54, 25);
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle();
            particle.y = -MathUtil.random(30);
            particle.vy = MathUtil.randomSigned(3, 8);
            particle.frame = 3 + MathUtil.random(3);
            particles.add(particle);
        }
        targetX = x;
        targetY = y;
        x = target.x;
        y = target.y;
    }

    /**
     * Shared setup for scatter types 59, 107, 110 and 115. Each particle gets a landing age in
     * tag, read by updateFalling() and updateDrops(), and alternates horizontal direction by
     * index. Type branches replace sheet, count and duration. For 110, maxAge equals duration. For
     * 115, each particle lives tag plus randomRange(70, 100) updates, and the first particle is
     * forced to cell 3.
     */
    private void initScatter() {
        duration = MathUtil.randomRange(24, 40);
        sprite = new Sprite(139, 10, 10);
        int count = MathUtil.randomRange(4, 8);
        duration = MathUtil.randomRange(34, 60);
        if (type == 107) {
            sprite = new Sprite(162, 10, 20);
            count = MathUtil.randomRange(3, 5);
            duration = MathUtil.randomRange(10, 16);
        } else if (type == 110) {
            sprite = new Sprite(227, 10, 10, 4);
            sprite2 = new Sprite(226, 13, 11, 3);
            duration = MathUtil.randomRange(34, 60);
        } else if (type == 115) {
            count = MathUtil.randomRange(10, 14);
            sprite = new Sprite(262, 20, 15);
            sprite2 = new Sprite(261, 61, 33);
            duration = MathUtil.randomRange(104, 130);
        }
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle();
            particle.x = x + MathUtil.randomSpread(5);
            particle.y = y + MathUtil.randomSpread(7);
            particle.frame = MathUtil.random(sprite.frameCount);
            particle.tag = MathUtil.randomRange(12, 16);
            particle.kind = MathUtil.random(2);
            particle.vy = MathUtil.randomSigned(2, 5) - 6;
            particle.vx = MathUtil.random(5);
            if (type == 110) {
                particle.frame = MathUtil.random(4);
                particle.maxAge = duration;
            } else if (type == 115) {
                particle.y -= 15;
                if (i == 0) {
                    particle.frame = 3;
                } else {
                    particle.frame = MathUtil.random(3);
                }
                particle.tag = MathUtil.randomRange(8, 12);
                particle.maxAge = particle.tag + MathUtil.randomRange(70, 100);
                particle.vx = 1 + MathUtil.random(5);
                layer = -1;
            } else if (type == 107) {
                particle.kind = MathUtil.random(2);
                particle.vy = MathUtil.randomSigned(2, 5);
                particle.vx = MathUtil.randomRange(2, 5);
            }
            if (i % 2 == 0) {
                particle.vx = -particle.vx;
            }
            particles.add(particle);
        }
    }

    /**
     * Splash particles scatter around the point in both directions, with alternating sides by
     * index. Variant 1 is smaller and shorter and variant 2 uses other sheets. update() moves them
     * without gravity until duration.
     */
    private void initSplash() {
        duration = MathUtil.randomRange(10, 14);
        int count = MathUtil.randomRange(5, 9);
        if (variant == 1) {
            count = MathUtil.randomRange(3, 7);
            duration = MathUtil.randomRange(6, 10);
            sprite2 = new Sprite(79, 25, 25);
            sprite = new Sprite(142, 10, 10);
        } else if (variant == 2) {
            sprite2 = new Sprite(87, 35, 35, 28, 28);
            sprite = new Sprite(214, 8, 8);
        } else {
            sprite2 = new Sprite(141, 50, 54, 36, 39);
            sprite = new Sprite(142, 10, 10);
        }
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle();
            particle.x = x + MathUtil.randomSpread(20);
            particle.y = y + MathUtil.randomSpread(20);
            particle.frame = MathUtil.random(sprite.frameCount);
            particle.kind = MathUtil.random(2);
            particle.vy = MathUtil.randomSigned(1, 4);
            particle.vx = MathUtil.randomRange(1, 4);
            if (i % 2 == 0) {
                particle.vx = -particle.vx;
            }
            particles.add(particle);
        }
    }

    /**
     * Low-end devices fall back to variant 0 for the sheet-row variants 4 and up. Variant 1 gets a
     * longer duration and a second sheet for ground pieces. Three particles mark the centre before
     * updateShockwave() adds the rings.
     */
    private void initShockwave() {
        sprite = new Sprite(27, 24, 32);
        duration = 10;
        if (Game.isLowEnd() && variant >= 4) {
            variant = 0;
        }
        if (variant == 1) {
            sprite = new Sprite(99, 32, 32);
            sprite2 = new Sprite(138, 62, 64, 47, 48);
            duration = 14;
        } else if (variant == 2) {
            sprite = new Sprite(225, 24, 32);
        } else if (variant == 3) {
            sprite = new Sprite(85, 34, 34, 28, 28);
        } else if (variant >= 4 && variant <= 7) {
            subFrame = variant - 4;
            sprite = new Sprite(273, 24, 32, 3);
        } else if (variant == 8) {
            sprite = new Sprite(273, 24, 32, 3);
        } else if (variant == 9) {
            subFrame = 2;
            sprite = new Sprite(273, 24, 32, 3);
        }
        for (int i = 0; i < 3; i++) {
            Particle particle = new Particle(x + MathUtil.randomSpread(15), y + MathUtil.randomSpread(15));
            particles.add(particle);
        }
    }

    /**
     * Ten sparks spread from the centre with random sideways speed and an upward bias. update()
     * adds gravity to them. A random starting age staggers their animation.
     */
    private void initExplosionSparks() {
        sprite = new Sprite(113, 25, 25);
        sprite2 = new Sprite(52, 5, 5);
        duration = 16;
        frameDelay = 2;
        for (int i = 0; i < 10; i++) {
            Particle particle = new Particle(x + MathUtil.randomSpread(3), y + MathUtil.randomSpread(3));
            particle.vx = MathUtil.randomSpread(5);
            particle.vy = -5 + MathUtil.randomSpread(5);
            particle.age = MathUtil.random(4);
            particles.add(particle);
        }
    }

    /**
     * Aims the thrown object at the target point at speed 12 and stores the direction cell for its
     * heading in subFrame, which draw() uses to choose the rotated image.
     */
    private void initThrow() {
        sprite = new Sprite(112, 20, 14);
        speed = 12;
        int dx = targetX - x;
        int dy = targetY - y;
        aim(dx, dy, null);
        subFrame = directionIndex(MathUtil.angleOf(dx, dy));
    }

    /**
     * Thirty particles burst from the centre with an upward bias. A particle's frame below 2
     * selects sprite2 in draw(), and higher values sprite3, so larger variants allow more of the
     * bigger pieces.
     */
    private void initBigExplosion() {
        if (variant == 1) {
            sprite = new Sprite(107, 50, 54, 38, 41);
        } else {
            sprite = new Sprite(108, 38, 38, 32, 32);
        }
        sprite2 = new Sprite(110, 5, 5);
        sprite3 = new Sprite(109, 9, 9);
        duration = 30;
        frameDelay = 2;
        for (int i = 0; i < 30; i++) {
            Particle particle = new Particle(x + MathUtil.randomSpread(3), y + MathUtil.randomSpread(3));
            particle.vx = MathUtil.randomSpread(5);
            particle.vy = -5 + MathUtil.randomSpread(5);
            particle.age = MathUtil.random(4);
            if (subFrame == 1) {
                particle.frame = MathUtil.random(sprite2.frameCount);
            } else {
                particle.frame = MathUtil.random(2 + variant);
            }
            particles.add(particle);
        }
    }

    /**
     * subFrame chooses the colour set: 1 for variant 1, 0 for variant 2, and random otherwise. Set
     * 1 uses row-based sheets, and each particle stores its random row in tag for draw().
     */
    private void initMixedExplosion() {
        if (variant == 1) {
            subFrame = 1;
        } else if (variant == 2) {
            subFrame = 0;
        } else {
            subFrame = MathUtil.random(2);
        }
        if (subFrame == 0) {
            sprite = new Sprite(108, 38, 38, 32, 32);
            sprite2 = new Sprite(110, 5, 5);
            sprite3 = new Sprite(109, 9, 9);
        } else {
            sprite = new Sprite(113, 25, 25);
            sprite2 = new Sprite(221, 5, 5, 4);
            sprite3 = new Sprite(220, 9, 9, 4);
        }
        duration = 30;
        frameDelay = 2;
        for (int i = 0; i < 30; i++) {
            Particle particle = new Particle(x + MathUtil.randomSpread(3), y + MathUtil.randomSpread(3));
            particle.vx = MathUtil.randomSpread(6);
            particle.vy = -7 + MathUtil.randomSpread(5);
            particle.age = MathUtil.random(4);
            if (subFrame == 1) {
                particle.tag = MathUtil.random(9);
            }
            particle.frame = MathUtil.random(3);
            particles.add(particle);
        }
    }

    /**
     * Two sparks fly off in opposite diagonals, (s, -3) and (-s, 3) for a random side speed s.
     * Variant 1 adds the other diagonal pair with longer lives, making an X.
     */
    private void initCrossSparks() {
        sprite = new Sprite(78, 22, 28);
        int sideSpeed = MathUtil.randomSigned(1, 4);
        Particle first = new Particle(x, y);
        first.vx = sideSpeed;
        first.vy = -3;
        first.maxAge = MathUtil.randomRange(7, 12);
        particles.add(first);
        Particle second = new Particle(x, y);
        second.vx = -sideSpeed;
        second.vy = 3;
        second.maxAge = MathUtil.randomRange(7, 12);
        particles.add(second);
        if (variant == 1) {
            Particle third = new Particle(x, y);
            third.vx = -sideSpeed;
            third.vy = -3;
            third.maxAge = MathUtil.randomRange(10, 14);
            particles.add(third);
            Particle fourth = new Particle(x, y);
            fourth.vx = sideSpeed;
            fourth.vy = 3;
            fourth.maxAge = MathUtil.randomRange(10, 14);
            particles.add(fourth);
        }
    }

    /**
     * Skipped on low-end devices. Otherwise the variant picks the dust sheet and a few particles
     * are thrown upward; update() adds gravity and removes them at maxAge.
     */
    private void initDust() {
        if (Game.isLowEnd()) {
            finish();
            return;
        }
        if (variant == 2) {
            sprite = new Sprite(110, 5, 5);
        } else if (variant == 1) {
            sprite = new Sprite(52, 5, 5);
        } else {
            sprite = new Sprite(54, 5, 5);
        }
        int count = MathUtil.randomRange(4, 7);
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle(x + MathUtil.randomSpread(5), y + MathUtil.randomSpread(5));
            particle.vx = MathUtil.randomSigned(1, 5);
            particle.vy = -7 + MathUtil.randomRange(1, 4);
            particle.maxAge = MathUtil.randomRange(10, 14);
            particle.frame = MathUtil.random(sprite.frameCount);
            particles.add(particle);
        }
    }

    /**
     * Starts the pillar 150 px above the point, falling at 30 px per frame. The column particle
     * takes the same speed, and update() keeps copying vy into it.
     */
    private void initFallingPillar() {
        duration = 15;
        sprite = new Sprite(66, 15, 55, 1);
        sprite2 = new Sprite(67, 3, 25, 1);
        y -= 150;
        vy = 30;
        Particle column = new Particle(x, y);
        column.vy = vy;
        column.kind = 1;
        column.frame = 0;
        column.maxAge = 10;
        particles.add(column);
    }

    /**
     * Starts with ten rising sparks. update() adds the column at frame 6 and launches it upward at
     * frame 8.
     */
    private void initRisingPillar() {
        duration = 15;
        sprite = new Sprite(66, 15, 55, 1);
        sprite2 = new Sprite(67, 3, 25, 1);
        for (int i = 0; i < 10; i++) {
            Particle particle = new Particle(x + MathUtil.randomSpread(20), y - MathUtil.random(30) + 10);
            particle.vy = -2 - MathUtil.random(4);
            particle.kind = 0;
            particle.frame = MathUtil.random(sprite2.frameCount);
            particle.maxAge = MathUtil.randomRange(12, 20);
            particles.add(particle);
        }
    }

    /**
     * Four puffs alternate sides: even indices start near vx -2 and odd ones near +2 (that is -2 +
     * 4), each with a random adjustment. update() fades them through cells 2 and 3 after maxAge.
     */
    private void initPuffs() {
        sprite = new Sprite(199, 30, 16);
        duration = 10;
        for (int i = 0; i < 4; i++) {
            Particle particle = new Particle();
            particle.x = x + MathUtil.randomSpread(10);
            particle.y = y + MathUtil.randomSpread(5);
            particle.vx = -2 + (i % 2 << 2) + MathUtil.randomSpread(2);
            particle.vy = -1 + MathUtil.randomSpread(3);
            particle.frame = MathUtil.random(2);
            particle.maxAge = MathUtil.randomRange(6, 10);
            particles.add(particle);
        }
    }

    /**
     * Timed in milliseconds like type 69, for 1000 ms. Three stars bob over the target, with
     * sprite2 flashing at its middle.
     */
    private void initStunStars() {
        startTime = Game.time;
        sprite = new Sprite(179, 54, 25);
        sprite2 = new Sprite(121, 32, 32);
        durationMs = 1000;
        for (int i = 0; i < 3; i++) {
            Particle particle = new Particle();
            particle.y = -MathUtil.random(30);
            particle.vy = MathUtil.randomSigned(3, 8);
            particle.frame = 3 + MathUtil.random(3);
            particles.add(particle);
        }
    }

    /**
     * Sprays many sparks in all directions from the centre. update() ends the effect once every
     * spark has reached its maxAge.
     */
    private void initSpray() {
        sprite = new Sprite(51, 9, 9);
        sprite2 = new Sprite(52, 5, 5);
        int count = MathUtil.randomRange(25, 40);
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle(x + MathUtil.randomSpread(6), y + MathUtil.randomSpread(6));
            particle.maxAge = MathUtil.randomRange(20, 30);
            particle.vx = MathUtil.randomSigned(1, 6);
            particle.vy = MathUtil.randomSigned(1, 6);
            particle.frame = MathUtil.random(3);
            particles.add(particle);
        }
    }

    /**
     * A random number of drops is thrown upward to both sides by alternating index. Their kind
     * chooses between the two sheets in draw().
     */
    private void initDrops() {
        duration = MathUtil.randomRange(12, 18);
        sprite2 = new Sprite(220, 9, 9, 4);
        sprite = new Sprite(221, 5, 5, 4);
        int count = MathUtil.randomRange(8, 12);
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle();
            particle.x = x + MathUtil.randomSpread(3);
            particle.y = y + MathUtil.randomSpread(5);
            particle.frame = MathUtil.random(4);
            particle.kind = MathUtil.random(3);
            particle.vy = MathUtil.randomSigned(1, 4) - 5;
            particle.vx = MathUtil.random(6);
            if (i % 2 == 0) {
                particle.vx = -particle.vx;
            }
            particles.add(particle);
        }
    }

    /**
     * Positioned in screen space, either left or right of the screen centre depending on variant,
     * and 40 px from the top. draw() adds the camera x, and updateDebris() applies gravity.
     */
    private void initScreenScatter() {
        if (variant == 0) {
            x = Screen.width / 2 - 60;
        } else {
            x = Screen.width / 2 + 100;
        }
        y = 40;
        duration = MathUtil.randomRange(16, 22);
        sprite = new Sprite(139, 10, 10);
        int count = MathUtil.randomRange(5, 9);
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle();
            particle.x = x + MathUtil.randomSpread(5);
            particle.y = y + MathUtil.randomSpread(7);
            particle.frame = MathUtil.random(sprite.frameCount);
            particle.kind = MathUtil.random(2);
            particle.vy = -MathUtil.randomRange(6, 9);
            particle.vx = MathUtil.randomRange(1, 4);
            if (i % 2 == 0) {
                particle.vx = -particle.vx;
            }
            particles.add(particle);
        }
    }

    /**
     * Same screen-space placement as initScreenScatter(). Six sparks rise, and update() adds more
     * on frames 3 and 6.
     */
    private void initScreenSparks() {
        if (variant == 0) {
            x = Screen.width / 2 - 60;
        } else {
            x = Screen.width / 2 + 100;
        }
        y = 40;
        sprite = new Sprite(204, 7, 7);
        duration = 12;
        for (int i = 0; i < 6; i++) {
            Particle particle = new Particle(x + MathUtil.randomSpread(30), y + MathUtil.randomSpread(10));
            particle.maxAge = MathUtil.randomRange(8, 11);
            particle.vy = -MathUtil.randomRange(5, 7);
            particles.add(particle);
        }
    }

    /**
     * duration equals the timeline length, so every entry is shown once: the pulse grows, holds
     * cell 2 and shrinks back.
     */
    private void initPulse() {
        sprite = new Sprite(210, 63, 75, 44, 52);
        frames = new int[]{0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0, 0, 0};
        duration = frames.length;
    }

    /**
     * Attaches to the target's middle raised by 14, offset 6 px right for variant 0 and left
     * otherwise. update() repeats the placement each frame.
     */
    private void initAttachedGlow() {
        sprite = new Sprite(207, 14, 14);
        sprite2 = new Sprite(78, 22, 28);
        duration = 30;
        if (target != null) {
            if (variant == 0) {
                x = target.x + 6;
            } else {
                x = target.x - 6;
            }
            y = target.y - target.height / 2 + 14;
        }
    }

    /**
     * Four sparks rise around the point, and update() adds more bursts on frames 3 and 6. draw()
     * adds the target's position to each spark.
     */
    private void initTargetSparks() {
        sprite = new Sprite(204, 7, 7);
        duration = 12;
        for (int i = 0; i < 4; i++) {
            Particle particle = new Particle(x + MathUtil.randomSpread(20), y + MathUtil.randomSpread(10));
            particle.maxAge = MathUtil.randomRange(8, 11);
            particle.vy = -MathUtil.randomRange(5, 7);
            particles.add(particle);
        }
    }

    /**
     * Aims the dash straight at the target's feet at speed 18, so the target must exist.
     */
    private void initDash() {
        speed = 18;
        aim(target.x - x, target.y - y, null);
        sprite = new Sprite(10, 40, 47);
        sprite2 = new Sprite(183, 20, 54);
    }

    /**
     * Lifts the start 25 px and aims one shot from here toward the target's middle; the dy passed
     * to aimBetween also adds the target's jumpHeight. Without a target, only noTarget is set.
     */
    private void initSeeker() {
        if (target != null) {
            y -= 25;
            speed = 16;
            sprite = new Sprite(188, 9, 16);
            Shot shot = new Shot();
            Shot aimed = aimBetween(target.x - x, target.y - target.height / 2 - (y - target.jumpHeight), shot, x, y, target.x, target.y - target.height / 2);
            particles.add(aimed);
            return;
        }
        noTarget = true;
    }

    /**
     * An 8-frame pillar flash, which also starts a type 59 scatter of falling pieces at the same
     * spot.
     */
    private void initPillarFlash() {
        duration = 8;
        sprite = new Sprite(24, 15, 240);
        sprite2 = new Sprite(26, 40, 20);
        EffectSender.create((short) 59, 0, x, y, direction, owner);
    }

    /**
     * Releases the ray colour table. cinitclone() must run again before a later type 30 or 85
     * effect calls createRays().
     */
    public static void clears() {
        rayColors = null;
    }
}
