package unnamed;

// An action: its id from the server (-1 until it has one) and the skill it casts.
public class Report {

	public short id;
	public short skill;

	public Report(short id, short skill) {
		this.id = id;
		this.skill = skill;
	}
}
