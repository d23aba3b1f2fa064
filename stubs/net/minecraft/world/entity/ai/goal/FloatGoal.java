// Stand-in for Minecraft's FloatGoal: swims up in water; the stand-in level has no fluids, so it never runs.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
	public FloatGoal(Mob mob) {
		setFlags(java.util.EnumSet.of(Flag.JUMP));
	}

	@Override
	public boolean canUse() {
		// Always false here, whereas Minecraft's FloatGoal runs in water or lava.
		return false;
	}
}
