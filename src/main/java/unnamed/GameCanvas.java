/*
 * Runs the game once per phone tick and paints it. tick advances the clock, turns a held arrow
 * into a movement target, updates the world, and then passes control to the open screen, if there
 * is one. paint draws the background, then the world, the status strip, the player's room button
 * and the screen, in that order. keyPressed sends each key to one job, and all of them share the
 * static key flags, heldKey, the pointer fields and screen.
 */
package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.NamedVector;
import com.silvershield.onepiece.Phone;
import com.silvershield.onepiece.Screen;
import java.io.IOException;

// The phone's canvas: it runs the world, hands keys and pointer on, and paints.
public class GameCanvas implements Phone.Canvas
{
    /**
     * The soft keys use slots 4 and 5 of keys, after the four arrow slots 0 to 3.
     */
    public static final int LEFT_SOFT = 4;
    public static final int RIGHT_SOFT = 5;
    // How many skill ids there are, one for each effect type.
    public static final int SKILL_COUNT = 144;

    /**
     * Set only by a "touch" argument; while it is on, the open screen also gets handleTouch every
     * tick.
     */
    public static boolean touchMode;
    public static Session session = new Session();
    public static int bottomBarHeight = 32;
    public static boolean pointerPressed;
    public static int pointerX;
    public static int pointerY;
    public static BaseScreen screen;
    /**
     * The skill id that the attack keys cast; it starts as the player's first skill.
     */
    public static short skill;
    /**
     * These are latched flags read by an open screen, which clears them with releaseKey once it
     * has used them.
     */
    private static boolean[] keys = new boolean[6];
    /**
     * This is the arrow (0 to 3) being held down, or -1 when none is held.
     */
    private static int heldKey = -1;

    public static void main(String[] args) throws IOException
    {
        start(args);
        Phone.run(new GameCanvas(), touchMode, "One Piece");
    }

    public static void start(String[] args) throws IOException
    {
        // Must come before reading World.player below, because load is what sets the player.
        World.load(GameCanvas.class.getResourceAsStream("/world.txt"));
        touchMode = false;
        for(int i = 0; i < args.length; i++)
            if(args[i].equals("touch"))
                touchMode = true;
        screen = null;
        Settings.gameMode = 0;
        resetInput();
        heldKey = -1;
        skill = World.player.skills[0];
    }

    public static void closeScreen()
    {
        screen = null;
    }

    public static void resetClip(Graphics g)
    {
        g.setClip(0, 0, Screen.width, Screen.height);
    }

    /**
     * Screens poll this; a flag stays true until releaseKey or resetInput clears it.
     */
    public static boolean isKeyPressed(int key)
    {
        return keys[key];
    }

    public static void releaseKey(int key)
    {
        keys[key] = false;
    }

    public static void resetInput()
    {
        for(int i = 0; i < keys.length; i++)
            keys[i] = false;
    }

