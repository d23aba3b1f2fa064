/*
 * Plain item with default properties and no behaviour of its own.
 */
package net.mcreator.kagurabachicraft.item;

import net.minecraft.world.item.Item;

public class DiAlgodzeGoldenSwordItem extends Item {
	public DiAlgodzeGoldenSwordItem() {
		super(new Item.Properties());
	}
}
