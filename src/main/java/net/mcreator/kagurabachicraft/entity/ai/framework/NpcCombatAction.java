package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.function.BooleanSupplier;

/** Executable action envelope: a spec paired with the code that performs it. */
public record NpcCombatAction(NpcActionSpec spec, BooleanSupplier executor) {
	/**
	 * False means the action did not start, and the brain then tries another candidate.
	 */
	public boolean execute() {
		return executor.getAsBoolean();
	}
}
