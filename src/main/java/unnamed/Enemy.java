/*
 * Controls one combatant: random wandering and round-robin skill requests in updateAi, obstacle
 * sliding and unsticking in updateMovement, and four scripted vehicle sequences that setMode
 * starts and updateState advances on each call. setMode resets mode, phase, phaseTicks and
 * actionTicks and chooses the target. updateState then goes through phase 0 (approach, then a
 * six-step hop) and phase 1 (leave, or walk home). checkTimeout ends a sequence once actionTicks
 * passes 120. An entity and its vehicle are linked through World.vehicles by equal id, and skill
 * use is posted as an AttackRequest to RequestQueue rather than applied here.
 */
package unnamed;

import com.silvershield.onepiece.NamedVector;

public class Enemy extends Entity {

	public int pendingCount;

	public int maxHp;
	public int curHp;

	public int delayTicks;
	/**
	 * Counts updateState calls since the last setMode or timeout reset; checkTimeout compares it
	 * against 120.
	 */
	private int actionTicks;
	public NamedVector allInfo;
	public NamedVector allInfoParty;

	/**
	 * Calls of updateAi since the last skill attempt; it resets when it passes 80, whether or not
	 * a target was found.
	 */
	private int idleTicks;
	/**
	 * Index into skills of the skill to request next; wraps to 0 after the last one.
	 */
	private int nextSkill;

	/**
	 * Six rows of three coordinate pairs, built by cinitclone and released by clears.
	 */
	public static short[][][] offsetTable;

	static {
		// The table is built once at class load; clears can drop it and cinitclone can rebuild it
		// later.
		Static.regClass(79);
		cinitclone();
	}

	public static void cinitclone() {
		offsetTable = new short[][][] {
			{ { 4, 11 }, { 16, 10 }, { 24, 10 } },
			{ { 9, 9 }, { 16, 7 }, { 23, 8 } },
			{ { 11, 9 }, { 20, 8 }, { 16, 7 } },
			{ { 7, 9 }, { 15, 13 }, { 24, 10 } },
			{ { 11, 11 }, { 16, 9 }, { 21, 12 } },
			{ { 10, 11 }, { 17, 10 }, { 23, 12 } }
		};
	}

	/**
	 * Each instance starts with no delay, nothing pending and its own two vectors.
	 */
	public Enemy() {
		this.delayTicks = 0;
		this.pendingCount = 0;
		this.allInfo = new NamedVector("MainPlayer.vecAllInfo");
		this.allInfoParty = new NamedVector("MainPlayer.vecAllInfoParty");
	}

	/**
	 * Stops in place by zeroing velocity and making the current spot the destination; action
	 * states 2 (set by beginCast) and 4 survive, so a stop does not cancel those actions.
	 */
	public void clearMove() {
		this.speedX = 0;
		this.speedY = 0;
		this.destX = this.x;
		this.destY = this.y;

		if (this.actionState != 2 && this.actionState != 4) {
			this.actionState = 0;
		}
	}

	/**
	 * Keeps the cast built from the report and targets as pendingCast and sets action state 2,
	 * which both clearMove and the wander roll in updateAi leave alone.
	 */
	public final void beginCast(Report startReport, NamedVector targets) {
		this.pendingCast = new Cast(startReport, this, targets);

		// Trigger start animation.
		this.startAction();

		this.actionState = 2;
	}

	/**
	 * Stops any running cast first, then hands the attack to RequestQueue; position and action
	 * state are not changed here.
	 */
	public void queueAction(Report r, NamedVector targets) {
		AttackRequest request;

		if (this.currentCast != null) {
			this.currentCast.stop();
		}

		request = new AttackRequest(this, targets, r);
		RequestQueue.send(request);
	}

