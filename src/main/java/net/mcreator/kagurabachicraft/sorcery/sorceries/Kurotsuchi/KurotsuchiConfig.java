/*
 * Holds the Kurotsuchi tuning constants as static finals, grouped by ability slot, and is never
 * instantiated. Tick values are game ticks, at 20 per second. KurotsuchiSorcery passes the cost
 * and cooldown values into its Ability registrations and returns the stored-tick values as max
 * charge times. KurotsuchiCombatHelper reads the primary stun, acceleration and speed-cap values,
 * and it writes TECHNIQUE_STABILITY_MULTIPLIER under the "stability_multiplier" key.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi;

/**
 * Centralized Kurotsuchi balance table.
 */
public final class KurotsuchiConfig {
    private KurotsuchiConfig() {}

    // ---------------------------------------------------------------------
    // Primary: gravity control.
    // ---------------------------------------------------------------------
    public static final double PRIMARY_COST = 0.0D;
    /**
     * Primary has no upfront cost and draws this amount each tick instead; over the full 60 stored
     * ticks that comes to 300, against Secondary's 450 upfront.
     */
    public static final double PRIMARY_SE_COST_PER_TICK = 5.0D;
    public static final int PRIMARY_COOLDOWN_TICKS = 8;
    /**
     * getMaxChargeTime returns this for PRIMARY, and it is the max used when the channel start
     * tick is worked out from the stored ticks.
     */
    public static final int PRIMARY_STORED_TICKS = 60;
    public static final int PRIMARY_REGEN_AMOUNT = 1;
    /**
     * One tick regained every two ticks is a rate of 0.5 per tick, so refilling an empty 60-tick
     * store takes 120 ticks at that rate.
     */
    public static final int PRIMARY_REGEN_INTERVAL_TICKS = 2;
    public static final double PRIMARY_RANGE = 18.0D;
    public static final double PRIMARY_RADIUS = 4.0D;
    public static final double PRIMARY_SOFT_AIM_RADIUS = 1.65D;
    public static final double PRIMARY_SOFT_AIM_STRENGTH = 0.38D;
    // Half a heart every five ticks while held.
    public static final float PRIMARY_DAMAGE_PER_PULSE = 1.0F;
    public static final int PRIMARY_DAMAGE_INTERVAL_TICKS = 5;
    public static final int PRIMARY_ACTION_LOCK_TICKS = 3;
    /**
     * applyPrimaryControl passes this as the stagger time, so each pulse blocks a player target's
     * dash and jump for 3 ticks.
     */
    public static final int PRIMARY_STUN_TICKS = 3;
    public static final int PRIMARY_SLOWNESS_TICKS = 5;
    /**
     * Effect amplifiers count from zero, so 3 here means Slowness IV.
     */
    public static final int PRIMARY_SLOWNESS_AMP = 3;
    public static final double PRIMARY_DOWNWARD_ACCELERATION = 0.34D;
    /**
     * Starting from rest with 0.34 added per pulse, the speed is -1.36 after four pulses; the
     * fifth would reach -1.70 and is clamped to this cap.
     */
    public static final double PRIMARY_MAX_DOWNWARD_SPEED = -1.55D;

    // ---------------------------------------------------------------------
    // Secondary: material extraction plus a thrown mass projectile.
    // ---------------------------------------------------------------------
    public static final double SECONDARY_COST = 450.0D;
    public static final int SECONDARY_COOLDOWN_TICKS = 100;
    public static final double SECONDARY_EXTRACTION_RANGE = 12.0D;
    /**
     * Radius and depth are whole-block counts, while the extraction range is a fractional
     * distance.
     */
    public static final int SECONDARY_EXTRACTION_RADIUS = 2;
    public static final int SECONDARY_EXTRACTION_DEPTH = 2;
    public static final int SECONDARY_SURFACE_SEARCH_DEPTH = 12;
    public static final int SECONDARY_MAX_MASS_BLOCKS = 24;
    /**
     * Paired with SECONDARY_MAX_MASS_BLOCKS as the lower and upper bound on the number of blocks
     * in one thrown mass.
     */
    public static final int SECONDARY_MIN_MASS_BLOCKS = 5;
    public static final float SECONDARY_DAMAGE = 13.0F;
    public static final double SECONDARY_SPEED = 1.35D;
    public static final double SECONDARY_COLLISION_RADIUS = 1.55D;
    public static final int SECONDARY_MAX_LIFETIME_TICKS = 80;
    public static final int SECONDARY_MAX_HOLD_TICKS = 200;
    public static final int SECONDARY_BREACH_BLOCKS_PER_IMPACT = 7;
    public static final double SECONDARY_SPEED_LOSS_PER_BREACH = 0.14D;
    public static final double SECONDARY_MIN_MOMENTUM = 3.8D;
    public static final int SECONDARY_VFX_PARTICLES_PER_TICK = 18;

