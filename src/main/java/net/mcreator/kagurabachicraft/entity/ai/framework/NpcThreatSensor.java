/*
 * Finds attacks whose shape passes near an NPC and ranks them. scanAll takes active intents within
 * the profile's scan radius, drops defensive ones and the NPC's own, and keeps those close enough
 * to its eyes. It scores each one's danger and picks a response for it. The list is sorted by
 * danger and cut to four. When more than one remains, the top threat is forced to DODGE with extra
 * danger, and scan returns just that top entry.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntent;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class NpcThreatSensor {
    private static final int MAX_TRACKED_THREATS = 4;

    private NpcThreatSensor() {
    }

    public static NpcThreatAssessment scan(PathfinderMob npc, NpcCombatProfile profile) {
        return scanAll(npc, profile).primary();
    }

    public static NpcThreatSet scanAll(PathfinderMob npc, NpcCombatProfile profile) {
        List<NpcThreatAssessment> threats = new ArrayList<>();
        for (InteractionIntent intent : InteractionEngine.collectActiveIntentsAround(npc, profile.threatScanRadius())) {
            // Self-checks use reference identity, so intents owned or sourced by this NPC are
            // skipped.
            if (intent.attackId().startsWith("defensive_") || intent.owner() == npc || intent.sourceEntity() == npc) {
                continue;
            }

            double proximity = distanceToIntent(npc.getEyePosition(), intent);
            // The hit radius is the intent radius plus 60% of NPC width plus a 0.5 margin; e.g.
            // radius 1 and width 0.6 give 1.86.
            double collisionRadius = intent.shape().radius() + npc.getBbWidth() * 0.6D + 0.5D;
            if (proximity > collisionRadius) {
                continue;
            }

            // Urgency rises as the attack gets closer: proximity 0 gives about 2.86, proximity
            // 1.65 gives 0.5.
            double urgency = 1.0D / Math.max(0.35D, proximity + 0.35D);
            double danger = intent.power() * 1.35D + intent.guardPressure() * 0.80D + intent.priorityBand() * 0.22D + urgency;
            threats.add(new NpcThreatAssessment(intent, classify(intent, profile, proximity), danger, proximity));
        }
        threats.sort(Comparator.comparingDouble(NpcThreatAssessment::danger).reversed());
        if (threats.size() > MAX_TRACKED_THREATS) {
            // Copying into a new list detaches the result from the original backing list.
            threats = new ArrayList<>(threats.subList(0, MAX_TRACKED_THREATS));
        }
        // Facing several threats at once, the NPC dodges the top one, whose danger grows by 0.25
        // per extra threat; e.g. three threats add 0.5.
        if (threats.size() > 1) {
            NpcThreatAssessment primary = threats.get(0);
            threats.set(0, new NpcThreatAssessment(
                primary.intent(),
                NpcThreatResponse.DODGE,
                primary.danger() + Math.min(0.90D, (threats.size() - 1) * 0.25D),
                primary.proximity()
            ));
        }
        return threats.isEmpty() ? NpcThreatSet.EMPTY : new NpcThreatSet(threats);
    }

    private static NpcThreatResponse classify(InteractionIntent intent, NpcCombatProfile profile, double proximity) {
        // Projectiles, beams and heavy or guard-breaking attacks are always dodged; otherwise a
        // highly aware NPC parries close attacks and any other NPC blocks.
        if (intent.isProjectileLike() || intent.isBeamLike() || intent.power() >= 1.18F || intent.guardPressure() >= 1.15F) {
            return NpcThreatResponse.DODGE;
        }
        if (profile.defenseAwareness() >= 0.86D && proximity <= 3.4D) {
            return NpcThreatResponse.PARRY;
        }
        return NpcThreatResponse.BLOCK;
    }

    private static double distanceToIntent(Vec3 point, InteractionIntent intent) {
        // Field-like intents are measured from their origin point; all others become a segment
        // from the origin along their direction, at least 1 block long.
        if (intent.isFieldLike()) {
            return point.distanceTo(intent.origin());
        }
        Vec3 direction = intent.direction().lengthSqr() <= 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : intent.direction().normalize();
        Vec3 end = intent.origin().add(direction.scale(Math.max(1.0D, intent.shape().length())));
        return distanceToSegment(point, intent.origin(), end);
    }

    private static double distanceToSegment(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 segment = end.subtract(start);
        double lengthSqr = segment.lengthSqr();
        if (lengthSqr <= 1.0E-6D) {
            return point.distanceTo(start);
        }
        // Clamping the projection to 0..1 picks the nearest point on the segment rather than on
        // the infinite line.
        double t = Math.max(0.0D, Math.min(1.0D, point.subtract(start).dot(segment) / lengthSqr));
        return point.distanceTo(start.add(segment.scale(t)));
    }
}
