/*
 * Tracks a vehicle's position, facing and speed, moves it by its speed on each update, and draws
 * one frame of its sprite chosen by castId.
 */
package unnamed;

import com.silvershield.onepiece.Graphics;

// A player's vehicle.
public class Partner {

	public int id;
	public int posX;
	public int posY;
	public int sideOffset;
	public byte facing;
	public boolean free = true;
	public int speedX;
	public int speedY;
	public int castId;
	public int castInfo;
	private Sprite sprite;

	public Partner(int id, int posX, int posY, int sideOffset, byte facing) {
		this.id = id;
		this.posX = posX;
		this.posY = posY;
		this.sideOffset = sideOffset;
		this.facing = facing;
		// Sprite id 40, cut into frames 40 wide and 24 high.
		this.sprite = new Sprite(40, 40, 24);
	}

	// Takes the look of its rider.
	public void setCast(int castId, int castInfo) {
		this.castId = castId;
		this.castInfo = castInfo;
	}

	public void setSpeed(int speedX, int speedY) {
		this.speedX = speedX;
		this.speedY = speedY;
	}

	public void update() {
		this.posX += this.speedX;
		this.posY += this.speedY;
	}

	public void draw(Graphics g) {
		// castId modulo frameCount keeps the frame in range, so castId 7 over 3 frames draws frame
		// 1. Transform 2 is used only when facing is 2.
		this.sprite.draw(this.castId % this.sprite.frameCount, this.posX, this.posY, this.facing == 2 ? 2 : 0, 33, g);
	}
}
