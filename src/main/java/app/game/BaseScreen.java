package app.game;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Screen;
import java.util.Vector;

/** A screen opened over the game: a window with soft-key buttons and a picked slot. */
public abstract class BaseScreen {
    public Vector buttons = new Vector();
    public Button closeButton;
    public Button leftButton;
    public Button rightButton;
    public Button focusedButton;
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    public int contentWidth = Screen.width * 2 / 3;
    public int slotSize;
    public int selectedIndex;

    /** A button's action; whatever it does, the keys that led to it are used up. */
    public void onKey(int action, int extra) {
        GameCanvas.clearKeys();
    }

    public void update() {
        moveCursor();
        if (GameCanvas.touchMode) {
            handleTouch();
        }
    }

    /** The soft keys: 'o' presses the left button, 'c' the right one. */
    public void moveCursor() {
        if (GameCanvas.isKeyPressed('o')) {
            GameCanvas.releaseKey('o');
            if (this.leftButton != null) {
                this.leftButton.press();
            }
        } else if (GameCanvas.isKeyPressed('c')) {
            GameCanvas.releaseKey('c');
            if (this.rightButton != null) {
                this.rightButton.press();
            }
        }
    }

    /** A pointer press that nothing took is dropped. */
    public void handleTouch() {
        GameCanvas.touchPending = false;
    }

    /** Each screen draws its own panel. */
    public abstract void drawPanel(Graphics g);

    public void drawWindow(Graphics g, int x, int y, int width, int height, int innerWidth) {
        g.setColor(0x1E2A44);
        g.fillRoundRect(x, y, width, height, 8, 8);
        g.setColor(0xD9C48A);
        g.drawRoundRect(x, y, width - 1, height - 1, 8, 8);
        g.drawRoundRect(x + (width - innerWidth) / 2 + 2, y + 2, innerWidth - 5, height - 5, 6, 6);
    }

    /** The soft-key bar with the left and right buttons' labels. */
    public void drawCommon(Graphics g) {
        int top = Screen.height - GameCanvas.bottomBarHeight;
        g.setColor(0x101820);
        g.fillRect(0, top, Screen.width, GameCanvas.bottomBarHeight);
        if (this.leftButton != null) {
            this.leftButton.draw(g, this.leftButton.posX, this.leftButton.posY);
        }
        if (this.rightButton != null && this.rightButton.icon == null) {
            this.rightButton.draw(g, this.rightButton.posX, this.rightButton.posY);
        }
    }
}
