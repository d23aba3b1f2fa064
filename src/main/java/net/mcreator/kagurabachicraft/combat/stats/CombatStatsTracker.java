/*
 * Keeps one running count of sorcery uses per player in persistent data, starting from 0 when the
 * key is absent.
 */
package net.mcreator.kagurabachicraft.combat.stats;

import net.minecraft.server.level.ServerPlayer;

/** Counts each player's sorcery uses. */
public final class CombatStatsTracker {
	private CombatStatsTracker() {
	}

	public static void incrementSorceryUseCount(ServerPlayer player) {
		player.getPersistentData().putInt("kbc_stats_sorcery_uses", player.getPersistentData().getInt("kbc_stats_sorcery_uses") + 1);
	}
}
