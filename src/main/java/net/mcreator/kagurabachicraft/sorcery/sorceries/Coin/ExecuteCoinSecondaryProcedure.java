/*
 * Discharges every coin a caster has out at once, on the server only: it reads the coin positions,
 * publishes an interaction intent sized from their spread, plays sounds and an animation, then
 * damages and stuns non-friendly living entities inside the shape the coins form before clearing
 * all coins. Damage is the sorcery-scaled base times the coin count, with the count capped at
 * DAMAGE_STACK_CAP and the product clamped at SECONDARY_MAX_DAMAGE_CAP. Target shape depends on
 * coin count: two coins use a segment test, three a triangle test, and more use any coin-pair
 * segment with a box-center radius fallback. A single coin still discharges but hits nobody.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Coin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionSceneType;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Implements the secondary ability of Coin Sorcery.
 * All active coins discharge at once; enemies in the area between the coins
 * take damage scaled by the coin count and receive a stun.
 */
public class ExecuteCoinSecondaryProcedure {
    /**
     * Player entry point; it discards the boolean, so this caller cannot tell whether any coins
     * were found.
     */
    public static void execute(Player player) {
        execute((LivingEntity) player);
    }

    /**
     * Uses the player-facing stability multiplier and stun length; NPC values such as
     * NPC_SECONDARY_STUN_TICKS must be passed through the three-argument overload.
     */
    public static boolean execute(LivingEntity caster) {
        return execute(caster, CoinConfig.SECONDARY_STABILITY_MULTIPLIER, CoinConfig.SECONDARY_STUN_TICKS);
    }