    /**
     * The rectangle is half-open: with x 10 and w 20, a pointer at 29 is inside and one at 30 is
     * not.
     */
    public static boolean isPointerInside(int x, int y, int w, int h)
    {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public void tick()
    {
        Game.tick++;
        // The clock moves a fixed TICK_MS per tick, so Game.now counts ticks and not real time.
        Game.now += Phone.TICK_MS;
        Enemy player = World.player;
        if(screen == null && heldKey >= 0 && player.mode == 0)
        {
            // A held arrow keeps the player's target one step ahead
            player.destX = player.x + (heldKey == 0 ? -player.speed : heldKey == 2 ? player.speed : 0);
            // For example, heldKey 1 with speed 4 and y 50 gives destY 46 and leaves destX at x.
            player.destY = player.y + (heldKey == 1 ? -player.speed : heldKey == 3 ? player.speed : 0);
        }
        // The world moves before the screen runs, so the screen sees this tick's state.
        World.update();
        if(screen != null)
        {
            screen.handleInput();
            // screen is checked again after each call, because handleInput or handleTouch may
            // close it.
            if(screen != null && touchMode)
                screen.handleTouch();
            if(screen != null)
                screen.update();
        }
        // Cleared at the end of the tick, so a tap is seen for exactly one tick.
        pointerPressed = false;
    }

    public void paint(Graphics g)
    {
        // The clip is reset first, so a clip left from the last paint cannot cut the background.
        resetClip(g);
        g.setColor(0);
        g.fillRect(0, 0, Screen.width, Screen.height);
        World.draw(g);
        drawStatus(g);
        Path room = World.player.getCurrentRoom();
        if(room != null)
            room.draw(g, room.posX, room.posY);
        if(screen != null)
            screen.draw(g);
    }

    // The status strip: the player's numbers
    private static void drawStatus(Graphics g)
    {
        Enemy p = World.player;
        // The strip covers the bottom bottomBarHeight pixels; with a 320-pixel screen, top is 288.
        int top = Screen.height - bottomBarHeight;
        g.setColor(0x1A1A2A);
        g.fillRect(0, top, Screen.width, bottomBarHeight);
        NumberSprites.drawNumber(g, p.level, 14, top + 8, 15);
        NumberSprites.drawPlusSign(g, 17, 52, top + 8);
        // Experience is shown divided by 10, so 1234 shows as 123.
        NumberSprites.drawNumber(g, p.exp / 10, 90, top + 8, 19);
        NumberSprites.drawNumber(g, p.life, 132, top + 8, 21);
        NumberSprites.drawNumber(g, p.maxLife, 172, top + 8, 14);
        NumberSprites.drawNumber(g, p.mp, 216, top + 8, 22);
        NumberSprites.drawLargeNumber(g, p.gold, 50, top + 24);
        // This shows the seconds played, derived from the tick count and TICK_MS.
        NumberSprites.drawNumber(g, Game.tick * Phone.TICK_MS / 1000, 130, top + 24, 20);
        NumberSprites.drawNumber(g, skill, 196, top + 24, 16);
    }

    public void keyPressed(int key)
    {
        Enemy player = World.player;
        // Arrows always set heldKey for movement; the latched flag is set true only while a screen
        // is open.
        if(key >= 0 && key <= 3)
        {
            // A press stays latched for the open screen until it reads it
            keys[key] = screen != null;
            heldKey = key;
        } else
        if(screen != null)
        {
            // With a screen open, only 'o' and 'c' do anything: they latch the soft keys.
            if(key == 'o')
                keys[LEFT_SOFT] = true;
            else
            if(key == 'c')
                keys[RIGHT_SOFT] = true;
        } else
        if(key == 'a' || key == 'q')
        {
            // 'a' and 'q' hit the nearest monster for a tenth of its max life. For example,
            // maxLife 50 and life 30 give damage 5 and lifeAfter 25. 'a' casts at once and 'q'
            // queues the action.
            Entity monster = World.nearest(player, 1);
            if(monster == null)
                return;
            NamedVector targets = new NamedVector();
            Target t = new Target(monster.id, monster.kind);
            t.setDamage(monster.maxLife / 10, monster.life - monster.maxLife / 10, 0);
            targets.add(t);
            if(key == 'a')
                player.beginCast(new Report((short)-1, skill), targets);
            else
                player.queueAction(new Report((short)-1, skill), targets);
        } else
        if(key >= '1' && key <= '4')
        {
            // Keys '1' to '4' put the player into that mode at the dock point.
            if(!World.entities.contains(player))
            {
                // Only arriving (2 or 4) brings the player back, at its place from the world file
                if(key % 2 == 1)
                    return;
                player.dead = false;
                player.x = World.homeX;
                player.y = World.homeY;
                World.entities.add(player);
            } else
            if(player.mode != 0 || player.actionState == 5)
                return;
            // The mode is the digit itself, so '3' gives mode 3.
            player.setMode((byte)(key - '0'), World.dockX, World.dockY);
        } else
        if(key == 'w')
        {
            putIntoWall(player);
        } else
        if(key == 'e')
        {
            // The loop keeps the last request whose owner is the ally, or null if none, and then
            // opens the panel on the ally.
            EnchantPanel.tradeRequest = null;
            for(int i = 0; i < session.requests.size(); i++)
            {
                Item item = (Item)session.requests.elementAt(i);
                if(item.ownerName.equals(World.ally.name))
                    EnchantPanel.tradeRequest = item;
            }
            screen = new EnchantPanel(World.ally);
        } else
        if(key == 's')
        {
            // The next skill to cast: every effect type in turn
            skill = (short)((skill + 1) % SKILL_COUNT);
        } else
        if(key == 'v')
        {
            // 'v' toggles gameMode between 0 and 4, and then boards or parks each player's
            // vehicle.
            Settings.gameMode = Settings.gameMode == 4 ? 0 : 4;
            for(int i = 0; i < World.entities.size(); i++)
                boardOrPark((Entity)World.entities.get(i));
        }
    }

    // Mode 4: a player on foot goes aboard its own vehicle; back in mode 0 the vehicle is parked where it stands
    private static void boardOrPark(Entity e)
    {
        // Only players (kind 0) in mode 0 are affected.
        if(e.kind != 0 || e.mode != 0)
            return;
        // When going back to mode 0, the ridden vehicle returns to the world list as free, with
        // its speed zeroed.
        if(Settings.gameMode == 0 && e.vehicle != null)
        {
            World.addVehicle(e.vehicle, true);
            e.vehicle = null;
        }
        // The gameMode check in the condition means boarding happens only in mode 4; a vehicle
        // matches when its id equals the player's id.
        for(int i = 0; i < World.vehicles.size() && Settings.gameMode == 4; i++)
        {
            Partner vehicle = (Partner)World.vehicles.elementAt(i);
            if(vehicle.id == e.id)
            {
                vehicle.free = false;
                e.vehicle = vehicle;
                // The player stands sideOffset from the vehicle's centre. With posX 200 and
                // sideOffset 10, facing 2 gives x 190 and any other facing gives 210.
                e.x = vehicle.posX - (vehicle.facing == 2 ? vehicle.sideOffset : -vehicle.sideOffset);
                e.y = vehicle.posY;
                ((Enemy)e).clearMove();
            }
        }
    }

    // Puts the player into the first wall tile ahead of it
    private static void putIntoWall(Enemy player)
    {
        // Each step is one tile along the facing: 0 is west, 1 north, 2 east and 3 south.
        int size = Settings.tileSize;
        int dx = player.facing == 0 ? -size : player.facing == 2 ? size : 0;
        int dy = player.facing == 1 ? -size : player.facing == 3 ? size : 0;
        int x = player.x;
        int y = player.y;
        // The search starts one tile ahead. Outside the map, getCollision reports blocked, so the
        // map edge stops the walk at the latest.
        do
        {
            x += dx;
            y += dy;
        } while(!Settings.isBlocked(Game.map.getCollision(x, y)));
        // The player snaps to the centre of the tile it found; with size 16, x 37 becomes 32 + 8 =
        // 40.
        player.x = x / size * size + size / 2;
        player.y = y / size * size + size / 2;
        player.clearMove();
    }

    public void keyReleased(int key)
    {
        // Releasing any key other than the held arrow changes nothing.
        if(key == heldKey)
        {
            heldKey = -1;
            if(World.player.mode == 0)
                World.player.clearMove();
        }
    }

    /**
     * A screen reads the stored position through isPointerInside on the next tick.
     */
    public void pointerPressed(int x, int y)
    {
        pointerX = x;
        pointerY = y;
        pointerPressed = true;
    }
}
