/*
 * Plays short battle visuals. Each instance is built with a numeric type and a variant, configured
 * once by initByType, advanced one step per tick call and drawn by render; renderOverlay handles
 * types 95 and 100. The type decides which sprites are created, how long the effect lasts, how it
 * moves and what goes into its particle lists, so the cases for one type in initByType, tick and
 * render must agree. Shared state is the inherited animation fields (frame, frameCount,
 * frameDelay, position, velocity, sprites) plus the lists, tables and colour arrays declared here.
 * tick increments frame before anything else, and many types call finish once frame reaches
 * frameCount; finish sets the finished flag and frame to -1. Many types start follow-up effects
 * through EffectManager.spawn, so one effect can chain into others, for example 41 into 39 and 39
 * into 40.
 */
package unnamed;

import com.silvershield.onepiece.Graphics;
import com.silvershield.onepiece.ItemList;
import com.silvershield.onepiece.ResourceLoader;
import com.silvershield.onepiece.Screen;

/**
 * Position, velocity, frame counters, sprite slots, owner, anchor, layer, phase and the finished
 * flag are not declared here; they come from the superclass. The fields below hold only the extra
 * state that some types need.
 */
public final class BattleEffect extends Animation
{
	/**
	 * Picks a look or behaviour within a type. Some types rewrite it during setup: type 11 stores
	 * the sprite id it picked, type 123 clamps it to at most 3 because render uses it as a sprite
	 * row, and initStars resets values of 4 and up to 0 in low-quality mode.
	 */
	private byte variant = 0;
	
	/**
	 * Holds Particle, Spark or Ray objects depending on the type. tick and render cast each
	 * element to the class that type's setup stored: Rays for types 30 and 85, Sparks for 7, 96
	 * and 126, Particles for the rest. Storing a different class under one type would fail those
	 * casts. Many types finish only once this list is empty and frame has passed frameCount.
	 */
	private ItemList particles = new ItemList();
	
	/**
	 * Only type 54 uses this list. In updateRipples with variant 1, ring points on tiles whose
	 * collision value is 0 or 2 are added here as well as to particles. They are then aged on
	 * their own clock and dropped at age 8, and every second removal starts a type 63 effect.
	 */
	private ItemList hits = new ItemList();
	
	/**
	 * Added to the computed animation frame so that copies of one effect started together do not
	 * play in step. Type 13 adds it before the modulo; type 20 passes it to draw in the facing
	 * slot instead.
	 */
	private int frameOffset = 0;
	
	/**
	 * Only the constructor that takes a target id and kind sets this; with the other constructors
	 * it stays null. Setup for types 24, 69, 70, 97 and 127 reads its fields directly, and type 96
	 * checks it for null. tick and render follow it for types such as 28, 32, 39, 40, 55 and 102.
	 */
	private Entity target;
	
	/**
	 * Only type 22 reads this. stop clears it instead of finishing that type, so render stops
	 * drawing the base sprite while the trailing particles still drift. updateSpinStep finishes
	 * the effect once that list is empty.
	 */
	private boolean drawBase = true;
	
	/**
	 * Per-frame lookup table. render reads it as table[frame] for types 26, 88, 91, 92, 103, 124,
	 * 125, 139 and 142, and as table[particle age] for type 119. Type 121 stores colour ints here
	 * instead of cell numbers, and in type 139 an entry of -1 means nothing is drawn on that
	 * frame.
	 */
	private int[] frameIndices;
	
	/**
	 * Used by type 136 only. Row f lists the sprite cells drawn on top of each other at frame f,
	 * an empty row leaves that frame blank, and frameCount equals the row count, 20.
	 */
	private int[][] layerFrames;
	
	/**
	 * Game.now at construction. Only the two constructors that also take a duration set it, and
	 * types 30, 85, 96, 130 and 131 measure their lifetime from it.
	 */
	private long startTime;
	
	/**
	 * Lifetime for the time-limited types. Types 30, 85 and 96 compare it directly with Game.now
	 * minus startTime. Types 130 and 131 divide that difference by 1000 first, so for them the
	 * same number stands for a span 1000 times longer.
	 */
	private int duration;
	
	/**
	 * Used by type 127 only. It holds how far the sprite is lifted above y on each frame, built by
	 * initChain as a rise-and-fall arch. render applies no lift once frame reaches the array
	 * length.
	 */
	private int[] offsets;
	
	/**
	 * Three rows of three colour ints. spawnRays picks the row from colorIndex, so types 30 and 85
	 * need a variant of 0, 1 or 2. The last column holds the same value in every row. The table is
	 * static and clears sets it to null, after which cinitclone must run again before any ray
	 * burst is built.
	 */
	private static int[][] colorTable;
	
	/**
	 * Four colours chosen again by each spawnRays call, one per pair of rays. render reads index i
	 * / 2, so rays 2k and 2k+1 (a ray and its near-opposite) share colour k. Any list index past
	 * the table falls back to colour 0.
	 */
	private int[] burstColors;
	
	/**
	 * Row of colorTable used for this effect's bursts; types 30 and 85 copy it from variant.
	 */
	private int colorIndex = 0;
	
	/**
	 * Ray length bounds kept on the effect so that each burst rebuilt by updateRespawn or
	 * updateRespawnBurst uses the same 10 to 20 range set at creation.
	 */
	private int minRayLength;
	
	private int maxRayLength;
	
	static {
		
		// Runs once when the class is loaded. The registration call comes first, then colorTable
		// is filled, so the table exists before any instance can be constructed.
		Static.regClass(50);
		cinitclone();
	}
	
	/**
	 * Rebuilds colorTable from scratch. It is public so the table can be restored after clears has
	 * released it.
	 */
	public static void cinitclone()
	{
		colorTable = new int[][]{
			{-466912, -479160, -1},
			{-9732096, -4133256, -1},
			{-14369793, -4790017, -1}
		};
	}
	
	/**
	 * Constructor for time-limited effects. It records Game.now as the start so the duration
	 * checks in tick have a reference point. target stays null here, so types whose setup reads
	 * target need the target-id constructor instead.
	 */
	public BattleEffect(final short type, final byte variant, final int x, final int y, final int duration, final byte facing, final Entity source)
	{
		this.frame = 0;
		this.type = type;
		this.variant = variant;
		this.x = x;
		this.y = y;
		this.facing = facing;
		this.duration = duration;
		this.startTime = Game.now;
		owner = source;
		// A delay of 1 is the default for types that set none of their own, so render's frame /
		// frameDelay is then simply frame.
		frameDelay = 1;
		// Must run last, because the cases read the position, facing, variant, owner and target
		// point set above. Several cases also move x and y or scale them by 100 or 1000.
		this.initByType();
	}
	
	/**
	 * Constructor without timing. startTime and duration keep their default of 0, so it fits types
	 * whose end is driven by frame counts or by emptied particle lists.
	 */
	public BattleEffect(final short type, final byte variant, final int x, final int y, final byte facing, final Entity source)
	{
		this.frame = 0;
		this.type = type;
		this.variant = variant;
		this.x = x;
		this.y = y;
		this.facing = facing;
		owner = source;
		frameDelay = 1;
		this.initByType();
	}
	
	/**
	 * Constructor for effects aimed at a point. The end point goes into targetX and targetY. Setup
	 * uses it as the launch offset for types 23, 49, 75 and 78, and as the far end or travel
	 * distance for types 62, 73 and 74.
	 */
	public BattleEffect(final short type, final byte variant, final int x, final int y, final int ex, final int ey, final byte facing, final Entity source)
	{
		this.frame = 0;
		this.type = type;
		this.variant = variant;
		this.x = x;
		this.y = y;
		this.targetX = ex;
		this.targetY = ey;
		this.facing = facing;
		owner = source;
		frameDelay = 1;
		this.initByType();
	}
	
	/**
	 * Constructor for effects tied to an entity found by id and kind. If the lookup returns null,
	 * the effect is finished at once and initByType never runs, so no sprites are created; callers
	 * see finished set and frame at -1. Otherwise the target point starts at the entity's x and y,
	 * and the start time and duration are recorded for the timed types.
	 */
	public BattleEffect(final short type, final byte variant, final int x, final int y, final short targetId, final byte targetKind, final byte facing, final Entity source, final int duration)
	{
		this.frame = 0;
		this.type = type;
		this.variant = variant;
		this.x = x;
		this.y = y;
		this.facing = facing;
		owner = source;
		this.target = Entity.find(targetId, targetKind);
		if (this.target == null)
		{
			finish();
			return;
		}
		this.duration = duration;
		this.startTime = Game.now;
		this.targetX = this.target.x;
		this.targetY = this.target.y;
		// updateDirection is called only once the target point holds the entity's coordinates.
		// Setup may move the target point again afterwards; types 13 and 27, for example, re-aim
		// at the target.
		updateDirection();
		frameDelay = 1;
		this.initByType();
	}
	
