/*
 * Two server-side Flame Bone rib casts share one helper. executeUprise calls
 * FlameBoneRuntime.castSupportive1 aimed at the target, and executeRampart calls castSupportive2
 * with no target. On success either path records its own slot name and the tick, then broadcasts
 * the flame_bone_ribs_summon animation.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiyuki;

import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone.FlameBoneRuntime;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NPCHiyukiSummonRibsProcedure {

	private NPCHiyukiSummonRibsProcedure() {
	}

	public static boolean executeUprise(LivingEntity hiyuki, LivingEntity target) {
		return cast(hiyuki, target, false);
	}

	public static boolean executeRampart(LivingEntity hiyuki) {
		return cast(hiyuki, null, true);
	}

	private static boolean cast(LivingEntity hiyuki, LivingEntity target, boolean rampart) {
		if (hiyuki == null || !(hiyuki.level() instanceof ServerLevel serverLevel)) {
			return false;
		}
		// One game-time read feeds both the runtime cast and the stored last-used tick, so the two
		// values always match.
		long now = serverLevel.getGameTime();
		boolean cast = rampart
				? FlameBoneRuntime.castSupportive2(hiyuki, now)
				: FlameBoneRuntime.castSupportive1(hiyuki, target == null ? null : target.position().add(0.0D, 0.1D, 0.0D), now);
		if (!cast)
			return false;
		// The rampart path is recorded under UTILITY, not a supportive slot name.
		hiyuki.getPersistentData().putString("kbc_npc_last_used_ability_slot", rampart ? "UTILITY" : "SUPPORTIVE_1");
		hiyuki.getPersistentData().putLong("kbc_npc_last_used_ability_tick", now);
		PacketDistributor.sendToPlayersInDimension(serverLevel,
				new SetupAnimationsHandler.KagurabachiCraftModAnimationMessage("flame_bone_ribs_summon", hiyuki.getId(), false));
		return true;
	}
}
