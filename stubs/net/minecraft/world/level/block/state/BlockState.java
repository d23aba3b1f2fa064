// Stand-in for Minecraft's BlockState: the state of a block kind; a non-air, non-replaceable block is a full solid cube.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public boolean is(Block other) {
		return block == other;
	}

	public boolean isAir() {
		return block.properties.air;
	}

	public boolean canBeReplaced() {
		return block.properties.replaceable;
	}

	public boolean isSolid() {
		// Solid just means not replaceable here; Minecraft derives it from the block's shape.
		return !block.properties.replaceable;
	}

	/**
	 * Follows isSolid too, where Minecraft uses the block's collision setting.
	 */
	public boolean blocksMotion() {
		return isSolid();
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
		return blocksMotion() ? Shapes.block() : Shapes.empty();
	}

	public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
		return blocksMotion();
	}

	public FluidState getFluidState() {
		return FluidState.EMPTY;
	}

	@Override
	public String toString() {
		return "Block{" + block + "}";
	}
}
