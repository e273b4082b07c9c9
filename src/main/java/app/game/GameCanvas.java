/*
 * Runs the game loop and takes input. Each tick advances the counter, reads the player's keys when
 * no screen is open, moves every entity, runs the ally's AI, sends each actor's queued actions to
 * the server and updates the actor, drops removed entities, then updates any open screen and ends
 * released keys and unused pointer presses. paint draws the map, vehicles, entities, status strip
 * and any open screen, back to front. Key and pointer events only set the static key arrays and
 * touch fields that the tick and the screens read, and the screen field decides whether the keys
 * steer the player or go to a screen.
 */
package app.game;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.NamedVector;
import com.silvershield.onepiece.Phone;
import com.silvershield.onepiece.Screen;
import java.io.IOException;

/** The game's screen: runs the world each tick, draws it, and takes the keys and the pointer. */
public final class GameCanvas implements Phone.Canvas {
    public static final int bottomBarHeight = 32;
    /**
     * When on, open screens also handle pointer presses.
     */
    public static boolean touchMode;
    /**
     * Set by pointerPressed and cleared when a button takes the press or at the end of the tick,
     * so a press is offered for one tick only.
     */
    public static boolean touchPending;
    public static int touchX;
    public static int touchY;
    public static Session session = new Session();
    /**
     * The open screen, or null while the keys steer the player directly.
     */
    public static BaseScreen screen;
    /**
     * Held state per key code 0..127: set by keyPressed, cleared by releaseKey, clearKeys or a
     * release seen at the end of a tick.
     */
    private static boolean[] keys = new boolean[128];
    /**
     * Keys let go since the last tick ended.
     */
    private static boolean[] released = new boolean[128];

    public static void main(String[] args) throws IOException {
        for (int i = 0; i < args.length; i++) {
            // Any argument equal to "touch" turns touch mode on.
            if (args[i].equals("touch")) {
                touchMode = true;
            }
        }
        // The world is loaded before the canvas starts ticking.
        World.load("/world.txt");
        Phone.run(new GameCanvas(), touchMode, "One Piece");
    }

    public void tick() {
        Game.tick++;
        // While a screen is open the player isn't steered; the screen reads the keys in its own
        // update.
        if (screen == null) {
            handleKeys();
        }
        for (int i = 0; i < World.entities.size(); i++) {
            Entity entity = (Entity) World.entities.elementAt(i);
            // Velocity is set before the actor adjusts its movement and before move applies it, so
            // each entity moves by this tick's velocity.
            entity.headForTarget();
            if (entity instanceof Actor) {
                ((Actor) entity).updateMovement(true);
            }
            entity.move();
        }
        // The ally's AI runs only while the ally is in the world.
        if (World.entities.contains(Game.ally)) {
            Game.ally.updateAi();
        }
        for (int i = 0; i < World.entities.size(); i++) {
            if (World.entities.elementAt(i) instanceof Actor) {
                Actor actor = (Actor) World.entities.elementAt(i);
                // The queue is emptied oldest first, each action sent to the server before the
                // actor's own update.
                while (actor.actionQueue.size() > 0) {
                    QueuedAction queued = (QueuedAction) actor.actionQueue.elementAt(0);
                    actor.actionQueue.removeElementAt(0);
                    queued.send();
                }
                actor.updateByType();
                actor.checkTimeout();
            }
        }
        // Walks backwards so that removing an element doesn't shift entities not yet checked.
        for (int i = World.entities.size() - 1; i >= 0; i--) {
            if (((Entity) World.entities.elementAt(i)).removed) {
                World.entities.removeElementAt(i);
            }
        }
        if (screen != null) {
            screen.update();
        }
        // A pointer press that no button took this tick is dropped.
        touchPending = false;
        // A key let go between two ticks still counts for the tick after its press
        for (int key = 0; key < keys.length; key++) {
            if (released[key]) {
                keys[key] = false;
                released[key] = false;
            }
        }
    }

