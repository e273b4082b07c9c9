/*
 * Extends Actor with per-tick tile movement, a simple AI that picks targets and skills, and four
 * scripted modes that move the character onto or off a Vehicle with a short jump arc.
 * updateMovement slides the character around blocking map tiles, and in Globals.phase 4 it makes a
 * vehicle driver queue behind other drivers. If the character ends up standing still on a blocked
 * tile, updateMovement spirals outward to a free one. setMode fills in the home and return points
 * that updateByMode then follows stage by stage each tick. checkTimeout abandons a mode once the
 * modeTicks counter that updateByMode increments passes 120.
 */
package app.ui;

public class Character extends Actor {
   public int tickCount;
   public int lastState;
   public int animX;
   public int animY;
   /**
    * Created with a fixed label string in the constructor; the label is passed to NamedVector as
    * given and is not interpreted here.
    */
   public com.silvershield.onepiece.NamedVector allInfoList;
   public com.silvershield.onepiece.NamedVector allInfoPartyList;
   /**
    * Counts updateAi calls that skipped the anchor branch; once it passes 80 and skills is set, a
    * target scan runs and the counter goes back to zero.
    */
   private int idleTimer;
   /**
    * Index into skills for the next queued skill; it wraps to 0 after the last entry, so skills
    * are used in rotation.
    */
   private int nextSkill;
   /**
    * Cleared by setMode and incremented at the end of every updateByMode call; checkTimeout reads
    * it to end a mode after 120 ticks.
    */
   private int modeTicks;
   /**
    * Six rows of three short pairs, built by cinitclone and set to null by clears.
    */
   public static short[][][] offsets;

   static {
      // regClass runs before the table is built, so the table exists as soon as the class has
      // loaded.
      Static.regClass(79);
      cinitclone();
   }

   public Character() {
      this.tickCount = 0;
      this.lastState = 0;
      this.allInfoList = new com.silvershield.onepiece.NamedVector("MainPlayer.vecAllInfo");
      this.allInfoPartyList = new com.silvershield.onepiece.NamedVector("MainPlayer.vecAllInfoParty");
   }

   public static void cinitclone() {
      // Rebuilds the table from scratch; after clears has nulled it, this must run again before
      // offsets is read.
      offsets = new short[][][]{
         {{4, 11}, {16, 10}, {24, 10}},
         {{9, 9}, {16, 7}, {23, 8}},
         {{11, 9}, {20, 8}, {16, 7}},
         {{7, 9}, {15, 13}, {24, 10}},
         {{11, 11}, {16, 9}, {21, 12}},
         {{10, 11}, {17, 10}, {23, 12}}
      };
   }

