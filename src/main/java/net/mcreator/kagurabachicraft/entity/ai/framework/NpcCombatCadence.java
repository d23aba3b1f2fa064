/*
 * Keeps the melee pressure window as timestamps in the NPC's persistent data. tick must run every
 * tick to open, hold and close the window, and beat converts the elapsed share of the window into
 * a cadence phase.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.PathfinderMob;

/**
 * Gives NPCs one aggressive melee phase once an attack is ready, then leaves a
 * recovery window before the next phase can start.
 */
public final class NpcCombatCadence {

	private NpcCombatCadence() {
	}

	public static boolean tick(PathfinderMob npc, NpcCombatProfile profile, long now) {
		CompoundTag data = npc.getPersistentData();
		long pressureUntil = data.getLong(NpcBrainNbtKeys.MELEE_PRESSURE_UNTIL);
		// The end tick itself already counts as outside the window.
		if (pressureUntil > now)
			return true;

		// A positive end tick that has now passed marks the window as just closed, so recovery is
		// scheduled exactly once from now.
		if (pressureUntil > 0L) {
			data.remove(NpcBrainNbtKeys.MELEE_PRESSURE_UNTIL);
			data.remove(NpcBrainNbtKeys.MELEE_PRESSURE_STARTED_TICK);
			data.putLong(NpcBrainNbtKeys.NEXT_MELEE_PRESSURE_TICK, now + profile.meleeRecoveryTicks());
		}

		if (now < data.getLong(NpcBrainNbtKeys.NEXT_MELEE_PRESSURE_TICK))
			return false;

		// The window opens only when a light or heavy attack is off its cooldown.
		boolean lightReady = now >= data.getLong("kbc_npc_next_light_attack_tick");
		boolean heavyReady = now >= data.getLong("kbc_npc_next_heavy_attack_tick");
		if (!lightReady && !heavyReady)
			return false;

		data.putLong(NpcBrainNbtKeys.MELEE_PRESSURE_STARTED_TICK, now);
		data.putLong(NpcBrainNbtKeys.MELEE_PRESSURE_UNTIL, now + profile.meleePressureTicks());
		return true;
	}

	public static NpcCadenceBeat beat(PathfinderMob npc, NpcCombatProfile profile, long now, boolean meleePressure) {
		if (!meleePressure)
			return NpcCadenceBeat.RECOVERY;
		long started = npc.getPersistentData().getLong(NpcBrainNbtKeys.MELEE_PRESSURE_STARTED_TICK);
		// For example, a 50-tick window with 20 ticks elapsed gives 0.4, which is BUILD.
		double progress = Math.max(0.0, Math.min(1.0, (double) (now - started) / Math.max(1, profile.meleePressureTicks())));
		if (progress < 0.18)
			return NpcCadenceBeat.ENTRY;
		if (progress < 0.62)
			return NpcCadenceBeat.BUILD;
		if (progress < 0.86)
			return NpcCadenceBeat.PAYOFF;
		return NpcCadenceBeat.EXIT;
	}

	/**
	 * Removing the recovery time as well lets the next fight open pressure immediately.
	 */
	public static void clear(PathfinderMob npc) {
		npc.getPersistentData().remove(NpcBrainNbtKeys.MELEE_PRESSURE_UNTIL);
		npc.getPersistentData().remove(NpcBrainNbtKeys.MELEE_PRESSURE_STARTED_TICK);
		npc.getPersistentData().remove(NpcBrainNbtKeys.NEXT_MELEE_PRESSURE_TICK);
	}
}
