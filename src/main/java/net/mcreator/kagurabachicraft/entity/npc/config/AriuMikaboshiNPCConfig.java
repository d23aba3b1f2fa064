/*
 * Fixed stat and tuning constants for one NPC, read statically by other code; the private
 * constructor keeps the class from being instantiated.
 */
package net.mcreator.kagurabachicraft.entity.npc.config;

public final class AriuMikaboshiNPCConfig {
	public static final int RECOMMENDED_LEVEL = 19;
	public static final double MAX_HEALTH = 140.0;
	public static final double ATTACK_DAMAGE = 7.0;
	public static final double MOVEMENT_SPEED = 0.42;
	public static final double ARMOR = 2.0;
	public static final double FOLLOW_RANGE = 256.0;
	public static final double STEP_HEIGHT = 0.6;

	public static final double MELEE_RANGE = 5.0;
	public static final int LIGHT_ATTACK_COOLDOWN = 18;
	public static final double RECONSTRUCT_RANGE = 20.0;
	public static final float RECONSTRUCT_DAMAGE = 6.5f;
	public static final int RECONSTRUCT_COOLDOWN = 70;
	public static final float SPECIAL_TRIGGER_RATIO = 0.80f;
	/**
	 * 600 ticks is 30 seconds at the game's 20 ticks per second.
	 */
	public static final int SPECIAL_OUT_OF_COMBAT_DEACTIVATE_TICKS = 600;
	public static final int SPECIAL_REGEN_INTERVAL_TICKS = 40;
	/**
	 * 0.75 every 40 ticks works out to 0.375 per second at 20 ticks per second.
	 */
	public static final float SPECIAL_REGEN_AMOUNT = 0.75f;
	public static final float TRUE_REALM_TRIGGER_RATIO = 0.125f;

	private AriuMikaboshiNPCConfig() {
	}
}