   public final void updateMovement(boolean forced) {
      // Movement resolution runs only in mode 0; the scripted modes set velocity directly in
      // updateByMode.
      if (this.mode != 0) {
         return;
      }

      // Tile code 1 at the next position blocks the move, while codes 0 and 2 are treated as
      // walkable throughout this method.
      if (Game.map.getTile(this.x + this.velX, this.y + this.velY) == 1) {
         // The remainder of this index by map width is used as the column, so a left slide is not
         // tried in column 0 and a right slide is not tried in the last column.
         int cell = Game.map.getIndex(this.x + this.velX, this.y + this.velY);
         if (this.velY != 0) {
            // For vertical movement into a block, both the diagonal target and the side tile in
            // the current row must be walkable before the move turns into a horizontal slide. Left
            // is tried first, then right. If neither works, vertical motion stops.
            if (cell % Game.map.width > 0
               && (Game.map.getTile(this.x + this.velX - Globals.tileSize, this.y + this.velY) == 0
                  || Game.map.getTile(this.x + this.velX - Globals.tileSize, this.y + this.velY) == 2)
               && (Game.map.getTile(this.x + this.velX - Globals.tileSize, this.y) == 0
                  || Game.map.getTile(this.x + this.velX - Globals.tileSize, this.y) == 2)) {
               this.velX = -this.speed;
               this.facing = 0;
               this.velY = 0;
            } else if (cell % Game.map.width < Game.map.width - 1
               && (Game.map.getTile(this.x + this.velX + Globals.tileSize, this.y + this.velY) == 0
                  || Game.map.getTile(this.x + this.velX + Globals.tileSize, this.y + this.velY) == 2)
               && (Game.map.getTile(this.x + this.velX + Globals.tileSize, this.y) == 0
                  || Game.map.getTile(this.x + this.velX + Globals.tileSize, this.y) == 2)) {
               this.velX = this.speed;
               this.facing = 2;
               this.velY = 0;
            } else {
               this.velY = 0;
            }
         } else if (this.velX != 0) {
            // For horizontal movement into a block, an upward turn is tried first, then a downward
            // one. In either case velX is cleared below, so the actor stops if neither turn is
            // possible.
            if ((
                  Game.map.getTile(this.x + this.velX, this.y + this.velY - Globals.tileSize) == 0
                     || Game.map.getTile(this.x + this.velX, this.y + this.velY - Globals.tileSize) == 2
               )
               && (Game.map.getTile(this.x, this.y + this.velY - Globals.tileSize) == 0
                  || Game.map.getTile(this.x, this.y + this.velY - Globals.tileSize) == 2)) {
               this.velY = -this.speed;
               this.facing = 1;
            } else if ((
                  Game.map.getTile(this.x + this.velX, this.y + this.velY + Globals.tileSize) == 0
                     || Game.map.getTile(this.x + this.velX, this.y + this.velY + Globals.tileSize) == 2
               )
               && (Game.map.getTile(this.x, this.y + this.velY + Globals.tileSize) == 0
                  || Game.map.getTile(this.x, this.y + this.velY + Globals.tileSize) == 2)) {
               this.velY = this.speed;
               this.facing = 3;
            }

            this.velX = 0;
         }

         // A fully stopped actor drops back to state 0, unless it is in state 4, which is kept.
         if (this.velX == 0 && this.velY == 0 && this.state != 4) {
            this.state = 0;
         }
      } else if (Globals.phase == 4) {
         // Only an actor whose id matches its vehicle's id drives that vehicle; the vehicle takes
         // this actor's velocity.
         if (this.vehicle != null && this.id == this.vehicle.id) {
            this.vehicle.setVelocity(this.velX, this.velY);
            int index = 0;

            while (true) {
               if (index >= World.actors.size()) {
                  break;
               }

               Actor other;
               // Each other driver inside the 50 by 50 box has its vehicle halted. This actor also
               // stops, ending the scan, when that driver is in the same lane and ahead in the
               // direction of travel. For example, with velX > 0 and this.x < other.x, this actor
               // stops.
               if ((other = (Actor)World.actors.get(index)) != this && other.vehicle != null && other.id == other.vehicle.id && inBox(other.x, other.y, 50, 50)) {
                  other.vehicle.setVelocity(0, 0);
                  if (MathUtil.sameLane(this.vehicle, other.vehicle)
                     && (
                        this.velX > 0 && this.x < other.x
                           || this.velX < 0 && this.x > other.x
                           || this.velY > 0 && this.y <= other.y
                           || this.velY < 0 && this.y > other.y
                     )) {
                     if (this.state != 4) {
                        this.state = 0;
                     }

                     this.velX = 0;
                     this.velY = 0;
                     break;
                  }
               }

               index++;
            }
         }
      }

      // Rescue step that runs only when the actor is stationary on a tile that Globals.isBlocked
      // reports as blocked.
      if (this.velX == 0 && this.velY == 0 && Globals.isBlocked(Game.map.getTile(this.x, this.y))) {
         // Spiral outwards from the current position until a free tile is found.
         int radius = 24;
         // Candidates are computed at 1000 times the actor position and divided back down, so the
         // cos and sin results scaled by the radius are applied at that finer scale.
         int originX = this.x * 1000;
         int originY = this.y * 1000;
         int angle = 0;
         int found;
         do {
            found = 0;
            int candidateX = originX + MathUtil.cos(angle) * radius;
            int candidateY = originY + MathUtil.sin(angle) * radius;
            int candidateTile;
            // Candidates with negative coordinates are skipped. Only a tile of 0 or 2 is accepted,
            // and the actor jumps there and clears its target.
            if (candidateX >= 0 && candidateY >= 0 && ((candidateTile = Game.map.getTile(candidateX / 1000, candidateY / 1000)) == 0 || candidateTile == 2)) {
               this.x = candidateX / 1000;
               this.y = candidateY / 1000;
               this.resetTarget();
               found = 1;
            }

            // Steps of 44 degrees give nine samples per ring (0, 44, ..., 352) before the radius
            // grows by 24. The loop has no exit other than finding a free tile.
            angle += 44;
            if (angle >= 360) {
               angle = 0;
               radius += 24;
            }
         } while (found == 0);
      }
   }

