package unnamed;

// A streak between two points (in thousandths of a pixel) that moves as one.
public class Ray
{
	public int x1;
	public int y1;
	public int x2;
	public int y2;
	public int vx;
	public int vy;
	public boolean thick;
	public int style;
	public int frame;
	
	public void set(int x1, int y1, int x2, int y2, int vx, int vy, boolean thick)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.vx = vx;
		this.vy = vy;
		this.thick = thick;
	}
	
	public void update()
	{
		this.x1 += this.vx;
		this.y1 += this.vy;
		this.x2 += this.vx;
		this.y2 += this.vy;
		this.frame++;
	}
}