	/**
	 * Wandering and skill use never happen on the same call: a successful wander roll returns
	 * early, so idleTicks does not advance on that call.
	 */
	public void updateAi() {
		// On occasion, move to a wander point.
		if ((Game.tick + this.tickOffset) % 75 == 0 && Rng.nextInt(3) == 0
				&& this.actionState != 2 && this.currentCast != null) {
			// Reached only when (Game.tick + tickOffset) is a multiple of 75, so entities with
			// different offsets roll on different ticks, and only when Rng.nextInt(3) returns 0.
			int index = Rng.nextInt(Entity.wanderPoints.length);
			this.destX = Entity.wanderPoints[index][0];
			this.destY = Entity.wanderPoints[index][1];
			return;
		}

		// Now and then cast the next skill on a monster in range.
		this.idleTicks++;
		// With idleTicks starting at 0, the 81st counted call triggers an attempt; the counter is
		// reset even if the scan below finds nothing.
		if (this.idleTicks > 80 && this.skills != null) {
			// Reset idle time.
			this.idleTicks = 0;

			// Stop moving.
			this.destX = this.x;
			this.destY = this.y;

			// Collect the target.
			NamedVector targets = new NamedVector();

			// Find a monster in range.
			for (int i = 0; i < World.entities.size(); i++) {
				// Takes the first entity of kind 1 closer than Combat.aggroRange and breaks after
				// one request, so each attempt targets at most one entity.
				Entity testEntity = (Entity) World.entities.get(i);
				if (Entity.distance(this.x, this.y,
						testEntity.x, testEntity.y) < Combat.aggroRange &&
						testEntity.kind == 1) {
					Target t = new Target(testEntity.id, testEntity.kind);
					// Damage is a tenth of max life, and the second value is the life left after
					// it; e.g. maxLife 200 and life 150 give 20 and 130 with integer division.
					t.setDamage(testEntity.maxLife / 10, testEntity.life - testEntity.maxLife / 10, 0);
					targets.add(t);

					// Use the skills in turn.
					this.queueAction(new Report((short) -1, skills[nextSkill]), targets);
					// Round robin over skills: with three skills the indices run 0, 1, 2, 0; the
					// index advances only when a target was found.
					nextSkill++;
					if (nextSkill >= skills.length) {
						nextSkill = 0;
					}
					break;
				}
			}
		}
	}

