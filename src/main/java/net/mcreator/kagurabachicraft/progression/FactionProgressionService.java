package net.mcreator.kagurabachicraft.progression;

import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.minecraft.server.level.ServerPlayer;

public final class FactionProgressionService {
	private FactionProgressionService() {
	}

	/** The tier the player's contract rank reaches in the faction, or null for a faction without tiers. */
	public static FactionTierDefinition getCurrentTier(ServerPlayer player, String factionId) {
		KagurabachiCraftModVariables.PlayerVariables vars = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
		// The id is normalised first, so the Hishaku check and the tier lookup see one spelling.
		String faction = FactionManager.normalizeFactionId(factionId);
		// Any faction other than Hishaku reads the Kamunabi rank.
		int rank = FactionManager.FACTION_HISHAKU.equals(faction) ? vars.contractRankHishaku : vars.contractRankKamunabi;
		return FactionTierDefinitions.get(faction, rank);
	}
}
