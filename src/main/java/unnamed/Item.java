package unnamed;

// A trade request from another player.
public class Item
{
    public int id;
    public String ownerName;

    public Item(int id, String ownerName)
    {
        this.id = id;
        this.ownerName = ownerName;
    }
}