	/**
	 * Modes 1 and 3 approach a point beside the matched vehicle, hop onto it, wait 20 calls, head
	 * 120 further along x and are removed at call 50. Modes 2 and 4 hop off the vehicle made by
	 * setMode, return it to the world and walk home to mode 0. Mode 0 only advances actionTicks.
	 */
	public final void updateState() {
		if (this.mode == 1) {
			if (this.phase == 0) {
				if (this.actionState == 5) {
					if (this.animFrame < 2) {
						// Hop arc by frame: 0 gives 5, 1 gives 10, 2 and 3 give 12, 4 gives 7, 5
						// gives 2; frame 6 would give -3, but the landing below sets altitude to
						// 0.
						this.altitude = (this.animFrame + 1) * 5;
					} else if (this.animFrame == 2 || this.animFrame == 3) {
						this.altitude =  12;
					} else if (this.animFrame > 3) {
						this.altitude = 12 - (this.animFrame - 3) * 5;
					}

					// Dash finished.
					if (this.animFrame == 6) {
						// Snaps to the target because the speed below is the gap divided by 6 with
						// truncation; e.g. a 45 gap moves 7 per step, 42 in six, and the snap
						// covers the last 3.
						this.x = this.targetX;
						this.y = this.targetY;
						this.destX = this.x;
						this.destY = this.y;
						this.altitude = 0;
						this.actionState = 0;
						this.speedX = 0;
						this.speedY = 0;

						// Prepare to wait.
						this.phase = 1;

						this.setAnimation(3, 3);

						// Take over the matching vehicle, or remove this one.
						for (int i = 0; i < World.vehicles.size(); i++) {
							Partner vehicle = (Partner)World.vehicles.get(i);
							if (vehicle.id == this.id) {
								vehicle.free = false;
								this.vehicle = vehicle;
								break;
							}
						}
						if (this.vehicle == null) {
							this.markDead();
						}
					}

					this.sideFacing = 2;
					this.facing = 2;
				} else {
					// Start the dash when close enough or after waiting too long.
					this.phaseTicks++;
					// A blocker holds the dash back even after the timeout; without one, the dash
					// starts at distance 48 or less, or on the 41st waiting call. phaseTicks is
					// not advanced during the dash, so phase 1 starts counting from 0.
					if (this.blocker == null &&
							(Entity.distance(this.x, this.y, this.targetX, this.targetY) <= 48 || this.phaseTicks > 40)) {
						// One sixth of the remaining gap per step, so the hop spans six steps.
						this.speedX = (this.targetX - this.x) / 6;
						this.speedY = (this.targetY - this.y) / 6;
						this.animFrame = 0;
						this.actionState = 5;
						this.sideFacing = 2;
						this.facing = 2;
						this.phaseTicks = 0;
					}
				}
			} else if (this.phase == 1) {
				// Waits 20 calls, then heads 120 further along x, and is removed at call 50.
				this.phaseTicks++;
				if (this.phaseTicks == 20) {
					// Dash forward.
					this.setTarget(this.x + 120, this.y);
				}
				if (this.phaseTicks == 50) {
					// Gone.
					this.markDead();
				}
			}
		} else if (this.mode == 2) {
			if (this.phase == 0) {
				if (this.actionState == 5) {
					// Mode 2 lands at frame 5, one frame earlier than mode 1, and then heads for
					// the home spot that setMode saved.
					if (this.animFrame == 5) {
						this.altitude = 0;
						this.actionState = 0;
						this.speedX = 0;
						this.speedY = 0;

						// Next phase.
						this.phase = 1;

						this.setAnimation(7, 7);
						this.setTarget(this.homeX, this.homeY);
					} else if (this.animFrame < 2) {
						this.altitude = (this.animFrame + 1) * 5;
					} else if (this.animFrame == 2 || this.animFrame == 3) {
						this.altitude =  12;
					} else if (this.animFrame > 3) {
						this.altitude = 12 - (this.animFrame - 3) * 5;
					}
				} else {
					// Waiting time counts only while no blocker is set; the hop starts at distance
					// 72 or less, or on the 10th unblocked call.
					if (this.blocker == null) {
						this.phaseTicks++;
						if (Entity.distance(this.x, this.y, this.targetX, this.targetY) <= 72 ||
								this.phaseTicks >= 10) {
							this.speedX = 0;
							// A fixed vertical speed rather than a gap-based one; the vehicle is
							// handed back to the world as the hop begins.
							this.speedY = 6;
							this.animFrame = 0;
							this.actionState = 5;
							this.sideFacing = 2;
							this.facing = 2;

							// Hand the vehicle back to the world.
							if (this.vehicle != null) {
								World.addVehicle(this.vehicle, true);
								this.vehicle = null;
							}
						}
					}
				}
			} else if (this.phase == 1) {
				// Within 48 of home the sequence ends, and mode 0 lets updateMovement act again.
				if (this.blocker == null &&
						Entity.distance(this.x, this.y, this.homeX, this.homeY) <= 48) {
					this.mode = 0x0;
				}
			}
		} else if (this.mode == 3) {
			// Same steps as mode 1 except that the dash starts at distance 72 and the landing
			// leaves destX and destY unchanged.
			if (this.phase == 0) {
				if (this.actionState == 5) {
					if (this.animFrame < 2) {
						this.altitude = (this.animFrame + 1) * 5;
					} else if (this.animFrame == 2 || this.animFrame == 3) {
						this.altitude =  12;
					} else if (this.altitude > 3) {
						this.altitude = 12 - (this.animFrame - 3) * 5;
					}

					// Dash finished.
					if (this.animFrame == 6) {
						this.x = this.targetX;
						this.y = this.targetY;
						this.altitude = 0;
						this.actionState = 0;
						this.speedX = 0;
						this.speedY = 0;

						// Prepare to wait.
						this.phase = 1;

						this.setAnimation(3, 3);

						// Take over the matching vehicle, or remove this one.
						for (int i = 0; i < World.vehicles.size(); i++) {
							Partner vehicle = (Partner)World.vehicles.get(i);
							if (vehicle.id == this.id) {
								vehicle.free = false;
								this.vehicle = vehicle;
								break;
							}
						}
						if (this.vehicle == null) {
							this.markDead();
						}
					}

					this.sideFacing = 2;
					this.facing = 2;
				} else {
					// Start the dash when close enough or after waiting too long.
					this.phaseTicks++;
					if (this.blocker == null &&
							(Entity.distance(this.x, this.y, this.targetX, this.targetY) <= 72 || this.phaseTicks > 40)) {
						this.speedX = (this.targetX - this.x) / 6;
						this.speedY = (this.targetY - this.y) / 6;
						this.animFrame = 0;
						this.actionState = 5;
						this.sideFacing = 2;
						this.facing = 2;
						this.phaseTicks = 0;
					}
				}
			} else if (this.phase == 1) {
				this.phaseTicks++;
				if (this.phaseTicks == 20) {
					// Dash forward.
					this.setTarget(this.x + 120, this.y);
				}
				if (this.phaseTicks == 50) {
					// Gone.
					this.markDead();
				}
			}
		} else if (this.mode == 4) {
			// Like mode 2, but with no wait timeout: only coming within 48 of the target starts
			// the hop, at vertical speed -12.
			if (this.phase == 0) {
				if (this.actionState == 5) {
					if (this.animFrame < 2) {
						this.altitude = (this.animFrame + 1) * 5;
					} else if (this.animFrame == 2 || this.animFrame == 3) {
						this.altitude =  12;
					} else if (this.altitude > 3) {
						this.altitude = 12 - (this.animFrame - 3) * 5;
					}

					if (this.animFrame == 5) {
						this.altitude = 0;
						this.actionState = 0;
						this.speedX = 0;
						this.speedY = 0;

						// Next phase.
						this.phase = 1;

						this.setAnimation(7, 7);
						this.setTarget(this.homeX, this.homeY);
					}
				} else {
					if (this.blocker == null &&
							Entity.distance(this.x, this.y, this.targetX, this.targetY) <= 48) {
						this.speedX = 0;
						this.speedY = -12;
						this.animFrame = 0;
						this.actionState = 5;
						this.sideFacing = 2;
						this.facing = 2;

						// Hand the vehicle back to the world.
						if (this.vehicle != null) {
							World.addVehicle(this.vehicle, true);
							this.vehicle = null;
						}
					}
				}
			} else if (this.phase == 1) {
				if (this.blocker == null &&
						Entity.distance(this.x, this.y, this.homeX, this.homeY) <= 48) {
					this.mode = 0x0;
				}
			}
		}
		// Advanced on every call in every mode, so checkTimeout measures time since setMode.
		this.actionTicks++;
	}