    // ---------------------------------------------------------------------
    // Utility: gravity dash, downward or upward.
    // ---------------------------------------------------------------------
    public static final double UTILITY_COST = 250.0D;
    public static final int UTILITY_COOLDOWN_TICKS = 70;
    public static final double UTILITY_DASH_SPEED = 2.15D;
    public static final int UTILITY_DASH_TICKS = 12;
    public static final double UTILITY_CAPTURE_RADIUS = 1.25D;
    public static final float UTILITY_IMPACT_DAMAGE = 6.0F;
    public static final float UTILITY_BREACH_DAMAGE = 8.0F;
    public static final double UTILITY_BREACH_RADIUS = 1.9D;
    public static final int UTILITY_BREACH_MAX_BLOCKS = 24;
    public static final int UTILITY_DOWNWARD_MAX_SURFACE_THICKNESS = 3;
    public static final double UTILITY_DOWNWARD_SPEED = 2.80D;
    public static final double UTILITY_UPWARD_SPEED = 2.35D;

    // ---------------------------------------------------------------------
    // Supportive 1: wide gravity field, weaker than Primary.
    // ---------------------------------------------------------------------
    public static final double SUPPORTIVE1_COST = 0.0D;
    /**
     * This is 4 per tick against Primary's 5, and regen is one tick every three, so refilling 60
     * stored ticks at that rate takes 180 ticks.
     */
    public static final double SUPPORTIVE1_SE_COST_PER_TICK = 4.0D;
    public static final int SUPPORTIVE1_COOLDOWN_TICKS = 12;
    public static final int SUPPORTIVE1_STORED_TICKS = 60;
    public static final int SUPPORTIVE1_REGEN_AMOUNT = 1;
    public static final int SUPPORTIVE1_REGEN_INTERVAL_TICKS = 3;
    /**
     * This is 32 against Primary's radius of 4, which makes the field eight times as wide.
     */
    public static final double SUPPORTIVE1_RADIUS = 32.0D;
    // 70% of Primary's pulse damage, every 10 ticks.
    public static final float SUPPORTIVE1_DAMAGE_PER_PULSE = 0.7F;
    /**
     * The rate is 0.7 every 10 ticks, or 0.07 per tick, against Primary's 1.0 every 5 ticks, or
     * 0.2 per tick; that is 35% of Primary's damage rate.
     */
    public static final int SUPPORTIVE1_DAMAGE_INTERVAL_TICKS = 10;
    public static final int SUPPORTIVE1_SLOWNESS_TICKS = 5;
    /**
     * An amplifier of 2 means Slowness III, one level below Primary.
     */
    public static final int SUPPORTIVE1_SLOWNESS_AMP = 2;
    public static final int SUPPORTIVE1_STUN_TICKS = 2;
    public static final double SUPPORTIVE1_DOWNWARD_ACCELERATION = 0.18D;
    /**
     * With 0.18 added per pulse from rest, five pulses reach exactly -0.90, so the cap is hit at
     * the fifth pulse.
     */
    public static final double SUPPORTIVE1_MAX_DOWNWARD_SPEED = -0.90D;

    // Passive contact field.
    public static final double PASSIVE_CONTACT_RANGE = 1.15D;
    public static final int PASSIVE_SLOWNESS_TICKS = 4;
    /**
     * An amplifier of 5 means Slowness VI, the strongest Slowness in this table, but it lasts only
     * 4 ticks.
     */
    public static final int PASSIVE_SLOWNESS_AMP = 5;
    public static final int PASSIVE_STAGGER_TICKS = 2;
    public static final double PASSIVE_MAX_DOWNWARD_SPEED = -0.42D;

