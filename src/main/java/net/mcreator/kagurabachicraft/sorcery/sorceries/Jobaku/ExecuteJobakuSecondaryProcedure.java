package net.mcreator.kagurabachicraft.sorcery.sorceries.Jobaku;

import net.minecraft.world.entity.LivingEntity;

public class ExecuteJobakuSecondaryProcedure {
	/** Frees a target trapped by any Jobaku user's secondary. */
	public static void releaseTargetFromAnyOwner(LivingEntity target) {
		// Only the target's flag is removed; a target that isn't trapped is left unchanged.
		target.getPersistentData().remove(JobakuNbtKeys.TARGET_TRAPPED);
	}
}
