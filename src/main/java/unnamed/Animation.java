package unnamed;

import com.silvershield.onepiece.Graphics;

// What every effect shares: where it is and goes, its frames and sprites, and how it flies and hits.
public abstract class Animation
{
	public short type;
	public int x;
	public int y;
	public int vx;
	public int vy;
	public byte facing;
	public int targetX;
	public int targetY;
	public int originX;
	public int originY;
	public Entity owner;
	public Entity anchor;
	public int frame;
	public int frameCount;
	public int frameDelay = 1;
	public int subFrame;
	public int phase;
	public int speed;
	public int styleRow;
	// Below 0 the effect is drawn under the entities.
	public int layer;
	public Sprite mainSprite;
	public Sprite subSprite;
	public Sprite extraSprite;
	public int orbitAngle;
	public int orbitRadius;
	public int orbitX;
	public int orbitY;
	public int orbitStep;
	public long spawnTime;
	public long lifeTime;
	public boolean finished;
	public boolean cancelled;
	
	public abstract void tick();
	
	public abstract void render(Graphics g);
	
	public abstract void renderOverlay(Graphics g, int ix, int iy);
	
	public abstract void stop();
	
	// Faces the effect toward its target: 0 west, 2 east.
	public void updateDirection()
	{
		this.facing = (byte)(this.targetX < this.x ? 0 : 2);
	}
	
	// The one of eight directions (0 east, counting clockwise) that an angle points to.
	public int directionOf(int angle)
	{
		return (Rng.wrapAngle(angle) + 22) / 45 % 8;
	}
	
	// Draws the frame of a sprite that shows the given direction.
	public void drawDirected(Graphics g, Sprite sprite, int direction, int px, int py)
	{
		sprite.draw(direction % sprite.frameCount, px, py, 0, 3, g);
	}
	
	// Sends something off by (tx, ty) at the effect's speed: the effect itself when spark is null
	// (its frameCount becomes the frames it takes), else the spark from the effect's position.
	public Spark launch(int tx, int ty, Spark spark)
	{
		return launch(tx, ty, spark, this.x, this.y, this.x + tx, this.y + ty);
	}
	
	// Sends a spark from (fromX, fromY) by (tx, ty) at the effect's speed, to end at (endX, endY).
	public Spark launch(int tx, int ty, Spark spark, int fromX, int fromY, int endX, int endY)
	{
		int distance = Entity.distance(0, 0, tx, ty);
		int step = this.speed > 0 ? this.speed : 1;
		int vx = distance == 0 ? 0 : tx * step / distance;
		int vy = distance == 0 ? 0 : ty * step / distance;
		if (spark == null)
		{
			this.vx = vx;
			this.vy = vy;
			this.frameCount = distance / step;
			return null;
		}
		spark.x = fromX;
		spark.y = fromY;
		spark.vx = vx;
		spark.vy = vy;
		spark.life = distance / step;
		spark.endX = endX;
		spark.endY = endY;
		return spark;
	}
	
	// The blow lands on the target: it shows its damage again, longer for a stronger blow.
	public void dealHit(int strength, Entity target)
	{
		if (target != null && !target.isRemoved())
		{
			target.damageTicks = 8 + 4 * strength;
		}
	}
	
	// Circles the target's body, a step a frame, lifted by lift pixels.
	public void orbitTarget(Entity target, int lift)
	{
		if (target == null)
		{
			return;
		}
		this.orbitStep++;
		this.orbitAngle = Rng.wrapAngle(this.orbitAngle + 24);
		this.orbitX = this.orbitRadius * Rng.cos(this.orbitAngle) >> 10;
		this.orbitY = this.orbitRadius * Rng.sin(this.orbitAngle) >> 10;
		this.x = target.x + this.orbitX / 200;
		this.y = target.y - target.height / 2 - lift + this.orbitY / 400;
	}
}
