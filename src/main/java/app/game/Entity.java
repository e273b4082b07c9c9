/*
 * Keeps a world figure's position, velocity, state and stats. Each tick the canvas calls
 * headForTarget to aim the velocity at the target, then move to apply it, carry any ridden
 * vehicle, run the current action and count down the damage display. An action waits in
 * pendingAction until startAction makes it current and hits its targets; the current one ends
 * after its own tick count. draw renders the body through drawAvatar, then the name, a monster's
 * hp bar and the last damage taken.
 */
package app.game;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Screen;
import java.util.Vector;

/** Anything that stands in the world: a player or a monster. */
public class Entity {
    /** The points that a player fighting by itself wanders to. */
    public static int[][] wanderPoints = new int[0][];
    /**
     * How many moves a damage number stays shown; it rises one pixel a move, from 40 to 51 pixels
     * above the feet.
     */
    public static final int DAMAGE_TICKS = 12;

    public int id;
    public String name;
    /** 0 a player, 1 a monster. */
    public int side;
    public int kind;
    public int variant;
    public int layer;
    public int posX;
    public int posY;
    public int velX;
    public int velY;
    public int targetX;
    public int targetY;
    /**
     * The most pixels a move covers on each axis; the arrow keys also use it as the step to the
     * next target.
     */
    public int speed = 4;
    /** 0 west, 1 north, 2 east, 3 south. */
    public int direction = 3;
    public int facing;
    /** 0 stands, 1 walks, 2 acts, 5 jumps. */
    public int state;
    public int level;
    public int expPercent;
    public int extraLevel;
    public int extraExpPercent;
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMp;
    public int gold;
    public short[] skills;
    public Guild guild;
    public Equipment equipment = new Equipment();
    public Vehicle vehicle;
    public ActionSequence pendingAction;
    public ActionSequence currentAction;
    public Vector actionQueue = new Vector();
    public int tickOffset;
    public int transitionMode;
    public int transitionPhase;
    public int transitionTicks;
    public int destX;
    public int destY;
    public int returnX;
    public int returnY;
    public Vector path;
    public int animFrame;
    /**
     * Both -1 mean no animation, so drawAvatar picks the frame from the direction and walking
     * instead.
     */
    public int animFirst = -1;
    public int animLast = -1;
    public int jumpHeight;
    /**
     * Once set, the canvas drops the entity from the world at the end of the tick.
     */
    public boolean removed;
    public int damageTaken;
    public int damageTicks;
    private Sprite body;

    /**
     * Straight-line distance truncated to whole pixels: (0,0) to (3,4) gives 5, to (1,1) gives 1.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    /** Whether a point lies on the screen, or within the given margins of it. */
    public static boolean isOnScreen(int x, int y, int marginX, int marginY) {
        return x >= -marginX && y >= -marginY && x < Screen.width + marginX && y < Screen.height + marginY;
    }

    /** Runs the begun action: it becomes the current one and hits its targets. */
    public void startAction() {
        this.currentAction = this.pendingAction;
        this.pendingAction = null;
        // With no pending action the current one becomes null, so a running action stops being
        // updated.
        if (this.currentAction != null) {
            this.currentAction.start();
        }
    }

    public void takeDamage(int damage, int hpLeft) {
        // hp is set from the reported hp left, not by subtracting the damage, and floored at 0;
        // the damage is kept only to be drawn.
        this.hp = hpLeft < 0 ? 0 : hpLeft;
        this.damageTaken = damage;
        this.damageTicks = DAMAGE_TICKS;
    }

    public void setAnimation(int first, int last) {
        this.animFirst = first;
        this.animLast = last;
    }

