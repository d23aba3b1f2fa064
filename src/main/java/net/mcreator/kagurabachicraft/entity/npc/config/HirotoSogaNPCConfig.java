/*
 * Stat and ability tuning constants for one NPC, grouped by prefix: primary, secondary, utility,
 * supportive, passive, burst, awakening and heavy attack. The class cannot be instantiated, and
 * its values are read statically by the code that runs each ability.
 */
package net.mcreator.kagurabachicraft.entity.npc.config;

public final class HirotoSogaNPCConfig {
	public static final double MAX_HEALTH = 120.0;
	public static final int RECOMMENDED_LEVEL = 18;
	public static final double ATTACK_DAMAGE = 6.3;
	public static final double MOVEMENT_SPEED = 0.4;
	public static final double ARMOR = 1.0;
	public static final double FOLLOW_RANGE = 256.0;
	public static final double STEP_HEIGHT = 0.6;

	public static final double MELEE_RANGE = 5.0;
	public static final double DASH_MIN_RANGE = 6.0;
	public static final double DASH_MAX_RANGE = 20.0;
	public static final int LIGHT_ATTACK_COOLDOWN = 18;
	public static final int SPECIAL_COOLDOWN = 60;
	public static final int DASH_COOLDOWN = 35;
	/**
	 * The sphere unlocks at a 0.50 ratio and the awakening at the lower 0.22 ratio, so the two
	 * unlock at different points.
	 */
	public static final float SPHERE_ENABLE_HP_THRESHOLD = 0.50f;
	public static final double WIDE_PRESSURE_MIN_TARGET_RANGE = 7.0;

	public static final double PRIMARY_RANGE = 14.0;
	public static final double PRIMARY_RADIUS = 4.0;
	public static final int PRIMARY_DURATION_TICKS = 30;
	/**
	 * 30 ticks at one pulse per 5 ticks gives about six pulses, roughly 13.2 damage at 2.2 each.
	 */
	public static final int PRIMARY_DAMAGE_INTERVAL_TICKS = 5;
	public static final float PRIMARY_DAMAGE_PER_PULSE = 2.2f;
	public static final int PRIMARY_SLOWNESS_TICKS = 8;
	public static final int PRIMARY_SLOWNESS_AMP = 3;
	public static final int PRIMARY_STAGGER_TICKS = 2;
	public static final double PRIMARY_DOWNWARD_ACCELERATION = 0.18;
	/**
	 * Negative values are downward speeds, so this caps the pull at 1.4 per tick while it grows by
	 * 0.18 each step.
	 */
	public static final double PRIMARY_MAX_DOWNWARD_SPEED = -1.4;
	public static final int PRIMARY_VFX_INTERVAL_TICKS = 3;

	public static final double SECONDARY_RANGE = 26.0;
	/**
	 * A moved mass ranges from 5 to 24 blocks, drawn from a radius of 2 and a depth of 2.
	 */
	public static final int SECONDARY_EXTRACTION_RADIUS = 2;
	public static final int SECONDARY_EXTRACTION_DEPTH = 2;
	public static final int SECONDARY_SURFACE_SEARCH_DEPTH = 10;
	public static final int SECONDARY_MAX_MASS_BLOCKS = 24;
	public static final int SECONDARY_MIN_MASS_BLOCKS = 5;
	public static final float SECONDARY_DAMAGE = 11.0f;
	public static final double SECONDARY_SPEED = 1.3;
	public static final double SECONDARY_COLLISION_RADIUS = 1.55;
	public static final int SECONDARY_MAX_LIFETIME_TICKS = 75;
	/**
	 * Each impact can breach up to 7 blocks and costs 0.16 speed, until momentum falls under 3.8.
	 */
	public static final int SECONDARY_BREACH_BLOCKS_PER_IMPACT = 7;
	public static final double SECONDARY_SPEED_LOSS_PER_BREACH = 0.16;
	public static final double SECONDARY_MIN_MOMENTUM = 3.8;
	public static final int SECONDARY_VFX_PARTICLES_PER_TICK = 16;

