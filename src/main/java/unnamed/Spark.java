package unnamed;

// A particle sent off toward an end point.
public class Spark extends Particle
{
	public int endX;
	public int endY;
}
