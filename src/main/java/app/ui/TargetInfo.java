/*
 * records one hit: id and kind are fixed at construction, then set overwrites damage, hp left and
 * effect together
 */
package app.ui;

public class TargetInfo {
    public int id;
    public int kind;
    public int damage;
    // the hit points left after the hit
    public int hp;
    public int effect;

    public TargetInfo(int id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    public void set(int damage, int hp, int effect) {
        this.damage = damage;
        this.hp = hp;
        this.effect = effect;
    }
}