   /**
    * Stops the actor and makes its current position the target. States 2 and 4 are kept; any other
    * state becomes 0.
    */
   public void resetTarget() {
      this.velY = 0;
      this.velX = 0;
      this.targetX = this.x;
      this.targetY = this.y;
      if (this.state != 2 && this.state != 4) {
         this.state = 0;
      }
   }

   /**
    * The ActionState is built and started before state is set to 2, and updateAi treats state 2 as
    * busy.
    */
   public final void beginAction(Action action, com.silvershield.onepiece.NamedVector infoList) {
      this.currentAction = new ActionState(action, this, infoList);
      this.startAction();
      this.state = 2;
   }

   public void queueAction(Action action, com.silvershield.onepiece.NamedVector infoList) {
      // Any pending action is cancelled before a new ActionTask is posted, so at most one request
      // is queued through this path.
      if (this.pendingAction != null) {
         this.pendingAction.cancel();
      }

      Dispatcher.post(new ActionTask(this, infoList, action));
   }

   public void updateAi() {
      // Every 75 frames, shifted per actor by phaseOffset, there is a one-in-three roll to wander
      // to a random anchor. This only happens when the actor is not busy (state 2) and has a
      // pending action.
      if ((Game.frameCount + this.phaseOffset) % 75 == 0 && MathUtil.random(3) == 0 && this.state != 2 && this.pendingAction != null) {
         int index = MathUtil.random(anchors.length);
         this.targetX = anchors[index][0];
         this.targetY = anchors[index][1];
      } else if (++this.idleTimer > 80 && this.skills != null) {
         this.idleTimer = 0;
         this.targetX = this.x;
         this.targetY = this.y;
         com.silvershield.onepiece.NamedVector targets = new com.silvershield.onepiece.NamedVector();

         for (int i = 0; i < World.actors.size(); i++) {
            Actor other;
            // Only the first actor of kind 1 within Tuning.sightRange becomes a target. The
            // TargetInfo built for it takes maxHp/10 and hp minus that amount; for example, maxHp
            // 200 and hp 150 give 20 and 130.
            if (distance(this.x, this.y, (other = (Actor)World.actors.get(i)).x, other.y) < Tuning.sightRange && other.kind == 1) {
               TargetInfo info;
               (info = new TargetInfo(other.id, other.kind)).set(other.maxHp / 10, other.hp - other.maxHp / 10, 0);
               targets.add(info);
               this.queueAction(new Action((short)-1, this.skills[this.nextSkill]), targets);
               this.nextSkill++;
               if (this.nextSkill >= this.skills.length) {
                  this.nextSkill = 0;
               }
               break;
            }
         }
      }
   }

