package net.mcreator.kagurabachicraft.item;

import net.minecraft.world.item.Item;

public class SorcerySelectorItem extends Item {
	public SorcerySelectorItem() {
		super(new Item.Properties());
	}
}
