/*
 * Runs an NPC's secondary Tobimune attack on the server: a dash toward the target, or along the
 * NPC's facing, with an area hit. It records the slot and tick, publishes a trail attack intent
 * with its flag set to true, and sets the NPC's velocity. It then scatters effects behind the NPC
 * and damages nearby non-allied living entities, burning them while Suzaku is active. Only
 * velocity is set here, so the damage box surrounds where the NPC stands when the call runs, not
 * where the dash ends.
 */
package net.mcreator.kagurabachicraft.entity.npc.samura;

import java.util.List;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.entity.npc.config.SamuraNPCConfig;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune.TobimuneBlackFlamesRuntime;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune.TobimuneVfx;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 飛呪刃煉獄 第弐激 前方へ突進し周囲を範囲攻撃
 */
public class NPCTobimuneSecondaryProcedure {

	public static void execute(LivingEntity npc, LivingEntity target) {
		if (npc == null || npc.level().isClientSide())
			return;
		if (!(npc.level() instanceof ServerLevel serverLevel))
			return;
		CompoundTag nbt = npc.getPersistentData();
		nbt.putString("kbc_npc_last_used_ability_slot", "SECONDARY");
		nbt.putLong("kbc_npc_last_used_ability_tick", serverLevel.getGameTime());
		InteractionEngine.publishLivingAttackIntent(npc, "Tobimune_secondary_trail", true);
		
		// ターゲット方向または向いている方向に前進
		Vec3 lookVec;
		// With a target, the direction is taken between the two feet positions and keeps its
		// vertical part, so the dash can climb or drop. Without one, the facing vector has zero
		// pitch and stays level.
		if (target != null) {
			// ターゲットに向かって前進
			Vec3 directionToTarget = target.position().subtract(npc.position()).normalize();
			lookVec = directionToTarget;
		} else {
			// ルックベクトルを使用
			lookVec = Vec3.directionFromRotation(0.0f, npc.getYRot());
		}
		double speed = SamuraNPCConfig.SECONDARY_DASH_SPEED;
		// Movement goes through ActorMovementRuntime instead of setting the entity's motion
		// directly; its magnitude is SECONDARY_DASH_SPEED.
		ActorMovementRuntime.setVelocity(npc, lookVec.scale(speed));
		npc.fallDistance = 0.0f;
		
		// The effect point is 2.5 blocks behind the NPC, opposite the dash direction, at half the
		// NPC's height, so it reads as a trail left at the start.
		Vec3 trailPos = npc.position().subtract(lookVec.scale(2.5));
		TobimuneVfx.scatter(serverLevel, npc, new Vec3(trailPos.x, npc.getY(0.5), trailPos.z), 0.9f);
		
		// 周囲の敵にダメージ、朱雀中は燃焼付与
		AABB trailBox = npc.getBoundingBox().inflate(SamuraNPCConfig.SECONDARY_DASH_RANGE);
		// The box is the NPC's own bounding box grown by SECONDARY_DASH_RANGE on every side, and
		// it excludes the NPC itself.
		List<Entity> targets = serverLevel.getEntities(npc, trailBox, e -> e instanceof LivingEntity && e.isAlive() && e.isAttackable());
		
		boolean isSuzaku = nbt.getBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE);
		float multiplier = isSuzaku ? TobimuneBlackFlamesRuntime.getSuzakuDamageMultiplier(npc) : 1.0f;
		float baseDamage = SamuraNPCConfig.SECONDARY_DASH_DAMAGE;
		// The damage works like the primary attack: base times the Suzaku multiplier, passed
		// through DamageHelper as sorcery damage, then multiplied by 0.25.
		float finalDamage = DamageHelper.calculate(npc, baseDamage * multiplier, DamageHelper.DamageType.SORCERY) * 0.25f;
			CombatBurningHelper.BurnTier burnTier = TobimuneBlackFlamesRuntime.isEnhancedSuzaku(npc)
					? CombatBurningHelper.BurnTier.FLAME_BONE : CombatBurningHelper.BurnTier.EMBER;
		
		for (Entity targetEntity : targets) {
			if (!targetEntity.is(npc) && !npc.isAlliedTo(targetEntity)) {
				AttackData.dealDamage(npc, targetEntity, finalDamage, "Tobimune_secondary_trail", null);
				if (targetEntity instanceof LivingEntity living && isSuzaku) {
					// The burn lasts one second of the chosen tier and carries its own source tag,
					// separate from the damage tag.
					CombatBurningHelper.applyBurn(npc, living, burnTier, CombatBurningHelper.durationFromSeconds(burnTier, 1), "Tobimune_secondary_trail_suzaku");
				}
			}
		}
		
		// The sound plays at the NPC's block position after the hits, on the hostile channel.
		serverLevel.playSound(null, npc.blockPosition(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.HOSTILE, 0.8f, 1.5f);
	}
}
