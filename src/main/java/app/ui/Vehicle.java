/*
 * a vehicle placed in the world: update adds its velocity to its position on each call, and draw
 * paints one cell of its sheet, building the sprite on first use
 */
package app.ui;

import com.silvershield.onepiece.Graphics;

public class Vehicle {
    public int id;
    public int posX;
    public int posY;
    // the half of its length: a rider boards it this far behind its middle
    public int reach;
    public byte facing;
    // parked and free to board
    public boolean available;
    private int velX;
    private int velY;
    private int sheet = 240;
    private int index;
    private Sprite sprite;

    public Vehicle(int id, int posX, int posY, int reach, byte facing) {
        this.id = id;
        this.posX = posX;
        this.posY = posY;
        this.reach = reach;
        this.facing = facing;
    }

    public void setVelocity(int velX, int velY) {
        this.velX = velX;
        this.velY = velY;
    }

    public void setSprite(int sheet, int index) {
        this.sheet = sheet;
        this.index = index;
        // clearing the sprite makes the next draw load the new sheet
        sprite = null;
    }

    public void update() {
        posX += velX;
        posY += velY;
    }

    public void draw(Graphics g) {
        if (sprite == null) {
            sprite = new Sprite(sheet, 48, 24);
        }
        // index wraps by the frame count, so index 5 on a 4-frame sheet draws cell 1; facing 0
        // passes transform 2, any other facing 0
        sprite.drawCell(index % sprite.frameCount, posX, posY + 6, facing == 0 ? 2 : 0, 33, g);
    }
}
