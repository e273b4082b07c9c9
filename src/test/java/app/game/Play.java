package app.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Screen;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.awt.image.BufferedImage;
import java.util.Random;

/** The program as main starts it, driven by keys and ticks, with what the server prints. */
final class Play {
    final GameCanvas canvas = new GameCanvas();
    final ByteArrayOutputStream server = new ByteArrayOutputStream();

    /**
     * Resets the shared static state and reloads the world so tests do not see each other's
     * leftovers; the fixed seed 7 makes random picks repeat.
     */
    Play(boolean touch) throws Exception {
        GameCanvas.touchMode = touch;
        GameCanvas.screen = null;
        GameCanvas.clearKeys();
        MathUtil.random = new Random(7);
        Game.tick = 0;
        World.load("/world.txt");
    }

    /**
     * Press and release come before any tick, as a single tap.
     */
    Play press(int key) {
        this.canvas.keyPressed(key);
        this.canvas.keyReleased(key);
        return this;
    }

    /** Ticks the canvas, with what the server prints kept apart. */
    Play tick(int ticks) {
        // Restored in finally so a failing tick does not leave System.out redirected for later
        // tests.
        PrintStream console = System.out;
        System.setOut(new PrintStream(this.server, true));
        try {
            for (int i = 0; i < ticks; i++) {
                this.canvas.tick();
            }
        } finally {
            System.setOut(console);
        }
        return this;
    }

    /** Paints twice, since the number sprites load on their first use. */
    BufferedImage paint() {
        BufferedImage shot = new BufferedImage(Screen.width, Screen.height, BufferedImage.TYPE_INT_RGB);
        this.canvas.paint(new Graphics(shot));
        this.canvas.paint(new Graphics(shot));
        return shot;
    }

    String printed() {
        return this.server.toString();
    }

    static Entity monster() {
        return World.find(100);
    }

    /** Asserts that the shot shows the sprite's frame centred at x, y. */
    static void assertFrame(BufferedImage shot, Sprite sprite, int frame, int x, int y) {
        assertFrame(shot, sprite, frame, x, y, 0);
    }

    /** The same, from a column of the frame on (the part left of it is drawn over). */
    static void assertFrame(BufferedImage shot, Sprite sprite, int frame, int x, int y, int firstColumn) {
        BufferedImage expected = new BufferedImage(Screen.width, Screen.height, BufferedImage.TYPE_INT_RGB);
        // Draws the frame alone on a blank image to compare pixel by pixel.
        sprite.drawFrame(frame, x, y, 0, 3, new Graphics(expected));
        // Frames are drawn centred, so a 16 by 16 frame at 116, 50 starts at 108, 42.
        int left = x - sprite.frameWidth / 2;
        int top = y - sprite.frameHeight / 2;
        for (int j = 0; j < sprite.frameHeight; j++) {
            for (int i = firstColumn; i < sprite.frameWidth; i++) {
                assertEquals(expected.getRGB(left + i, top + j), shot.getRGB(left + i, top + j),
                        "frame " + frame + " at " + (left + i) + "," + (top + j));
            }
        }
    }

    /** The box that the pixels of a colour fill below a line: {left, top, right, bottom}. */
    static int[] bounds(BufferedImage shot, int rgb, int below) {
        // Starts inverted so any match shrinks it; with no match it stays at width, height, -1,
        // -1.
        int[] box = {Screen.width, Screen.height, -1, -1};
        for (int y = below; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                // The alpha byte is masked off before comparing.
                if ((shot.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        return box;
    }
}
