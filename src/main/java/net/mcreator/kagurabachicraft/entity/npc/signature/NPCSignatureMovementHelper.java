/*
 * Geometry helpers for dash moves. One flattens a direction to the horizontal plane, falling back
 * to a yaw when the vector is vertical or zero. One looks for a spot near a point where an entity
 * could stand. One picks the non-allied living entity a dash segment passes through, using the
 * point-to-segment distance below.
 */
package net.mcreator.kagurabachicraft.entity.npc.signature;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class NPCSignatureMovementHelper {
    private NPCSignatureMovementHelper() {
    }

    /**
     * Drops the vertical part. If the flat vector is nearly zero (squared length at most 1e-6, as
     * when it points straight up), it returns a unit vector built from the given yaw with zero
     * pitch.
     */
    static Vec3 normalizeHorizontal(Vec3 vec, float fallbackYaw) {
        Vec3 flat = new Vec3(vec.x, 0.0, vec.z);
        if (flat.lengthSqr() > 1.0E-6) {
            return flat.normalize();
        }

        return Vec3.directionFromRotation(0.0F, fallbackYaw).normalize();
    }

    /**
     * Checks six block levels, from two above the desired block down to three below, top first. It
     * returns the bottom centre of the first feet block that rests on a full collision block and
     * has empty collision at both feet and head. Returns null on a non-server level or when no
     * level fits.
     */
    @Nullable
    static Vec3 resolveGroundedPosition(LivingEntity entity, Vec3 desired) {
        if (!(entity.level() instanceof ServerLevel level)) {
            return null;
        }

        BlockPos origin = BlockPos.containing(desired);
        for (int dy = 2; dy >= -3; dy--) {
            BlockPos floor = origin.offset(0, dy, 0);
            BlockPos feet = floor.above();
            BlockPos head = feet.above();

            if (!level.getBlockState(floor).isCollisionShapeFullBlock(level, floor)) {
                continue;
            }

            if (!level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()) {
                continue;
            }

            if (!level.getBlockState(head).getCollisionShape(level, head).isEmpty()) {
                continue;
            }

            return Vec3.atBottomCenterOf(feet);
        }

        return null;
    }

    /**
     * The search box spans the segment and is inflated by radius. A candidate counts only if its
     * box centre lies within radius plus half its width of the segment. Among those, the one
     * nearest the attacker wins, which is not always the first one along the path. Returns null if
     * none qualifies.
     */
    @Nullable
    static LivingEntity findDashCollision(PathfinderMob attacker, Vec3 from, Vec3 to, double radius) {
        AABB search = new AABB(from, to).inflate(radius);
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;

        for (LivingEntity candidate : attacker.level().getEntitiesOfClass(
                LivingEntity.class,
                search,
                entity -> entity != attacker && entity.isAlive() && !attacker.isAlliedTo(entity)
        )) {
            double hitRadius = radius + candidate.getBbWidth() * 0.5;
            double distanceToPath = distanceToSegmentSqr(candidate.getBoundingBox().getCenter(), from, to);
            if (distanceToPath > hitRadius * hitRadius) {
                continue;
            }

            double distanceFromAttacker = attacker.distanceToSqr(candidate);
            if (distanceFromAttacker < bestDistance) {
                bestDistance = distanceFromAttacker;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Projects the point onto the segment and clamps t to [0,1], so points beyond either end are
     * measured to that endpoint. Example: point (1,1,0) and segment (0,0,0)-(2,0,0) give t = 2/4 =
     * 0.5, closest point (1,0,0), result 1. A segment of near-zero length is treated as a point so
     * the division never sees zero.
     */
    static double distanceToSegmentSqr(Vec3 point, Vec3 segmentStart, Vec3 segmentEnd) {
        Vec3 segment = segmentEnd.subtract(segmentStart);
        double lengthSq = segment.lengthSqr();
        if (lengthSq <= 1.0E-6) {
            return point.distanceToSqr(segmentStart);
        }
        double t = Mth.clamp(point.subtract(segmentStart).dot(segment) / lengthSq, 0.0, 1.0);
        Vec3 closest = segmentStart.add(segment.scale(t));
        return point.distanceToSqr(closest);
    }
}
