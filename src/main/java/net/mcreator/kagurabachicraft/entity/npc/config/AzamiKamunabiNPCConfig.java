/*
 * Fixed stats, ability cooldowns, ranges and trigger ratios for one NPC, held as static constants
 * in a class that cannot be instantiated.
 */
package net.mcreator.kagurabachicraft.entity.npc.config;

public final class AzamiKamunabiNPCConfig {
	public static final int RECOMMENDED_LEVEL = 16;
	public static final double MAX_HEALTH = 120.0;
	public static final double ATTACK_DAMAGE = 6.5;
	public static final double MOVEMENT_SPEED = 0.42;
	public static final double ARMOR = 1.0;
	public static final double FOLLOW_RANGE = 256.0;
	public static final double STEP_HEIGHT = 0.6;

	public static final double MELEE_RANGE = 4.5;
	public static final int LIGHT_ATTACK_COOLDOWN = 17;

	public static final int PRIMARY_COOLDOWN = 36;
	public static final int SECONDARY_COOLDOWN = 180;
	public static final int UTILITY_COOLDOWN = 180;
	public static final int SUPPORTIVE_COOLDOWN = 160;
	/**
	 * At 20 ticks per second, 1200 is one minute, against 36 for the primary.
	 */
	public static final int SPECIAL_COOLDOWN = 1200;
	public static final int EXECUTION_REENTRY_COOLDOWN = 1200;

	public static final double PRIMARY_RANGE = 24.0;
	public static final double SECONDARY_RANGE = 20.0;
	/**
	 * Heal (0.68) and special (0.72) use different thresholds, so they are not crossed at the same
	 * value.
	 */
	public static final float HEAL_TRIGGER_RATIO = 0.68f;
	public static final float SPECIAL_TRIGGER_RATIO = 0.72f;

	private AzamiKamunabiNPCConfig() {
	}
}
