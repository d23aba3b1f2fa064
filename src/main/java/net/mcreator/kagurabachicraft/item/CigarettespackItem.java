/*
 * Plain item with default properties and no behaviour of its own.
 */
package net.mcreator.kagurabachicraft.item;

import net.minecraft.world.item.Item;

public class CigarettespackItem extends Item {
	public CigarettespackItem() {
		super(new Item.Properties());
	}
}
