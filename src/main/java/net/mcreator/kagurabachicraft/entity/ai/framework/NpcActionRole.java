/*
 * Tactical tags on an action spec; the scorer grants cadence, outcome and learned bonuses by role.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

public enum NpcActionRole {
	BASIC,
	OPENER,
	BUILD,
	SETUP,
	PUNISH,
	PAYOFF,
	FINISHER,
	REPOSITION,
	DISENGAGE,
	ANTI_CROWD,
	GUARD_BREAK
}