	/**
	 * Phase, timers, blocker and target are cleared before the mode is configured; the targetX and
	 * targetY arguments are used only by modes 2 and 4.
	 */
	public final void setMode(byte mode, int targetX, int targetY) {
		this.mode = mode;
		this.phaseTicks = 0;
		this.blocker = null;
		this.phase = 0;	
		this.targetX = 0;
		this.targetY = 0;
		this.actionTicks = 0;

		if (this.mode == 1) {
			for (int i = 0; i < World.vehicles.size(); i++) {
				Partner vehicle = (Partner)World.vehicles.get(i);
				if (vehicle.id == this.id) {
					// Move to side of target.
					this.targetX = vehicle.posX - (vehicle.facing == 2 ? vehicle.sideOffset :  -vehicle.sideOffset);
					this.targetY = vehicle.posY;
					break;
				}
			}
			// Zero on either axis means not found, so a vehicle at x 0 or y 0 also leads to
			// removal and mode 0.
			if (this.targetX != 0 && this.targetY != 0) {
				this.setTargetOffset();
			} else {
				this.markDead();
				this.mode = 0x0;
			}
		} else if (this.mode == 2) {
			this.targetX = targetX;
			this.targetY = targetY;

			// Keeps the start as home for the walk back, then moves 80 less in x than the target,
			// on its row.
			this.homeX = this.x;
			this.homeY = this.y;
			this.y = this.targetY;
			this.x = this.targetX - 80;

			// The new vehicle is not put in World.vehicles here; the loop below removes the
			// existing entry with this id, and updateState adds the new one when the hop starts.
			this.vehicle = new Partner(this.id, this.x, this.y, 0, (byte)this.sideFacing);
			this.vehicle.setCast(this.castId, this.castInfo);

			this.setTargetToDest();

			// Remove immediately.
			for (int i = 0; i < World.vehicles.size(); i++) {
				Partner vehicle = (Partner)World.vehicles.get(i);
				if (vehicle.id == this.id) {
					World.vehicles.remove(vehicle);
					break;
				}
			}

			setAnimation(3, 3);

			this.cooldown = 4;
		} else if (this.mode == 3) {
			// Same lookup as mode 1; setTargetOffset then puts the destination at target y plus 12
			// instead of minus 12.
			for (int i = 0; i < World.vehicles.size(); i++) {
				Partner vehicle = (Partner)World.vehicles.get(i);
				if (vehicle.id == this.id) {
					this.targetX = vehicle.posX - (vehicle.facing == 2 ? vehicle.sideOffset :  -vehicle.sideOffset);
					this.targetY = vehicle.posY;
					break;
				}
			}
			if (this.targetX != 0 && this.targetY != 0) {
				this.setTargetOffset();
			} else {
				this.markDead();
				this.mode = 0x0;
			}
		} else if (this.mode == 4) {
			// Mirrors mode 2; only the order of setTargetToDest and the vehicle creation differs,
			// and neither step reads what the other sets.
			this.targetX = targetX;
			this.targetY = targetY;
			this.homeX = this.x;
			this.homeY = this.y;
			this.y = this.targetY;
			this.x = this.targetX - 80;

			this.setTargetToDest();

			this.vehicle = new Partner(this.id, this.x, this.y, 0, (byte)this.sideFacing);
			this.vehicle.setCast(this.castId, this.castInfo);

			// Remove immediately.
			for (int i = 0; i < World.vehicles.size(); i++) {
				Partner vehicle = (Partner)World.vehicles.get(i);
				if (vehicle.id == this.id) {
					World.vehicles.remove(vehicle);
					break;
				}
			}

			setAnimation(3, 3);

			this.cooldown = 4;
		}
	}

