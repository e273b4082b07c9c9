package app.ui;

import com.silvershield.onepiece.Graphics;

// an effect in the world: where it is, how it moves, what it draws, and when it is done
public abstract class Effect {
    public short type;
    public int subFrame;
    public int frame;
    public int frameDelay = 1;
    public int duration;
    public int x;
    public int y;
    public int vx;
    public int vy;
    public int speed;
    // 0 west, 2 east
    public byte direction;
    public Actor owner;
    public Actor follow;
    public Sprite sprite;
    public Sprite sprite2;
    public Sprite sprite3;
    public int spriteRow;
    public int targetX;
    public int targetY;
    public int originX;
    public int originY;
    // drawn under the actors when below 0
    public int layer;
    public int phase;
    // degrees, 0 east, 90 south
    public int angle;
    // homing flight: speed and velocity in 1024ths, the turn it may take each tick
    public int homingSpeed;
    public int homingTurn;
    public int homingVx;
    public int homingVy;
    public long startTime;
    public int durationMs;
    public boolean noTarget;
    public boolean done;

    public abstract void update();

    public abstract void draw(Graphics graphics);

    public abstract void drawOffset(Graphics graphics, int offsetX, int offsetY);

    public abstract void cancel();

    // sets the velocity at the effect's speed along (dx, dy) and the flight time, on the effect or on a shot
    public Shot aim(int dx, int dy, Shot shot) {
        // With a shot, the shot starts at the effect's position and the effect's own velocity is
        // left unchanged.
        if (shot != null) {
            return aimBetween(dx, dy, shot, x, y, x + dx, y + dy);
        }
        int distance = Actor.distance(0, 0, dx, dy);
        // Speed is scaled along the direction and truncated. (30, 40) at speed 10 gives (6, 8) and
        // 5 ticks. A zero offset or zero speed gives no motion and no duration.
        vx = distance == 0 ? 0 : dx * speed / distance;
        vy = distance == 0 ? 0 : dy * speed / distance;
        duration = speed == 0 ? 0 : distance / speed;
        return null;
    }

    // a shot from one point that hits at another, aimed along (dx, dy)
    public Shot aimBetween(int dx, int dy, Shot shot, int fromX, int fromY, int toX, int toY) {
        int distance = Actor.distance(0, 0, dx, dy);
        shot.x = fromX;
        shot.y = fromY;
        shot.hitX = toX;
        shot.hitY = toY;
        shot.vx = distance == 0 ? 0 : dx * speed / distance;
        shot.vy = distance == 0 ? 0 : dy * speed / distance;
        shot.maxAge = speed == 0 ? 0 : distance / speed;
        return shot;
    }

    // the effect reaches its target: the target shows the hit
    public void applyHit(int strength, Actor target) {
        if (target != null) {
            target.hitTicks = 12;
            // The flash lasts twice the strength in ticks. The 12 hit ticks match the rising
            // number drawn in Actor.draw.
            target.flashTicks = strength * 2;
        }
    }

    public void faceTarget() {
        direction = (byte) (targetX < x ? 0 : 2);
    }

    // one of eight headings, 0 east, 2 south, 4 west, 6 north
    public int directionIndex(int heading) {
        // Adding 22 centres each 45-degree sector on its heading: 22 maps to 0, 23 to 1, and 338
        // wraps back to 0.
        return (MathUtil.normalizeAngle(heading) + 22) / 45 % 8;
    }

    // a frame for each of the eight headings: frame 0 straight, frame 1 slanted, turned and mirrored
    public void drawRotated(Graphics graphics, Sprite sprite, int index, int x, int y) {
        int[] transforms = {0, 0, 5, 2, 2, 3, 6, 1};
        // index & 7 keeps any index inside the table. Odd indexes take the slanted frame.
        sprite.draw(index % 2, x, y, transforms[index & 7], 3, graphics);
    }

    // turns the homing flight towards the target a little more each tick, speeding up, and hits it when close
    public void homeTowards(Actor target, int offsetY) {
        if (target != null) {
            int heading = MathUtil.angleOf(target.x - x, target.y - target.height / 2 + offsetY - y);
            // Brought into -179..180 so the turn goes the short way round.
            int turn = MathUtil.normalizeAngle(heading - angle);
            if (turn > 180) {
                turn -= 360;
            }
            // Starting from 0, the turn limit grows 3 degrees a tick and reaches 30 after ten
            // ticks.
            if (homingTurn < 30) {
                homingTurn += 3;
            }
            // it speeds up to the effect's speed
            homingSpeed = Math.min(speed, homingSpeed + 512);
            angle = MathUtil.normalizeAngle(angle + Math.max(-homingTurn, Math.min(homingTurn, turn)));
            // The sines are in thousandths and the speed in 1024ths. Speed 4096 at angle 0 gives
            // 4000, which moves 4 pixels below.
            homingVx = homingSpeed * MathUtil.cos(angle) >> 10;
            homingVy = homingSpeed * MathUtil.sin(angle) >> 10;
        }
        // The remainder below 1000 is dropped each tick, not carried. Without a target the last
        // velocity is kept.
        x += homingVx / 1000;
        y += homingVy / 1000;
        // A hit counts within 10 pixels of the target's middle height. Either a hit or reaching
        // duration frames ends the effect.
        if (target != null && Actor.distance(x, y, target.x, target.y - target.height / 2 + offsetY) < 10) {
            applyHit(1, target);
            cancel();
        } else if (frame >= duration) {
            cancel();
        }
    }
}
