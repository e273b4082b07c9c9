package app.ui;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

public class Sprite {
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    public int columns;
    private Image image;

    // a whole picture cut in a number of frames side by side
    public Sprite(int id, int frames) {
        image = Image.load("/sprite/" + id + ".png");
        frameWidth = image.getWidth() / frames;
        frameHeight = image.getHeight();
        frameCount = frames;
        columns = frames;
    }

    public Sprite(int id, int frameWidth, int frameHeight) {
        this(Image.load("/sprite/" + id + ".png"), frameWidth, frameHeight, 1);
    }

    public Sprite(int id, int frameWidth, int frameHeight, int columns) {
        this(Image.load("/sprite/" + id + ".png"), frameWidth, frameHeight, columns);
    }

    // art in two sizes: the small one for a low-end phone
    public Sprite(int id, int frameWidth, int frameHeight, int smallWidth, int smallHeight) {
        this(id, frameWidth, frameHeight, smallWidth, smallHeight, 1);
    }

    public Sprite(int id, int frameWidth, int frameHeight, int smallWidth, int smallHeight, int columns) {
        this(Image.load("/sprite/" + id + ".png"), Game.isLowEnd() ? smallWidth : frameWidth,
            Game.isLowEnd() ? smallHeight : frameHeight, columns);
    }

    public Sprite(Image image, int frameWidth, int frameHeight) {
        this(image, frameWidth, frameHeight, 1);
    }

    public Sprite(Image image, int frameWidth, int frameHeight, int columns) {
        this.image = image.frames(frameWidth, frameHeight);
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.columns = columns;
        frameCount = this.image.getWidth() / frameWidth;
    }

    public Image getImage() {
        return image;
    }

    // draws a frame of the animation, counted round when it runs past the last one
    public void draw(int frame, int x, int y, int transform, int anchor, Graphics g) {
        drawCell(frameCount > 0 ? MathUtil.abs(frame) % frameCount : 0, x, y, transform, anchor, g);
    }

    // draws one cell of the sheet; cells lie in one row
    public void drawCell(int cell, int x, int y, int transform, int anchor, Graphics g) {
        g.drawRegion(image, cell * frameWidth, 0, frameWidth, frameHeight, transform, x, y, anchor);
    }
}
