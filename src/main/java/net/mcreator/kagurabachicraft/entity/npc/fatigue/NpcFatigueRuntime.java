package net.mcreator.kagurabachicraft.entity.npc.fatigue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/**
 * Combat fatigue of an NPC: every action adds to a pool (costlier actions add more) that decays over game time.
 * A tired NPC gets its cooldowns back slower and its effects last shorter and hit softer.
 */
public final class NpcFatigueRuntime {
	private static final String FATIGUE = "kbc_npc_fatigue";
	private static final String FATIGUE_TICK = "kbc_npc_fatigue_tick";
	private static final double MAX_FATIGUE = 100.0;
	private static final double DECAY_PER_TICK = 0.2;
	private static final double LIGHT_COST = 2.0;
	private static final double SPECIAL_COST = 10.0;
	private static final double SIGNATURE_COST = 22.0;
	private static final double MODE_COST = 0.5;

	private NpcFatigueRuntime() {
	}

	public static void addLightFatigue(LivingEntity npc, long now) {
		add(npc, LIGHT_COST, now);
	}

	public static void addSpecialFatigue(LivingEntity npc, long now) {
		add(npc, SPECIAL_COST, now);
	}

	public static void addSignatureFatigue(LivingEntity npc, long now) {
		add(npc, SIGNATURE_COST, now);
	}

	/** While a sustained mode (Suzaku) spends its reserve. */
	public static void addModeFatigue(LivingEntity npc, long now) {
		add(npc, MODE_COST, now);
	}

	public static double getFatigueRatio(LivingEntity npc) {
		return current(npc, npc.level().getGameTime()) / MAX_FATIGUE;
	}

	/** Up to +50 % cooldown at full fatigue. */
	public static long scaleCooldown(LivingEntity npc, long baseTicks) {
		// 40-tick cooldown at half fatigue: 40 × 1.25 = 50 ticks.
		return Math.round(baseTicks * (1.0 + 0.5 * getFatigueRatio(npc)));
	}

	/** Down to 70 % duration at full fatigue. */
	public static int scaleDuration(LivingEntity npc, int ticks) {
		// Never below 1 tick; 100 ticks at full fatigue gives 70.
		return Math.max(1, (int) Math.round(ticks * (1.0 - 0.3 * getFatigueRatio(npc))));
	}

	/** Down to 80 % potency at full fatigue. */
	public static float scalePotency(LivingEntity npc, float value) {
		return (float) (value * (1.0 - 0.2 * getFatigueRatio(npc)));
	}

	private static void add(LivingEntity npc, double amount, long now) {
		CompoundTag nbt = npc.getPersistentData();
		// Capped at 100: 30 stored 50 ticks ago has decayed to 20, so a special brings it to 30.
		nbt.putDouble(FATIGUE, Math.min(MAX_FATIGUE, current(npc, now) + amount));
		nbt.putLong(FATIGUE_TICK, now);
	}

	/**
	 * Decay is applied on read from the last stored tick; the stored value only updates when
	 * fatigue is added.
	 */
	private static double current(LivingEntity npc, long now) {
		CompoundTag nbt = npc.getPersistentData();
		// Clamped so a stored tick later than now can't raise fatigue; missing keys read as 0,
		// which means no fatigue.
		long elapsed = Math.max(0L, now - nbt.getLong(FATIGUE_TICK));
		return Math.max(0.0, nbt.getDouble(FATIGUE) - elapsed * DECAY_PER_TICK);
	}
}
