package net.mcreator.kagurabachicraft.combat.damage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/** Timed percentage changes to an entity's outgoing power, one per source, kept in its persistent data. */
public final class PowerModifierEngine {
	/**
	 * Under this key, each source id maps to a compound with "percent" and "until" (the first tick
	 * it no longer counts).
	 */
	private static final String KEY = "kbc_power_modifiers";

	private PowerModifierEngine() {
	}

	/** Adds to the source's percentage (stacking) and restarts its timer. */
	public static void addTimedModifier(LivingEntity entity, String sourceId, float percentDelta, long durationTicks, long now) {
		CompoundTag modifier = modifiers(entity).getCompound(sourceId);
		// An expired entry stacks from zero, not from its old percentage: +10 running plus +5
		// gives 15 for the whole new duration.
		float percent = modifier.getLong("until") > now ? modifier.getFloat("percent") : 0.0F;
		setTimedModifier(entity, sourceId, percent + percentDelta, durationTicks, now);
	}

	/** Replaces the source's percentage and timer. */
	public static void setTimedModifier(LivingEntity entity, String sourceId, float percent, long durationTicks, long now) {
		CompoundTag modifier = new CompoundTag();
		modifier.putFloat("percent", percent);
		// A modifier counts while until is greater than now, so a duration of 0 never counts.
		modifier.putLong("until", now + durationTicks);
		CompoundTag all = modifiers(entity);
		all.put(sourceId, modifier);
		// Written back because a missing key yields an empty tag not attached to the entity.
		entity.getPersistentData().put(KEY, all);
	}

	public static void clearSource(LivingEntity entity, String sourceId) {
		CompoundTag all = modifiers(entity);
		all.remove(sourceId);
		entity.getPersistentData().put(KEY, all);
	}

	/** The sum of the percentages still running; expired ones are dropped. */
	public static float getTotalPercent(LivingEntity entity, long now) {
		CompoundTag all = modifiers(entity);
		float total = 0.0F;
		// The keys are copied because entries are removed during the loop.
		for (String sourceId : java.util.List.copyOf(all.getAllKeys())) {
			CompoundTag modifier = all.getCompound(sourceId);
			if (modifier.getLong("until") <= now)
				all.remove(sourceId);
			else
				total += modifier.getFloat("percent");
		}
		// Even a plain read writes back, so every query drops expired sources.
		entity.getPersistentData().put(KEY, all);
		return total;
	}

	private static CompoundTag modifiers(LivingEntity entity) {
		return entity.getPersistentData().getCompound(KEY);
	}
}
