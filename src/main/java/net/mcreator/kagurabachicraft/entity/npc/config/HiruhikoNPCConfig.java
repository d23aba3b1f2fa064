/*
 * Holds fixed tuning numbers for one NPC: base attributes, attack ranges, cooldowns, per-move
 * damage and status values, a low-health escape and two NBT key strings. Every member is a public
 * static final constant. The private constructor keeps the class from being instantiated, so
 * callers read the values directly by name.
 */
package net.mcreator.kagurabachicraft.entity.npc.config;

public final class HiruhikoNPCConfig {

   public static final double MAX_HEALTH = 100.0;
   public static final int RECOMMENDED_LEVEL = 13;
   public static final double ATTACK_DAMAGE = 5.5;
   public static final double MOVEMENT_SPEED = 0.5;
   public static final double ARMOR = 2.0;
   public static final double FOLLOW_RANGE = 64.0;
   public static final double STEP_HEIGHT = 0.6;

   /**
    * The melee reach of 4.5 ends below SECONDARY_MIN_RANGE of 5.0, so these bands do not overlap;
    * a distance of 4.8 falls in neither.
    */
   public static final double MELEE_RANGE = 4.5;
   public static final double SECONDARY_MIN_RANGE = 5.0;
   public static final double SECONDARY_MAX_RANGE = 14.0;
   public static final double PUPPET_RIOT_RANGE = 12.0;

   public static final int LIGHT_ATTACK_COOLDOWN = 20;
   public static final int HEAVY_ATTACK_COOLDOWN = 80;
   public static final int SPECIAL_COOLDOWN = 65;
   public static final int SECONDARY_COOLDOWN = 100;
   public static final int SUPPORTIVE_COOLDOWN = 220;
   public static final int PUPPET_RIOT_COOLDOWN = 500;
   public static final int INTOXICATION_REAPPLY_COOLDOWN = 120;
   /**
    * A probability between 0 and 1; 0.28 is a 28 percent chance.
    */
   public static final double PROB_HEAVY_ATTACK = 0.28;

   public static final int FREEDOM_WINDUP_TICKS = 6;
   public static final int FREEDOM_COOLDOWN_TICKS = 240;
   /**
    * 80 is one third of the 240 in FREEDOM_COOLDOWN_TICKS.
    */
   public static final int FREEDOM_INTERRUPTED_COOLDOWN_TICKS = 80;
   public static final double FREEDOM_MIN_RANGE = 2.0;
   public static final double FREEDOM_MAX_RANGE = 8.5;
   public static final float FREEDOM_BASE_DAMAGE = 11.0F;
   public static final float FREEDOM_BACKSTAB_DAMAGE = 14.0F;

   public static final double PRIMARY_RANGE = 5.0;
   public static final float PRIMARY_DAMAGE = 4.5F;
   public static final int PRIMARY_SLOWNESS_TICKS = 50;
   public static final int PRIMARY_SLOWNESS_AMP = 1;

   public static final double SECONDARY_RANGE = 12.0;
   /**
    * Read as a cosine threshold, 0.65 is a cone half-angle of roughly 49 degrees.
    */
   public static final double SECONDARY_CONE_DOT = 0.65;
   public static final float SECONDARY_DAMAGE = 6.5F;
   public static final float SECONDARY_KNOCKBACK = 0.5F;

   public static final double SUPPORTIVE_RANGE = 9.0;
   public static final int SUPPORTIVE_SLOW_TICKS = 70;
   public static final int SUPPORTIVE_SLOW_AMP = 2;
   public static final int SUPPORTIVE_JUMP_BLOCK_TICKS = 40;
   public static final float SUPPORTIVE_DAMAGE = 3.2F;
   public static final float PUPPET_RIOT_DAMAGE = 7.0F;
   public static final float PUPPET_RIOT_KNOCKBACK = 0.9F;

   /**
    * Against MAX_HEALTH of 100, the fraction 0.25 is 25 health, and CURTAIN_CALL_HEAL_PERCENT of
    * 0.15 is 15 health.
    */
   public static final float CURTAIN_CALL_HEALTH_THRESHOLD = 0.25F;
   public static final int CURTAIN_CALL_INVINCIBILITY_TICKS = 60;
   public static final float CURTAIN_CALL_HEAL_PERCENT = 0.15F;
   public static final int CURTAIN_CALL_TELEPORT_RADIUS = 8;

   /**
    * Changing either key string changes which stored tag is looked up, so values saved under the
    * old name would no longer be found.
    */
   public static final String NBT_CURTAIN_CALL_USED = "kbc_npc_hiruhiko_curtain_call_used";
   public static final String NBT_INVINCIBLE_UNTIL = "kbc_npc_hiruhiko_invincible_until";

   private HiruhikoNPCConfig() {
   }
}
