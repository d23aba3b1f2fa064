// Stand-in for Minecraft's Items: the vanilla items the mod names (icons), registered under minecraft: ids.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
	public static final Item BLAZE_POWDER = register("blaze_powder");
	public static final Item BONE = register("bone");
	public static final Item BONE_BLOCK = register("bone_block");
	public static final Item BONE_MEAL = register("bone_meal");
	public static final Item LIGHTNING_ROD = register("lightning_rod");
	public static final Item BREEZE_ROD = register("breeze_rod");
	public static final Item COBBLESTONE = register("cobblestone");
	public static final Item ENDER_PEARL = register("ender_pearl");
	public static final Item FEATHER = register("feather");
	public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye");
	public static final Item GOLD_INGOT = register("gold_ingot");
	public static final Item GOLD_NUGGET = register("gold_nugget");
	public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea");
	public static final Item OBSIDIAN = register("obsidian");
	public static final Item PHANTOM_MEMBRANE = register("phantom_membrane");
	public static final Item REDSTONE = register("redstone");
	public static final Item SCULK_CATALYST = register("sculk_catalyst");

	private Items() {
	}

	private static Item register(String id) {
		// Every entry is a plain Item with no components. In Minecraft, block entries such as
		// cobblestone are BlockItems, and items carry their own properties.
		return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), new Item(new Item.Properties()));
	}
}
