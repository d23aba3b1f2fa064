/*
 * Performs one server-side light attack for an NPC. A heavy-attack charge flag in persistent data
 * blocks the swing completely. Otherwise it records the attack tick, adds light fatigue and
 * publishes an attack intent. When there is a target and the NPC is a Mob, it snaps the NPC's
 * facing toward that target. It then shows a particle tell and hands the hit itself to
 * ExecuteAreaAttackProcedure. Facing is set before the tell, which reads the look angle, and
 * before the area attack runs.
 */
package net.mcreator.kagurabachicraft.entity.npc;

import net.mcreator.kagurabachicraft.combat.CombatStyleDetector;
import net.mcreator.kagurabachicraft.combat.attacks.AttackTickRecorder;
import net.mcreator.kagurabachicraft.combat.attacks.ExecuteAreaAttackProcedure;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.entity.npc.fatigue.NpcFatigueRuntime;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class NPCLightAttackProcedure {
    /**
     * Only a Mob supplies a target here; any other entity passes null, so no facing change
     * happens.
     */
    public static void execute(LevelAccessor world, Entity entity) {
        LivingEntity target = null;
        if (entity instanceof Mob mob) target = mob.getTarget();
        execute(world, entity, target);
    }

    public static void execute(LevelAccessor world, Entity entity, LivingEntity target) {
        if (!(entity instanceof LivingEntity)) return;
        if (world.isClientSide()) return;

        LivingEntity npc = (LivingEntity) entity;

        // While a heavy attack is charging, nothing is recorded, no fatigue is added and no hit
        // happens.
        if (npc.getPersistentData().getBoolean("kbc_combat_is_charging_heavy_attack")) return;

        AttackTickRecorder.execute(npc);
        NpcFatigueRuntime.addLightFatigue(npc, npc.level().getGameTime());
        InteractionEngine.publishLivingAttackIntent(npc, "npc_light_attack", false);

        if (target != null && npc instanceof Mob mob) {
            mob.getLookControl().setLookAt(target, 30.0f, 30.0f);
            double dx = target.getX() - npc.getX();
            double dz = target.getZ() - npc.getZ();
            double dy = target.getEyeY() - npc.getEyeY();
            double horizontalDist = Math.sqrt(dx * dx + dz * dz);

            // The constant is 180/π and converts radians to degrees; subtracting 90 turns atan2's
            // +X-based angle into Minecraft yaw, so a target straight along +Z (dx 0, dz 1) gives
            // 90 - 90 = 0.
            float yaw = (float) (Math.atan2(dz, dx) * 57.29577951308232D) - 90.0F;
            // A target above the NPC gives a positive dy and so a negative pitch, which in
            // Minecraft means looking up.
            float pitch = (float) -(Math.atan2(dy, horizontalDist) * 57.29577951308232D);

            // All four rotations are set at once so the body and head face the target in this
            // tick, without waiting for the look control to turn at 30 degrees.
            npc.setYRot(yaw);
            npc.setXRot(pitch);
            npc.setYHeadRot(yaw);
            npc.setYBodyRot(yaw);
        }

        emitAttackTell(npc);
        ExecuteAreaAttackProcedure.execute(world, npc);
    }

    private static void emitAttackTell(LivingEntity npc) {
        if (!(npc.level() instanceof ServerLevel serverLevel)) return;
        Vec3 look = npc.getLookAngle();
        // The tell appears 1.15 blocks ahead of the eyes and 0.35 lower; unarmed hits get six
        // crits, and other styles get two sweeps plus three crits.
        Vec3 origin = npc.getEyePosition().add(look.scale(1.15)).add(0.0, -0.35, 0.0);
        CombatStyleDetector.CombatStyle style = CombatStyleDetector.detectStyle(npc);
        if (style == CombatStyleDetector.CombatStyle.HAND) {
            serverLevel.sendParticles(ParticleTypes.CRIT, origin.x, origin.y, origin.z, 6, 0.28, 0.18, 0.28, 0.08);
        } else {
            serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, origin.x, origin.y, origin.z, 2, 0.2, 0.12, 0.2, 0.0);
            serverLevel.sendParticles(ParticleTypes.CRIT, origin.x, origin.y, origin.z, 3, 0.2, 0.12, 0.2, 0.04);
        }
    }
}
