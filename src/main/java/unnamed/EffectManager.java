package unnamed;

import com.silvershield.onepiece.Graphics;

// Creates effects and puts them in the world, which runs them each tick until they finish.
public class EffectManager
{
	// The lifetime that an effect on a target gets, in ms; 130 and 131 read it in seconds.
	public static final int TARGET_DURATION = 2000;
	
	public static BattleEffect spawn(short type, int variant, int x, int y, byte facing, Entity owner)
	{
		return add(new BattleEffect(type, (byte)variant, x, y, facing, owner));
	}
	
	public static BattleEffect spawn(short type, int variant, int x, int y, int duration, byte facing, Entity owner)
	{
		return add(new BattleEffect(type, (byte)variant, x, y, duration, facing, owner));
	}
	
	public static BattleEffect spawn(short type, int variant, int x, int y, int targetX, int targetY, byte facing, Entity owner)
	{
		return add(new BattleEffect(type, (byte)variant, x, y, targetX, targetY, facing, owner));
	}
	
	public static BattleEffect spawn(short type, int variant, int x, int y, short targetId, byte targetKind, byte facing, Entity owner)
	{
		return add(new BattleEffect(type, (byte)variant, x, y, targetId, targetKind, facing, owner, type == 130 || type == 131 ? TARGET_DURATION / 1000 : TARGET_DURATION));
	}
	
	private static BattleEffect add(BattleEffect effect)
	{
		if (!effect.finished && !effect.cancelled)
		{
			World.effects.addElement(effect);
		}
		return effect;
	}
	
	// Runs each live effect one tick; finished ones leave the world.
	public static void update()
	{
		for (int i = 0; i < World.effects.size(); i++)
		{
			BattleEffect effect = (BattleEffect)World.effects.elementAt(i);
			effect.tick();
			if (effect.finished)
			{
				World.effects.removeElementAt(i);
				i--;
			}
		}
	}
	
	// Draws the effects under the entities (layer below 0) or over them.
	public static void draw(Graphics g, boolean under)
	{
		for (int i = 0; i < World.effects.size(); i++)
		{
			BattleEffect effect = (BattleEffect)World.effects.elementAt(i);
			if ((effect.layer < 0) == under)
			{
				effect.render(g);
				if (!under)
				{
					effect.renderOverlay(g, -Camera.offset.x, -Camera.offset.y);
				}
			}
		}
	}
}
