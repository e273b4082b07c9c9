/*
 * Holds a clickable button that is either drawn as an icon image or as a rounded box with a
 * centred label. Its hit box comes from posX, posY, width and height. handleTouch consumes a
 * pointer press inside that box and calls press, which reports the button's id to its owner screen
 * through handleAction.
 */
package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

public class Button
{
    public String label;
    public int id;
    public BaseScreen owner;
    public Image icon;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public boolean accept;

    public Button(String label, int id, BaseScreen owner)
    {
        this.label = label;
        this.id = id;
        this.owner = owner;
        // A box-style button is 64 by 16 until setup resizes it to an icon.
        width = 64;
        height = 16;
    }

    // Sets the button up as an icon centred at (x, y)
    public void setup(int x, int y, Image icon, String label)
    {
        this.icon = icon;
        this.label = label;
        width = icon.getWidth();
        height = icon.getHeight();
        // The button is centred on (x, y): a 32-wide icon at x = 100 gives posX 84.
        posX = x - width / 2;
        posY = y - height / 2;
    }

    /**
     * The hit test uses posX and posY, so draw at that same point for touches to line up.
     */
    public void draw(Graphics g, int x, int y)
    {
        if(icon != null)
        {
            g.drawImage(icon, x, y, 20);
        } else
        {
            g.setColor(accept ? 0x2F7A2F : 0x5A3A1A);
            g.fillRoundRect(x, y, width, height, 6, 6);
            g.setColor(0xFFFFFF);
            g.drawRoundRect(x, y, width, height, 6, 6);
        }
        if(label.length() > 0)
            g.drawString(label, x + width / 2, y + height / 2, 3);
    }

    public void press()
    {
        owner.handleAction(id, 0);
    }

    public void handleTouch()
    {
        if(GameCanvas.pointerPressed && GameCanvas.isPointerInside(posX, posY, width, height))
        {
            // Clearing the flag consumes the press, so no later button handles the same touch.
            GameCanvas.pointerPressed = false;
            press();
        }
    }
}
