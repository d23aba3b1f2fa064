/*
 * Constants for the Cloud Gouger thunder-charge pool and the persistent-data keys it is stored
 * under.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.CloudGouger;

import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;

public final class CloudGougerConfig {
	public static final int MAX_THUNDER_CHARGES = 5;
	// One charge back every 4 seconds, as Sojo's pool (entity/ai/SojoThunderManager).
	public static final long THUNDER_REGEN_INTERVAL_TICKS = 80L;
	/**
	 * Holds the count left at the last use. Together with THUNDER_LAST_USE_KEY it yields the
	 * current count, e.g. 2 stored and 200 ticks elapsed gives min(5, 2 + 200/80) = 4.
	 */
	public static final String THUNDER_CHARGES_KEY = SorceryNbtKeys.state("CloudGouger", "thunder_charges");
	public static final String THUNDER_LAST_USE_KEY = SorceryNbtKeys.state("CloudGouger", "thunder_last_use_tick");
	public static final String SECONDARY_CHARGES_CONSUMED_KEY = SorceryNbtKeys.state("CloudGouger", "secondary_charges_consumed");

	private CloudGougerConfig() {
	}
}
