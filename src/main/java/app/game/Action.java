package app.game;

/** An action that an actor runs: its id and the skill it uses. */
public final class Action {
    public short id;
    public short skill;

    public Action(short id, short skill) {
        this.id = id;
        this.skill = skill;
    }
}
