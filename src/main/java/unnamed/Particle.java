package unnamed;

// One piece of an effect: a spark, a drop, a bit of smoke.
public class Particle
{
	public int x;
	public int y;
	public int vx;
	public int vy;
	public int age;
	public int life = 100;
	public int frame;
	public int kind;
	public int stage;
	public int state;
	public int baseY;
	public boolean removed;
	public Sprite sprite;
	
	public Particle()
	{
	}
	
	public Particle(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void update()
	{
		this.x += this.vx;
		this.y += this.vy;
		this.age++;
	}
}
