/*
 * builds the world from a text file into shared static lists, then advances and draws it. load
 * replaces the lists and the session, reads each line by its first word, and fills Game.map,
 * characters, monsters, vehicles, clans, equipment and trade requests. tick runs one frame in a
 * fixed order and drops what finished; paint draws map, vehicles, lower effects, actors and upper
 * effects, each over the last. load must run first, as paint reads Game.map.
 */
package app.ui;

import com.silvershield.onepiece.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public final class World {
    /**
     * tick and paint walk these lists; load swaps in new empty ones rather than clearing the old
     */
    public static Vector actors = new Vector();
    public static Vector vehicles = new Vector();
    public static Vector effects = new Vector();
    public static Character localPlayer;
    public static Character ally;
    public static Button roomButton;
    public static int dockX;
    public static int dockY;
    // the main player's place in the world file
    public static int startX;
    public static int startY;

    // reads the world data: one thing a line, as the file's header tells
    public static void load(InputStream in) throws IOException {
        // fresh lists and a fresh session, so a second load keeps nothing of the first, trade
        // requests included
        actors = new Vector();
        vehicles = new Vector();
        effects = new Vector();
        Game.session = new Session();
        Vector rows = new Vector();
        Vector wander = new Vector();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            // fields split on single spaces, so a name can't hold one; a missing field or a
            // non-number throws out of load, keeping what was read so far
            String[] w = line.split(" ");
            if (w[0].equals("tile")) {
                // TileMap and paint read the size when they use it, so this line may stand
                // anywhere in the file
                Globals.tileSize = Integer.parseInt(w[1]);
            } else if (w[0].equals("row")) {
                rows.addElement(w[1]);
            } else if (w[0].equals("room")) {
                // only rows read before the room line go into the map; at least one row must come
                // first, or toMap throws
                Game.map = toMap(rows);
                Game.map.room = w[1].equals("1");
            } else if (w[0].equals("dock")) {
                dockX = Integer.parseInt(w[1]);
                dockY = Integer.parseInt(w[2]);
            } else if (w[0].equals("wander")) {
                wander.addElement(new int[]{Integer.parseInt(w[1]), Integer.parseInt(w[2])});
            } else if (w[0].equals("player") || w[0].equals("ally")) {
                Character player = new Character();
                player.id = Integer.parseInt(w[1]);
                player.name = w[2];
                place(player, Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                player.level = Integer.parseInt(w[5]);
                player.levelExp = Integer.parseInt(w[6]);
                player.hp = Integer.parseInt(w[7]);
                player.maxHp = Integer.parseInt(w[8]);
                player.mp = Integer.parseInt(w[9]);
                player.maxMp = Integer.parseInt(w[10]);
                player.gold = Integer.parseInt(w[11]);
                String[] skills = w[12].split(",");
                player.skills = new short[skills.length];
                for (int i = 0; i < skills.length; i++) {
                    player.skills[i] = Short.parseShort(skills[i]);
                }
                player.spriteSheet = 300;
                player.phaseOffset = player.id;
                // a second player line replaces localPlayer and startX/Y, but the earlier
                // character stays in actors
                if (w[0].equals("player")) {
                    localPlayer = player;
                    startX = player.x;
                    startY = player.y;
                } else {
                    ally = player;
                }
            } else if (w[0].equals("monster")) {
                Actor monster = new Actor();
                monster.id = Integer.parseInt(w[1]);
                // kind 1 keeps find from matching a monster, so guild and item lines cannot name
                // one
                monster.kind = 1;
                monster.name = w[2];
                place(monster, Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                monster.hp = Integer.parseInt(w[5]);
                monster.maxHp = Integer.parseInt(w[6]);
                monster.spriteSheet = 301;
                monster.bodyFacing = 0;
            } else if (w[0].equals("vehicle")) {
                // fields: id x y facing reach; the constructor takes reach before facing, so
                // vehicle 3 100 200 0 24 has facing 0 and reach 24
                Vehicle vehicle = new Vehicle(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
                    Integer.parseInt(w[5]), Byte.parseByte(w[4]));
                vehicle.available = true;
                vehicles.addElement(vehicle);
            } else if (w[0].equals("guild")) {
                // the actor's own line must come earlier in the file, else find returns null and
                // this throws
                find(Integer.parseInt(w[1])).clan = new Clan(Integer.parseInt(w[2]), w[3]);
            } else if (w[0].equals("item")) {
                find(Integer.parseInt(w[1])).equipment.put(w[2],
                    new Bitmap(Integer.parseInt(w[3]), w[6], Integer.parseInt(w[4]), Integer.parseInt(w[5])));
            } else if (w[0].equals("trade")) {
                Game.session.requests.addElement(new Item(Integer.parseInt(w[1]), w[2]));
            }
        }
        // copyInto keeps file order; with no wander lines the anchors become an empty array
        Actor.anchors = new int[wander.size()][];
        wander.copyInto(Actor.anchors);
        roomButton = new Button("Room", 0, null);
        roomButton.drawX = com.silvershield.onepiece.Screen.width - 24;
        roomButton.drawY = 10;
    }

    /**
     * width comes from the first row and each character minus '0' is a tile kind, so 0120 gives 0,
     * 1, 2, 0; a shorter later row throws
     */
    private static TileMap toMap(Vector rows) {
        String first = (String) rows.elementAt(0);
        TileMap map = new TileMap(first.length(), rows.size());
        for (int row = 0; row < rows.size(); row++) {
            String digits = (String) rows.elementAt(row);
            for (int col = 0; col < map.width; col++) {
                map.tiles[row * map.width + col] = (byte) (digits.charAt(col) - '0');
            }
        }
        return map;
    }

    private static void place(Actor actor, int x, int y) {
        actor.x = x;
        actor.y = y;
        actor.targetX = x;
        actor.targetY = y;
        actors.addElement(actor);
    }

    private static Actor find(int id) {
        for (int i = 0; i < actors.size(); i++) {
            Actor actor = (Actor) actors.elementAt(i);
            if (actor.id == id && actor.kind == 0) {
                return actor;
            }
        }
        return null;
    }

    // a rider leaves its vehicle, parked where it stands
    public static void detach(Vehicle vehicle, boolean park) {
        vehicle.setVelocity(0, 0);
        vehicle.available = true;
        if (vehicles.indexOf(vehicle) < 0) {
            vehicles.addElement(vehicle);
        }
    }

    public static void tick() {
        // each actor steers, a character then updates its movement, then the actor advances, all
        // before any vehicle moves
        for (int i = 0; i < actors.size(); i++) {
            Actor actor = (Actor) actors.elementAt(i);
            actor.steer();
            if (actor instanceof Character) {
                ((Character) actor).updateMovement(false);
            }
            actor.advance();
        }
        for (int i = 0; i < vehicles.size(); i++) {
            ((Vehicle) vehicles.elementAt(i)).update();
        }
        // a second pass after vehicles moved, for characters only: localPlayer gets mode and
        // timeout updates but no AI
        for (int i = 0; i < actors.size(); i++) {
            if (actors.elementAt(i) instanceof Character) {
                Character player = (Character) actors.elementAt(i);
                if (player != localPlayer) {
                    player.updateAi();
                }
                player.updateByMode();
                player.checkTimeout();
            }
        }
        // effects that finish during update stay listed until the removal loop below, so indices
        // don't shift mid-pass
        for (int i = 0; i < effects.size(); i++) {
            Effect effect = (Effect) effects.elementAt(i);
            if (!effect.done) {
                effect.update();
            }
        }
        for (int i = effects.size() - 1; i >= 0; i--) {
            if (((Effect) effects.elementAt(i)).done) {
                effects.removeElementAt(i);
            }
        }
        for (int i = actors.size() - 1; i >= 0; i--) {
            Actor actor = (Actor) actors.elementAt(i);
            if (actor.finished) {
                actors.removeElementAt(i);
                // its vehicle leaves the list too, so it is no longer moved or drawn
                if (actor.vehicle != null) {
                    vehicles.removeElement(actor.vehicle);
                }
            }
        }
    }

    public static void paint(Graphics g) {
        TileMap map = Game.map;
        int size = Globals.tileSize;
        // tiles sit at col times size, row times size with no camera offset; with size 16, col 3
        // row 2 fills from (48, 32)
        for (int row = 0; row < map.height; row++) {
            for (int col = 0; col < map.width; col++) {
                int tile = map.tiles[row * map.width + col];
                g.setColor(tile == 1 ? 0x6B4A2B : tile == 2 ? 0x5A9AD8 : 0xD8C89A);
                g.fillRect(col * size, row * size, size, size);
            }
        }
        for (int i = 0; i < vehicles.size(); i++) {
            ((Vehicle) vehicles.elementAt(i)).draw(g);
        }
        drawEffects(g, true);
        for (int i = 0; i < actors.size(); i++) {
            ((Actor) actors.elementAt(i)).draw(g);
        }
        drawEffects(g, false);
    }

    // the effects of one side of the actors: those of a layer below 0 go under them
    private static void drawEffects(Graphics g, boolean under) {
        for (int i = 0; i < effects.size(); i++) {
            Effect effect = (Effect) effects.elementAt(i);
            if (!effect.done && (effect.layer < 0) == under) {
                effect.draw(g);
                // each effect draws once plainly and once given the camera position
                effect.drawOffset(g, Scene.camera.x, Scene.camera.y);
            }
        }
    }
}
