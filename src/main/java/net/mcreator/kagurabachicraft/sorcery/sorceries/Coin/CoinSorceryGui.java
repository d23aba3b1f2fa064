/*
 * Builds the Coin info-screen data: five ability rows whose icons come from the sorcery's HUD info
 * and whose keybind, cost and cooldown are fixed display text.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Coin;

import java.util.List;

import net.mcreator.kagurabachicraft.sorcery.SorceryGuiInfo;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class CoinSorceryGui {
	private CoinSorceryGui() {
	}

	/**
	 * The rows appear in the order primary, secondary, utility, supportive 2, special; there is no
	 * supportive 1 row. Cost and cooldown strings are literals, not read from CoinConfig, so they
	 * do not follow changes to the config numbers.
	 */
	public static SorceryGuiInfo createGuiInfo(CoinSorcery sorcery) {
		return new SorceryGuiInfo("kagurabachi_craft.sorcery.coin.name", new ItemStack(Items.GOLD_NUGGET), List.of(
				info(sorcery.getHudInfo().getPrimaryIcon(), "primary", "R + LMB", "50 SE", "0.5s", AbilitySlot.PRIMARY),
				info(sorcery.getHudInfo().getSecondaryIcon(), "secondary", "R + RMB", "0 SE", "5.0s", AbilitySlot.SECONDARY),
				info(sorcery.getHudInfo().getUtilityIcon(), "utility", "R + Shift", "150 SE", "10.0s", AbilitySlot.UTILITY),
				info(sorcery.getHudInfo().getSupportive2Icon(), "supportive_2", "X", "10.0 SE/tick", "3.0s", AbilitySlot.SUPPORTIVE_2),
				info(sorcery.getHudInfo().getSpecialIcon(), "special", "G", "4.0 SE/tick", "3.0s", AbilitySlot.SPECIAL)));
	}

	/**
	 * Derives both translation keys from the short name, e.g. "utility" gives
	 * kagurabachi_craft.sorcery.coin.ability.utility.name and
	 * kagurabachi_craft.sorcery.coin.ability.utility.description.
	 */
	private static SorceryGuiInfo.AbilityInfo info(ItemStack icon, String name, String keys, String cost, String cooldown, AbilitySlot slot) {
		return new SorceryGuiInfo.AbilityInfo(icon, "kagurabachi_craft.sorcery.coin.ability." + name + ".name", keys, "kagurabachi_craft.sorcery.coin.ability." + name + ".description", cost, cooldown, slot);
	}
}
