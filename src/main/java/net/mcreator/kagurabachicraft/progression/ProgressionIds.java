/*
 * Collects the string ids used for progression choices: origins, the unaffiliated faction and
 * clans. ClanLineageDefinitions uses the CLAN_ values as the keys under which it registers and
 * finds each lineage.
 */
package net.mcreator.kagurabachicraft.progression;

public final class ProgressionIds {
	public static final String ORIGIN_CIVILIAN_SORCERER = "civilian_sorcerer";
	public static final String ORIGIN_KAMUNABI_INITIATE = "kamunabi_initiate";
	public static final String ORIGIN_HISHAKU_INITIATE = "hishaku_initiate";
	public static final String FACTION_UNAFFILIATED = "unaffiliated";

	public static final String CLAN_NONE = "none";
	public static final String CLAN_SOGA = "soga";
	public static final String CLAN_SAZANAMI = "sazanami";
	public static final String CLAN_KYONAGI = "kyonagi";
	public static final String CLAN_MIKABOSHI = "mikaboshi";

	private ProgressionIds() {
	}
}
