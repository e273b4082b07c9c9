/*
 * Runs the phone game: main reads an optional touch argument, start loads /world.txt and resets
 * the shared state, and this canvas is handed to Phone.run for its tick, paint, key and pointer
 * calls. Presses go into keys, which is wiped each tick unless a screen is open, while held
 * follows each key's real up and down state. With no screen open, keys 0 to 3 walk the local
 * player and letter and digit keys attack, change modes, switch the sailing phase and open the
 * request panel.
 */
package app.ui;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.NamedVector;
import com.silvershield.onepiece.Phone;
import com.silvershield.onepiece.Screen;
import java.io.IOException;

// the phone's canvas: the world, its status strip and the open screen, run one tick at a time
public final class Game implements Phone.Canvas {
    public static TileMap map;
    public static Session session = new Session();
    public static boolean touchMode;
    public static int frameCount;
    // milliseconds of play
    public static long time;
    public static int bottomBarHeight = 32;
    public static boolean pointerPressed;
    public static int pointerX;
    public static int pointerY;
    // true when nothing is shown
    public static boolean headless;
    public static BaseScreen screen;
    // the skill that the player casts with a and q
    public static int skill;
    // keys pressed and not yet taken, and keys held down
    private static boolean[] keys = new boolean[256];
    private static boolean[] held = new boolean[256];

