package app.game;

import com.silvershield.onepiece.NamedVector;

/** An action that an actor has begun: it hits its targets, then runs for a few ticks. */
public final class ActionSequence {
    public static final int DURATION = 8;

    public Action action;
    public Entity actor;
    public NamedVector targets;
    public int ticks;
    public boolean finished;

    public ActionSequence(Action action, Entity actor, NamedVector targets) {
        this.action = action;
        this.actor = actor;
        this.targets = targets;
    }

    /** Each target takes the damage that the action carries for it. */
    public void start() {
        for (int i = 0; i < this.targets.size(); i++) {
            TargetInfo info = (TargetInfo) this.targets.elementAt(i);
            Entity target = World.find(info.id);
            if (target != null) {
                target.takeDamage(info.damage, info.hpLeft);
            }
        }
    }

    public void update() {
        if (!this.finished && ++this.ticks >= DURATION) {
            cancel();
        }
    }

    public void cancel() {
        this.finished = true;
        if (this.actor.state == 2) {
            this.actor.state = 0;
        }
    }
}
