/*
 * A plain item with default properties and nothing else.
 */
package net.mcreator.kagurabachicraft.item;

import net.minecraft.world.item.Item;

public class UnstableDatensekiItem extends Item {
	public UnstableDatensekiItem() {
		super(new Item.Properties());
	}
}
