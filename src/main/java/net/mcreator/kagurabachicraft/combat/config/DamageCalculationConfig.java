package net.mcreator.kagurabachicraft.combat.config;

/** Level curves: an NPC's health and stability by recommended level, and a sorcerer's damage multiplier by sorcery level. */
public final class DamageCalculationConfig {
	public static final int MAX_LEVEL = 20;
	public static final double BASE_HP = 20.0;
	public static final double HP_PER_LEVEL = 6.0;
	public static final double DAMAGE_BONUS_PER_LEVEL = 0.05;

	private DamageCalculationConfig() {
	}

	public static double getMaxHPForLevel(int level) {
		// Level 1 gives 20 HP and level 20 gives 134.
		return BASE_HP + (clamp(level) - 1) * HP_PER_LEVEL;
	}

	public static double getLevelMultiplier(int sorceryLevel) {
		// Level 1 gives 1.0 and level 20 gives 1.95.
		return 1.0 + (clamp(sorceryLevel) - 1) * DAMAGE_BONUS_PER_LEVEL;
	}

	private static int clamp(int level) {
		// Levels outside 1..20, such as an unset 0, count as the nearest bound.
		return Math.max(1, Math.min(MAX_LEVEL, level));
	}
}
