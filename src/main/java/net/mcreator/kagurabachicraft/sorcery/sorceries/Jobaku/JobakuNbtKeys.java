/*
 * Holds the persistent-data key that marks an entity as trapped.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Jobaku;

public final class JobakuNbtKeys {
	public static final String TARGET_TRAPPED = "kbc_jobaku_target_trapped";

	private JobakuNbtKeys() {
	}
}
