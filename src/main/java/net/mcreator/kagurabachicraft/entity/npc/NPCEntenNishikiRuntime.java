/*
 * Shared gate and expiry timer for the offensive and supportive Nishiki buffs on the Chichiro NPC.
 * Both activate methods check canActivate, write one ready tick that covers the active time plus
 * the cooldown, and then run their procedure. tick calls each procedure's deactivate once its end
 * tick is reached and removes that key, so a later canActivate sees the timer as gone.
 */
package net.mcreator.kagurabachicraft.entity.npc;

import net.mcreator.kagurabachicraft.entity.construct.ChichiroVSSojoArcEntity;
import net.mcreator.kagurabachicraft.entity.npc.config.ChichiroNPCConfig;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.nbt.CompoundTag;

/**
 * server-only owner que carrega o ciclo de vida de {@code NPCEntenSpecialProcedure} e {@code NPCEntenSupportive2Procedure}; as duas Nishikis usam o mesmo cooldown global, desde o ready tick até o expiry dos buffs ativos.
 */
public final class NPCEntenNishikiRuntime {
	private NPCEntenNishikiRuntime() {
	}

	public static void tick(ChichiroVSSojoArcEntity entity) {
		if (entity.level().isClientSide())
			return;
		CompoundTag nbt = entity.getPersistentData();
		long now = entity.level().getGameTime();
		// Runs before the expiry checks so an entity with a running buff but no ready tick gets
		// one based on its current end ticks.
		preserveLegacyActiveCycle(entity, nbt, now);
		if (hasExpired(nbt, SorceryNbtKeys.ENTEN_NISHIKI_BUFF_END_TICK, now)) {
			NPCEntenSpecialProcedure.deactivate(entity);
			nbt.remove(SorceryNbtKeys.ENTEN_NISHIKI_BUFF_END_TICK);
		}
		if (hasExpired(nbt, SorceryNbtKeys.ENTEN_NISHIKI_SUPPORT_END_TICK, now)) {
			NPCEntenSupportive2Procedure.deactivate(entity);
			nbt.remove(SorceryNbtKeys.ENTEN_NISHIKI_SUPPORT_END_TICK);
		}
	}

	/**
	 * A missing ready key reads as 0, so a fresh entity can activate at once; both buff timers
	 * must also be inactive.
	 */
	public static boolean canActivate(ChichiroVSSojoArcEntity entity, long now) {
		CompoundTag nbt = entity.getPersistentData();
		return now >= nbt.getLong("kbc_npc_enten_nishiki_ready_tick")
				&& !isTimerActive(nbt, SorceryNbtKeys.ENTEN_NISHIKI_BUFF_END_TICK, now)
				&& !isTimerActive(nbt, SorceryNbtKeys.ENTEN_NISHIKI_SUPPORT_END_TICK, now);
	}

	/**
	 * Returns false with no side effects while the shared gate is closed.
	 */
	public static boolean activateOffense(ChichiroVSSojoArcEntity entity) {
		long now = entity.level().getGameTime();
		if (!canActivate(entity, now))
			return false;
		int activeTicks = ChichiroNPCConfig.nishikiMaxActiveTicks(entity);
		beginCooldownCycle(entity, now, activeTicks);
		NPCEntenSpecialProcedure.execute(entity, activeTicks);
		return true;
	}

	public static boolean activateSupport(ChichiroVSSojoArcEntity entity) {
		long now = entity.level().getGameTime();
		if (!canActivate(entity, now))
			return false;
		int activeTicks = ChichiroNPCConfig.nishikiMaxActiveTicks(entity);
		beginCooldownCycle(entity, now, activeTicks);
		NPCEntenSupportive2Procedure.execute(entity, activeTicks);
		return true;
	}

	private static void beginCooldownCycle(ChichiroVSSojoArcEntity entity, long now, int activeTicks) {
		// Example: at tick 1000 with 500 active ticks and a 600-tick cooldown, the next activation
		// is allowed at tick 2100.
		long readyTick = now + activeTicks + ChichiroNPCConfig.nishikiCooldownTicks(entity);
		entity.getPersistentData().putLong("kbc_npc_enten_nishiki_ready_tick", readyTick);
	}

	/**
	 * Only acts when the ready key is absent. It takes the later of the two end ticks, where
	 * missing keys read as 0, and writes nothing if neither is still in the future.
	 */
	private static void preserveLegacyActiveCycle(ChichiroVSSojoArcEntity entity, CompoundTag nbt, long now) {
		if (nbt.contains("kbc_npc_enten_nishiki_ready_tick")) {
			return;
		}
		long activeEnd = Math.max(nbt.getLong(SorceryNbtKeys.ENTEN_NISHIKI_BUFF_END_TICK),
				nbt.getLong(SorceryNbtKeys.ENTEN_NISHIKI_SUPPORT_END_TICK));
		if (activeEnd > now) {
			nbt.putLong("kbc_npc_enten_nishiki_ready_tick",
					activeEnd + ChichiroNPCConfig.nishikiCooldownTicks(entity));
		}
	}

	private static boolean hasExpired(CompoundTag nbt, String key, long now) {
		// Requires a positive end tick and is inclusive. At the exact end tick, isTimerActive
		// (strict <) is already false while this returns true.
		return nbt.contains(key) && nbt.getLong(key) > 0 && now >= nbt.getLong(key);
	}

	private static boolean isTimerActive(CompoundTag nbt, String key, long now) {
		return nbt.contains(key) && now < nbt.getLong(key);
	}
}
