/*
 * Fatigue is stored as a value plus the tick it was last written, and each read computes the
 * decayed value from the elapsed time instead of ticking it down. The tier derived from it, 0 to
 * 3, lowers mode effectiveness and stability regeneration by 10% per tier, lengthens break
 * recovery by 25% per tier and adds 20 ticks of regeneration delay per tier.
 */
package net.mcreator.kagurabachicraft.combat.condition;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/**
 * Mode fatigue: sustained toggled modes (Coin special, Suzaku, Black Flames) build fatigue that decays over time.
 * Its tier weakens the modes and slows stability recovery.
 */
public final class CombatConditionRuntime {
	private static final String FATIGUE = "kbc_combat_mode_fatigue";
	private static final String FATIGUE_TICK = "kbc_combat_mode_fatigue_tick";
	private static final float DECAY_PER_TICK = 0.05F;
	private static final float FATIGUE_PER_TIER = 10.0F;
	private static final int MAX_TIER = 3;

	private CombatConditionRuntime() {
	}

	public static void addModeFatigue(LivingEntity entity, float amount, long now) {
		CompoundTag nbt = entity.getPersistentData();
		// The decay since the last write is folded in before the tick is restamped, so the stored
		// value and its tick stay a consistent pair.
		nbt.putFloat(FATIGUE, currentFatigue(entity, now) + amount);
		nbt.putLong(FATIGUE_TICK, now);
	}

	public static int getFatigueTier(LivingEntity entity) {
		// Example: fatigue 25 gives tier 2; 30 or more caps at tier 3.
		return Math.min(MAX_TIER, (int) (currentFatigue(entity, entity.level().getGameTime()) / FATIGUE_PER_TIER));
	}

	public static float getModeEffectivenessScalar(@Nullable LivingEntity entity) {
		return entity == null ? 1.0F : 1.0F - 0.1F * getFatigueTier(entity);
	}

	public static long getEffectiveBreakRecoveryTicks(LivingEntity entity, int baseTicks) {
		// Example: base 40 ticks at tier 2 gives 60 ticks.
		return Math.round(baseTicks * (1.0 + 0.25 * getFatigueTier(entity)));
	}

	public static int getEffectiveStabilityRegenDelayTicks(LivingEntity entity, int baseTicks) {
		return baseTicks + 20 * getFatigueTier(entity);
	}

	public static float getEffectiveStabilityRegenAmount(LivingEntity entity, float base) {
		return base * getModeEffectivenessScalar(entity);
	}

	private static float currentFatigue(LivingEntity entity, long now) {
		CompoundTag nbt = entity.getPersistentData();
		// Decay is 1 per 20 ticks; a tick before the stamp counts as no time passed, and an entity
		// never written reads stamp 0 and value 0.
		long elapsed = Math.max(0L, now - nbt.getLong(FATIGUE_TICK));
		return Math.max(0.0F, nbt.getFloat(FATIGUE) - elapsed * DECAY_PER_TICK);
	}
}
