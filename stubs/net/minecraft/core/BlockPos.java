// Stand-in for Minecraft's BlockPos: an integer block position, plus its mutable variant.
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	// asLong packing, as in Minecraft: 26 bits x (bits 38-63), 26 bits z (bits 12-37), 12 bits y (bits 0-11).
	private static final int XZ_BITS = 26;
	private static final int Y_BITS = 12;
	private static final long XZ_MASK = (1L << XZ_BITS) - 1;
	private static final long Y_MASK = (1L << Y_BITS) - 1;
	private static final int X_OFFSET = Y_BITS + XZ_BITS;
	private static final int Z_OFFSET = Y_BITS;

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
	}

	public static BlockPos containing(Vec3 pos) {
		return containing(pos.x, pos.y, pos.z);
	}

	public static BlockPos of(long packed) {
		return new BlockPos((int) (packed >> X_OFFSET), (int) (packed << 64 - Y_BITS >> 64 - Y_BITS),
				(int) (packed << 64 - Z_OFFSET - XZ_BITS >> 64 - XZ_BITS));
	}

	public long asLong() {
		return (getX() & XZ_MASK) << X_OFFSET | (getY() & Y_MASK) | (getZ() & XZ_MASK) << Z_OFFSET;
	}

	public BlockPos offset(int dx, int dy, int dz) {
		return new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
	}

	public BlockPos relative(Direction direction) {
		return offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
	}

	public BlockPos above() {
		return above(1);
	}

	public BlockPos above(int distance) {
		return offset(0, distance, 0);
	}

	public BlockPos below() {
		return below(1);
	}

	public BlockPos below(int distance) {
		return offset(0, -distance, 0);
	}

	public BlockPos immutable() {
		return this;
	}

	public MutableBlockPos mutable() {
		return new MutableBlockPos(getX(), getY(), getZ());
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		public MutableBlockPos move(int dx, int dy, int dz) {
			setX(getX() + dx);
			setY(getY() + dy);
			setZ(getZ() + dz);
			return this;
		}

		@Override
		public BlockPos immutable() {
			return new BlockPos(getX(), getY(), getZ());
		}
	}
}