    public static void main(String[] args) throws IOException {
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("touch")) {
                touchMode = true;
            }
        }
        start();
        Phone.run(new Game(), touchMode, "One Piece");
    }

    public static void start() throws IOException {
        World.load(Game.class.getResourceAsStream("/world.txt"));
        // The local player must have at least one skill, since the starting skill is its first.
        skill = World.localPlayer.skills[0];
        screen = null;
        frameCount = 0;
        time = 0;
        keys = new boolean[256];
        held = new boolean[256];
        pointerPressed = false;
    }

    public static boolean isLowEnd() {
        return Settings.graphicsMode == 0;
    }

    public static boolean isKeyDown(int key) {
        return key >= 0 && key < keys.length && keys[key];
    }

    public static void clearKey(int key) {
        if (key >= 0 && key < keys.length) {
            keys[key] = false;
        }
    }

    /**
     * Only the untaken presses go; held keeps its state, so a held direction still moves the
     * player.
     */
    public static void clearKeys() {
        keys = new boolean[256];
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static void closeDialog() {
        screen = null;
    }

    // lets the next drawing reach the whole screen again
    public static void paintOverlay(Graphics g) {
        g.setClip(0, 0, Screen.width, Screen.height);
    }

    public void tick() {
        frameCount++;
        time += Phone.TICK_MS;
        Character player = World.localPlayer;
        if (screen == null && player.mode == 0) {
            // Keys 0 and 2 move x by -1 and +1, keys 1 and 3 move y; a horizontal key wins, and a
            // press not yet taken counts like a held key, so a short tap still moves.
            int dx = held[0] || keys[0] ? -1 : held[2] || keys[2] ? 1 : 0;
            int dy = dx != 0 ? 0 : held[1] || keys[1] ? -1 : held[3] || keys[3] ? 1 : 0;
            if (dx != 0 || dy != 0) {
                // The target is one speed step ahead each tick, so the player keeps walking as
                // long as the key is held.
                player.targetX = player.x + dx * player.speed;
                player.targetY = player.y + dy * player.speed;
            }
        }
        World.tick();
        // With no screen open every press is used up each tick; an open screen is left to take the
        // ones it wants.
        if (screen != null) {
            screen.tick();
        } else {
            clearKeys();
        }
    }

    public void paint(Graphics g) {
        paintOverlay(g);
        // Drawing order sets the layering: background, world, status strip, skill text, room
        // button, then any open screen on top.
        g.setColor(0);
        g.fillRect(0, 0, Screen.width, Screen.height);
        World.paint(g);
        paintStatus(g, World.localPlayer);
        g.setColor(0xFFFFFF);
        g.drawString("skill " + skill, 2, 2, Graphics.LEFT | Graphics.TOP);
        Button room = World.localPlayer.getCurrentRoom();
        if (room != null) {
            room.draw(g, room.drawX, room.drawY);
        }
        if (screen != null) {
            screen.drawPanel(g);
        }
    }

    // the player's numbers in the strip below the map
    private static void paintStatus(Graphics g, Actor player) {
        int top = Screen.height - bottomBarHeight;
        g.setColor(0x201408);
        g.fillRect(0, top, Screen.width, bottomBarHeight);
        g.setColor(0xFFFFFF);
        g.drawString("Lv", 2, top + 8, Graphics.LEFT | Graphics.VCENTER);
        DigitSprites.drawNumber(g, player.level, 26, top + 8, 15);
        DigitSprites.drawLabel(g, 62, top + 8, 17);
        DigitSprites.drawNumber(g, player.levelExp / 10, 98, top + 8, 19);
        DigitSprites.drawNumber(g, player.hp, 134, top + 8, 21);
        DigitSprites.drawNumber(g, player.maxHp, 166, top + 8, 13);
        DigitSprites.drawNumber(g, player.mp, 206, top + 8, 22);
        DigitSprites.drawNumber(g, player.gold, 32, top + 24, 14);
        DigitSprites.drawCount(g, player.gold / 100, 108, top + 24);
        DigitSprites.drawNumber(g, player.maxMp, 170, top + 24, 16);
        DigitSprites.drawNumber(g, frameCount * Phone.TICK_MS / 1000, 218, top + 24, 20);
    }

    public void keyPressed(int key) {
        if (key < 0 || key >= keys.length) {
            return;
        }
        // The press is recorded in both arrays before the screen check, so an open screen still
        // sees it.
        keys[key] = true;
        held[key] = true;
        Character player = World.localPlayer;
        if (screen != null) {
            return;
        }
        if (key == 'a' || key == 'q') {
            Actor monster = nearestMonster(player);
            if (monster != null) {
                NamedVector targets = new NamedVector();
                TargetInfo info = new TargetInfo(monster.id, monster.kind);
                // The hit takes a tenth of the monster's maximum hp: maxHp 250 and hp 100 give
                // damage 25 and 75 hp left, and hpLeft can go below zero.
                info.set(monster.maxHp / 10, monster.hp - monster.maxHp / 10, 0);
                targets.add(info);
                // Key a begins the action at once and q passes it to queueAction; either way its
                // id is -1.
                if (key == 'a') {
                    player.beginAction(new Action((short) -1, (short) skill), targets);
                } else {
                    player.queueAction(new Action((short) -1, (short) skill), targets);
                }
            }
        } else if (key >= '1' && key <= '4' && (player.finished ? key % 2 == 0 : player.mode == 0 && player.state != 5)) {
            // a player who has ridden off comes back by 2 or 4 from its place in the world file
            if (player.finished) {
                player.finished = false;
                player.x = World.startX;
                player.y = World.startY;
                World.actors.addElement(player);
            }
            // The digit becomes the mode, so key 3 sets mode 3; a finished player may only use 2
            // or 4, any other player only in mode 0 and not jumping.
            player.setMode((byte) (key - '0'), World.dockX, World.dockY);
        } else if (key == 's') {
            skill = (skill + 1) % 144;
        } else if (key == 'w') {
            intoWall(player);
        } else if (key == 'v') {
            switchPhase();
        } else if (key == 'e') {
            NumberPickPanel.selectedItem = null;
            // The loop does not stop at a match, so the last request carrying the ally's name is
            // chosen, and none leaves selectedItem null.
            for (int i = 0; i < session.requests.size(); i++) {
                Item request = (Item) session.requests.get(i);
                if (request.name.equals(World.ally.name)) {
                    NumberPickPanel.selectedItem = request;
                }
            }
            screen = new NumberPickPanel(World.ally);
        }
    }

    public void keyReleased(int key) {
        if (key < 0 || key >= keys.length) {
            return;
        }
        // Only held is cleared; a press still in keys is taken by the next tick.
        held[key] = false;
        if (key <= 3 && screen == null && World.localPlayer.mode == 0) {
            World.localPlayer.resetTarget();
        }
    }

    public void pointerPressed(int x, int y) {
        if (screen != null) {
            pointerPressed = true;
            pointerX = x;
            pointerY = y;
        }
    }

    private static Actor nearestMonster(Actor player) {
        Actor nearest = null;
        for (int i = 0; i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.get(i);
            // Only kind 1 actors count; the comparison is strict, so the earlier of two equally
            // near monsters wins, and null comes back when there is none.
            if (actor.kind == 1 && (nearest == null
                || Actor.distance(player.x, player.y, actor.x, actor.y) < Actor.distance(player.x, player.y, nearest.x, nearest.y))) {
                nearest = actor;
            }
        }
        return nearest;
    }

    // mode 4: each player not in a transition goes aboard its own vehicle; leaving mode 4 parks it where it stands
    private static void switchPhase() {
        Globals.phase = Globals.phase == 4 ? 0 : 4;
        for (int i = 0; i < World.actors.size(); i++) {
            Actor player = (Actor) World.actors.get(i);
            // Leaving the phase, each mode 0 actor with a vehicle gives it back through
            // World.detach and shows frame 7.
            if (player.mode == 0 && player.vehicle != null && Globals.phase == 0) {
                World.detach(player.vehicle, true);
                player.vehicle = null;
                player.setFrames(7, 7);
            }
            // Boarding applies only to kind 0 actors in mode 0, and a vehicle is matched to its
            // rider by equal ids.
            for (int k = 0; player.mode == 0 && player.kind == 0 && Globals.phase == 4 && k < World.vehicles.size(); k++) {
                Vehicle vehicle = (Vehicle) World.vehicles.get(k);
                if (vehicle.id == player.id) {
                    // held, it moves with its rider's walk as an arriving vehicle does
                    World.vehicles.removeElement(vehicle);
                    vehicle.available = false;
                    player.vehicle = vehicle;
                    player.setFrames(3, 3);
                    // The rider stands reach pixels behind the vehicle: posX 100, reach 12 and
                    // facing 2 give x 88, any other facing 112; the target is set there so steer
                    // does not move it.
                    player.x = vehicle.posX - (vehicle.facing == 2 ? vehicle.reach : -vehicle.reach);
                    player.y = vehicle.posY;
                    player.targetX = player.x;
                    player.targetY = player.y;
                }
            }
        }
    }

    // puts the player into the nearest wall tile straight beside it
    private static void intoWall(Character player) {
        int size = Globals.tileSize;
        int best = 0;
        // The start point is saved because the player's position is overwritten inside the loop.
        int fromX = player.x;
        int fromY = player.y;
        for (int dir = 0; dir < 4; dir++) {
            // Each direction, 0 west, 1 north, 2 east and 3 south, is searched tile by tile up to
            // its first tile of kind 1; only a strictly nearer hit in a later direction replaces
            // an earlier one.
            for (int n = 1; n < map.width + map.height; n++) {
                int tx = fromX + (dir == 0 ? -n : dir == 2 ? n : 0) * size;
                int ty = fromY + (dir == 1 ? -n : dir == 3 ? n : 0) * size;
                if (map.getTile(tx, ty) == 1) {
                    if (best == 0 || n < best) {
                        best = n;
                        // The player lands in the tile's middle: with tile size 16, x 40 and a
                        // wall two tiles east, tx is 72 and x becomes 4 * 16 + 8 = 72.
                        player.x = tx / size * size + size / 2;
                        player.y = ty / size * size + size / 2;
                    }
                    break;
                }
            }
        }
        player.resetTarget();
    }
}
