/*
 * Drives one actor each tick across a tile map and through four vehicle boarding and arrival
 * sequences. updateMovement turns or stops motion that would enter a blocking tile, steers the
 * actor's own vehicle in game mode 4, and pushes a stationary actor off a blocked tile. updateAi
 * picks wander points and queues skills against nearby side-1 entities. setMode starts a
 * transition by filling destX/destY, returnX/returnY and vehicle. updateByType then advances it
 * one tick at a time through phases 0 and 1, and checkTimeout ends it after 120 ticks.
 * transitionMode links these: while it is non-zero, updateMovement does nothing.
 */
package app.game;

public class Actor extends Entity {
    /**
     * Six rows of three short pairs. cinitclone fills it and clears sets it to null.
     */
    public static short[][][] spawnTable;

    /* ── Vehicle transitions (the upward forms jump up the screen) ── */
    private static final byte MODE_BOARD         = 1;
    private static final byte MODE_ARRIVE        = 2;
    private static final byte MODE_BOARD_UPWARD  = 3;
    private static final byte MODE_ARRIVE_UPWARD = 4;

    public int bonusScore;
    /**
     * Ticks since the last setMode. updateByType increments it on every call, and checkTimeout
     * compares it against 120.
     */
    private int modeTicks;
    /**
     * Counts updateAi calls that did not take the wander branch. Passing 80 triggers one skill
     * attempt.
     */
    private int idleTimer;
    /**
     * Index into skills for the next queued skill. It wraps to 0 at skills.length.
     */
    private int nextSkill;
    public int pendingCount = 0;
    public int bombCount;
    public int bombLimit;
    public com.silvershield.onepiece.NamedVector allInfoVector;
    public com.silvershield.onepiece.NamedVector partyInfoVector;

    static {
        // The class is registered before cinitclone runs, so spawnTable is filled once the class
        // loads.
        Static.regClass(79);
        cinitclone();
    }

    /**
     * Rebuilds spawnTable from scratch, so calling it after clears restores the table.
     */
    public static void cinitclone() {
        spawnTable = new short[][][]{{{4, 11}, {16, 10}, {24, 10}}, {{9, 9}, {16, 7}, {23, 8}}, {{11, 9}, {20, 8}, {16, 7}},
                {{7, 9}, {15, 13}, {24, 10}}, {{11, 11}, {16, 9}, {21, 12}}, {{10, 11}, {17, 10}, {23, 12}}};
    }

    public Actor() {
        bonusScore = 0;
        allInfoVector = new com.silvershield.onepiece.NamedVector("MainPlayer.vecAllInfo");
        partyInfoVector = new com.silvershield.onepiece.NamedVector("MainPlayer.vecAllInfoParty");
    }

