package net.mcreator.kagurabachicraft.sorcery.sorceries.Coin;

/**
 * Centralized configuration for Coin Sorcery.
 * All tunable values are defined here for easy balancing and maintenance.
 */
public final class CoinConfig {
    /**
     * Holds only constants, so the private constructor blocks instantiation. Tick values assume 20
     * ticks per second, as the notes here state. In the discharge, SECONDARY_BASE_DAMAGE is
     * multiplied by at most DAMAGE_STACK_CAP coins. Unscaled, that is 5.0 × 5 = 25, under the 40
     * ceiling. SECONDARY_MAX_DAMAGE_CAP therefore only bites once the damage helper raises the
     * base above 8.
     */
    private CoinConfig() {}

    // ==================== PRIMARY ATTACK ====================
    /** Energy cost per tap on primary attack. */
    public static final double PRIMARY_COST = 50;
    /** Cooldown between primary attacks (ticks). */
    public static final int PRIMARY_COOLDOWN_TICKS = 10;
    /** Launch speed for primary attack projectile. */
    public static final double PRIMARY_PROJECTILE_SPEED = 2.4;
    /** Maximum number of active coins allowed per caster. */
    public static final int PRIMARY_MAX_ACTIVE_COINS = 6;
    /** Stun duration on primary attack hit (ticks) (10 ticks = 0.5 seconds). */
    public static final int PRIMARY_HIT_STUN_TICKS = 10;
    /** Stun duration when targeting NPCs (ticks) (4 ticks = 0.2 seconds) for post stability. */
    public static final int NPC_PRIMARY_HIT_STUN_TICKS = 4; 
    /** Power reduction percent on primary attack hit. */
    public static final float PRIMARY_HIT_POWER_REDUCTION_PERCENT = 6.0f; 
    /** Duration of power reduction on primary attack hit (ticks) (200 ticks = 10 seconds). */
    public static final int PRIMARY_HIT_POWER_REDUCTION_DURATION_TICKS = 200;

    // ==================== SECONDARY ATTACK (DISCHARGE) ====================
    /** Energy cost for secondary attack. */
    public static final double SECONDARY_COST = 0.0;
    /** Cooldown for secondary attack (ticks). */
    public static final int SECONDARY_COOLDOWN_TICKS = 100;
    /** Base damage per discharge; multiplied by number of coins up to cap. */
    public static final double SECONDARY_BASE_DAMAGE = 5.0;
    /** Post-stability stun (ticks) for entities between coins. */
    public static final int SECONDARY_STUN_TICKS = 20;
    /** Stability baseline multiplier for focused coin release against players. */
    public static final float SECONDARY_STABILITY_MULTIPLIER = 1.25f;
    /** Lower stability baseline multiplier for NPCs. */
    public static final float NPC_SECONDARY_STABILITY_MULTIPLIER = 0.7f;
    /** Stun duration when targeting NPCs (ticks) (10 ticks = 0.5 seconds) for post stability. */
    public static final int NPC_SECONDARY_STUN_TICKS = 10; // Shorter stun for NPCs
    /** Maximum number of coins counted for discharge damage multiplication. */
    public static final int DAMAGE_STACK_CAP = 5;
    /** Hard damage ceiling per discharge (after coin stack multiplication). */
    public static final float SECONDARY_MAX_DAMAGE_CAP = 40f;
    
    // ==================== SECONDARY AREA OF EFFECT ====================
    /** Width of the area between coins (in blocks) for entity detection. */
    public static final double SECONDARY_AREA_WIDTH = 2.0;