    /**
     * Returns false for a null caster, the client side, or no coins; otherwise it returns true
     * after the effects have run.
     */
    public static boolean execute(LivingEntity caster, float stabilityMultiplier, int stunTicks) {
        if (caster == null) return false;
        if (caster.level().isClientSide()) return false;

        LevelAccessor world = caster.level();

        // Players and other casters are read through different CoinSorcery accessors, so this
        // branch must match how the coins were registered.
        List<CoinSorcery.CoinProjectileData> coinProjectiles = caster instanceof Player player 
            ? CoinSorcery.getPlayerCoinProjectiles(player)
            : CoinSorcery.getCoinProjectiles(caster);

        // Only server players see the message; other casters fail without feedback.
        if (coinProjectiles.isEmpty()) {
            if (caster instanceof ServerPlayer serverPlayer) {
                serverPlayer.sendSystemMessage(Component.literal("No coins to discharge!").withStyle(ChatFormatting.RED));
            }
            return false;
        }

        List<Vec3> coinPositions = new ArrayList<>();
        for (CoinSorcery.CoinProjectileData projectile : coinProjectiles) {
            coinPositions.add(projectile.position());
        }

        // The centroid and radius only size the published intent below; target selection uses the
        // raw positions instead.
        Vec3 coinCenter = computeCoinCentroid(coinPositions);
        double coinRadius = computeCoinRadius(coinCenter, coinPositions);

        // The field's first radius is at least 1.8 and otherwise three quarters of the coin
        // radius, the second at least 2.2; coins 3 blocks from their centroid give coinRadius 3.8
        // and field(2.85, 3.8).
        InteractionEngine.publishCustomIntent(
            caster,
            "coin_secondary_discharge",
            InteractionProfileId.FIELD_TRAP,
            InteractionIntentShape.field(Math.max(1.8D, coinRadius * 0.75D), Math.max(2.2D, coinRadius)),
            1.10F,
            1.10F,
            0.80F,
            0.00F,
            0.15F,
            0.35F,
            0.40F,
            0.85F,
            0.55F,
            1,
            0.70F,
            InteractionSceneType.CLASH_FAN,
            Set.of(
                InteractionVerb.FIELD,
                InteractionVerb.ANCHOR,
                InteractionVerb.BIND,
                InteractionVerb.DEFLECT,
                InteractionVerb.REDIRECTABLE
            ),
            8
        );

        // Player casters use the PLAYERS sound category and everything else HOSTILE; passing null
        // as the player lets every nearby listener hear it.
        SoundSource soundSource = caster instanceof Player ? SoundSource.PLAYERS : SoundSource.HOSTILE;
        world.playSound(null, caster.blockPosition(), SoundEvents.AMETHYST_BLOCK_BREAK, soundSource, 1, 1.2f);
        world.playSound(null, caster.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, soundSource, 1, 1.5f);

        // The animation goes to all players in the dimension, but only when the caster is a server
        // player; the ServerLevel cast relies on the earlier client-side return.
        if (caster instanceof ServerPlayer) {
            PacketDistributor.sendToPlayersInDimension(
                (ServerLevel) world,
                new SetupAnimationsHandler.KagurabachiCraftModAnimationMessage("coin_discharge", caster.getId(), false),
                new CustomPacketPayload[0]
            );
        }

        if (world instanceof ServerLevel serverLevel) {
            int coinCount = coinPositions.size();

            // Targets are gathered into a set before any damage, so an entity matching several
            // coin pairs is hit once.
            Set<LivingEntity> targetsInArea = findEntitiesBetweenCoins(serverLevel, coinPositions, caster);

            // Each unordered coin pair gets one arc, so n coins draw n(n-1)/2 arcs, for example 15
            // arcs for 6 coins.
            for (int i = 0; i < coinPositions.size(); i++) {
                for (int j = i + 1; j < coinPositions.size(); j++) {
                    createLightningBetween(serverLevel, coinPositions.get(i), coinPositions.get(j), caster);
                }
            }

            // With 6 coins only 5 count; if DamageHelper returns 9, then 9 × 5 = 45 is clamped to
            // 40.
            int effectiveCoins = Math.min(coinCount, CoinConfig.DAMAGE_STACK_CAP);
            float baseDamage = DamageHelper.calculate(caster, CoinConfig.SECONDARY_BASE_DAMAGE, DamageHelper.DamageType.SORCERY);
            float totalDamage = Math.min(baseDamage * (float) effectiveCoins, CoinConfig.SECONDARY_MAX_DAMAGE_CAP);

            // One tag is shared by every target, and a negative multiplier is raised to zero.
            CompoundTag stabilityParams = new CompoundTag();
            stabilityParams.putFloat("stability_multiplier", Math.max(0.0f, stabilityMultiplier));

            for (LivingEntity target : targetsInArea) {
                AttackData.dealDamage(
                    caster,
                    target,
                    totalDamage,
                    "coin_secondary",
                    stabilityParams
                );

                // A negative stun length is raised to zero; the game time is read per target but
                // stays the same within one tick.
                CoinSorcery.applyCoinStun(
                    target,
                    caster,
                    AbilitySlot.SECONDARY,
                    caster.level().getGameTime(),
                    Math.max(0, stunTicks),
                    true
                );

                // Impact particles sit at the target's mid-height rather than its feet.
                Vec3 targetPos = target.position().add(0, target.getBbHeight() * 0.5, 0);
                serverLevel.sendParticles(
                    KagurabachiCraftModParticleTypes.THUNDER.get(),
                    targetPos.x,
                    targetPos.y,
                    targetPos.z,
                    15,
                    0.3, 0.3, 0.3,
                    0.1
                );
            }

            // Coins are cleared only after every target is processed, and only inside the
            // ServerLevel branch.
            CoinSorcery.clearAllCoins(caster);
        }

        return true;
    }