    /**
     * Updates the actor's position based on current movement state: turns or stops
     * movement that runs into a blocking tile and moves the actor off a blocking tile.
     */
    public final void updateMovement(boolean allowMove) {
        // During a transition, updateByType sets position and velocity, so ordinary movement is
        // skipped entirely.
        if (transitionMode != 0) return;

        // The test looks one step ahead at position plus velocity. Tile 1 blocks, and the side
        // checks below accept tiles 0 and 2 as passable.
        if (Game.map.tileAt(posX + velX, posY + velY) == 1) {
            int tileIndex = Game.map.cellIndexAt(posX + velX, posY + velY);
            if (velY != 0) {
                // Blocked while moving vertically: slide left if the cell is not in column 0 and
                // the tile one tileSize to the left is passable at both the next and the current
                // row. Otherwise try the same on the right. With columns = 10, tileIndex 20 is
                // column 0, so only the right side is tried.
                if (tileIndex % Game.map.columns > 0
                        && (Game.map.tileAt(posX + velX - GameState.tileSize, posY + velY) == 0 || Game.map.tileAt(posX + velX - GameState.tileSize, posY + velY) == 2)
                        && (Game.map.tileAt(posX + velX - GameState.tileSize, posY) == 0 || Game.map.tileAt(posX + velX - GameState.tileSize, posY) == 2)) {
                    velX = -speed;
                    direction = 0;
                    velY = 0;
                } else if (tileIndex % Game.map.columns < Game.map.columns - 1
                        && (Game.map.tileAt(posX + velX + GameState.tileSize, posY + velY) == 0 || Game.map.tileAt(posX + velX + GameState.tileSize, posY + velY) == 2)
                        && (Game.map.tileAt(posX + velX + GameState.tileSize, posY) == 0 || Game.map.tileAt(posX + velX + GameState.tileSize, posY) == 2)) {
                    velX = speed;
                    direction = 2;
                    velY = 0;
                } else {
                    // No free side, so the vertical motion is dropped and the actor stops.
                    velY = 0;
                }
            } else if (velX != 0) {
                // Blocked while moving horizontally: try turning up first, then down. A side
                // counts as free only if the tile one tileSize away is passable both at the next
                // column and at the current one.
                if ((Game.map.tileAt(posX + velX, posY + velY - GameState.tileSize) == 0 || Game.map.tileAt(posX + velX, posY + velY - GameState.tileSize) == 2)
                        && (Game.map.tileAt(posX, posY + velY - GameState.tileSize) == 0 || Game.map.tileAt(posX, posY + velY - GameState.tileSize) == 2)) {
                    velY = -speed;
                    direction = 1;
                } else if ((Game.map.tileAt(posX + velX, posY + velY + GameState.tileSize) == 0 || Game.map.tileAt(posX + velX, posY + velY + GameState.tileSize) == 2)
                        && (Game.map.tileAt(posX, posY + velY + GameState.tileSize) == 0 || Game.map.tileAt(posX, posY + velY + GameState.tileSize) == 2)) {
                    velY = speed;
                    direction = 3;
                }
                // Horizontal speed is cleared whether or not a turn was found.
                velX = 0;
            }
            // State 4 is kept even when the actor has stopped; any other state falls back to 0.
            if (velX == 0 && velY == 0 && state != 4) {
                state = 0;
            }
        } else if (GameState.mode == 4 && vehicle != null && id == vehicle.id) {
            vehicle.steer(velX, velY);
            for (int i = 0; i < World.entities.size(); i++) {
                Entity other = (Entity) World.entities.get(i);
                if (other != this && other.vehicle != null && other.id == other.vehicle.id
                        && Entity.isOnScreen(other.posX, other.posY, 50, 50)) {
                    // Each other owner's vehicle has its steering zeroed before the overlap test,
                    // whether or not the two overlap.
                    other.vehicle.steer(0, 0);
                    // A stop needs both an overlap and motion toward the other actor. With velX >
                    // 0 and posX < other.posX the actor stops. Moving away from an overlap is
                    // still allowed.
                    if (MathUtil.overlaps(vehicle, other.vehicle)
                            && ((velX > 0 && posX < other.posX)
                            || (velX < 0 && posX > other.posX)
                            || (velY > 0 && posY <= other.posY)
                            || (velY < 0 && posY > other.posY))) {
                        if (state != 4) state = 0;
                        velX = 0;
                        velY = 0;
                        // The first blocking vehicle ends the scan, and velocity is already zero.
                        break;
                    }
                }
            }
        }

        // The push-out search runs only while the actor is stationary and the tile under it is
        // blocked.
        if (velX == 0 && velY == 0) {
            int terrain = Game.map.tileAt(posX, posY);
            if (GameState.isBlocked(terrain)) {
                // Search in growing rings (fixed-point, x1000) for the nearest free tile
                int radius = 24;
                int originX = posX * 1000;
                int originY = posY * 1000;
                int angle = 0;
                boolean moved;
                do {
                    moved = false;
                    int newX = originX + (MathUtil.cos(angle) * radius);
                    int newY = originY + (MathUtil.sin(angle) * radius);
                    if (newX >= 0 && newY >= 0
                            && ((terrain = Game.map.tileAt(newX / 1000, newY / 1000)) == 0 || terrain == 2)) {
                        posX = newX / 1000;
                        posY = newY / 1000;
                        // Stops motion and pins the target to the new position, so the actor does
                        // not walk back onto the blocked tile.
                        snapToTile();
                        moved = true;
                    }
                    // Steps of 44 degrees give nine samples per ring (0 to 352). The next step,
                    // 396, wraps to 0 and widens the radius by 24: 24, 48, 72 and so on, until a
                    // tile of 0 or 2 is found.
                    if ((angle += 44) >= 360) {
                        angle = 0;
                        radius += 24;
                    }
                } while (!moved);
            }
        }
    }

