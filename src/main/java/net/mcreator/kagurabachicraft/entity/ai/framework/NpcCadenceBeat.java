/*
 * Melee pressure phases in order; RECOVERY means no window.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

public enum NpcCadenceBeat {
	ENTRY,
	BUILD,
	PAYOFF,
	EXIT,
	RECOVERY
}
