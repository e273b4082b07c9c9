package app.game;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;
import com.silvershield.onepiece.Screen;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class NumberSpritesTest {

    @Test
    void pointsAreSpacedWiderWithTheTurningIconAndGroupsAreParted() {
        BufferedImage shot = new BufferedImage(Screen.width, Screen.height, BufferedImage.TYPE_INT_RGB);
        Graphics g = new Graphics(shot);
        // Two passes, since the digit sprites load on their first use and the first pass may draw
        // nothing.
        for (int i = 0; i < 2; i++) {
            NumberSprites.drawNumber(g, 7, 100, 50, 16);
            NumberSprites.drawGroupedNumber(g, 1234, 100, 80);
        }
        // Type 16: the digit 16 pixels further right, the icon 10 left of the next digit's place
        Play.assertFrame(shot, new Sprite(231, 16, 16, 5), 7, 116, 50, 3);
        // The icon frame follows the tick, moving on every three ticks and wrapping at
        // Image.BLANK_FRAMES.
        Play.assertFrame(shot, new Sprite(233, 32, 14), Game.tick / 3 % Image.BLANK_FRAMES, 94, 50);
        // 1234 is drawn as 123,400: the separator (frame 10) after three digits from the right
        Sprite wanted = new Sprite(Image.load("/interface/numwanted.png"), 7, 11, 5);
        // Checked from column 2 on, as the columns left of that are drawn over by the glyph beside
        // it.
        Play.assertFrame(shot, wanted, 0, 123, 80, 2);
        Play.assertFrame(shot, wanted, 10, 104, 80, 2);
        Play.assertFrame(shot, wanted, 1, 80, 80);
    }
}
