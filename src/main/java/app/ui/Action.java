package app.ui;

public class Action {
    // -1 until the server numbers it
    public short id;
    public short skill;

    public Action(short id, short skill) {
        this.id = id;
        this.skill = skill;
    }
}
