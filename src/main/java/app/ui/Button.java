/*
 * A label or icon centred on drawX, drawY that forwards presses to its owning screen's
 * handleCommand, passing its command number. Its size comes from the icon when one is set;
 * otherwise the width is the label's width plus 8 and the height is 14. update tests a pointer
 * press against that box.
 */
package app.ui;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

public class Button {
    public String label;
    public int command;
    public BaseScreen owner;
    public int style;
    public Image icon;
    // the button's middle on the screen
    public int drawX;
    public int drawY;

    public Button(String label, int command, BaseScreen owner) {
        this.label = label;
        this.command = command;
        this.owner = owner;
    }

    public void setup(int x, int y, Image icon, String text) {
        drawX = x;
        drawY = y;
        this.icon = icon;
        label = text;
    }

    public int getWidth() {
        return icon != null ? icon.getWidth() : Graphics.stringWidth(label) + 8;
    }

    public int getHeight() {
        return icon != null ? icon.getHeight() : 14;
    }

    public void press() {
        owner.handleCommand(command, 0);
    }

    // a pointer press on the button presses it
    public void update() {
        // A 40×14 button at 100, 50 takes presses in the box starting at 80, 43; the press flag is
        // cleared before press() so no other button also reacts.
        if (Game.pointerPressed && Game.isPointerIn(drawX - getWidth() / 2, drawY - getHeight() / 2, getWidth(), getHeight())) {
            Game.pointerPressed = false;
            press();
        }
    }

    public void draw(Graphics g, int x, int y) {
        if (icon != null) {
            g.drawImage(icon, x, y, 3);
            return;
        }
        // Style bit 1 picks the lighter fill.
        g.setColor((style & 1) != 0 ? 0x8A5A20 : 0x4A3420);
        g.fillRoundRect(x - getWidth() / 2, y - getHeight() / 2, getWidth(), getHeight(), 4, 4);
        g.setColor(0xFFFFFF);
        g.drawString(label, x, y, 3);
    }
}
