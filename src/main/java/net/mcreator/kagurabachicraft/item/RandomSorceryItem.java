package net.mcreator.kagurabachicraft.item;

import net.minecraft.world.item.Item;

public class RandomSorceryItem extends Item {
	public RandomSorceryItem() {
		super(new Item.Properties());
	}
}
