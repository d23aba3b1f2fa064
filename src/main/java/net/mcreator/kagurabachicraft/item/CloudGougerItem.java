/*
 * Sword item that starts with the sheathed component at 0, which that component's comment marks as
 * drawn.
 */
package net.mcreator.kagurabachicraft.item;

import net.mcreator.kagurabachicraft.init.KagurabachiCraftModDataComponents;
import net.minecraft.world.item.Item;

public class CloudGougerItem extends Item {
	public CloudGougerItem() {
		super(new Item.Properties().component(KagurabachiCraftModDataComponents.SHEATHED_COMPONENT.get(), 0));
	}
}
