package app.game;

import com.silvershield.onepiece.Graphics;

/** The tile map: one tile kind a cell, 1 blocks, 0 and 2 are free. */
public final class TileMap {
    public int columns;
    public int rows;
    public byte[] tiles;
    public boolean room;

    public TileMap(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        this.tiles = new byte[columns * rows];
    }

    public int cellIndexAt(int x, int y) {
        return y / GameState.tileSize * this.columns + x / GameState.tileSize;
    }

    /** The tile kind at a pixel; outside the map everything blocks. */
    public int tileAt(int x, int y) {
        if (x < 0 || y < 0 || x >= this.columns * GameState.tileSize || y >= this.rows * GameState.tileSize) {
            return 1;
        }
        return this.tiles[cellIndexAt(x, y)];
    }

    public boolean isRoom() {
        return this.room;
    }

    public void draw(Graphics g) {
        int size = GameState.tileSize;
        for (int i = 0; i < this.tiles.length; i++) {
            int tile = this.tiles[i];
            g.setColor(tile == 1 ? 0x5A3E2B : tile == 2 ? 0xC8B27A : 0x7FB069);
            g.fillRect(i % this.columns * size, i / this.columns * size, size, size);
        }
    }
}
