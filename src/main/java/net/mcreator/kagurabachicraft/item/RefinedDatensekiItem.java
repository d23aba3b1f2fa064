package net.mcreator.kagurabachicraft.item;

import net.minecraft.world.item.Item;

public class RefinedDatensekiItem extends Item {
	public RefinedDatensekiItem() {
		super(new Item.Properties());
	}
}
