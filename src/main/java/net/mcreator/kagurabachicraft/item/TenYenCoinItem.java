/*
 * A plain item with default properties and nothing else.
 */
package net.mcreator.kagurabachicraft.item;

import net.minecraft.world.item.Item;

public class TenYenCoinItem extends Item {
	public TenYenCoinItem() {
		super(new Item.Properties());
	}
}
