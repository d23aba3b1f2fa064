/*
 * Point keys combine a prefix with the sorcery or style id, so sorcery and style mastery of the
 * same id never share a count.
 */
package net.mcreator.kagurabachicraft.progression.mastery;

import net.minecraft.server.level.ServerPlayer;

// Mastery points per sorcery and per style live in the player's persistent data; every 100 points is one rank.
public final class MasteryProgressionService {
	private static final String[] RANKS = {"Novice", "Adept", "Expert", "Master"};
	private static final int POINTS_PER_RANK = 100;

	private MasteryProgressionService() {
	}

	public static String getSorceryMasteryRank(ServerPlayer player, String sorceryId) {
		return getRank(player, "kbc_mastery_sorcery_", sorceryId);
	}

	public static String getStyleMasteryRank(ServerPlayer player, String styleId) {
		return getRank(player, "kbc_mastery_style_", styleId);
	}

	private static String getRank(ServerPlayer player, String prefix, String id) {
		// A null or empty id returns "None" without reading the player's data.
		if (id == null || id.isEmpty())
			return "None";
		int points = player.getPersistentData().getInt(prefix + id);
		// The points divided by 100 pick a rank, capped at the last one. 0–99 gives Novice, 250
		// gives Expert, and 300 or more gives Master. Negative or missing points count as 0 and
		// give Novice.
		return RANKS[Math.min(RANKS.length - 1, Math.max(0, points) / POINTS_PER_RANK)];
	}
}
