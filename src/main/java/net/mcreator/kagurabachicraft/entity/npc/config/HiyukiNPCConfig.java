/*
 * Holds fixed tuning numbers for one NPC: base attributes, melee reach, a light-attack cooldown
 * and sword damage values, with a private constructor that blocks instantiation.
 */
package net.mcreator.kagurabachicraft.entity.npc.config;

public final class HiyukiNPCConfig {

   public static final double MAX_HEALTH = 125.0;
   public static final int RECOMMENDED_LEVEL = 14;
   public static final double ATTACK_DAMAGE = 7.0;
   public static final double MOVEMENT_SPEED = 0.4;
   public static final double ARMOR = 0.0;
   public static final double FOLLOW_RANGE = 256.0;
   public static final double STEP_HEIGHT = 0.6;
   public static final double MELEE_RANGE = 5.0;

   public static final int LIGHT_ATTACK_COOLDOWN = 18;
   /**
    * Five entries indexed by position; the last, 2.8, is 2.5 times the first, 1.12.
    */
   public static final double[] LIGHT_ATTACK_SWORD_DAMAGE = {1.12, 1.12, 1.4, 1.68, 2.8};
   public static final double HEAVY_ATTACK_RANDOM_SLASH_DAMAGE = 4.2;
   public static final double HEAVY_ATTACK_DASH_DAMAGE = 7.0;

   private HiyukiNPCConfig() {
   }
}
