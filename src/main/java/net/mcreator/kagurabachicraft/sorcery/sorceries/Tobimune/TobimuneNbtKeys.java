/*
 * Defines the persistent-data keys for Tobimune's state, each built by SorceryNbtKeys.state under
 * the Tobimune namespace: three for Black Flames and five for the utility zone.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune;

import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;

public final class TobimuneNbtKeys {
	public static final String BLACK_FLAMES_ACTIVE = SorceryNbtKeys.state("Tobimune", "black_flames_active");
	public static final String BLACK_FLAMES_PROGRESS = SorceryNbtKeys.state("Tobimune", "black_flames_progress");
	public static final String BLACK_FLAMES_END_TICK = SorceryNbtKeys.state("Tobimune", "black_flames_end_tick");
	// The former utility zone: only cleared now (TobimuneUtilityRuntime.clearLegacyZoneStateIfPresent).
	public static final String UTILITY_ZONE_ACTIVE = SorceryNbtKeys.state("Tobimune", "utility_zone_active");
	/**
	 * The zone's centre is kept as three separate coordinate keys beside its radius, so its full
	 * stored state spans all five utility keys.
	 */
	public static final String UTILITY_ZONE_CENTER_X = SorceryNbtKeys.state("Tobimune", "utility_zone_center_x");
	public static final String UTILITY_ZONE_CENTER_Y = SorceryNbtKeys.state("Tobimune", "utility_zone_center_y");
	public static final String UTILITY_ZONE_CENTER_Z = SorceryNbtKeys.state("Tobimune", "utility_zone_center_z");
	public static final String UTILITY_ZONE_RADIUS = SorceryNbtKeys.state("Tobimune", "utility_zone_radius");

	private TobimuneNbtKeys() {
	}
}
