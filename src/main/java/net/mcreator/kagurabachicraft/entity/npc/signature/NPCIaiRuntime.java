/*
 * Drives an iai dash-cut for a PathfinderMob as a windup-then-strike sequence kept in persistent
 * NBT under fixed string keys. profileFor supplies the stats: SamuraEntity uses its config, a
 * ChichiroVSSojoArcEntity in Masumi mode uses another, and any other mob has no profile and cannot
 * start. tryStart locks in a horizontal direction toward the target, the start position, the
 * target UUID and a windup deadline. tick freezes the mob during the windup, then executeDashCut
 * casts a ray along the stored direction, teleports the mob to a grounded end point, and damages
 * every non-allied living entity near the start-to-end segment before a destruction pass. cleanup
 * removes all the keys and writes a fatigue-scaled cooldown.
 */
package net.mcreator.kagurabachicraft.entity.npc.signature;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.client.visual.AfterImageConfig;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionExecutor;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionProfile;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionRequest;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.entity.construct.ChichiroVSSojoArcEntity;
import net.mcreator.kagurabachicraft.entity.npc.config.ChichiroNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.config.SamuraNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.fatigue.NpcFatigueRuntime;
import net.mcreator.kagurabachicraft.entity.npc.story.SamuraEntity;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.util.player.AfterImageEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class NPCIaiRuntime {
    /**
     * Afterimage settings for the dash trail from the start position to the landing point.
     */
    private static final AfterImageConfig IAI_AFTERIMAGE_CONFIG = new AfterImageConfig(34, 0, new Vec3(1.0, 1.0, 1.0), 0.62F, 8);

    private NPCIaiRuntime() {
    }

    /**
     * Returns true only when the cut is armed; all gates run before any NBT write, so a refusal
     * changes nothing. Webbed, coin-stunned or parry-stunned mobs cannot start, and the parry
     * check uses <=, so the stun still blocks on its final tick.
     */
    public static boolean tryStart(PathfinderMob samura, @Nullable LivingEntity target, double distance, long now) {
        if (samura == null || samura.level().isClientSide()) return false;
        IaiProfile profile = profileFor(samura);
        if (profile == null) return false;

        CompoundTag nbt = samura.getPersistentData();
        if (nbt.getBoolean("kbc_npc_samura_iai_active")) return false;
        if (now < nbt.getLong("kbc_npc_samura_iai_cooldown_until")) return false;
        if (nbt.getBoolean(SorceryNbtKeys.MAGATSUMI_WEBBED)) return false;
        if (nbt.getBoolean(SorceryNbtKeys.COIN_STUNNED)) return false;
        if (now <= nbt.getLong("kbc_combat_parry_stunned_until")) return false;
        if (target == null || !target.isAlive() || samura.isAlliedTo(target)) return false;
        // The distance comes from the caller and is compared against the profile's range without
        // being recomputed.
        if (distance < profile.minRange() || distance > profile.maxRange()) return false;
        if (!samura.getSensing().hasLineOfSight(target)) return false;

        // The direction is aimed at the target's bounding-box center and locked in here, so a
        // target that moves during the windup is not followed by the cut itself.
        Vec3 direction = NPCSignatureMovementHelper.normalizeHorizontal(target.getBoundingBox().getCenter().subtract(samura.position()), samura.getYRot());
        InteractionEngine.publishLivingAttackIntent(samura, profile.attackId(), true);
        nbt.putBoolean("kbc_npc_samura_iai_active", true);
        nbt.putLong("kbc_npc_samura_iai_windup_until", now + profile.windupTicks());
        nbt.putDouble("kbc_npc_samura_iai_dir_x", direction.x);
        nbt.putDouble("kbc_npc_samura_iai_dir_y", direction.y);
        nbt.putDouble("kbc_npc_samura_iai_dir_z", direction.z);
        // The start position is stored because the hit segment, path and fallback landing spot are
        // all measured from it rather than from where the mob stands at strike time.
        nbt.putDouble("kbc_npc_samura_iai_start_x", samura.getX());
        nbt.putDouble("kbc_npc_samura_iai_start_y", samura.getY());
        nbt.putDouble("kbc_npc_samura_iai_start_z", samura.getZ());
        nbt.putUUID("kbc_npc_samura_iai_target_uuid", target.getUUID());
        nbt.putString("kbc_npc_last_used_ability_slot", "SIGNATURE_IAI");
        nbt.putLong("kbc_npc_last_used_ability_tick", now);
        samura.swing(InteractionHand.MAIN_HAND, true);
        samura.level().playSound(null, samura.blockPosition(), SoundEvents.ITEM_BREAK, SoundSource.HOSTILE, 0.9F, 1.8F);
        return true;
    }

    /**
     * Unlike a target-bound move, losing the target does not abort this one; the cut still fires
     * along the stored direction, and only death ends it early.
     */
    public static boolean tick(PathfinderMob samura, @Nullable LivingEntity fallbackTarget, long now) {
        if (samura == null || samura.level().isClientSide()) return false;

        CompoundTag nbt = samura.getPersistentData();
        if (!nbt.getBoolean("kbc_npc_samura_iai_active")) return false;
        if (!samura.isAlive()) {
            cleanup(samura, true, now);
            return false;
        }

        long windupUntil = nbt.getLong("kbc_npc_samura_iai_windup_until");
        if (now < windupUntil) {
            if (samura.getNavigation().isInProgress()) samura.getNavigation().stop();
            ActorMovementRuntime.zeroVelocity(samura);
            // Marks the mob so its zeroed velocity is sent to clients.
            samura.hurtMarked = true;
            if (samura.level() instanceof ServerLevel level && now % 2L == 0L) {
                level.sendParticles(ParticleTypes.CLOUD, samura.getX(), samura.getY() + 1.0, samura.getZ(), 2, 0.16, 0.10, 0.16, 0.01);
                level.sendParticles(ParticleTypes.SWEEP_ATTACK, samura.getX(), samura.getY() + 1.0, samura.getZ(), 1, 0.08, 0.0, 0.08, 0.0);
            }
            // The target is used only to turn the head; a null target just skips that.
            LivingEntity target = resolveTargetForLook(samura, fallbackTarget);
            if (target != null) samura.getLookControl().setLookAt(target, 45.0F, 45.0F);
            return true;
        }

        // If the profile no longer resolves, executeDashCut returns without acting and cleanup
        // applies the 60-tick fallback cooldown.
        executeDashCut(samura, fallbackTarget, now);
        cleanup(samura, false, now);
        return true;
    }

    /**
     * A no-op when nothing is active, so repeated calls cannot extend the cooldown. Without a
     * profile, for example a ChichiroVSSojoArcEntity that has left Masumi mode, the cooldown falls
     * back to 60 ticks.
     */
    public static void cleanup(PathfinderMob samura, boolean interrupted, long now) {
        if (samura == null) return;
        CompoundTag nbt = samura.getPersistentData();
        if (!nbt.getBoolean("kbc_npc_samura_iai_active")) return;

        nbt.remove("kbc_npc_samura_iai_active");
        nbt.remove("kbc_npc_samura_iai_windup_until");
        nbt.remove("kbc_npc_samura_iai_dir_x");
        nbt.remove("kbc_npc_samura_iai_dir_y");
        nbt.remove("kbc_npc_samura_iai_dir_z");
        nbt.remove("kbc_npc_samura_iai_start_x");
        nbt.remove("kbc_npc_samura_iai_start_y");
        nbt.remove("kbc_npc_samura_iai_start_z");
        nbt.remove("kbc_npc_samura_iai_target_uuid");

        IaiProfile profile = profileFor(samura);
        int cooldown = profile == null ? 60 : (interrupted ? profile.interruptedCooldownTicks() : profile.cooldownTicks());
        nbt.putLong("kbc_npc_samura_iai_cooldown_until", now + NpcFatigueRuntime.scaleCooldown(samura, cooldown));
    }

    private static void executeDashCut(PathfinderMob samura, @Nullable LivingEntity fallbackTarget, long now) {
        IaiProfile profile = profileFor(samura);
        if (profile == null) return;

        CompoundTag nbt = samura.getPersistentData();
        Vec3 startPos = new Vec3(
                nbt.getDouble("kbc_npc_samura_iai_start_x"),
                nbt.getDouble("kbc_npc_samura_iai_start_y"),
                nbt.getDouble("kbc_npc_samura_iai_start_z")
        );
        Vec3 direction = new Vec3(
                nbt.getDouble("kbc_npc_samura_iai_dir_x"),
                nbt.getDouble("kbc_npc_samura_iai_dir_y"),
                nbt.getDouble("kbc_npc_samura_iai_dir_z")
        );
        // Renormalizes after the NBT round trip; missing keys read as zero, and a zero direction
        // is re-aimed at the current target.
        direction = NPCSignatureMovementHelper.normalizeHorizontal(direction, samura.getYRot());
        if (direction.lengthSqr() <= 1.0E-6) {
            LivingEntity target = resolveTargetForLook(samura, fallbackTarget);
            if (target != null) direction = NPCSignatureMovementHelper.normalizeHorizontal(target.position().subtract(samura.position()), samura.getYRot());
        }

        // The ray runs from the eyes for the full dash range, stops only at collision shapes,
        // ignores fluids and excludes the mob itself.
        Vec3 eye = samura.getEyePosition();
        Vec3 rayEnd = eye.add(direction.scale(profile.dashRange()));
        BlockHitResult hitResult = samura.level().clip(new ClipContext(
                eye,
                rayEnd,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                samura
        ));

        // A blocked ray lands 0.85 blocks short of the hit point; for example, with a dash range
        // of 8 and a wall 5 blocks out, the desired point is 4.15 blocks from the eye. An open ray
        // lands the full range out from the stored start position.
        Vec3 desiredPos = hitResult.getType() == HitResult.Type.BLOCK
                ? hitResult.getLocation().subtract(direction.scale(0.85))
                : startPos.add(direction.scale(profile.dashRange()));

        Vec3 safePos = NPCSignatureMovementHelper.resolveGroundedPosition(samura, desiredPos);
        // If no grounded spot is found, the mob goes straight out from the start, capped at 3.5
        // blocks, and that point is used without any ground check.
        if (safePos == null) safePos = startPos.add(direction.scale(Math.min(3.5, profile.dashRange())));

        if (samura.level() instanceof ServerLevel level) {
            // The slash visual is sent before the teleport, using the start and end points;
            // fallbackTarget may be null here.
            VfxDispatcher.between(level, VfxCue.SAMURA_IAI_SLASH, samura, fallbackTarget, startPos, safePos, profile.vfxScale());
        }

        AfterImageEffects.createTeleportEntity(samura, startPos, safePos, IAI_AFTERIMAGE_CONFIG);

        // Same yaw conversion as the look math: atan2(z, x) minus 90 gives Minecraft yaw, with 0
        // facing +Z.
        float dashYaw = (float) Mth.wrapDegrees(Math.toDegrees(Math.atan2(direction.z, direction.x)) - 90.0);
        samura.teleportTo(safePos.x, safePos.y, safePos.z);
        samura.setYRot(dashYaw);
        samura.setYHeadRot(dashYaw);
        samura.setYBodyRot(dashYaw);
        ActorMovementRuntime.zeroVelocity(samura);
        // Clears the accumulated fall distance so the teleport does not carry earlier fall height
        // into a landing.
        samura.fallDistance = 0.0F;
        samura.hurtMarked = true;

        // Damage is computed once, so every entity hit by this cut takes the same amount.
        float damage = DamageHelper.calculate(samura, NpcFatigueRuntime.scalePotency(samura, profile.baseDamage()));
        // The box is only a coarse pre-filter around the segment; the exact test below uses the
        // distance to the segment. For example, a hit radius of 1.0 and a target 0.6 wide give a
        // 1.3-block limit, compared squared against 1.69.
        AABB searchBox = new AABB(startPos, safePos).inflate(profile.hitRadius(), 1.0, profile.hitRadius());
        // Every qualifying entity along the path is hit, not just the stored target, while the mob
        // itself, dead entities and allies are excluded.
        for (LivingEntity target : samura.level().getEntitiesOfClass(LivingEntity.class, searchBox, entity -> entity != samura && entity.isAlive() && !samura.isAlliedTo(entity))) {
            Vec3 center = target.getBoundingBox().getCenter();
            double distSq = NPCSignatureMovementHelper.distanceToSegmentSqr(center, startPos, safePos);
            double hitRadius = profile.hitRadius() + (double) target.getBbWidth() * 0.5;
            if (distSq > hitRadius * hitRadius) continue;
            AttackData.dealDamage(samura, target, damage, profile.attackId(), null);
        }

        // The destruction pass follows the actual start-to-landing segment with the profile's path
        // radius, starting at 45% of the mob's height.
        if (samura.level() instanceof ServerLevel serverLevel) {
            DestructionExecutor.execute(DestructionRequest.builder(serverLevel, DestructionProfile.LIGHT_SLASH)
                    .attacker(samura)
                    .origin(startPos.add(0.0, samura.getBbHeight() * 0.45, 0.0))
                    .direction(direction)
                    .radius(profile.pathRadius())
                    .length(startPos.distanceTo(safePos))
                    .dropItems(false)
                    .build());
            serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, safePos.x, safePos.y + 0.9, safePos.z, 2, 0.10, 0.0, 0.10, 0.0);
            serverLevel.sendParticles(ParticleTypes.CLOUD, safePos.x, safePos.y + 0.6, safePos.z, 6, 0.20, 0.10, 0.20, 0.02);
        }
        samura.level().playSound(null, BlockPos.containing(safePos), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.05F, 0.95F);
        samura.swing(InteractionHand.MAIN_HAND, true);
        // Refreshes the last-used tick to the strike tick, since tryStart recorded the start tick.
        nbt.putLong("kbc_npc_last_used_ability_tick", now);
    }
    @Nullable
    private static LivingEntity resolveTargetForLook(PathfinderMob samura, @Nullable LivingEntity fallbackTarget) {
        CompoundTag nbt = samura.getPersistentData();
        if (nbt.hasUUID("kbc_npc_samura_iai_target_uuid") && samura.level() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.getEntity(nbt.getUUID("kbc_npc_samura_iai_target_uuid"));
            if (entity instanceof LivingEntity living && living.isAlive() && !samura.isAlliedTo(living)) return living;
        }
        return fallbackTarget != null && fallbackTarget.isAlive() ? fallbackTarget : samura.getTarget();
    }

    @Nullable
    private static IaiProfile profileFor(PathfinderMob npc) {
        if (npc instanceof SamuraEntity) {
            return new IaiProfile(SamuraNPCConfig.IAI_WINDUP_TICKS, SamuraNPCConfig.IAI_COOLDOWN_TICKS, SamuraNPCConfig.IAI_INTERRUPTED_COOLDOWN_TICKS, SamuraNPCConfig.IAI_MIN_RANGE, SamuraNPCConfig.IAI_MAX_RANGE, SamuraNPCConfig.IAI_DASH_RANGE, SamuraNPCConfig.IAI_PATH_RADIUS, SamuraNPCConfig.IAI_HIT_RADIUS, SamuraNPCConfig.IAI_BASE_DAMAGE, "npc_samura_signature_iai", 1.1F);
        }
        if (npc instanceof ChichiroVSSojoArcEntity chichiro && chichiro.isMasumi()) {
            return new IaiProfile(ChichiroNPCConfig.MASUMI_IAI_WINDUP_TICKS, ChichiroNPCConfig.MASUMI_IAI_COOLDOWN_TICKS, ChichiroNPCConfig.MASUMI_IAI_INTERRUPTED_COOLDOWN_TICKS, ChichiroNPCConfig.MASUMI_IAI_MIN_RANGE, ChichiroNPCConfig.MASUMI_IAI_MAX_RANGE, ChichiroNPCConfig.MASUMI_IAI_DASH_RANGE, ChichiroNPCConfig.MASUMI_IAI_PATH_RADIUS, ChichiroNPCConfig.MASUMI_IAI_HIT_RADIUS, ChichiroNPCConfig.MASUMI_IAI_BASE_DAMAGE, "signature_iai", 0.9F);
        }
        return null;
    }

    /**
     * Tick counts, ranges and radii in blocks, base damage, the attack ID passed to damage and
     * intent calls, and the slash visual scale for one user of the cut.
     */
    private record IaiProfile(
            int windupTicks,
            int cooldownTicks,
            int interruptedCooldownTicks,
            double minRange,
            double maxRange,
            double dashRange,
            double pathRadius,
            double hitRadius,
            float baseDamage,
            String attackId,
            float vfxScale
    ) {
    }
}