    /**
     * Places particle bursts every 0.3 blocks from start toward end with small random jitter;
     * steps is floored, so a 1.0-block gap gives points at 0, 0.3, 0.6 and 0.9, and coincident
     * coins give a single burst at start.
     */
    private static void createLightningBetween(ServerLevel level, Vec3 start, Vec3 end, LivingEntity caster) {
        Vec3 direction = end.subtract(start);
        double distance = direction.length();
        Vec3 step = direction.normalize().scale(0.3);

        int steps = (int) (distance / 0.3);
        for (int i = 0; i <= steps; i++) {
            Vec3 particlePos = start.add(step.scale(i));

            double offsetX = (Math.random() - 0.5) * 0.2;
            double offsetY = (Math.random() - 0.5) * 0.2;
            double offsetZ = (Math.random() - 0.5) * 0.2;

            level.sendParticles(
                KagurabachiCraftModParticleTypes.THUNDER.get(),
                particlePos.x + offsetX,
                particlePos.y + offsetY,
                particlePos.z + offsetZ,
                2,
                0.05, 0.05, 0.05,
                0.05
            );
        }
    }

    /**
     * Uses a padded bounding box as a broad query, then keeps candidates that pass the shape test
     * for the coin count; fewer than two coins return an empty set.
     */
    private static Set<LivingEntity> findEntitiesBetweenCoins(ServerLevel level, List<Vec3> coinPositions, LivingEntity caster) {
        Set<LivingEntity> targets = new HashSet<>();
        
        if (coinPositions.size() < 2) {
            return targets;
        }

        // Bounds start at opposite extremes so the first coin sets them.
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        double maxZ = -Double.MAX_VALUE;

        for (Vec3 coinPos : coinPositions) {
            minX = Math.min(minX, coinPos.x);
            minY = Math.min(minY, coinPos.y);
            minZ = Math.min(minZ, coinPos.z);
            maxX = Math.max(maxX, coinPos.x);
            maxY = Math.max(maxY, coinPos.y);
            maxZ = Math.max(maxZ, coinPos.z);
        }

        // Padding the box by the same width the narrow tests use keeps every point those tests
        // accept inside the box; the radius fallback for four or more coins is still limited to
        // it.
        double width = CoinConfig.SECONDARY_AREA_WIDTH;

        AABB searchArea = new AABB(
            minX - width,
            minY - width,
            minZ - width,
            maxX + width,
            maxY + width,
            maxZ + width
        );

        // Dead entities, the caster, team allies and faction-friendly entities are dropped before
        // any shape test.
        List<LivingEntity> candidates = level.getEntitiesOfClass(
            LivingEntity.class,
            searchArea,
            e -> e.isAlive() &&
                 !e.is(caster) &&
                 !caster.isAlliedTo(e) &&
                 !FactionManager.areFriendly(caster, e)
        );

        for (LivingEntity entity : candidates) {
            Vec3 entityPos = entity.position().add(0, entity.getBbHeight() * 0.5, 0);

            if (coinPositions.size() == 2) {
                if (isBetweenTwoPoints(entityPos, coinPositions.get(0), coinPositions.get(1), width)) {
                    targets.add(entity);
                }
            } else if (coinPositions.size() == 3) {
                if (isInsideTriangle(entityPos, coinPositions.get(0), coinPositions.get(1), coinPositions.get(2), width)) {
                    targets.add(entity);
                }
            } else {
                // More than three coins: hit anything near a coin-to-coin segment, else fall back to a radius around the box center
                boolean found = false;
                for (int i = 0; i < coinPositions.size() && !found; i++) {
                    for (int j = i + 1; j < coinPositions.size(); j++) {
                        if (isBetweenTwoPoints(entityPos, coinPositions.get(i), coinPositions.get(j), width)) {
                            targets.add(entity);
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    Vec3 center = new Vec3(
                        (minX + maxX) / 2.0,
                        (minY + maxY) / 2.0,
                        (minZ + maxZ) / 2.0
                    );
                    // The fallback radius is half the x extent plus the z extent, ignoring height;
                    // extents of 4 and 2 give radius 3 around the box center, with a strict
                    // comparison.
                    if (entityPos.distanceToSqr(center) < Math.pow((maxX - minX + maxZ - minZ) / 2.0, 2)) {
                        targets.add(entity);
                    }
                }
            }
        }

        return targets;
    }

    /**
     * Projects the point onto the segment and accepts it if within width of the nearest point;
     * with start (0,0,0) and end (4,0,0), point (2,1,0) has t 0.5 and distance 1, so it passes,
     * while (5,0,0) has t 1.25 and fails.
     */
    private static boolean isBetweenTwoPoints(Vec3 point, Vec3 start, Vec3 end, double width) {
        Vec3 line = end.subtract(start);
        Vec3 toPoint = point.subtract(start);
        
        double lineLength = line.length();
        // Near-coincident coins give no hit and keep t from dividing by almost zero.
        if (lineLength < 0.001) return false;
        
        double t = toPoint.dot(line) / (lineLength * lineLength);
        
        if (t < 0.0 || t > 1.0) {
            return false;
        }
        
        Vec3 closestPoint = start.add(line.scale(t));
        double distance = point.distanceTo(closestPoint);
        
        return distance <= width;
    }

    /**
     * A point counts if its barycentric projection lies inside the triangle and within width of
     * its plane, or if it is within width of any edge.
     */
    private static boolean isInsideTriangle(Vec3 point, Vec3 v1, Vec3 v2, Vec3 v3, double width) {
        Vec3 v0 = v3.subtract(v1);
        Vec3 v1_vec = v2.subtract(v1);
        Vec3 v2_vec = point.subtract(v1);
        
        double dot00 = v0.dot(v0);
        double dot01 = v0.dot(v1_vec);
        double dot02 = v0.dot(v2_vec);
        double dot11 = v1_vec.dot(v1_vec);
        double dot12 = v1_vec.dot(v2_vec);
        
        double denom = dot00 * dot11 - dot01 * dot01;
        // Near-collinear coins make denom near zero and return false before the edge checks run.
        if (Math.abs(denom) < 0.001) return false;
        
        // Barycentric coordinates; width applies as a distance to the plane and to the edges
        double invDenom = 1.0 / denom;
        double u = (dot11 * dot02 - dot01 * dot12) * invDenom;
        double v = (dot00 * dot12 - dot01 * dot02) * invDenom;
        
        boolean inTriangle = (u >= 0.0) && (v >= 0.0) && (u + v <= 1.0);
        
        // The cross product of two edges gives the plane normal, normalized so the dot product is
        // a true distance.
        Vec3 normal = v1_vec.cross(v0).normalize();
        double distToPlane = Math.abs(v2_vec.dot(normal));
        boolean inPlaneRange = distToPlane <= width;
        
        return (inTriangle && inPlaneRange)
            || isBetweenTwoPoints(point, v1, v2, width)
            || isBetweenTwoPoints(point, v2, v3, width)
            || isBetweenTwoPoints(point, v3, v1, width);
    }

    /**
     * An empty list returns Vec3.ZERO, though execute returns before reaching this with no coins.
     */
    private static Vec3 computeCoinCentroid(List<Vec3> coinPositions) {
        if (coinPositions.isEmpty()) {
            return Vec3.ZERO;
        }
        double sumX = 0.0D;
        double sumY = 0.0D;
        double sumZ = 0.0D;
        for (Vec3 coinPos : coinPositions) {
            sumX += coinPos.x;
            sumY += coinPos.y;
            sumZ += coinPos.z;
        }
        double inv = 1.0D / (double) coinPositions.size();
        return new Vec3(sumX * inv, sumY * inv, sumZ * inv);
    }

    /**
     * The radius starts at 2.0 and gets 0.8 added, so it is at least 2.8; a farthest coin 3 blocks
     * out gives 3.8.
     */
    private static double computeCoinRadius(Vec3 center, List<Vec3> coinPositions) {
        double radius = 2.0D;
        for (Vec3 coinPos : coinPositions) {
            radius = Math.max(radius, Math.sqrt(coinPos.distanceToSqr(center)));
        }
        return radius + 0.8D;
    }
}
