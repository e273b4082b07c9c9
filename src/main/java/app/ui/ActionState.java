package app.ui;

import java.util.Vector;

// an action that an actor has begun: its targets take their damage and its skill's effect plays on each, then it runs out
public class ActionState {
    public static final int TICKS = 8;

    public Action action;
    public Actor actor;
    public Vector targets;
    private int ticks;

    public ActionState(Action action, Actor actor, Vector targets) {
        this.action = action;
        this.actor = actor;
        this.targets = targets;
    }

    public void start() {
        // Each target found in the world gets its hit points, floored at 0, and shows the damage
        // negated; ids with no actor are skipped.
        for (int i = 0; i < targets.size(); i++) {
            TargetInfo info = (TargetInfo) targets.get(i);
            Actor hit = Actor.find(info.id, info.kind);
            if (hit != null) {
                hit.hp = Math.max(0, info.hp);
                hit.hitValue = -info.damage;
                hit.hitTicks = 12;
                // Each hit target gets its own effect, starting from the actor at half its height.
                EffectSender.createExtended(action.skill, 0, actor.x, actor.y - actor.height / 2, (short) hit.id, (byte) hit.kind,
                    (byte) actor.bodyFacing, actor);
            }
        }
    }

    // true once the action has run out
    public boolean update() {
        // Counts from the first call: with TICKS 8, the eighth call returns true.
        return ++ticks >= TICKS;
    }
}