    /** The player's keys while no screen is open. */
    private void handleKeys() {
        Actor player = Game.player;
        // Walking and 'v' are ignored during a transition or a jump.
        if (player.transitionMode == 0 && player.state != 5) {
            // Keys 0 to 3 match the direction codes west, north, east, south; a horizontal key
            // wins, so holding 0 and 1 moves west only.
            int dx = isKeyPressed(0) ? -1 : isKeyPressed(2) ? 1 : 0;
            int dy = dx != 0 ? 0 : isKeyPressed(1) ? -1 : isKeyPressed(3) ? 1 : 0;
            if (dx != 0 || dy != 0) {
                // The target is one speed step away, e.g. speed 4 at (100, 60) with key 2 aims at
                // (104, 60), so holding the key keeps walking.
                player.setTargetPosition(player.posX + dx * player.speed, player.posY + dy * player.speed);
            }
            if (isKeyPressed('v')) {
                releaseKey('v');
                switchMode();
            }
        }
        // 'a' begins the attack at once, 'q' queues it to go to the server in this tick's queue
        // pass; both keys are let go even when no monster is found.
        if (isKeyPressed('a') || isKeyPressed('q')) {
            NamedVector targets = targetsNear(player);
            if (targets.size() > 0) {
                // Uses the player's first skill, so skills must hold at least one entry.
                Action action = new Action((short) -1, player.skills[0]);
                if (isKeyPressed('a')) {
                    player.beginAction(action, targets);
                } else {
                    player.queueAction(action, targets);
                }
            }
            releaseKey('a');
            releaseKey('q');
        }
        for (int mode = 1; mode <= 4; mode++) {
            // Keys '1' to '4' choose the mode of the same number.
            if (isKeyPressed('0' + mode)) {
                releaseKey('0' + mode);
                if (!World.entities.contains(player)) {
                    // Arriving brings a player who has ridden off back into the world, to walk back to its place
                    if (mode % 2 == 1) {
                        continue;
                    }
                    player.removed = false;
                    World.entities.addElement(player);
                    // A returning player reappears at the world's player position.
                    player.posX = World.playerX;
                    player.posY = World.playerY;
                } else if (player.transitionMode != 0 || player.state == 5) {
                    continue;
                }
                // The new mode is given the dock position as its point.
                player.setMode((byte) mode, World.dockX, World.dockY);
            }
        }
        if (isKeyPressed('w')) {
            releaseKey('w');
            putIntoWall(player);
        }
        if (isKeyPressed('e')) {
            releaseKey('e');
            // Opens the option panel for the ally, with the first request the ally sent, or null
            // when there is none.
            OptionPanel.selectedItem = session.requestFrom(Game.ally.name);
            screen = new OptionPanel(Game.ally);
        }
    }

    /**
     * Switches the game between mode 0 and mode 4. Entering mode 4, each player whose own vehicle
     * stands in the world goes aboard it, as a transition lands on it; leaving, the vehicles are parked.
     */
    static void switchMode() {
        // Flips between 0 and 4: 4 - 0 = 4 and 4 - 4 = 0.
        GameState.mode = 4 - GameState.mode;
        for (int i = 0; i < World.vehicles.size(); i++) {
            Vehicle ride = (Vehicle) World.vehicles.elementAt(i);
            // A vehicle's rider is the entity whose id equals the vehicle's id; vehicles with no
            // such entity in the world are skipped.
            Actor rider = (Actor) World.find(ride.id);
            if (rider == null) {
                continue;
            }
            if (GameState.mode == 4 && ride.available) {
                // The rider stands half a vehicle width behind the vehicle's centre: facing east
                // (2) at x 100 with halfWidth 12 gives 88, any other direction 112.
                rider.posX = ride.posX - (ride.direction == 2 ? ride.halfWidth : -ride.halfWidth);
                rider.posY = ride.posY;
                rider.snapToTile();
                ride.available = false;
                rider.vehicle = ride;
            } else if (GameState.mode == 0 && rider.vehicle == ride) {
                World.releaseVehicle(ride, true);
                rider.vehicle = null;
            }
        }
    }

    /** The nearest monster, with the damage that the actor's skill does to it. */
    static NamedVector targetsNear(Entity actor) {
        NamedVector targets = new NamedVector();
        Entity nearest = null;
        for (int i = 0; i < World.entities.size(); i++) {
            Entity other = (Entity) World.entities.elementAt(i);
            // Only monsters (side 1) count; on equal distance the earlier one in the list stays.
            if (other.side == 1 && (nearest == null
                    || Entity.distance(actor.posX, actor.posY, other.posX, other.posY) < Entity.distance(actor.posX, actor.posY, nearest.posX, nearest.posY))) {
                nearest = other;
            }
        }
        if (nearest != null) {
            TargetInfo info = new TargetInfo(nearest.id, nearest.side);
            // The hit takes a tenth of max hp: maxHp 120 and hp 50 give damage 12 and 38 hp left;
            // hpLeft may fall below zero, which takeDamage floors at 0.
            info.set(nearest.maxHp / 10, nearest.hp - nearest.maxHp / 10, 0);
            targets.addElement(info);
        }
        // Empty when no monster is in the world, and the keys then begin nothing.
        return targets;
    }

