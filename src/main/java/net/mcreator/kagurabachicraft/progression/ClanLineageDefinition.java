/*
 * An immutable record: a clan lineage id, its required level and its text keys.
 */
package net.mcreator.kagurabachicraft.progression;

public record ClanLineageDefinition(String id, String nameKey, String descriptionKey, int requiredLevel, String perkNameKey,
		String perkDescriptionKey) {
}
