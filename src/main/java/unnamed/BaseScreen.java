/*
 * Base of overlay screens driven by GameCanvas. Subclasses draw the panel; update counts ticks;
 * handleInput turns a soft key into its button's press; handleTouch drops any pointer press that
 * no control took. handleAction closes the screen only for id 1. drawOverlay shows the soft keys
 * and a blinking frame on the focused button only when touch mode is off.
 */
package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Screen;
import java.util.Vector;

// A screen laid over the game: a panel with its soft-key buttons.
public abstract class BaseScreen
{
    public Vector buttons = new Vector();
    public Button closeButton;
    public Button leftButton;
    public Button rightButton;
    public Button focusedButton;
    public int left;
    public int top;
    public int width;
    public int height;
    public int frameWidth = Screen.width * 2 / 3;
    public int cellSize;
    public int selected;
    public int ticks;

    public abstract void draw(Graphics g);

    // Button 1 closes the screen
    public void handleAction(int id, int arg)
    {
        if(id == 1)
            GameCanvas.closeScreen();
    }

    public void drawPanel(Graphics g, int x, int y, int w, int h, int innerWidth)
    {
        g.setColor(0x4A3018);
        g.fillRoundRect(x, y, w, h, 10, 10);
        g.setColor(0xF0D890);
        g.drawRoundRect(x, y, w, h, 10, 10);
        g.setColor(0xE8DCC0);
        g.fillRect(x + (w - innerWidth) / 2 + 4, y + 30, innerWidth - 8, h - 36);
    }

    // The soft keys, when keys work them
    public void drawOverlay(Graphics g)
    {
        if(GameCanvas.touchMode)
            return;
        if(leftButton != null)
            leftButton.draw(g, leftButton.posX, leftButton.posY);
        if(rightButton != null)
            rightButton.draw(g, rightButton.posX, rightButton.posY);
        // ticks / 4 % 2 makes the focus frame blink: it shows for ticks 0 to 3, hides for 4 to 7,
        // and so on.
        if(focusedButton != null && ticks / 4 % 2 == 0)
        {
            g.setColor(0xFFFF00);
            // The frame sits one pixel outside the button on every side, taking posX and posY as
            // the button's top-left corner.
            g.drawRect(focusedButton.posX - 1, focusedButton.posY - 1, focusedButton.width + 2, focusedButton.height + 2);
        }
    }

    public void update()
    {
        ticks++;
    }

    public void handleInput()
    {
        if(GameCanvas.isKeyPressed(GameCanvas.LEFT_SOFT))
        {
            // The key is released before the press so one hold triggers one press; the right key
            // is checked only when the left one is not down.
            GameCanvas.releaseKey(GameCanvas.LEFT_SOFT);
            if(leftButton != null)
                leftButton.press();
        } else
        if(GameCanvas.isKeyPressed(GameCanvas.RIGHT_SOFT))
        {
            GameCanvas.releaseKey(GameCanvas.RIGHT_SOFT);
            if(rightButton != null)
                rightButton.press();
        }
    }

    // A press that nothing took is dropped
    public void handleTouch()
    {
        GameCanvas.pointerPressed = false;
    }
}
