/*
 * Holds a vehicle's place, size, facing and look, and moves it by a velocity set with steer. Each
 * move call adds velX and velY to the position once, so the vehicle moves only while something
 * calls move. draw shows the body brown when available and red when not.
 */
package app.game;

import com.silvershield.onepiece.Graphics;

/** A player's vehicle: parked in the world, or carrying its rider. */
public final class Vehicle {
    public int id;
    public int posX;
    public int posY;
    public int halfWidth;
    public byte direction;
    public boolean available = true;
    public int kind;
    public int variant;
    private int velX;
    private int velY;

    public Vehicle(int id, int posX, int posY, int halfWidth, byte direction) {
        this.id = id;
        this.posX = posX;
        this.posY = posY;
        // A zero or negative half width falls back to 16, so the drawn body is always at least 32
        // pixels wide.
        this.halfWidth = halfWidth > 0 ? halfWidth : 16;
        this.direction = direction;
    }

    public void setLook(int kind, int variant) {
        this.kind = kind;
        this.variant = variant;
    }

    public void steer(int velX, int velY) {
        this.velX = velX;
        this.velY = velY;
    }

    public void move() {
        this.posX += this.velX;
        this.posY += this.velY;
    }

    public void draw(Graphics g) {
        g.setColor(this.available ? 0x8B5A2B : 0xB22222);
        g.fillRoundRect(this.posX - this.halfWidth, this.posY - 8, this.halfWidth * 2, 12, 6, 6);
        g.setColor(0xFFFFFF);
        // The white mark sits at the east end when direction is 2 and at the west end for any
        // other value; for example posX 100 and halfWidth 16 put it at x 111 or x 85.
        g.fillRect(this.direction == 2 ? this.posX + this.halfWidth - 5 : this.posX - this.halfWidth + 1, this.posY - 5, 4, 4);
    }
}
