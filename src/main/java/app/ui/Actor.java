/*
 * Holds one actor of the world, a player or a monster, with its position, stats, equipment and
 * current action, and moves and draws it one tick at a time. steer turns targetX and targetY into
 * a clamped velocity and a facing, advance applies that velocity, runs a held vehicle and the
 * current ActionState and counts the timers, and draw paints the vehicle, body, flash, name and
 * hit number. A vehicle taken out of World.vehicles is updated and drawn by its actor instead.
 */
package app.ui;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.text.NameFont;

public class Actor {
    // the map's wander points
    public static int[][] anchors = new int[0][];

    public int id;
    // 0 a player, 1 a monster
    public int kind;
    public String name;
    public int x;
    public int y;
    public int velX;
    public int velY;
    public int speed = 4;
    public int targetX;
    public int targetY;
    // 0 west, 1 north, 2 east, 3 south
    public int facing = 2;
    // the side the body is drawn facing: 0 west, 2 east
    public int bodyFacing = 2;
    // 0 idle, 1 walking, 2 acting, 5 jumping
    public int state;
    public byte mode;
    public int stage;
    public int step;
    public int waitTicks;
    public int jumpHeight;
    public int homeX;
    public int homeY;
    public int returnX;
    public int returnY;
    public Object blocker;
    public Vehicle vehicle;
    public boolean finished;
    public int spriteSheet;
    public int spriteIndex;
    public int frameDelay = 1;
    public int phaseOffset;
    public short[] skills;
    public ActionState currentAction;
    public ActionTask pendingAction;
    public int level;
    public int levelExp;
    public int rebirth;
    public int rebirthExp;
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMp;
    public int gold;
    public Clan clan;
    public Equipment equipment = new Equipment();
    public int hitValue;
    public int hitTicks;
    public int flashTicks;
    // the body's height
    public int height = 32;
    public int teamIndex;
    // what the body shows: 33 casting, 10 hurt
    public int action;
    public int castFacing;
    public boolean hooked;
    // held in place by an effect
    public boolean pinned;
    public int statusColor;
    private int firstFrame;
    private int lastFrame;
    private int animTicks;
    private Sprite body;

    /**
     * Straight-line distance truncated to an int: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives
     * 1.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    // true when the point lies on the screen or within the margins beside it
    public static boolean inBox(int x, int y, int marginX, int marginY) {
        return x > -marginX && x < com.silvershield.onepiece.Screen.width + marginX
            && y > -marginY && y < com.silvershield.onepiece.Screen.height + marginY;
    }

    /**
     * Id and kind must both match; the first such actor in World.actors is returned, or null when
     * there is none.
     */
    public static Actor find(int id, int kind) {
        for (int i = 0; i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.get(i);
            if (actor.id == id && actor.kind == kind) {
                return actor;
            }
        }
        return null;
    }

    public boolean isDead() {
        return hp <= 0;
    }

    public void setFrames(int first, int last) {
        firstFrame = first;
        lastFrame = last;
    }

    public void startAction() {
        currentAction.start();
    }

    // heads for the target at the actor's speed, unless a jump drives it
    public void steer() {
        // A jumping actor keeps its last velocity, which advance still adds each tick.
        if (state == 5) {
            return;
        }
        // Each axis moves at most speed pixels a tick: with speed 4, a target 10 to the left gives
        // velX -4, and one 3 to the left gives -3.
        velX = Math.max(-speed, Math.min(speed, targetX - x));
        velY = Math.max(-speed, Math.min(speed, targetY - y));
        if (velX != 0 || velY != 0) {
            // Ties go to the horizontal facing, and only a horizontal move changes bodyFacing, so
            // the body keeps its side while walking north or south.
            if (MathUtil.abs(velX) >= MathUtil.abs(velY)) {
                facing = velX < 0 ? 0 : 2;
                bodyFacing = facing;
            } else {
                facing = velY < 0 ? 1 : 3;
            }
            // Only idle becomes walking and only walking becomes idle, so acting and jumping are
            // left alone.
            if (state == 0) {
                state = 1;
            }
        } else if (state == 1) {
            state = 0;
        }
    }

    public void advance() {
        x += velX;
        y += velY;
        if (state == 5) {
            step++;
        }
        // Every held vehicle gets the rider's velocity, but only one not listed in World.vehicles
        // is updated here.
        if (vehicle != null) {
            vehicle.setVelocity(velX, velY);
            if (World.vehicles.indexOf(vehicle) < 0) {
                vehicle.update();
            }
        }
        // Once the action runs out it is dropped, and an acting actor goes back to idle.
        if (currentAction != null && currentAction.update()) {
            currentAction = null;
            if (state == 2) {
                state = 0;
            }
        }
        if (hitTicks > 0) {
            hitTicks--;
        }
        if (flashTicks > 0) {
            flashTicks--;
        }
        animTicks++;
    }

    public void draw(Graphics g) {
        if (vehicle != null && World.vehicles.indexOf(vehicle) < 0) {
            vehicle.draw(g);
        }
        drawAvatar(g, x, y - jumpHeight, 0, true);
        if (flashTicks > 0) {
            g.setColor(0xFFFFFF);
            g.fillRect(x - 12, y - jumpHeight - height, 24, height);
        }
        g.setColor(statusColor);
        NameFont.drawString(g, name, x, y - jumpHeight - 33, 33);
        if (hitTicks > 0) {
            // The hit number climbs one pixel a tick, from 44 pixels above y at 12 ticks left to
            // 55 at 1, and ignores jumpHeight.
            DigitSprites.drawNumber(g, hitValue, x, y - 44 - (12 - hitTicks), 21);
        }
    }

    public void drawAvatar(Graphics g, int x, int y, int transform, boolean shadow) {
        if (body == null) {
            body = new Sprite(spriteSheet, 24, 32);
        }
        if (shadow) {
            g.setColor(0x404040);
            g.fillArc(x - 10, y - 3, 20, 6, 0, 360);
        }
        int frames = lastFrame - firstFrame + 1;
        // Walking, or a range of more than one frame, cycles firstFrame..lastFrame every
        // frameDelay ticks: first 3, last 5, delay 2 and animTicks 9 give 3 + 4 % 3 = frame 4.
        int frame = firstFrame + (state == 1 || frames > 1 ? animTicks / frameDelay % frames : 0);
        body.drawCell(frame, x, y, transform != 0 ? transform : (bodyFacing == 0 ? 2 : 0), 33, g);
    }
}
