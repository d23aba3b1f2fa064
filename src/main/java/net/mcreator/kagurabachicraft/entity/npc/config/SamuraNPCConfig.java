/*
 * Holds fixed tuning numbers for one NPC, covering attributes, dash and teleport moves, an iai
 * move with windup and interrupt cooldowns, health-ratio triggers and a reserve pool. One helper
 * derives the pool cap from a level.
 */
package net.mcreator.kagurabachicraft.entity.npc.config;

public final class SamuraNPCConfig {

   public static final double MAX_HEALTH = 125.0;
   public static final int RECOMMENDED_LEVEL = 18;
   public static final double ATTACK_DAMAGE = 6.3;
   public static final double MOVEMENT_SPEED = 0.4;
   public static final double ARMOR = 1.0;
   public static final double FOLLOW_RANGE = 256.0;
   public static final double STEP_HEIGHT = 0.6;
   public static final double MELEE_RANGE = 5.0;
   public static final double DASH_MIN_RANGE = 5.0;
   public static final double DASH_MAX_RANGE = 20.0;
   public static final int LIGHT_ATTACK_COOLDOWN = 18;
   public static final int SPECIAL_COOLDOWN = 60;
   public static final int DASH_COOLDOWN = 35;
   /**
    * Against MAX_HEALTH of 125, 0.30 is 37.5 health.
    */
   public static final float PHOENIX_EVASION_HP_THRESHOLD = 0.30F;

   public static final double[] LIGHT_ATTACK_SWORD_DAMAGE = {0.84, 0.84, 1.12, 1.4, 2.1};
   public static final double HEAVY_ATTACK_RANDOM_SLASH_DAMAGE = 4.2;
   public static final double HEAVY_ATTACK_DASH_DAMAGE = 7.0;

   public static final float PRIMARY_TELEPORT_DAMAGE = 7.0F;
   public static final double PRIMARY_MAX_TELEPORT_DISTANCE = 12.0;
   public static final double PRIMARY_TELEPORT_RANGE = 2.5;

   public static final float SECONDARY_DASH_DAMAGE = 6.86F;
   public static final double SECONDARY_DASH_SPEED = 1.5;
   public static final double SECONDARY_DASH_RANGE = 3.0;

   public static final float PHOENIX_STRIKE_DAMAGE = 8.0F;
   public static final double PHOENIX_STRIKE_RANGE = 18.0;
   public static final double PHOENIX_STRIKE_HIT_RADIUS = 1.35;
   public static final int PHOENIX_STRIKE_COOLDOWN = 120;

   public static final int IAI_WINDUP_TICKS = 10;
   public static final int IAI_COOLDOWN_TICKS = 160;
   public static final int IAI_INTERRUPTED_COOLDOWN_TICKS = 60;
   public static final double IAI_MIN_RANGE = 5.0;
   /**
    * IAI_DASH_RANGE of 11.0 sits inside this 5.0 to 18.0 band.
    */
   public static final double IAI_MAX_RANGE = 18.0;
   public static final double IAI_DASH_RANGE = 11.0;
   public static final double IAI_PATH_RADIUS = 0.65;
   public static final double IAI_HIT_RADIUS = 1.15;
   public static final float IAI_BASE_DAMAGE = 8.4F;

   public static final int SUZAKU_RESERVE_TICKS_PER_LEVEL = 50;
   public static final int SUZAKU_MIN_ACTIVATION_TICKS = 60;
   public static final int SUZAKU_RECOVERY_INTERVAL_TICKS = 3;
   public static final int LEGACY_SUZAKU_POOL_TICKS = 20;
   /**
    * Against MAX_HEALTH of 125, 0.10 is 12.5 health.
    */
   public static final float BLACK_FLAMES_TRIGGER_HEALTH_RATIO = 0.10F;
   public static final double BLACK_FLAMES_CHICHIRO_TRIGGER_RADIUS = 32.0;

   private SamuraNPCConfig() {
   }

   /**
    * Raises level to at least 1, multiplies it by 50 and floors the result at 60. Level 0 or -3
    * gives max(60, 50) = 60, level 1 gives 60, level 2 gives 100 and level 5 gives 250. The
    * literals 50 and 60 equal SUZAKU_RESERVE_TICKS_PER_LEVEL and SUZAKU_MIN_ACTIVATION_TICKS but
    * are not read from them, so editing those constants leaves this result unchanged.
    */
   public static int suzakuMaxReserveTicks(int level) {
      return Math.max(60, Math.max(1, level) * 50);
   }
}
