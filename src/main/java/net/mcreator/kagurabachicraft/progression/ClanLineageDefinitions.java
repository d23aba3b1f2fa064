/*
 * Holds the fixed set of clan lineages as a static registry keyed by id. Each constant registers
 * itself while the class initializes, so the LinkedHashMap fills in declaration order. As a
 * result, ordered() yields NONE, SOGA, SAZANAMI, KYONAGI and MIKABOSHI in that order, and get
 * looks lineages up by the ProgressionIds clan strings.
 */
package net.mcreator.kagurabachicraft.progression;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ClanLineageDefinitions {
	/**
	 * The map must be declared above the constants, because static initializers run top to bottom;
	 * if it were placed below them, it would still be null when register first runs.
	 */
	private static final Map<String, ClanLineageDefinition> DEFINITIONS = new LinkedHashMap<>();

	/**
	 * The fourth argument is Integer.MAX_VALUE here and for MIKABOSHI, but 0 or 15 for the others.
	 * NONE reuses its clan description key as its perk description.
	 */
	public static final ClanLineageDefinition NONE = register(new ClanLineageDefinition(
			ProgressionIds.CLAN_NONE,
			"ui.kagurabachi_craft.progression.clan.none",
			"ui.kagurabachi_craft.progression.clan.none.desc",
			Integer.MAX_VALUE,
			"ui.kagurabachi_craft.progression.none",
			"ui.kagurabachi_craft.progression.clan.none.desc"));

	public static final ClanLineageDefinition SOGA = register(new ClanLineageDefinition(
			ProgressionIds.CLAN_SOGA,
			"ui.kagurabachi_craft.progression.clan.soga",
			"ui.kagurabachi_craft.progression.clan.soga.desc",
			0,
			"ui.kagurabachi_craft.progression.clan_perk.soga",
			"ui.kagurabachi_craft.progression.clan_perk.soga.desc"));

	public static final ClanLineageDefinition SAZANAMI = register(new ClanLineageDefinition(
			ProgressionIds.CLAN_SAZANAMI,
			"ui.kagurabachi_craft.progression.clan.sazanami",
			"ui.kagurabachi_craft.progression.clan.sazanami.desc",
			15,
			"ui.kagurabachi_craft.progression.clan_perk.sazanami",
			"ui.kagurabachi_craft.progression.clan_perk.sazanami.desc"));

	public static final ClanLineageDefinition KYONAGI = register(new ClanLineageDefinition(
			ProgressionIds.CLAN_KYONAGI,
			"ui.kagurabachi_craft.progression.clan.kyonagi",
			"ui.kagurabachi_craft.progression.clan.kyonagi.desc",
			0,
			"ui.kagurabachi_craft.progression.clan_perk.kyonagi",
			"ui.kagurabachi_craft.progression.clan_perk.kyonagi.desc"));

	public static final ClanLineageDefinition MIKABOSHI = register(new ClanLineageDefinition(
			ProgressionIds.CLAN_MIKABOSHI,
			"ui.kagurabachi_craft.progression.clan.mikaboshi",
			"ui.kagurabachi_craft.progression.clan.mikaboshi.desc",
			Integer.MAX_VALUE,
			"ui.kagurabachi_craft.progression.clan_perk.mikaboshi",
			"ui.kagurabachi_craft.progression.clan_perk.mikaboshi.desc"));

	private ClanLineageDefinitions() {
	}

	private static ClanLineageDefinition register(ClanLineageDefinition definition) {
		// Registering a second definition with an existing id would replace the map entry but keep
		// its original position in ordered(), while the older constant would stay reachable as a
		// field.
		DEFINITIONS.put(definition.id(), definition);
		return definition;
	}

	public static ClanLineageDefinition get(String id) {
		// Returns null for an unknown id instead of falling back to NONE.
		return DEFINITIONS.get(id);
	}

	public static Collection<ClanLineageDefinition> ordered() {
		// The result is the map's own values view in declaration order, not a snapshot.
		return DEFINITIONS.values();
	}
}
