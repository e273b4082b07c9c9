package unnamed;

import com.silvershield.onepiece.NamedVector;

// An action that an entity runs on its targets.
public class Cast {

	// How many ticks an action runs.
	public static final int LENGTH = 8;

	public Report report;
	public Entity actor;
	public NamedVector targets;
	public boolean running;
	public BattleEffect effect;
	private int ticks;

	public Cast(Report report, Entity actor, NamedVector targets) {
		this.report = report;
		this.actor = actor;
		this.targets = targets;
	}

	// Runs the action: the actor turns to its first target, plays its skill's effect (skill id = effect
	// type) toward it, and every target takes its damage.
	public void start() {
		this.running = true;
		this.ticks = 0;
		for (int i = 0; i < this.targets.size(); i++) {
			Target t = (Target) this.targets.get(i);
			Entity e = Entity.find(t.id, (byte) t.kind);
			if (e == null) {
				continue;
			}
			if (i == 0) {
				if (e.x != this.actor.x) {
					this.actor.facing = e.x < this.actor.x ? 0 : 2;
				}
				this.effect = EffectManager.spawn(this.report.skill, 0, this.actor.x, this.actor.y - this.actor.height / 2,
						e.id, e.kind, (byte) this.actor.facing, this.actor);
			}
			e.takeHit(t.damage, t.lifeAfter);
		}
	}

	public void update() {
		if (this.running && ++this.ticks >= LENGTH) {
			end();
		}
	}

	// The action has run: its actor is free again.
	private void end() {
		this.running = false;
		if (this.actor.actionState == 2) {
			this.actor.actionState = 0;
		}
	}

	// Stops the action and its effect, which a held effect needs to end.
	public void stop() {
		end();
		if (this.effect != null) {
			this.effect.stop();
		}
	}
}
