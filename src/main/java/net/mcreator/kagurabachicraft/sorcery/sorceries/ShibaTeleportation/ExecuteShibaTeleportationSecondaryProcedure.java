/*
 * Runs the Shiba teleportation secondary ability for a player. It looks for a living entity near
 * the player's line of sight within 48 blocks; if none is found, or a Sumika rule blocks the
 * effect, it stops. Otherwise it broadcasts an animation and plays a sound when on the server. It
 * then moves the player onto the target, sets a timed power modifier and runs a light attack from
 * there. Finally it places both target and player at the player's original x and z, 100 blocks
 * above the higher of their two heights, and clears both fall distances. Only the packet and sound
 * depend on a ServerLevel; the teleports and the attack run on whichever side calls this.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.ShibaTeleportation;

import java.util.List;

import net.mcreator.kagurabachicraft.combat.attacks.ExecuteLightAttackProcedure;
import net.mcreator.kagurabachicraft.combat.damage.PowerModifierEngine;
import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.SumikaRuntime;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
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
import net.neoforged.neoforge.network.PacketDistributor;

public class ExecuteShibaTeleportationSecondaryProcedure {

    public static void execute(Entity entity) {

        // Only players can cast this; for any other entity the method does nothing.
        if (entity == null || !(entity instanceof Player player)) {
            return;
        }
        LevelAccessor world = player.level();
        Vec3 startPos = player.getEyePosition();
        Vec3 lookVec = player.getLookAngle();
        // getLookAngle is a unit vector, so the ray is exactly 48 blocks long.
        Vec3 endPos = startPos.add(lookVec.scale(48));
        // The box spans the whole ray, inflated by 2. It is only a coarse prefilter, and for
        // diagonal looks it can be very large; the real selection happens in
        // findClosestEntityToRay.
        AABB searchBox = new AABB(startPos, endPos).inflate(2.0);

        List<LivingEntity> nearbyEntities = world.getEntitiesOfClass(LivingEntity.class, searchBox,
                e -> e != player && e.isAlive());

        if (nearbyEntities.isEmpty())
            return;

        // Returns null when no candidate lies in front of the player within 3 blocks of the ray.
        // In that case nothing happens.
        LivingEntity target = findClosestEntityToRay(nearbyEntities, startPos, lookVec);

        if (target != null) {
            // This check runs before any animation, sound or movement, so a blocked target leaves
            // everything unchanged.
            if (SumikaRuntime.blocksDirectSorceryEffect(target, player, "ShibaTeleportation")) {
                return;
            }
            if (world instanceof ServerLevel serverLevel) {
                PacketDistributor.sendToPlayersInDimension(
                        serverLevel,
                        new SetupAnimationsHandler.KagurabachiCraftModAnimationMessage(
                                "shiba_teleportation",
                                player.getId(),
                                false
                        ),
                        new CustomPacketPayload[0]
                );
                serverLevel.playSound(null, player.blockPosition(),
                        SoundEvents.ENDERMAN_TELEPORT,
                        SoundSource.PLAYERS, 1f, 0.8f);
            }
            // The position is captured before the first teleport, so that the final destination is
            // where the cast began.
            Vec3 originalPlayerPos = player.position();
            // The height is fixed before anyone moves. For example, a player at y 64 and a target
            // at y 70 both end up at y 170.
            double teleportY = Math.max(player.getY(), target.getY()) + 100.0;
            Vec3 targetPos = target.position();
            player.teleportTo(targetPos.x, targetPos.y, targetPos.z);
            // The modifier is keyed "shiba_secondary" with 6.0f, 1L and the current game time. It
            // is set just before the light attack runs from the target's position.
            PowerModifierEngine.setTimedModifier(
                    player,
                    "shiba_secondary",
                    6.0f,
                    1L,
                    player.level().getGameTime()
            );
            ExecuteLightAttackProcedure.execute(world, player);
            if (target instanceof ServerPlayer serverTarget) {
                serverTarget.teleportTo(originalPlayerPos.x, teleportY, originalPlayerPos.z);
            } else {
                target.teleportTo(originalPlayerPos.x, teleportY, originalPlayerPos.z);
            }
            player.teleportTo(originalPlayerPos.x, teleportY, originalPlayerPos.z);
            // Both fall distances are cleared after the final teleport. Any fall from the raised
            // height starts counting from zero.
            target.fallDistance = 0;
            player.fallDistance = 0;
        }
    }

    /**
     * For each candidate, this projects the bounding-box centre onto the ray. It skips entities
     * behind the start and keeps the one with the smallest perpendicular distance, up to 3 blocks.
     * It is not the one nearest along the ray. The projection assumes rayDirection has unit
     * length. For example, with direction (0,0,1), a centre at offset (2,0,5) lies 2 from the ray
     * and wins over one at offset (2.5,0,3).
     */
    private static LivingEntity findClosestEntityToRay(List<LivingEntity> entities, Vec3 rayStart, Vec3 rayDirection) {
        LivingEntity closestEntity = null;
        double minDistance = Double.MAX_VALUE;
        final double targetRadius = 3.0;
        for (LivingEntity entity : entities) {
            Vec3 entityPos = entity.getBoundingBox().getCenter();
            Vec3 toEntity = entityPos.subtract(rayStart);
            double projectionLength = toEntity.dot(rayDirection);
            if (projectionLength < 0)
                continue;
            Vec3 closestPointOnRay = rayStart.add(rayDirection.scale(projectionLength));
            double distanceToRay = entityPos.distanceTo(closestPointOnRay);

            if (distanceToRay <= targetRadius && distanceToRay < minDistance) {
                minDistance = distanceToRay;
                closestEntity = entity;
            }
        }
        return closestEntity;
    }
}
