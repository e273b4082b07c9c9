package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.awt.image.BufferedImage;
import java.util.Random;
import java.util.Vector;

// Runs the unnamed program as its start joins it: the real world data, keys through the canvas, ticks.
class Play {
    final GameCanvas canvas = new GameCanvas();
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    Play(String... args) throws Exception {
        // A fixed seed and tick 0 make every Play repeat the same run; the tests assert exact
        // positions.
        Rng.random = new Random(7);
        Game.tick = 0;
        GameCanvas.start(args);
        // stdout is captured only after start, so server() holds just what is printed from then
        // on.
        System.setOut(new PrintStream(out, true));
    }

    String server() {
        return out.toString();
    }

    void key(int key) {
        // Each key is pressed and released in one call; tests that need a held key call keyPressed
        // alone.
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) {
            canvas.tick();
        }
    }

    void touch(int x, int y) {
        canvas.pointerPressed(x, y);
        // One tick follows each touch so it is processed before the test checks.
        canvas.tick();
    }

    Entity monster() {
        // The entity of kind 1 nearest the player.
        return World.nearest(World.player, 1);
    }

    // Paints the screen twice (the first paint loads the number sprites) and keeps what the second drew.
    Recorder paint() {
        canvas.paint(new Recorder());
        Recorder g = new Recorder();
        canvas.paint(g);
        return g;
    }

    // A Graphics that records each image frame it draws as "frame@x,y" (frame = source x / width).
    static class Recorder extends Graphics {
        final Vector frames = new Vector();

        Recorder() {
            super(new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB));
        }

        public void drawRegion(Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
            // Integer division: the frame index within a strip of equal-width frames.
            frames.addElement(sx / w + "@" + x + "," + y);
            // The real drawing still runs, so anything it throws surfaces in the test.
            super.drawRegion(image, sx, sy, w, h, transform, x, y, anchor);
        }

        boolean drew(String frame) {
            return frames.contains(frame);
        }
    }
}
