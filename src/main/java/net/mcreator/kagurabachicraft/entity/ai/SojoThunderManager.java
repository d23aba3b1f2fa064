package net.mcreator.kagurabachicraft.entity.ai;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/** Sojo's thunder charges (up to 5, like the player's Cloud Gouger), kept in NBT and regenerated while in combat. */
public final class SojoThunderManager {
	private static final String CHARGES = "kbc_npc_sojo_thunder_charges";
	private static final String NEXT_REGEN_TICK = "kbc_npc_sojo_thunder_next_regen_tick";
	private static final int MAX_CHARGES = 5;
	private static final long REGEN_INTERVAL_TICKS = 80L;

	private SojoThunderManager() {
	}

	/** One charge every 80 ticks; called on each combat tick. */
	public static void tickRegeneration(LivingEntity npc) {
		if (npc == null || npc.level().isClientSide())
			return;
		CompoundTag nbt = npc.getPersistentData();
		long now = npc.level().getGameTime();
		// A missing key reads as 0, so the first call grants a charge at once and starts the
		// 80-tick cycle.
		if (now < nbt.getLong(NEXT_REGEN_TICK))
			return;
		// The next slot is booked even at full charges, so a charge spent at full waits out the
		// current interval before it refills.
		nbt.putLong(NEXT_REGEN_TICK, now + REGEN_INTERVAL_TICKS);
		if (getCharges(npc) < MAX_CHARGES)
			nbt.putInt(CHARGES, getCharges(npc) + 1);
	}

	public static int getCharges(LivingEntity npc) {
		return npc.getPersistentData().getInt(CHARGES);
	}

	public static boolean hasCharges(LivingEntity npc, int amount) {
		return getCharges(npc) >= amount;
	}

	/**
	 * When short, nothing is spent and the caller gets false.
	 */
	public static boolean consumeCharges(LivingEntity npc, int amount) {
		if (!hasCharges(npc, amount))
			return false;
		npc.getPersistentData().putInt(CHARGES, getCharges(npc) - amount);
		return true;
	}
}
