package unnamed;

// A target of an action and what the action does to it.
public class Target {

	public int id;
	public int kind;
	public int damage;
	public int lifeAfter;
	public int status;

	public Target(int id, int kind) {
		this.id = id;
		this.kind = kind;
	}

	public void setDamage(int damage, int lifeAfter, int status) {
		this.damage = damage;
		this.lifeAfter = lifeAfter;
		this.status = status;
	}
}
