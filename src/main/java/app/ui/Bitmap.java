package app.ui;

import com.silvershield.onepiece.Graphics;

// an item in an equipment slot: its icon, its name and the size of its tooltip
public class Bitmap {
    public int iconId;
    public String name;
    public int tipWidth;
    public int tipHeight;

    public Bitmap(int iconId, String name, int tipWidth, int tipHeight) {
        this.iconId = iconId;
        this.name = name;
        this.tipWidth = tipWidth;
        this.tipHeight = tipHeight;
    }

    public void drawIcon(Graphics g, int x, int y, int size) {
        g.setColor(0x2A1E14);
        g.fillRect(x - size / 2, y - size / 2, size, size);
        g.drawImage(IconStore.get(iconId).image, x, y, 3);
    }

    // the frame around the icon
    public void drawOverlay(Graphics g, int x, int y, int size, int style) {
        g.setColor(0xE0B040);
        g.drawRect(x - size / 2, y - size / 2, size - 2, size - 2);
    }
}