    /** Sets the velocity toward the target at the entity's speed (a jump keeps its own). */
    public void headForTarget() {
        if (this.state == 5) {
            return;
        }
        // E.g. speed 4 with the target 10 pixels east and 3 north gives velX 4 and velY -3; as 4
        // >= 3 the direction becomes 2, east, and equal axes also go to the horizontal.
        this.velX = clamp(this.targetX - this.posX, this.speed);
        this.velY = clamp(this.targetY - this.posY, this.speed);
        if (this.velX != 0 || this.velY != 0) {
            if (MathUtil.abs(this.velX) >= MathUtil.abs(this.velY)) {
                this.direction = this.velX < 0 ? 0 : 2;
            } else {
                this.direction = this.velY < 0 ? 1 : 3;
            }
            // Only standing turns into walking and walking back into standing, so an acting entity
            // (state 2) keeps its state while it moves.
            if (this.state == 0) {
                this.state = 1;
            }
        } else if (this.state == 1) {
            this.state = 0;
        }
    }

    private static int clamp(int value, int limit) {
        return value > limit ? limit : value < -limit ? -limit : value;
    }

    /** Moves by the velocity, carrying the vehicle ridden, and runs the current action. */
    public void move() {
        this.posX += this.velX;
        this.posY += this.velY;
        if (this.vehicle != null) {
            // The ridden vehicle takes the rider's velocity before it moves, so the two keep pace.
            this.vehicle.steer(this.velX, this.velY);
            this.vehicle.move();
        }
        this.animFrame++;
        if (this.currentAction != null) {
            // Each move is one tick of the current action, which ends it after
            // ActionSequence.DURATION moves.
            this.currentAction.update();
        }
        if (this.damageTicks > 0) {
            this.damageTicks--;
        }
    }

    public void draw(Graphics g) {
        // Vehicles in World.vehicles are drawn by the canvas before all entities; one outside that
        // list is drawn here, under its rider.
        if (this.vehicle != null && !World.vehicles.contains(this.vehicle)) {
            this.vehicle.draw(g);
        }
        // The body is lifted by jumpHeight, and the shadow shows only while on the ground.
        drawAvatar(g, this.posX, this.posY - this.jumpHeight, this.animFrame, this.jumpHeight == 0);
        g.setColor(0xFFFFFF);
        g.drawString(this.name, this.posX, this.posY - this.jumpHeight - 26, Graphics.HCENTER | Graphics.BOTTOM);
        if (this.side == 1) {
            // Only monsters get an hp bar, 24 pixels wide, just below their feet.
            StatBars.drawBar(g, (byte) 1, this.hp, this.maxHp, this.posX - 12, this.posY + 2, 0, 3, 24, 0, false, 0, false);
        }
        if (this.damageTicks > 0) {
            NumberSprites.drawNumber(g, -this.damageTaken, this.posX - 8, this.posY - 40 - (DAMAGE_TICKS - this.damageTicks), 20);
        }
    }

    /** Draws the body standing at a point (its feet): the animation's frame, or the direction's. */
    public void drawAvatar(Graphics g, int x, int y, int frame, boolean shadow) {
        if (this.body == null) {
            // The body sprite is made on first draw, its strip chosen by side: 300 plus the side
            // number.
            this.body = new Sprite(300 + this.side, 16, 24);
        }
        if (shadow) {
            g.setColor(0x404040);
            g.fillArc(x - 7, y - 3, 14, 6, 0, 360);
        }
        int shown = this.direction;
        if (this.animFirst >= 0) {
            // A set animation loops its range: animFirst 10, animLast 13 and frame 6 give 10 + 6 %
            // 4 = 12.
            shown = this.animFirst + frame % (this.animLast - this.animFirst + 1);
        } else if (this.state == 1) {
            // Walking alternates the direction's frame and the one four after it, two ticks each:
            // direction 2 at frame 6 gives 2 + 6 / 2 % 2 * 4 = 6.
            shown += frame / 2 % 2 * 4;
        }
        this.body.drawFrame(shown, x, y, 0, Graphics.HCENTER | Graphics.BOTTOM, g);
    }
}