    /** Stops movement and makes the current position the movement target. */
    public void snapToTile() {
        velY = 0;
        velX = 0;
        targetX = posX;
        targetY = posY;
        // State 2 is set by beginAction while an action runs, and state 4 is also preserved here.
        // Neither is reset by a stop.
        if (state != 2 && state != 4) {
            state = 0;
        }
    }

    /**
     * Starts an action right away.
     *
     * @param action     the action to run
     * @param targetVec  vector of targets
     */
    public final void beginAction(Action action, com.silvershield.onepiece.NamedVector targetVec) {
        // The sequence is stored in pendingAction before startAction is called. state = 2 is
        // written after startAction returns, and updateAi and snapToTile both check for that
        // value.
        pendingAction = new ActionSequence(action, this, targetVec);
        startAction();
        state = 2;
    }

    /** Queues an action, cancelling the current one first. */
    public void queueAction(Action action, com.silvershield.onepiece.NamedVector targetVec) {
        // Cancelling first means only queued actions follow; the action that was running does not
        // resume.
        if (currentAction != null) currentAction.cancel();
        actionQueue.add(new QueuedAction(this, targetVec, action));
    }

    /** AI behavior: occasionally wanders to a random point and periodically uses the next skill on a nearby target. */
    public void updateAi() {
        // The tickOffset shifts each actor's 75-tick window so that actors do not all wander on
        // the same tick. Wandering also needs MathUtil.random(3) to yield 0, no state 2 and no
        // unfinished action. The early return keeps idleTimer unchanged on that tick.
        if ((Game.tick + tickOffset) % 75 == 0 && MathUtil.random(3) == 0 && state != 2 && (currentAction == null || currentAction.finished)) {
            int idx = MathUtil.random(wanderPoints.length);
            targetX = wanderPoints[idx][0];
            targetY = wanderPoints[idx][1];
            return;
        }
        idleTimer++;
        // The timer resets even when no target is in range, so the next try comes after another 81
        // calls.
        if (idleTimer > 80 && skills != null) {
            idleTimer = 0;
            // Pinning the target to the current position stops any walk before the skill is
            // queued.
            targetX = posX;
            targetY = posY;
            com.silvershield.onepiece.NamedVector targets = new com.silvershield.onepiece.NamedVector();
            for (int i = 0; i < World.entities.size(); i++) {
                Entity target = (Entity) World.entities.get(i);
                // Only the first side-1 entity within Rules.aggroRange is used, so the targets
                // vector holds one entry.
                if (Entity.distance(posX, posY, target.posX, target.posY) < Rules.aggroRange && target.side == 1) {
                    TargetInfo info = new TargetInfo(target.id, target.side);
                    // Example: maxHp 200 and hp 150 give set(20, 130, 0).
                    info.set(target.maxHp / 10, target.hp - target.maxHp / 10, 0);
                    targets.add(info);
                    // queueAction cancels any current action. nextSkill then advances and wraps,
                    // so skills are used in rotation.
                    queueAction(new Action((short) -1, skills[nextSkill]), targets);
                    nextSkill++;
                    if (nextSkill >= skills.length) nextSkill = 0;
                    return;
                }
            }
        }
    }

