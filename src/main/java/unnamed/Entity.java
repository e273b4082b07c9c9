package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.text.NameFont;

// A body in the world: a player (kind 0) or a monster (kind 1).
public class Entity {

	public short id;
	public byte kind;
	public String name;

	public int x;
	public int y;
	public int speedX;
	public int speedY;
	public int destX;
	public int destY;
	public int speed = 4;
	public int facing = 3;
	// The side the body turns to in a transition, 0 west or 2 east; its vehicle set down takes it.
	public int sideFacing;
	public int animFrame;
	// How high a jump lifts the body: it is drawn that much higher.
	public int altitude;
	public int actionState;
	public boolean dead;
	public int height = 28;
	// Held in place by an effect.
	public boolean pinned;
	public int palette;
	public int action;
	public int turnDir;
	public boolean channeling;
	public int style;

	public int mode;
	public int phase;
	public int phaseTicks;
	public int targetX;
	public int targetY;
	public int homeX;
	public int homeY;
	public int cooldown;
	public Object blocker;
	public Partner vehicle;
	public int castId;
	public int castInfo;

	public int tickOffset;
	public short[] skills;
	public Cast pendingCast;
	public Cast currentCast;

	public int level;
	public int exp;
	public int bonusLevel;
	public int bonusExp;
	public int life;
	public int maxLife;
	public int mp;
	public int maxMp;
	public int gold;
	public Guild guild;
	public Equipment equipment = new Equipment();

	public int damage;
	public int damageTicks;
	private int animFirst = 0;
	private int animLast = 3;
	private Sprite body;

	public static int[][] wanderPoints = new int[0][];

	public Entity() {
		// Each entity gets its own offset from Rng.nextInt(75), so timed work keyed to it does not
		// land on the same tick for every entity.
		this.tickOffset = Rng.nextInt(75);
	}

	/**
	 * The square root is truncated toward zero: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives
	 * 1. dx*dx overflows int once a gap passes 46340.
	 */
	public static int distance(int x1, int y1, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		return (int) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Counts a box of half-size width by height around (x, y) as visible if any part of it
	 * overlaps the screen, edges included.
	 */
	public static boolean isInView(int x, int y, int width, int height) {
		return x + width >= 0 && x - width <= com.silvershield.onepiece.Screen.width
				&& y + height >= 0 && y - height <= com.silvershield.onepiece.Screen.height;
	}

	// The entity of that id and kind in the world, or null.
	public static Entity find(int id, byte kind) {
		// Ids are matched together with kind, so a player and a monster may share an id.
		for (int i = 0; i < World.entities.size(); i++) {
			Entity e = (Entity) World.entities.get(i);
			if (e.id == id && e.kind == kind) {
				return e;
			}
		}
		return null;
	}

	// The body plays frames first to last.
	public void setAnimation(int first, int last) {
		this.animFirst = first;
		this.animLast = last;
		this.animFrame = 0;
	}

	// Starts the pending action: it runs now and its targets take its damage.
	public void startAction() {
		if (this.pendingCast == null) {
			return;
		}
		// A running action is stopped before the pending one replaces it. With nothing pending,
		// the running action goes on untouched.
		if (this.currentCast != null) {
			this.currentCast.stop();
		}
		this.currentCast = this.pendingCast;
		this.pendingCast = null;
		this.currentCast.start();
	}

	public void takeHit(int damage, int lifeAfter) {
		// Life never goes below 0, even when the hit overshoots.
		this.life = lifeAfter < 0 ? 0 : lifeAfter;
		// Stored negated so the popup shows the loss as a minus number.
		this.damage = -damage;
		// The popup lasts 12 ticks, counted down in move().
		this.damageTicks = 12;
	}

	// Sets the velocity toward the movement target at the entity's speed.
	public void steer() {
		// In actionState 5 the velocity and facing are left exactly as they were.
		if (this.actionState == 5) {
			return;
		}
		this.speedX = step(this.destX - this.x);
		this.speedY = step(this.destY - this.y);
		if (this.speedX != 0 || this.speedY != 0) {
			// A tie between the two gaps faces sideways: 0 west, 2 east, 1 for up, 3 for down.
			if (Rng.abs(this.destX - this.x) >= Rng.abs(this.destY - this.y)) {
				this.facing = this.speedX < 0 ? 0 : 2;
			} else {
				this.facing = this.speedY < 0 ? 1 : 3;
			}
			// Only 0 and 1 swap here, so any other state survives walking or stopping.
			if (this.actionState == 0) {
				this.actionState = 1;
			}
		} else if (this.actionState == 1) {
			this.actionState = 0;
		}
	}

	/**
	 * Clamps a gap to ±speed so the last step lands exactly on the target: with speed 4, 10 gives
	 * 4 and -3 gives -3.
	 */
	private int step(int distance) {
		if (distance > this.speed) {
			return this.speed;
		}
		if (distance < -this.speed) {
			return -this.speed;
		}
		return distance;
	}

	public boolean isRemoved() {
		return this.dead;
	}

	// Moves by the velocity (unless pinned), takes the ridden vehicle along and runs the action.
	public void move() {
		// The velocity is zeroed rather than just skipped, so a ridden vehicle also gets speed 0.
		if (this.pinned) {
			this.speedX = 0;
			this.speedY = 0;
		}
		this.x += this.speedX;
		this.y += this.speedY;
		if (this.vehicle != null) {
			this.vehicle.setSpeed(this.speedX, this.speedY);
			this.vehicle.update();
		}
		// animFrame only grows; draw() takes it modulo the frame range.
		this.animFrame++;
		if (this.currentCast != null) {
			this.currentCast.update();
		}
		if (this.damageTicks > 0) {
			this.damageTicks--;
		}
	}

	// Draws the body standing at (px, py), from its frame on, or playing its animation.
	public void draw(Graphics g, int px, int py, int frame, boolean still) {
		if (this.body == null) {
			this.body = new Sprite(this.kind == 1 ? 11 : 10, 20, 28);
		}
		if (!still) {
			// With first 0, last 3 and animFrame 6, frame advances by 6 % 4 = 2.
			frame += this.animFirst + this.animFrame % (this.animLast - this.animFirst + 1);
		}
		// Only facing 0 draws with the other flag; every other facing uses 0.
		this.body.draw(frame % this.body.frameCount, px, py, this.facing == 0 ? 2 : 0, 33, g);
		if (!still) {
			NameFont.drawString(g, this.name, px, py - 30, 33);
			if (this.damageTicks > 0) {
				// The number rises as it fades: 12 ticks left draws at py-32, the last tick at
				// py-43.
				NumberSprites.drawNumber(g, this.damage, px, py - 44 + this.damageTicks, 13);
			}
		}
	}
}
