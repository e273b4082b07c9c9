/*
 * Gives tests a 240 by 320 graphics context that still draws but also records. Each drawRegion
 * call is stored as {width, height, frame column, x, y} and each drawString text is kept. Static
 * helpers start a fresh game, advance ticks, paint twice and send keys while capturing System.out.
 */
package app.ui;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

// a screen that records the frames and texts drawn on it
class Rec extends Graphics {
    Vector cells = new Vector();
    Vector texts = new Vector();

    Rec() {
        super(new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB));
    }

    public void drawRegion(Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        // sx / w is the frame's index in a row of equal-width frames. For example, sx 50 with w 25
        // gives frame 2.
        cells.add(new int[] {w, h, sx / w, x, y});
        super.drawRegion(image, sx, sy, w, h, transform, x, y, anchor);
    }

    public void drawString(String text, int x, int y, int anchor) {
        texts.add(text);
        super.drawString(text, x, y, anchor);
    }

    // the frame drawn from frames of that size at that point, or -1
    int frameAt(int w, int h, int x, int y) {
        // The search runs from the end, so when several frames were drawn at the same spot the
        // last one wins.
        for (int i = cells.size() - 1; i >= 0; i--) {
            int[] c = (int[]) cells.get(i);
            if (c[0] == w && c[1] == h && c[3] == x && c[4] == y) {
                return c[2];
            }
        }
        return -1;
    }

    static Rec paint(Game game) {
        // The first paint goes to a throwaway context. Only the second pass is recorded and
        // returned.
        game.paint(new Rec());
        Rec rec = new Rec();
        game.paint(rec);
        return rec;
    }

    // what the server stand-in printed while the keys were pressed
    static String server(Game game, int... keys) {
        // System.out is swapped for a buffer for the whole key loop. It is restored in finally
        // even if a key handler throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            for (int i = 0; i < keys.length; i++) {
                // Every key gets a press, a release and one tick, so n keys also advance the game
                // n ticks.
                game.keyPressed(keys[i]);
                game.keyReleased(keys[i]);
                game.tick();
            }
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    static Game start() throws Exception {
        // These static flags are reset before Game.start so touch mode or a phase left by an
        // earlier test does not carry over.
        Game.touchMode = false;
        Globals.phase = 0;
        Game.start();
        return new Game();
    }

    static void ticks(Game game, int n) {
        for (int i = 0; i < n; i++) {
            game.tick();
        }
    }
}