    /**
     * Dispatches to the appropriate state machine update based on the current mode.
     */
    public final void updateByType() {
        // Called once per tick. Each mode keeps its progress in transitionPhase and
        // transitionTicks, and destX/destY come from setMode.
        switch (transitionMode) {
            case MODE_BOARD:
                if (transitionPhase == 0) {
                    if (state == 5) {
                        // Jump arc
                        if (animFrame < 2) {
                            // The arc rises then falls by animFrame: 0 gives 5, 1 gives 10, 2 and
                            // 3 give 12, 4 gives 7, and 5 gives 2. Frame 6 would give -3, but
                            // landing sets jumpHeight to 0 on that same frame.
                            jumpHeight = (animFrame + 1) * 5;
                        } else if (animFrame == 2 || animFrame == 3) {
                            jumpHeight = 12;
                        } else if (animFrame > 3) {
                            jumpHeight = 12 - ((animFrame - 3) * 5);
                        }
                        if (animFrame == 6) {
                            // Landed: stand still and take the own vehicle
                            posX = destX;
                            posY = destY;
                            targetX = posX;
                            targetY = posY;
                            jumpHeight = 0;
                            state = 0;
                            velX = 0;
                            velY = 0;
                            transitionPhase = 1;
                            setAnimation(3, 3);
                            // Claims the first vehicle whose id equals the actor's id and marks it
                            // unavailable. If there is none, the actor is removed.
                            for (int i = 0; i < World.vehicles.size(); i++) {
                                Vehicle ride = (Vehicle) World.vehicles.get(i);
                                if (ride.id == id) {
                                    ride.available = false;
                                    vehicle = ride;
                                    break;
                                }
                            }
                            if (vehicle == null) {
                                markFinished();
                            }
                        }
                        facing = 2;
                        direction = 2;
                    } else {
                        // Start the jump once close enough or after waiting too long
                        transitionTicks++;
                        if (path == null && (Entity.distance(posX, posY, destX, destY) <= 48 || transitionTicks > 40)) {
                            // Velocity covers the gap in six steps. For a gap of 50, velX = 8.
                            velX = (destX - posX) / 6;
                            velY = (destY - posY) / 6;
                            animFrame = 0;
                            state = 5;
                            facing = 2;
                            direction = 2;
                            // Resetting here means phase 1 counts from 0, because ticks are not
                            // counted during the jump.
                            transitionTicks = 0;
                        }
                    }
                } else if (transitionPhase == 1) {
                    // Move away, then get removed
                    transitionTicks++;
                    if (transitionTicks == 20) {
                        setTargetPosition(posX + 120, posY);
                    }
                    if (transitionTicks == 50) {
                        markFinished();
                    }
                }
                break;

            case MODE_ARRIVE:
                if (transitionPhase == 0) {
                    if (state == 5) {
                        // Arrivals land on frame 5, one frame earlier than boarding, and then walk
                        // back to the point saved in setMode.
                        if (animFrame == 5) {
                            // Landed: walk back to where the transition started
                            jumpHeight = 0;
                            state = 0;
                            velX = 0;
                            velY = 0;
                            transitionPhase = 1;
                            setAnimation(7, 7);
                            setTargetPosition(returnX, returnY);
                        } else {
                            if (animFrame < 2) {
                                jumpHeight = (animFrame + 1) * 5;
                            } else if (animFrame == 2 || animFrame == 3) {
                                jumpHeight = 12;
                            } else if (animFrame > 3) {
                                jumpHeight = 12 - ((animFrame - 3) * 5);
                            }
                        }
                    } else if (path == null) {
                        transitionTicks++;
                        // The jump starts at 72 pixels, or after 10 waiting ticks, whichever comes
                        // first. velY = 6 moves the actor down the screen.
                        if (Entity.distance(posX, posY, destX, destY) <= 72 || transitionTicks >= 10) {
                            velX = 0;
                            velY = 6;
                            animFrame = 0;
                            state = 5;
                            facing = 2;
                            direction = 2;
                            if (vehicle != null) {
                                // The vehicle is handed back to the world as the jump starts, so
                                // the actor lands without one.
                                World.releaseVehicle(vehicle, true);
                                vehicle = null;
                            }
                        }
                    }
                } else if (transitionPhase == 1 && path == null && Entity.distance(posX, posY, returnX, returnY) <= 48) {
                    // Clearing transitionMode ends the sequence and lets updateMovement run again.
                    transitionMode = 0;
                }
                break;

            case MODE_BOARD_UPWARD:
                if (transitionPhase == 0) {
                    if (state == 5) {
                        // Jump arc
                        if (animFrame < 2) {
                            jumpHeight = (animFrame + 1) * 5;
                        } else if (animFrame == 2 || animFrame == 3) {
                            jumpHeight = 12;
                        } else if (jumpHeight > 3) {
                            jumpHeight = 12 - ((animFrame - 3) * 5);
                        }
                        if (animFrame == 6) {
                            posX = destX;
                            posY = destY;
                            jumpHeight = 0;
                            state = 0;
                            velX = 0;
                            velY = 0;
                            transitionPhase = 1;
                            setAnimation(3, 3);
                            for (int i = 0; i < World.vehicles.size(); i++) {
                                Vehicle ride = (Vehicle) World.vehicles.get(i);
                                if (ride.id == id) {
                                    ride.available = false;
                                    vehicle = ride;
                                    break;
                                }
                            }
                            if (vehicle == null) {
                                markFinished();
                            }
                        }
                        facing = 2;
                        direction = 2;
                    } else {
                        // Start the jump once close enough or after waiting too long
                        transitionTicks++;
                        // Upward boarding starts its jump at 72 pixels instead of 48, with the
                        // same 40-tick fallback.
                        if (path == null && (Entity.distance(posX, posY, destX, destY) <= 72 || transitionTicks > 40)) {
                            velX = (destX - posX) / 6;
                            velY = (destY - posY) / 6;
                            animFrame = 0;
                            state = 5;
                            facing = 2;
                            direction = 2;
                            transitionTicks = 0;
                        }
                    }
                } else if (transitionPhase == 1) {
                    // Move away, then get removed
                    transitionTicks++;
                    if (transitionTicks == 20) {
                        setTargetPosition(posX + 120, posY);
                    }
                    if (transitionTicks == 50) {
                        markFinished();
                    }
                }
                break;

            case MODE_ARRIVE_UPWARD:
                if (transitionPhase == 0) {
                    if (state == 5) {
                        if (animFrame < 2) {
                            jumpHeight = (animFrame + 1) * 5;
                        } else if (animFrame == 2 || animFrame == 3) {
                            jumpHeight = 12;
                        } else if (jumpHeight > 3) {
                            jumpHeight = 12 - ((animFrame - 3) * 5);
                        }
                        if (animFrame == 5) {
                            jumpHeight = 0;
                            state = 0;
                            velX = 0;
                            velY = 0;
                            transitionPhase = 1;
                            setAnimation(7, 7);
                            setTargetPosition(returnX, returnY);
                        }
                    } else if (path == null && Entity.distance(posX, posY, destX, destY) <= 48) {
                        velX = 0;
                        velY = -12;
                        animFrame = 0;
                        state = 5;
                        facing = 2;
                        direction = 2;
                        if (vehicle != null) {
                            World.releaseVehicle(vehicle, true);
                            vehicle = null;
                        }
                    }
                } else if (transitionPhase == 1 && path == null && Entity.distance(posX, posY, returnX, returnY) <= 48) {
                    transitionMode = 0;
                }
                break;

            default:
                break;
        }
        // Counts on every call, including when transitionMode is 0, so checkTimeout measures time
        // since setMode.
        modeTicks++;
    }

