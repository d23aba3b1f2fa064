/*
 * Plain item with default properties and no behaviour of its own.
 */
package net.mcreator.kagurabachicraft.item;

import net.minecraft.world.item.Item;

public class SpiderWebDisplayItem extends Item {
	public SpiderWebDisplayItem() {
		super(new Item.Properties());
	}
}
