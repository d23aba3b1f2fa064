/*
 * Picks a style from held items, first match wins: an empty main hand gives HAND whatever is in
 * the off hand. A main-hand item whose id path contains "trident", in any namespace, gives
 * TRIDENT. Any off-hand item gives DUAL_KATANA, and anything else gives SWORD.
 */
package net.mcreator.kagurabachicraft.combat;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Classifies an entity's fighting style from what it holds. */
public final class CombatStyleDetector {
	private CombatStyleDetector() {
	}

	public static CombatStyle detectStyle(LivingEntity entity) {
		ItemStack main = entity.getMainHandItem();
		if (main.isEmpty())
			return CombatStyle.HAND;
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(main.getItem());
		if (id != null && id.getPath().contains("trident"))
			return CombatStyle.TRIDENT;
		if (!entity.getItemInHand(net.minecraft.world.InteractionHand.OFF_HAND).isEmpty())
			return CombatStyle.DUAL_KATANA;
		return CombatStyle.SWORD;
	}

	public enum CombatStyle {
		HAND, SWORD, DUAL_KATANA, TRIDENT
	}
}
