/*
 * Holds the threats an NPC faces in the order given (the sensor passes them highest danger first)
 * and scores candidate dodge moves against them.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.List;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public record NpcThreatSet(List<NpcThreatAssessment> threats) {
    public static final NpcThreatSet EMPTY = new NpcThreatSet(List.of());

    public NpcThreatSet {
        // The copy is unmodifiable, so the set cannot change after construction, and List.copyOf
        // rejects null entries.
        threats = List.copyOf(threats);
    }

    public boolean isPresent() {
        return !this.threats.isEmpty();
    }

    public NpcThreatAssessment primary() {
        return this.threats.isEmpty() ? NpcThreatAssessment.NONE : this.threats.get(0);
    }

    public int count() {
        return this.threats.size();
    }

    /**
     * Each threat adds danger × (0.68 × perpendicularity to the attack + 0.32 × movement away from
     * its origin); e.g. danger 2, moving fully sideways and half away gives 2 × (0.68 + 0.16) =
     * 1.68. A zero horizontal move returns negative infinity so it always ranks last.
     */
    public double dodgeClearance(PathfinderMob npc, Vec3 displacement) {
        final Vec3 movement = horizontal(displacement);
        if (movement.lengthSqr() <= 1.0E-6D) {
            return Double.NEGATIVE_INFINITY;
        }
        final Vec3 normalizedMovement = movement.normalize();
        double score = 0.0D;
        for (NpcThreatAssessment threat : this.threats) {
            final Vec3 incoming = horizontal(threat.intent().direction());
            final Vec3 awayFromOrigin = horizontal(npc.position().subtract(threat.intent().origin()));
            // An attack with no horizontal direction counts as a neutral 0.5, and moving toward
            // the origin scores 0 rather than a penalty.
            final double perpendicular = incoming.lengthSqr() <= 1.0E-6D ? 0.5D : 1.0D - Math.abs(normalizedMovement.dot(incoming.normalize()));
            final double away = awayFromOrigin.lengthSqr() <= 1.0E-6D ? 0.0D : Math.max(0.0D, normalizedMovement.dot(awayFromOrigin.normalize()));
            score += threat.danger() * (perpendicular * 0.68D + away * 0.32D);
        }
        return score;
    }

    private static Vec3 horizontal(Vec3 vector) {
        return new Vec3(vector.x, 0.0D, vector.z);
    }
}
