/*
 * Gathers one decision's inputs from the NPC, its target, factions, stability, fatigue, movement
 * safety and combat memory into a single record, so every action is scored against the same
 * values. create reads everything at call time, and its ratios fall back to 1.0 when a maximum is
 * zero or below.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import net.mcreator.kagurabachicraft.combat.stability.StabilityManager;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.entity.npc.fatigue.NpcFatigueRuntime;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** Immutable snapshot of the combat situation, used for one decision. */
public record NpcCombatContext(PathfinderMob npc, LivingEntity target, NpcCombatProfile profile, long now, double distance, double healthRatio, double fatigueRatio, boolean hasLineOfSight, int nearbyEnemies, boolean targetBusy,
		boolean meleePressure, NpcCadenceBeat cadenceBeat, double targetHealthRatio, double targetStabilityRatio, double closingSpeed, double verticalDelta, boolean targetFacingNpc, double mobilitySafety,
		double targetGuardTendency, double targetEvadeTendency, double recentWhiffRate, NpcThreatAssessment threat) {

	public static NpcCombatContext create(PathfinderMob npc, LivingEntity target, NpcCombatProfile profile, boolean meleePressure, NpcThreatAssessment threat) {
		long now = npc.level().getGameTime();
		// Counts live entities within 10 blocks of the NPC's box that the faction manager calls
		// hostile, excluding the NPC itself; this can include the target.
		int nearbyEnemies = npc.level().getEntitiesOfClass(LivingEntity.class, npc.getBoundingBox().inflate(10.0),
				living -> living.isAlive() && !living.is(npc) && FactionManager.areHostile(npc, living)).size();
		long targetRuntimeUntil = Math.max(
				target.getPersistentData().getLong("kbc_combat_reaction_runtime_until_tick"),
				target.getPersistentData().getLong("kbc_combat_interaction_runtime_until_tick"));
		// The target counts as busy while either runtime end tick is at or after now, or while it
		// is charging a heavy attack.
		boolean targetBusy = targetRuntimeUntil >= now || target.getPersistentData().getBoolean("kbc_combat_is_charging_heavy_attack");
		double targetHealthRatio = target.getMaxHealth() <= 0.0F ? 1.0 : target.getHealth() / target.getMaxHealth();
		double targetMaxStability = StabilityManager.getMaxStability(target);
		// Stability is also clamped to 0..1 when the record is built.
		double targetStabilityRatio = targetMaxStability <= 0.0 ? 1.0 : StabilityManager.getCurrentStability(target) / targetMaxStability;
		Vec3 toNpc = npc.position().subtract(target.position());
		Vec3 horizontalToNpc = new Vec3(toNpc.x, 0.0, toNpc.z);
		Vec3 targetFacing = new Vec3(target.getLookAngle().x, 0.0, target.getLookAngle().z);
		// The target faces the NPC when the cosine between its horizontal look and the horizontal
		// direction to the NPC is at least 0.30, roughly within 72.5 degrees.
		boolean targetFacingNpc = horizontalToNpc.lengthSqr() > 1.0E-6 && targetFacing.lengthSqr() > 1.0E-6
				&& horizontalToNpc.normalize().dot(targetFacing.normalize()) >= 0.30;
		Vec3 fromNpcToTarget = target.position().subtract(npc.position());
		Vec3 horizontalLine = new Vec3(fromNpcToTarget.x, 0.0, fromNpcToTarget.z);
		// Relative velocity projected on the NPC-to-target line; positive means the gap is
		// shrinking, so an NPC moving (0.3, 0, 0) toward a still target due +X gives 0.3.
		double closingSpeed = horizontalLine.lengthSqr() <= 1.0E-6 ? 0.0
				: npc.getDeltaMovement().subtract(target.getDeltaMovement()).dot(horizontalLine.normalize());
		// verticalDelta is positive when the target stands higher than the NPC.
		return new NpcCombatContext(npc, target, profile, now, npc.distanceTo(target), npc.getMaxHealth() <= 0.0F ? 1.0 : npc.getHealth() / npc.getMaxHealth(), NpcFatigueRuntime.getFatigueRatio(npc),
				npc.hasLineOfSight(target), nearbyEnemies, targetBusy, meleePressure, NpcCombatCadence.beat(npc, profile, now, meleePressure), targetHealthRatio,
				Math.max(0.0, Math.min(1.0, targetStabilityRatio)), closingSpeed, target.getY() - npc.getY(), targetFacingNpc, NpcMovementSafety.mobilityOpportunity(npc, target),
				NpcCombatMemory.targetGuardTendency(npc, now), NpcCombatMemory.targetEvadeTendency(npc, now), NpcCombatMemory.recentWhiffRate(npc, now), threat);
	}
}
