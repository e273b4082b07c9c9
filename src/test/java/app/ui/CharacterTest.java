/*
 * Tests Character on a world that Rec.start builds before each test. It covers how a walk meets
 * walls, when the ally's auto-fight acts or wanders, what modes 1 and 3 need and how a timeout
 * ends a mode, and when the room button answers.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CharacterTest {
    private Game game;
    private Character player;
    private Character ally;

    @BeforeEach
    void start() throws Exception {
        game = Rec.start();
        player = World.localPlayer;
        ally = World.ally;
    }

    /**
     * Puts the player at a spot, walking in state 1 with the given velocity, and runs one movement
     * update.
     */
    private void moveFrom(int x, int y, int velX, int velY) {
        player.x = x;
        player.y = y;
        player.velX = velX;
        player.velY = velY;
        player.state = 1;
        player.updateMovement(false);
    }

    @Test
    void aWallAheadTurnsTheWalkAlongItOrStopsItAtACorner() {
        // Going north into a wall turns the walk west or east, going east into one turns it north,
        // and a corner stops it with state 0.
        moveFrom(152, 130, 0, -4);
        assertArrayEquals(new int[] {-4, 0, 0}, new int[] {player.velX, player.velY, player.facing});
        moveFrom(104, 66, 0, -4);
        assertArrayEquals(new int[] {4, 0, 2}, new int[] {player.velX, player.velY, player.facing});
        moveFrom(62, 56, 4, 0);
        assertArrayEquals(new int[] {0, -4, 1}, new int[] {player.velX, player.velY, player.facing});
        moveFrom(88, 66, 0, -4);
        assertArrayEquals(new int[] {0, 0, 0}, new int[] {player.velX, player.velY, player.state});
        // In mode 2 the same corner does not stop the walk.
        player.mode = 2;
        moveFrom(88, 66, 0, -4);
        assertEquals(-4, player.velY);
    }

    @Test
    void theAutoFightWaitsEightyTicksAndOnlyForAMonsterInSight() {
        // Eighty updates queue nothing. The 81st begins skill 1 on monster 100 for 40 damage,
        // leaving it at 360.
        Game.frameCount = 1;
        for (int i = 0; i < 80; i++) {
            ally.updateAi();
        }
        assertNull(ally.pendingAction);
        ally.updateAi();
        assertEquals(1, ally.currentAction.action.skill);
        TargetInfo info = (TargetInfo) ally.currentAction.targets.get(0);
        assertArrayEquals(new int[] {100, 40, 360}, new int[] {info.id, info.damage, info.hp});
        Actor monster = Actor.find(100, 1);
        // Moved to 40,250, the monster is out of sight, and 81 updates queue nothing.
        monster.x = 40;
        monster.y = 250;
        ally.pendingAction = null;
        for (int i = 0; i < 81; i++) {
            ally.updateAi();
        }
        assertNull(ally.pendingAction);
    }

    @Test
    void theAutoFightWandersToAnAnchorOnceItHasAnAction() {
        // frameCount plus phaseOffset starts at 75. Without a queued action, 40 updates leave the
        // target where it was.
        Game.frameCount = 75 - ally.phaseOffset;
        ally.x = 100;
        ally.targetX = 100;
        for (int i = 0; i < 40; i++) {
            ally.updateAi();
        }
        assertEquals(100, ally.targetX);
        // Once an action is queued and the ally is idle, its target must move to one of the
        // anchors.
        ally.queueAction(new Action((short) -1, (short) 3), new com.silvershield.onepiece.NamedVector());
        ally.state = 0;
        for (int i = 0; i < 40 && ally.targetX == 100; i++) {
            ally.updateAi();
        }
        boolean anchor = false;
        for (int i = 0; i < Actor.anchors.length; i++) {
            anchor |= Actor.anchors[i][0] == ally.targetX && Actor.anchors[i][1] == ally.targetY;
        }
        assertTrue(anchor);
    }

    @Test
    void modesOneAndThreeNeedTheOwnVehicle() {
        World.vehicles.clear();
        // With no vehicles, mode 1 finishes at once and leaves mode 0.
        player.setMode((byte) 1, 0, 0);
        assertTrue(player.finished);
        assertEquals(0, player.mode);
    }

    @Test
    void aModeThatHangsWithAVehicleEndsAfterItsTimeout() {
        player.setMode((byte) 2, World.dockX, World.dockY);
        // With blocker set to the player itself, the mode holds through 120 updates. It ends on
        // the 121st, with no vehicle and not finished.
        player.blocker = player;
        for (int i = 0; i < 120; i++) {
            player.updateByMode();
            player.checkTimeout();
        }
        assertEquals(2, player.mode);
        player.updateByMode();
        player.checkTimeout();
        assertEquals(0, player.mode);
        assertNull(player.vehicle);
        assertFalse(player.finished);
        World.vehicles.add(new Vehicle(player.id, 184, 232, 16, (byte) 2));
        player.setMode((byte) 3, 0, 0);
        player.vehicle = (Vehicle) World.vehicles.get(0);
        player.blocker = player;
        // While Globals.phase is 4, 130 updates leave mode 3 running. Once the phase is 0, a
        // single check finishes it.
        Globals.phase = 4;
        for (int i = 0; i < 130; i++) {
            player.updateByMode();
            player.checkTimeout();
        }
        assertEquals(3, player.mode);
        Globals.phase = 0;
        player.checkTimeout();
        assertTrue(player.finished);
    }

    @Test
    void theRoomButtonAnswersOnlyInARoom() {
        assertEquals(World.roomButton, player.getCurrentRoom());
        Game.map.room = false;
        assertNull(player.getCurrentRoom());
    }
}
