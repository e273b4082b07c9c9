/*
 * Holds attack requests until flush sends them to the server, oldest first, emptying the queue.
 * When an answer arrives, the request's actor begins its cast with that request's report and
 * targets.
 */
package unnamed;

import com.silvershield.onepiece.Server;
import java.util.Vector;

// The queued actions: each goes to the server, whose answer begins it.
public class RequestQueue implements Server.Client {

	public static Vector queue = new Vector();
	private static RequestQueue client = new RequestQueue();

	public static void send(AttackRequest request) {
		queue.addElement(request);
	}

	public static void flush() {
		while (!queue.isEmpty()) {
			AttackRequest request = (AttackRequest) queue.elementAt(0);
			queue.removeElementAt(0);
			// Passing the request and this client lets answer get the same request object back.
			Server.request(request.toString(), request, client);
		}
	}

	public void answer(Object request) {
		AttackRequest action = (AttackRequest) request;
		action.actor.beginCast(action.report, action.targets);
	}
}