    /**
     * Enters a new transition state.
     *
     * @param mode    the transition type to enter
     * @param toX     destination X, used by modes 2 and 4
     * @param toY     destination Y, used by modes 2 and 4
     */
    public final void setMode(byte mode, int toX, int toY) {
        // Every shared transition field is reset first, so a new mode never reuses an old
        // destination or phase.
        transitionMode = mode;
        transitionTicks = 0;
        path = null;
        transitionPhase = 0;
        destX = 0;
        destY = 0;
        modeTicks = 0;

        if (transitionMode == MODE_BOARD) {
            // Head for the own vehicle
            for (int i = 0; i < World.vehicles.size(); i++) {
                Vehicle ride = (Vehicle) World.vehicles.get(i);
                if (ride.id == id) {
                    // The destination is one halfWidth from the vehicle's center: behind it when
                    // direction is 2, and ahead of it otherwise. posX 300, halfWidth 20 and
                    // direction 2 give destX 280.
                    destX = ride.posX - (ride.direction == 2 ? ride.halfWidth : -ride.halfWidth);
                    destY = ride.posY;
                    break;
                }
            }
            // destX and destY were reset to 0, so a zero here means the search found no vehicle
            // with this id. The actor is then removed and the mode cleared.
            if (destX == 0 || destY == 0) {
                markFinished();
                transitionMode = 0;
                return;
            }
            setTargetOffset();

        } else if (transitionMode == MODE_ARRIVE) {
            // The current position is saved as the return point. The actor then jumps to 80 pixels
            // left of the destination: toX 400 places it at 320.
            destX = toX;
            destY = toY;
            returnX = posX;
            returnY = posY;
            posY = destY;
            posX = destX - 80;
            // A fresh vehicle carrying this id and the actor's look is created. Any listed vehicle
            // with the same id is removed below, so only the new one rides with the actor.
            vehicle = new Vehicle(id, posX, posY, 0, (byte) facing);
            vehicle.setLook(kind, variant);
            syncTarget();
            for (int i = 0; i < World.vehicles.size(); i++) {
                Vehicle ride = (Vehicle) World.vehicles.get(i);
                if (ride.id == id) {
                    // The loop breaks right after remove, so the shifted indices are never used.
                    World.vehicles.remove(ride);
                    break;
                }
            }
            setAnimation(3, 3);
            layer = 4;

        } else if (transitionMode == MODE_BOARD_UPWARD) {
            // Head for the own vehicle
            for (int i = 0; i < World.vehicles.size(); i++) {
                Vehicle ride = (Vehicle) World.vehicles.get(i);
                if (ride.id == id) {
                    destX = ride.posX - (ride.direction == 2 ? ride.halfWidth : -ride.halfWidth);
                    destY = ride.posY;
                    break;
                }
            }
            if (destX == 0 || destY == 0) {
                markFinished();
                transitionMode = 0;
                return;
            }
            setTargetOffset();

        } else if (transitionMode == MODE_ARRIVE_UPWARD) {
            destX = toX;
            destY = toY;
            returnX = posX;
            returnY = posY;
            posY = destY;
            posX = destX - 80;
            syncTarget();
            vehicle = new Vehicle(id, posX, posY, 0, (byte) facing);
            vehicle.setLook(kind, variant);
            for (int i = 0; i < World.vehicles.size(); i++) {
                Vehicle ride = (Vehicle) World.vehicles.get(i);
                if (ride.id == id) {
                    World.vehicles.remove(ride);
                    break;
                }
            }
            setAnimation(3, 3);
            layer = 4;
        }
    }

