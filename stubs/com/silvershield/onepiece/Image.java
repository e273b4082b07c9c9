package com.silvershield.onepiece;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

/**
 * Stand-in for the phone's image: a picture read from the program's resources. No art ships
 * with the project, so a picture that is missing is a blank placeholder made at load: a light
 * box with a one-pixel outline for each frame, the frame's index written small in it.
 */
public class Image {
    /** How many frames a placeholder strip holds. */
    public static final int BLANK_FRAMES = 16;

    final BufferedImage image;
    private final boolean blank;

    private Image(BufferedImage image, boolean blank) {
        this.image = image;
        this.blank = blank;
    }

    public static Image load(String path) {
        InputStream in = Image.class.getResourceAsStream(path);
        if (in != null) {
            try {
                try {
                    BufferedImage read = ImageIO.read(in);
                    if (read != null) {
                        return new Image(read, false);
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // a picture that cannot be read is missing art
            }
        }
        return blank(16, 16, 1);
    }

    /** This picture cut in frames of the given size; a placeholder is made anew in that size. */
    public Image frames(int frameWidth, int frameHeight) {
        return blank ? blank(frameWidth, frameHeight, BLANK_FRAMES) : this;
    }

    public static Image blank(int frameWidth, int frameHeight, int frames) {
        int w = Math.max(frameWidth, 1);
        int h = Math.max(frameHeight, 1);
        BufferedImage strip = new BufferedImage(w * frames, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = strip.createGraphics();
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 8));
        for (int i = 0; i < frames; i++) {
            g.setColor(new Color(0xE8E8E8));
            g.fillRect(i * w, 0, w, h);
            g.setColor(new Color(0x808080));
            g.drawRect(i * w, 0, w - 1, h - 1);
            g.setColor(new Color(0x303030));
            g.drawString(String.valueOf(i), i * w + 2, Math.min(h - 2, 9));
        }
        g.dispose();
        return new Image(strip, true);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}
