package app.game;

import com.silvershield.onepiece.NamedVector;
import com.silvershield.onepiece.Server;

/** An action waiting for the server: sent as a request, begun when the server answers. */
public final class QueuedAction implements Server.Client {
    public Actor actor;
    public NamedVector targets;
    public Action action;

    public QueuedAction(Actor actor, NamedVector targets, Action action) {
        this.actor = actor;
        this.targets = targets;
        this.action = action;
    }

    public void send() {
        Network.getInstance().requestAction(this);
    }

    public void answer(Object request) {
        this.actor.beginAction(this.action, this.targets);
    }
}
