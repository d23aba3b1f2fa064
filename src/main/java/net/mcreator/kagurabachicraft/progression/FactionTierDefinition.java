/*
 * An immutable record: one faction tier's id, minimum contract rank and title key.
 */
package net.mcreator.kagurabachicraft.progression;

public record FactionTierDefinition(String factionId, int requiredRank, String titleKey) {
}