	/**
	 * World.roomButton while the current map is a room, null elsewhere.
	 */
	public final Path getCurrentRoom() {
		if (Game.map.isRoom()) {
			return World.roomButton;
		}
		return null;
	}

	public final void updateMovement(boolean dummy) {
		int tileIndex;

		// Scripted modes steer through updateState, so this runs only in mode 0.
		if (this.mode != 0) {
			return;
		}
		// Collision value 1 blocks the next position; values 0 and 2 count as passable in every
		// probe below.
		if (Game.map.getCollision(this.x + this.speedX, this.y + this.speedY) == 1) {
			// Tile index of the next position.
			tileIndex = Game.map.getTileIndex(this.x + this.speedX, this.y + this.speedY);
			if (this.speedY != 0) {
				// Blocked while moving vertically: slide sideways if the tile one tileSize over is
				// passable at both the next and the current row. Lower x is tried first, and the
				// column checks keep each probe on the map.
				if (tileIndex % Game.map.columns > 0 &&
						(Game.map.getCollision(this.x + this.speedX - Settings.tileSize, this.y + this.speedY) == 0 ||
						 Game.map.getCollision(this.x + this.speedX - Settings.tileSize, this.y + this.speedY) == 2) &&
						(Game.map.getCollision(this.x + this.speedX - Settings.tileSize, this.y) == 0 ||
						 Game.map.getCollision(this.x + this.speedX - Settings.tileSize, this.y) == 2)) {
					this.speedX = -this.speed;
					this.facing = 0;
					this.speedY = 0;
				} else if (tileIndex % Game.map.columns < Game.map.columns - 1 &&
						(Game.map.getCollision(this.x + this.speedX + Settings.tileSize, this.y + this.speedY) == 0 ||
						 Game.map.getCollision(this.x + this.speedX + Settings.tileSize, this.y + this.speedY) == 2) &&
						(Game.map.getCollision(this.x + this.speedX + Settings.tileSize, this.y) == 0 ||
						 Game.map.getCollision(this.x + this.speedX + Settings.tileSize, this.y) == 2)) {
					this.speedX = this.speed;
					this.facing = 2;					
					this.speedY = 0;
				} else {
					// Neither side is free, so only vertical motion stops.
					this.speedY = 0;
				}
			} else if (this.speedX != 0) {				
				// Blocked while moving horizontally: turn toward lower y first, then higher y;
				// horizontal motion stops in either case.
				if ((Game.map.getCollision(this.x + this.speedX, this.y + this.speedY - Settings.tileSize) == 0 ||
					 Game.map.getCollision(this.x + this.speedX, this.y + this.speedY - Settings.tileSize) == 2) &&
					(Game.map.getCollision(this.x, this.y + this.speedY - Settings.tileSize) == 0 ||
					 Game.map.getCollision(this.x, this.y + this.speedY - Settings.tileSize) == 2)) {
					this.speedY = -this.speed;
					this.facing = 1;
				} else if ((Game.map.getCollision(this.x + this.speedX, this.y + this.speedY + Settings.tileSize) == 0 ||
					 Game.map.getCollision(this.x + this.speedX, this.y + this.speedY + Settings.tileSize) == 2) &&
					(Game.map.getCollision(this.x, this.y + this.speedY + Settings.tileSize) == 0 ||
					 Game.map.getCollision(this.x, this.y + this.speedY + Settings.tileSize) == 2)) {
					this.speedY = this.speed;
					this.facing = 3;
				}
				this.speedX = 0;
			}

			// When the slide logic leaves the entity fully stopped, a normal action ends, but
			// action state 4 stays.
			if (this.speedX == 0 && this.speedY == 0 && this.actionState != 4) {
				this.actionState = 0;
			}
		} else if (Settings.gameMode == 4) {
			// Only applies when riding a vehicle with this entity's id; the vehicle takes the
			// rider's speed.
			if (this.vehicle != null && this.id == this.vehicle.id) {
				this.vehicle.setSpeed(this.speedX, this.speedY);

				// Check for collision with another entity.
				for (int i = 0; i < World.entities.size(); i++) {
					Entity testEntity = (Entity) World.entities.get(i);
					// Only other entities riding their own vehicle are checked.
					if (testEntity == this || testEntity.vehicle == null || testEntity.id != testEntity.vehicle.id) {
						continue;
					}
						// Each such rider that Entity.isInView accepts has its vehicle halted
						// before the overlap test.
						if (Entity.isInView(testEntity.x, testEntity.y, 50, 50)) {
						testEntity.vehicle.setSpeed(0, 0);

						// Check direction of collision.
						if (Rng.overlaps(this.vehicle, testEntity.vehicle)) {
							// Stop if moving toward the other one.
							if ((this.speedX > 0 && this.x < testEntity.x) ||
								(this.speedX < 0 && this.x > testEntity.x) ||
								(this.speedY > 0 && this.y <= testEntity.y) ||
								(this.speedY < 0 && this.y > testEntity.y)) {
								// Moving away from an overlapping vehicle is allowed, so two
								// overlapping vehicles can separate; moving toward it stops this
								// entity and ends the scan.
								if (this.actionState != 4) {
									this.actionState = 0;
								}
								this.speedX = 0;
								this.speedY = 0;
								break;
							}
						}
					}
				}
			}
		}
		// Searches for a free spot when stopped on a tile that Settings.isBlocked rejects.
		if (this.speedX == 0 && this.speedY == 0 && Settings.isBlocked(Game.map.getCollision(this.x, this.y))) {
			// Search rings around the current position for a free spot.
			int ring = 24;
			// Scaled by 1000 so the products of the trig values and the radius can be divided back
			// into map coordinates when tested.
			int startX = this.x * 1000;
			int startY = this.y * 1000;
			int angle = 0;
			while (true) {
				boolean ok = false;
				int candidateX = startX + Rng.cos(angle) * ring;
				int candidateY = startY + Rng.sin(angle) * ring;
				if (candidateX >= 0 && candidateY >= 0) {
					int collision;
					if ((collision = Game.map.getCollision(candidateX / 1000, candidateY / 1000)) == 0 || collision == 2) {
						this.x = candidateX / 1000;
						this.y = candidateY / 1000;
						// clearMove makes the new spot the destination, so the entity does not
						// walk back onto the blocked tile.
						this.clearMove();
						ok = true;
					}
				}
				// Increase radius and resume search.
				angle += 44;
				// Angles 0, 44, up to 352 give nine probes per ring; then the radius grows by 24.
				// The loop repeats until a passable spot is found, and negative coordinates are
				// skipped.
				if (angle >= 360) {
					angle = 0;
					ring += 24;
				}
				if (ok) {
					break;
				}
			}
		}
	}
		
