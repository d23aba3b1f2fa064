// Stand-in for Minecraft's RandomLookAroundGoal: now and then looks in a random direction.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
	private final Mob mob;

	public RandomLookAroundGoal(Mob mob) {
		this.mob = mob;
		setFlags(EnumSet.of(Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		return mob.getRandom().nextFloat() < 0.02F;
	}

	@Override
	public boolean canContinueToUse() {
		// Stops after a single look, while Minecraft's goal keeps looking for 20 to 39 ticks.
		return false;
	}

	@Override
	public void start() {
		double angle = Math.PI * 2.0D * mob.getRandom().nextDouble();
		mob.getLookControl().setLookAt(mob.getX() + Math.cos(angle), mob.getEyeY(), mob.getZ() + Math.sin(angle));
	}
}