    // ---------------------------------------------------------------------
    // Supportive 2: gravity slam.
    // ---------------------------------------------------------------------
    public static final double SUPPORTIVE2_COST = 650.0D;
    public static final int SUPPORTIVE2_COOLDOWN_TICKS = 180;
    public static final double SUPPORTIVE2_RADIUS = 7.0D;
    public static final float SUPPORTIVE2_DAMAGE = 8.0F;
    /**
     * This is a fixed velocity, not an acceleration, and it is almost twice Primary's -1.55 cap.
     */
    public static final double SUPPORTIVE2_SLAM_VELOCITY = -2.80D;
    public static final int SUPPORTIVE2_STUN_TICKS = 12;
    public static final int SUPPORTIVE2_SLOWNESS_TICKS = 32;
    public static final int SUPPORTIVE2_SLOWNESS_AMP = 3;

    // Stability multiplier for Kurotsuchi technique damage.
    public static final float TECHNIQUE_STABILITY_MULTIPLIER = 1.80F;

    // ---------------------------------------------------------------------
    // Special Ability and Awaken Progress.
    // ---------------------------------------------------------------------
    public static final double SPECIAL_COST = 0.0D;
    public static final int SPECIAL_COOLDOWN_TICKS = 20;
    /**
     * The multiplier 1.20 is written as a factor, while the self-power bonus below is written as a
     * percentage, 20.0; both amount to +20%.
     */
    public static final float SPECIAL_DAMAGE_MULTIPLIER = 1.20F;
    public static final double SPECIAL_SE_COST_PER_TICK = 2.0D;
    // Self-power bonus while Special is active.
    public static final float SPECIAL_SELF_POWER_BONUS_PERCENT = 20.0F;
    public static final double SPECIAL_LANDING_BURST_RADIUS = 5.0D;
    public static final double SPECIAL_LANDING_BURST_PUSH = 1.25D;
    public static final double SPECIAL_LANDING_BURST_UPWARD = 0.45D;
    /**
     * At 9 per Primary use, filling to 100 takes 12 uses, since 11 uses give only 99; at 14 per
     * hurl it takes 8 hurls, since 7 give 98.
     */
    public static final float AWAKEN_PROGRESS_MAX = 100.0F;
    public static final float AWAKEN_PROGRESS_PER_PRIMARY = 9.0F;
    public static final float AWAKEN_PROGRESS_PER_HURL = 14.0F;

    /**
     * This matches SUPPORTIVE1_RADIUS.
     */
    public static final double AWAKENING_TARGET_RANGE = 32.0D;
    public static final double AWAKENING_SPAWN_HEIGHT = 28.0D;
    /**
     * Assembly takes 24 of the 80 lifetime ticks, leaving 56.
     */
    public static final int AWAKENING_ASSEMBLY_TICKS = 24;
    public static final int AWAKENING_MAX_LIFETIME_TICKS = 80;
    public static final double AWAKENING_MASS_RADIUS = 5.5D;
    public static final int AWAKENING_VISUAL_BLOCK_COUNT = 96;
    public static final int AWAKENING_BLOCK_PARTICLES_PER_TICK = 42;
    public static final double AWAKENING_FALL_ACCELERATION = 0.52D;
    /**
     * Accelerating from rest at 0.52 per tick gives 4.16 after eight ticks, so a fall clamped at
     * -4.2 would hit the cap on the ninth tick.
     */
    public static final double AWAKENING_MAX_FALL_SPEED = -4.2D;
    public static final double AWAKENING_IMPACT_RADIUS = 14.0D;
    /**
     * 34 health points is 17 hearts.
     */
    public static final float AWAKENING_IMPACT_DAMAGE = 34.0F;
    public static final float AWAKENING_IMPACT_FORCE = 1.75F;
    /**
     * 120 ticks is six seconds.
     */
    public static final int AWAKENING_BURN_TICKS = 120;
    public static final int AWAKENING_DESTRUCTION_DEPTH = 5;
    public static final int AWAKENING_DESTRUCTION_MAX_BLOCKS = 220;
}
