/*
 * Runs Azami's signature dash and keeps all run state in the entity's persistent NBT. tryStart
 * checks eligibility, clears crowd control, and stores an active flag, an end tick, a cooldown and
 * a normalized direction. tick is meant to be called every server tick: while the flag is set it
 * drives Azami forward and checks for an entity, block or collision hit. impact deals direct and
 * splash damage, launches nearby non-allies, runs a block-destruction burst and ends the run.
 * cleanup clears the run keys and zeroes velocity but keeps the cooldown key, so only the cooldown
 * tick gates the next start.
 */
package net.mcreator.kagurabachicraft.entity.npc.signature;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionExecutor;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionProfile;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionRequest;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.stability.StabilityManager;
import net.mcreator.kagurabachicraft.entity.npc.config.AzamiKamunabiNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.fatigue.NpcFatigueRuntime;
import net.mcreator.kagurabachicraft.entity.npc.story.AzamiKamunabiEntity;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Jobaku.ExecuteJobakuSecondaryProcedure;
import net.mcreator.kagurabachicraft.sorcery.sorceries.YellowChains.YellowChainsBindingManager;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class NPCVillainsExecutionRuntime {
    private NPCVillainsExecutionRuntime() {
    }

    /**
     * Returns false and changes nothing on a client level, for a null, dead or allied target,
     * while a run is active, or before the cooldown tick. On success the run ends 16 ticks after
     * worldTime, and the brain action lock expires at that same tick.
     */
    public static boolean tryStart(AzamiKamunabiEntity azami, LivingEntity target, long worldTime) {
        if (azami == null || azami.level().isClientSide() || target == null || !target.isAlive() || azami.isAlliedTo(target)) {
            return false;
        }

        CompoundTag data = azami.getPersistentData();
        if (data.getBoolean(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_ACTIVE)
                || worldTime < data.getLong(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_COOLDOWN_UNTIL_TICK)) {
            return false;
        }

        // Aims from Azami's box centre to the target's box centre. If the two centres coincide,
        // the look vector is used instead, so normalize is never given a zero vector.
        Vec3 direction = target.getBoundingBox().getCenter().subtract(azami.getBoundingBox().getCenter());
        if (direction.lengthSqr() <= 1.0E-6) {
            direction = azami.getLookAngle();
        }
        direction = direction.normalize();

        // Clearing binds, stuns and slowing effects first keeps them from holding Azami in place
        // during the dash.
        cleanseCrowdControl(azami);
        InteractionEngine.publishLivingAttackIntent(azami, "signature_execution", true);
        data.putBoolean(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_ACTIVE, true);
        data.putLong(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_END_TICK, worldTime + 16L);
        // The cooldown counts from the start tick, not the end, and cleanup does not remove it.
        data.putLong(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_COOLDOWN_UNTIL_TICK, worldTime + AzamiKamunabiNPCConfig.EXECUTION_REENTRY_COOLDOWN);
        data.putDouble(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_DIRECTION_X, direction.x);
        data.putDouble(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_DIRECTION_Y, direction.y);
        data.putDouble(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_DIRECTION_Z, direction.z);
        data.putLong("kbc_npc_brain_action_lock_until", worldTime + 16L);
        data.putString("kbc_npc_last_used_ability_slot", "SIGNATURE_VILLAINS_EXECUTION");
        data.putLong("kbc_npc_last_used_ability_tick", worldTime);
        NpcFatigueRuntime.addSignatureFatigue(azami, worldTime);
        azami.swing(InteractionHand.MAIN_HAND, true);
        azami.level().playSound(null, azami.blockPosition(), SoundEvents.IRON_GOLEM_REPAIR, SoundSource.HOSTILE, 1.0F, 0.65F);
        return true;
    }

    /**
     * Returns true on every tick a run is active, including the tick it hits something. Returns
     * false when no run is flagged or the run has just ended. The run ends through cleanup when
     * Azami is dead, the end tick is reached, or the stored direction has collapsed to near zero.
     */
    public static boolean tick(AzamiKamunabiEntity azami, long worldTime) {
        CompoundTag data = azami.getPersistentData();
        if (!data.getBoolean(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_ACTIVE)) {
            return false;
        }

        if (!azami.isAlive() || worldTime >= data.getLong(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_END_TICK)) {
            cleanup(azami);
            return false;
        }

        Vec3 direction = new Vec3(
                data.getDouble(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_DIRECTION_X),
                data.getDouble(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_DIRECTION_Y),
                data.getDouble(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_DIRECTION_Z)
        );
        if (direction.lengthSqr() <= 1.0E-6) {
            cleanup(azami);
            return false;
        }
        direction = direction.normalize();

        // Moves 1.75 blocks per tick along the stored direction, so the 16-tick window covers at
        // most about 28 blocks. Fall distance is reset every tick so a downward dash builds none.
        Vec3 velocity = direction.scale(1.75);
        ActorMovementRuntime.setVelocity(azami, velocity);
        azami.fallDistance = 0.0F;

        // The entity probe starts at 45% of Azami's height and spans this tick's full velocity
        // with a radius of 1.1. An entity hit is handled before any block check.
        Vec3 from = azami.position().add(0.0, azami.getBbHeight() * 0.45, 0.0);
        Vec3 to = from.add(velocity);
        LivingEntity collided = NPCSignatureMovementHelper.findDashCollision(azami, from, to, 1.1);
        if (collided != null) {
            impact(azami, collided.position().add(0.0, collided.getBbHeight() * 0.5, 0.0), collided, direction, worldTime);
            return true;
        }

        // The cast relies on tryStart only setting the flag when the level is not client-side. A
        // 1.6-block ray from the eyes catches walls ahead before the body reaches them.
        ServerLevel level = (ServerLevel) azami.level();
        BlockHitResult blockHit = level.clip(new ClipContext(
                azami.getEyePosition(),
                azami.getEyePosition().add(direction.scale(1.6)),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                azami
        ));
        if (blockHit.getType() == HitResult.Type.BLOCK) {
            impact(azami, blockHit.getLocation(), null, direction, worldTime);
            return true;
        }

        // Catches blocks the ray missed: a sideways bump, or a vertical bump while airborne such
        // as hitting a ceiling, also ends the dash in an impact.
        if (azami.horizontalCollision || (azami.verticalCollision && !azami.onGround())) {
            impact(azami, azami.position().add(0.0, 0.3, 0.0), null, direction, worldTime);
            return true;
        }

        // Nothing was hit this tick, so only a trail is shown and the run continues.
        level.sendParticles(ParticleTypes.CLOUD, azami.getX(), azami.getY() + 0.6, azami.getZ(), 2, 0.2, 0.1, 0.2, 0.01);
        return true;
    }

    public static void cleanup(AzamiKamunabiEntity azami) {
        if (azami == null) {
            return;
        }

        CompoundTag data = azami.getPersistentData();
        data.remove(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_ACTIVE);
        data.remove(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_END_TICK);
        data.remove(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_DIRECTION_X);
        data.remove(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_DIRECTION_Y);
        data.remove(SorceryNbtKeys.NPC_SIGNATURE_EXECUTION_DIRECTION_Z);
        ActorMovementRuntime.zeroVelocity(azami);
    }

    /**
     * Base potencies of 13 (direct) and 5 (splash) are scaled by fatigue and then passed through
     * DamageHelper. Upward knockback is 0.36 plus 0.28 per unit of upward direction: direction.y
     * 0.5 gives 0.50, and any downward dash stays at 0.36.
     */
    private static void impact(AzamiKamunabiEntity azami, Vec3 impactPos, @Nullable LivingEntity directTarget, Vec3 direction, long worldTime) {
        ServerLevel level = (ServerLevel) azami.level();
        float directDamage = DamageHelper.calculate(azami, NpcFatigueRuntime.scalePotency(azami, 13.0F));
        float splashDamage = DamageHelper.calculate(azami, NpcFatigueRuntime.scalePotency(azami, 5.0F));
        double knockbackY = 0.36 + Math.max(0.0, direction.y) * 0.28;

        // The direct target's stability is broken before the damage is dealt.
        if (directTarget != null && directTarget.isAlive() && !azami.isAlliedTo(directTarget)) {
            StabilityManager.breakStability(directTarget, worldTime);
            AttackData.dealDamage(azami, directTarget, directDamage, "signature_execution", null);
        }

        // The splash area is a cube reaching 4 blocks from the impact point on every axis. Every
        // non-allied living entity inside it is launched at 2.4 times the dash's horizontal
        // direction, with the shared upward value.
        AABB splashArea = new AABB(impactPos, impactPos).inflate(4.0);
        for (LivingEntity candidate : level.getEntitiesOfClass(
                LivingEntity.class,
                splashArea,
                entity -> entity != azami && entity.isAlive() && !azami.isAlliedTo(entity)
        )) {
            // The direct target already took the full hit; it still gets knocked back
            if (directTarget == null || candidate != directTarget) {
                AttackData.dealDamage(azami, candidate, splashDamage, "signature_execution_splash", null);
            }

            ActorMovementRuntime.setVelocity(candidate, direction.x * 2.4, knockbackY, direction.z * 2.4);
        }

        // Breaks blocks in a burst arc of radius 2.4 and length 3 starting at the impact point and
        // facing the dash direction. No items drop.
        DestructionExecutor.execute(
                DestructionRequest.builder(level, DestructionProfile.BURST_ARC)
                        .attacker(azami)
                        .origin(impactPos)
                        .direction(direction)
                        .radius(2.4)
                        .length(3.0)
                        .dropItems(false)
                        .build()
        );

        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, impactPos.x, impactPos.y, impactPos.z, 1, 0.2, 0.1, 0.2, 0.0);
        level.sendParticles(ParticleTypes.CLOUD, impactPos.x, impactPos.y + 0.1, impactPos.z, 18, 0.45, 0.2, 0.45, 0.02);
        level.playSound(null, BlockPos.containing(impactPos), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.2F, 0.95F);
        azami.swing(InteractionHand.MAIN_HAND, true);
        // Ending the run here means the next tick call returns false straight away.
        cleanup(azami);
    }

    /**
     * Frees Azami from chain and Jobaku holds by any owner and removes the coin, cloud, web and
     * parry stun markers from NBT. It also strips slowness, weakness, mining fatigue and
     * blindness, and resets freeze ticks.
     */
    private static void cleanseCrowdControl(AzamiKamunabiEntity azami) {
        CompoundTag data = azami.getPersistentData();
        YellowChainsBindingManager.releaseEntityFromAnyOwner(azami);
        ExecuteJobakuSecondaryProcedure.releaseTargetFromAnyOwner(azami);

        data.remove(SorceryNbtKeys.COIN_STUNNED);
        data.remove(SorceryNbtKeys.COIN_STUNNED_UNTIL_TICK);
        data.remove(SorceryNbtKeys.CLOUD_GOUGER_STUNNED_UNTIL_TICK);
        data.remove(SorceryNbtKeys.MAGATSUMI_WEBBED);
        data.remove(SorceryNbtKeys.MAGATSUMI_WEBBED_UNTIL_TICK);
        data.remove(SorceryNbtKeys.MAGATSUMI_WEBBED_TRUE_WOUND);
        data.remove("kbc_combat_parry_stunned_until");

        azami.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        azami.removeEffect(MobEffects.WEAKNESS);
        azami.removeEffect(MobEffects.DIG_SLOWDOWN);
        azami.removeEffect(MobEffects.BLINDNESS);
        azami.setTicksFrozen(0);
    }
}