    /** Checks for mode timeout and cleans up stuck states. */
    public final void checkTimeout() {
        // Fires only when the actor holds a vehicle outside game mode 4 and more than 120 ticks
        // have passed since setMode.
        if (vehicle != null && GameState.mode != 4 && modeTicks > 120) {
            if (transitionMode == MODE_BOARD || transitionMode == MODE_BOARD_UPWARD) {
                // A stuck boarding removes the actor. A stuck arrival drops the vehicle reference,
                // restarts the counter and stays in place.
                markFinished();
            } else if (transitionMode == MODE_ARRIVE || transitionMode == MODE_ARRIVE_UPWARD) {
                setAnimation(7, 7);
                vehicle = null;
                modeTicks = 0;
            }
            // Clearing transitionMode for every timeout case hands the actor back to
            // updateMovement.
            transitionMode = 0;
        }
    }

    /** Points the movement target at the transition destination. */
    public void syncTarget() {
        // Used by the arrival modes, so the actor walks straight at destX/destY.
        targetX = destX;
        targetY = destY;
    }

    /** Marks the actor for removal. */
    public void markFinished() {
        // Used when no own vehicle exists and at the end of boarding, both in updateByType and in
        // setMode.
        removed = true;
    }

    /** Sets the walking target next to the destination, depending on the mode. */
    public void setTargetOffset() {
        // Boarding walks to 24 pixels left of the destination: 12 above it for MODE_BOARD, 12
        // below it for MODE_BOARD_UPWARD. Other modes leave the target unchanged.
        if (transitionMode == MODE_BOARD) {
            targetX = destX - 24;
            targetY = destY - 12;
        } else if (transitionMode == MODE_BOARD_UPWARD) {
            targetX = destX - 24;
            targetY = destY + 12;
        }
    }

    /** Sets the movement target position. */
    public void setTargetPosition(int x, int y) {
        targetX = x;
        targetY = y;
    }

    /** Returns the world's room button while the map is a room, otherwise null. */
    public final Button getCurrentRoom() {
        if (Game.map.isRoom()) {
            return World.roomButton;
        }
        return null;
    }

    public static void clears() {
        // spawnTable must not be read after this until cinitclone runs again.
        spawnTable = null;
    }
}
