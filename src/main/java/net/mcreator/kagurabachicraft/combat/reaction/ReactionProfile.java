package net.mcreator.kagurabachicraft.combat.reaction;

import net.mcreator.kagurabachicraft.entity.npc.CombatNpcProfiles;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** How a hit target reacts: a player, an NPC whose reactions the mod manages, or any other mob. */
public enum ReactionProfile {
	PLAYER, MANAGED_NPC, GENERIC;

	public static ReactionProfile of(LivingEntity target) {
		// Players are checked first, so a player is PLAYER even if CombatNpcProfiles would treat
		// it as managed.
		if (target instanceof Player)
			return PLAYER;
		return CombatNpcProfiles.isManagedReactionNpc(target) ? MANAGED_NPC : GENERIC;
	}
}
