package unnamed;

// Where the view stands on the map.
public class Camera
{
	public static Camera offset = new Camera();
	
	public int x;
	public int y;
}
