/*
 * Sends the game's messages to the server through one shared instance made on first use: trade
 * replies and action requests.
 */
package app.game;

import com.silvershield.onepiece.Server;

/** The game's connection to its server. */
public final class Network {
    private static Network instance;

    public static Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    /** Answers a trade request (1 accepts it). */
    public void sendReply(byte answer, short requestId) {
        Server.send("trade reply " + answer + " to request " + requestId);
    }

    public void requestAction(QueuedAction queued) {
        // E.g. skill 7 on targets with ids 3 and 9 gives "action 7 by ", the actor's name, then "
        // on 3 9".
        StringBuffer message = new StringBuffer("action ").append(queued.action.skill)
                .append(" by ").append(queued.actor.name).append(" on");
        for (int i = 0; i < queued.targets.size(); i++) {
            message.append(' ').append(((TargetInfo) queued.targets.elementAt(i)).id);
        }
        // The queued action is both the request and the client, so the server's answer calls its
        // answer, which begins the action.
        Server.request(message.toString(), queued, queued);
    }
}
