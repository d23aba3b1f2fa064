package net.mcreator.kagurabachicraft.item;

import net.minecraft.world.item.Item;

public class MahoragaWheelHelmetItem extends Item {
	public MahoragaWheelHelmetItem() {
		super(new Item.Properties());
	}
}
