/*
 * Makes a mob target the nearest living entity that FactionManager.areHostile marks as hostile to
 * it.
 */
package net.mcreator.kagurabachicraft.ai;

import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;

/** Targets the nearest living entity of a hostile faction. */
public class FactionTargetGoal extends NearestAttackableTargetGoal<LivingEntity> {
	public FactionTargetGoal(Mob self) {
		// Random interval 10; the target must be visible but need not be reachable.
		super(self, LivingEntity.class, 10, true, false, other -> FactionManager.areHostile(self, other));
	}
}
