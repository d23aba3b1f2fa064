// Stand-in for Minecraft's Ingredient: what repairs or crafts an item (the mod names only the empty one).
package net.minecraft.world.item.crafting;

public class Ingredient {
	public static final Ingredient EMPTY = new Ingredient();
}
