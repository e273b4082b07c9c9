package app.game;

/** A target of an action: who it is, the damage it takes and the hp it is left with. */
public final class TargetInfo {
    public int id;
    public int side;
    public int damage;
    public int hpLeft;
    public int flags;

    public TargetInfo(int id, int side) {
        this.id = id;
        this.side = side;
    }

    public void set(int damage, int hpLeft, int flags) {
        this.damage = damage;
        this.hpLeft = hpLeft;
        this.flags = flags;
    }
}