   /**
    * Drives the scripted sequences that setMode starts. step is only reset here and is read as the
    * jump's progress counter. The jump height runs 5, 10, 12, 12, 7, 2 for steps 0 to 5.
    */
   public final void updateByMode() {
      if (this.mode == 1) {
         Character self = this;
         if (this.stage == 0) {
            // Mode 1, stage 0: state 5 is the jump toward home, which lands at step 6 by snapping
            // exactly to home to absorb rounding in the per-step velocity.
            if (self.state == 5) {
               if (self.step < 2) {
                  self.jumpHeight = (self.step + 1) * 5;
               } else if (self.step == 2 || self.step == 3) {
                  self.jumpHeight = 12;
               } else if (self.step > 3) {
                  self.jumpHeight = 12 - (self.step - 3) * 5;
               }

               if (self.step == 6) {
                  self.x = self.homeX;
                  self.y = self.homeY;
                  self.targetX = self.x;
                  self.targetY = self.y;
                  self.jumpHeight = 0;
                  self.state = 0;
                  self.velX = 0;
                  self.velY = 0;
                  self.stage = 1;
                  self.setFrames(3, 3);

                  // On landing, the first vehicle whose id matches is claimed and marked
                  // unavailable. Without one the character is marked finished.
                  for (int i = 0; i < World.vehicles.size(); i++) {
                     Vehicle vehicle;
                     if ((vehicle = (Vehicle)World.vehicles.get(i)).id == self.id) {
                        vehicle.available = false;
                        self.vehicle = vehicle;
                        break;
                     }
                  }

                  if (self.vehicle == null) {
                     self.markFinished();
                  }
               }

               self.bodyFacing = 2;
               self.facing = 2;
            } else {
               self.waitTicks++;
               // The jump starts once nothing blocks and the character is within 48 of home or has
               // waited over 40 ticks. Velocity is a sixth of the gap; for example, x 100 and
               // homeX 160 give velX 10, covering 60 in six steps.
               if (self.blocker == null
                  && (distance(self.x, self.y, self.homeX, self.homeY) <= 48 || self.waitTicks > 40)) {
                  self.velX = (self.homeX - self.x) / 6;
                  self.velY = (self.homeY - self.y) / 6;
                  self.step = 0;
                  self.state = 5;
                  self.bodyFacing = 2;
                  self.facing = 2;
                  self.waitTicks = 0;
               }
            }
         } else if (self.stage == 1) {
            // Stage 1 sets a target 120 to the right at tick 20 and finishes at tick 50.
            self.waitTicks++;
            if (self.waitTicks == 20) {
               self.setTarget(self.x + 120, self.y);
            }

            if (self.waitTicks == 50) {
               self.markFinished();
            }
         }
      } else if (this.mode == 2) {
         Character self = this;
         if (this.stage == 0) {
            if (self.state == 5) {
               // Mode 2 lands at step 5 rather than 6, does not snap to home, and heads back to
               // the return point saved by setMode.
               if (self.step == 5) {
                  self.jumpHeight = 0;
                  self.state = 0;
                  self.velX = 0;
                  self.velY = 0;
                  self.stage = 1;
                  self.setFrames(7, 7);
                  self.setTarget(self.returnX, self.returnY);
               } else if (self.step < 2) {
                  self.jumpHeight = (self.step + 1) * 5;
               } else if (self.step == 2 || self.step == 3) {
                  self.jumpHeight = 12;
               } else if (self.step > 3) {
                  self.jumpHeight = 12 - (self.step - 3) * 5;
               }
            } else if (self.blocker == null && (++self.waitTicks >= 10 || distance(self.x, self.y, self.homeX, self.homeY) <= 72)) {
               self.velX = 0;
               self.velY = 6;
               self.step = 0;
               self.state = 5;
               self.bodyFacing = 2;
               self.facing = 2;
               if (self.vehicle != null) {
                  World.detach(self.vehicle, true);
                  self.vehicle = null;
               }
            }
         } else if (self.stage == 1
            && self.blocker == null
            && distance(self.x, self.y, self.returnX, self.returnY) <= 48) {
            self.mode = 0;
         }
      } else if (this.mode == 3) {
         // Mode 3 follows the mode 1 sequence, but the approach begins within 72 of home instead
         // of 48.
         Character self = this;
         if (this.stage == 0) {
            if (self.state == 5) {
               if (self.step < 2) {
                  self.jumpHeight = (self.step + 1) * 5;
               } else if (self.step == 2 || self.step == 3) {
                  self.jumpHeight = 12;
               } else if (self.jumpHeight > 3) {
                  self.jumpHeight = 12 - (self.step - 3) * 5;
               }

               if (self.step == 6) {
                  self.x = self.homeX;
                  self.y = self.homeY;
                  self.jumpHeight = 0;
                  self.state = 0;
                  self.velX = 0;
                  self.velY = 0;
                  self.stage = 1;
                  self.setFrames(3, 3);

                  for (int i = 0; i < World.vehicles.size(); i++) {
                     Vehicle vehicle;
                     if ((vehicle = (Vehicle)World.vehicles.get(i)).id == self.id) {
                        vehicle.available = false;
                        self.vehicle = vehicle;
                        break;
                     }
                  }

                  if (self.vehicle == null) {
                     self.markFinished();
                  }
               }

               self.bodyFacing = 2;
               self.facing = 2;
            } else {
               self.waitTicks++;
               if (self.blocker == null
                  && (distance(self.x, self.y, self.homeX, self.homeY) <= 72 || self.waitTicks > 40)) {
                  self.velX = (self.homeX - self.x) / 6;
                  self.velY = (self.homeY - self.y) / 6;
                  self.step = 0;
                  self.state = 5;
                  self.bodyFacing = 2;
                  self.facing = 2;
                  self.waitTicks = 0;
               }
            }
         } else if (self.stage == 1) {
            self.waitTicks++;
            if (self.waitTicks == 20) {
               self.setTarget(self.x + 120, self.y);
            }

            if (self.waitTicks == 50) {
               self.markFinished();
            }
         }
      } else if (this.mode == 4) {
         // Mode 4 follows mode 2, with an upward velocity of -12 and a jump that starts only
         // within 48 of home, with no tick limit.
         Character self = this;
         if (this.stage == 0) {
            if (self.state == 5) {
               if (self.step < 2) {
                  self.jumpHeight = (self.step + 1) * 5;
               } else if (self.step == 2 || self.step == 3) {
                  self.jumpHeight = 12;
               } else if (self.jumpHeight > 3) {
                  self.jumpHeight = 12 - (self.step - 3) * 5;
               }

               if (self.step == 5) {
                  self.jumpHeight = 0;
                  self.state = 0;
                  self.velX = 0;
                  self.velY = 0;
                  self.stage = 1;
                  self.setFrames(7, 7);
                  self.setTarget(self.returnX, self.returnY);
               }
            } else if (self.blocker == null && distance(self.x, self.y, self.homeX, self.homeY) <= 48) {
               self.velX = 0;
               self.velY = -12;
               self.step = 0;
               self.state = 5;
               self.bodyFacing = 2;
               self.facing = 2;
               if (self.vehicle != null) {
                  World.detach(self.vehicle, true);
                  self.vehicle = null;
               }
            }
         } else if (self.stage == 1
            && self.blocker == null
            && distance(self.x, self.y, self.returnX, self.returnY) <= 48) {
            self.mode = 0;
         }
      }

      // Counted for every mode, including mode 0, so checkTimeout sees time elapsed since the last
      // setMode.
      this.modeTicks++;
   }