    // ==================== UTILITY: ORBITING BLADES ====================
    /** Energy cost for deploying orbiting blades. */
    public static final double UTILITY_COST = 150;
    /** Number of coins used for orbiting blades. */
    public static final int UTILITY_COINS = 3;
    /** Duration of orbit (ticks) (20 ticks = 1 second). */
    public static final int UTILITY_DURATION_TICKS = 400; // 20 seconds
    /** Cooldown after orbit ends (ticks). */
    public static final int UTILITY_COOLDOWN_TICKS = 200;
    /** Speed at which orbiting coins are recalled. */
    public static final double UTILITY_RECALL_SPEED = 1.6;
    /** Orbit radius and height for the three detached blades. */
    public static final double UTILITY_ORBIT_RADIUS = 1.6;
    /**
     * Shares the note above with UTILITY_ORBIT_RADIUS.
     */
    public static final double UTILITY_ORBIT_HEIGHT = 1.1;
    /** Orbit angular speed (radians per tick). */
    public static final double UTILITY_ORBIT_ANGULAR_SPEED = 0.26;
    /** Auto-launch enemies when they're within range of the player. */
    public static final double UTILITY_AUTO_LAUNCH_RANGE = 3.5;
    /** Cooldown between auto-launches (ticks). */
    public static final int UTILITY_AUTO_LAUNCH_COOLDOWN_TICKS = 40; // 2 seconds
    /** Launch speed for auto-launched coins. */
    public static final double UTILITY_AUTO_LAUNCH_SPEED = 2.0;

    // ==================== SPECIAL: THUNDER BLADE ====================
    /** Energy cost to toggle the Thunder Blade. */
    public static final double SPECIAL_COST = 750;
    /** Number of coins consumed to ignite the blade. */
    public static final int SPECIAL_COINS = 15;
    /** Self-damage inflicted when the blade is ignited. */
    public static final double SPECIAL_SELF_DAMAGE = 6.0;
    /** Duration the blade remains active (ticks) (400 ticks = 20 seconds). */
    public static final int SPECIAL_DURATION_TICKS = 400;
    /** Cooldown before the blade can be used again (ticks). (1200 ticks = 1 minute)*/
    public static final int SPECIAL_COOLDOWN_TICKS = 1200;
    /** Energy drain for the melee-only Thunder Blade. */
    public static final double SPECIAL_COST_PER_TICK = 4;
    /** Interval before melee self-damage ticks when the blade has no energy. */
    public static final int SPECIAL_SELF_DAMAGE_INTERVAL_TICKS = 100;
    /** Self-damage dealt when the blade has no energy (attack == defense). */
    public static final double SPECIAL_SELF_DAMAGE_BASE = 1.0;
    /** Multiplier for melee base physical damage (attack - defense). */
    public static final float SPECIAL_MELEE_DAMAGE_MULTIPLIER = 2.5f;
    /** Toggle cooldown to prevent spam (ticks). */
    public static final int SPECIAL_TOGGLE_COOLDOWN_TICKS = 60;
    /** Power bonus percent granted by the special state. */
    public static final float SPECIAL_POWER_BONUS_PERCENT = 30.0f;

    // ==================== SUPPORTIVE 2: DEFENSIVE ORBIT ====================
    /** Base energy cost to ignite Defensive Orbit. */
    public static final double SUPPORTIVE_2_COST = 100;
    /** Energy drain while Defensive Orbit is active. */
    public static final double SUPPORTIVE_2_COST_PER_TICK = 10;
    /** Number of coins spawned for Defensive Orbit. */
    public static final int SUPPORTIVE_2_COINS = 2;
    /** Regeneration potency applied to the caster while the orbit persists. */
    public static final int SUPPORTIVE_2_REGEN_LEVEL = 0;
    /** Duration of the regeneration effect each refresh. */
    public static final int SUPPORTIVE_2_REGEN_DURATION_TICKS = 80;
    /** Refresh regen when remaining effect time drops below this threshold. */
    public static final int SUPPORTIVE_2_REGEN_REFRESH_THRESHOLD_TICKS = 40;
    /** Cooldown lag after toggling Defensive Orbit. */
    public static final int SUPPORTIVE_2_COOLDOWN_TICKS = 60;

    // ==================== LIFETIME ====================
    /** Maximum lifetime of a projectile (ticks) before it auto-cancels. */
    public static final int PROJECTILE_LIFETIME_TICKS = 200;
}
