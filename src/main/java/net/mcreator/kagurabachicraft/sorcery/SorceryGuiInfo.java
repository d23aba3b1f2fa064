/*
 * Describes one sorcery's info screen: a name key, an icon and one AbilityInfo row per listed
 * ability.
 */
package net.mcreator.kagurabachicraft.sorcery;

import java.util.List;

import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.minecraft.world.item.ItemStack;

/** What the sorcery info screen shows. */
public record SorceryGuiInfo(String nameKey, ItemStack icon, List<AbilityInfo> abilities) {
	/**
	 * Name and description are translation keys, while keybind, cost and cooldown are ready-made
	 * display text.
	 */
	public record AbilityInfo(ItemStack icon, String nameKey, String keybindText, String descriptionKey, String costText, String cooldownText, AbilitySlot slot) {
	}
}
