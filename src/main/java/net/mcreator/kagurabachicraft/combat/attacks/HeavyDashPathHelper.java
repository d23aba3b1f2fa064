/*
 * Heavy-dash geometry: directions are normalised with a fixed +Z fallback, the free way ahead is
 * probed in half-block steps for blocks that stop motion, a lane can be broken through the
 * destruction executor, and the actor's dash velocity is restored after a breach. Both probes
 * share one private column test, so the free-distance check and the barrier check agree on what
 * counts as blocked.
 */
package net.mcreator.kagurabachicraft.combat.attacks;

import net.mcreator.kagurabachicraft.combat.destruction.DestructionExecutionResult;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionExecutor;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionProfile;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionRequest;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Path geometry of heavy dashes: how far the way is free, breaching blocks in the way, and pushing through. */
public final class HeavyDashPathHelper {
	/**
	 * Sampling interval, in blocks, of both path probes; the free distance comes back as a
	 * multiple of it unless the whole way is clear.
	 */
	private static final double STEP = 0.5D;

	private HeavyDashPathHelper() {
	}

	/**
	 * A squared length below 1.0E-6 counts as zero and becomes +Z, so callers always get a unit
	 * vector.
	 */
	public static Vec3 normalizeOrFallback(Vec3 direction) {
		return direction.lengthSqr() > 1.0E-6D ? direction.normalize() : new Vec3(0.0D, 0.0D, 1.0D);
	}

	public static Vec3 resolveOffensiveDashDirection(LivingEntity entity, Vec3 requested) {
		// A requested direction wins; a zero request falls back to the look direction, and a zero
		// look to +Z.
		return normalizeOrFallback(requested.lengthSqr() > 1.0E-6D ? requested : entity.getLookAngle());
	}

	public static Vec3 resolveOffensiveDashVelocity(LivingEntity entity, Vec3 direction, double speed) {
		return normalizeOrFallback(direction).scale(speed);
	}

	/** The distance the entity's body can travel along the direction before a solid block, at most the base distance. */
	public static double getEffectiveDashDistance(ServerLevel level, LivingEntity entity, Vec3 direction, double baseDistance) {
		Vec3 dir = normalizeOrFallback(direction);
		// Example: base distance 3 samples 0.5, 1.0 … 3.0; a block first met at 2.0 returns 1.5,
		// the last free sample, and a block at 0.5 returns 0.
		for (double travelled = STEP; travelled <= baseDistance; travelled += STEP)
			if (blocked(level, entity, entity.position().add(dir.scale(travelled)), 0.0D))
				return Math.max(0.0D, travelled - STEP);
		// No sample blocked: the full base distance is returned, even when it is not a multiple of
		// the step.
		return baseDistance;
	}

	public static boolean hasOffensiveDashBarrierAhead(ServerLevel level, LivingEntity entity, Vec3 origin, Vec3 direction, double distance,
			double radius) {
		Vec3 dir = normalizeOrFallback(direction);
		// Unlike the free-distance probe, this starts at a caller-given origin and also samples
		// sideways, up to half the radius out.
		for (double travelled = STEP; travelled <= distance; travelled += STEP)
			if (blocked(level, entity, origin.add(dir.scale(travelled)), radius * 0.5D))
				return true;
		return false;
	}

	public static DestructionExecutionResult applyOffensiveDashBreach(ServerLevel level, LivingEntity entity, Vec3 origin, Vec3 direction,
			double distance, double radius, int maxBlocks) {
		// The lane starts at the actor's mid-height and uses the dash-path shape; maxBlocks
		// replaces the profile's cap of 40.
		return DestructionExecutor.execute(DestructionRequest.builder(level, DestructionProfile.DASH_PATH).attacker(entity)
				.origin(origin.add(0.0D, entity.getBbHeight() * 0.5D, 0.0D)).direction(normalizeOrFallback(direction)).radius(radius)
				.length(distance).dropItems(false).maxBlocksOverride(maxBlocks).build());
	}

	/** After a breach the actor keeps its dash speed instead of stopping at the wall it hit. */
	public static void advancePlayerThroughBreach(LivingEntity entity, Vec3 direction, double speed, boolean collided) {
		// Velocity is reset on collision or once speed falls below half: lengthSqr under speed² ×
		// 0.25, e.g. speed 2 resets below 1 block per tick.
		if (collided || entity.getDeltaMovement().lengthSqr() < speed * speed * 0.25D)
			ActorMovementRuntime.setVelocity(entity, resolveOffensiveDashVelocity(entity, direction, speed));
	}

	private static boolean blocked(ServerLevel level, LivingEntity entity, Vec3 feet, double radius) {
		// Heights rise from 0.1 in steps of 0.9 while under the hitbox height, so height 1.8 tests
		// 0.1 and 1.0; sideways samples run along world X in steps of the radius, or of 0.5 when
		// the radius is smaller, so radius 0 tests only the centre and radius 1 tests -1, 0 and 1.
		for (double up = 0.1D; up < entity.getBbHeight(); up += 0.9D)
			for (double side = -radius; side <= radius; side += Math.max(0.5D, radius))
				if (level.getBlockState(BlockPos.containing(feet.x + side, feet.y + up, feet.z)).blocksMotion())
					return true;
		return false;
	}
}
