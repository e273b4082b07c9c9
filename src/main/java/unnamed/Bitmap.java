package unnamed;

import com.silvershield.onepiece.Graphics;

// The picture of an item in an equipment slot, with the size of its tooltip.
public class Bitmap
{
    public int iconId;
    public int tooltipWidth;
    public int tooltipHeight;
    public String name;

    public Bitmap(int iconId, int tooltipWidth, int tooltipHeight, String name)
    {
        this.iconId = iconId;
        this.tooltipWidth = tooltipWidth;
        this.tooltipHeight = tooltipHeight;
        this.name = name;
    }

    public void drawBackground(Graphics g, int centerX, int centerY, int size)
    {
        g.setColor(0x3A2A1A);
        g.fillRect(centerX - size / 2, centerY - size / 2, size, size);
    }

    // The icon is drawn centred in its slot, at its own size (scale 1)
    public void drawIcon(Graphics g, int centerX, int centerY, int size, int scale)
    {
        Icon icon = IconCache.get(iconId);
        if(icon.image != null)
            g.drawImage(icon.image, centerX, centerY, 3);
    }
}
