package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

// A picture cut in frames of one size, laid in one row: frame k is at x = k * frameWidth.
public class Sprite
{
    public Image image;
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    public int columns;

    public Sprite(int id, int frameWidth, int frameHeight)
    {
        this(load(id), frameWidth, frameHeight, 0);
    }

    public Sprite(int id, int frameWidth, int frameHeight, int columns)
    {
        this(load(id), frameWidth, frameHeight, columns);
    }

    // The art comes in two sizes: the small frames are for low quality
    public Sprite(int id, int frameWidth, int frameHeight, int smallWidth, int smallHeight)
    {
        this(id, frameWidth, frameHeight, smallWidth, smallHeight, 0);
    }

    public Sprite(int id, int frameWidth, int frameHeight, int smallWidth, int smallHeight, int columns)
    {
        this(load(id), Game.isLowQuality() ? smallWidth : frameWidth, Game.isLowQuality() ? smallHeight : frameHeight, columns);
    }

    // The whole picture cut in that many frames
    public Sprite(int id, int frames)
    {
        image = load(id);
        frameWidth = image.getWidth() / frames;
        frameHeight = image.getHeight();
        frameCount = frames;
        columns = frames;
    }

    public Sprite(Image image, int frameWidth, int frameHeight)
    {
        this(image, frameWidth, frameHeight, 0);
    }

    // columns: how many frames one style row holds (all of them when 0)
    public Sprite(Image image, int frameWidth, int frameHeight, int columns)
    {
        this.image = image.frames(frameWidth, frameHeight);
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        frameCount = this.image.getWidth() / frameWidth;
        this.columns = columns > 0 ? columns : frameCount;
    }

    private static Image load(int id)
    {
        return Image.load("/sprite/" + id + ".png");
    }

    public Image getImage()
    {
        return image;
    }

    public void draw(int frame, int x, int y, int transform, int anchor, Graphics g)
    {
        if(frame < 0 || frame >= frameCount)
            return;
        g.drawRegion(image, frame * frameWidth, 0, frameWidth, frameHeight, transform, x, y, anchor);
    }

    // A cell of the style rows (row * columns + column); the rows lie one after another like frames
    public void drawCell(int cell, int x, int y, int transform, int anchor, Graphics g)
    {
        draw(cell, x, y, transform, anchor, g);
    }
}
