/*
 * Provides two heavy sword moves for NPC attackers: a forward dash and a wide slash. Each one
 * plays a sweep sound, draws particles on a server level and collects living, non-spectator,
 * non-allied entities that pass an occlusion check inside an axis-aligned box. It computes damage
 * once from a base value chosen by the attacker's type. Each target then gets that damage and
 * knockback away from the attacker. A Samura with the Suzaku flag set also burns each target, with
 * the burn tier picked by isEnhancedSuzaku and the duration scaled by fatigue.
 */
package net.mcreator.kagurabachicraft.entity.npc;

import java.util.List;

import net.mcreator.kagurabachicraft.combat.CombatOcclusionHelper;
import net.mcreator.kagurabachicraft.combat.audio.CombatSoundRouter;
import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.entity.construct.ChichiroVSSojoArcEntity;
import net.mcreator.kagurabachicraft.entity.npc.fatigue.NpcFatigueRuntime;
import net.mcreator.kagurabachicraft.entity.npc.story.HirotoSogaEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.HiyukiEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.SamuraEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.SojoEntity;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune.TobimuneBlackFlamesRuntime;
import net.mcreator.kagurabachicraft.sorcery.util.SorceryEffects;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class NPCSwordHeavyAttackProcedure {

    public static void performDashAttack(LevelAccessor world, LivingEntity attacker) {
        // This 22-block length sets both the particle trail and the hitbox; how far the attacker
        // actually travels depends only on the 2.2 velocity below.
        double effectDashDistance = 22.0;

        Vec3 lookVec = attacker.getLookAngle();
        Vec3 startPos = attacker.getEyePosition(1.0f);

        CombatSoundRouter.playSwordSweep(attacker.level(), attacker.blockPosition(), 1.05f, 0.82f, SoundSource.PLAYERS);

        ActorMovementRuntime.setVelocity(attacker, lookVec.scale(2.2));
        // Setting hurtMarked makes the server send the new velocity to clients.
        attacker.hurtMarked = true;

        if (world instanceof ServerLevel level) {
            // Steps of 0.4 over 22 blocks give about 55 trail points, each with two sweeps and one
            // sonic boom.
            for (double i = 0; i < effectDashDistance; i += 0.4) {
                Vec3 pathPoint = startPos.add(lookVec.scale(i));
                level.sendParticles(ParticleTypes.SWEEP_ATTACK, pathPoint.x, pathPoint.y, pathPoint.z, 2, 0.2, 0.2, 0.2,
                        0);
                level.sendParticles(ParticleTypes.SONIC_BOOM, pathPoint.x, pathPoint.y, pathPoint.z, 1, 0, 0, 0, 0);
            }
        }

        // The box is axis-aligned, so its size depends on facing: a level look at 45 degrees spans
        // about 15.6 by 15.6 blocks horizontally before the 2-block inflation, far wider than the
        // path itself.
        AABB dashHitBox = new AABB(startPos, startPos.add(lookVec.scale(effectDashDistance))).inflate(2.0);

        List<Entity> entitiesInDash = world.getEntities(attacker, dashHitBox,
                e -> !e.isSpectator() && e instanceof LivingEntity
                        && !e.isAlliedTo(attacker)
                        && CombatOcclusionHelper.canHitTarget(world, attacker, startPos, (LivingEntity) e));

        // With no targets the method returns before any damage is calculated.
        if (entitiesInDash.isEmpty())
            return;

        // Dash bases run about 1.67 times the slash bases, for example 7.0 against 4.2 and 10.0
        // against 6.0.
        float finalDamage = DamageHelper.calculate(attacker, (float) resolveDashDamage(attacker),
                DamageHelper.DamageType.SWORD);

        for (Entity target : entitiesInDash) {
            if (target instanceof LivingEntity livingTarget) {
                AttackData.dealDamage(attacker, livingTarget, finalDamage, "npc_sword_heavy_dash", null);
                // Knockback points from the attacker to the target, and all three strength values
                // are larger for a Hiyuki.
                SorceryEffects.applyKnockback(
                        livingTarget,
                        livingTarget.position().subtract(attacker.position()),
                        attacker instanceof HiyukiEntity ? 2.0 : 1.8,
                        attacker instanceof HiyukiEntity ? 0.55 : 0.45,
                        attacker,
                        0.3f);

                // The burn lasts one second of the chosen tier, passed through the attacker's
                // fatigue scaling.
                if (attacker instanceof SamuraEntity
                        && attacker.getPersistentData().getBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE)) {
                    CombatBurningHelper.BurnTier burnTier = TobimuneBlackFlamesRuntime.isEnhancedSuzaku(attacker)
                            ? CombatBurningHelper.BurnTier.FLAME_BONE
                            : CombatBurningHelper.BurnTier.EMBER;
                    CombatBurningHelper.applyBurn(
                            attacker,
                            livingTarget,
                            burnTier,
                            NpcFatigueRuntime.scaleDuration(attacker,
                                    CombatBurningHelper.durationFromSeconds(burnTier, 1)),
                            "npc_sword_heavy_dash_suzaku");
                }
            }
        }
    }

    public static void performRandomSlash(LevelAccessor world, LivingEntity attacker) {

        // The random source only thins the particles; it never affects the hit.
        RandomSource random = world.getRandom();
        Vec3 lookVec = attacker.getLookAngle();
        Vec3 startPos = attacker.getEyePosition(1.0f);

        CombatSoundRouter.playSwordSweep(attacker.level(), attacker.blockPosition(), 0.95f, 0.9f, SoundSource.PLAYERS);

        double slashRange = 8.0;
        double slashWidth = 3.0;

        Vec3 upVec = new Vec3(0, 1, 0);
        Vec3 rightVec = lookVec.cross(upVec).normalize();

        if (world instanceof ServerLevel serverLevel) {
            // The grid has 8 columns across 3 blocks and 20 rows over 8 blocks, and a one-in-four
            // chance per point gives about 40 sweeps on average.
            for (double i = -slashWidth / 2; i <= slashWidth / 2; i += 0.4) {
                for (double j = 0; j < slashRange; j += 0.4) {
                    Vec3 particlePos = startPos.add(lookVec.scale(j)).add(rightVec.scale(i));
                    if (random.nextInt(4) == 0) {
                        serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK,
                                particlePos.x, particlePos.y, particlePos.z, 1, 0, 0, 0, 0);
                    }
                }
            }
        }

        // The corners are the eye point shifted 1.5 blocks left and the point 8 blocks ahead
        // shifted 1.5 blocks right. With a level look both sit at eye height, so the box is flat
        // and only catches entities whose bounds cross that height.
        AABB slashHitBox = new AABB(
                startPos.add(rightVec.scale(-slashWidth / 2)),
                startPos.add(lookVec.scale(slashRange)).add(rightVec.scale(slashWidth / 2)));

        List<Entity> entitiesInSlash = world.getEntities(attacker, slashHitBox,
                e -> !e.isSpectator() && e instanceof LivingEntity
                        && !e.isAlliedTo(attacker)
                        && CombatOcclusionHelper.canHitTarget(world, attacker, startPos, (LivingEntity) e));

        if (entitiesInSlash.isEmpty())
            return;

        float finalDamage = DamageHelper.calculate(attacker, (float) resolveRandomSlashDamage(attacker),
                DamageHelper.DamageType.SWORD);

        for (Entity target : entitiesInSlash) {
            if (target instanceof LivingEntity livingTarget) {
                AttackData.dealDamage(attacker, livingTarget, finalDamage, "npc_sword_heavy_random_slash", null);
                // The slash uses the same knockback for every attacker, and it is lighter than the
                // dash.
                SorceryEffects.applyKnockback(livingTarget, livingTarget.position().subtract(attacker.position()), 1.15,
                        0.25, attacker, 0.15f);

                if (attacker instanceof SamuraEntity
                        && attacker.getPersistentData().getBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE)) {
                    CombatBurningHelper.BurnTier burnTier = TobimuneBlackFlamesRuntime.isEnhancedSuzaku(attacker)
                            ? CombatBurningHelper.BurnTier.FLAME_BONE
                            : CombatBurningHelper.BurnTier.EMBER;
                    CombatBurningHelper.applyBurn(
                            attacker,
                            livingTarget,
                            burnTier,
                            NpcFatigueRuntime.scaleDuration(attacker,
                                    CombatBurningHelper.durationFromSeconds(burnTier, 1)),
                            "npc_sword_heavy_random_slash_suzaku");
                }
            }
        }
    }

    /**
     * Checks run in order and the first match returns its base; any other attacker gets 6.0.
     */
    private static double resolveRandomSlashDamage(LivingEntity attacker) {
        if (attacker instanceof HiyukiEntity)
            return 4.2;
        if (attacker instanceof SojoEntity)
            return 4.2;
        if (attacker instanceof HirotoSogaEntity)
            return 5.2;
        if (attacker instanceof ChichiroVSSojoArcEntity)
            return 2.4;
        return 6.0;
    }

    /**
     * Checks run in order and the first match returns its base; any other attacker gets 10.0.
     */
    private static double resolveDashDamage(LivingEntity attacker) {
        if (attacker instanceof HiyukiEntity)
            return 7.0;
        if (attacker instanceof SojoEntity)
            return 7.0;
        if (attacker instanceof HirotoSogaEntity)
            return 8.6;
        if (attacker instanceof ChichiroVSSojoArcEntity)
            return 4.0;
        return 10.0;
    }
}
