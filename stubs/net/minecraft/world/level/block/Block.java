// Stand-in for Minecraft's Block: a block kind with one default state.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
	private final BlockState defaultState;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		this.defaultState = new BlockState(this);
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	/** Drops what breaking the block yields; the stand-in has no loot tables or item entities, so nothing drops here. */
	public static void dropResources(BlockState state, Level level, BlockPos pos) {
	}

	@Override
	public Item asItem() {
		return null;
	}
}
