/*
 * Breaks blocks for one destruction request and records what was there. The request's candidate
 * positions are used, or, when there are none, every position whose block center lies inside the
 * profile's shape. These are sorted by squared distance from the origin and broken nearest first,
 * until maxBlocks non-air blocks are gone. Each broken position's previous state is kept in
 * breaking order and handed to the result.
 */
package net.mcreator.kagurabachicraft.combat.destruction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Breaks the blocks a request names (or, without candidates, those its profile's shape covers), nearest first, up to its limit. */
public final class DestructionExecutor {
	/**
	 * The cosine bound of the ARC cone: a block counts only if its unit offset dotted with the aim
	 * is at least 0.3, about 72.5 degrees to either side of the direction.
	 */
	private static final double ARC_MIN_DOT = 0.3D;

	private DestructionExecutor() {
	}

	public static DestructionExecutionResult execute(DestructionRequest request) {
		List<BlockPos> positions = new ArrayList<>(request.candidates().isEmpty() ? shapeBlocks(request) : request.candidates());
		positions.sort(Comparator.comparingDouble(pos -> Vec3.atCenterOf(pos).distanceToSqr(request.origin())));
		Map<BlockPos, BlockState> broken = new LinkedHashMap<>();
		for (BlockPos pos : positions) {
			// Only non-air blocks count toward the limit, so maxBlocks 0 breaks nothing, and air
			// candidates never use up the budget.
			if (broken.size() >= request.maxBlocks())
				break;
			BlockState state = request.level().getBlockState(pos);
			if (state.isAir())
				continue;
			if (request.dropItems())
				Block.dropResources(state, request.level(), pos);
			// The state is read and its drops spawned before the block is replaced, since after
			// setBlock the position holds air. Flag 3 updates neighbours and sends the change to
			// clients.
			request.level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
			broken.put(pos, state);
		}
		return new DestructionExecutionResult(broken);
	}

	private static List<BlockPos> shapeBlocks(DestructionRequest request) {
		Vec3 origin = request.origin();
		// A direction of near-zero length cannot be normalized, so the shape then faces +Z.
		Vec3 direction = request.direction().lengthSqr() > 1.0E-6D ? request.direction().normalize() : new Vec3(0.0D, 0.0D, 1.0D);
		double reach = request.radius() + request.length();
		List<BlockPos> positions = new ArrayList<>();
		BlockPos center = BlockPos.containing(origin);
		// Scans a cube of side 2r+1 around the block containing the origin; reach 2.5 gives r 3
		// and 7x7x7 = 343 positions, even for SPHERE, which only tests radius.
		int r = (int) Math.ceil(reach);
		for (int x = -r; x <= r; x++)
			for (int y = -r; y <= r; y++)
				for (int z = -r; z <= r; z++) {
					BlockPos pos = center.offset(x, y, z);
					Vec3 offset = Vec3.atCenterOf(pos).subtract(origin);
					boolean inside = switch (request.profile().shape) {
						case SPHERE -> offset.length() <= request.radius();
						// A block centered on the origin has no direction, so it is kept rather
						// than normalizing a zero vector.
						case ARC -> offset.length() <= reach && (offset.lengthSqr() < 1.0E-6D || offset.normalize().dot(direction) >= ARC_MIN_DOT);
						case PATH -> {
							// The lane the body sweeps: not the ground more than half a block below the path's line.
							Vec3 fromLine = offset.subtract(direction.scale(Math.max(0.0D, Math.min(request.length(), offset.dot(direction)))));
							yield fromLine.length() <= request.radius() && fromLine.y >= -0.5D;
						}
					};
					if (inside)
						positions.add(pos);
				}
		return positions;
	}
}