	/**
	 * Acts only while a vehicle is held outside game mode 4 and actionTicks has passed 120. Modes
	 * 1 and 3 mark the entity dead, modes 2 and 4 drop the vehicle and restart the counter, and
	 * every case ends in mode 0.
	 */
	public final void checkTimeout() {
		if (this.vehicle != null && Settings.gameMode != 4 &&
				(this.actionTicks > 120)) {
			if (this.mode == 1 || this.mode == 3) {
				// Just get rid of it.
				this.markDead();
			} else if (this.mode == 2 || this.mode == 4) {
				setAnimation(7, 7);

				// Return to normal.
				this.vehicle = null;					
				this.actionTicks = 0;
			}
			this.mode = 0x0;
		}
	}

	/**
	 * Heads for the target with no offset; used by modes 2 and 4.
	 */
	public void setTargetToDest() {
		this.destX = this.targetX;
		this.destY = this.targetY;
	}

	/**
	 * Only sets the flag; nothing here removes the entity from World.entities.
	 */
	public void markDead() {
		this.dead = true;
	}
	
	/**
	 * Aims 24 short in x of the point beside the vehicle, 12 less in y for mode 1 and 12 more for
	 * mode 3; other modes leave the destination as it was.
	 */
	public void setTargetOffset() {
		if (this.mode == 1) {
			this.destX = this.targetX - 24;					
			this.destY = this.targetY - 12;	
		} else if (this.mode == 3) {
			this.destX = this.targetX - 24;					
			this.destY = this.targetY + 12;							
		}
	}

	/**
	 * Changes only the destination; targetX and targetY keep the hop's landing point.
	 */
	public void setTarget(int x, int y) {
		this.destX = x;					
		this.destY = y;							
	}	

	/**
	 * Releases the table; cinitclone must run again before offsetTable is read.
	 */
	public static void clears() {
		offsetTable = null;
	}
}
