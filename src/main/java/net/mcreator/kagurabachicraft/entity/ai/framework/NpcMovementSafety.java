/*
 * Decides whether a destination is usable by an NPC. The NPC's bounding box, moved to the
 * destination, must be free of collisions, and a motion-blocking block must lie within three
 * blocks below it. mobilityOpportunity applies the same test at three points around a target to
 * rate how much room there is to move.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class NpcMovementSafety {
	private NpcMovementSafety() {
	}

	/**
	 * The displacement is relative to the NPC's current position.
	 */
	public static boolean isSafeDisplacement(PathfinderMob npc, Vec3 displacement) {
		Vec3 destination = npc.position().add(displacement);
		return isSafeDestination(npc, destination);
	}

	public static boolean isSafeDestination(PathfinderMob npc, Vec3 destination) {
		Vec3 delta = destination.subtract(npc.position());
		// Shifting the real bounding box means the collision test uses the NPC's actual size.
		AABB destinationBox = npc.getBoundingBox().move(delta.x, delta.y, delta.z);
		if (!npc.level().noCollision(npc, destinationBox))
			return false;
		return hasLandingSurface(npc.level(), destination, 3);
	}

	public static double mobilityOpportunity(PathfinderMob npc, LivingEntity target) {
		Vec3 radial = horizontal(npc.position().subtract(target.position()));
		Vec3 tangent = new Vec3(-radial.z, 0.0D, radial.x);
		int safe = 0;
		// Probes sit 2.4 blocks from the target: one on the NPC's side along the radial line, and
		// one on each side along the tangent. The result is 0, 1/3, 2/3 or 1.
		if (isSafeDestination(npc, target.position().add(radial.scale(2.4D))))
			safe++;
		if (isSafeDestination(npc, target.position().add(tangent.scale(2.4D))))
			safe++;
		if (isSafeDestination(npc, target.position().add(tangent.scale(-2.4D))))
			safe++;
		return safe / 3.0D;
	}

	private static boolean hasLandingSurface(Level level, Vec3 destination, int maxDrop) {
		for (int drop = 0; drop <= maxDrop; drop++) {
			// Sampling 0.15 below the destination checks the block under feet that rest exactly on
			// a block top, not the air above it; each step goes one block lower, covering drops of
			// 0 to maxDrop.
			BlockPos feet = BlockPos.containing(destination.x, destination.y - 0.15D - drop, destination.z);
			if (level.getBlockState(feet).blocksMotion())
				return true;
		}
		return false;
	}

	private static Vec3 horizontal(Vec3 vector) {
		Vec3 horizontal = new Vec3(vector.x, 0.0D, vector.z);
		return horizontal.lengthSqr() <= 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : horizontal.normalize();
	}
}
