package unnamed;

import com.silvershield.onepiece.Graphics;

// The tile map: one tile kind a cell, 1 blocks, 0 and 2 are free.
public class GameMap {

	public int columns;
	public int rows;
	public byte[] tiles;
	public boolean room;

	public GameMap(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
		this.tiles = new byte[columns * rows];
	}

	// The cell under a pixel position, or -1 outside the map.
	public int getTileIndex(int x, int y) {
		// Checked before dividing, since -5 / 16 is 0 and would land in column 0.
		if (x < 0 || y < 0) {
			return -1;
		}
		int column = x / Settings.tileSize;
		int row = y / Settings.tileSize;
		if (column >= columns || row >= rows) {
			return -1;
		}
		// Cells are stored row by row.
		return row * columns + column;
	}

	// The tile kind under a pixel position; outside the map blocks.
	public int getCollision(int x, int y) {
		int index = getTileIndex(x, y);
		if (index < 0) {
			// Off the map counts as tile 1, so nothing walks past the edge.
			return 1;
		}
		return tiles[index];
	}

	public boolean isRoom() {
		return room;
	}

	public void draw(Graphics g) {
		int size = Settings.tileSize;
		for (int i = 0; i < tiles.length; i++) {
			int x = (i % columns) * size;
			int y = (i / columns) * size;
			if (tiles[i] == 1) {
				g.setColor(0x6B4A2B);
			} else if (tiles[i] == 2) {
				g.setColor(0x5C9ED6);
			} else {
				g.setColor(0x9BC46A);
			}
			g.fillRect(x, y, size, size);
			if (tiles[i] == 1) {
				g.setColor(0x4A3220);
				g.drawRect(x, y, size - 1, size - 1);
			}
		}
	}
}
