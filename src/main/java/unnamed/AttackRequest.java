/*
 * Holds an acting enemy, its targets and a report, and renders them as one text line: the report's
 * skill, the actor's id, then every target's id, with each target read as a Target.
 */
package unnamed;

import com.silvershield.onepiece.NamedVector;

// An action that waits for the server's answer before it begins.
public class AttackRequest {

	public Enemy actor;
	public NamedVector targets;
	public Report report;

	public AttackRequest(Enemy actor, NamedVector targets, Report report) {
		this.actor = actor;
		this.targets = targets;
		this.report = report;
	}

	public String toString() {
		StringBuffer text = new StringBuffer("action skill ").append(this.report.skill).append(" by ").append(this.actor.id).append(" on");
		for (int i = 0; i < this.targets.size(); i++) {
			text.append(' ').append(((Target) this.targets.get(i)).id);
		}
		return text.toString();
	}
}
