/*
 * Keeps per-player counts in one compound in persistent data, keyed as sorceryId.slotName.
 */
package net.mcreator.kagurabachicraft.combat.stats;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/** Counts each player's uses of each ability slot per sorcery. */
public final class AbilityUsageTracker {
	private AbilityUsageTracker() {
	}

	public static void incrementUsage(ServerPlayer player, String sorceryId, String slotName) {
		// getCompound returns a fresh compound when the key is missing, so the put below is what
		// stores it the first time.
		CompoundTag usage = player.getPersistentData().getCompound("kbc_ability_usage");
		String key = sorceryId + "." + slotName;
		usage.putInt(key, usage.getInt(key) + 1);
		player.getPersistentData().put("kbc_ability_usage", usage);
	}
}
