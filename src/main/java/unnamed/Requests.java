package unnamed;

import com.silvershield.onepiece.Server;

// The messages the game sends to its server.
public class Requests {

	private static Requests instance;

	public static Requests getInstance() {
		if (instance == null) {
			instance = new Requests();
		}
		return instance;
	}

	// Answers a request about an item: 1 accepts it.
	public void sendItemAction(byte action, short itemId) {
		Server.send("item action " + action + " " + itemId);
	}
}
