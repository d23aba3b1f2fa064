/*
 * Holds the persistent-data key that marks an entity as bound.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.YellowChains;

public final class YellowChainsNbtKeys {
	public static final String TARGET_BOUND = "kbc_yellow_chains_target_bound";

	private YellowChainsNbtKeys() {
	}
}
