/*
 * Runs an NPC's primary Tobimune attack on the server. It records the ability slot and game tick
 * in the NPC's persistent data and publishes an attack intent. It then teleports the NPC to just
 * short of the target, or straight ahead when there is no target. Finally it damages every
 * non-allied, living, attackable entity around the landing point, and adds a short burn while
 * Suzaku is active.
 */
package net.mcreator.kagurabachicraft.entity.npc.samura;

import java.util.List;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.entity.npc.config.SamuraNPCConfig;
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
 * 飛呪刃煉獄 - 瞬間移動+範囲近接攻撃
 * 対象者の手前に瞬間移動し、移動先周囲を攻撃する。対象者がいない場合は前方へ移動する
 */
public class NPCTobimunePrimaryProcedure {

	/**
	 * A null NPC or a client-side level exits before any data is written, so the slot and tick
	 * keys only ever record server-side casts.
	 */
	public static void execute(LivingEntity npc, LivingEntity target) {
		if (npc == null || npc.level().isClientSide())
			return;
		if (!(npc.level() instanceof ServerLevel serverLevel))
			return;
		CompoundTag nbt = npc.getPersistentData();
		nbt.putString("kbc_npc_last_used_ability_slot", "PRIMARY");
		nbt.putLong("kbc_npc_last_used_ability_tick", serverLevel.getGameTime());
		InteractionEngine.publishLivingAttackIntent(npc, "Tobimune_primary", false);
		
		Vec3 teleportPos;
		if (target != null) {
			// ターゲットへの方向を計算
			Vec3 targetCenter = target.getBoundingBox().getCenter();
			// The direction runs from the NPC's feet to the target's bounding-box centre, so the
			// landing point sits 2 blocks back along that line from the centre.
			Vec3 directionToTarget = targetCenter.subtract(npc.position()).normalize();
			
			// ターゲットの位置から少し手前に移動
			Vec3 desiredTeleportPos = targetCenter.subtract(directionToTarget.scale(2.0));
			
			// 最大距離制限を適用
			Vec3 offset = desiredTeleportPos.subtract(npc.position());
			double maxDistance = SamuraNPCConfig.PRIMARY_MAX_TELEPORT_DISTANCE;
			// The comparison uses squared lengths to avoid a square root. For example, with a
			// maximum of 8 and a desired point 10 blocks away, the NPC lands 8 blocks along the
			// same offset, short of the target; with a desired point 5 blocks away, it lands
			// exactly there.
			teleportPos = (offset.lengthSqr() > maxDistance * maxDistance)
					? npc.position().add(offset.normalize().scale(maxDistance))
					: desiredTeleportPos;
		} else {
			// ターゲットがいない場合は前方に移動
			Vec3 lookVec = Vec3.directionFromRotation(0.0F, npc.getYRot());
			// Pitch is fixed at 0, so the fallback jump is purely horizontal along the body yaw
			// and always covers the full maximum distance.
			teleportPos = npc.position().add(lookVec.scale(SamuraNPCConfig.PRIMARY_MAX_TELEPORT_DISTANCE));
		}
		
		npc.teleportTo(teleportPos.x, teleportPos.y, teleportPos.z);
		// Clearing fall distance keeps the teleport from adding to any fall damage the NPC had
		// built up.
		npc.fallDistance = 0.0f;
		
		TobimuneVfx.scatter(serverLevel, npc, teleportPos.add(0.0, 1.0, 0.0), 0.9f);
		
		serverLevel.playSound(null, npc.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.0f, 1.5f);
		
		// 移動先周囲に範囲ダメージ、朱雀中は燃焼付与
		AABB attackArea = new AABB(teleportPos, teleportPos).inflate(SamuraNPCConfig.PRIMARY_TELEPORT_RANGE);
		// The search box is a cube with half-width PRIMARY_TELEPORT_RANGE centred on the landing
		// feet position. Passing the NPC as the excluded entity leaves it out of the hits.
		List<Entity> targets = serverLevel.getEntities(npc, attackArea, entity -> {
			return entity instanceof LivingEntity livingEntity && livingEntity.isAlive() && livingEntity.isAttackable();
		});
		
		boolean isSuzaku = nbt.getBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE);
		float multiplier = isSuzaku ? TobimuneBlackFlamesRuntime.getSuzakuDamageMultiplier(npc) : 1.0f;
		float baseDamage = SamuraNPCConfig.PRIMARY_TELEPORT_DAMAGE;
		// The Suzaku multiplier is applied before DamageHelper, and the helper's result is then
		// quartered. For example, a base of 20 with a multiplier of 1.5 sends 30 to the helper,
		// and each target takes a quarter of whatever it returns.
		float finalDamage = DamageHelper.calculate(npc, baseDamage * multiplier, DamageHelper.DamageType.SORCERY) * 0.25f;
			// The tier is chosen once for the whole cast. It only takes effect inside the loop
			// when Suzaku is active.
			CombatBurningHelper.BurnTier burnTier = TobimuneBlackFlamesRuntime.isEnhancedSuzaku(npc)
					? CombatBurningHelper.BurnTier.FLAME_BONE : CombatBurningHelper.BurnTier.EMBER;
		
		for (Entity targetEntity : targets) {
			// The self check repeats the exclusion made by getEntities; allies of the NPC take
			// neither damage nor burn.
			if (!targetEntity.is(npc) && !npc.isAlliedTo(targetEntity)) {
				AttackData.dealDamage(npc, targetEntity, finalDamage, "Tobimune_primary", null);
				if (targetEntity instanceof LivingEntity living && isSuzaku) {
					// Each hit target gets one second's worth of the chosen tier's burn.
					CombatBurningHelper.applyBurn(npc, living, burnTier, CombatBurningHelper.durationFromSeconds(burnTier, 1), "Tobimune_primary_suzaku");
				}
			}
		}
		
		}
}
