package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

/** A picture cut in frames of one size, laid in one row: frame k is at x = k * frameWidth. */
public class Sprite
{
    public Image image;
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    public int columns;

    public Sprite(int id, int frameWidth, int frameHeight)
    {
        this(Image.load("/sprite/" + id + ".png"), frameWidth, frameHeight, 0);
    }

    public Sprite(int id, int frameWidth, int frameHeight, int columns)
    {
        this(Image.load("/sprite/" + id + ".png"), frameWidth, frameHeight, columns);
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

    public void draw(int frame, int x, int y, int transform, int anchor, Graphics g)
    {
        if(frame < 0 || frame >= frameCount)
            return;
        g.drawRegion(image, frame * frameWidth, 0, frameWidth, frameHeight, transform, x, y, anchor);
    }
}