	public static final double UTILITY_DASH_SPEED = 1.55;
	public static final int UTILITY_DASH_TICKS = 9;
	public static final double UTILITY_CAPTURE_RADIUS = 1.15;
	public static final float UTILITY_IMPACT_DAMAGE = 6.0f;
	public static final float UTILITY_BREACH_DAMAGE = 3.5f;
	public static final double UTILITY_BREACH_RADIUS = 1.25;
	public static final int UTILITY_BREACH_MAX_BLOCKS = 6;
	public static final int UTILITY_DOWNWARD_MAX_SURFACE_THICKNESS = 3;

	public static final double SUPPORTIVE_RADIUS = 28.0;
	public static final int SUPPORTIVE_DURATION_TICKS = 32;
	/**
	 * 32 ticks at one pulse per 6 ticks gives five full intervals, about 7.0 damage at 1.4 each.
	 */
	public static final int SUPPORTIVE_DAMAGE_INTERVAL_TICKS = 6;
	public static final float SUPPORTIVE_DAMAGE_PER_PULSE = 1.4f;
	public static final int SUPPORTIVE_SLOWNESS_TICKS = 8;
	public static final int SUPPORTIVE_SLOWNESS_AMP = 2;
	public static final int SUPPORTIVE_STAGGER_TICKS = 1;
	public static final double SUPPORTIVE_DOWNWARD_ACCELERATION = 0.11;
	public static final double SUPPORTIVE_MAX_DOWNWARD_SPEED = -0.9;
	public static final int SUPPORTIVE_VFX_INTERVAL_TICKS = 5;

	public static final double PASSIVE_CONTACT_RANGE = 1.15;
	public static final int PASSIVE_SLOWNESS_TICKS = 6;
	public static final int PASSIVE_SLOWNESS_AMP = 5;
	public static final int PASSIVE_STAGGER_TICKS = 2;
	public static final double PASSIVE_MAX_DOWNWARD_SPEED = -0.75;

	public static final double BURST_RADIUS = 7.0;
	public static final float BURST_DAMAGE = 8.0f;
	/**
	 * The slam velocity is negative, so targets are driven downward.
	 */
	public static final double BURST_SLAM_VELOCITY = -2.6;
	public static final int BURST_STUN_TICKS = 12;
	public static final int BURST_SLOWNESS_TICKS = 32;
	public static final int BURST_SLOWNESS_AMP = 3;
	public static final float SPECIAL_DAMAGE_MULTIPLIER = 1.20f;

	public static final float AWAKENING_ENABLE_HP_THRESHOLD = 0.22f;
	public static final double AWAKENING_TARGET_RANGE = 32.0;
	public static final double AWAKENING_SPAWN_HEIGHT = 26.0;
	public static final int AWAKENING_ASSEMBLY_TICKS = 24;
	public static final int AWAKENING_MAX_LIFETIME_TICKS = 80;
	public static final double AWAKENING_MASS_RADIUS = 5.2;
	public static final int AWAKENING_VISUAL_BLOCK_COUNT = 84;
	public static final int AWAKENING_BLOCK_PARTICLES_PER_TICK = 36;
	/**
	 * Starting from rest and accelerating by 0.5 per step, the fall reaches the -4.0 cap after 8
	 * steps.
	 */
	public static final double AWAKENING_FALL_ACCELERATION = 0.50;
	public static final double AWAKENING_MAX_FALL_SPEED = -4.0;
	public static final double AWAKENING_IMPACT_RADIUS = 12.0;
	public static final float AWAKENING_IMPACT_DAMAGE = 27.0f;
	public static final float AWAKENING_IMPACT_FORCE = 1.60f;
	/**
	 * 100 ticks of burning is 5 seconds at 20 ticks per second.
	 */
	public static final int AWAKENING_BURN_TICKS = 100;
	public static final int AWAKENING_DESTRUCTION_DEPTH = 5;
	/**
	 * Terrain damage is bounded at 5 deep and 180 blocks at most.
	 */
	public static final int AWAKENING_DESTRUCTION_MAX_BLOCKS = 180;

	public static final double HEAVY_ATTACK_RANDOM_SLASH_DAMAGE = 5.2;
	public static final double HEAVY_ATTACK_DASH_DAMAGE = 8.6;

	private HirotoSogaNPCConfig() {
	}
}
