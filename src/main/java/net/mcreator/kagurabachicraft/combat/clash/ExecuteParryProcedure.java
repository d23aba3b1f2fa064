/*
 * The parried attacker gets a stun deadline 30 ticks ahead in its persistent data, loses a quarter
 * of its maximum stability, has its last stability damage set to now, and an anvil sound plays at
 * the defender. The interaction engine reads that deadline and resolves each hit of the stunned
 * attacker as a parry until it passes.
 */
package net.mcreator.kagurabachicraft.combat.clash;

import net.mcreator.kagurabachicraft.combat.stability.StabilityManager;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

/** A parried attacker is stunned for a moment and loses a share of its stability. */
public class ExecuteParryProcedure {
	public static final long STUN_TICKS = 30L;
	public static final float STABILITY_SHARE = 0.25F;

	public static void execute(LivingEntity defender, LivingEntity attacker) {
		long now = defender.level().getGameTime();
		attacker.getPersistentData().putLong("kbc_combat_parry_stunned_until", now + STUN_TICKS);
		// Example: maximum 100 and current 60 set the stability to 35.
		StabilityManager.setCurrentStability(attacker, StabilityManager.getCurrentStability(attacker) - StabilityManager.getMaxStability(attacker) * STABILITY_SHARE);
		attacker.getPersistentData().putLong("kbc_combat_stability_last_damaged_tick", now);
		defender.level().playSound(null, defender.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 0.6F, 1.6F);
	}
}
