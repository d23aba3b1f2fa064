/*
 * Each static constant registers itself into a shared list at class load, and get scans that list
 * to pick a faction's highest tier reached by a rank. The tiers are declared in ascending rank
 * order within each faction. get depends on that order, so new tiers must keep it.
 */
package net.mcreator.kagurabachicraft.progression;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.kagurabachicraft.entity.faction.FactionManager;

// The titles a contract rank gives within Kamunabi and Hishaku, lowest first.
public final class FactionTierDefinitions {
	/**
	 * This list must be declared before the constants. Static initialisers run in source order,
	 * and register adds to this list.
	 */
	private static final List<FactionTierDefinition> DEFINITIONS = new ArrayList<>();

	public static final FactionTierDefinition KAMUNABI_RECRUIT = register(FactionManager.FACTION_KAMUNABI, 0, "kamunabi.recruit");
	public static final FactionTierDefinition KAMUNABI_SORCERER = register(FactionManager.FACTION_KAMUNABI, 3, "kamunabi.sorcerer");
	public static final FactionTierDefinition KAMUNABI_ELITE = register(FactionManager.FACTION_KAMUNABI, 6, "kamunabi.elite");
	public static final FactionTierDefinition HISHAKU_RECRUIT = register(FactionManager.FACTION_HISHAKU, 0, "hishaku.recruit");
	public static final FactionTierDefinition HISHAKU_MEMBER = register(FactionManager.FACTION_HISHAKU, 3, "hishaku.member");
	public static final FactionTierDefinition HISHAKU_EXECUTIVE = register(FactionManager.FACTION_HISHAKU, 6, "hishaku.executive");

	private FactionTierDefinitions() {
	}

	private static FactionTierDefinition register(String factionId, int requiredRank, String title) {
		// The stored key is the full UI key: the short title with the progression prefix in front.
		FactionTierDefinition definition = new FactionTierDefinition(factionId, requiredRank, "ui.kagurabachi_craft.progression.faction_tier." + title);
		DEFINITIONS.add(definition);
		return definition;
	}

	/** The highest tier of the faction that the rank reaches, or null when the faction has no tiers. */
	public static FactionTierDefinition get(String factionId, int rank) {
		// The loop keeps the last matching tier, which is the highest because the tiers are in
		// ascending order. For Kamunabi at rank 4, recruit (0) and sorcerer (3) match and elite
		// (6) does not, so the result is sorcerer. A negative rank or an unknown faction id
		// matches nothing and returns null.
		FactionTierDefinition current = null;
		for (FactionTierDefinition definition : DEFINITIONS) {
			if (definition.factionId().equals(factionId) && definition.requiredRank() <= rank)
				current = definition;
		}
		return current;
	}
}
