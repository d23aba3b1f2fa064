/*
 * Pairs a combat action with its computed score so candidates can be ranked together.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

public record NpcScoredAction(NpcCombatAction action, NpcActionScore score) {
}
