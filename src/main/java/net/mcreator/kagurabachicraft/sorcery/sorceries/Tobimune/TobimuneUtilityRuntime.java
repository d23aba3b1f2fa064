/*
 * Runs the Tobimune utility slot on the server. `handle` picks one of three actions from the
 * Suzaku flag and the press or release phase: a radial burst while Suzaku is active, a tap swap
 * with the entity nearest the look ray, or a charged shuffle of positions among nearby entities.
 * Each action first checks for targets, then spends SE, then writes the shared cooldown tick into
 * persistent data, and only then runs its effect. Every move goes through `moveEntityForSwap`,
 * which plays feather cues at both ends and snaps living entities onto a standable block.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentProvider;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.ability.Ability;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class TobimuneUtilityRuntime {

	private TobimuneUtilityRuntime() {
	}

	/**
	 * Targets are checked before SE is spent, so a cast with nothing to hit costs nothing, and the
	 * cooldown is written only after payment succeeds. While Suzaku is active, release is ignored.
	 * Otherwise press only clears zone state and release does the work. A release held at least 10
	 * ticks is a charge cast (two targets, 1500 SE, 240 ticks of cooldown); a shorter release is a
	 * tap (300 SE, 80 ticks).
	 */
	public static void handle(Player player, Ability.ActivationPhase phase, TobimuneSorcery sorcery) {
		if (player == null || sorcery == null || player.level().isClientSide()) return;
		boolean suzaku = player.getPersistentData().getBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE);

		if (suzaku) {
			if (phase == Ability.ActivationPhase.PRESS) {
				if (!consumeUtilitySe(player, sorcery, 300d)) return;
				applyUtilityCooldown(player, sorcery, 80, false);
				explodeSuzaku(player);
			}
			return;
		}

		if (phase == Ability.ActivationPhase.PRESS) {
			clearState(player);
			return;
		}

		if (phase != Ability.ActivationPhase.RELEASE) return;

		long heldTicks = getHeldTicks(player, sorcery);
		// `getHeldTicks` caps its result at 10, so this is true exactly when the cap was reached.
		boolean chargeCast = heldTicks >= 10L;
		if (chargeCast) {
			List<Entity> targets = collectExternalCrowTargets(player);
			// The player is always in this list, so two entries means the player plus one other
			// entity.
			if (targets.size() < 2) return;
			if (!consumeUtilitySe(player, sorcery, 1500d)) return;
			applyUtilityCooldown(player, sorcery, 240, true);
			executeExternalCrowSwapNet(player, targets);
			return;
		}

		Entity tapTarget = findTapSwapTarget(player);
		if (tapTarget == null) return;
		if (!consumeUtilitySe(player, sorcery, 300d)) return;
		applyUtilityCooldown(player, sorcery, 80, false);
		executeTapSwap(player, tapTarget);
	}

	public static void clearState(Player player) {
		if (player == null) return;
		var nbt = player.getPersistentData();
		nbt.putBoolean(TobimuneNbtKeys.UTILITY_ZONE_ACTIVE, false);
		nbt.remove(TobimuneNbtKeys.UTILITY_ZONE_CENTER_X);
		nbt.remove(TobimuneNbtKeys.UTILITY_ZONE_CENTER_Y);
		nbt.remove(TobimuneNbtKeys.UTILITY_ZONE_CENTER_Z);
		nbt.remove(TobimuneNbtKeys.UTILITY_ZONE_RADIUS);
	}

	/**
	 * `clearState` writes a false flag. Checking first avoids adding that key to players who never
	 * had zone data.
	 */
	public static void clearLegacyZoneStateIfPresent(Player player) {
		if (player == null) return;
		var nbt = player.getPersistentData();
		if (nbt.getBoolean(TobimuneNbtKeys.UTILITY_ZONE_ACTIVE)
				|| nbt.contains(TobimuneNbtKeys.UTILITY_ZONE_CENTER_X)
				|| nbt.contains(TobimuneNbtKeys.UTILITY_ZONE_CENTER_Y)
				|| nbt.contains(TobimuneNbtKeys.UTILITY_ZONE_CENTER_Z)
				|| nbt.contains(TobimuneNbtKeys.UTILITY_ZONE_RADIUS)) {
			clearState(player);
		}
	}

	/**
	 * Runs the same target checks that `handle` makes before spending SE, for both the tap and the
	 * charge form.
	 */
	public static boolean hasMeaningfulUtilityTargets(Player player) {
		if (player == null || player.level().isClientSide()) return false;
		return findTapSwapTarget(player) != null || collectExternalCrowTargets(player).size() >= 2;
	}

	/**
	 * A missing start key reads as 0, so the elapsed value is the whole game time and clamps to a
	 * charge. Example: start 1000, now 1004 gives 4 (a tap); now 1030 gives 30, capped to 10 (a
	 * charge). A start tick in the future clamps to 0.
	 */
	private static long getHeldTicks(Player player, TobimuneSorcery sorcery) {
		long start = player.getPersistentData().getLong(sorcery.getChargeStartTickKey(AbilitySlot.UTILITY));
		long held = Math.max(0L, player.level().getGameTime() - start);
		return Math.min(held, 10L);
	}

	/**
	 * Creative players skip both the balance check and the deduction. If the balance is too low,
	 * nothing is deducted.
	 */
	private static boolean consumeUtilitySe(Player player, TobimuneSorcery sorcery, double cost) {
		if (player.isCreative()) return true;
		var vars = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
		if (vars.currentSE < cost) return false;
		sorcery.consumeSE(player, cost);
		return true;
	}

	/**
	 * Both the tap and the charge keys get the same ready tick, so either cast locks out the
	 * other. A negative cooldown clamps to zero.
	 */
	private static void applyUtilityCooldown(Player player, TobimuneSorcery sorcery, int cooldownTicks, boolean chargeCast) {
		if (player == null || sorcery == null) return;
		long readyAt = player.level().getGameTime() + Math.max(0, cooldownTicks);
		var nbt = player.getPersistentData();
		nbt.putLong(sorcery.getTapCooldownKey(AbilitySlot.UTILITY), readyAt);
		nbt.putLong(sorcery.getChargeCooldownKey(AbilitySlot.UTILITY), readyAt);
		if (chargeCast) {
			sorcery.clearTapCooldownPreview(player, AbilitySlot.UTILITY);
		} else {
			sorcery.showTapCooldownPreview(player, AbilitySlot.UTILITY);
		}
	}

	/**
	 * All source positions are captured before anything moves, so each destination is a position
	 * from before the swap. Index `i` of `destinations` belongs to `targets` entry `i`. Removed
	 * entities are skipped and leave their slot unused.
	 */
	private static void executeExternalCrowSwapNet(Player player, List<Entity> targets) {
		if (!(player.level() instanceof ServerLevel level)) return;
		List<Vec3> sourcePositions = new ArrayList<>(targets.size());
		for (Entity entity : targets) {
			sourcePositions.add(entity.position());
		}
		List<Vec3> destinations = buildSwapDestinations(sourcePositions);
		level.playSound(null, player.blockPosition(), SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);
		TobimuneVfx.scatter(level, player, player.position().add(0.0, 1.0, 0.0), 1.20f);
		for (int i = 0; i < targets.size(); i++) {
			Entity entity = targets.get(i);
			if (entity == null || entity.isRemoved()) continue;
			moveEntityForSwap(entity, destinations.get(i));
		}
	}

	private static void executeTapSwap(Player player, Entity target) {
		if (!(player.level() instanceof ServerLevel level) || target == null || target.isRemoved()) return;
		// Both positions are read before either move, because the first teleport changes
		// `player.position()`.
		Vec3 playerPos = player.position();
		Vec3 targetPos = target.position();
		moveEntityForSwap(player, findSafeCenter(player.level(), targetPos));
		moveEntityForSwap(target, findSafeCenter(target.level(), playerPos));
		level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.2f);
	}

	/**
	 * Picks the living entity whose box is nearest the look ray within 64 blocks. The search box
	 * is 64 wide and `max(8, 38.4)` tall on each side. `forward` is the distance along the ray;
	 * entities behind the player or beyond the range are dropped. Boxes are inflated by 0.35
	 * before measuring, and anything more than 3 blocks from the ray (9 squared) is rejected. The
	 * score weights a ray miss 16 times. Example: 20 ahead and 1 off scores 36, which beats 40
	 * ahead dead on the ray.
	 */
	private static Entity findTapSwapTarget(Player player) {
		if (!(player.level() instanceof ServerLevel level)) return null;
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getLookAngle().normalize();
		double range = 64.0;
		AABB search = player.getBoundingBox().inflate(range, Math.max(8.0, range * 0.60), range);
		List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, search,
				living -> living != player && living.isAlive() && !living.isRemoved());

		LivingEntity best = null;
		double bestScore = Double.MAX_VALUE;
		for (LivingEntity candidate : candidates) {
			Vec3 center = candidate.getBoundingBox().getCenter();
			Vec3 toTarget = center.subtract(eye);
			double forward = toTarget.dot(look);
			if (forward <= 0.0 || forward > range) continue;
			Vec3 closestRayPoint = eye.add(look.scale(forward));
			double rayDistanceSq = candidate.getBoundingBox().inflate(0.35).distanceToSqr(closestRayPoint);
			if (rayDistanceSq > 9.0) continue;
			double score = rayDistanceSq * 16.0 + forward;
			if (score < bestScore) {
				bestScore = score;
				best = candidate;
			}
		}
		return best;
	}

	/**
	 * Gathers alive living entities and non-living `InteractionIntentProvider` entities within a
	 * 40-block cube around the player's feet. The set drops duplicates and keeps insertion order,
	 * so the player is never listed twice. The list is sorted nearest first and cut to the closest
	 * 80, because `Math.max(2, 80)` is 80.
	 */
	private static List<Entity> collectExternalCrowTargets(Player player) {
		if (!(player.level() instanceof ServerLevel level)) return List.of();
		Vec3 center = player.position();
		AABB area = new AABB(center, center).inflate(40.0);
		LinkedHashSet<Entity> pool = new LinkedHashSet<>();
		List<LivingEntity> livingTargets = level.getEntitiesOfClass(LivingEntity.class, area,
				living -> living.isAlive() && !living.isRemoved());
		pool.addAll(livingTargets);
		List<Entity> combatEntities = level.getEntities((Entity) null, area,
				entity -> entity instanceof InteractionIntentProvider && !(entity instanceof LivingEntity) && !entity.isRemoved());
		pool.addAll(combatEntities);
		pool.add(player);
		List<Entity> sorted = new ArrayList<>(pool);
		sorted.sort(Comparator.comparingDouble(entity -> entity.distanceToSqr(center)));
		int cap = Math.max(2, 80);
		if (sorted.size() > cap) {
			return new ArrayList<>(sorted.subList(0, cap));
		}
		return sorted;
	}

	/**
	 * Two entries are swapped directly. Larger lists get up to 6 shuffles, each rejected if every
	 * entry stayed in place. After that, the last shuffle is rotated by one; for example, A,B,C
	 * becomes C,A,B.
	 */
	private static List<Vec3> buildSwapDestinations(List<Vec3> sourcePositions) {
		List<Vec3> destinations = new ArrayList<>(sourcePositions);
		if (destinations.size() == 2) {
			Collections.swap(destinations, 0, 1);
			return destinations;
		}
		for (int attempt = 0; attempt < 6; attempt++) {
			Collections.shuffle(destinations, ThreadLocalRandom.current());
			if (!isIdentityPermutation(sourcePositions, destinations)) {
				return destinations;
			}
		}
		Collections.rotate(destinations, 1);
		return destinations;
	}

	private static boolean isIdentityPermutation(List<Vec3> source, List<Vec3> destinations) {
		// Lists of different sizes count as not being the identity.
		if (source.size() != destinations.size()) return false;
		for (int i = 0; i < source.size(); i++) {
			if (!source.get(i).equals(destinations.get(i))) return false;
		}
		return true;
	}

	/**
	 * Living entities are snapped to a safe spot, while other entities land on the exact point.
	 * The closing cue uses the final spot. The cue's owner is the moved entity, so its own Suzaku
	 * state picks the feather variant.
	 */
	private static void moveEntityForSwap(Entity entity, Vec3 destination) {
		if (!(entity.level() instanceof ServerLevel level)) return;
		Vec3 finalDestination = destination;
		TobimuneVfx.scatter(level, entity, entity.position().add(0.0, 0.5, 0.0), 0.60f);
		if (entity instanceof LivingEntity living) {
			finalDestination = findSafeCenter(living.level(), destination);
			teleportLiving(living, finalDestination);
		} else {
			entity.teleportTo(destination.x, destination.y, destination.z);
		}
		TobimuneVfx.scatter(level, entity, finalDestination.add(0.0, 0.5, 0.0), 0.68f);
	}

	/**
	 * Damage is 8.5 times the Suzaku multiplier, passed through `DamageHelper.calculate`. The
	 * radius is 16 times the radius multiplier, and the box is only 0.45 of the radius tall; with
	 * multiplier 1 that is 16 blocks across and 7.2 blocks up and down. Suzaku allies are
	 * excluded. Enhanced Suzaku burns at `FLAME_BONE`, otherwise `EMBER`, for 4 seconds.
	 */
	private static void explodeSuzaku(Player player) {
		if (!(player.level() instanceof ServerLevel level)) return;

		float multiplier = TobimuneBlackFlamesRuntime.getSuzakuDamageMultiplier(player);
		float damage = DamageHelper.calculate(player, 8.5f * multiplier);
		double radius = 16.0 * TobimuneBlackFlamesRuntime.getSuzakuRadiusMultiplier(player);
		Vec3 center = player.position().add(0.0, 0.9, 0.0);

		level.playSound(null, player.blockPosition(), SoundEvents.DRAGON_FIREBALL_EXPLODE, SoundSource.PLAYERS, 0.8f, 0.9f);
		level.playSound(null, player.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.8f, 0.75f);
		TobimuneVfx.scatter(level, player, center, 1.35f);

		AABB hitBox = new AABB(center, center).inflate(radius, radius * 0.45, radius);
		List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, hitBox,
				living -> living != player && living.isAlive() && !living.isRemoved() && !TobimuneSorcery.isSuzakuAlly(player, living));
		CombatBurningHelper.BurnTier burnTier = TobimuneBlackFlamesRuntime.isEnhancedSuzaku(player)
				? CombatBurningHelper.BurnTier.FLAME_BONE
				: CombatBurningHelper.BurnTier.EMBER;
		for (LivingEntity target : targets) {
			AttackData.dealDamage(player, target, damage, "Tobimune_utility_suzaku_burst", null);
			CombatBurningHelper.applyBurn(player, target, burnTier,
					CombatBurningHelper.durationFromSeconds(burnTier, 4), "Tobimune_utility_suzaku_burst");
			Vec3 dir = target.position().subtract(center);
			// A target at the exact center would give a zero direction that cannot be normalized,
			// so it is pushed along +Z instead. The push is 3.8 sideways and 0.25 upward.
			if (dir.lengthSqr() <= 1.0E-6) {
				dir = new Vec3(0.0, 0.0, 1.0);
			}
			dir = dir.normalize();
			target.push(dir.x * 3.8, 0.25, dir.z * 3.8);
		}
	}

	/**
	 * Probes straight up and down from the block containing the point, up to 5 blocks, in the
	 * order 0, +1, −1, +2, −2, and so on. Upward wins at equal distance. The result is the bottom
	 * center of that block, or the unchanged point if no probe fits.
	 */
	private static Vec3 findSafeCenter(LevelAccessor level, Vec3 desired) {
		BlockPos base = BlockPos.containing(desired);
		for (int dy = 0; dy <= 5; dy++) {
			for (int sign : new int[]{1, -1}) {
				BlockPos probe = base.offset(0, dy * sign, 0);
				if (isSafeSpot(level, probe)) {
					return Vec3.atBottomCenterOf(probe);
				}
			}
		}
		return desired;
	}

	/**
	 * A spot counts only with a solid block beneath it and no collision shape at either the feet
	 * block or the head block.
	 */
	private static boolean isSafeSpot(LevelAccessor level, BlockPos pos) {
		return level.getBlockState(pos.below()).isSolid()
				&& level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
				&& level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty();
	}

	/**
	 * Server players go through the level-aware overload, which keeps their rotation. Fall
	 * distance is reset so a swap from a height does not carry over fall damage.
	 */
	private static void teleportLiving(LivingEntity entity, Vec3 destination) {
		if (entity instanceof ServerPlayer serverPlayer) {
			serverPlayer.teleportTo(serverPlayer.serverLevel(), destination.x, destination.y, destination.z, serverPlayer.getYRot(), serverPlayer.getXRot());
		} else {
			entity.teleportTo(destination.x, destination.y, destination.z);
		}
		entity.fallDistance = 0.0f;
	}
}
