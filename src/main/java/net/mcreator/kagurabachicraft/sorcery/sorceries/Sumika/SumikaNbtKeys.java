/*
 * Persistent-data key names for Sumika state, all built by SorceryNbtKeys.state under the "Sumika"
 * name. SumikaRuntime reads and writes them on the player's persistent tag.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika;

import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;

public final class SumikaNbtKeys {
   public static final String SPECIAL_ACTIVE = SorceryNbtKeys.state("Sumika", "special_active");
   /**
    * Holds the game time of the last drain or heal, not a countdown. Both are reset to the current
    * time whenever the special is switched.
    */
   public static final String SPECIAL_LAST_DRAIN_TICK = SorceryNbtKeys.state("Sumika", "special_last_drain_tick");
   public static final String SPECIAL_LAST_REGEN_TICK = SorceryNbtKeys.state("Sumika", "special_last_regen_tick");
   /**
    * The end game time and the X/Y/Z anchor below are written together and removed together while
    * the player is pinned at the start of the special.
    */
   public static final String SPECIAL_MANIFESTATION_END_TICK = SorceryNbtKeys.state("Sumika", "special_manifestation_end_tick");
   public static final String SPECIAL_MANIFESTATION_X = SorceryNbtKeys.state("Sumika", "special_manifestation_x");
   public static final String SPECIAL_MANIFESTATION_Y = SorceryNbtKeys.state("Sumika", "special_manifestation_y");
   public static final String SPECIAL_MANIFESTATION_Z = SorceryNbtKeys.state("Sumika", "special_manifestation_z");
   public static final String AWAKENING_PROGRESS = SorceryNbtKeys.state("Sumika", "awakening_progress");
   public static final String TRUE_REALM_ACTIVE = SorceryNbtKeys.state("Sumika", "true_realm_active");

   private SumikaNbtKeys() {
   }
}
