/*
 * Result kinds an NPC combat action can be classified with.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

public enum NpcActionOutcome {
	HIT,
	BLOCKED,
	PARRIED,
	GUARD_BREAK,
	WHIFF
}
