package app.ui;

// the world's tile map: a tile kind for each cell, rows from north to south
public class TileMap {
    public int width;
    public int height;
    public byte[] tiles;
    public boolean room;

    public TileMap(int width, int height) {
        this.width = width;
        this.height = height;
        tiles = new byte[width * height];
    }

    public int getIndex(int x, int y) {
        // Pixel to cell index: with tile size 16 and width 10, (35, 20) is row 1, column 2, index
        // 12.
        return y / Globals.tileSize * width + x / Globals.tileSize;
    }

    // the kind of the tile under a point; outside the map everything blocks
    public int getTile(int x, int y) {
        // Negative coordinates are tested separately, because integer division rounds -5 to cell
        // 0.
        if (x < 0 || y < 0 || x / Globals.tileSize >= width || y / Globals.tileSize >= height) {
            return 1;
        }
        return tiles[getIndex(x, y)];
    }

    // true when the map is a room
    public boolean isRoom() {
        return room;
    }
}
