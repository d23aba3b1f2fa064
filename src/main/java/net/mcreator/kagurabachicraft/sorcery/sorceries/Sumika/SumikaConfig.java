/*
 * Tuning constants for the Sumika special and true realm, mostly durations counted in game ticks
 * (20 per second), plus costs, radii and damage values.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika;

public final class SumikaConfig {
   /**
    * Upper bound for awakening progress. Progress is clamped to 0..100, and each point of damage
    * dealt adds 1.8, so about 56 damage fills it.
    */
   public static final float AWAKEN_PROGRESS_MAX = 100.0F;
   public static final double SPECIAL_COST = 90.0;
   public static final int SPECIAL_COOLDOWN_TICKS = 100;
   public static final int SPECIAL_DRAIN_INTERVAL_TICKS = 20;
   /**
    * Spirit energy taken every 20 ticks while the special is on. If fewer than 24 points remain
    * when a drain is due, the special turns off instead.
    */
   public static final double SPECIAL_DRAIN_PER_INTERVAL = 24.0;
   public static final double SPECIAL_RADIUS = 20.0;
   /**
    * Chance, rolled separately for each hit, that the special negates the hit: 0.3 means 30%.
    */
   public static final float SPECIAL_MISS_CHANCE = 0.3F;
   public static final int SPECIAL_REGEN_INTERVAL_TICKS = 40;
   /**
    * Health restored every 40 ticks while the special is on, which is 0.25 health per second.
    */
   public static final float SPECIAL_REGEN_AMOUNT = 0.5F;
   public static final int SPECIAL_CENTIPEDE_LIFETIME_TICKS = 48;
   public static final int SPECIAL_MANIFESTATION_TICKS = 48;
   public static final double TRUE_REALM_RADIUS = 64.0;
   public static final float TRUE_REALM_DAMAGE = 500.0F;
   public static final float TRUE_REALM_MINOR_DAMAGE = 100000.0F;
   public static final int TRUE_REALM_FORM_TICKS = 60;
   public static final int TRUE_REALM_TARGET_SHOT_TICKS = 24;
   public static final int TRUE_REALM_PIERCE_START_OFFSET_TICKS = 3;
   public static final int TRUE_REALM_HIT_OFFSET_TICKS = 19;
   public static final int TRUE_REALM_PIERCE_HOLES = 3;
   public static final int TRUE_REALM_PIERCE_VFX_TICKS = 24;
   public static final float TRUE_REALM_PIERCE_SCALE = 2.0F / 3.0F;
   public static final int TRUE_REALM_FINISH_TICKS = 28;

   private SumikaConfig() {
   }
}
