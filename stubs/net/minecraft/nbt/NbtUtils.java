// Stand-in for Minecraft's NbtUtils: NBT helpers for block positions and block states.
package net.minecraft.nbt;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
	private NbtUtils() {
	}

	/** An int array [x, y, z]. */
	public static Tag writeBlockPos(BlockPos pos) {
		return new IntArrayTag(new int[] {pos.getX(), pos.getY(), pos.getZ()});
	}

	/** Reads what writeBlockPos wrote under the key; empty if it is not an int array of 3. */
	public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
		if (tag.get(key) instanceof IntArrayTag array && array.getAsIntArray().length == 3) {
			int[] xyz = array.getAsIntArray();
			return Optional.of(new BlockPos(xyz[0], xyz[1], xyz[2]));
		}
		return Optional.empty();
	}

	/** {"Name": block id}. Block-state properties are not kept: reading gives the block's default state. */
	public static CompoundTag writeBlockState(BlockState state) {
		CompoundTag tag = new CompoundTag();
		tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
		return tag;
	}

	/**
	 * The default state of the block named by "Name"; a missing or unknown name gives air, as in Minecraft.
	 * Minecraft's first parameter is a HolderGetter<Block>; the mod passes three different lookup types
	 * (LevelAccessor.holderLookup, Registry.asLookup, RegistryAccess.lookupOrThrow), so this stand-in accepts any
	 * object, ignores it and looks the id up in BuiltInRegistries.BLOCK.
	 */
	public static BlockState readBlockState(Object blocks, CompoundTag tag) {
		Block block = tag.contains("Name", Tag.TAG_STRING)
				? BuiltInRegistries.BLOCK.get(ResourceLocation.parse(tag.getString("Name"))) : null;
		return (block == null ? Blocks.AIR : block).defaultBlockState();
	}
}
