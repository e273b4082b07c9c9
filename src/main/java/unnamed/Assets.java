package unnamed;

// Sprites that are loaded once and shared.
public class Assets
{
	public static Sprite levelUpSprite;
}
