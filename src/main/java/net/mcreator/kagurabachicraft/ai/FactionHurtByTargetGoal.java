package net.mcreator.kagurabachicraft.ai;

import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;

/** Strikes back at whoever hurt it, unless that one is of a friendly faction, and calls its faction's mobs nearby to do the same. */
public class FactionHurtByTargetGoal extends HurtByTargetGoal {
	private static final double ALERT_RANGE = 16.0D;

	public FactionHurtByTargetGoal(PathfinderMob self) {
		super(self);
	}

	@Override
	public boolean canUse() {
		// An attacker of a friendly faction is not fought back.
		return super.canUse() && !FactionManager.areFriendly(mob, mob.getLastHurtByMob());
	}

	@Override
	public void start() {
		super.start();
		LivingEntity attacker = mob.getTarget();
		if (attacker == null)
			return;
		// Allies within 16 blocks of its box join in, but only those without a target; busy ones
		// keep their fight.
		for (Mob ally : mob.level().getEntitiesOfClass(Mob.class, mob.getBoundingBox().inflate(ALERT_RANGE),
				other -> other != mob && other.getTarget() == null && FactionManager.areFriendly(mob, other)))
			ally.setTarget(attacker);
	}
}