    /** Puts the actor into the first blocking tile in the way it faces. */
    static void putIntoWall(Actor actor) {
        int size = GameState.tileSize;
        // Steps one whole tile at a time in the facing direction.
        int stepX = actor.direction == 0 ? -size : actor.direction == 2 ? size : 0;
        int stepY = actor.direction == 1 ? -size : actor.direction == 3 ? size : 0;
        int x = actor.posX;
        int y = actor.posY;
        // Outside the map tileAt reports blocking, so the walk stops at the map edge if no wall
        // comes first.
        while (!GameState.isBlocked(Game.map.tileAt(x, y))) {
            x += stepX;
            y += stepY;
        }
        // A walk that ran past the left or top edge ends at a negative coordinate and leaves the
        // actor where it was.
        if (x >= 0 && y >= 0) {
            // Centres the actor in the tile found: with size 16, x 37 becomes 32 + 8 = 40.
            actor.posX = x / size * size + size / 2;
            actor.posY = y / size * size + size / 2;
            actor.snapToTile();
        }
    }

    public void paint(Graphics g) {
        // The clip is reset first so one left by earlier drawing doesn't cut this frame.
        resetClip(g);
        g.setColor(0);
        g.fillRect(0, 0, Screen.width, Screen.height);
        Game.map.draw(g);
        for (int i = 0; i < World.vehicles.size(); i++) {
            ((Vehicle) World.vehicles.elementAt(i)).draw(g);
        }
        for (int i = 0; i < World.entities.size(); i++) {
            ((Entity) World.entities.elementAt(i)).draw(g);
        }
        drawStatus(g, Game.player);
        // The room button shows only while the player has one, drawn at its own centre.
        Button room = Game.player.getCurrentRoom();
        if (room != null) {
            room.draw(g, room.posX, room.posY);
        }
        if (screen != null) {
            screen.drawPanel(g);
        }
    }

    /** The status strip: level, hp, mp and their maximums, the experience after a plus sign, the gold and the points. */
    static void drawStatus(Graphics g, Actor player) {
        int top = Screen.height - bottomBarHeight;
        g.setColor(0x202838);
        g.fillRect(0, top, Screen.width, bottomBarHeight);
        g.setColor(0xFFFFFF);
        g.drawString("Lv", 4, top + 8, Graphics.LEFT | Graphics.VCENTER);
        NumberSprites.drawNumber(g, player.level, 26, top + 8, 15);
        g.drawString("HP", 52, top + 8, Graphics.LEFT | Graphics.VCENTER);
        NumberSprites.drawNumber(g, player.hp, 82, top + 8, 21);
        g.drawString("MP", 118, top + 8, Graphics.LEFT | Graphics.VCENTER);
        NumberSprites.drawNumber(g, player.mp, 144, top + 8, 22);
        NumberSprites.drawNumber(g, player.maxHp, 186, top + 8, 13);
        NumberSprites.drawNumber(g, player.maxMp, 222, top + 8, 14);
        NumberSprites.drawPlusSign(g, 28, top + 24, 17);
        // Experience is shown divided by ten, e.g. 457 shows 45.
        NumberSprites.drawNumber(g, player.expPercent / 10, 64, top + 24, 19);
        NumberSprites.drawGroupedNumber(g, player.gold, 116, top + 24);
        NumberSprites.drawNumber(g, player.bonusScore, 196, top + 24, 16);
    }

    public void keyPressed(int key) {
        // Codes outside 0..127 are ignored.
        if (key >= 0 && key < keys.length) {
            keys[key] = true;
            // A new press cancels a release still waiting, so a key pressed again before the tick
            // ends stays held.
            released[key] = false;
        }
    }

    public void keyReleased(int key) {
        if (key >= 0 && key < keys.length) {
            // The held flag is left on until the end of the next tick, so even a tap shorter than
            // a tick is seen.
            released[key] = true;
        }
    }

    public void pointerPressed(int x, int y) {
        touchX = x;
        touchY = y;
        touchPending = true;
    }

    public static boolean isKeyPressed(int key) {
        // key must be 0..127, or the array access throws.
        return keys[key];
    }

    public static void releaseKey(int key) {
        // Whoever acts on a key clears it, so one press acts once; a waiting release mark is left
        // as it is.
        keys[key] = false;
    }

    public static void clearKeys() {
        for (int i = 0; i < keys.length; i++) {
            // Release marks stay; the end of the next tick clears any that are set.
            keys[i] = false;
        }
    }

    public static boolean isTouchInside(int x, int y, int width, int height) {
        // Half-open: x 10 with width 20 takes x 10..29, and the right and bottom edges are
        // outside.
        return touchX >= x && touchY >= y && touchX < x + width && touchY < y + height;
    }

    public static void closeScreen() {
        // From the next tick the keys steer the player again.
        screen = null;
    }

    public static void resetClip(Graphics g) {
        g.setClip(0, 0, Screen.width, Screen.height);
    }
}
