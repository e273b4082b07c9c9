package unnamed;

// The rules of a fight.
public class Combat {

	// How near a monster must be for the auto-fight to attack it.
	public static int aggroRange = 100;
}
