/*
 * Fixed combat tuning values for one NPC kind: ranges, speeds, timing intervals and behaviour
 * weights. NpcCombatPlanRuntime reads meleeEngageRange to decide the first step of a pressure
 * plan.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

public record NpcCombatProfile(
        String id,
        double preferredMinRange,
        double preferredMaxRange,
        double meleeEngageRange,
        int meleePressureTicks,
        int meleeRecoveryTicks,
        double pursuitSpeed,
        double orbitSpeed,
        double retreatSpeed,
        boolean canOrbit,
        int decisionIntervalTicks,
        int threatScanIntervalTicks,
        double threatScanRadius,
        double aggression,
        double defenseAwareness
) {
}
