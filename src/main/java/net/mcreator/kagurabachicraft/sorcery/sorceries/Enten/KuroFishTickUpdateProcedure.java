/*
 * Runs each tick for an ink fish entity. On the server it normalizes the fish's persistent NBT,
 * counts its lifetime down and discards it once it has no owner or its owner is gone, dead or out
 * of time, lowering the owner's fish count when the owner is still a loaded living entity. While
 * the fish keeps moving fast enough, it leaves a squid ink trail behind it.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Enten;

import java.util.UUID;

import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtMigration;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class KuroFishTickUpdateProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (!world.isClientSide()) {
			CompoundTag nbt = entity.getPersistentData();
			// Migration runs before any key is read, so the owner and lifetime checks below see
			// the keys it writes.
			SorceryNbtMigration.migrateEntenFishEntityNbt(nbt);
			if (!nbt.contains(SorceryNbtKeys.ENTEN_FISH_OWNER_UUID)) {
				entity.discard();
				return;
			}

			UUID ownerUUID = nbt.getUUID(SorceryNbtKeys.ENTEN_FISH_OWNER_UUID);
			Entity ownerEntity = ((ServerLevel) world).getEntity(ownerUUID);

			// A missing lifetime reads as 0, so this tick stores -1 and the fish is discarded at
			// once.
			int lifetime = nbt.getInt(SorceryNbtKeys.ENTEN_FISH_LIFETIME_TICKS) - 1;
			nbt.putInt(SorceryNbtKeys.ENTEN_FISH_LIFETIME_TICKS, lifetime);

			if (!(ownerEntity instanceof LivingEntity owner) || !owner.isAlive() || lifetime <= 0) {
				if (ownerEntity instanceof LivingEntity livingOwner) {
					CompoundTag ownerNbt = livingOwner.getPersistentData();
					int currentCount = ownerNbt.getInt(SorceryNbtKeys.ENTEN_KURO_FISH_COUNT);
					// The guard keeps the owner's counter from going below zero.
					if (currentCount > 0) {
						ownerNbt.putInt(SorceryNbtKeys.ENTEN_KURO_FISH_COUNT, currentCount - 1);
					}
				}
				entity.discard();
				return;
			}
		}

		// Ink particle trail - only render if the fish is moving
		Vec3 motion = entity.getDeltaMovement();
		// This is the squared speed, so the 0.005 threshold is about 0.071 blocks per tick.
		double speed = motion.lengthSqr();

		// Only spawn particles if speed is above threshold (flying)
		if (speed > 0.005) {
			// Calculate fish's facing direction from movement (tail position is opposite to travel direction)
			double offsetMultiplier = -0.7;
			double velocityMultiplier = -0.4;

			// Position particles at the moving tail using the entity's movement vector.
			double spawnX = x + (motion.x() * offsetMultiplier);
			double spawnY = y + (entity.getBbHeight() / 2.0) + (motion.y() * offsetMultiplier);
			double spawnZ = z + (motion.z() * offsetMultiplier);

			double velX = motion.x() * velocityMultiplier;
			double velY = motion.y() * velocityMultiplier;
			double velZ = motion.z() * velocityMultiplier;

			if (world instanceof ServerLevel serverLevel) {
				for (int i = 0; i < 2; i++) {
					// With a count of 0, sendParticles treats the offsets as one particle's
					// velocity scaled by the final argument of 1.
					serverLevel.sendParticles(ParticleTypes.SQUID_INK, spawnX, spawnY, spawnZ, 0, velX, velY, velZ, 1);
				}
			}
		}
	}
}
