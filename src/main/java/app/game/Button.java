/*
 * A screen button placed by its centre point: setup sets its place, icon and label, and draw shows
 * the icon or else a rounded box with the label. Pressing it, by a soft key or by a pointer press
 * that checkTouch finds on it, hands its action number to the owning screen's onKey.
 */
package app.game;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.Image;

/** A button of a screen: pressing it hands its action to the screen. Placed by its centre. */
public final class Button {
    public String label;
    public int action;
    public BaseScreen owner;
    public int posX;
    public int posY;
    public int width = 52;
    public int height = 16;
    public Image icon;
    public boolean highlighted;

    public Button(String label, int action, BaseScreen owner) {
        this.label = label;
        this.action = action;
        this.owner = owner;
    }

    public void setup(int x, int y, Image icon, String label) {
        this.posX = x;
        this.posY = y;
        this.icon = icon;
        this.label = label;
        // An icon sets the button's size to the image's, so the touch area matches what is drawn;
        // without one the 52 by 16 default stays.
        if (icon != null) {
            this.width = icon.getWidth();
            this.height = icon.getHeight();
        }
    }

    public void press() {
        if (this.owner != null) {
            this.owner.onKey(this.action, 0);
        }
    }

    /** Presses the button when the pending pointer press falls on it. */
    public void checkTouch() {
        if (GameCanvas.touchPending && GameCanvas.isTouchInside(this.posX - this.width / 2, this.posY - this.height / 2, this.width, this.height)) {
            // The press is used up here, so no button checked later in the same tick takes it too.
            GameCanvas.touchPending = false;
            press();
        }
    }

    public void draw(Graphics g, int x, int y) {
        if (this.icon != null) {
            g.drawImage(this.icon, x, y, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        g.setColor(this.highlighted ? 0xF4B400 : 0x6B7B8C);
        g.fillRoundRect(x - this.width / 2, y - this.height / 2, this.width, this.height, 6, 6);
        g.setColor(0xFFFFFF);
        g.drawString(this.label, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
