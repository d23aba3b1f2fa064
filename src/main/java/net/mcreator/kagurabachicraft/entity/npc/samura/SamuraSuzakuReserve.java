/*
 * Advances a Suzaku reserve counter by one tick as a pure calculation; the caller must store the
 * returned reserve and progress for the next call. Inputs are clamped first. Any requested
 * recipients spend reserve immediately, and otherwise the reserve regains one point each time the
 * recovery progress reaches SUZAKU_RECOVERY_INTERVAL_TICKS. Spending and recovery never happen in
 * the same tick.
 */
package net.mcreator.kagurabachicraft.entity.npc.samura;

import net.mcreator.kagurabachicraft.entity.npc.config.SamuraNPCConfig;
import net.minecraft.util.Mth;

public final class SamuraSuzakuReserve {
	private SamuraSuzakuReserve() {
	}

	public static Step tick(int reserve, int maxReserve, int recoveryProgress, int requestedRecipients) {
		int safeMax = Math.max(0, maxReserve);
		int safeReserve = Mth.clamp(reserve, 0, safeMax);
		// Spending is capped by what is in reserve. For example, reserve 2 with 3 requested gives
		// Step(0, 0, 2), so only two recipients are served.
		int spent = Math.min(safeReserve, Math.max(0, requestedRecipients));
		if (spent > 0)
			return new Step(safeReserve - spent, 0, spent);
		// A full reserve resets progress to 0, so recovery always restarts from zero after the
		// next spend.
		if (safeReserve >= safeMax)
			return new Step(safeMax, 0, 0);
		// 3tick進むごとに1回復
		int nextProgress = Math.max(0, recoveryProgress) + 1;
		// With an interval of 3, a reserve of 3 out of 5 at progress 1 becomes Step(3, 2, 0); the
		// following tick gives Step(4, 0, 0).
		if (nextProgress >= SamuraNPCConfig.SUZAKU_RECOVERY_INTERVAL_TICKS)
			return new Step(Math.min(safeMax, safeReserve + 1), 0, 0);
		return new Step(safeReserve, nextProgress, 0);
	}

	/**
	 * Holds the reserve after this tick, the progress to pass back next tick, and how many
	 * recipients were actually paid for.
	 */
	public record Step(int reserve, int recoveryProgress, int spentRecipients) {
	}
}
