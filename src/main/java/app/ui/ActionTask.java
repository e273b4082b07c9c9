/*
 * Ties an action and its targets to the character that performs it. The constructor registers the
 * task as the owner's pending action. When the server answers, the action begins, unless cancel
 * was called first.
 */
package app.ui;

import com.silvershield.onepiece.NamedVector;
import com.silvershield.onepiece.Server;

// an action queued through the server; the server's answer begins it
public class ActionTask implements Server.Client {
    public Character owner;
    public NamedVector targets;
    public Action action;
    private boolean cancelled;

    public ActionTask(Character owner, NamedVector targets, Action action) {
        this.owner = owner;
        this.targets = targets;
        this.action = action;
        owner.pendingAction = this;
    }

    public void cancel() {
        cancelled = true;
    }

    public void answer(Object request) {
        if (!cancelled) {
            owner.beginAction(action, targets);
        }
    }
}
