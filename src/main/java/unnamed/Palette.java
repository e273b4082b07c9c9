package unnamed;

// The tints a body is drawn with.
public class Palette
{
	public static int baseTint = 0xFFD040;
	public static int upgradedTint = 0x40E0FF;
}
