package unnamed;

import java.util.Vector;

// What the session holds: the open requests from other players.
public class Session {

	/**
	 * Holds Item entries; World.load fills it from trade lines.
	 */
	public Vector requests = new Vector();
}
