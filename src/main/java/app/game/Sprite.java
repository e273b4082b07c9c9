package app.game;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

/** A strip of frames of one size in one row, loaded by id or made from an image. */
public final class Sprite {
    public Image image;
    public int frameWidth;
    public int frameHeight;
    public int frameCount;

    public Sprite(int id, int frameWidth, int frameHeight) {
        this(id, frameWidth, frameHeight, 1);
    }

    public Sprite(int id, int frameWidth, int frameHeight, int frameDelay) {
        this(Image.load("/sprite/" + id + ".png"), frameWidth, frameHeight, frameDelay);
    }

    public Sprite(Image image, int frameWidth, int frameHeight, int frameDelay) {
        this.image = image.frames(frameWidth, frameHeight);
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = this.image.getWidth() / frameWidth;
    }

    public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        g.drawRegion(this.image, frame * this.frameWidth, 0, this.frameWidth, this.frameHeight, transform, x, y, anchor);
    }

    /** Draws a frame of a looping animation: the frame number wraps round the strip. */
    public void drawAnimatedFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        drawFrame(frame % this.frameCount, x, y, transform, anchor, g);
    }
}
