/*
 * Server-side primary ability of the flame bone sorcery, with a player entry driven by activation
 * phases and an NPC entry. PRESS stores the hold start tick and plays a punch, TICK shows flame at
 * the hand, and RELEASE picks a short forward burst or a long charged dash from the time held. On
 * release the player path checks that branch's cooldown, spends SE, runs the attack and then sets
 * that branch's cooldown. Both attacks publish an attack intent, break blocks along their line and
 * move the caster. They then damage, burn and push living entities that are not allied with the
 * caster.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone;

import java.util.Comparator;
import java.util.List;

import net.mcreator.kagurabachicraft.combat.attacks.HeavyDashPathHelper;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionRuntimeManager;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.ability.Ability;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.util.PlayerAnimationUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ExecuteFlameBonePrimaryProcedure {
	private ExecuteFlameBonePrimaryProcedure() {
	}

	public static void execute(Player player, Ability.ActivationPhase phase, FlameBoneSorcery sorcery) {
		if (!(player instanceof ServerPlayer serverPlayer) || player.level().isClientSide()) {
			return;
		}

		if (phase == Ability.ActivationPhase.PRESS) {
			// This tick is only a fallback, read on release when the sorcery's own charge start
			// key holds nothing usable.
			serverPlayer.getPersistentData().putLong(FlameBoneNbtKeys.PRIMARY_HOLD_START_TICK, serverPlayer.level().getGameTime());
			PlayerAnimationUtils.playAnimation(serverPlayer, "punch_right", true);
			PlayerAnimationUtils.requestCancelAfterTicks(serverPlayer, 9);
			return;
		}

		if (phase == Ability.ActivationPhase.TICK) {
			// The low bit of the game time is zero on even ticks, so the hand flame spawns every
			// second tick.
			if ((serverPlayer.level().getGameTime() & 1L) == 0L) {
				Vec3 handPos = serverPlayer.getEyePosition().add(serverPlayer.getLookAngle().scale(0.45));
				serverPlayer.serverLevel().sendParticles(
						KagurabachiCraftModParticleTypes.FLAME_LIT.get(),
						handPos.x, handPos.y, handPos.z,
						1, 0.1, 0.1, 0.1, 0.0
				);
			}
			return;
		}

		if (phase != Ability.ActivationPhase.RELEASE) {
			return;
		}

		// Without an attached hand the release does nothing, and the stored hold start stays in
		// place.
		if (!FlameBoneRuntime.isHandAttached(serverPlayer)) {
			return;
		}

		long now = serverPlayer.level().getGameTime();
		long start = serverPlayer.getPersistentData().getLong(sorcery.getChargeStartTickKey(AbilitySlot.PRIMARY));
		// A start of 0 or less counts as unset, which sends the read to the tick stored on PRESS.
		if (start <= 0L) {
			start = serverPlayer.getPersistentData().getLong(FlameBoneNbtKeys.PRIMARY_HOLD_START_TICK);
		}

		serverPlayer.getPersistentData().remove(FlameBoneNbtKeys.PRIMARY_HOLD_START_TICK);

		// The clamp turns a start later than now into zero held ticks. Example: start 100 and now
		// 112 gives 12 ticks and a charged cast, while now 105 gives 5 ticks and a tap.
		long heldTicks = Math.max(0L, now - start);
		boolean fullChargeCast = heldTicks >= 10L;
		// Each branch has its own ready tick, so a tap can be ready while the charged drive is
		// still cooling down.
		long branchReadyAt = fullChargeCast
			? serverPlayer.getPersistentData().getLong(sorcery.getChargeCooldownKey(AbilitySlot.PRIMARY))
			: serverPlayer.getPersistentData().getLong(sorcery.getTapCooldownKey(AbilitySlot.PRIMARY));
		if (now < branchReadyAt) {
			return;
		}

		double seCost = fullChargeCast ? 600.0d : 350.0d;
		// SE is spent only after the cooldown has passed; if spending fails, a fail sound plays
		// and no cooldown is set.
		if (!FlameBoneProcedureHelper.consumeSe(serverPlayer, seCost)) {
			FlameBoneProcedureHelper.playFailSound(serverPlayer);
			return;
		}

		if (fullChargeCast) {
			executeChargedDrive(serverPlayer, serverPlayer.getLookAngle());
		} else {
			executeBurst(serverPlayer, 11.5f, 3.2d, 1.35d, 4.0d, false);
		}
		// The charged drive becomes ready 70 ticks from now, the tap 30.
		long readyAt = now + (fullChargeCast ? 70 : 30);
		FlameBoneProcedureHelper.setBranchCooldown(serverPlayer, sorcery, AbilitySlot.PRIMARY, readyAt, fullChargeCast);
	}


	/**
	 * Unlike execute, this path checks no SE, cooldown, hand or hold time and returns false only
	 * when the caster is null or off the server. The charged drive aims from the caster's eyes at
	 * a point 45% up the target's height, or along the caster's look when there is no target. The
	 * burst always uses the caster's own look.
	 */
	public static boolean executeNpc(LivingEntity caster, LivingEntity target, boolean charged) {
		if (caster == null || caster.level().isClientSide() || !(caster.level() instanceof ServerLevel)) {
			return false;
		}

		Vec3 aim = target == null
			? caster.getLookAngle()
			: target.position().add(0.0d, target.getBbHeight() * 0.45d, 0.0d).subtract(caster.getEyePosition());

		if (charged) {
			executeChargedDrive(caster, aim);
		} else {
			executeBurst(caster, 11.5f, 3.2d, 1.35d, 4.0d, false);
		}
		return true;
	}

	private static void executeBurst(LivingEntity player, float baseDamage, double radius, double knockback, double breachDistance, boolean holdCast) {
		if (!(player.level() instanceof ServerLevel level)) {
			return;
		}

		InteractionEngine.publishLivingAttackIntent(player, holdCast ? "flame_bone_primary_hold" : "flame_bone_primary_tap", holdCast);

		Vec3 look = player.getLookAngle();
		// A near-zero look vector cannot be normalized, so the direction is rebuilt from the
		// caster's pitch and yaw.
		if (look.lengthSqr() <= 1.0E-6) {
			look = Vec3.directionFromRotation(player.getXRot(), player.getYRot());
		}
		look = look.normalize();

		Vec3 origin = player.position().add(0.0, player.getBbHeight() * 0.5, 0.0);
		// The breach width is at least 1.0; with radius 3.2 it is 1.344.
		HeavyDashPathHelper.applyOffensiveDashBreach(level, player, origin, look, breachDistance, Math.max(1.0, radius * 0.42d), holdCast ? 58 : 36);
		Vec3 impulse = look.scale(1.15d);
		// Horizontal speed is replaced by the look scaled to 1.15, while vertical speed keeps its
		// current value plus 0.10. Resetting fallDistance clears any fall damage built up before
		// the lunge.
		ActorMovementRuntime.setVelocity(player, impulse.x, player.getDeltaMovement().y + 0.10d, impulse.z);
		player.fallDistance = 0.0f;

		Vec3 impactPos = player.getEyePosition().add(look.scale(holdCast ? 1.8d : 1.3d));
		VfxDispatcher.at(level, VfxCue.HIYUKI_FLAME_BURST, player, impactPos, holdCast ? 1.35f : 1.0f);

		float damage = DamageHelper.calculate(player, baseDamage);
		// With radius 3.2 the box reaches 3.2 sideways and max(1.2, 2.4) = 2.4 up and down from
		// the impact point.
		AABB area = new AABB(impactPos, impactPos).inflate(radius, Math.max(1.2, radius * 0.75), radius);
		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, area, living -> living.isAlive() && living != player && !player.isAlliedTo(living))) {
			AttackData.dealDamage(player, target, damage, holdCast ? "flame_bone_primary_hold" : "flame_bone_primary_tap", null);
			CombatBurningHelper.applyBurn(player, target, CombatBurningHelper.BurnTier.FLAME_BONE, holdCast ? 150 : 120, holdCast ? "flame_bone_primary_hold" : "flame_bone_primary_tap");
			Vec3 away = target.position().subtract(impactPos);
			// A target standing exactly on the impact point is pushed along the look instead.
			if (away.lengthSqr() <= 1.0E-6) {
				away = look;
			}
			away = away.normalize();
			target.push(away.x * knockback, holdCast ? 0.46d : 0.30d, away.z * knockback);
			// Setting hurtMarked makes the server send the new velocity to clients.
			target.hurtMarked = true;
		}

		level.sendParticles(KagurabachiCraftModParticleTypes.FLAME_LIT.get(), impactPos.x, impactPos.y, impactPos.z, holdCast ? 12 : 8, radius * 0.5d, radius * 0.45d, radius * 0.5d, holdCast ? 0.09d : 0.06d);
		level.playSound(null, BlockPos.containing(impactPos), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, holdCast ? 1.25f : 1.0f, holdCast ? 0.82f : 1.06f);
	}


	private static void executeChargedDrive(LivingEntity player, Vec3 aimDirection) {
		if (!(player.level() instanceof ServerLevel level)) {
			return;
		}

		InteractionEngine.publishLivingAttackIntent(player, "flame_bone_primary_hold", true);

		Vec3 look = aimDirection;
		if (look.lengthSqr() <= 1.0E-6) {
			look = Vec3.directionFromRotation(player.getXRot(), player.getYRot());
		}
		Vec3 requestedDash = look.normalize();
		// The helper may change the requested direction, and every later step uses the result.
		Vec3 dashDirection = HeavyDashPathHelper.resolveOffensiveDashDirection(player, requestedDash);

		Vec3 startPos = player.getEyePosition(1.0f);
		double baseDistance = 36.0d;
		double effectiveDistance = HeavyDashPathHelper.getEffectiveDashDistance(level, player, dashDirection, baseDistance);
		double dashSpeed = 3.7169999999999996d;
		// Speed shrinks with the reachable share of the 36-block dash; an effective distance of 18
		// gives a scale of 0.5 and a speed of about 1.86.
		double movementScale = baseDistance <= 0.0d ? 0.0d : Math.min(1.0d, effectiveDistance / baseDistance);

		ActorMovementRuntime.setVelocity(player, HeavyDashPathHelper.resolveOffensiveDashVelocity(player, dashDirection, dashSpeed * movementScale));
		player.hurtMarked = true;

		Vec3 origin = player.position().add(0.0, player.getBbHeight() * 0.45d, 0.0);
		// The breach width is 2.32, and the caster is pushed through only if at least one block
		// was broken.
		var breachResult = HeavyDashPathHelper.applyOffensiveDashBreach(level, player, origin, dashDirection, effectiveDistance, Math.max(2.05d, 2.32d), 40);
		if (breachResult.brokenCount() > 0) {
			HeavyDashPathHelper.advancePlayerThroughBreach(player, dashDirection, dashSpeed * movementScale, false);
		}
		player.fallDistance = 0.0f;
		if (player instanceof ServerPlayer serverPlayer) {
			PlayerAnimationUtils.playAnimation(serverPlayer, "flame_bone_dash", true);
			PlayerAnimationUtils.requestCancelAfterTicks(serverPlayer, 16);
		}
		level.playSound(null, player.blockPosition(), SoundEvents.TRIDENT_RIPTIDE_2.value(), SoundSource.PLAYERS, 1.2f, 0.9f);

		Vec3 pathStart = player.position().add(0.0, player.getBbHeight() * 0.55d, 0.0);
		Vec3 pathEnd = pathStart.add(dashDirection.scale(effectiveDistance));
		VfxDispatcher.between(level, VfxCue.HIYUKI_FLAME_DASH, player, null, pathStart, pathEnd, 1.25f);
		double hitRadius = Math.max(2.20d, 2.4000000000000004d);
		AABB pathBox = new AABB(pathStart, pathEnd).inflate(hitRadius, 1.25d, hitRadius);
		// The box only narrows the search; the clip test keeps entities whose bounding box, grown
		// by 0.4, the path segment actually crosses.
		List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, pathBox,
			living -> living.isAlive() && living != player && !player.isAlliedTo(living) && living.getBoundingBox().inflate(0.4d).clip(pathStart, pathEnd).isPresent());
		// Sorting by distance from the path start means only the nearest crossed entity takes the
		// direct hit, the burn and the carry tether.
		targets.sort(Comparator.comparingDouble(target -> target.distanceToSqr(pathStart)));
		if (!targets.isEmpty()) {
			LivingEntity target = targets.get(0);
			float targetDamage = DamageHelper.calculate(player, 22.2f);
			AttackData.dealDamage(player, target, targetDamage, "flame_bone_primary_hold", null);
			CombatBurningHelper.applyBurn(player, target, CombatBurningHelper.BurnTier.FLAME_BONE, 180, "flame_bone_primary_hold");
			ReactionRuntimeManager.startCarryTether(player, target, 14, ReactionRuntimeManager.CarryTetherStrength.STRONG_PLUS);
			// The hit target is thrown 1.95 along the dash on each horizontal axis and 0.34
			// upward.
			ActorMovementRuntime.setVelocity(target, dashDirection.x * 1.95d, 0.34d, dashDirection.z * 1.95d);
			target.hurtMarked = true;
		}

		// Flames are placed every 0.5 blocks from the eyes, so a full 36-block dash spawns 73
		// particles.
		for (double step = 0.0; step <= effectiveDistance; step += 0.5) {
			Vec3 point = startPos.add(dashDirection.scale(step));
			level.sendParticles(KagurabachiCraftModParticleTypes.FLAME_LIT.get(), point.x, point.y, point.z, 1, 0.16, 0.16, 0.16, 0.012);
		}

		Vec3 endPos = pathEnd.add(0.0, 0.10d, 0.0);
		VfxDispatcher.at(level, VfxCue.HIYUKI_FLAME_BURST, player, endPos, 1.50f);
		level.sendParticles(KagurabachiCraftModParticleTypes.FLAME_LIT.get(), endPos.x, endPos.y, endPos.z, 8, 1.45d, 0.85d, 1.45d, 0.09d);
		level.sendParticles(ParticleTypes.EXPLOSION, endPos.x, endPos.y + 0.25d, endPos.z, 1, 0.15d, 0.15d, 0.15d, 0.01d);
		level.playSound(null, BlockPos.containing(endPos), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.1f, 0.82f);

		// The end blast hits every living entity in reach that is not allied, which can include
		// the dash target a second time.
		AABB explosionBox = new AABB(endPos, endPos).inflate(3.60d, 1.8d, 3.60d);
		float explosionDamage = DamageHelper.calculate(player, 13.875f);
		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, explosionBox,
			living -> living.isAlive() && living != player && !player.isAlliedTo(living))) {
			AttackData.dealDamage(player, target, explosionDamage, "flame_bone_primary_hold_explosion", null);
			CombatBurningHelper.applyBurn(player, target, CombatBurningHelper.BurnTier.FLAME_BONE, 120, "flame_bone_primary_hold_explosion");
			Vec3 away = target.position().subtract(endPos);
			// A target exactly on the end point is pushed along the dash direction.
			if (away.lengthSqr() <= 1.0E-6) {
				away = dashDirection;
			}
			away = away.normalize();
			target.push(away.x * 1.08d, 0.32d, away.z * 1.08d);
			target.hurtMarked = true;
		}
	}

}
