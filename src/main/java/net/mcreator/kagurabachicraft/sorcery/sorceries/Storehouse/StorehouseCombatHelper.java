package net.mcreator.kagurabachicraft.sorcery.sorceries.Storehouse;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.SumikaRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class StorehouseCombatHelper {
	private static final String AUCTION_UNTIL_TICK = SorceryNbtKeys.state("Storehouse", "auction_until_tick");

	private StorehouseCombatHelper() {
	}

	/** The one the player is fighting: the last entity they hurt, while Minecraft remembers it (100 ticks). */
	@Nullable
	public static LivingEntity getClaimedTarget(ServerPlayer player, long now) {
		LivingEntity target = player.getLastHurtMob();
		// Dead targets and targets in another dimension don't count as claimed.
		return target != null && target.isAlive() && target.level() == player.level() ? target : null;
	}

	/** The living entity nearest the crosshair within range and in sight, or null. */
	@Nullable
	public static LivingEntity resolvePriorityTarget(ServerPlayer player, double range) {
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getLookAngle();
		LivingEntity best = null;
		// A start of 0.9 admits only entities within about 26 degrees of the look. The largest
		// dot, meaning nearest the crosshair, wins.
		double bestDot = 0.9;
		for (LivingEntity entity : player.serverLevel().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(range), e -> e != player && e.isAlive() && player.hasLineOfSight(e))) {
			Vec3 to = entity.getBoundingBox().getCenter().subtract(eye);
			// The inflated box is a cube, so its corners lie beyond range. Those entities score -1
			// and can never beat the start.
			double dot = to.length() <= range ? look.dot(to.normalize()) : -1.0;
			if (dot > bestDot) {
				bestDot = dot;
				best = entity;
			}
		}
		return best;
	}

	/** The horizontal way the player is moving, else the way they face. */
	public static Vec3 resolveMovementDirection(ServerPlayer player) {
		Vec3 dir = new Vec3(player.getX() - player.xo, 0.0, player.getZ() - player.zo);
		// Below 0.01 blocks of movement per tick (1.0E-4 squared), the player counts as standing
		// still.
		if (dir.lengthSqr() < 1.0E-4)
			dir = new Vec3(player.getLookAngle().x, 0.0, player.getLookAngle().z);
		// Looking straight up or down leaves no horizontal look, so the yaw alone gives the
		// facing.
		return dir.lengthSqr() < 1.0E-6 ? Vec3.directionFromRotation(0.0F, player.getYRot()) : dir.normalize();
	}

	/** The free spot nearest desired, within radius blocks, where the entity fits (on solid ground when requireGround), or null. */
	@Nullable
	public static Vec3 findSafePosition(ServerLevel level, LivingEntity entity, Vec3 desired, int radius, boolean requireGround) {
		BlockPos center = BlockPos.containing(desired);
		Vec3 best = null;
		// This scans (2·radius+1)³ cells, e.g. 125 for radius 2. The distance test runs first, so
		// the block checks only happen for a closer spot. A tie keeps the spot found first.
		for (int dx = -radius; dx <= radius; dx++)
			for (int dy = -radius; dy <= radius; dy++)
				for (int dz = -radius; dz <= radius; dz++) {
					BlockPos pos = center.offset(dx, dy, dz);
					Vec3 spot = Vec3.atBottomCenterOf(pos);
					if ((best == null || spot.distanceToSqr(desired) < best.distanceToSqr(desired)) && (!requireGround || level.getBlockState(pos.below()).isSolid()) && fits(level, entity, pos))
						best = spot;
				}
		return best;
	}

	private static boolean fits(ServerLevel level, LivingEntity entity, BlockPos pos) {
		// Checks as many blocks upward as the entity is tall, rounded up and at least one; a
		// 1.8-high player needs two. Only collision shapes count, so fluids and grass pass.
		for (int h = 0; h < Math.max(1, Mth.ceil(entity.getBbHeight())); h++)
			if (!level.getBlockState(pos.above(h)).getCollisionShape(level, pos.above(h)).isEmpty())
				return false;
		return true;
	}

	/** Moves the entity there, unless Sumika's special shields it from the caster's Storehouse. */
	public static boolean teleportSafely(LivingEntity entity, Vec3 pos, ServerPlayer source) {
		// teleportTo stays within the entity's level, so a caster in another dimension moves
		// nothing.
		if (entity.level() != source.level() || SumikaRuntime.blocksDirectSorceryEffect(entity, source, "storehouse"))
			return false;
		entity.teleportTo(pos.x, pos.y, pos.z);
		return true;
	}

	/** The Auction (the empowered state) runs until its end tick. */
	public static boolean isAuctionActive(ServerPlayer player, long now) {
		// With no end tick stored the value reads 0, so the Auction counts as off.
		return now < player.getPersistentData().getLong(AUCTION_UNTIL_TICK);
	}
}
