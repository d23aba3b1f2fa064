/*
 * A plain item with default properties and nothing else.
 */
package net.mcreator.kagurabachicraft.item;

import net.minecraft.world.item.Item;

public class SwordOfExterminationItem extends Item {
	public SwordOfExterminationItem() {
		super(new Item.Properties());
	}
}