   /**
    * The homeX and homeY arguments are used only by modes 2 and 4; modes 1 and 3 derive home from
    * the matching vehicle. Fields are reset before each branch so that no stale stage or blocker
    * carries over.
    */
   public final void setMode(byte mode, int homeX, int homeY) {
      this.mode = mode;
      this.waitTicks = 0;
      this.blocker = null;
      this.stage = 0;
      this.homeX = 0;
      this.homeY = 0;
      this.modeTicks = 0;
      if (this.mode == 1) {
         for (int i = 0; i < World.vehicles.size(); i++) {
            Vehicle vehicle;
            if ((vehicle = (Vehicle)World.vehicles.get(i)).id == this.id) {
               // Home sits one reach behind the vehicle relative to its facing. For example, posX
               // 200 and reach 30 give 170 for facing 2 and 230 otherwise.
               this.homeX = vehicle.posX - (vehicle.facing == 2 ? vehicle.reach : -vehicle.reach);
               this.homeY = vehicle.posY;
               break;
            }
         }

         // Home stays 0 when no vehicle has this id, in which case the character is finished and
         // returned to mode 0.
         if (this.homeX != 0 && this.homeY != 0) {
            this.snapToAnchor();
         } else {
            this.markFinished();
            this.mode = 0;
         }
      } else if (this.mode == 2) {
         this.homeX = homeX;
         this.homeY = homeY;
         // The current position is saved as the return point, and the character is then placed 80
         // to the left of home with a fresh vehicle of its own.
         this.returnX = this.x;
         this.returnY = this.y;
         this.y = this.homeY;
         this.x = this.homeX - 80;
         this.vehicle = new Vehicle(this.id, this.x, this.y, 0, (byte)this.bodyFacing);
         this.vehicle.setSprite(this.spriteSheet, this.spriteIndex);
         this.aimAtTarget();

         // The first existing world vehicle with this id is removed, so the new vehicle does not
         // share an id with a stale one.
         for (int i = 0; i < World.vehicles.size(); i++) {
            Vehicle vehicle;
            if ((vehicle = (Vehicle)World.vehicles.get(i)).id == this.id) {
               World.vehicles.remove(vehicle);
               break;
            }
         }

         this.setFrames(3, 3);
         this.frameDelay = 4;
      } else if (this.mode == 3) {
         for (int i = 0; i < World.vehicles.size(); i++) {
            Vehicle vehicle;
            if ((vehicle = (Vehicle)World.vehicles.get(i)).id == this.id) {
               this.homeX = vehicle.posX - (vehicle.facing == 2 ? vehicle.reach : -vehicle.reach);
               this.homeY = vehicle.posY;
               break;
            }
         }

         if (this.homeX != 0 && this.homeY != 0) {
            this.snapToAnchor();
         } else {
            this.markFinished();
            this.mode = 0;
         }
      } else if (this.mode == 4) {
         this.homeX = homeX;
         this.homeY = homeY;
         this.returnX = this.x;
         this.returnY = this.y;
         this.y = this.homeY;
         this.x = this.homeX - 80;
         this.aimAtTarget();
         this.vehicle = new Vehicle(this.id, this.x, this.y, 0, (byte)this.bodyFacing);
         this.vehicle.setSprite(this.spriteSheet, this.spriteIndex);

         for (int i = 0; i < World.vehicles.size(); i++) {
            Vehicle vehicle;
            if ((vehicle = (Vehicle)World.vehicles.get(i)).id == this.id) {
               World.vehicles.remove(vehicle);
               break;
            }
         }

         this.setFrames(3, 3);
         this.frameDelay = 4;
      }
   }

