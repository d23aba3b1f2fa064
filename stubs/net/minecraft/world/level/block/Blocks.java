// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under minecraft: ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
	public static final Block AIR = register("air", BlockBehaviour.Properties.of().air());
	public static final Block STONE = register("stone", BlockBehaviour.Properties.of());
	public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of());
	/**
	 * Each block has one state only, so grass block's snowy property and the axis of deepslate and
	 * bone block do not exist here.
	 */
	public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of());
	public static final Block DEEPSLATE = register("deepslate", BlockBehaviour.Properties.of());
	public static final Block BOOKSHELF = register("bookshelf", BlockBehaviour.Properties.of());
	public static final Block BONE_BLOCK = register("bone_block", BlockBehaviour.Properties.of());
	public static final Block PACKED_ICE = register("packed_ice", BlockBehaviour.Properties.of());
	public static final Block BLUE_ICE = register("blue_ice", BlockBehaviour.Properties.of());

	private Blocks() {
	}

	private static Block register(String id, BlockBehaviour.Properties properties) {
		return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), new Block(properties));
	}
}
