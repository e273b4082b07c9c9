/*
 * Holds the shared world state: the entities, effects, vehicles, the player and ally, and the dock
 * and home points. load parses a text file into this state and builds the map; it must run before
 * update or draw. update runs one tick in a fixed order: movement, the ally's AI, requests,
 * effects, state checks, and last the removal of dead entities. draw paints the map, the parked
 * vehicles, the under-layer effects, the entities and then the over-layer effects.
 */
package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.NamedVector;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

// What is in the world: the entities, the vehicles and the room button.
public class World {

	public static NamedVector entities = new NamedVector("World.entities");
	/**
	 * EffectManager fills this list and prunes it as effects finish.
	 */
	public static Vector effects = new Vector();
	public static Vector vehicles = new Vector();
	public static Path roomButton;
	public static Enemy player;
	public static Enemy ally;
	/**
	 * The dock point that setMode receives for keys 1 to 4.
	 */
	public static int dockX;
	public static int dockY;
	// The main player's place in the world file
	public static int homeX;
	public static int homeY;

	// Reads the world data (see the header of world.txt).
	public static void load(InputStream in) throws IOException {
		// Reloading starts from empty lists and a new session, so old entities and requests are
		// dropped.
		entities.clear();
		vehicles.clear();
		effects.clear();
		GameCanvas.session = new Session();
		Vector rows = new Vector();
		Vector points = new Vector();
		boolean room = false;
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			// Blank lines and lines starting with # are skipped.
			if (line.length() == 0 || line.charAt(0) == '#') {
				continue;
			}
			String[] v = line.split(" ");
			String word = v[0];
			if (word.equals("tile")) {
				Settings.tileSize = Integer.parseInt(v[1]);
			} else if (word.equals("row")) {
				// Each row line is one map row with one digit per cell.
				rows.addElement(v[1]);
			} else if (word.equals("room")) {
				room = v[1].equals("1");
			} else if (word.equals("dock")) {
				dockX = Integer.parseInt(v[1]);
				dockY = Integer.parseInt(v[2]);
			} else if (word.equals("wander")) {
				points.addElement(new int[] { Integer.parseInt(v[1]), Integer.parseInt(v[2]) });
			} else if (word.equals("player") || word.equals("ally")) {
				// The fields are id, name, x, y, level, exp, life, maxLife, mp, maxMp and gold,
				// then comma-separated skill ids; "3,7,12" gives {3, 7, 12}.
				Enemy p = new Enemy();
				place(p, v, 0);
				p.level = Integer.parseInt(v[5]);
				p.exp = Integer.parseInt(v[6]);
				p.life = Integer.parseInt(v[7]);
				p.maxLife = Integer.parseInt(v[8]);
				p.mp = Integer.parseInt(v[9]);
				p.maxMp = Integer.parseInt(v[10]);
				p.gold = Integer.parseInt(v[11]);
				String[] ids = v[12].split(",");
				p.skills = new short[ids.length];
				for (int i = 0; i < ids.length; i++) {
					p.skills[i] = Short.parseShort(ids[i]);
				}
				if (word.equals("player")) {
					player = p;
					// The home point is where key 2 or 4 brings the player back.
					homeX = p.x;
					homeY = p.y;
				} else {
					ally = p;
				}
			} else if (word.equals("monster")) {
				// A monster line holds id, name, x, y, life and maxLife; its kind is 1.
				Entity m = new Entity();
				place(m, v, 1);
				m.life = Integer.parseInt(v[5]);
				m.maxLife = Integer.parseInt(v[6]);
			} else if (word.equals("vehicle")) {
				addVehicle(new Partner(Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]),
						Integer.parseInt(v[5]), Byte.parseByte(v[4])), true);
			} else if (word.equals("guild")) {
				// Guild and item lines find their entity by id, so they must come after that
				// entity's line.
				byId(Integer.parseInt(v[1])).guild = new Guild(Integer.parseInt(v[2]), v[3]);
			} else if (word.equals("item")) {
				byId(Integer.parseInt(v[1])).equipment.put(v[2], new Bitmap(Integer.parseInt(v[3]),
						Integer.parseInt(v[4]), Integer.parseInt(v[5]), v[6]));
			} else if (word.equals("trade")) {
				GameCanvas.session.requests.addElement(new Item(Integer.parseInt(v[1]), v[2]));
			}
		}
		// The width comes from the first row, so at least one row line is needed; cells past a
		// short row stay 0.
		Game.map = new GameMap(((String) rows.elementAt(0)).length(), rows.size());
		for (int r = 0; r < rows.size(); r++) {
			String row = (String) rows.elementAt(r);
			for (int c = 0; c < row.length(); c++) {
				// A digit character becomes its tile kind: '1' gives 1, which blocks.
				Game.map.tiles[r * Game.map.columns + c] = (byte) (row.charAt(c) - '0');
			}
		}
		Game.map.room = room;
		roomButton = new Path();
		Entity.wanderPoints = new int[points.size()][];
		points.copyInto(Entity.wanderPoints);
	}

	private static void place(Entity e, String[] v, int kind) {
		// The target starts at the position, so steer gives zero speed until a target is set.
		e.id = Short.parseShort(v[1]);
		e.kind = (byte) kind;
		e.name = v[2];
		e.x = Integer.parseInt(v[3]);
		e.y = Integer.parseInt(v[4]);
		e.destX = e.x;
		e.destY = e.y;
		entities.addElement(e);
	}

	/**
	 * Returns the first entity with that id, of any kind, or null.
	 */
	private static Entity byId(int id) {
		for (int i = 0; i < entities.size(); i++) {
			Entity e = (Entity) entities.get(i);
			if (e.id == id) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Sets the flag and stops the vehicle on every call, but adds it only once.
	 */
	public static void addVehicle(Partner vehicle, boolean free) {
		vehicle.free = free;
		vehicle.setSpeed(0, 0);
		if (vehicles.indexOf(vehicle) < 0) {
			vehicles.addElement(vehicle);
		}
	}

	// The nearest entity of that kind to an entity, or null.
	public static Entity nearest(Entity from, int kind) {
		// The strict < keeps the earlier of two entities at equal distance; from itself is
		// skipped.
		Entity best = null;
		for (int i = 0; i < entities.size(); i++) {
			Entity e = (Entity) entities.get(i);
			if (e.kind == kind && e != from && (best == null
					|| Entity.distance(from.x, from.y, e.x, e.y) < Entity.distance(from.x, from.y, best.x, best.y))) {
				best = e;
			}
		}
		return best;
	}

	// One tick: moving, the auto-fight, the queued actions, the transitions; removed entities leave.
	public static void update() {
		// steer sets the velocity and move applies it.
		for (int i = 0; i < entities.size(); i++) {
			Entity e = (Entity) entities.get(i);
			e.steer();
			if (e instanceof Enemy) {
				((Enemy) e).updateMovement(true);
			}
			e.move();
		}
		// The ally thinks only while it is still in the world.
		if (ally != null && entities.contains(ally)) {
			ally.updateAi();
		}
		RequestQueue.flush();
		EffectManager.update();
		for (int i = 0; i < entities.size(); i++) {
			Entity e = (Entity) entities.get(i);
			if (e instanceof Enemy) {
				((Enemy) e).updateState();
				((Enemy) e).checkTimeout();
			}
		}
		// The loop walks backward so removing an entity does not shift the ones not yet visited.
		for (int i = entities.size() - 1; i >= 0; i--) {
			if (((Entity) entities.get(i)).dead) {
				entities.remove(i);
			}
		}
	}

	public static void draw(Graphics g) {
		Game.map.draw(g);
		for (int i = 0; i < vehicles.size(); i++) {
			((Partner) vehicles.elementAt(i)).draw(g);
		}
		EffectManager.draw(g, true);
		for (int i = 0; i < entities.size(); i++) {
			Entity e = (Entity) entities.get(i);
			// A ridden vehicle outside the list is drawn just before its rider, so no vehicle is
			// drawn twice.
			if (e.vehicle != null && !vehicles.contains(e.vehicle)) {
				e.vehicle.draw(g);
			}
			// Subtracting altitude draws a jumping body higher.
			e.draw(g, e.x, e.y - e.altitude, 0, false);
		}
		EffectManager.draw(g, false);
	}
}
