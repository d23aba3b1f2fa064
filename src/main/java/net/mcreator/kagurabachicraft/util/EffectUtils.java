package net.mcreator.kagurabachicraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Cosmetic debris: bursts of the ground's block particles thrown along a direction. */
public final class EffectUtils {
	private EffectUtils() {
	}

	/**
	 * Samples the ground in a fan of the given radius ahead of the centre and throws its block particles along the
	 * direction: spread sideways and up, at the given speed, count bursts per sampled block.
	 */
	public static void createDirectedFallingBlockEffect(LevelAccessor world, Vec3 center, Vec3 direction, double radius, double spread,
			double lift, double randomness, float speed, int count, Player source) {
		if (!(world instanceof ServerLevel level))
			return;
		// A zero direction falls back to +Z.
		Vec3 dir = direction.lengthSqr() > 1.0E-6D ? direction.normalize() : new Vec3(0.0D, 0.0D, 1.0D);
		for (int i = 0; i < count; i++) {
			// The fan is ±π·randomness/2: randomness 1 spreads ±90 degrees, and 0 throws straight
			// ahead.
			double angle = (level.getRandom().nextDouble() - 0.5D) * Math.PI * randomness;
			double distance = level.getRandom().nextDouble() * radius;
			// Rotates dir about the vertical axis by angle; its y is ignored.
			Vec3 offset = new Vec3(dir.x * Math.cos(angle) - dir.z * Math.sin(angle), 0.0D, dir.x * Math.sin(angle) + dir.z * Math.cos(angle))
					.scale(distance);
			BlockPos ground = BlockPos.containing(center.add(offset)).below();
			BlockState state = level.getBlockState(ground);
			// Air samples are skipped, so fewer than count bursts may appear.
			if (state.isAir())
				continue;
			// Each burst is four particles from the top face of the ground block.
			level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state), ground.getX() + 0.5D, ground.getY() + 1.0D,
					ground.getZ() + 0.5D, 4, spread * 0.25D, lift, spread * 0.25D, speed);
		}
	}
}
