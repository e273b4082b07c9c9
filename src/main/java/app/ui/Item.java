package app.ui;

// a request in the session: its number and the name of the player who sent it
public class Item {
    public int id;
    public String name;

    /**
     * Neither value is checked. Game compares name with equals, so it must not be null.
     */
    public Item(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
