/*
 * Reads an NPC's persistent NBT to decide whether it may start or defend. Each check returns a
 * reason string, and an empty string means allowed. Hard-control states such as webs, stuns,
 * stability breaks and reaction or interaction windows outrank action locks, charges and signature
 * runtimes. commit records the chosen action and opens the action lock that startBlockReason later
 * enforces. clear drops the brain's timing keys and resets memory and defense state.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.Locale;

import net.mcreator.kagurabachicraft.entity.npc.NPCDefenseRuntime;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.PathfinderMob;

public final class NpcActionGate {
	private NpcActionGate() {
	}

	public static boolean canStart(PathfinderMob npc, long now) {
		return startBlockReason(npc, now).isEmpty();
	}

	/**
	 * The first matching reason wins, so a stunned NPC reports its stun even while it is also
	 * locked or charging.
	 */
	public static String startBlockReason(PathfinderMob npc, long now) {
		CompoundTag nbt = npc.getPersistentData();
		String hardControl = hardControlReason(npc, now);
		if (!hardControl.isEmpty())
			return hardControl;
		// The lock check is strict while the hard-control windows use <=. A lock until 100 frees
		// the NPC at tick 100, but a stun until 100 still blocks it at 100.
		if (now < nbt.getLong("kbc_npc_brain_action_lock_until"))
			return "action_commit";
		if (nbt.getBoolean("kbc_combat_is_charging_heavy_attack"))
			return "heavy_charge";
		if (nbt.getBoolean("kbc_npc_samura_iai_active"))
			return "signature_iai";
		if (nbt.getBoolean(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_ACTIVE))
			return "signature_freedom";
		if (nbt.getBoolean(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_ACTIVE))
			return "signature_execution";
		if (nbt.getBoolean("kbc_combat_is_blocking"))
			return "defense_guard";
		return "";
	}

	/**
	 * Unlike startBlockReason, this ignores the action lock, heavy charge and guard flag, so an
	 * NPC mid-attack may still defend.
	 */
	public static boolean canDefend(PathfinderMob npc, long now) {
		return !isHardControlled(npc, now)
				&& !npc.getPersistentData().getBoolean("kbc_npc_samura_iai_active")
				&& !npc.getPersistentData().getBoolean(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_ACTIVE)
				&& !npc.getPersistentData().getBoolean(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_ACTIVE);
	}

	public static boolean isHardControlled(PathfinderMob npc, long now) {
		return !hardControlReason(npc, now).isEmpty();
	}

	public static boolean isExclusiveSignatureRuntimeActive(PathfinderMob npc) {
		CompoundTag nbt = npc.getPersistentData();
		return nbt.getBoolean("kbc_npc_samura_iai_active")
				|| nbt.getBoolean(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_ACTIVE)
				|| nbt.getBoolean(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_ACTIVE);
	}

	private static String hardControlReason(PathfinderMob npc, long now) {
		CompoundTag nbt = npc.getPersistentData();
		// Either the boolean flag or a still-open tick window counts as webbed; the coin stun is
		// checked the same way.
		if (nbt.getBoolean(SorceryNbtKeys.MAGATSUMI_WEBBED) || now <= nbt.getLong(SorceryNbtKeys.MAGATSUMI_WEBBED_UNTIL_TICK))
			return "magatsumi_web";
		if (nbt.getBoolean(SorceryNbtKeys.COIN_STUNNED) || now <= nbt.getLong(SorceryNbtKeys.COIN_STUNNED_UNTIL_TICK))
			return "coin_stun";
		if (nbt.getBoolean("kbc_combat_stability_broken"))
			return "stability_break";
		if (now <= nbt.getLong(SorceryNbtKeys.CLOUD_GOUGER_STUNNED_UNTIL_TICK))
			return "cloud_gouger_stun";
		if (now <= nbt.getLong("kbc_combat_parry_stunned_until"))
			return "parry_stun";
		if (now <= nbt.getLong("kbc_combat_reaction_runtime_until_tick")) {
			String state = nbt.getString("kbc_combat_reaction_state");
			// Builds the reason from the stored state, e.g. "STAGGER" gives "reaction_stagger",
			// and an empty state gives "reaction_runtime".
			return state.isEmpty() ? "reaction_runtime" : "reaction_" + state.toLowerCase(Locale.ROOT);
		}
		if (now <= nbt.getLong("kbc_combat_interaction_runtime_until_tick")) {
			String state = nbt.getString("kbc_combat_interaction_state");
			return state.isEmpty() ? "interaction_runtime" : "interaction_" + state.toLowerCase(Locale.ROOT);
		}
		return "";
	}

	public static void commit(PathfinderMob npc, NpcActionSpec spec, long now) {
		CompoundTag nbt = npc.getPersistentData();
		String previous = nbt.getString("kbc_npc_brain_last_action_id");
		// The count resets to 0 on a new action id and otherwise increments, so three uses of A in
		// a row store 0, 1 and 2.
		nbt.putInt("kbc_npc_brain_repeat_count", spec.id().equals(previous) ? nbt.getInt("kbc_npc_brain_repeat_count") + 1 : 0);
		nbt.putString("kbc_npc_brain_last_action_id", spec.id());
		nbt.putLong("kbc_npc_brain_last_action_tick", now);
		NpcCombatMemory.recordAction(npc, spec.id(), now);
		// Locks for at least one tick even when commitTicks is 0 or negative. With now 200 and
		// commitTicks 7 the lock ends at 207, so starts are blocked from 200 through 206.
		nbt.putLong("kbc_npc_brain_action_lock_until", now + Math.max(1, spec.commitTicks()));
		setState(npc, NpcBrainState.COMMIT_ATTACK);
	}

	public static void setState(PathfinderMob npc, NpcBrainState state) {
		npc.getPersistentData().putString("kbc_npc_brain_state", state.name());
	}

	public static void clear(PathfinderMob npc) {
		// Last-action id, tick and repeat count are kept, so a repeat streak carries over across
		// clear.
		npc.getPersistentData().remove("kbc_npc_brain_action_lock_until");
		npc.getPersistentData().remove("kbc_npc_brain_next_decision_tick");
		npc.getPersistentData().remove("kbc_npc_brain_next_threat_scan_tick");
		setState(npc, NpcBrainState.DISABLED);
		NpcCombatMemory.clear(npc);
		NPCDefenseRuntime.clear(npc);
	}
}
