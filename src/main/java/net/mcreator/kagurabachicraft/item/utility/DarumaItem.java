/*
 * A plain item with default properties and nothing else.
 */
package net.mcreator.kagurabachicraft.item.utility;

import net.minecraft.world.item.Item;

public class DarumaItem extends Item {
	public DarumaItem() {
		super(new Item.Properties());
	}
}
