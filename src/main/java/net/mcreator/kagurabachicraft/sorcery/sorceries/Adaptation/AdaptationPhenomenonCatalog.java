package net.mcreator.kagurabachicraft.sorcery.sorceries.Adaptation;

import java.util.Locale;

import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;

/** Names each phenomenon an Adaptation user can adapt to: one per sorcery ability. */
public final class AdaptationPhenomenonCatalog {
	private AdaptationPhenomenonCatalog() {
	}

	/**
	 * For example, ("Coin", SUPPORTIVE_2) gives "Coin:supportive_2". These ids key the Adaptation
	 * contact counts.
	 */
	public static String buildPhenomenonId(String sorceryId, AbilitySlot slot) {
		return sorceryId + ":" + slot.name().toLowerCase(Locale.ROOT);
	}
}
