/*
 * Reads a line-based world file from a class-path resource and fills shared state: the entity and
 * vehicle lists, the player and ally, the wander points, the tile map, the dock and an optional
 * room button. load clears the lists and replaces the session each time, so it must run before
 * find or the map are used. Each line is split on spaces, and its first word picks how the rest is
 * read; lines with an unknown first word are skipped.
 */
package app.game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/** What stands in the world, read from the world's data file. */
public final class World {
    /**
     * Shared by the whole game and emptied at the start of each load; holds the players, allies
     * and monsters, in the order find searches them.
     */
    public static Vector entities = new Vector();
    public static Vector vehicles = new Vector();
    public static Button roomButton;
    public static int dockX;
    public static int dockY;
    /** The main player's place in the world file. */
    public static int playerX;
    public static int playerY;

    /** Parks a vehicle in the world again, free to take or not. */
    public static void releaseVehicle(Vehicle vehicle, boolean available) {
        vehicle.available = available;
        // Steering is zeroed so a parked vehicle stays put when move is called.
        vehicle.steer(0, 0);
        // The contains check keeps a vehicle that is already listed from being added twice.
        if (!vehicles.contains(vehicle)) {
            vehicles.addElement(vehicle);
        }
    }

    /**
     * Linear search that returns the first entity with the id, or null when none matches; a guild
     * or item line looks up its owner here, so that owner must come earlier in the file.
     */
    public static Entity find(int id) {
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = (Entity) entities.elementAt(i);
            if (entity.id == id) {
                return entity;
            }
        }
        return null;
    }

    /** Reads the world (see the format at the top of the file) into the game. */
    public static void load(String path) throws IOException {
        // The lists, the room button and the session are reset first so a second load does not mix
        // two worlds.
        entities.removeAllElements();
        vehicles.removeAllElements();
        roomButton = null;
        GameCanvas.session = new Session();
        Vector rows = new Vector();
        Vector wander = new Vector();
        boolean room = false;
        // The resource is decoded as UTF-8, and the finally block closes the reader even when a
        // number fails to parse.
        BufferedReader in = new BufferedReader(new InputStreamReader(World.class.getResourceAsStream(path), "UTF-8"));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                // Empty lines and lines starting with # are treated as comments.
                if (line.length() == 0 || line.charAt(0) == '#') {
                    continue;
                }
                // Fields are split on single spaces, so two spaces in a row give an empty field
                // and shift every later field by one.
                String[] v = line.split(" ");
                String word = v[0];
                if (word.equals("tile")) {
                    GameState.tileSize = Integer.parseInt(v[1]);
                } else if (word.equals("row")) {
                    rows.addElement(v[1]);
                } else if (word.equals("room")) {
                    // Only the exact value 1 turns the room on, and a later room line overrides an
                    // earlier one.
                    room = v[1].equals("1");
                } else if (word.equals("dock")) {
                    dockX = Integer.parseInt(v[1]);
                    dockY = Integer.parseInt(v[2]);
                } else if (word.equals("wander")) {
                    wander.addElement(new int[]{Integer.parseInt(v[1]), Integer.parseInt(v[2])});
                } else if (word.equals("player") || word.equals("ally")) {
                    Actor actor = new Actor();
                    readPlayer(actor, v);
                    // Both use the same field layout; a second player or ally line replaces the
                    // earlier one as Game.player or Game.ally, but both actors stay in entities.
                    if (word.equals("player")) {
                        Game.player = actor;
                        playerX = actor.posX;
                        playerY = actor.posY;
                    } else {
                        Game.ally = actor;
                    }
                    entities.addElement(actor);
                } else if (word.equals("monster")) {
                    Entity monster = new Entity();
                    monster.id = Integer.parseInt(v[1]);
                    monster.name = v[2];
                    // Side 1 marks a monster; its line holds the id, name, x, y, hp and max hp.
                    monster.side = 1;
                    place(monster, Integer.parseInt(v[3]), Integer.parseInt(v[4]));
                    monster.hp = Integer.parseInt(v[5]);
                    monster.maxHp = Integer.parseInt(v[6]);
                    entities.addElement(monster);
                } else if (word.equals("vehicle")) {
                    // The file gives x, y, direction and half width, while the constructor takes
                    // half width before direction, so fields 5 and 4 are read in that order.
                    vehicles.addElement(new Vehicle(Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]),
                            Integer.parseInt(v[5]), Byte.parseByte(v[4])));
                } else if (word.equals("guild")) {
                    find(Integer.parseInt(v[1])).guild = new Guild(Integer.parseInt(v[2]), v[3]);
                } else if (word.equals("item")) {
                    find(Integer.parseInt(v[1])).equipment.put(Integer.parseInt(v[2]),
                            new Bitmap(Integer.parseInt(v[3]), Integer.parseInt(v[4]), Integer.parseInt(v[5]), v[6]));
                } else if (word.equals("trade")) {
                    GameCanvas.session.requests.addElement(new Item(Integer.parseInt(v[1]), v[2]));
                }
            }
        } finally {
            in.close();
        }
        // Wander points keep their file order; copyInto fills an array of exactly their count.
        Entity.wanderPoints = new int[wander.size()][];
        wander.copyInto(Entity.wanderPoints);
        // Every row is indexed with the first row's length as its stride, so each row is expected
        // to have that length; with no row lines, elementAt(0) throws.
        String first = (String) rows.elementAt(0);
        Game.map = new TileMap(first.length(), rows.size());
        Game.map.room = room;
        for (int r = 0; r < rows.size(); r++) {
            String row = (String) rows.elementAt(r);
            for (int c = 0; c < row.length(); c++) {
                // Each tile is its character's offset from '0': on a 10-wide map, row 3 column 2
                // lands at index 32, and '5' stores 5.
                Game.map.tiles[r * first.length() + c] = (byte) (row.charAt(c) - '0');
            }
        }
        if (room) {
            // The room button sits 24 pixels in from the map's right edge and 8 pixels down; 20
            // columns of 16-pixel tiles put it at x 296.
            roomButton = new Button(Labels.room, 3, null);
            roomButton.setup(Game.map.columns * GameState.tileSize - 24, 8, null, Labels.room);
        }
    }

    /**
     * Reads a player or ally line: id, name, x, y, level, exp percent, hp, max hp, mp, max mp,
     * gold, comma-separated skill ids, then bonus score.
     */
    private static void readPlayer(Actor actor, String[] v) {
        actor.id = Integer.parseInt(v[1]);
        actor.name = v[2];
        place(actor, Integer.parseInt(v[3]), Integer.parseInt(v[4]));
        actor.level = Integer.parseInt(v[5]);
        actor.expPercent = Integer.parseInt(v[6]);
        actor.hp = Integer.parseInt(v[7]);
        actor.maxHp = Integer.parseInt(v[8]);
        actor.mp = Integer.parseInt(v[9]);
        actor.maxMp = Integer.parseInt(v[10]);
        actor.gold = Integer.parseInt(v[11]);
        String[] ids = v[12].split(",");
        actor.skills = new short[ids.length];
        for (int i = 0; i < ids.length; i++) {
            actor.skills[i] = Short.parseShort(ids[i]);
        }
        actor.bonusScore = Integer.parseInt(v[13]);
        // Spaces actors' offsets seven apart by id, so id 3 gets an offset of 21.
        actor.tickOffset = actor.id * 7;
    }

    /**
     * The target is set to the position so a freshly placed entity already stands at its target.
     */
    private static void place(Entity entity, int x, int y) {
        entity.posX = x;
        entity.posY = y;
        entity.targetX = x;
        entity.targetY = y;
    }
}
