/*
 * Reads a boolean flag from the player's persistent data that tells whether they are inside the
 * Storehouse subspace; an absent key reads as false.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Storehouse;

import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.server.level.ServerPlayer;

public final class StorehouseContext {
	private static final String INSIDE_KEY = SorceryNbtKeys.state("Storehouse", "inside_subspace");

	private StorehouseContext() {
	}

	/** Whether the player is inside the Storehouse subspace. */
	public static boolean isInsideStorehouse(ServerPlayer player) {
		return player.getPersistentData().getBoolean(INSIDE_KEY);
	}
}