   // Drops the current mode once it has run for more than 120 ticks with a vehicle attached.
   public final void checkTimeout() {
      if (this.vehicle != null
         && Globals.phase != 4
         && this.modeTicks > 120) {
         // Timeouts are skipped in phase 4. Modes 1 and 3 mark the character finished, while modes
         // 2 and 4 only drop the vehicle and restore frames 7; every timeout ends in mode 0.
         if (this.mode == 1 || this.mode == 3) {
            this.markFinished();
         } else if (this.mode == 2 || this.mode == 4) {
            this.setFrames(7, 7);
            this.vehicle = null;
            this.modeTicks = 0;
         }

         this.mode = 0;
      }
   }

   public void aimAtTarget() {
      this.targetX = this.homeX;
      this.targetY = this.homeY;
   }

   public void markFinished() {
      this.finished = true;
   }

   /**
    * Sets the approach target 24 left of home and 12 above home for mode 1, or 12 below for mode
    * 3. Other modes leave the target unchanged.
    */
   public void snapToAnchor() {
      if (this.mode == 1) {
         this.targetX = this.homeX - 24;
         this.targetY = this.homeY - 12;
      } else if (this.mode == 3) {
         this.targetX = this.homeX - 24;
         this.targetY = this.homeY + 12;
      }
   }

   public void setTarget(int targetX, int targetY) {
      this.targetX = targetX;
      this.targetY = targetY;
   }

   public final Button getCurrentRoom() {
      // Returns the shared room button only while the map reports a room, and null otherwise.
      return Game.map.isRoom() ? World.roomButton : null;
   }

   public static void clears() {
      // Releases the static table; cinitclone must run again before offsets is read.
      offsets = null;
   }
}