	/**
	 * Configures one effect from its type and variant: sprites, frameCount, frameDelay, starting
	 * velocity, layer, any particles present from the start, and follow-up effects spawned at
	 * once. Types 43, 67 and 94 have no case and 129 has an empty one, so they keep the defaults
	 * set by the constructor.
	 */
	private void initByType()
	{
		// Offset to the target point, taken before any case moves x or y. Only case 23 launches
		// with it; cases that change the target point first, such as 13 and 27, compute their own
		// offsets.
		final int tx = this.targetX - this.x;
		final int ty = this.targetY - this.y;
		switch (this.type)
		{
			case 0:
				frameDelay = 2;
				frameCount = 6;
				mainSprite = new Sprite(3, 30, 50);
				break;
			case 1:
				frameDelay = 1;
				frameCount = 4;
				mainSprite = new Sprite(6, 38, 38);
				break;
			case 2:
				mainSprite = new Sprite(195, 40, 27, 40, 27);
				subSprite = new Sprite(32, 45, 45, 34, 34);
				frameCount = 5;
				break;
			case 3:
				mainSprite = new Sprite(18, 20, 21);
				frameDelay = 1;
				frameCount = 4;
				break;
			case 4:
				mainSprite = new Sprite(19, 50, 54, 35, 38);
				if (this.variant > 0)
				{
					mainSprite = new Sprite(107, 50, 54, 38, 41);
					// A variant above 0 also starts a type 47 effect with a variant one lower. So
					// variant 1 pairs with type 47 variant 0 (two particles), and variant 2 with
					// type 47 variant 1 (four particles).
					EffectManager.spawn((short)47, (byte)(this.variant - 1), this.x, this.y, this.facing, owner);
				}
				frameDelay = 1;
				frameCount = 5;
				break;
			case 5:
				mainSprite = new Sprite(21, 20, 21);
				frameDelay = 1;
				frameCount = 4;
				break;
			case 6:
				// For this type, speed acts as gravity: tick adds it to vy on every step.
				// Positions are kept in hundredths of a pixel, so a vy of -800, for example, keeps
				// rising for 8 ticks before the arc turns downward.
				speed = 100;
				mainSprite = new Sprite(298, 24, 24, 6);
				if ((this.variant == 1) || (this.variant == 2) || (this.variant == 3))
				{
					if ((this.variant == 2) || (this.variant == 3)) {
						mainSprite = new Sprite(299, 26, 26, 2);
					}
					subSprite = new Sprite(27, 24, 24);
					if (this.variant == 3) {
						extraSprite = new Sprite(326, 26, 26, 3);
					}
				}
				// styleRow picks the row of the sprite sheet drawn by render. It is copied from
				// the owner's style when there is an owner and otherwise keeps its current value.
				if (owner != null) {
					styleRow = owner.style;
				}
				frameDelay = 1;
				frameCount = Rng.range(12, 20);
				// Scales the position to hundredths of a pixel so the integer velocities from
				// randomizeSpeed can be fine-grained. render divides x and y by 100 before
				// drawing.
				x *= 100;
				y *= 100;
				randomizeSpeed();
				break;
			case 7:
				// The owner becomes the anchor. Each time tick fires it reads the anchor's facing,
				// so shots follow the way the owner faces during the 20 frames.
				anchor = owner;
				mainSprite = new Sprite(12, 15, 15);
				speed = 24;
				frameCount = 20;
				y -= 6;
				if (this.facing == 0) {
					x -= 20;
				} else {
					x += 20;
				}
				y = anchor.y - anchor.height / 2;
				break;
			case 8:
				mainSprite = new Sprite(30, 38, 38);
				frameDelay = 2;
				frameCount = 6;
				break;
			case 9:
				mainSprite = new Sprite(34, 62, 64, 45, 46);
				frameDelay = 2;
				frameCount = 6;
				break;
			case 10:
				mainSprite = new Sprite(15 + Rng.nextInt(3), 55, 55, 40, 40);
				frameDelay = 2;
				frameCount = 6;
				break;
			case 11:
				// Picks one of two sprite ids, 14 plus twice Rng.nextInt(2), and keeps it in
				// variant. updateOrbs later adds a second orb using sprite variant + 1, so the
				// pair always uses neighbouring ids.
				final int fx = 14 + (Rng.nextInt(2) << 1);
				this.variant = (byte)fx;
				Particle p;
				(p = new Particle()).x = this.x;
				p.y = this.y;
				p.life = 6;
				if (this.variant == 14) {
					p.sprite = new Sprite(fx, 55, 55);
				} else {
					p.sprite = new Sprite(fx, 55, 55, 40, 40);
				}
				particles.add(p);
				frameDelay = 2;
				frameCount = 6;
				// A type 93 effect starts at the same spot at the same time.
				EffectManager.spawn((short)93, 0, this.x, this.y, this.facing, owner);
				break;
			case 12:
				mainSprite = new Sprite(36, 28, 28);
				if (this.variant == 1)
				{
					mainSprite = new Sprite(106, 28, 28);
					EffectManager.spawn((short)36, 0, this.x, this.y, this.facing, owner);
				}
				frameDelay = 2;
				frameCount = 6;
				break;
			case 13:
				// When a target exists, the bolt re-aims at its midheight, the target's y minus
				// half its height. With no target the stored target point is used unchanged.
				if (this.target != null)
				{
					this.targetX = this.target.x;
					this.targetY = (this.target.y - this.target.height / 2);
				}
				final int tx2 = this.targetX - this.x;
				final int ty2 = this.targetY - this.y;
				if ((this.variant == 3) || (this.variant == 4))
				{
					subSprite = new Sprite(69, 14, 48);
					extraSprite = new Sprite(27, 24, 32);
					mainSprite = new Sprite(275, 35, 25);
					if (this.variant == 4) {
						mainSprite = new Sprite(318, 35, 25);
					}
				}
				else
				{
					if ((this.variant == 1) || (this.variant == 2)) {
						subSprite = new Sprite(69, 14, 48);
						if (this.variant == 2) {
							extraSprite = new Sprite(27, 24, 32);
						}
					}
					mainSprite = new Sprite(44, 25, 15);
				}
				frameDelay = 1;
				speed = 12;
				launch(tx2, ty2, null);
				// Random start frame within mainSprite, so bolts fired together are not drawn in
				// step; render adds it before taking the modulo.
				this.frameOffset = Rng.nextInt(mainSprite.frameCount);
				break;
			case 14:
				mainSprite = new Sprite(42, 53, 48);
				this.vy = 4;
				frameCount = 4;
				frameDelay = 2;
				break;
			case 15:
				anchor = owner;
				frameCount = 15;
				break;
			case 16:
				frameCount = 3;
				// A negative variant picks the taller sprite. render uses the absolute value of
				// variant as the column inside styleRow's row, so -2 and 2 show the same column
				// from different sheets.
				if (this.variant < 0) {
					mainSprite = new Sprite(301, 80, 32, 3);
				} else {
					mainSprite = new Sprite(300, 80, 25, 3);
				}
				if (owner != null) {
					styleRow = owner.style;
				}
				frameDelay = 2;
				this.vx = -4;
				if (this.facing == 2) {
					this.vx = 4;
				}
				break;
			case 17:
				mainSprite = new Sprite(39, 53, 28);
				// Here variant is the number of frames the sprite rises and then holds; type 88,
				// for example, starts this type with a value from Rng.range(20, 30). render counts
				// the cells back down over six more frames, and tick finishes at frameCount + 6.
				frameCount = this.variant;
				this.layer = -1;
				break;
			case 18:
				mainSprite = new Sprite(33, 62, 42, 40, 27);
				frameCount = 10;
				frameDelay = 2;
				this.vy = -2;
				break;
			case 19:
				if (this.variant == 0)
				{
					mainSprite = new Sprite(14, 55, 55);
					subSprite = new Sprite(15, 55, 55, 40, 40);
				}
				else if (this.variant == 1)
				{
					mainSprite = new Sprite(16, 55, 55, 40, 40);
					subSprite = new Sprite(17, 55, 55, 40, 40);
				}
				frameCount = 8;
				frameDelay = 2;
				break;
			case 20:
				mainSprite = new Sprite(49, 70, 70, 50, 50);
				frameDelay = 2;
				frameCount = 6;
				frameOffset = Rng.nextInt(8);
				break;
			case 21:
				initFlurry();
				break;
			case 22:
				if (this.variant == 0)
				{
					this.mainSprite = new Sprite(51, 9, 9);
					this.subSprite = new Sprite(52, 5, 5);
				}
				else if (this.variant == 1)
				{
					this.mainSprite = new Sprite(53, 9, 9);
					this.subSprite = new Sprite(54, 5, 5);
				}
				// vx flips sign for facing 0 and vy starts negative, so each piece is thrown
				// upward and away from the facing side before updateSpinStep stops it at frame 5.
				this.vx = Rng.range(2, 7);
				if (this.facing == 0) {
					this.vx = -this.vx;
				}
				this.vy = -Rng.range(6, 10);
				this.frameCount = 30;
				break;
			case 23:
				speed = 14;
				// initPillars records the start point as the origin before launch. render draws
				// extraSprite there during the first six frames while the main sprite travels
				// toward the target.
				initPillars();
				launch(tx, ty, null);
				break;
			case 24:
				initGround();
				break;
			case 25:
				if (this.variant == 4) {
					mainSprite = new Sprite(281, 29, 50);
				}
				else
				{
					mainSprite = new Sprite(68, 28, 44);
					if ((this.variant == 1) || (this.variant == 2) || (this.variant == 3))
					{
						subSprite = new Sprite(69, 14, 48);
						if ((this.variant == 2) || (this.variant == 3)) {
							extraSprite = new Sprite(27, 24, 32);
						}
					}
				}
				// originX sits 5 px behind the start, on the side opposite the facing (x + 5 for
				// facing 0, x - 5 otherwise). render draws the short subSprite burst there during
				// the first four frames.
				this.originX = (this.x - 5);
				if (this.facing == 0) {
					this.originX = (this.x + 5);
				}
				frameDelay = 2;
				frameCount = 6;
				if (this.variant == 3) {
					frameCount = 4;
				}
				break;
			case 26:
				if (this.variant == 2) {
					mainSprite = new Sprite(278, 70, 70);
				} else if (this.variant == 3) {
					mainSprite = new Sprite(279, 70, 70);
				} else {
					mainSprite = new Sprite(70, 52, 60, 36, 41);
				}
				frameDelay = 1;
				frameCount = 6;
				// Cell shown on each frame. render also draws the previous frame's cell mirrored,
				// so the mirror lags one frame. frameCount is one longer than the table (6 for
				// five entries, 4 for three) so that mirrored copy gets its last frame.
				int[] surgeFrames = { 0, 1, 2, 0, 3 };
				frameIndices = surgeFrames;
				if (this.variant == 1)
				{
					frameCount = 4;
					int[] surgeFrames2 = { 0, 2, 0 };
					frameIndices = surgeFrames2;
				}
				break;
			case 27:
				if (this.target != null)
				{
					this.targetX = this.target.x;
					this.targetY = this.target.y;
				}
				final int tx3 = this.targetX - this.x;
				final int ty3 = this.targetY - this.y;
				// In render, variant also caps the main sprite's cell at frame / 2 but no higher
				// than variant, and variant 2 adds a particle trail drawn with subSprite.
				mainSprite = new Sprite(72, 32, 60);
				subSprite = new Sprite(27, 24, 32);
				frameDelay = 2;
				speed = 12;
				launch(tx3, ty3, null);
				break;
			case 28:
				frameDelay = 1;
				mainSprite = new Sprite(9, 63, 21);
				frameCount = 24;
				this.vy = -3;
				if (this.anchor != null)
				{
					this.x = this.anchor.x;
					this.y = (this.anchor.y - this.anchor.height / 2);
				}
				// One type 50 effect starts immediately, and tick adds more at frames 3, 9 and 15.
				EffectManager.spawn((short)50, 0, this.x, this.y, this.facing, owner);
				break;
			case 29:
				this.originX = this.x;
				this.originY = this.y;
				frameCount = 20;
				mainSprite = new Sprite(74, 60, 74);
				subSprite = new Sprite(75, 82, 25);
				extraSprite = new Sprite(18, 20, 21);
				break;
			case 30:
				// Ray coordinates are kept in thousandths of a pixel: the origin is multiplied by
				// 1000 here and render divides every end point by 1000. A burst lasts frameCount
				// ticks, after which updateRespawn builds a new one until the duration has passed.
				this.colorIndex = this.variant;
				this.originX = (this.x * 1000);
				this.originY = (this.y * 1000);
				frameCount = Rng.range(4, 6);
				speed = 5;
				this.minRayLength = 10;
				this.maxRayLength = 20;
				// maxStyle 0 leaves each ray's style unset, and render case 30 draws every ray as
				// a coloured line. Type 85 passes 10 instead.
				spawnRays(speed, this.minRayLength, this.maxRayLength, 0);
				break;
			case 31:
				initSplash();
				break;
			case 32:
				initSpear();
				break;
			case 33:
				frameCount = 8;
				anchor = owner;
				break;
			case 34:
				mainSprite = new Sprite(104, 30, 30);
				frameDelay = 2;
				frameCount = 6;
				break;
			case 35:
				mainSprite = new Sprite(89, 28, 44);
				frameDelay = 2;
				frameCount = 6;
				break;
			case 36:
				if (this.variant == 1) {
					mainSprite = new Sprite(283, 22, 28);
				} else {
					mainSprite = new Sprite(78, 22, 28);
				}
				this.vx = Rng.spread(2);
				this.vy = -3;
				frameCount = Rng.range(7, 12);
				break;
			case 37:
				this.originX = this.x;
				this.originY = this.y;
				frameCount = 20;
				mainSprite = new Sprite(69, 14, 48);
				if (this.variant == 1)
				{
					subSprite = new Sprite(103, 35, 19, 35, 19);
					extraSprite = new Sprite(18, 20, 21);
				}
				else
				{
					subSprite = new Sprite(102, 35, 19);
				}
				break;
			case 38:
				frameCount = 5;
				if (this.variant == 1) {
					mainSprite = new Sprite(104, 30, 30);
				} else if (this.variant == 2) {
					mainSprite = new Sprite(243, 36, 36);
				} else if (this.variant == 3) {
					mainSprite = new Sprite(82, 30, 30);
				} else {
					mainSprite = new Sprite(82, 30, 30);
				}
				break;
			case 39:
				frameCount = 8;
				// The effect sits 20 px beyond the top of the target (y minus full height minus
				// 20). tick keeps it there and, when it ends, hands over to a type 40 effect at
				// the same point.
				if (this.target != null)
				{
					this.x = this.target.x;
					this.y = (this.target.y - this.target.height - 20);
				}
				if (this.variant == 2) {
					mainSprite = new Sprite(328, 38, 27);
				} else {
					mainSprite = new Sprite(95, 32, 27);
				}
				break;
			case 40:
				frameCount = 6;
				if (this.target != null)
				{
					this.x = this.target.x;
					this.y = (this.target.y - this.target.height - 20);
				}
				if (this.variant == 2)
				{
					mainSprite = new Sprite(328, 38, 27);
					subSprite = new Sprite(329, 56, 31);
				}
				else
				{
					mainSprite = new Sprite(95, 32, 27);
					subSprite = new Sprite(97, 56, 31);
				}
				// extraSprite is drawn as a column below the effect that moves 14 px further each
				// frame; see render case 40.
				extraSprite = new Sprite(96, 28, 79, 1);
				break;
			case 41:
				frameCount = 4;
				mainSprite = new Sprite(93, 64, 48, 41, 31);
				break;
			case 42:
				frameCount = 4;
				mainSprite = new Sprite(98, 78, 70, 56, 50);
				break;
			case 44:
				frameCount = 9;
				anchor = owner;
				break;
			case 45:
				this.layer = -1;
				mainSprite = new Sprite(168, 112, 69, 89, 55);
				frameCount = 8;
				frameDelay = 2;
				break;
			case 46:
				initBolt2();
				break;
			case 47:
				initDual();
				break;
			case 48:
				initBolt();
				break;
			case 49:
				initLaser();
				break;
			case 50:
				initSpiral();
				break;
			case 51:
				anchor = owner;
				frameCount = 16;
				if (this.facing == 0) {
					this.x -= 20;
				} else {
					this.x += 20;
				}
				this.y = (this.anchor.y - this.anchor.height / 2);
				subSprite = new Sprite(23, 24, 24);
				mainSprite = new Sprite(27, 24, 24);
				break;
			case 52:
				mainSprite = new Sprite(118, 62, 64, 47, 48);
				frameCount = 8;
				frameDelay = 2;
				EffectManager.spawn((short)63, 0, this.x, this.y, this.facing, owner);
				break;
			case 53:
				mainSprite = new Sprite(121, 32, 32);
				frameCount = 12;
				frameDelay = 2;
				break;
			case 54:
				initStars();
				break;
			case 55:
				mainSprite = new Sprite(100, 15, 20);
				frameCount = 10;
				frameDelay = 2;
				if (this.target != null)
				{
					this.x = this.target.x;
					this.y = this.target.y;
				}
				break;
			case 56:
				mainSprite = new Sprite(8, 40, 47, 40, 47);
				frameCount = 4;
				// The target is pinned only when its actionState is not 4. tick clears pinned
				// again when the effect ends.
				if ((this.target != null) && (this.target.actionState != 4))
				{
					this.target.pinned = true;
				}
				break;
			case 57:
				mainSprite = new Sprite(107, 50, 54, 38, 41);
				frameCount = 10;
				frameDelay = 2;
				break;
			case 58:
				mainSprite = new Sprite(138, 62, 64, 47, 48);
				frameCount = 8;
				frameDelay = 2;
				EffectManager.spawn((short)63, 0, this.x, this.y, this.facing, owner);
				break;
			case 59:
				initSmoke();
				break;
			case 60:
				initBubbles();
				break;
			case 61:
				frameDelay = 1;
				frameCount = 4;
				mainSprite = new Sprite(143, 38, 38);
				break;
			case 62:
				this.layer = -1;
				if (Settings.graphicsMode == 2) {
					mainSprite = new Sprite(154, 25, 21);
				} else {
					mainSprite = new Sprite(151, 20, 15);
				}
				// Length grows with horizontal distance, one frame per 10 px plus 20, and is
				// forced odd. Trail particles spawn on odd frames up to frameCount - 20, so an odd
				// count makes the last spawn fall exactly on that frame and take the end cell.
				// Example: 160 px gives 36, raised to 37, and the last spawn comes at frame 17.
				frameCount = (Rng.abs(this.targetX - this.x) / 10 + 20);
				if (this.frameCount % 2 == 0) {
					this.frameCount += 1;
				}
				this.vx = 10;
				if (this.targetX < this.x) {
					this.vx = -10;
				}
				break;
			case 63:
				this.layer = -1;
				// Variants 0 to 2 pick a random row and larger variants name the row directly;
				// renderCharge draws cell subFrame * 3 + anim.
				if (this.variant <= 2) {
					this.subFrame = Rng.nextInt(3);
				} else {
					this.subFrame = this.variant;
				}
				mainSprite = new Sprite(245, 25, 21, 3);
				frameCount = Rng.range(30, 50);
				break;
			case 64:
				if (this.variant == 1) {
					mainSprite = new Sprite(279, 70, 70);
				} else {
					mainSprite = new Sprite(169, 52, 60, 40, 46);
				}
				frameDelay = 1;
				frameCount = 4;
				break;
			case 65:
				mainSprite = new Sprite(171, 153, 84, 100, 54);
				frameDelay = 2;
				frameCount = 8;
				this.layer = -1;
				break;
			case 66:
				this.layer = -1;
				mainSprite = new Sprite(226, 13, 11, 3);
				frameCount = Rng.range(15, 20);
				break;
			case 68:
				mainSprite = new Sprite(177, 48, 56, 40, 47);
				frameCount = 8;
				frameDelay = 2;
				EffectManager.spawn((short)59, 0, this.x, this.y - 10, this.facing, owner);
				break;
			case 69:
				// This type is timed against Game.now rather than counted in frames: tick finishes
				// it once Game.now minus spawnTime reaches lifeTime.
				this.spawnTime = Game.now;
				spawnDebris(2);
				this.lifeTime = 3000;
				break;
			case 70:
				// Same debris as type 69 but limited by frames. At frame 30, tick moves the target
				// onto the point that spawnDebris saved in targetX and targetY.
				frameCount = 40;
				spawnDebris(5);
				break;
			case 71:
				mainSprite = new Sprite(190, 30, 30);
				frameCount = 6;
				frameDelay = 2;
				break;
			case 72:
				frameCount = 3;
				mainSprite = new Sprite(191, 60, 17);
				frameDelay = 2;
				this.vx = -3;
				if (this.facing == 2) {
					this.vx = 3;
				}
				break;
			case 73:
				speed = 2;
				// One frame per 2 px of horizontal distance, plus one; 100 px gives 51 frames.
				// tick then shifts one end of the line by speed on each frame.
				frameCount = (Rng.abs(this.targetX - this.x) / speed + 1);
				break;
			case 74:
				speed = 2;
				frameCount = (Rng.abs(this.targetX - this.x) / speed + 1);
				this.layer = -1;
				break;
			case 75:
				speed = 5;
				mainSprite = new Sprite(192, 25, 25);
				subSprite = new Sprite(51, 9, 9);
				extraSprite = new Sprite(52, 5, 5);
				launch(this.targetX - this.x, this.targetY - this.y, null);
				break;
			case 76:
				initDart();
				break;
			case 77:
				frameDelay = 2;
				mainSprite = new Sprite(85, 34, 34, 28, 28);
				frameCount = 12;
				break;
			case 78:
				speed = 8;
				mainSprite = new Sprite(192, 25, 25);
				subSprite = new Sprite(51, 9, 9);
				extraSprite = new Sprite(52, 5, 5);
				launch(this.targetX - this.x, this.targetY - this.y, null);
				break;
			case 79:
				// The level-up image is loaded once and cached on Assets, so later effects of this
				// type share one Sprite. Odd variants rise more slowly (vy -2 instead of -3), and
				// the variant also picks the drawn cell through subFrame.
				if (Assets.levelUpSprite == null)
				{
					Assets.levelUpSprite = new Sprite(ResourceLoader.loadImage("/interface/levelup.png"), 115, 35);
				}
				mainSprite = Assets.levelUpSprite;
				this.vy = -3;
				if (this.variant % 2 == 1) {
					this.vy = -2;
				}
				frameCount = 18;
				this.subFrame = this.variant;
				break;
			case 80:
				mainSprite = new Sprite(11, 40, 50);
				frameCount = 4;
				frameDelay = 2;
				break;
			case 81:
				mainSprite = new Sprite(106, 28, 28);
				frameCount = 6;
				frameDelay = 2;
				break;
			case 82:
				mainSprite = new Sprite(198, 40, 40);
				subSprite = new Sprite(85, 34, 34, 28, 28);
				frameCount = 6;
				frameDelay = 2;
				break;
			case 83:
				initChase();
				break;
			case 84:
				initShards();
				break;
			case 85:
				this.colorIndex = this.variant;
				this.originX = (this.x * 1000);
				this.originY = (this.y * 1000);
				frameCount = Rng.range(4, 6);
				speed = 5;
				this.minRayLength = 10;
				this.maxRayLength = 20;
				// Like type 30, but with maxStyle 10 each ray gets a style from Rng.nextInt(10).
				// render draws styles below 4 with mainSprite, styles below 8 with subSprite, and
				// the rest as coloured lines.
				spawnRays(speed, this.minRayLength, this.maxRayLength, 10);
				mainSprite = new Sprite(51, 9, 9);
				subSprite = new Sprite(52, 5, 5);
				break;
			case 86:
				frameDelay = 2;
				frameCount = 6;
				mainSprite = new Sprite(84, 64, 40);
				break;
			case 87:
				speed = 100;
				mainSprite = new Sprite(80, 30, 15);
				frameDelay = 2;
				frameCount = Rng.range(6, 12);
				// Same hundredths scaling and launch as type 6. render draws the fixed cell
				// variant * 3 + 2.
				x *= 100;
				y *= 100;
				randomizeSpeed();
				break;
			case 88:
				mainSprite = new Sprite(46, 70, 100, 49, 70);
				// Cell for each frame: three frames of 0, three of 1, seven of 2, three of 3 and
				// five of 4, 21 in all. When frame reaches a 4 entry while vy is still 0, tick
				// sets vy to 3 so the sprite sinks.
				int[] frames = new int[21];
				frames[3] = 1;
				frames[4] = 1;
				frames[5] = 1;
				frames[6] = 2;
				frames[7] = 2;
				frames[8] = 2;
				frames[9] = 2;
				frames[10] = 2;
				frames[11] = 2;
				frames[12] = 2;
				frames[13] = 3;
				frames[14] = 3;
				frames[15] = 3;
				frames[16] = 4;
				frames[17] = 4;
				frames[18] = 4;
				frames[19] = 4;
				frames[20] = 4;
				frameIndices = frames;
				frameCount = frameIndices.length;
				EffectManager.spawn((short)17, Rng.range(20, 30), this.x, this.y, this.facing, owner);
				break;
			case 89:
				mainSprite = new Sprite(34, 62, 64, 45, 46);
				frameCount = 6;
				frameDelay = 2;
				break;
			case 90:
				if (this.variant == 1) {
					mainSprite = new Sprite(195, 40, 27, 40, 27);
				} else {
					mainSprite = new Sprite(26, 40, 20);
				}
				frameDelay = 2;
				frameCount = 4;
				break;
			case 91:
				frameCount = 4;
				// The table reads 4, 3, 2, 0; the last entry keeps the array's default.
				int[] accFrames = new int[4];
				accFrames[0] = 4;
				accFrames[1] = 3;
				accFrames[2] = 2;
				frameIndices = accFrames;
				mainSprite = new Sprite(121, 32, 32);
				break;
			case 92:
				frameCount = 4;
				int[] levelFrames = { 4, 4, 5, 5 };
				frameIndices = levelFrames;
				mainSprite = new Sprite(85, 34, 34, 28, 28);
				break;
			case 93:
				initWind();
				break;
			case 95:
				// Each dust particle remembers its baseY. tick moves it and puts it back at baseY
				// once it is more than 60 px above, so the column loops. Nothing in tick finishes
				// type 95.
				int total = Rng.range(5, 8);
				for (int i = 0; i < total; i++)
				{
					Particle dust;
					(dust = new Particle(Rng.spread(20), Rng.nextInt(10))).baseY = dust.y;
					dust.vy = (-Rng.range(2, 4));
					particles.add(dust);
				}
				break;
			case 96:
				initLink();
				break;
			case 97:
				initRope();
				break;
			case 98:
				mainSprite = new Sprite(92, 64, 126, 45, 89, 1);
				subSprite = new Sprite(99, 32, 32);
				frameCount = 16;
				break;
			case 99:
				mainSprite = new Sprite(201, 64, 50, 45, 35);
				subSprite = new Sprite(202, 40, 92, 30, 69, 1);
				extraSprite = new Sprite(99, 32, 32);
				frameCount = 12;
				break;
			case 100:
				mainSprite = new Sprite(144, 37, 55);
				frameDelay = 3;
				frameCount = 6;
				break;
			case 101:
				initScatter();
				break;
			case 102:
				initFollow();
				break;
			case 103:
				initBands();
				break;
			case 104:
				initVine();
				break;
			case 105:
				initDrops();
				break;
			case 106:
				frameCount = 10;
				mainSprite = new Sprite(101, 40, 47);
				break;
			case 107:
				initSmoke();
				break;
			case 108:
				// In low-quality mode the effect is flagged finished, but setup still runs, so its
				// sprites and particles are still created.
				if (Game.isLowQuality()) {
					finished = true;
				}
				initLeaves();
				break;
			case 109:
				if (Game.isLowQuality()) {
					finished = true;
				}
				mainSprite = new Sprite(223, 19, 15);
				frameDelay = 2;
				// frameCount equals the sprite's frame count times the delay, so the animation
				// plays exactly once. The position moves up by one frame height and, for facing 2,
				// left by one frame width.
				frameCount = (mainSprite.frameCount * this.frameDelay);
				this.y -= mainSprite.frameHeight;
				if (this.facing == 2) {
					this.x -= mainSprite.frameWidth;
				}
				break;
			case 110:
				if (Game.isLowQuality()) {
					finished = true;
				}
				initSmoke();
				break;
			case 111:
				frameCount = 60;
				mainSprite = new Sprite(238, 30, 73);
				subSprite = new Sprite(67, 3, 25, 1);
				extraSprite = new Sprite(239, 38, 22, 38, 22);
				// Three sparks exist from the start. tick adds three more on every odd frame and
				// drops those more than 210 px up. Positions are relative to the effect, which
				// follows the target.
				for (int i = 0; i < 3; i++)
				{
					Particle spark;
					(spark = new Particle(Rng.spread(20), -5 + Rng.nextInt(10))).vy = (-Rng.range(12, 20));
					spark.frame = Rng.nextInt(subSprite.frameCount);
					particles.add(spark);
				}
				break;
			case 112:
				this.layer = -1;
				mainSprite = new Sprite(246, 49, 21, 35, 15, 4);
				frameCount = 40;
				break;
			case 113:
				mainSprite = new Sprite(252, 62, 64, 40, 41);
				subSprite = new Sprite(174, 40, 40);
				speed = 12;
				frameCount = 10;
				// Random starting angle for the four arms that tick builds in the first seven
				// frames.
				this.orbitAngle = Rng.nextInt(90);
				break;
			case 114:
				this.vx = 3;
				if (this.facing == 0) {
					this.vx = -3;
				}
				mainSprite = new Sprite(259, 30, 14);
				frameCount = 4;
				frameDelay = 2;
				break;
			case 115:
				if (Game.isLowQuality()) {
					finished = true;
				}
				initSmoke();
				break;
			case 116:
				if (this.variant == 1) {
					this.layer = -1;
				}
				mainSprite = new Sprite(268, 24, 32);
				frameCount = 20;
				break;
			case 117:
				this.layer = -1;
				mainSprite = new Sprite(269, 24, 10);
				if (Rng.nextInt(3) == 0) {
					this.subFrame = 1;
				}
				frameCount = Rng.range(16, 30);
				break;
			case 118:
				mainSprite = new Sprite(144, 37, 55);
				frameDelay = 3;
				frameCount = 6;
				break;
			case 119:
				initOrbit();
				break;
			case 120:
				initFire();
				break;
			case 121:
				// Five colours for the full-screen flash. render steps to the next colour every
				// two frames and stays on the last one.
				int[] flashColors = { -1448732, -659216, -198408, -1, -1 };
				frameIndices = flashColors;
				frameCount = 16;
				break;
			case 122:
				frameCount = 10;
				this.frameDelay = 2;
				mainSprite = new Sprite(289, 60, 60, 3);
				break;
			case 123:
				frameCount = 8;
				frameDelay = 2;
				mainSprite = new Sprite(290, 60, 60, 4);
				// render uses variant as the sprite row (variant * columns), so it is clamped to
				// the rows the sheet has been given.
				if (this.variant > 3) {
					this.variant = 3;
				}
				break;
			case 124:
				mainSprite = new Sprite(246, 49, 21, 4);
				// Table of 28 entries: 3, 1, 0, then 5 for frames 3 to 23, then 0, 1, 2, 3. A 5 is
				// not a cell: render draws two pieces of the image side by side for it instead.
				int[] fireFrames = new int[28];
				fireFrames[0] = 3;
				fireFrames[1] = 1;
				for (int i = 3; i <= 23; i++) {
					fireFrames[i] = 5;
				}
				fireFrames[25] = 1;
				fireFrames[26] = 2;
				fireFrames[27] = 3;
				frameIndices = fireFrames;
				frameCount = frameIndices.length;
				layer = -1;
				break;
			case 125:
				// 18 frames: 0, then 1, 2, 3, ten frames of 4, then 3, 2, 1, 0. render shakes x on
				// frames 0 to 2 and 11 to 13.
				int[] waterFrames = new int[18];
				waterFrames[1] = 1;
				waterFrames[2] = 2;
				waterFrames[3] = 3;
				for (int i = 4; i <= 13; i++) {
					waterFrames[i] = 4;
				}
				waterFrames[14] = 3;
				waterFrames[15] = 2;
				waterFrames[16] = 1;
				frameIndices = waterFrames;
				frameCount = frameIndices.length;
				mainSprite = new Sprite(294, 57, 57, 3);
				break;
			case 126:
				initSwirl();
				break;
			case 127:
				initChain();
				break;
			case 128:
				initBeam();
				break;
			case 129:
				break;
			case 130:
				spawnRain();
				break;
			case 131:
				mainSprite = new Sprite(306, 38, 22, 3);
				break;
			case 132:
				mainSprite = new Sprite(309, 78, 70, 4);
				if (this.variant == 0)
				{
					frameCount = 4;
					frameDelay = 1;
					this.vx = -6;
					if (this.facing == 2) {
						this.vx = 6;
					}
				}
				else
				{
					frameCount = 16;
					frameDelay = 1;
					this.vx = -16;
					if (this.facing == 2) {
						this.vx = 16;
					}
				}
				break;
			case 133:
				if (this.variant == 1) {
					mainSprite = new Sprite(314, 96, 39);
				} else {
					mainSprite = new Sprite(312, 121, 77);
				}
				frameCount = 30;
				this.layer = -1;
				break;
			case 134:
				mainSprite = new Sprite(314, 96, 39);
				subSprite = new Sprite(315, 77, 54);
				frameCount = 30;
				this.layer = -1;
				break;
			case 135:
				mainSprite = new Sprite(320, 62, 44);
				frameCount = 4;
				frameDelay = 2;
				this.vx = -20;
				if (this.facing == 2) {
					this.vx = 20;
				}
				break;
			case 136:
				mainSprite = new Sprite(321, 52, 70, 3);
				frameDelay = 1;
				// The first ten frames show single cells with blank frames between them; from
				// frame 13, each frame stacks three cells, with a blank frame between the two
				// repeats.
				layerFrames = new int[][] { { 0 }, { 3 }, new int[0], new int[0], new int[0], { 1 }, { 4 }, new int[0], new int[0], new int[0], { 2 }, { 5 }, new int[0], { 3, 2, 1 }, { 0, 2, 4 }, { 3, 5, 4 }, new int[0], { 3, 2, 1 }, { 0, 2, 4 }, { 3, 5, 4 } };
				frameCount = layerFrames.length;
				break;
			case 137:
				spawnRings();
				break;
			case 138:
				frameCount = 5;
				mainSprite = new Sprite(243, 36, 36, 4);
				break;
			case 139:
				mainSprite = new Sprite(327, 38, 198, 1);
				// Cell per frame: 0, 0, -1, 1, -1, 2, 2, -1, 3. render skips the -1 frames, which
				// makes the sprite flicker as it steps through.
				int[] stormFrames = new int[9];
				stormFrames[2] = -1;
				stormFrames[3] = 1;
				stormFrames[4] = -1;
				stormFrames[5] = 2;
				stormFrames[6] = 2;
				stormFrames[7] = -1;
				stormFrames[8] = 3;
				frameIndices = stormFrames;
				frameCount = frameIndices.length;
				break;
			case 140:
				spawnSparks();
				break;
			case 141:
				mainSprite = new Sprite(335, 80, 80, 2);
				frameCount = 8;
				frameDelay = 2;
				break;
			case 142:
				mainSprite = new Sprite(46, 70, 100, 49, 70);
				int[] alluraFrames;
				// Variant 1 gives two frames of cell 0, eleven of cell 1 and two of cell 4 (15
				// frames). Other variants give nine frames of cell 0 and two of cell 4 (11
				// frames). For cell 4, render draws only the lower half of the frame.
				if (this.variant == 1) {
					alluraFrames = new int[15];
					for (int i = 2; i <= 12; i++) {
						alluraFrames[i] = 1;
					}
					alluraFrames[13] = 4;
					alluraFrames[14] = 4;
				} else {
					alluraFrames = new int[11];
					alluraFrames[9] = 4;
					alluraFrames[10] = 4;
				}
				frameIndices = alluraFrames;
				frameCount = frameIndices.length;
				EffectManager.spawn((short)17, Rng.range(20, 30), this.x, this.y, this.facing, owner);
				break;
			case 143:
				// variant indexes twelve sprite ids starting at 338. Outside 0 to 11 the effect is
				// flagged finished without a sprite.
				if ((this.variant >= 0) && (this.variant <= 11))
				{
					mainSprite = new Sprite(338 + this.variant, 1);
					frameCount = 30;
					this.vy = -9;
					this.vy += Rng.spread(3);
				}
				else
				{
					finished = true;
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Sets up type 140. The centre is nudged by Rng.spread(5) and two particles are added near it:
	 * frame 1 is drawn from mainSprite and frame 0 from subSprite. tick keeps snapping them back
	 * near the centre.
	 */
	private void spawnSparks()
	{
		mainSprite = new Sprite(283, 22, 28);
		subSprite = new Sprite(78, 22, 28);
		this.x += Rng.spread(5);
		this.y += Rng.spread(5);
		Particle p;
		(p = new Particle(this.x + Rng.spread(3), this.y + Rng.spread(3))).frame = 0;
		particles.add(p);
		Particle p2;
		(p2 = new Particle(this.x + Rng.spread(3), this.y + Rng.spread(3))).frame = 1;
		particles.add(p2);
		frameCount = Rng.range(8, 20);
	}
	
	/**
	 * Sets up type 137: three particles stacked 15 px apart, each row stepped 6 px back against
	 * the facing, all moving with vx 10 for facing 2 and -10 otherwise. Each row also starts a
	 * type 62 trail from 10 px ahead of it to 12 steps of vx further on, 17 px higher. Example:
	 * facing 2, row 1 starts at x - 6 and its trail runs from x + 4 to x + 124.
	 */
	private void spawnRings()
	{
		this.vx = -10;
		if (this.facing == 2) {
			this.vx = 10;
		}
		mainSprite = new Sprite(322, 32, 60);
		frameDelay = 1;
		frameCount = 12;
		for (int i = 0; i < 3; i++)
		{
			Particle p;
			(p = new Particle(this.x, this.y - 15 + i * 15)).x = (this.facing == 2 ? p.x - i * 6 : p.x + i * 6);
			p.life = 12;
			particles.add(p);
			int tx = p.x + (this.facing == 2 ? 10 : -10);
			EffectManager.spawn((short)62, 0, tx, p.y - 17, tx + 12 * this.vx, p.y - 17, this.facing, owner);
		}
	}
	
	/**
	 * Sets up type 130: 20 drops, or 10 in low-quality mode, placed relative to the target (render
	 * adds its x and y). tick lifts them by vy -4 per step, drops those 60 px up, and adds five
	 * more every tenth frame.
	 */
	private void spawnRain()
	{
		mainSprite = new Sprite(307, 4, 5, 6);
		int total = 20;
		if (Game.isLowQuality()) {
			total = 10;
		}
		for (int i = 0; i < total; i++)
		{
			Particle p;
			(p = new Particle()).x = Rng.spread(15);
			p.y = (10 - Rng.nextInt(40));
			p.kind = (1 + Rng.nextInt(3));
			p.vy = -4;
			p.frame = Rng.nextInt(12);
			particles.add(p);
		}
	}
	
	private void initSwirl()
	{
		mainSprite = new Sprite(302, 16, 16);
		subSprite = new Sprite(192, 25, 25);
		extraSprite = new Sprite(303, 49, 25);
		frameCount = 40;
		this.x *= 100;
		this.y *= 100;
		// Position in hundredths, with speed 50 as gravity, so phase 0 is an arc that ends when vy
		// reaches zero; a vy of -650, for example, turns after 13 ticks. The later phases are
		// handled in tick case 126.
		this.vx = Rng.between(100, 300);
		this.vy = (-Rng.range(600, 700));
		speed = 50;
	}
	
	/**
	 * Sets up type 128: an arc in hundredths of a pixel like type 6. When it ends, tick starts a
	 * type 92 effect at the pixel position it reached.
	 */
	private void initBeam()
	{
		mainSprite = new Sprite(302, 16, 16);
		frameCount = Rng.range(10, 16);
		this.x *= 100;
		this.y *= 100;
		this.vx = Rng.between(200, 500);
		this.vy = (-Rng.range(400, 600));
		speed = 50;
	}
	
	/**
	 * Sets up type 127. It starts at the owner's y minus half its height plus 6, turns both owner
	 * and effect toward the target's side, and sets owner.action to 33; tick repeats that pose for
	 * the first three frames. The launch aims 10 px above the target's y.
	 */
	private void initChain()
	{
		mainSprite = new Sprite(302, 16, 16);
		frameCount = 40;
		speed = 8;
		this.y = (owner.y - owner.height / 2 + 6);
		this.subFrame = (this.variant % 10);
		owner.action = 33;
		if (this.target.x < owner.x)
		{
			this.facing = 0;
			owner.facing = 0;
			this.x -= 10;
		}
		else
		{
			this.facing = 2;
			owner.facing = 2;
			this.x += 10;
		}
		launch(this.target.x - this.x, this.target.y - 10 - this.y, null);
		// Clamping to at least 1 guarantees the offsets array has room for its first entry.
		if (frameCount <= 0) {
			frameCount = 1;
		}
		// vertical lift per frame: rises by 3 up to the midpoint, then falls back
		offsets = new int[frameCount];
		offsets[0] = 3;
		// Example with frameCount 6: mid is 3 and the offsets are 3, 6, 9, 12, 9, 6. Values that
		// would drop below zero on longer flights are held at 0.
		int mid = frameCount / 2;
		for (int i = 1; i < offsets.length; i++) {
			if (i <= mid)
			{
				offsets[i] = (offsets[(i - 1)] + 3);
			}
			else
			{
				int off = offsets[(i - 1)] - 3;
				if (off < 0) {
					off = 0;
				}
				offsets[i] = off;
			}
		}
	}
	
	/**
	 * Sets up type 119. frameIndices is the cell sequence each particle plays by its age, and the
	 * particle's life equals the table length so it stops on the last entry. Variants 1 and 2
	 * shorten frameCount to their table length; variants 3 and 4 change the drift speed to 8 and
	 * 4.
	 */
	private void initOrbit()
	{
		mainSprite = new Sprite(274, 22, 74, 3);
		frameDelay = 1;
		frameCount = 7;
		Particle p;
		(p = new Particle()).x = x;
		p.y = y;
		if (this.facing == 0) {
			p.vx = -6;
		} else {
			p.vx = 6;
		}
		if (this.variant == 1)
		{
			int[] frames1 = { 3, 4, 4, 4, 3 };
			frameIndices = frames1;
			frameCount = frameIndices.length;
		}
		else if (this.variant == 2)
		{
			int[] frames2 = { 3, 4, 4, 3 };
			frameIndices = frames2;
			frameCount = frameIndices.length;
		}
		else if (this.variant == 3)
		{
			int[] frames3 = { 0, 4, 2, 6, 2, 4, 0 };
			frameIndices = frames3;
			if (this.facing == 0) {
				p.vx = -8;
			} else {
				p.vx = 8;
			}
		}
		else if (this.variant == 4)
		{
			int[] frames4 = { 3, 10, 5, 11, 5, 10, 3 };
			frameIndices = frames4;
			if (this.facing == 0) {
				p.vx = -4;
			} else {
				p.vx = 4;
			}
		}
		else
		{
			int[] frames5 = { 0, 1, 2, 2, 2, 1, 0 };
			frameIndices = frames5;
		}
		p.life = frameIndices.length;
		particles.add(p);
	}
	
	/**
	 * Draws the current frame for this type. The whole switch sits inside a try block that prints
	 * and swallows any exception, so a missing sprite or a bad table index skips that effect's
	 * drawing for the frame instead of passing the error to the caller.
	 */
	public final void render(Graphics g)
	{
		try
			{
			switch (this.type)
			{
				case 0: case 1: case 3: case 4: case 5: case 8: case 10: case 12: case 18: case 24: case 28: case 34: case 36: case 41: case 42: case 53: case 55: case 57: case 61: case 71: case 77: case 80: case 81: case 86: case 89: case 90: case 114: case 118: case 135: case 143: 
					// frame / frameDelay slows the animation: with a delay of 2, frame 7 shows
					// cell 3. The modulo loops the sprite when frameCount exceeds its cell count.
					mainSprite.draw(this.frame / this.frameDelay % mainSprite.frameCount, this.x, this.y, this.facing, 3, g);
					break;
				case 2: 
					if (this.frame < 4) {
						mainSprite.draw(this.frame / 2, this.x, this.y - 5, 0, 3, g);
					}
					subSprite.draw(this.frame, this.x, this.y, 0, 33, g);
					break;
				case 6: 
					// Trail points from tick are kept in hundredths like the effect itself, hence
					// the division by 100.
					if (this.variant == 3) {
						for (int i = 0; i < particles.size(); i++)
						{
							Particle p = (Particle)particles.get(i);
							extraSprite.drawCell(styleRow * mainSprite.columns + p.age % mainSprite.columns, p.x / 100, p.y / 100, 0, 3, g);
						}
					}
					mainSprite.drawCell(styleRow * mainSprite.columns + this.frame / this.frameDelay % mainSprite.columns, this.x / 100, this.y / 100, this.facing, 3, g);
					if (subSprite != null) {
						// subSprite shows a random cell on every draw, which gives a flicker.
						subSprite.draw(Rng.nextInt(subSprite.frameCount), this.x / 100, this.y / 100, this.facing, 3, g);
					}
					break;
				case 7: 
					for (int i = 0; i < particles.size(); i++)
					{
						Spark s = (Spark)particles.get(i);
						// Each spark's kind holds the direction index tick computed from its
						// angle, and drawDirected uses it to pick the cell.
						drawDirected(g, mainSprite, s.kind, s.x, s.y);
					}
					break;
				case 9: case 45: case 52: case 58: case 65: case 68: 
					mainSprite.draw(this.frame / this.frameDelay % mainSprite.frameCount, this.x, this.y, this.facing, 33, g);
					break;
				case 11: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p;
						(p = (Particle)particles.get(i)).sprite.draw(p.age / this.frameDelay % p.sprite.frameCount, p.x, p.y, 0, 3, g);
					}
					break;
				case 13: 
					if (subSprite != null) {
						for (int i = 0; i < particles.size(); i++)
						{
							Particle p = (Particle)particles.get(i);
							subSprite.draw(p.age % subSprite.frameCount, p.x, p.y, this.facing, 3, g);
						}
					}
					// The bolt itself is drawn only until frame passes frameCount. After that only
					// its trail shows, until updateRise finishes the effect.
					if (this.frame <= frameCount)
					{
						mainSprite.draw((this.frame / this.frameDelay + this.frameOffset) % mainSprite.frameCount, this.x, this.y, this.facing, 3, g);
						if (extraSprite != null) {
							extraSprite.draw(this.frame % extraSprite.frameCount, this.x, this.y, this.facing, 3, g);
						}
					}
					break;
				case 14: 
					if (this.frame < 4) {
						mainSprite.draw(this.frame / this.frameDelay, this.x, this.y, 0, 33, g);
					}
					break;
				case 16: 
					mainSprite.drawCell(styleRow * mainSprite.columns + Rng.abs(this.variant), this.x, this.y, this.facing, 3, g);
					break;
				case 17: 
				{
					int anim = this.frame;
					// Example with frameCount 5: frames 0 to 4 show cells 0, 1, 2, 2, 2; frames 5
					// to 7 still show 2 and frames 8 to 10 show 1, and tick finishes at frame 11.
					if (this.frame >= this.frameCount) {
						anim = 2 - (this.frame - this.frameCount) / 3;
					} else if (anim > 2) {
						anim = 2;
					}
					mainSprite.draw(anim, this.x, this.y, 0, 3, g);
					break;
				}
				case 19: 
					if (this.frame < 6) {
						mainSprite.draw(this.frame / this.frameDelay % mainSprite.frameCount, this.x, this.y, this.facing, 3, g);
					}
					if (this.frame > 1) {
						subSprite.draw((this.frame - 2) / this.frameDelay % subSprite.frameCount, this.x, this.y, this.facing, 3, g);
					}
					break;
				case 20: 
					// frameOffset is passed as the facing argument, so each copy draws with
					// whatever orientation its random offset gave.
					mainSprite.draw(this.frame / this.frameDelay % mainSprite.frameCount, this.x, this.y, this.frameOffset, 3, g);
					break;
				case 21: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						mainSprite.draw(p.frame, p.x, p.y, 0, 3, g);
					}
					if (this.frame < 6) {
						subSprite.draw(this.frame / this.frameDelay % subSprite.frameCount, this.x, this.y, this.facing, 3, g);
					}
					break;
				case 22: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						subSprite.draw(p.age / this.frameDelay % subSprite.frameCount, p.x, p.y, this.facing, 3, g);
					}
					if (this.drawBase) {
						mainSprite.draw(this.frame / this.frameDelay % mainSprite.frameCount, this.x, this.y, this.facing, 3, g);
					}
					break;
				case 23: 
					if (this.frame < 6) {
						extraSprite.draw((this.frame / this.frameDelay + this.frameOffset) % extraSprite.frameCount, this.originX, this.originY, this.facing, 3, g);
					}
					if (this.frame <= frameCount) {
						mainSprite.draw((this.frame / this.frameDelay + this.frameOffset) % mainSprite.frameCount, this.x, this.y, this.facing, 3, g);
					}
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						subSprite.draw(p.age / this.frameDelay % subSprite.frameCount, p.x, p.y, this.facing, 3, g);
					}
					break;
				case 25: 
					mainSprite.draw(this.frame / this.frameDelay % mainSprite.frameCount, this.x, this.y, this.facing, 3, g);
					if ((this.variant == 1) || (this.variant == 2) || (this.variant == 3))
					{
						if (this.frame < 4) {
							subSprite.draw(this.frame % subSprite.frameCount, this.originX, this.y, this.facing, 3, g);
						}
						if (this.variant == 2) {
							for (int i = 0; i < particles.size(); i++)
							{
								Particle p = (Particle)particles.get(i);
								extraSprite.draw(p.age % extraSprite.frameCount, p.x, p.y, this.facing, 3, g);
							}
						}
					}
					break;
				case 26: 
					// Current cell as stored; the mirrored copy below uses the previous frame's
					// cell, so the two overlap one frame apart.
					if (this.frame < frameIndices.length) {
						mainSprite.draw(frameIndices[this.frame], this.x, this.y, this.facing, 33, g);
					}
					if ((this.frame > 0) && (this.frame < frameIndices.length + 1)) {
						mainSprite.draw(frameIndices[(this.frame - 1)], this.x, this.y, this.facing == 0 ? 2 : 0, 33, g);
					}
					break;
				case 27: 
					if (this.frame <= frameCount)
					{
						// The cell advances every two frames and stops at variant, so a higher
						// variant plays further into the sheet.
						int img = this.frame / 2;
						if (img > this.variant) {
							img = this.variant;
						}
						mainSprite.draw(img, this.x, this.y, this.facing, 3, g);
					}
					if (this.variant == 2)
					{
						for (int i = 0; i < particles.size(); i++)
						{
							Particle p = (Particle)particles.get(i);
							subSprite.draw(p.age % subSprite.frameCount, p.x, p.y, this.facing, 3, g);
						}
					}
					break;
				case 29: 
					// The start burst is drawn at the stored origin for the first four frames,
					// while the travelling sprite moves on.
					if ((this.frame >= 0) && (this.frame < 4)) {
						mainSprite.draw(this.frame / 2, this.originX, this.originY, this.facing, 3, g);
					}
					if ((this.frame < frameCount) && (this.frame > 1)) {
						subSprite.draw(0, this.x, this.y, this.facing, 3, g);
					}
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						extraSprite.draw(p.age % extraSprite.frameCount, p.x, p.y, this.facing, 3, g);
					}
					break;
				case 30: 
					for (int i = 0; i < particles.size(); i++)
					{
						Ray r = (Ray)particles.get(i);
						if (r != null)
						{
							int clr = 0;
							// Colour by pair: rays 0 and 1 use burstColors[0], and so on. An index
							// past the table keeps colour 0.
							if (i / 2 < burstColors.length) {
								clr = burstColors[(i / 2)];
							}
							g.setColor(clr);
							g.drawLine(r.x1 / 1000, r.y1 / 1000, r.x2 / 1000, r.y2 / 1000);
							if (r.thick) {
								g.drawLine(r.x1 / 1000 + 1, r.y1 / 1000, r.x2 / 1000 + 1, r.y2 / 1000);
							}
						}
					}
					break;
				case 31: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p;
						if ((p = (Particle)particles.get(i)).kind == 1) {
							mainSprite.drawCell(p.age / 2 % mainSprite.frameCount, p.x, p.y, 0, 33, g);
						} else if (p.kind == 0) {
							subSprite.drawCell((p.frame + p.age / 2) % subSprite.frameCount, p.x, p.y, 0, 3, g);
						}
					}
					break;
				case 32: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p;
						if ((p = (Particle)particles.get(i)).kind == 1) {
							// This type plays the column sprite backwards, from its last cell
							// down, at one cell every two ages.
							mainSprite.drawCell(mainSprite.frameCount - 1 - p.age / 2 % mainSprite.frameCount, p.x, p.y, 0, 33, g);
						} else if (p.kind == 0) {
							subSprite.drawCell((p.frame + p.age / 2) % subSprite.frameCount, p.x, p.y, 0, 3, g);
						}
					}
					break;
				case 35: 
					mainSprite.draw(this.frame / this.frameDelay % mainSprite.frameCount, this.x, this.y, this.facing, 3, g);
					break;
				case 37: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						extraSprite.draw(p.age % extraSprite.frameCount, p.x, p.y, this.facing, 3, g);
					}
					if ((this.frame >= 0) && (this.frame < 6)) {
						mainSprite.draw(this.frame / 2, this.originX, this.originY, this.facing, 3, g);
					}
					if ((this.frame < frameCount) && (this.frame > 1))
					{
						int img = this.frame / 2;
						// The swing cell advances every two frames and holds at 2.
						if (img > 2) {
							img = 2;
						}
						subSprite.draw(img, this.x, this.y, this.facing, 3, g);
					}
					break;
				case 38: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						mainSprite.draw(p.age % mainSprite.frameCount, p.x, p.y, this.facing, 3, g);
					}
					break;
				case 39: 
				{
					int anim = this.frame;
					if (this.frame > 2) {
						// After frame 2 the cell alternates at random between 2 and 2 plus
						// Rng.nextInt(2), making the sprite flicker.
						anim = 2 + Rng.nextInt(2);
					}
					mainSprite.draw(anim, this.x, this.y, this.facing, 3, g);
					break;
				}
				case 40: 
					// On even frames only, the column below is drawn; variants 1 and 2 draw two
					// columns 12 px to each side, and variant 2 uses cell 1 for the right one.
					if (this.frame % 2 == 0) {
						subSprite.draw(0, this.x, this.y + 12, this.facing, 3, g);
					}
					mainSprite.draw(3, this.x, this.y, this.facing, 3, g);
					if (this.frame % 2 == 0)
					{
						if ((this.variant == 1) || (this.variant == 2))
						{
							extraSprite.drawCell(0, this.x - 12, this.y + 12 + this.frame * 14, this.facing, 33, g);
							if (this.variant == 2) {
								extraSprite.drawCell(1, this.x + 12, this.y + 12 + this.frame * 14, this.facing, 33, g);
							} else {
								extraSprite.drawCell(0, this.x + 12, this.y + 12 + this.frame * 14, this.facing, 33, g);
							}
						}
						else
						{
							extraSprite.drawCell(0, this.x, this.y + 12 + this.frame * 14, this.facing, 33, g);
						}
					}
					break;
				case 46: 
					// The main sprite shows on frames where frame % 3 is 0 or 1, and on every
					// frame from 6. subSprite steps through cells 0 and 1 over frames 2 to 7.
					if ((this.frame % 3 <= 1) || (this.frame >= 6)) {
						mainSprite.draw(0, this.x, this.y, this.facing, 33, g);
					}
					if ((this.frame >= 2) && (this.frame <= 7)) {
						subSprite.draw((this.frame - 2) / 3, this.x, this.y + 5, this.facing, 33, g);
					}
					break;
				case 47: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						mainSprite.draw(p.age / this.frameDelay % mainSprite.frameCount, p.x, p.y, 0, 3, g);
					}
					break;
				case 48: case 50: 
					if (this.frame < 10) {
						mainSprite.draw(this.frame / 2, this.x, this.y, this.facing, 3, g);
					}
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p;
						// A particle frame below 2 is drawn with subSprite, any other with
						// extraSprite.
						if ((p = (Particle)particles.get(i)).frame < 2) {
							subSprite.draw(p.age / 2 % subSprite.frameCount, p.x, p.y, 0, 3, g);
						} else {
							extraSprite.draw(p.age / 2 % subSprite.frameCount, p.x, p.y, 0, 3, g);
						}
					}
					break;
				case 49: 
					// subFrame holds the direction index initLaser computed from the launch angle.
					drawDirected(g, mainSprite, this.subFrame, this.x, this.y);
					break;
				case 51: 
					if (this.frame < frameCount)
					{
						subSprite.draw(this.frame % subSprite.frameCount, this.x, this.y, this.facing, 3, g);
						if (mainSprite != null) {
							mainSprite.draw(Rng.nextInt(mainSprite.frameCount), this.x, this.y, this.facing, 3, g);
						}
					}
					break;
				case 54: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						// Variants 1 and 3 draw fixed cell 3. Variants 4 to 7 use row subFrame.
						// Variant 8 alternates rows 2 and 3 by list index, and variant 9
						// alternates rows subFrame and subFrame + 1.
						if ((this.variant == 1) || (this.variant == 3)) {
							mainSprite.draw(3, p.x, p.y, this.facing, 3, g);
						} else if ((this.variant >= 4) && (this.variant <= 7)) {
							mainSprite.drawCell(this.subFrame * mainSprite.columns + p.age % mainSprite.columns, p.x, p.y, this.facing, 3, g);
						} else if (this.variant == 8) {
							mainSprite.drawCell((2 + i % 2) * mainSprite.columns + p.age % mainSprite.columns, p.x, p.y, this.facing, 3, g);
						} else if (this.variant == 9) {
							mainSprite.drawCell((this.subFrame + i % 2) * mainSprite.columns + p.age % mainSprite.columns, p.x, p.y, this.facing, 3, g);
						} else {
							mainSprite.draw(p.age % mainSprite.frameCount, p.x, p.y, this.facing, 3, g);
						}
					}
					if (subSprite != null) {
						for (int i = 0; i < hits.size(); i++)
						{
							Particle p = (Particle)hits.get(i);
							subSprite.draw(p.age / 2 % subSprite.frameCount, p.x, p.y, this.facing, 33, g);
						}
					}
					break;
				case 56: 
					// The first three frames are drawn at the target point. From frame 3 the
					// sprite is drawn at the effect's own position with the cells counting down
					// (frame 3 gives 2), matching tick pulling the target there on that frame.
					if (this.frame < 3) {
						mainSprite.draw(this.frame, this.targetX, this.targetY, this.facing, 33, g);
					} else {
						mainSprite.draw(5 - this.frame, this.x, this.y, this.facing, 33, g);
					}
					break;
				case 59: case 107: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						mainSprite.draw(p.frame, p.x, p.y, 0, 3, g);
					}
					break;
				case 60: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						mainSprite.draw(p.frame, p.x, p.y, 0, 3, g);
					}
					if (this.variant == 2)
					{
						if (this.frame < subSprite.frameCount) {
							subSprite.draw(this.frame / this.frameDelay % subSprite.frameCount, this.x, this.y, this.facing, 3, g);
						}
					}
					else if (this.frame < 6) {
						subSprite.draw(this.frame / this.frameDelay % subSprite.frameCount, this.x, this.y, this.facing, 3, g);
					}
					break;
				case 62: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						int anim = p.frame;
						// In the last three frames every trail particle moves on to the cell three
						// further along.
						if (this.frame > frameCount - 4) {
							anim += 3;
						}
						mainSprite.draw(anim, p.x, p.y, this.facing, 3, g);
					}
					break;
				case 63: 
					renderCharge(g);
					break;
				case 64: 
					mainSprite.draw(this.frame / this.frameDelay, this.x, this.y, 0, 3, g);
					mainSprite.draw(this.frame / this.frameDelay, this.x, this.y, 2, 3, g);
					break;
				case 66: 
				{
					// Same ramp as renderCharge, but using variant as the row: cell 1 for the
					// first two frames, then 0, then 1, 1, 2 over the last three frames.
					int anim = 0;
					if (this.frame < 2) {
						anim = 1;
					} else if (this.frame > frameCount - 4) {
						anim = 2 - (frameCount - this.frame) / 2;
					}
					mainSprite.drawCell(this.variant * 3 + anim, this.x, this.y, this.facing, 3, g);
					break;
				}
				case 69: case 70: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						// Debris is drawn over the target: x at the target, y offset by the
						// particle's bouncing y (0 to -30).
						mainSprite.draw(p.frame, this.target.x, this.target.y + p.y, this.facing, 33, g);
					}
					break;
				case 72: 
					mainSprite.draw(Rng.abs(this.variant), this.x, this.y, this.facing, 3, g);
					break;
				case 73: 
					g.setColor(0);
					g.drawLine(this.x, this.y, this.targetX, this.targetY);
					break;
				case 74: 
					g.setColor(-1);
					g.drawLine(this.x, this.y, this.targetX, this.targetY);
					break;
				case 75: case 78: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p;
						if ((p = (Particle)particles.get(i)).frame == 0) {
							subSprite.draw(p.age % subSprite.frameCount, p.x, p.y, 0, 3, g);
						} else {
							extraSprite.draw(p.age % extraSprite.frameCount, p.x, p.y, 0, 3, g);
						}
					}
					// The travelling sprite alternates between two cells every two frames and is
					// shown until frame frameCount + 10, the point at which tick starts waiting
					// for the trail to end.
					if (this.frame < frameCount + 10) {
						mainSprite.draw(this.frame / 2 % 2, this.x, this.y, 0, 3, g);
					}
					break;
				case 76: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p;
						if ((p = (Particle)particles.get(i)).frame == 0) {
							mainSprite.draw(p.age % mainSprite.frameCount, p.x, p.y, 0, 3, g);
						} else {
							subSprite.draw(p.age % subSprite.frameCount, p.x, p.y, 0, 3, g);
						}
					}
					break;
				case 79: 
					// Blinks on odd frames up to frame 6, then stays visible.
					if ((this.frame > 6) || (this.frame % 2 == 0)) {
						mainSprite.draw(this.subFrame, this.x, this.y, 0, 3, g);
					}
					break;
				case 82: 
					// subSprite starts three cells in and loops; mainSprite plays only for the
					// first four frames.
					subSprite.draw((this.frame / this.frameDelay + 3) % subSprite.frameCount, this.x, this.y, this.facing, 33, g);
					if (this.frame < 4) {
						mainSprite.draw(this.frame / this.frameDelay % mainSprite.frameCount, this.x, this.y, this.facing, 33, g);
					}
					break;
				case 83: 
					if (this.frame < 6) {
						subSprite.draw(this.frame, this.target.x, this.target.y - this.target.height / 2, this.facing, 3, g);
					}
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						mainSprite.draw(p.frame, this.target.x, this.target.y + p.y, this.facing, 33, g);
					}
					break;
				case 84: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						// Each shard's kind is used as its draw orientation.
						mainSprite.draw(p.frame, p.x, p.y, p.kind, 3, g);
					}
					break;
				case 85: 
					for (int i = 0; i < particles.size(); i++)
					{
						Ray r = (Ray)particles.get(i);
						if (r != null)
						{
							// Styles below 4 draw a mainSprite spark, styles below 8 a subSprite
							// spark, and the rest a coloured line like type 30.
							if (r.style < 4) {
								mainSprite.draw(r.frame % mainSprite.frameCount, r.x1 / 1000, r.y1 / 1000, 0, 3, g);
							} else if (r.style < 8) {
								subSprite.draw(r.frame % subSprite.frameCount, r.x1 / 1000, r.y1 / 1000, 0, 3, g);
							} else {
								int clr = 0;
								if (i / 2 < burstColors.length) {
									clr = burstColors[(i / 2)];
								}
								g.setColor(clr);
								g.drawLine(r.x1 / 1000, r.y1 / 1000, r.x2 / 1000, r.y2 / 1000);
								if (r.thick) {
									g.drawLine(r.x1 / 1000 + 1, r.y1 / 1000, r.x2 / 1000 + 1, r.y2 / 1000);
								}
							}
						}
					}
					break;
				case 87: 
					// The effect stays on the fixed cell variant * 3 + 2 while the arc moves it.
					mainSprite.draw(this.variant * 3 + 2, this.x / 100, this.y / 100, this.facing, 3, g);
					break;
				case 88: 
					// Draws a region cut from the image directly: the column is the table entry
					// times the frame width, taken from the top row at full frame size.
					if ((this.frame < frameIndices.length) && (mainSprite.getImage() != null)) {
						g.drawRegion(mainSprite.getImage(), frameIndices[this.frame] * mainSprite.frameWidth, 0, mainSprite.frameWidth, mainSprite.frameHeight, 0, this.x, this.y, 33);
					}
					break;
				case 91: case 92: 
					if (this.frame < frameIndices.length) {
						mainSprite.draw(frameIndices[this.frame], this.x, this.y, this.facing, 3, g);
					}
					break;
				case 93: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						mainSprite.draw(p.frame, p.x, p.y, 0, 3, g);
					}
					break;
				case 96: 
					for (int i = 0; i < particles.size(); i++)
					{
						Spark s = (Spark)particles.get(i);
						// All link sparks share one animation clock taken from the effect's frame.
						mainSprite.draw(this.frame / 3 % 3, s.x, s.y, 0, 3, g);
					}
					break;
				case 97: 
					// Swaps between the two sprites every frame.
					if (this.frame % 2 == 1) {
						subSprite.draw(0, this.x, this.y, this.facing, 33, g);
					} else {
						mainSprite.draw(0, this.x, this.y, this.facing, 33, g);
					}
					break;
				case 98: 
					if (this.frame < 12) {
						mainSprite.drawCell(this.frame / 3, this.x, this.y, 0, 33, g);
					}
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						subSprite.draw(p.age % 5, p.x, p.y, 0, 3, g);
					}
					break;
				case 99: 
					if (this.frame < 8)
					{
						subSprite.drawCell(this.frame / 2, this.x, this.y, 0, 33, g);
						mainSprite.draw(this.frame / 2, this.x, this.y, 0, 33, g);
					}
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						extraSprite.draw(p.age % 5, p.x, p.y, 0, 3, g);
					}
					break;
				case 101: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						if (this.target != null) {
							// Particle positions are offsets from the target, so the scatter moves
							// with it.
							mainSprite.draw(p.age, this.target.x + p.x, this.target.y + p.y, 0, 3, g);
						}
					}
					break;
				case 102: 
					// Frames 0 to 9 play mainSprite at half speed. Frames 10 to 25 cycle subSprite
					// cells 0 to 2, and from frame 26 it alternates cells 3 and 4.
					if (this.frame < 10) {
						mainSprite.draw(this.frame / 2 % mainSprite.frameCount, this.x, this.y, 0, 3, g);
					} else if (this.frame < 26) {
						subSprite.draw(this.frame / 2 % 3, this.x, this.y, 0, 3, g);
					} else {
						subSprite.draw(3 + this.frame / 2 % 2, this.x, this.y, 0, 3, g);
					}
					break;
				case 103: 
					if ((this.frame < frameIndices.length) && (this.frame >= 0)) {
						mainSprite.draw(frameIndices[this.frame], this.x, this.y, this.facing, 33, g);
					}
					break;
				case 104: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						// Adding Camera.offset.x keeps these screen-placed particles at the same
						// screen x whatever the camera's horizontal offset.
						mainSprite.draw(p.age, Camera.offset.x + p.x, p.y, 0, 3, g);
					}
					break;
				case 105: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						mainSprite.draw(p.frame, Camera.offset.x + p.x, p.y, 0, 3, g);
					}
					break;
				case 106: 
					mainSprite.draw(this.frame / 2 % mainSprite.frameCount, this.x, this.y, 0, 33, g);
					break;
				case 108: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p;
						if ((p = (Particle)particles.get(i)).kind == 0) {
							// Each variant owns four cells (variant << 2), and the particle's
							// frame picks within them.
							subSprite.drawCell(p.frame + (this.variant << 2), p.x, p.y, 0, 3, g);
						} else {
							mainSprite.drawCell(p.frame + (this.variant << 2), p.x, p.y, 0, 3, g);
						}
					}
					break;
				case 109: 
					mainSprite.draw(this.frame / this.frameDelay % mainSprite.frameCount, this.x, this.y, this.facing, 0, g);
					break;
				case 110: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p;
						// Particles that switched to state 1 when landing draw from subSprite rows
						// of three; the others from mainSprite rows of four.
						if ((p = (Particle)particles.get(i)).state == 1) {
							subSprite.drawCell(this.variant * 3 + p.frame, p.x, p.y, 0, 3, g);
						} else {
							mainSprite.drawCell((this.variant << 2) + p.frame, p.x, p.y, 0, 3, g);
						}
					}
					break;
				case 111: 
					// Five copies stacked upward one frame height apart, each flipped at random,
					// form a column.
					for (int i = 0; i < 5; i++) {
						mainSprite.draw(0, this.x, this.y - i * mainSprite.frameHeight + 5, Rng.nextInt(2) << 1, 33, g);
					}
					extraSprite.draw(this.frame / 2 % extraSprite.frameCount, this.x, this.y + 9, 0, 33, g);
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						subSprite.drawCell(p.frame, this.x + p.x, this.y + p.y, this.facing, 33, g);
					}
					break;
				case 112: 
					mainSprite.drawCell((this.variant << 2) + this.subFrame, this.x, this.y, this.facing, 3, g);
					break;
				case 113: 
					// Drawn from newest to oldest, so the earliest arm points end up on top;
					// positions are in thousandths of a pixel.
					for (int i = particles.size() - 1; i >= 0; i--)
					{
						Particle p = (Particle)particles.get(i);
						subSprite.draw(p.age / 2 % subSprite.frameCount, p.x / 1000, p.y / 1000, 0, 33, g);
					}
					// The centre cell advances every three frames and disappears once past the
					// last cell.
					if (this.frame / 3 < mainSprite.frameCount) {
						mainSprite.drawCell(this.frame / 3, this.x, this.y, this.facing, 33, g);
					}
					break;
				case 115: 
					subSprite.draw(0, this.x, this.y, 0, 33, g);
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						mainSprite.draw(p.frame, p.x, p.y, 0, 3, g);
					}
					break;
				case 116: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						mainSprite.draw(p.age % mainSprite.frameCount, p.x, p.y, 0, 3, g);
					}
					break;
				case 117: 
					if ((this.frame > frameCount - 2) && (this.frame <= frameCount)) {
						// Shows cell 1 on frame frameCount - 1 and cell 0 on every other frame.
						mainSprite.draw(frameCount - this.frame, this.x, this.y, 0, 3, g);
					} else {
						mainSprite.draw(0, this.x, this.y, 0, 3, g);
					}
					break;
				case 119: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p;
						// Each particle plays the table by its own age and is not drawn once its
						// age passes the end.
						if ((p = (Particle)particles.get(i)).age < frameIndices.length) {
							mainSprite.drawCell(frameIndices[p.age], p.x, p.y, 0, 3, g);
						}
					}
					break;
				case 120: 
					if (this.frame < 10) {
						mainSprite.draw(this.frame / 2, this.x, this.y, this.facing, 3, g);
					}
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p;
						if ((p = (Particle)particles.get(i)).frame < 2) {
							// stage picks the row for type 120's second sprite set, and age / 2
							// walks the columns.
							subSprite.drawCell(p.stage * subSprite.columns + p.age / 2 % subSprite.columns, p.x, p.y, 0, 3, g);
						} else {
							extraSprite.drawCell(p.stage * extraSprite.columns + p.age / 2 % extraSprite.columns, p.x, p.y, 0, 3, g);
						}
					}
					break;
				case 121: 
					// full-screen flash stepping through the colour list, flickering after frame 10
					this.subFrame = this.frame / 2;
					// Clamping holds the last colour: with five colours, frames 8 onward use the
					// fifth, and from frame 10 it is drawn only on even frames.
					if (this.subFrame >= frameIndices.length) {
						this.subFrame = frameIndices.length - 1;
					}
					if ((this.frame < 10) || (this.frame % 2 == 0))
					{
						g.setColor(frameIndices[this.subFrame]);
						g.fillRect(Camera.offset.x, Camera.offset.y, Screen.width, Screen.height);
					}
					break;
				case 122: 
					mainSprite.drawCell(this.frame / this.frameDelay, this.x, this.y, this.facing, 3, g);
					break;
				case 123: 
					mainSprite.drawCell(this.variant * mainSprite.columns + this.frame / this.frameDelay, this.x, this.y, this.facing, 3, g);
					break;
				case 124: 
					// A 5 entry draws two slices of the image with their origins 30 px apart, one
					// on each side of x; other entries draw their cell.
					if (frameIndices[this.frame] == 5)
					{
						if (mainSprite.getImage() != null)
						{
							g.drawRegion(mainSprite.getImage(), 0, 0, 30, 21, 0, this.x - 15, this.y, 3);
							g.drawRegion(mainSprite.getImage(), 19, 0, 30, 21, 0, this.x + 15, this.y, 3);
						}
					}
					else {
						mainSprite.drawCell(frameIndices[this.frame], this.x, this.y, 0, 3, g);
					}
					break;
				case 125: 
				{
					int tx = this.x;
					// x shakes during frames 0 to 2 and 11 to 13.
					if ((this.frame < 3) || ((this.frame > 10) && (this.frame < 14))) {
						tx += Rng.spread(3);
					}
					mainSprite.drawCell(frameIndices[this.frame], tx, this.y, 0, 33, g);
					break;
				}
				case 126: 
					// Phases 0 and 3 use even cells (variant * 2) and phases 1 and 2 the odd cell
					// after it; position is stored in hundredths.
					if ((this.phase == 0) || (this.phase == 3)) {
						mainSprite.draw(this.variant << 1, this.x / 100, this.y / 100, this.facing, 3, g);
					} else {
						mainSprite.draw((this.variant << 1) + 1, this.x / 100, this.y / 100, this.facing, 3, g);
					}
					if (this.subFrame == 1) {
						subSprite.draw(this.subFrame / 2 % subSprite.frameCount, this.originX, this.originY, this.facing, 3, g);
					}
					for (int i = 0; i < particles.size(); i++)
					{
						Spark s = (Spark)particles.get(i);
						if (s.kind == 0) {
							subSprite.draw(s.age / 2 % subSprite.frameCount, s.x, s.y, this.facing, 3, g);
						}
						if (s.kind == 1) {
							extraSprite.draw(0, s.x, s.y, this.facing, 3, g);
						}
					}
					break;
				case 127: 
				{
					int ty = this.y;
					// Lift from the arch built in initChain.
					if (this.frame < offsets.length) {
						ty -= offsets[this.frame];
					}
					// Variants whose last digit is above 3 alternate two cells every three frames;
					// the others hold one cell.
					if (this.variant % 10 > 3) {
						mainSprite.drawCell((this.subFrame << 1) + this.frame / 3 % 2, this.x, ty, 0, 3, g);
					} else {
						mainSprite.drawCell(this.subFrame << 1, this.x, ty, 0, 3, g);
					}
					break;
				}
				case 128: 
					mainSprite.draw(this.variant << 1, this.x / 100, this.y / 100, this.facing, 3, g);
					break;
				case 130: 
					if (this.target != null) {
						for (int i = 0; i < particles.size(); i++)
						{
							Particle p = (Particle)particles.get(i);
							mainSprite.drawCell(p.frame, this.target.x + p.x, this.target.y + p.y, 0, 33, g);
						}
					}
					break;
				case 131: 
					if (this.target != null) {
						mainSprite.drawCell(3 + this.frame / 2 % mainSprite.columns, this.target.x, this.target.y + 4, 0, 33, g);
					}
					break;
				case 132: 
					if (this.variant == 1) {
						mainSprite.drawCell(this.variant * mainSprite.columns + Rng.nextInt(3), this.x, this.y, 0, 3, g);
					} else {
						mainSprite.drawCell(this.variant * mainSprite.columns + (3 - this.frame), this.x, this.y, 0, 3, g);
					}
					break;
				case 133: 
				{
					int anim = 1;
					// Cell 0 shows for the first two frames and the last two (with frameCount 30,
					// frames 28 and 29), and cell 1 in between.
					if ((this.frame < 2) || (this.frame > frameCount - 3)) {
						anim = 0;
					}
					mainSprite.draw(anim, this.x, this.y, 0, 3, g);
					break;
				}
				case 134: 
					if ((this.frame < 2) || (this.frame > frameCount - 3))
					{
						mainSprite.draw(0, this.x, this.y, 0, 3, g);
					}
					else
					{
						mainSprite.draw(1, this.x, this.y, 0, 3, g);
						// subSprite flickers at a fixed offset while the main cell is 1.
						subSprite.draw(Rng.nextInt(3), this.x - 38, this.y - 40, 0, 0, g);
					}
					break;
				case 136: 
					if (this.frame < layerFrames.length) {
						// Every cell listed for this frame is drawn at the same spot, in list
						// order.
						for (int i = 0; i < layerFrames[this.frame].length; i++) {
							mainSprite.drawCell(layerFrames[this.frame][i], this.x, this.y, 0, 3, g);
						}
					}
					break;
				case 137: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						mainSprite.drawCell(p.age / 4 % mainSprite.frameCount, p.x, p.y, this.facing, 33, g);
					}
					break;
				case 138: 
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						mainSprite.drawCell((p.frame << 2) + p.age % mainSprite.frameCount, p.x, p.y, this.facing, 3, g);
					}
					break;
				case 139: 
					// Frames marked -1 draw nothing.
					if (frameIndices[this.frame] >= 0) {
						mainSprite.drawCell(frameIndices[this.frame], this.x, this.y, 0, 33, g);
					}
					break;
				case 140: 
				{
					// shift is 0 or 1. With 1, each index moves up by one and the last wraps to 0,
					// so two sparks swap their draw order.
					int shift = Rng.nextInt(2);
					for (int i = 0; i < particles.size(); i++)
					{
						int idx = i + shift;
						if (idx >= particles.size()) {
							idx = 0;
						}
						Particle p;
						if ((p = (Particle)particles.get(idx)).frame == 1) {
							// The final frames settle on cell 3; otherwise a random one of the
							// first three cells, which gives a crackle.
							if (this.frame > frameCount - 2) {
								this.subFrame = 3;
							} else {
								this.subFrame = Rng.nextInt(3);
							}
							mainSprite.drawCell(this.subFrame, p.x, p.y, 0, 33, g);
						} else {
							if (this.frame > frameCount - 2) {
								this.subFrame = 3;
							} else {
								this.subFrame = Rng.nextInt(3);
							}
							subSprite.drawCell(this.subFrame, p.x, p.y, 0, 33, g);
						}
					}
					break;
				}
				case 141: 
					mainSprite.drawCell(this.frame / this.frameDelay % mainSprite.frameCount, this.x, this.y, this.facing, 33, g);
					break;
				case 142: 
					if ((this.frame < frameIndices.length) && (mainSprite.getImage() != null)) {
						if (frameIndices[this.frame] == 4) {
							// Cell 4 is drawn from its lower half only.
							g.drawRegion(mainSprite.getImage(), frameIndices[this.frame] * mainSprite.frameWidth, mainSprite.frameHeight - mainSprite.frameHeight / 2, mainSprite.frameWidth, mainSprite.frameHeight / 2, 0, this.x, this.y, 33);
						} else {
							g.drawRegion(mainSprite.getImage(), frameIndices[this.frame] * mainSprite.frameWidth, 0, mainSprite.frameWidth, mainSprite.frameHeight, 0, this.x, this.y, 33);
						}
					}
					break;
				default: 
					break;
			}
		}
		catch (Exception ex)
		{
			// Swallows the error after printing it, so the caller's draw loop continues with the
			// other effects.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Draws type 63. anim is 1 for the first two frames and 0 in the middle, then ramps over the
	 * last three frames: with frameCount 40, frames 37 and 38 give 1 and frame 39 gives 2. The
	 * cell is subFrame * 3 + anim.
	 */
	private void renderCharge(Graphics g)
	{
		int anim = 0;
		if (this.frame < 2) {
			anim = 1;
		} else if (this.frame > frameCount - 4) {
			anim = 2 - (frameCount - this.frame) / 2;
		}
		mainSprite.drawCell(this.subFrame * 3 + anim, this.x, this.y, this.facing, 3, g);
	}
	
	/**
	 * Draws the two types that take an extra offset ix, iy added to their coordinates; every other
	 * type draws nothing here.
	 */
	public final void renderOverlay(Graphics g, int ix, int iy)
	{
		switch (this.type)
		{
			case 95: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p = (Particle)particles.get(i);
					// Type 95 fills a 1 px wide column for each dust particle, as tall as that
					// particle's kind value.
					g.setColor(-1767416);
					g.fillRect(p.x + ix, p.y + iy, 1, p.kind);
				}
				break;
			case 100: 
				mainSprite.draw(this.frame / this.frameDelay % mainSprite.frameCount, this.x + ix, this.y + iy, this.facing, 3, g);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Advances the effect one step. Its frame, particle lists and motion change here, and most
	 * timed spawns of follow-up effects happen here too.
	 */
	public final void tick()
	{
		// Incremented first, so the first tick sees frame 1. Checks such as frame == 1 or frame ==
		// frameCount therefore count ticks since creation or since a burst reset frame to 0.
		this.frame += 1;
		switch (this.type)
		{
			case 0: case 1: case 2: case 3: case 4: case 5: case 8: case 9: case 10: case 12: case 19: case 20: case 26: case 34: case 42: case 45: case 46: case 52: case 53: case 57: case 58: case 61: case 63: case 64: case 65: case 66: case 68: case 71: case 77: case 80: case 81: case 82: case 86: case 89: case 90: case 91: case 92: case 100: case 109: case 118: case 121: case 122: case 123: case 124: case 125: case 133: case 134: case 136: case 139: case 141: case 142: 
				// Pure animations: with frameCount 6 they are drawn at frames 0 to 5 and finished
				// on the sixth tick.
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 6: 
				// Variant 3 leaves a trail. Points are aged each tick, removed once their age
				// reaches extraSprite's column count, and a new one is added every third frame
				// while flying, unless Game.reducedEffects is set.
				if (this.variant == 3)
				{
					for (int i = 0; i < particles.size(); i++)
					{
						Particle p = (Particle)particles.get(i);
						p.age++;
						if (p.age >= extraSprite.columns) {
							particles.removeAt(i);
							i--;
						}
					}
					if ((this.frame < this.frameCount) && (this.frame % 3 == 0) && (!Game.reducedEffects))
					{
						Particle p = new Particle(this.x, this.y);
						particles.add(p);
					}
				}
				this.x += this.vx;
				this.y += this.vy;
				// speed is gravity here; see initByType case 6.
				this.vy += this.speed;
				// Variant 3 keeps running past frameCount until its trail has faded.
				if ((this.frame >= frameCount) && ((this.variant != 3) || (particles.size() == 0)))
				{
					if (this.type == 128) {
						EffectManager.spawn((short)92, 0, this.x / 100, this.y / 100, this.facing, owner);
					}
					finish();
				}
				break;
			case 7: 
				for (int i = 0; i < particles.size(); i++)
				{
					Spark s;
					(s = (Spark)particles.get(i)).update();
					if (s.age >= s.life)
					{
						particles.remove(s);
						// When a spark expires, a type 1 effect starts at its end point. The i--
						// after each removal in loops like this keeps the next element from being
						// skipped.
						EffectManager.spawn((short)1, 0, s.endX, s.endY, this.facing, owner);
						i--;
					}
				}
				// Four shots at frames 10, 13, 16 and 19. Each aims 140 px ahead in the anchor's
				// current facing, records its direction index in kind, and starts a type 3 effect
				// at the muzzle.
				if ((this.frame == 10) || (this.frame == 13) || (this.frame == 16) || (this.frame == 19))
				{
					this.targetX = (this.x + (this.anchor.facing == 0 ? -140 : 140));
					this.targetY = this.y;
					updateDirection();
					final int tx = this.targetX - this.x;
					final int ty = this.targetY - this.y;
					final int angle = Rng.angleOf(tx, ty);
					Spark s;
					(s = launch(tx, ty, new Spark())).kind = directionOf(angle);
					particles.add(s);
					EffectManager.spawn((short)3, 0, this.x, this.y, this.facing, owner);
				}
				if ((this.frame >= frameCount) && (particles.size() == 0)) {
					finish();
				}
				break;
			case 11: 
				updateOrbs();
				break;
			case 13: 
				updateRise();
				break;
			case 14: case 18: 
				this.y += this.vy;
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 15: 
				// Three type 16 effects at frames 5, 10 and 15 with variants 1, 2 and 1, offset
				// 20, 30 and 20 px toward the facing side.
				if (this.frame == 5) {
					int offsetX = 20;
					if (this.facing == 0) {
						offsetX = -20;
					}
					EffectManager.spawn((short)16, 1, this.x + offsetX, owner.y - anchor.height / 2 - 10 + 5, this.facing, owner);
				}
				if (this.frame == 10) {
					int offsetX = 30;
					if (this.facing == 0) {
						offsetX = -30;
					}
					EffectManager.spawn((short)16, 2, this.x + offsetX, this.anchor.y - anchor.height / 2 + 5, this.facing, owner);
				}
				if (this.frame == 15) {
					int offsetX = 20;
					if (this.facing == 0) {
						offsetX = -20;
					}
					EffectManager.spawn((short)16, 1, this.x + offsetX, this.anchor.y - anchor.height / 2 - 10 + 5, this.facing, owner);
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 16: case 72: 
				this.x += this.vx;
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 17: 
				if (this.frame >= frameCount + 6) {
					finish();
				}
				break;
			case 21: case 105: 
				updateSpin();
				break;
			case 22: 
				updateSpinStep();
				break;
			case 23: 
				updateHeal();
				break;
			case 24: 
				updateHold();
				break;
			case 25: 
				updateTrail();
				break;
			case 27: 
				updateBlades();
				break;
			case 28: 
				this.y += this.vy;
				if (this.frame >= frameCount) {
					finish();
				}
				// Extra type 50 effects at frames 3, 9 and 15, scattered sideways by
				// Rng.spread(20).
				if ((this.frame % 6 == 3) && (this.frame < 16)) {
					EffectManager.spawn((short)50, 0, this.x + Rng.spread(20), this.y, this.facing, owner);
				}
				// Follows the target's midheight only while its actionState is not 4.
				if ((target != null) && (this.target.actionState != 4))
				{
					this.x = this.target.x;
					this.y = (this.target.y - this.target.height / 2);
				}
				break;
			case 29: 
				updateDrop();
				break;
			case 30: 
				updateRespawn();
				break;
			case 31: 
				this.y += this.vy;
				// Timeline: droplets at frames 2, 5 and 8, the kind-1 column particle at frame 6,
				// and from frame 8 the effect shoots up at 25 px per tick with the column
				// following.
				if (this.frame == 6)
				{
					Particle p;
					(p = new Particle(this.x, this.y)).vy = 0;
					p.kind = 1;
					p.frame = 0;
					p.life = 10;
					particles.add(p);
				}
				if (this.frame == 8) {
					this.vy = -25;
				}
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					if (p.kind == 1) {
						// The column particle copies the effect's vy, so the two move together.
						p.vy = this.vy;
					}
					if (p.age >= p.life)
					{
						particles.remove(p);
						i--;
					}
				}
				if ((this.frame < 10) && (this.frame % 3 == 2)) {
					for (int i = 0; i < 4; i++)
					{
						Particle p;
						(p = new Particle(this.x + Rng.spread(20), this.y - Rng.nextInt(30) + 10)).vy = (-2 - Rng.nextInt(4));
						p.kind = 0;
						p.frame = Rng.nextInt(subSprite.frameCount);
						p.life = Rng.range(12, 20);
						particles.add(p);
					}
				}
				if ((this.frame >= frameCount) && (particles.size() == 0)) {
					finish();
				}
				break;
			case 32: 
				// After frame 5 the spear sits on the target.
				if ((this.target != null) && (this.frame > 5))
				{
					this.x = this.target.x;
					this.y = this.target.y;
				}
				// Droplets every third frame and on frames 1 and 2, falling this time (positive
				// vy).
				if ((this.frame < frameCount) && ((this.frame % 3 == 2) || (this.frame < 3))) {
					for (int i = 0; i < 4; i++)
					{
						Particle p;
						(p = new Particle(this.x + Rng.spread(20), this.y + Rng.nextInt(30) - 72)).vy = (2 + Rng.nextInt(4));
						p.kind = 0;
						p.frame = Rng.nextInt(subSprite.frameCount);
						p.life = Rng.range(12, 20);
						particles.add(p);
					}
				}
				// initSpear starts 150 px up with vy 30. Frames 1 to 4 add 120, and at frame 5 vy
				// drops to 0 before the move, so the spear stops at the spawn y minus 30 until it
				// snaps to the target.
				if (this.frame == 5) {
					this.vy = 0;
				}
				this.y += this.vy;
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					if (p.kind == 1) {
						p.vy = this.vy;
					}
					if (p.age >= p.life)
					{
						particles.remove(p);
						i--;
					}
				}
				if ((this.frame >= frameCount) && (particles.size() == 0)) {
					finish();
				}
				break;
			case 33: 
				// Every fifth frame a type 25 variant 2 effect starts 28 px to the facing side of
				// the owner, at a height taken from its y, altitude and two thirds of its height.
				if (this.frame % 5 == 0)
				{
					int offsetX = 28;
					if (this.facing == 0) {
						offsetX = -28;
					}
					EffectManager.spawn((short)25, 2, owner.x + offsetX, owner.y - owner.altitude - (owner.height / 3 << 1) + 10, this.facing, owner);
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 35: 
				if ((this.frame >= frameCount) && (particles.size() == 0)) {
					finish();
				}
				break;
			case 36: 
				if (this.frame <= frameCount)
				{
					this.x += this.vx;
					this.y += this.vy;
				}
				// Moves while frame is at most frameCount and is finished one tick later.
				if (this.frame > frameCount) {
					finish();
				}
				break;
			case 37: 
				updateSwing();
				break;
			case 38: case 138: 
				updateSpray();
				break;
			case 39: 
				if (this.target != null)
				{
					this.x = this.target.x;
					this.y = (this.target.y - this.target.height - 20);
				}
				// Hands over to a type 40 effect that follows the same target id and kind, and
				// adds a type 108 variant 8 effect at the target's midheight.
				if (this.frame > frameCount)
				{
					finish();
					if (this.target != null)
					{
						EffectManager.spawn((short)40, this.variant, this.target.x, this.target.y - this.target.height - 20, this.target.id, this.target.kind, this.variant, owner);
						EffectManager.spawn((short)108, 8, this.target.x, this.target.y - this.target.height / 2, (byte)0, owner);
					}
					else
					{
						EffectManager.spawn((short)40, this.variant, this.x, this.y, this.facing, owner);
					}
				}
				break;
			case 40: 
				if (this.target != null)
				{
					this.x = this.target.x;
					this.y = (this.target.y - this.target.height - 20);
					if (this.frame == 4) {
						EffectManager.spawn((short)38, 0, this.target.x, this.target.y - this.target.height / 2, this.facing, owner);
					}
				}
				// At frame 4, unless effects are reduced, a ground check 85 px below: if that
				// tile's collision value is 0 or 2, a row of type 63, 110 and 63 effects starts 75
				// px below.
				if ((this.frame == 4) && (!Game.reducedEffects))
				{
					final int tile;
					if (((tile = Game.map.getCollision(this.x, this.y + 85)) == 0) || (tile == 2))
					{
						EffectManager.spawn((short)63, 0, this.x - 10, this.y + 75, this.facing, owner);
						EffectManager.spawn((short)110, 0, this.x, this.y + 75, this.facing, owner);
						EffectManager.spawn((short)63, 0, this.x + 10, this.y + 75, this.facing, owner);
					}
				}
				if (this.frame > frameCount) {
					finish();
				}
				break;
			case 41: 
				// Variant 1 jumps above the target on its first tick and starts the type 39 effect
				// that chains into type 40.
				if ((this.variant == 1) && (this.frame == 1) && (this.target != null))
				{
					this.x = this.target.x;
					this.y = (this.target.y - this.target.height - 20);
					EffectManager.spawn((short)39, 0, this.target.x, this.target.y - this.target.height - 20, this.target.id, this.target.kind, (byte)0, owner);
				}
				if (this.frame > frameCount) {
					finish();
				}
				break;
			case 44: 
				// Every fourth frame a type 35 effect starts 25 px to the facing side of the
				// anchor.
				if (this.frame % 4 == 0)
				{
					int offsetX = 25;
					if (this.facing == 0) {
						offsetX = -25;
					}
					EffectManager.spawn((short)35, 0, this.anchor.x + offsetX, this.anchor.y - this.anchor.altitude - (this.anchor.height / 3 << 1) + 10, this.facing, owner);
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 47: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					if (p.age >= p.life)
					{
						particles.remove(p);
						i--;
					}
				}
				// Ends only when both particles have expired; frameCount plays no part.
				if (particles.size() == 0) {
					finish();
				}
				break;
			case 48: case 50: case 120: 
				// Particles gain 1 of downward speed per tick.
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					p.vy += 1;
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 49: 
				this.x += this.vx;
				this.y += this.vy;
				// On arrival: a type 50 effect starts at the target's midheight, dealHit is called
				// with 2, and the effect finishes. This step reads the target with no null check.
				if (this.frame >= frameCount)
				{
					EffectManager.spawn((short)50, 0, this.target.x, this.target.y - this.target.height / 2, this.facing, owner);
					dealHit(2, this.target);
					finish();
				}
				break;
			case 51: 
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 54: 
				updateRipples();
				break;
			case 55: 
				if (this.target != null)
				{
					this.x = this.target.x;
					this.y = this.target.y;
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 56: 
				// At frame 3, unless the target is in actionState 4, both its position and its
				// dest fields are set to the effect's point.
				if ((this.frame == 3) && (this.target != null) && (this.target.actionState != 4))
				{
					this.target.x = this.x;
					this.target.y = this.y;
					this.target.destX = this.x;
					this.target.destY = this.y;
				}
				if (this.frame >= frameCount)
				{
					// Unpins the target when the effect ends.
					this.target.pinned = false;
					finish();
				}
				break;
			case 59: 
				updateAbsorb();
				break;
			case 60: case 107: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 62: 
				// Trail particles on odd frames up to frameCount - 20: the first gets cell 0, the
				// last cell 2 and the rest cell 1.
				if ((this.frame <= frameCount - 20) && (this.frame % 2 == 1))
				{
					Particle p = new Particle(this.x, this.y);
					if (this.frame == 1) {
						p.frame = 0;
					} else if (this.frame == frameCount - 20) {
						p.frame = 2;
					} else {
						p.frame = 1;
					}
					particles.add(p);
				}
				this.x += this.vx;
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 69: case 83: 
				// Timed by Game.now. Each particle's vy flips when it reaches y 0 going down or
				// -30 going up, so the debris bounces in that band.
				if (Game.now - this.spawnTime >= this.lifeTime) {
					finish();
				}
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					if (((p = (Particle)particles.get(i)).vy > 0 && p.y >= 0) || (p.vy < 0 && p.y <= -30)) {
						p.vy = -p.vy;
					}
					p.y += p.vy;
				}
				break;
			case 70: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					if (((p = (Particle)particles.get(i)).vy > 0 && p.y >= 0) || (p.vy < 0 && p.y <= -30)) {
						p.vy = -p.vy;
					}
					p.y += p.vy;
				}
				if (this.frame == 30)
				{
					// Moves the target onto the point spawnDebris saved before the effect moved
					// onto it.
					this.target.x = this.targetX;
					this.target.y = this.targetY;
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 73: case 74: 
				// The variant picks which ends move by speed 2 per tick: 3 moves x and targetY up
				// by 2, 1 moves them down by 2, 0 moves targetX down and y up, and 2 does the
				// reverse.
				if (this.variant == 3)
				{
					this.x += this.speed;
					this.targetY += this.speed;
				}
				else if (this.variant == 0)
				{
					this.targetX -= this.speed;
					this.y += this.speed;
				}
				else if (this.variant == 1)
				{
					this.x -= this.speed;
					this.targetY -= this.speed;
				}
				else if (this.variant == 2)
				{
					this.targetX += this.speed;
					this.y -= this.speed;
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 75: case 78: 
				// Holds still for the first 10 frames, then travels.
				if (this.frame > 10)
				{
					this.x += this.vx;
					this.y += this.vy;
				}
				// Trail: none for variant 1, one particle per tick for variant 0, and Rng.range(1,
				// 4) for the others, until frame frameCount + 10.
				if ((this.variant != 1) && (this.frame < frameCount + 10))
				{
					int total = Rng.range(1, 4);
					if (this.variant == 0) {
						total = 1;
					}
					for (int i = 0; i < total; i++)
					{
						Particle p;
						(p = new Particle(this.x + Rng.spread(4), this.y + Rng.spread(4))).frame = Rng.nextInt(3);
						p.vy = (-1 + Rng.nextInt(3));
						p.vx = Rng.spread(2);
						p.life = (8 + Rng.nextInt(4));
						particles.add(p);
					}
				}
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					p.vy += 1;
					if (p.age >= p.life)
					{
						particles.remove(p);
						i--;
					}
				}
				// Ends once the travel window is over and the trail has faded.
				if ((this.frame >= frameCount + 10) && (particles.size() == 0)) {
					finish();
				}
				break;
			case 76: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					if (p.age >= p.life)
					{
						particles.remove(p);
						i--;
					}
				}
				if (particles.size() == 0) {
					finish();
				}
				break;
			case 79: 
				this.y += this.vy;
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 84: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					// After a shard's life it switches to cell 2 two ticks later, cell 3 four
					// ticks later, and is removed six ticks later.
					if (p.age > p.life)
					{
						if (p.age - p.life == 2) {
							p.frame = 2;
						}
						if (p.age - p.life == 4) {
							p.frame = 3;
						}
						if (p.age - p.life == 6)
						{
							particles.remove(p);
							i--;
						}
					}
				}
				if ((particles.size() == 0) && (this.frame >= frameCount)) {
					finish();
				}
				break;
			case 85: 
				updateRespawnBurst();
				break;
			case 87: case 128: 
				this.x += this.vx;
				this.y += this.vy;
				this.vy += this.speed;
				if (this.frame >= frameCount)
				{
					if (this.type == 128) {
						EffectManager.spawn((short)92, 0, this.x / 100, this.y / 100, this.facing, owner);
					}
					finish();
				}
				break;
			case 88: 
				this.y += this.vy;
				// Starts the sinking as soon as the table reaches cell 4.
				if ((this.vy == 0) && (frameIndices[this.frame] == 4)) {
					this.vy = 3;
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 93: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					p.vy += 1;
					if (p.age >= p.life)
					{
						particles.remove(p);
						i--;
					}
				}
				// Ends as soon as all wind particles have expired.
				if ((this.frame > 0) && (particles.size() == 0)) {
					finish();
				}
				break;
			case 95: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					// Dust that rises more than 60 px above baseY returns to it, so the column
					// loops with no end.
					if (p.y < p.baseY - 60) {
						p.y = p.baseY;
					}
				}
				break;
			case 96: 
				for (int i = 0; i < particles.size(); i++)
				{
					Spark s;
					(s = (Spark)particles.get(i)).age += 1;
					// A spark travels until its life runs out, then is pinned to the target's
					// midheight.
					if (s.age < s.life)
					{
						s.x += s.vx;
						s.y += s.vy;
					}
					else
					{
						if (this.target != null)
						{
							s.vx = (s.vy = 0);
							s.x = this.target.x;
							s.y = (this.target.y - this.target.height / 2);
						}
						// A missing, removed or actionState-4 target clears the sparks and ends
						// the effect.
						if ((this.target == null) || (this.target.actionState == 4) || (this.target.isRemoved()))
						{
							particles.clear();
							finish();
						}
					}
				}
				// When the duration is up, each spark starts three type 4 effects at offsets (-20,
				// -20), (0, 0) and (20, -20).
				if (Game.now - this.startTime >= this.duration) {
					for (int i = 0; i < particles.size(); i++)
					{
						Spark s = (Spark)particles.get(i);
						for (int step = 0; step < 3; step++) {
							EffectManager.spawn((short)4, 0, s.x - 20 + step * 20, s.y - 20 + step % 2 * 20, this.facing, owner);
						}
					}
					particles.clear();
					finish();
				}
				break;
			case 97: 
				this.x += this.vx;
				this.y += this.vy;
				// A type 35 effect starts at the target's midheight exactly when the rope arrives;
				// the effect lingers five more frames.
				if ((this.frame == frameCount) && (this.target != null)) {
					EffectManager.spawn((short)35, 0, this.target.x, this.target.y - this.target.height / 2, this.facing, owner);
				}
				if (this.frame >= frameCount + 5) {
					finish();
				}
				break;
			case 98: case 99: 
				// A new particle every third frame up to frameCount - 5, each removed at age 5.
				if ((this.frame % 3 == 0) && (this.frame <= frameCount - 5))
				{
					Particle p = new Particle(this.x + Rng.spread(30), this.y + Rng.spread(10));
					particles.add(p);
				}
				if ((this.frame >= frameCount) && (particles.size() == 0)) {
					finish();
				}
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p = (Particle)particles.get(i);
					p.age++;
					if (p.age >= 5)
					{
						particles.remove(p);
						i--;
					}
				}
				break;
			case 101: case 104: 
				// Bursts at frames 3 and 6 only.
				if ((this.frame == 3) || (this.frame == 6))
				{
					int total = Rng.range(4, 7);
					for (int i = 0; i < total; i++)
					{
						Particle p;
						(p = new Particle(this.x + Rng.spread(20), this.y + Rng.spread(10))).life = Rng.range(8, 11);
						p.vy = (-Rng.range(5, 7));
						particles.add(p);
					}
				}
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					if (p.age > p.life)
					{
						particles.remove(p);
						i--;
					}
				}
				if ((particles.size() == 0) && (this.frame >= frameCount)) {
					finish();
				}
				break;
			case 102: 
				if (this.target != null)
				{
					// Follows the target 6 px to one side, chosen by variant.
					if (this.variant == 0) {
						this.x = (this.target.x + 6);
					} else {
						this.x = (this.target.x - 6);
					}
					this.y = (this.target.y - this.target.height / 2 + 14);
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 103: 
				// Drops to layer -1 from frame 15 on.
				if (this.frame == 15) {
					this.layer = -1;
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 106: 
				// While the effect lasts, a target in actionState 4 is switched to actionState 2
				// and action 10.
				if ((this.target != null) && (this.target.actionState == 4))
				{
					this.target.actionState = 2;
					this.target.action = 10;
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 108: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					// Gravity applies only on even ages, so these particles fall at half rate.
					if ((p = (Particle)particles.get(i)).age % 2 == 0) {
						p.vy += 1;
					}
					p.update();
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 110: case 115: 
				updateSeeker();
				break;
			case 111: 
				if (this.target != null)
				{
					this.x = this.target.x;
					this.y = this.target.y;
				}
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					if (p.y < -210)
					{
						particles.removeAt(i);
						i--;
					}
				}
				if (this.frame % 2 == 1) {
					for (int i = 0; i < 3; i++)
					{
						Particle p;
						(p = new Particle(Rng.spread(20), -5 + Rng.nextInt(10))).vy = (-Rng.range(12, 20));
						p.frame = Rng.nextInt(subSprite.frameCount);
						particles.add(p);
					}
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 112: 
				// Over the last six frames subFrame ramps from 0 to 3. With frameCount 40: frame
				// 34 gives 0, frames 35 and 36 give 1, 37 and 38 give 2, and 39 gives 3.
				if (this.frame >= frameCount - 6) {
					subFrame = (3 - (frameCount - this.frame) / 2);
				} else {
					subFrame = 0;
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 113: 
				// A type 63 variant 3 effect starts on the first tick.
				if (this.frame == 1) {
					EffectManager.spawn((short)63, 3, this.x, this.y, this.facing, owner);
				}
				// Runs for frames 1 to 7. Each frame adds one point per arm, further out and
				// turned 5 degrees more. The horizontal multiplier is speed 12 and the vertical
				// one speed - 4, so the arms spread wider than they rise.
				if (this.frame < 8)
				{
					// four arms spreading outward, 90 degrees apart (positions in 1/1000 px)
					Particle p;
					(p = new Particle()).x = (this.x * 1000 + Rng.cos(this.orbitAngle + this.frame * 5) * this.frame * this.speed);
					p.y = (this.y * 1000 + Rng.sin(this.orbitAngle + this.frame * 5) * this.frame * (this.speed - 4));
					p.kind = 0;
					p.stage = 0;
					particles.add(p);
					Particle p2;
					(p2 = new Particle()).x = (this.x * 1000 + Rng.cos(this.orbitAngle + 90 + this.frame * 5) * this.frame * this.speed);
					p2.y = (this.y * 1000 + Rng.sin(this.orbitAngle + 90 + this.frame * 5) * this.frame * (this.speed - 4));
					p2.kind = 0;
					p2.stage = 1;
					particles.add(p2);
					Particle p3;
					(p3 = new Particle()).x = (this.x * 1000 + Rng.cos(Rng.wrapAngle(this.orbitAngle + 180 + this.frame * 5)) * this.frame * this.speed);
					p3.y = (this.y * 1000 + Rng.sin(Rng.wrapAngle(this.orbitAngle + 180 + this.frame * 5)) * this.frame * (this.speed - 4));
					p3.kind = 0;
					p3.stage = 2;
					particles.add(p3);
					Particle p4;
					(p4 = new Particle()).x = (this.x * 1000 + Rng.cos(Rng.wrapAngle(this.orbitAngle + 270 + this.frame * 5)) * this.frame * this.speed);
					p4.y = (this.y * 1000 + Rng.sin(Rng.wrapAngle(this.orbitAngle + 270 + this.frame * 5)) * this.frame * (this.speed - 4));
					p4.kind = 0;
					p4.stage = 3;
					particles.add(p4);
				}
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p = (Particle)particles.get(i);
					p.age++;
					// On its first age, a point on a tile whose collision value is not 0 or 2 is
					// marked for removal; otherwise a type 66 effect starts there. Any point,
					// marked or not, has a one in Rng.nextInt(6) chance of also starting a type
					// 110 effect.
					if (p.age == 1)
					{
						if (p.kind == 0)
						{
							final int tile;
							if (((tile = Game.map.getCollision(p.x / 1000, p.y / 1000)) != 0) && (tile != 2))
							{
								p.removed = true;
							}
							else {
								EffectManager.spawn((short)66, 1, p.x / 1000, p.y / 1000, this.facing, owner);
							}
						}
						if (Rng.nextInt(6) == 0) {
							EffectManager.spawn((short)110, p.frame, p.x / 1000, p.y / 1000, this.facing, owner);
						}
					}
					// A point is removed once its age / 2 passes subSprite's cells, or when it was
					// marked blocked.
					if ((p.age / 2 >= subSprite.frameCount) || (p.removed))
					{
						particles.remove(p);
						i--;
					}
				}
				if ((this.frame >= frameCount) && (particles.size() == 0)) {
					finish();
				}
				break;
			case 114: 
				this.x += this.vx;
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 116: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					if (p.age >= p.life)
					{
						particles.remove(p);
						i--;
					}
				}
				// Two emitters: every fifth frame, with a one in two chance, a long-lived particle
				// (life Rng.range(12, 18)); every fourth frame, a short-lived one (life
				// Rng.range(4, 7)).
				if ((this.frame % 5 == 1) && (this.frame < frameCount) && (Rng.nextInt(2) == 0))
				{
					Particle p;
					(p = new Particle()).x = (this.x + Rng.spread(10));
					p.y = (this.y + Rng.nextInt(20));
					p.vx = Rng.spread(3);
					p.vy = (-Rng.range(3, 7));
					p.life = Rng.range(12, 18);
					particles.add(p);
				}
				if ((this.frame % 4 == 1) && (this.frame < frameCount))
				{
					Particle p;
					(p = new Particle()).x = (this.x + Rng.spread(15));
					p.y = (this.y + Rng.nextInt(20));
					p.vx = Rng.spread(3);
					p.vy = (-Rng.range(3, 7));
					p.life = Rng.range(4, 7);
					particles.add(p);
				}
				if ((this.frame >= frameCount) && (particles.size() == 0)) {
					finish();
				}
				break;
			case 117: 
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 119: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p;
					(p = (Particle)particles.get(i)).update();
					if (p.age >= p.life)
					{
						particles.removeAt(i);
						i--;
					}
				}
				// A new particle every third frame while frame is below frameCount, drifting at 6
				// px per tick toward the facing side.
				if (this.frame % 3 == 0) {
					if (this.frame < frameCount)
					{
						Particle p;
						(p = new Particle()).x = this.x;
						p.y = this.y;
						if (this.facing == 0) {
							p.vx = -6;
						} else {
							p.vx = 6;
						}
						p.life = frameIndices.length;
						particles.add(p);
					}
				}
				if ((this.frame >= frameCount) && (particles.size() == 0)) {
					finish();
				}
				break;
			case 126: 
				for (int i = 0; i < particles.size(); i++)
				{
					Spark s;
					(s = (Spark)particles.get(i)).update();
					if (s.age >= s.life)
					{
						particles.removeAt(i);
						i--;
					}
				}
				// Phase 2 ends when the launched spark has expired. Phase 3 then adds a rising
				// kind-1 spark and two type 108 variant 7 effects 4 px either side.
				if ((this.phase == 2) && (particles.size() == 0))
				{
					this.phase = 3;
					Spark s;
					(s = new Spark()).kind = 1;
					s.life = 8;
					s.x = (this.x / 100);
					s.y = (this.y / 100);
					s.vy = -4;
					particles.add(s);
					EffectManager.spawn((short)108, 7, this.x / 100 - 4, this.y / 100, this.facing, owner);
					EffectManager.spawn((short)108, 7, this.x / 100 + 4, this.y / 100, this.facing, owner);
				}
				// Phase 1 counts subFrame up to 8. Then phase 2 launches a spark from just above
				// the owner to the effect's pixel position and sets owner.channeling.
				if (this.phase == 1)
				{
					this.subFrame += 1;
					if (this.subFrame == 8)
					{
						this.phase = 2;
						this.originX = owner.x;
						this.originY = (owner.y - 15);
						Spark s = new Spark();
						int tx = this.x / 100 - this.originX;
						int ty = this.y / 100 - this.originY;
						s.kind = 0;
						launch(tx, ty, s, this.originX, this.originY, this.x / 100, this.y / 100);
						particles.add(s);
						owner.channeling = true;
					}
				}
				// Phase 0 is the arc: gravity until vy reaches zero, then the effect stops,
				// switches speed to 6, starts a type 85 burst with duration 500 at its pixel
				// position, and enters phase 1.
				if (this.phase == 0)
				{
					this.x += this.vx;
					this.y += this.vy;
					this.vy += this.speed;
					if (this.vy >= 0)
					{
						this.vx = 0;
						this.vy = 0;
						this.speed = 6;
						this.phase = 1;
						EffectManager.spawn((short)85, 0, this.x / 100, this.y / 100, 500, this.facing, owner);
						this.subFrame = 0;
					}
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 127: 
				// Holds the owner in action 33, turned the same way, for the first three frames.
				if (this.frame < 4)
				{
					owner.action = 33;
					owner.turnDir = this.facing;
				}
				this.x += this.vx;
				this.y += this.vy;
				if (this.frame >= frameCount)
				{
					// Variants whose last digit is above 3 tint the target's palette, upgraded
					// from 10 up; the others start a type 128 (variant 10 and up) or type 126
					// effect, passing the target as the new owner.
					if (this.variant % 10 > 3)
					{
						if (this.target != null) {
							if (this.variant >= 10) {
								this.target.palette = Palette.upgradedTint;
							} else {
								this.target.palette = Palette.baseTint;
							}
						}
					}
					else if (this.variant >= 10) {
						EffectManager.spawn((short)128, this.subFrame, this.x, this.y, (byte)0, this.target);
					} else {
						EffectManager.spawn((short)126, this.subFrame, this.x, this.y, (byte)0, this.target);
					}
					finish();
				}
				break;
			case 130: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p = (Particle)particles.get(i);
					p.x += p.vx;
					p.y += p.vy;
					// Rain drops rise by their own vy and are removed 60 px above the target.
					if (p.y <= -60)
					{
						particles.removeAt(i);
						i--;
					}
				}
				if (this.frame % 10 == 0) {
					for (int i = 0; i < 5; i++)
					{
						Particle p;
						(p = new Particle()).x = Rng.spread(15);
						p.y = (10 - Rng.nextInt(40));
						p.kind = (1 + Rng.nextInt(3));
						p.vy = -4;
						p.frame = Rng.nextInt(12);
						particles.add(p);
					}
				}
				// Ends on the duration (divided by 1000, see duration) or once there is no target.
				if (((Game.now - this.startTime) / 1000L >= this.duration) || (this.target == null)) {
					finish();
				}
				break;
			case 131: 
				if (((Game.now - this.startTime) / 1000L >= this.duration) || (this.target == null)) {
					finish();
				}
				break;
			case 132: 
				this.x += this.vx;
				if ((this.variant == 1) && (this.vx <= 20))
				{
					this.vx -= 2;
					if (this.facing == 2) {
						this.vx += 2;
					}
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 135: 
				// vx halves each tick, so the dash brakes: from 20 it moves 20, 10, 5 and 2 px
				// over four ticks (37 px) and finishes on the fourth. Integer division keeps the
				// negative case symmetric.
				this.x += this.vx;
				this.vx /= 2;
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 137: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p = (Particle)particles.get(i);
					// The rings move with the effect's vx rather than their own, and each is
					// removed when its age reaches its life of 12.
					p.x += this.vx;
					p.age += 1;
					if (p.age >= p.life)
					{
						particles.removeAt(i);
						i--;
					}
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 140: 
				for (int i = 0; i < particles.size(); i++)
				{
					Particle p = (Particle)particles.get(i);
					// Each spark has a one in three chance per tick of jumping to a new spot
					// within Rng.spread(3) of the centre.
					if (Rng.nextInt(3) == 0)
					{
						p.x = (this.x + Rng.spread(3));
						p.y = (this.y + Rng.spread(3));
					}
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			case 143: 
				this.y += this.vy;
				// vy eases back toward zero by 1 per tick, so the rise slows and stops.
				if (this.vy < 0) {
					this.vy += 1;
				}
				if (this.frame >= frameCount) {
					finish();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Ticks type 25. While frame is below frameCount, variants 2 and 3 drop a trail particle on
	 * even frames; each trail particle is removed at age 3. After frameCount the effect waits for
	 * the trail to clear before finishing.
	 */
	private void updateTrail()
	{
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p = (Particle)particles.get(i);
			p.age++;
			if (p.age >= 3)
			{
				particles.remove(p);
				i--;
			}
		}
		if (this.frame >= frameCount)
		{
			if (particles.size() == 0) {
				finish();
			}
		}
		else
		{
			if (((this.variant == 2) || (this.variant == 3)) && (this.frame % 2 == 0))
			{
				Particle p = new Particle(this.x + Rng.spread(15), this.y + Rng.spread(20));
				particles.add(p);
			}
		}
	}
	
	/**
	 * Ticks type 37, a swing that homes in on the target. At frame 1 it aims at the target's
	 * midheight (or the stored point), launches at speed 14 and adds 2 to frameCount. At frame ==
	 * frameCount it calls dealHit with 1 and starts an impact effect (type 25 for variant 1, type
	 * 8 otherwise) plus a type 93.
	 */
	private void updateSwing()
	{
		if (this.frame == frameCount)
		{
			dealHit(1, this.target);
			if (this.variant == 1) {
				EffectManager.spawn((short)25, 0, this.targetX, this.targetY, this.facing, owner);
			} else {
				EffectManager.spawn((short)8, 0, this.targetX, this.targetY, this.facing, owner);
			}
			EffectManager.spawn((short)93, 2, this.targetX, this.targetY, this.facing, owner);
		}
		if (this.frame >= frameCount)
		{
			if (particles.size() == 0) {
				finish();
			}
		}
		else if (this.frame > 0)
		{
			if (this.variant == 1)
			{
				Particle p = new Particle(this.x, this.y);
				particles.add(p);
			}
			this.x += this.vx;
			this.y += this.vy;
		}
		// Runs after the movement step, so frame 1 still moves with the velocity held before the
		// launch.
		if (this.frame == 1)
		{
			if (this.target != null) {
				this.targetY = (this.target.y - this.target.height / 2);
			}
			final int tx = this.targetX - this.x;
			final int ty = this.targetY - this.y;
			this.speed = 14;
			launch(tx, ty, null);
			// Lengthens the flight so the impact at frame == frameCount comes two ticks later than
			// the launch setup gave.
			frameCount += 2;
		}
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p = (Particle)particles.get(i);
			p.age++;
			if (p.age >= 4)
			{
				particles.remove(p);
				i--;
			}
		}
	}
	
	/**
	 * Ticks types 38 and 138. A spray particle every even frame up to frameCount, each removed at
	 * age 6; type 138 also picks one of two rows per particle. The effect ends once frame has
	 * passed frameCount and the spray is gone.
	 */
	private void updateSpray()
	{
		if ((this.frame < frameCount) && (this.frame % 2 == 0))
		{
			Particle p;
			(p = new Particle()).x = (this.x + Rng.spread(20));
			p.y = (this.y + Rng.spread(20));
			if (this.type == 138) {
				p.frame = Rng.nextInt(2);
			}
			particles.add(p);
		}
		if ((this.frame > frameCount) && (particles.size() == 0)) {
			finish();
		}
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p = (Particle)particles.get(i);
			p.age++;
			if (p.age >= 6)
			{
				particles.remove(p);
				i--;
			}
		}
	}
	
	/**
	 * Ticks type 54: three expanding rings, 8 points at frame 1 (radii 45 by 35), 12 at frame 3
	 * (65 by 45) and 24 at frame 6 (85 by 55). Ring points last three ticks. With variant 1,
	 * points of the largest ring are also tested against the map.
	 */
	private void updateRipples()
	{
		// finish is called first, but the rest of the step still runs this tick.
		if (this.frame >= frameCount) {
			finish();
		}
		int angle;
		// Products are divided by 1000, the same scale used with Rng.cos and Rng.sin elsewhere in
		// this class.
		if (this.frame == 1)
		{
			angle = 0;
			for (int i = 0; i < 8; i++)
			{
				Particle p = new Particle(this.x + Rng.cos(angle) * 45 / 1000, this.y + Rng.sin(angle) * 35 / 1000);
				particles.add(p);
				angle += 45;
			}
		}
		if (this.frame == 3)
		{
			angle = 0;
			for (int i = 0; i < 12; i++)
			{
				Particle p = new Particle(this.x + Rng.cos(angle) * 65 / 1000, this.y + Rng.sin(angle) * 45 / 1000);
				particles.add(p);
				angle += 30;
			}
		}
		int total = 0;
		// total counts every point of the large ring, so the type 110 spawn happens for open tiles
		// at even positions in the ring, whether or not the point before it was open.
		if (this.frame == 6)
		{
			angle = 0;
			for (int i = 0; i < 24; i++)
			{
				total += 1;
				Particle p = new Particle(this.x + Rng.cos(angle) * 85 / 1000, this.y + Rng.sin(angle) * 55 / 1000);
				particles.add(p);
				if (this.variant == 1)
				{
					final int tile;
					if (((tile = Game.map.getCollision(p.x, p.y)) == 0) || (tile == 2))
					{
						hits.add(p);
						if (total % 2 == 0) {
							EffectManager.spawn((short)110, 0, p.x, p.y, this.facing, owner);
						}
					}
				}
				angle += 15;
			}
		}
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p = (Particle)particles.get(i);
			p.age++;
			if (p.age >= 3)
			{
				particles.remove(p);
				i--;
			}
		}
		int removedCount = 0;
		// Ground points live 8 ticks; every second removal within one tick starts a type 63
		// effect.
		for (int i = 0; i < hits.size(); i++)
		{
			Particle p = (Particle)hits.get(i);
			p.age++;
			if (p.age >= 8)
			{
				if (removedCount % 2 == 0) {
					EffectManager.spawn((short)63, 0, p.x, p.y, this.facing, owner);
				}
				removedCount += 1;
				hits.remove(p);
				i--;
			}
		}
	}
	
	/**
	 * Ticks type 30: the rays of a burst move together and are all removed on the tick frame
	 * reaches frameCount. If the duration has run out the effect ends; otherwise frame goes back
	 * to 0, a new length of Rng.range(4, 6) is drawn, and a fresh burst is built with the same
	 * settings.
	 */
	private void updateRespawn()
	{
		for (int i = 0; i < particles.size(); i++)
		{
			Ray r;
			(r = (Ray)particles.get(i)).update();
			if (this.frame >= frameCount)
			{
				particles.remove(r);
				i--;
			}
		}
		if (this.frame >= frameCount) {
			if (Game.now - this.startTime >= this.duration)
			{
				particles.clear();
				finish();
			}
			else
			{
				// frameCount is picked again for each burst, so bursts vary in length.
				frameCount = Rng.range(4, 6);
				this.frame = 0;
				spawnRays(speed, this.minRayLength, this.maxRayLength, 0);
			}
		}
	}
	
	/**
	 * Same cycle as updateRespawn for type 85, except the rebuilt bursts pass maxStyle 10 so their
	 * rays get sprite styles.
	 */
	private void updateRespawnBurst()
	{
		for (int i = 0; i < particles.size(); i++)
		{
			Ray r;
			(r = (Ray)particles.get(i)).update();
			if (this.frame >= frameCount)
			{
				particles.remove(r);
				i--;
			}
		}
		if (this.frame >= frameCount) {
			if (Game.now - this.startTime >= this.duration)
			{
				particles.clear();
				finish();
			}
			else
			{
				frameCount = Rng.range(4, 6);
				this.frame = 0;
				spawnRays(speed, this.minRayLength, this.maxRayLength, 10);
			}
		}
	}
	
	/**
	 * Ticks type 29, the same homing pattern as updateSwing but with a trail particle on every
	 * moving frame and a type 25 impact. Trail particles are removed at age 4.
	 */
	private void updateDrop()
	{
		if (this.frame == frameCount)
		{
			dealHit(1, this.target);
			EffectManager.spawn((short)25, 0, this.targetX, this.targetY, this.facing, owner);
		}
		if (this.frame >= frameCount)
		{
			if (particles.size() == 0) {
				finish();
			}
		}
		else if (this.frame > 0)
		{
			Particle p = new Particle(this.x, this.y);
			particles.add(p);
			this.x += this.vx;
			this.y += this.vy;
		}
		if (this.frame == 1)
		{
			if (this.target != null) {
				this.targetY = (this.target.y - this.target.height / 2);
			}
			final int tx = this.targetX - this.x;
			final int ty = this.targetY - this.y;
			this.speed = 14;
			launch(tx, ty, null);
			frameCount += 2;
		}
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p = (Particle)particles.get(i);
			p.age++;
			if (p.age >= 4)
			{
				particles.remove(p);
				i--;
			}
		}
	}
	
	/**
	 * Ticks type 13. Variants 1 to 4 leave a trail point each moving frame, removed at age 3. At
	 * frame == frameCount, dealHit is called with 1 and type 25 and type 93 effects start, but
	 * only when a target exists. The effect ends once the trail is gone.
	 */
	private void updateRise()
	{
		if ((this.frame == frameCount) && (this.target != null))
		{
			dealHit(1, this.target);
			EffectManager.spawn((short)25, 0, this.targetX, this.targetY, this.facing, owner);
		}
		if (this.frame >= frameCount)
		{
			if ((this.frame == frameCount) && (this.target != null)) {
				EffectManager.spawn((short)93, 0, this.x, this.y, this.facing, owner);
			}
			if (particles.size() == 0) {
				finish();
			}
		}
		else
		{
			if ((this.variant == 1) || (this.variant == 2) || (this.variant == 3) || (this.variant == 4))
			{
				Particle p = new Particle(this.x, this.y);
				particles.add(p);
			}
			this.x += this.vx;
			this.y += this.vy;
		}
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p = (Particle)particles.get(i);
			p.age++;
			if (p.age >= 3)
			{
				particles.remove(p);
				i--;
			}
		}
	}
	
	/**
	 * Ticks type 27. On arrival it calls dealHit with 1 and, with a target, starts a type 19
	 * effect (variant 0 only if frameCount is below 3) and a type 93 at its midheight. Variant 2
	 * also adds a type 108 and leaves two trail points 16 px above and below the blade each frame.
	 */
	private void updateBlades()
	{
		if (this.frame == frameCount)
		{
			dealHit(1, this.target);
			if (this.target != null)
			{
				EffectManager.spawn((short)19, this.frame / 3 == 0 ? 0 : 1, this.target.x, this.target.y - this.target.height / 2, this.facing, owner);
				EffectManager.spawn((short)93, 0, this.target.x, this.target.y - this.target.height / 2, this.facing, owner);
				if (this.variant == 2) {
					EffectManager.spawn((short)108, 6, this.target.x, this.target.y - this.target.height / 2, this.facing, owner);
				}
			}
		}
		if (this.frame >= frameCount)
		{
			if (particles.size() == 0) {
				finish();
			}
		}
		else
		{
			if (this.variant == 2)
			{
				Particle p = new Particle(this.x, this.y - 16);
				particles.add(p);
				Particle p2 = new Particle(this.x, this.y + 16);
				particles.add(p2);
			}
			this.x += this.vx;
			this.y += this.vy;
		}
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p = (Particle)particles.get(i);
			p.age++;
			if (p.age >= 3)
			{
				particles.remove(p);
				i--;
			}
		}
	}
	
	/**
	 * Ticks type 24: keeps the sprite on the target, at midheight for variant 0 and 8 px beyond
	 * its full height for variant 1, until frameCount.
	 */
	private void updateHold()
	{
		if (this.target != null)
		{
			this.x = this.target.x;
			if (this.variant == 0) {
				this.y = (this.target.y - this.target.height / 2);
			} else if (this.variant == 1) {
				this.y = (this.target.y - this.target.height - 8);
			}
		}
		if (this.frame >= frameCount) {
			finish();
		}
	}
	
	/**
	 * Ticks types 21 and 105: particles fall with gravity of 1 per tick, and the effect ends on
	 * frameCount whether or not they are still visible.
	 */
	private void updateSpin()
	{
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p;
			(p = (Particle)particles.get(i)).update();
			p.vy += 1;
		}
		if (this.frame >= frameCount) {
			finish();
		}
	}
	
	/**
	 * Ticks type 59. From frame 10 it draws on layer -1. Each particle falls with gravity until
	 * its age equals its stage, then stops; if it stops on a tile whose collision value is not 0
	 * or 2, its age is set to 100 so it is removed at once.
	 */
	private void updateAbsorb()
	{
		if (this.frame == 10) {
			this.layer = -1;
		}
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p;
			(p = (Particle)particles.get(i)).update();
			if (p.age < p.stage)
			{
				p.vy += 1;
			}
			else if (p.age == p.stage)
			{
				p.vx = 0;
				p.vy = 0;
				final int tile;
				if (!(((tile = Game.map.getCollision(p.x, p.y)) == 0) || (tile == 2))) {
					p.age = 100;
				}
			}
			if ((p.age >= 100) || (p.age >= p.life))
			{
				particles.remove(p);
				i--;
			}
		}
		if (this.frame >= frameCount) {
			finish();
		}
	}
	
	/**
	 * Ticks types 110 and 115 with the same fall-and-stop rule as updateAbsorb. For type 110, a
	 * landing particle on cell 2 or 3 has a one in two chance of switching to state 1, which
	 * render draws from subSprite. A state-1 particle shows frame 1 on its last drawn tick.
	 * Whatever frameCount says, the effect ends by frame 80.
	 */
	private void updateSeeker()
	{
		if (this.frame == 10) {
			this.layer = -1;
		}
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p;
			(p = (Particle)particles.get(i)).update();
			if (p.state == 1)
			{
				if (p.age > p.life - 2) {
					p.frame = (2 - (p.life - p.age));
				}
				if ((p.frame > 2) || (p.frame < 0)) {
					p.frame = 2;
				}
			}
			if (p.age < p.stage)
			{
				p.vy += 1;
			}
			else if (p.age == p.stage)
			{
				p.vx = 0;
				p.vy = 0;
				final int tile;
				if (!(((tile = Game.map.getCollision(p.x, p.y)) == 0) || (tile == 2)))
				{
					p.age = 100;
				}
				else if ((this.type != 115) && (Rng.nextInt(2) == 0) && ((p.frame == 2) || (p.frame == 3)))
				{
					// Switching to state 1 restarts the particle at frame 0 of subSprite's row.
					p.state = 1;
					p.frame = 0;
				}
			}
			if ((p.age >= 100) || (p.age >= p.life))
			{
				particles.remove(p);
				i--;
			}
		}
		// Ends when frameCount has passed and the list is empty, or at frame 80 in any case.
		if (((this.frame >= frameCount) && (particles.size() == 0)) || (this.frame >= 80)) {
			finish();
		}
	}
	
	/**
	 * Ticks type 23. While frame is at most frameCount, three sparkle particles are added with
	 * random starting ages from Rng.nextInt(3) and the effect moves on. On arrival a type 1 effect
	 * starts at the target point. Sparkles sink 2 px per tick and are removed at age 4.
	 */
	private void updateHeal()
	{
		if (this.frame <= frameCount)
		{
			for (int i = 0; i < 3; i++)
			{
				Particle p;
				(p = new Particle(this.x + Rng.spread(4), this.y + Rng.spread(4))).age = Rng.nextInt(3);
				particles.add(p);
			}
			this.x += this.vx;
			this.y += this.vy;
		}
		if (this.frame == frameCount) {
			EffectManager.spawn((short)1, 0, this.targetX, this.targetY, this.facing, owner);
		}
		if ((this.frame >= frameCount) && (particles.size() == 0)) {
			finish();
		}
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p = (Particle)particles.get(i);
			p.y += 2;
			p.age++;
			if (p.age >= 4)
			{
				particles.remove(p);
				i--;
			}
		}
	}
	
	/**
	 * Ticks type 11: the first orb lives 6 ticks, and at frame 2 a second orb using sprite variant
	 * + 1 is added at the same spot. The effect ends once both have expired.
	 */
	private void updateOrbs()
	{
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p = (Particle)particles.get(i);
			p.age++;
			if (p.age >= p.life)
			{
				particles.remove(p);
				i--;
			}
		}
		// The second orb's sprite id is one above the one picked in initByType case 11 (15 or 17).
		if (this.frame == 2)
		{
			Particle p;
			(p = new Particle()).x = this.x;
			p.y = this.y;
			p.life = 6;
			p.sprite = new Sprite(this.variant + 1, 55, 55);
			particles.add(p);
		}
		if ((this.frame >= frameCount) && (particles.size() == 0)) {
			finish();
		}
	}
	
	/**
	 * Ticks type 22. While drawBase is set, sparkles are added on even frames, the piece moves for
	 * frames 1 to 5 and stops at frame 5, and from frame 10 it orbits the target through
	 * orbitTarget. After stop clears drawBase, it waits for the sparkles to clear, then finishes
	 * and starts a type 91 effect.
	 */
	private void updateSpinStep()
	{
		if (this.drawBase)
		{
			if (this.frame % 2 == 0) {
				for (int i = 0; i < 3; i++)
				{
					Particle p;
					(p = new Particle(this.x + Rng.spread(4), this.y + Rng.spread(4))).age = Rng.nextInt(3);
					particles.add(p);
				}
			}
			if (this.frame <= 5)
			{
				this.x += this.vx;
				this.y += this.vy;
			}
			if (this.frame == 5)
			{
				this.vx = 0;
				this.vy = 0;
			}
			// Switches to the orbit once: the orbit starts on the facing side (angle 180 for
			// facing 0, otherwise 0), with radius 4096 and a starting offset of radius times cos
			// or sin shifted right by 10.
			if (this.frame == 10)
			{
				frameCount = 60;
				this.speed = 10000;
				frameDelay = 2;
				this.orbitAngle = 0;
				switch (this.facing)
				{
					case 0: 
						this.orbitAngle = 180;
						break;
					case 2: 
						this.orbitAngle = 0;
						break;
					default:
						break;
				}
				this.orbitRadius = 4096;
				this.vx = 0;
				this.vy = 0;
				this.orbitStep = 0;
				this.orbitX = (this.orbitRadius * Rng.cos(this.orbitAngle) >> 10);
				this.orbitY = (this.orbitRadius * Rng.sin(this.orbitAngle) >> 10);
			}
			if (this.frame >= 10) {
				orbitTarget(this.target, 0);
			}
		}
		else
		{
			// Only reached after stop: ends once the last sparkle, which lasts at most 6 ticks, is
			// gone.
			if (particles.size() == 0)
			{
				finish();
				EffectManager.spawn((short)91, 0, this.x, this.y, this.facing, owner);
			}
		}
		for (int i = 0; i < particles.size(); i++)
		{
			Particle p = (Particle)particles.get(i);
			p.y += 2;
			p.age++;
			if (p.age >= 6)
			{
				particles.remove(p);
				i--;
			}
		}
	}
	
	/**
	 * Stop request. Type 22 only hides its base sprite and keeps ticking until its sparkles run
	 * out; every other type ends at once.
	 */
	public final void stop()
	{
		if (this.type == 22) {
			this.drawBase = false;
		} else {
			finish();
		}
	}
	
	/**
	 * Ends the effect by setting the finished flag and parking frame at -1. spawnRays checks for
	 * that value and clears the particle list.
	 */
	public final void finish()
	{
		this.finished = true;
		this.frame = -1;
	}
	
	/**
	 * Sets up type 24 on the target: variant 0 at the target's midheight, variant 1 8 px beyond
	 * its full height with a slower two-tick delay. updateHold keeps the same placement every
	 * tick.
	 */
	private void initGround()
	{
		this.x = this.target.x;
		if (this.variant == 0)
		{
			mainSprite = new Sprite(55, 32, 30);
			frameCount = 6;
			frameDelay = 1;
			this.y = (this.target.y - this.target.height / 2);
		}
		else if (this.variant == 1)
		{
			mainSprite = new Sprite(56, 28, 15);
			frameCount = 8;
			frameDelay = 2;
			this.y = (this.target.y - this.target.height - 8);
		}
	}
	
	/**
	 * Sets up type 23's sprites and keeps the start point as the origin, where render shows the
	 * start burst for the first six frames.
	 */
	private void initPillars()
	{
		extraSprite = new Sprite(50, 48, 48, 32, 32);
		frameDelay = 2;
		mainSprite = new Sprite(0, 14, 14);
		subSprite = new Sprite(52, 5, 5);
		this.originX = this.x;
		this.originY = this.y;
	}
	
	/**
	 * Sets up type 21. In low-quality mode it finishes and returns before any sprite exists.
	 * Otherwise it adds Rng.range(3, 7) pieces thrown upward, with even-indexed pieces sent left
	 * and odd ones right, that updateSpin pulls down.
	 */
	private void initFlurry()
	{
		if (Game.isLowQuality())
		{
			finish();
			return;
		}
		frameDelay = 2;
		mainSprite = new Sprite(48, 12, 11);
		subSprite = new Sprite(30, 38, 38);
		frameCount = Rng.range(12, 16);
		int total = Rng.range(3, 7);
		for (int i = 0; i < total; i++)
		{
			Particle p;
			(p = new Particle()).x = (this.x + Rng.spread(5));
			p.y = (this.y + Rng.spread(7));
			p.frame = Rng.nextInt(mainSprite.frameCount);
			p.kind = Rng.nextInt(2);
			p.vy = (-Rng.range(6, 9));
			p.vx = Rng.range(1, 4);
			if (i % 2 == 0) {
				p.vx = (-p.vx);
			}
			particles.add(p);
		}
	}
	
	/**
	 * Launch velocity for types 6 and 87 in hundredths of a pixel: vx from Rng.between(150, 400)
	 * and vy from -Rng.range(700, 1000). Variant 1 shifts these to between(200, 500) and
	 * -range(750, 1100), giving a faster, higher throw.
	 */
	private void randomizeSpeed()
	{
		int offset = 0;
		if (this.variant == 1) {
			offset = 50;
		}
		this.vx = Rng.between(offset + 150, 400 + (offset << 1));
		this.vy = (-Rng.range(offset + 700, 1000 + (offset << 1)));
	}
	
	// Builds four pairs of opposing rays around the origin, each pair in its own 45-degree sector.
	private void spawnRays(int baseSpeed, int minLength, int maxLength, int maxStyle)
	{
		// After finish, frame is -1 and the old rays are cleared here. updateRespawn removes its
		// rays itself before resetting frame to 0, so this does not apply there.
		if (this.frame == -1) {
			particles.clear();
		}
		burstColors = new int[4];
		// Keeps the length range non-empty, so 10 to 10 becomes 10 to 11.
		if (maxLength <= minLength) {
			maxLength = minLength + 1;
		}
		for (int i = 0; i < 4; i++)
		{
			// Each colour is either a random column of the palette row or its last column.
			if (Rng.nextInt(2) == 0) {
				burstColors[i] = colorTable[colorIndex][Rng.nextInt(3)];
			} else {
				burstColors[i] = colorTable[colorIndex][2];
			}
		}
		for (int i = 0; i < 4; i++)
		{
			Ray r = new Ray();
			// The four sectors cover 5 to 40, 50 to 85, 95 to 130 and 140 to 175 degrees, so first
			// rays never fall on the sector edges.
			int arcStart = 5 + i * 45;
			int arcEnd = 45 + i * 45 - 5;
			if (arcEnd <= arcStart) {
				arcEnd = arcStart + 1;
			}
			int length = Rng.range(minLength, maxLength);
			int raySpeed = Rng.range(baseSpeed, baseSpeed + 3);
			int arc = Rng.range(arcStart, arcEnd);
			int gap = Rng.range(13, 23);
			boolean thick = Rng.nextInt(4) == 0;
			int angle = Rng.wrapAngle(arc % 360);
			// Both end points lie on the line from the origin at this angle, offset by minus sin
			// and minus cos: the far end at length + gap, the near end at gap. The velocity points
			// the other way, along plus sin and plus cos.
			r.set(this.originX - Rng.sin(angle) * (length + gap), this.originY - Rng.cos(angle) * (length + gap), this.originX - Rng.sin(angle) * gap, this.originY - Rng.cos(angle) * gap, Rng.sin(angle) * raySpeed,
					Rng.cos(angle) * raySpeed, thick);
			if (maxStyle > 1) {
				r.style = Rng.nextInt(maxStyle);
			}
			particles.add(r);
			Ray r2 = new Ray();
			// The partner ray runs at the same angle plus 180 and Rng.between(2, 5) degrees, so
			// each pair is nearly opposite and the four pairs ring the whole circle.
			int opposite = Rng.wrapAngle((angle + (180 + Rng.between(2, 5))) % 360);
			r2.set(this.originX - Rng.sin(opposite) * (length + gap), this.originY - Rng.cos(opposite) * (length + gap), this.originX - Rng.sin(opposite) * gap, this.originY - Rng.cos(opposite) * gap, Rng.sin(opposite) * raySpeed,
					Rng.cos(opposite) * raySpeed, thick);
			if (maxStyle > 1) {
				r2.style = Rng.nextInt(maxStyle);
			}
			particles.add(r2);
		}
	}
	
	/**
	 * Sets up types 69 and 70: count debris particles starting between y 0 and -30 that tick
	 * bounces in that band. It saves the effect's own spawn point in targetX and targetY, then
	 * moves the effect onto the target, where render draws the debris.
	 */
	private void spawnDebris(int count)
	{
		mainSprite = new Sprite(179, 54, 25);
		for (int i = 0; i < count; i++)
		{
			Particle p;
			(p = new Particle()).y = (-Rng.nextInt(30));
			p.vy = Rng.between(3, 8);
			p.frame = (3 + Rng.nextInt(3));
			particles.add(p);
		}
		this.targetX = this.x;
		this.targetY = this.y;
		this.x = this.target.x;
		this.y = this.target.y;
	}
	
	/**
	 * Shared by types 59, 107, 110 and 115. Builds a burst of particles with even indices sent
	 * left; each has a stage, the age at which updateAbsorb or updateSeeker stops it, and type 107
	 * tunes counts, speeds and sprite.
	 */
	private void initSmoke()
	{
		frameCount = Rng.range(24, 40);
		mainSprite = new Sprite(139, 10, 10);
		int total = Rng.range(4, 8);
		frameCount = Rng.range(34, 60);
		if (this.type == 107)
		{
			mainSprite = new Sprite(162, 10, 20);
			total = Rng.range(3, 5);
			frameCount = Rng.range(10, 16);
		}
		else if (this.type == 110)
		{
			mainSprite = new Sprite(227, 10, 10, 4);
			subSprite = new Sprite(226, 13, 11, 3);
			frameCount = Rng.range(34, 60);
		}
		else if (this.type == 115)
		{
			total = Rng.range(10, 14);
			mainSprite = new Sprite(262, 20, 15);
			subSprite = new Sprite(261, 61, 33);
			frameCount = Rng.range(104, 130);
		}
		for (int i = 0; i < total; i++)
		{
			Particle p;
			(p = new Particle()).x = (this.x + Rng.spread(5));
			p.y = (this.y + Rng.spread(7));
			p.frame = Rng.nextInt(mainSprite.frameCount);
			// stage is the age at which the fall stops and the tile check happens.
			p.stage = Rng.range(12, 16);
			p.kind = Rng.nextInt(2);
			p.vy = (Rng.between(2, 5) - 6);
			p.vx = Rng.nextInt(5);
			if (this.type == 110)
			{
				p.frame = Rng.nextInt(4);
				p.life = frameCount;
			}
			else if (this.type == 115)
			{
				// For type 115, particles start 15 px higher, the first one always uses cell 3,
				// stages are shorter, and life runs 70 to 100 ticks past the stage. The whole
				// effect also moves to layer -1.
				p.y -= 15;
				if (i == 0) {
					p.frame = 3;
				} else {
					p.frame = Rng.nextInt(3);
				}
				p.stage = Rng.range(8, 12);
				p.life = (p.stage + Rng.range(70, 100));
				p.vx = (1 + Rng.nextInt(5));
				this.layer = -1;
			}
			else if (this.type == 107)
			{
				p.kind = Rng.nextInt(2);
				p.vy = Rng.between(2, 5);
				p.vx = Rng.range(2, 5);
			}
			// Alternating sign splits the burst to both sides.
			if (i % 2 == 0) {
				p.vx = (-p.vx);
			}
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 60. Variant 1 is a smaller, shorter burst; variant 2 uses different sprites and
	 * in render plays its subSprite to its last cell instead of for six frames. Particles split
	 * left and right by index like the smoke.
	 */
	private void initBubbles()
	{
		frameCount = Rng.range(10, 14);
		int total = Rng.range(5, 9);
		if (this.variant == 1)
		{
			total = Rng.range(3, 7);
			frameCount = Rng.range(6, 10);
			subSprite = new Sprite(79, 25, 25);
			mainSprite = new Sprite(142, 10, 10);
		}
		else if (this.variant == 2)
		{
			subSprite = new Sprite(87, 35, 35, 28, 28);
			mainSprite = new Sprite(214, 8, 8);
		}
		else
		{
			subSprite = new Sprite(141, 50, 54, 36, 39);
			mainSprite = new Sprite(142, 10, 10);
		}
		for (int i = 0; i < total; i++)
		{
			Particle p;
			(p = new Particle()).x = (this.x + Rng.spread(20));
			p.y = (this.y + Rng.spread(20));
			p.frame = Rng.nextInt(mainSprite.frameCount);
			p.kind = Rng.nextInt(2);
			p.vy = Rng.between(1, 4);
			p.vx = Rng.range(1, 4);
			if (i % 2 == 0) {
				p.vx = (-p.vx);
			}
			particles.add(p);
		}
	}
	
	private void initStars()
	{
		mainSprite = new Sprite(27, 24, 32);
		frameCount = 10;
		// Variants 4 and above use a three-row sheet, dropped to plain variant 0 in low-quality
		// mode.
		if ((Game.isLowQuality()) && (this.variant >= 4)) {
			this.variant = 0;
		}
		if (this.variant == 1)
		{
			mainSprite = new Sprite(99, 32, 32);
			subSprite = new Sprite(138, 62, 64, 47, 48);
			frameCount = 14;
		}
		else if (this.variant == 2)
		{
			mainSprite = new Sprite(225, 24, 32);
		}
		else if (this.variant == 3)
		{
			mainSprite = new Sprite(85, 34, 34, 28, 28);
		}
		else if ((this.variant >= 4) && (this.variant <= 7))
		{
			// Variants 4 to 7 choose rows 0 to 3 through subFrame; variant 9 fixes row 2 and
			// render alternates it with row 3.
			this.subFrame = (this.variant - 4);
			mainSprite = new Sprite(273, 24, 32, 3);
		}
		else if (this.variant == 8)
		{
			mainSprite = new Sprite(273, 24, 32, 3);
		}
		else if (this.variant == 9)
		{
			this.subFrame = 2;
			mainSprite = new Sprite(273, 24, 32, 3);
		}
		for (int i = 0; i < 3; i++)
		{
			Particle p = new Particle(this.x + Rng.spread(15), this.y + Rng.spread(15));
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 50: ten sparks near the centre with random speeds and staggered ages, which
	 * tick pulls down with gravity over 16 frames.
	 */
	private void initSpiral()
	{
		mainSprite = new Sprite(113, 25, 25);
		subSprite = new Sprite(52, 5, 5);
		frameCount = 16;
		frameDelay = 2;
		for (int i = 0; i < 10; i++)
		{
			Particle p;
			(p = new Particle(this.x + Rng.spread(3), this.y + Rng.spread(3))).vx = Rng.spread(5);
			p.vy = (-5 + Rng.spread(5));
			p.age = Rng.nextInt(4);
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 49: launches toward the target point at speed 12 and stores the direction index
	 * of that aim in subFrame for drawDirected.
	 */
	private void initLaser()
	{
		mainSprite = new Sprite(112, 20, 14);
		speed = 12;
		final int tx = this.targetX - this.x;
		final int ty = this.targetY - this.y;
		launch(tx, ty, null);
		this.subFrame = directionOf(Rng.angleOf(tx, ty));
	}
	
	/**
	 * Sets up type 48: 30 sparks with random speeds and staggered ages. Variant 1 swaps in a
	 * larger main sprite.
	 */
	private void initBolt()
	{
		if (this.variant == 1) {
			mainSprite = new Sprite(107, 50, 54, 38, 41);
		} else {
			mainSprite = new Sprite(108, 38, 38, 32, 32);
		}
		subSprite = new Sprite(110, 5, 5);
		extraSprite = new Sprite(109, 9, 9);
		frameCount = 30;
		frameDelay = 2;
		for (int i = 0; i < 30; i++)
		{
			Particle p;
			(p = new Particle(this.x + Rng.spread(3), this.y + Rng.spread(3))).vx = Rng.spread(5);
			p.vy = (-5 + Rng.spread(5));
			p.age = Rng.nextInt(4);
			// With subFrame 1, a random subSprite cell. Otherwise Rng.nextInt(2 + variant), where
			// 0 and 1 draw from subSprite and higher values from extraSprite.
			if (this.subFrame == 1) {
				p.frame = Rng.nextInt(subSprite.frameCount);
			} else {
				p.frame = Rng.nextInt(2 + this.variant);
			}
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 120 with one of two sprite sets, set 1 for variant 1, set 0 for variant 2,
	 * random otherwise. Each of the 30 sparks is thrown upward and pulled down by tick.
	 */
	private void initFire()
	{
		if (this.variant == 1) {
			this.subFrame = 1;
		} else if (this.variant == 2) {
			this.subFrame = 0;
		} else {
			this.subFrame = Rng.nextInt(2);
		}
		if (this.subFrame == 0)
		{
			mainSprite = new Sprite(108, 38, 38, 32, 32);
			subSprite = new Sprite(110, 5, 5);
			extraSprite = new Sprite(109, 9, 9);
		}
		else
		{
			mainSprite = new Sprite(113, 25, 25);
			subSprite = new Sprite(221, 5, 5, 4);
			extraSprite = new Sprite(220, 9, 9, 4);
		}
		frameCount = 30;
		frameDelay = 2;
		for (int i = 0; i < 30; i++)
		{
			Particle p;
			(p = new Particle(this.x + Rng.spread(3), this.y + Rng.spread(3))).vx = Rng.spread(6);
			p.vy = (-7 + Rng.spread(5));
			p.age = Rng.nextInt(4);
			// In set 1 each spark picks one of nine rows of its sheet through stage, which render
			// uses as the row.
			if (this.subFrame == 1) {
				p.stage = Rng.nextInt(9);
			}
			p.frame = Rng.nextInt(3);
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 47: two particles moving with (+offset, -3) and (-offset, +3), both with short
	 * lives. Variant 1 adds the other two sign combinations with longer lives. The effect ends
	 * when all have expired.
	 */
	private void initDual()
	{
		mainSprite = new Sprite(78, 22, 28);
		int offset = Rng.between(1, 4);
		Particle p;
		(p = new Particle(this.x, this.y)).vx = offset;
		p.vy = -3;
		p.life = Rng.range(7, 12);
		particles.add(p);
		Particle p2;
		(p2 = new Particle(this.x, this.y)).vx = (-offset);
		p2.vy = 3;
		p2.life = Rng.range(7, 12);
		particles.add(p2);
		if (this.variant == 1)
		{
			Particle p3;
			(p3 = new Particle(this.x, this.y)).vx = (-offset);
			p3.vy = -3;
			p3.life = Rng.range(10, 14);
			particles.add(p3);
			Particle p4;
			(p4 = new Particle(this.x, this.y)).vx = offset;
			p4.vy = 3;
			p4.life = Rng.range(10, 14);
			particles.add(p4);
		}
	}
	
	/**
	 * Sets up type 93: in low-quality mode it finishes at once. Otherwise the variant picks one of
	 * three small sprites and Rng.range(4, 7) particles are thrown up and to the right, then
	 * pulled down by tick.
	 */
	private void initWind()
	{
		if (Game.isLowQuality())
		{
			finish();
			return;
		}
		if (this.variant == 2) {
			mainSprite = new Sprite(110, 5, 5);
		} else if (this.variant == 1) {
			mainSprite = new Sprite(52, 5, 5);
		} else {
			mainSprite = new Sprite(54, 5, 5);
		}
		int total = Rng.range(4, 7);
		for (int i = 0; i < total; i++)
		{
			Particle p;
			(p = new Particle(this.x + Rng.spread(5), this.y + Rng.spread(5))).vx = Rng.between(1, 5);
			p.vy = (-7 + Rng.range(1, 4));
			p.life = Rng.range(10, 14);
			p.frame = Rng.nextInt(mainSprite.frameCount);
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 32: the spear starts 150 px above the spawn point with vy 30, and a kind-1
	 * column particle at the same spot follows it.
	 */
	private void initSpear()
	{
		frameCount = 15;
		mainSprite = new Sprite(66, 15, 55, 1);
		subSprite = new Sprite(67, 3, 25, 1);
		// See tick case 32 for where the drop stops.
		this.y -= 150;
		this.vy = 30;
		Particle s;
		(s = new Particle(this.x, this.y)).vy = (this.vy);
		s.kind = 1;
		s.frame = 0;
		s.life = 10;
		particles.add(s);
	}
	
	/**
	 * Sets up type 31: ten rising droplets around the spawn point. The column particle is added
	 * later, at frame 6.
	 */
	private void initSplash()
	{
		frameCount = 15;
		mainSprite = new Sprite(66, 15, 55, 1);
		subSprite = new Sprite(67, 3, 25, 1);
		for (int i = 0; i < 10; i++)
		{
			Particle p;
			(p = new Particle(this.x + Rng.spread(20), this.y - Rng.nextInt(30) + 10)).vy = (-2 - Rng.nextInt(4));
			p.kind = 0;
			p.frame = Rng.nextInt(subSprite.frameCount);
			p.life = Rng.range(12, 20);
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 84: four shards. The base vx is -2 for even indices and +2 for odd ones, plus a
	 * small random spread, so they split both ways.
	 */
	private void initShards()
	{
		mainSprite = new Sprite(199, 30, 16);
		frameCount = 10;
		for (int i = 0; i < 4; i++)
		{
			Particle p;
			(p = new Particle()).x = (this.x + Rng.spread(10));
			p.y = (this.y + Rng.spread(5));
			p.vx = (-2 + (i % 2 << 2) + Rng.spread(2));
			p.vy = (-1 + Rng.spread(3));
			p.frame = Rng.nextInt(2);
			p.life = Rng.range(6, 10);
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 83: three bouncing debris particles, timed by Game.now with a lifeTime of 1000
	 * rather than by frames. Render draws them over the target.
	 */
	private void initChase()
	{
		this.spawnTime = Game.now;
		mainSprite = new Sprite(179, 54, 25);
		subSprite = new Sprite(121, 32, 32);
		this.lifeTime = 1000;
		for (int i = 0; i < 3; i++)
		{
			Particle p;
			(p = new Particle()).y = (-Rng.nextInt(30));
			p.vy = Rng.between(3, 8);
			p.frame = (3 + Rng.nextInt(3));
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 76: Rng.range(25, 40) particles with lives of 20 to 30. Cell 0 draws from
	 * mainSprite, the others from subSprite, and tick ends the effect once all have expired.
	 */
	private void initDart()
	{
		mainSprite = new Sprite(51, 9, 9);
		subSprite = new Sprite(52, 5, 5);
		int total = Rng.range(25, 40);
		for (int i = 0; i < total; i++)
		{
			Particle p;
			(p = new Particle(this.x + Rng.spread(6), this.y + Rng.spread(6))).life = Rng.range(20, 30);
			p.vx = Rng.between(1, 6);
			p.vy = Rng.between(1, 6);
			p.frame = Rng.nextInt(3);
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 108: leaves thrown both ways. kind 0 draws from subSprite and the rest from
	 * mainSprite, in the variant's group of four cells.
	 */
	private void initLeaves()
	{
		frameCount = Rng.range(12, 18);
		subSprite = new Sprite(220, 9, 9, 4);
		mainSprite = new Sprite(221, 5, 5, 4);
		int total = Rng.range(8, 12);
		for (int i = 0; i < total; i++)
		{
			Particle p;
			(p = new Particle()).x = (this.x + Rng.spread(3));
			p.y = (this.y + Rng.spread(5));
			p.frame = Rng.nextInt(4);
			p.kind = Rng.nextInt(3);
			p.vy = (Rng.between(1, 4) - 5);
			p.vx = Rng.nextInt(6);
			if (i % 2 == 0) {
				p.vx = (-p.vx);
			}
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 105 at a fixed screen spot: 60 px left of centre for variant 0, 100 px right
	 * otherwise, 40 px down. render adds Camera.offset.x to keep it there.
	 */
	private void initDrops()
	{
		if (this.variant == 0) {
			this.x = (Screen.width / 2 - 60);
		} else {
			this.x = (Screen.width / 2 + 100);
		}
		this.y = 40;
		frameCount = Rng.range(16, 22);
		mainSprite = new Sprite(139, 10, 10);
		int total = Rng.range(5, 9);
		for (int i = 0; i < total; i++)
		{
			Particle p;
			(p = new Particle()).x = (this.x + Rng.spread(5));
			p.y = (this.y + Rng.spread(7));
			p.frame = Rng.nextInt(mainSprite.frameCount);
			p.kind = Rng.nextInt(2);
			p.vy = (-Rng.range(6, 9));
			p.vx = Rng.range(1, 4);
			if (i % 2 == 0) {
				p.vx = (-p.vx);
			}
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 104 at the same screen spots as initDrops; tick adds particle bursts at frames
	 * 3 and 6.
	 */
	private void initVine()
	{
		if (this.variant == 0) {
			this.x = (Screen.width / 2 - 60);
		} else {
			this.x = (Screen.width / 2 + 100);
		}
		this.y = 40;
		mainSprite = new Sprite(204, 7, 7);
		frameCount = 12;
		for (int i = 0; i < 6; i++)
		{
			Particle p;
			(p = new Particle(this.x + Rng.spread(30), this.y + Rng.spread(10))).life = Rng.range(8, 11);
			p.vy = (-Rng.range(5, 7));
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 103. Cells per frame: 0, 0, then three frames of 1, ten of 2, two of 1 and
	 * three of 0, 20 frames in all.
	 */
	private void initBands()
	{
		mainSprite = new Sprite(210, 63, 75, 44, 52);
		int[] frames = new int[20];
		frames[2] = 1;
		frames[3] = 1;
		frames[4] = 1;
		frames[5] = 2;
		frames[6] = 2;
		frames[7] = 2;
		frames[8] = 2;
		frames[9] = 2;
		frames[10] = 2;
		frames[11] = 2;
		frames[12] = 2;
		frames[13] = 2;
		frames[14] = 2;
		frames[15] = 1;
		frames[16] = 1;
		frameIndices = frames;
		frameCount = frameIndices.length;
	}
	
	/**
	 * Sets up type 102, placed 6 px to the right of the target for variant 0 and to the left
	 * otherwise, 14 px below its midheight; tick keeps that offset.
	 */
	private void initFollow()
	{
		mainSprite = new Sprite(207, 14, 14);
		subSprite = new Sprite(78, 22, 28);
		frameCount = 30;
		if (this.target != null)
		{
			if (this.variant == 0) {
				this.x = (this.target.x + 6);
			} else {
				this.x = (this.target.x - 6);
			}
			this.y = (this.target.y - this.target.height / 2 + 14);
		}
	}
	
	/**
	 * Sets up type 101: four rising particles; render draws them offset from the target rather
	 * than from the effect.
	 */
	private void initScatter()
	{
		mainSprite = new Sprite(204, 7, 7);
		frameCount = 12;
		for (int i = 0; i < 4; i++)
		{
			Particle p;
			(p = new Particle(this.x + Rng.spread(20), this.y + Rng.spread(10))).life = Rng.range(8, 11);
			p.vy = (-Rng.range(5, 7));
			particles.add(p);
		}
	}
	
	/**
	 * Sets up type 97: launches at speed 18 straight at the target's x and y. The target's fields
	 * are read with no null check.
	 */
	private void initRope()
	{
		speed = 18;
		launch(this.target.x - this.x, this.target.y - this.y, null);
		mainSprite = new Sprite(10, 40, 47);
		subSprite = new Sprite(183, 20, 54);
	}
	
	/**
	 * Sets up type 96: starts 25 px higher and launches one Spark from the effect toward the
	 * target's midheight, corrected for the target's altitude.
	 */
	private void initLink()
	{
		if (this.target != null)
		{
			this.y -= 25;
			speed = 16;
			mainSprite = new Sprite(188, 9, 16);
			Spark r = new Spark();
			r = launch(this.target.x - this.x, this.target.y - this.target.height / 2 - (this.y - this.target.altitude), r, this.x, this.y, this.target.x, this.target.y - this.target.height / 2);
			particles.add(r);
		}
		else
		{
			// With no target the effect is flagged cancelled and has no sprite.
			this.cancelled = true;
		}
	}
	
	/**
	 * Sets up type 46, an 8-frame strike, and starts a type 59 effect at the same spot.
	 */
	private void initBolt2()
	{
		frameCount = 8;
		mainSprite = new Sprite(24, 15, 240);
		subSprite = new Sprite(26, 40, 20);
		EffectManager.spawn((short)59, 0, this.x, this.y, this.facing, owner);
	}
	
	/**
	 * Releases the shared colour table; cinitclone must run before another ray burst is built.
	 */
	public static void clears()
	{
		colorTable = null;
	}
}
