/*
 * Casts the Flame Bone primary for an NPC on the server with
 * ExecuteFlameBonePrimaryProcedure.executeNpc's third argument set to true. On success it records
 * PRIMARY and the game tick as the last used ability in persistent data and broadcasts the
 * flame_bone_dash animation rather than a punch.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiyuki;

import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone.ExecuteFlameBonePrimaryProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NPCHiyukiHeavyExplosionProcedure {

	private NPCHiyukiHeavyExplosionProcedure() {
	}

	public static boolean execute(LivingEntity hiyuki, LivingEntity target) {
		// A null caster or a client-side level returns false before any cast or bookkeeping.
		if (hiyuki == null || !(hiyuki.level() instanceof ServerLevel serverLevel)) {
			return false;
		}
		boolean cast = ExecuteFlameBonePrimaryProcedure.executeNpc(hiyuki, target, true);
		if (cast) {
			hiyuki.getPersistentData().putString("kbc_npc_last_used_ability_slot", "PRIMARY");
			hiyuki.getPersistentData().putLong("kbc_npc_last_used_ability_tick", serverLevel.getGameTime());
			PacketDistributor.sendToPlayersInDimension(serverLevel,
					new SetupAnimationsHandler.KagurabachiCraftModAnimationMessage("flame_bone_dash", hiyuki.getId(), false));
		}
		return cast;
	}
}
