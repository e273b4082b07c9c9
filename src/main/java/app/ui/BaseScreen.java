/*
 * Base of overlay screens: subclasses draw their panel, and tick runs in a fixed order, placing
 * the soft keys, reading the o and c keys, then dropping any leftover pointer press. The o key
 * presses the left button and c the right one; a pressed button calls back into handleCommand,
 * whose default closes the dialog for commands 0 and 1. drawControls repaints the bottom bar and
 * the text soft keys.
 */
package app.ui;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Screen;
import java.util.Vector;

// a screen opened over the world: soft keys o (left) and c (right), buttons, and a selection
public abstract class BaseScreen {
    public Vector buttons = new Vector();
    public Button closeButton;
    public Button leftButton;
    public Button rightButton;
    public Button focusButton;
    public int width;
    public int height;
    public int left;
    public int top;
    public int cellSize;
    public int frameWidth = Screen.width * 2 / 3;
    public int selectedIndex;

    public abstract void drawPanel(Graphics g);

    public void handleCommand(int command, int value) {
        if (command == 0 || command == 1) {
            Game.closeDialog();
        }
    }

    public void tick() {
        placeControls();
        handleInput();
        updateSelection();
    }

    public void handleInput() {
        // Because of the else-if, when both keys are down only o is handled this tick, and c stays
        // down for a later tick.
        if (Game.isKeyDown('o')) {
            // The key is cleared before the press so the same key state is not handled again on
            // the next tick.
            Game.clearKey('o');
            if (leftButton != null) {
                leftButton.press();
            }
        } else if (Game.isKeyDown('c')) {
            Game.clearKey('c');
            if (rightButton != null) {
                rightButton.press();
            }
        }
    }

    // a pointer press that nothing on the screen took is dropped
    public void updateSelection() {
        Game.pointerPressed = false;
    }

    public void drawWindow(Graphics g, int x, int y, int w, int h, int innerWidth) {
        g.setColor(0x3A2410);
        g.fillRoundRect(x, y, w, h, 8, 8);
        g.setColor(0xC8A070);
        g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
        g.setColor(0x5A4030);
        // The inner area is centred within w, inset 3 pixels on each side, from 30 below the top
        // to 6 above the bottom; w 200 and innerWidth 160 give x + 23 and a width of 154.
        g.fillRect(x + (w - innerWidth) / 2 + 3, y + 30, innerWidth - 6, h - 36);
    }

    // a soft key without a place of its own sits in the bottom bar
    private void placeControls() {
        int barY = Screen.height - Game.bottomBarHeight / 2;
        // Buttons with an icon keep the place set for them; text buttons are centred 6 pixels in
        // from their screen edge, halfway up the bottom bar.
        if (leftButton != null && leftButton.icon == null) {
            leftButton.drawX = 6 + leftButton.getWidth() / 2;
            leftButton.drawY = barY;
        }
        if (rightButton != null && rightButton.icon == null) {
            rightButton.drawX = Screen.width - 6 - rightButton.getWidth() / 2;
            rightButton.drawY = barY;
        }
    }

    public void drawControls(Graphics g) {
        placeControls();
        // The clip is reset to the full screen so the bar is not cut off by a clip that a panel
        // left behind.
        g.setClip(0, 0, Screen.width, Screen.height);
        g.setColor(0x201408);
        g.fillRect(0, Screen.height - Game.bottomBarHeight, Screen.width, Game.bottomBarHeight);
        if (leftButton != null && leftButton.icon == null) {
            leftButton.draw(g, leftButton.drawX, leftButton.drawY);
        }
        if (rightButton != null && rightButton.icon == null) {
            rightButton.draw(g, rightButton.drawX, rightButton.drawY);
        }
    }
}
