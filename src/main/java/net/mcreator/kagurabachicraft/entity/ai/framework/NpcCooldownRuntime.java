/*
 * Stores per-action ready ticks in the NPC's persistent data under one compound tag, and scales
 * action cooldowns by fatigue, weighted by how costly the action is.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import net.mcreator.kagurabachicraft.entity.npc.fatigue.NpcFatigueRuntime;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.PathfinderMob;

public final class NpcCooldownRuntime {
	private NpcCooldownRuntime() {
	}

	/**
	 * An action that was never stored reads as 0.
	 */
	public static long getActionReadyTick(PathfinderMob npc, String actionId) {
		return npc.getPersistentData().getCompound("kbc_npc_brain_action_cooldowns").getLong(actionId);
	}

	public static void setActionReadyTick(PathfinderMob npc, String actionId, long readyTick) {
		// getCompound hands back a new empty tag when the key is absent, so the put below is what
		// attaches it on the first write.
		CompoundTag actionCooldowns = npc.getPersistentData().getCompound("kbc_npc_brain_action_cooldowns");
		actionCooldowns.putLong(actionId, readyTick);
		npc.getPersistentData().put("kbc_npc_brain_action_cooldowns", actionCooldowns);
	}

	public static long getSharedLockTicks(AbstractNpcCombatKit.FatigueCost fatigueCost) {
		return switch (fatigueCost) {
			case NONE -> 0;
			case SPECIAL -> 16;
			case SIGNATURE -> 28;
		};
	}

	public static long scaleActionCooldown(PathfinderMob npc, long baseTicks, AbstractNpcCombatKit.FatigueCost fatigueCost) {
		long fatigueScaled = NpcFatigueRuntime.scaleCooldown(npc, baseTicks);
		// Costlier actions take a larger share of the fatigue-induced cooldown increase.
		double fatigueWeight = switch (fatigueCost) {
			case NONE -> 0.15D;
			case SPECIAL -> 0.45D;
			case SIGNATURE -> 0.65D;
		};
		// Example: base 100, fatigue-scaled 140, SPECIAL gives 100 + round(40 × 0.45) = 118; the
		// result never drops below 1 tick.
		return Math.max(1L, baseTicks + Math.round((fatigueScaled - baseTicks) * fatigueWeight));
	}
}
