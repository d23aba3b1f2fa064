/*
 * Runs a teleport-behind strike for a HiruhikoEntity as a two-phase move whose whole state lives
 * in the entity's persistent NBT. tryStart checks the gates and records the active flag, the
 * windup deadline and the target UUID. tick then holds the NPC still and facing the target until
 * that deadline passes, calls perform once, and closes the move with cleanup. perform moves the
 * NPC to a grounded spot behind the target, deals damage (more from behind), and runs a
 * destruction path along the dash. cleanup clears the state and writes a fatigue-scaled cooldown,
 * and the caller must pass the same tick clock as `now` to all three public methods.
 */
package net.mcreator.kagurabachicraft.entity.npc.signature;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.client.visual.AfterImageConfig;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionExecutor;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionProfile;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionRequest;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.entity.npc.config.HiruhikoNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.fatigue.NpcFatigueRuntime;
import net.mcreator.kagurabachicraft.entity.npc.story.HiruhikoEntity;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.util.player.AfterImageEffects;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class NPCFreedomStyleRuntime {
    /**
     * Afterimage settings for the trail drawn from the take-off point to the landing point.
     */
    private static final AfterImageConfig AFTERIMAGE = new AfterImageConfig(26, 0, new Vec3(1.0, 1.0, 1.0), 0.55F, 6);

    private NPCFreedomStyleRuntime() {
    }

    /**
     * Returns true only when the move is armed; every gate runs before any NBT write, so a
     * rejected call leaves the entity's state untouched. The distance is supplied by the caller
     * and is not recomputed here.
     */
    public static boolean tryStart(HiruhikoEntity hiruhiko, @Nullable LivingEntity target, double distance, long now) {
        if (hiruhiko == null || hiruhiko.level().isClientSide()) return false;
        if (target == null || !target.isAlive() || hiruhiko.isAlliedTo(target)) return false;

        CompoundTag nbt = hiruhiko.getPersistentData();
        // Refuses a second start while active, which would otherwise overwrite the windup deadline
        // and stored target.
        if (nbt.getBoolean(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_ACTIVE)) return false;
        // An absent cooldown key reads as 0, so an NPC that has never used the move is not held
        // back by it.
        if (now < nbt.getLong(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_COOLDOWN_UNTIL_TICK)) return false;
        if (distance < HiruhikoNPCConfig.FREEDOM_MIN_RANGE || distance > HiruhikoNPCConfig.FREEDOM_MAX_RANGE) return false;
        if (!hiruhiko.getSensing().hasLineOfSight(target)) return false;
        // The landing spot is checked here only to refuse a start that could not land; perform
        // recomputes it, because the target can move during the windup.
        if (resolveDestination(hiruhiko, target) == null) return false;
        InteractionEngine.publishLivingAttackIntent(hiruhiko, "signature_hiruhiko", true);

        nbt.putBoolean(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_ACTIVE, true);
        nbt.putLong(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_WINDUP_UNTIL_TICK, now + HiruhikoNPCConfig.FREEDOM_WINDUP_TICKS);
        nbt.putUUID(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_TARGET_UUID, target.getUUID());
        nbt.putString("kbc_npc_last_used_ability_slot", "SIGNATURE_FREEDOM_STYLE");
        nbt.putLong("kbc_npc_last_used_ability_tick", now);
        hiruhiko.swing(InteractionHand.MAIN_HAND, true);
        hiruhiko.level().playSound(null, hiruhiko.blockPosition(), SoundEvents.ARMOR_EQUIP_LEATHER.value(), SoundSource.HOSTILE, 0.8F, 1.45F);
        return true;
    }

    /**
     * Returns true when the move used this tick (windup or strike) and false when nothing is
     * active or the move was aborted.
     */
    public static boolean tick(HiruhikoEntity hiruhiko, @Nullable LivingEntity fallbackTarget, long now) {
        CompoundTag nbt = hiruhiko.getPersistentData();
        if (!nbt.getBoolean(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_ACTIVE)) return false;
        // Death or loss of a valid target ends the move as interrupted, which applies the
        // interrupted cooldown instead of the normal one.
        if (!hiruhiko.isAlive()) {
            cleanup(hiruhiko, true, now);
            return false;
        }

        LivingEntity target = resolveTarget(hiruhiko, fallbackTarget);
        if (target == null) {
            cleanup(hiruhiko, true, now);
            return false;
        }

        // Windup phase, for example a start at tick 100 with a 10-tick windup holds on ticks 100
        // to 109 and strikes on tick 110.
        if (now < nbt.getLong(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_WINDUP_UNTIL_TICK)) {
            hiruhiko.getNavigation().stop();
            ActorMovementRuntime.zeroVelocity(hiruhiko);
            hiruhiko.getLookControl().setLookAt(target, 45.0F, 45.0F);
            // Particles are sent only on even ticks to halve the packet count.
            if (hiruhiko.level() instanceof ServerLevel level && now % 2L == 0L) {
                level.sendParticles(ParticleTypes.WITCH, hiruhiko.getX(), hiruhiko.getY() + 1.0, hiruhiko.getZ(), 2, 0.15, 0.2, 0.15, 0.01);
            }
            return true;
        }

        perform(hiruhiko, target);
        // cleanup runs after perform even when perform bailed out for lack of a landing spot, so
        // that case still gets the full, non-interrupted cooldown.
        cleanup(hiruhiko, false, now);
        return true;
    }

    /**
     * Does nothing unless the move is active, so repeated calls cannot push the cooldown further
     * out.
     */
    public static void cleanup(HiruhikoEntity hiruhiko, boolean interrupted, long now) {
        if (hiruhiko == null) return;
        CompoundTag nbt = hiruhiko.getPersistentData();
        if (!nbt.getBoolean(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_ACTIVE)) return;

        nbt.remove(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_ACTIVE);
        nbt.remove(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_WINDUP_UNTIL_TICK);
        nbt.remove(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_TARGET_UUID);

        int cooldown = interrupted ? HiruhikoNPCConfig.FREEDOM_INTERRUPTED_COOLDOWN_TICKS : HiruhikoNPCConfig.FREEDOM_COOLDOWN_TICKS;
        nbt.putLong(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_COOLDOWN_UNTIL_TICK, now + NpcFatigueRuntime.scaleCooldown(hiruhiko, cooldown));
    }

    private static void perform(HiruhikoEntity hiruhiko, LivingEntity target) {
        // The target's horizontal facing is captured before the teleport and used later to judge
        // whether the hit landed from behind.
        Vec3 targetForward = NPCSignatureMovementHelper.normalizeHorizontal(target.getLookAngle(), target.getYRot());
        Vec3 safeBehind = resolveDestination(hiruhiko, target);
        if (safeBehind == null) return;

        Vec3 from = hiruhiko.position();
        Vec3 faceVector = target.getBoundingBox().getCenter().subtract(safeBehind);
        // atan2(z, x) minus 90 converts a direction into Minecraft yaw, where 0 faces +Z; for
        // example a face vector (0, 0, 1) gives atan2(1, 0) = 90 degrees and so yaw 0. Pitch is
        // the negated elevation angle, so aiming upward gives a negative pitch.
        float yaw = (float) Mth.wrapDegrees(Math.toDegrees(Math.atan2(faceVector.z, faceVector.x)) - 90.0);
        float pitch = (float) Mth.wrapDegrees(-Math.toDegrees(Math.atan2(faceVector.y, Math.sqrt(faceVector.x * faceVector.x + faceVector.z * faceVector.z))));
        ActorMovementRuntime.moveTraversalEntity(hiruhiko, safeBehind, yaw, pitch);
        AfterImageEffects.createTeleportEntity(hiruhiko, from, safeBehind, AFTERIMAGE);

        Vec3 toAttacker = hiruhiko.position().subtract(target.position());
        // Counts as a backstab when the NPC's offset from the target points against the target's
        // facing with a cosine below -0.2, roughly more than 101.5 degrees from forward. The
        // length check avoids normalizing a near-zero vector when the fallback landing spot sits
        // on the target itself.
        boolean behindSuccess = toAttacker.lengthSqr() > 1.0E-6 && targetForward.dot(toAttacker.normalize()) < -0.2;
        float baseDamage = behindSuccess ? HiruhikoNPCConfig.FREEDOM_BACKSTAB_DAMAGE : HiruhikoNPCConfig.FREEDOM_BASE_DAMAGE;
        float damage = DamageHelper.calculate(hiruhiko, NpcFatigueRuntime.scalePotency(hiruhiko, baseDamage));
        // params stays null for a normal hit; only a backstab passes the ignore_stability flag.
        CompoundTag params = null;
        if (behindSuccess) {
            params = new CompoundTag();
            params.putBoolean("ignore_stability", true);
        }
        AttackData.dealDamage(hiruhiko, target, damage, "signature_hiruhiko", params);

        if (hiruhiko.level() instanceof ServerLevel level) {
            // The path is measured from the NPC's position after the move, not from the requested
            // landing point.
            Vec3 direction = hiruhiko.position().subtract(from);
            DestructionExecutor.execute(DestructionRequest.builder(level, DestructionProfile.DASH_PATH)
                    .attacker(hiruhiko)
                    .origin(from.add(0.0, hiruhiko.getBbHeight() * 0.45, 0.0))
                    .direction(direction)
                    .radius(0.45)
                    .length(direction.length())
                    .dropItems(false)
                    .build());
            level.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            level.playSound(null, hiruhiko.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
        hiruhiko.swing(InteractionHand.MAIN_HAND, true);
    }

    @Nullable
    private static Vec3 resolveDestination(HiruhikoEntity hiruhiko, LivingEntity target) {
        Vec3 targetForward = NPCSignatureMovementHelper.normalizeHorizontal(target.getLookAngle(), target.getYRot());
        // Prefers a grounded spot 1.25 blocks behind the target's facing; if none exists, it tries
        // the target's own position raised by 0.1, and null means neither works.
        Vec3 safeBehind = NPCSignatureMovementHelper.resolveGroundedPosition(hiruhiko, target.position().subtract(targetForward.scale(1.25)));
        return safeBehind != null ? safeBehind : NPCSignatureMovementHelper.resolveGroundedPosition(hiruhiko, target.position().add(0.0, 0.1, 0.0));
    }

    @Nullable
    private static LivingEntity resolveTarget(HiruhikoEntity hiruhiko, @Nullable LivingEntity fallbackTarget) {
        CompoundTag nbt = hiruhiko.getPersistentData();
        if (nbt.hasUUID(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_TARGET_UUID) && hiruhiko.level() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.getEntity(nbt.getUUID(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_TARGET_UUID));
            if (entity instanceof LivingEntity living && living.isAlive() && !hiruhiko.isAlliedTo(living)) return living;
        }
        return fallbackTarget != null && fallbackTarget.isAlive() && !hiruhiko.isAlliedTo(fallbackTarget) ? fallbackTarget : null;
    }
}
