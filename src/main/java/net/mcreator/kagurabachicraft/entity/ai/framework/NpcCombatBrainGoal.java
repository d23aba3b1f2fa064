/*
 * Runs an NPC's whole fight against its current target as one Goal that claims movement and
 * looking and updates every tick. Each tick it refreshes combat memory and the kit's runtime, then
 * bails out while an exclusive signature runtime is active. Otherwise it advances defense and any
 * charged heavy attack, rescans threats on an interval, and gives a ready threat reaction priority
 * over everything else. Failing that, it advances cadence and movement. When the action gate is
 * open and the decision tick has arrived, it builds a context, scores the kit's actions and tries
 * up to three picks. Timers live in persistent data, while the latest threat scan is cached in
 * fields.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.mcreator.kagurabachicraft.entity.ai.framework.kits.NpcCombatKits;
import net.mcreator.kagurabachicraft.entity.npc.NPCDefenseRuntime;
import net.mcreator.kagurabachicraft.entity.npc.NPCHeavyAttackProcedure;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public final class NpcCombatBrainGoal<T extends PathfinderMob> extends Goal {

	/**
	 * Ticks before another dodge may start, about two seconds at 20 ticks per second.
	 */
	private static final long DODGE_COOLDOWN_TICKS = 42L;
	/**
	 * Ticks for which a dodge marks itself active and locks out new actions.
	 */
	private static final long DODGE_LOCK_TICKS = 8L;

	private final T npc;
	private final NpcCombatKit<T> kit;
	private final NpcCombatProfile profile;
	/**
	 * Cached from the latest scan and reused on ticks between scans; reset to the empty values
	 * when a reaction consumes them or the goal stops.
	 */
	private NpcThreatAssessment threat = NpcThreatAssessment.NONE;
	private NpcThreatSet threats = NpcThreatSet.EMPTY;

	private NpcCombatBrainGoal(T npc, NpcCombatKit<T> kit) {
		this.npc = npc;
		this.kit = kit;
		this.profile = NpcCombatProfiles.forEntity(npc);
		// Claiming MOVE and LOOK keeps other goals that need those flags from running alongside
		// this one.
		this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	public static <T extends PathfinderMob> Goal create(T npc) {
		return new NpcCombatBrainGoal<>(npc, NpcCombatKits.forEntity(npc));
	}

	@Override
	public boolean canUse() {
		LivingEntity target = npc.getTarget();
		// canContinueToUse reuses this check, so the goal stops, and stop's cleanup runs, as soon
		// as the target dies or is cleared.
		return target != null && target.isAlive();
	}

	@Override
	public boolean canContinueToUse() {
		return canUse();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void start() {
		NpcKatanaStanceRuntime.setCombatDrawn(npc, true);
		LivingEntity target = npc.getTarget();
		if (target != null && target.isAlive())
			kit.onCombatStarted(npc, target, npc.level().getGameTime());
	}

	@Override
	public void tick() {
		LivingEntity target = npc.getTarget();
		if (target == null || !target.isAlive())
			return;

		long now = npc.level().getGameTime();
		// Memory and the kit's runtime advance before the signature check, so they keep running
		// during exclusive signature moves that skip everything below.
		NpcCombatMemory.prepareForTarget(npc, target);
		NpcCombatMemory.tick(npc, now);
		kit.tickRuntime(npc, target, now);
		if (NpcActionGate.isExclusiveSignatureRuntimeActive(npc))
			return;

		NPCDefenseRuntime.tick(npc);
		completeHeavyAttack(now);
		// The first tick always scans, because a missing key reads as 0.
		if (now >= npc.getPersistentData().getLong(NpcBrainNbtKeys.NEXT_THREAT_SCAN_TICK)) {
			threats = NpcThreatSensor.scanAll(npc, profile);
			threat = threats.primary();
			if (!threats.isPresent())
				NpcThreatReactionRuntime.clearLostThreat(npc);
			npc.getPersistentData().putLong(NpcBrainNbtKeys.NEXT_THREAT_SCAN_TICK, now + profile.threatScanIntervalTicks());
		}

		// A successful reaction ends the tick, skipping movement and decisions.
		if (respondToThreat(now))
			return;

		boolean meleePressure = NpcCombatCadence.tick(npc, profile, now);
		NpcMovementController.tick(npc, target, profile, now, meleePressure);

		String gateBlockReason = NpcActionGate.startBlockReason(npc, now);
		NpcDecisionTrace.recordGateState(npc, gateBlockReason);
		// A decision needs both an empty block reason and the decision tick to have been reached.
		if (!gateBlockReason.isEmpty() || now < npc.getPersistentData().getLong(NpcBrainNbtKeys.NEXT_DECISION_TICK))
			return;

		NpcCombatContext context = NpcCombatContext.create(npc, target, profile, meleePressure, threat);
		NpcCombatPlanRuntime.prepare(npc, context);
		List<NpcCombatAction> actions = new ArrayList<>();
		kit.collectActions(npc, context, actions);
		List<NpcScoredAction> scoredActions = actions.stream()
				.map(action -> new NpcScoredAction(action, NpcActionScorer.evaluate(context, action.spec())))
				.toList();
		List<NpcScoredAction> remaining = new ArrayList<>(scoredActions);
		NpcScoredAction selected = null;
		boolean executed = false;
		// Each failed pick records a failure and is removed, so the selector chooses among the
		// rest. If the first two picks fail and the third succeeds, executed is true and selected
		// is the third. On total failure, selected is left as the last pick tried.
		for (int attempt = 0; attempt < 3 && !remaining.isEmpty(); attempt++) {
			selected = NpcActionSelector.select(npc, now, remaining);
			if (selected == null)
				break;
			if (execute(selected.action(), now)) {
				executed = true;
				break;
			}
			NpcDecisionTrace.recordExecutionFailure(npc, selected.action().spec().id());
			remaining.remove(selected);
		}
		NpcDecisionTrace.recordDecision(npc, context, scoredActions, selected, executed);
		// Advancing even when nothing executed keeps a failing kit from retrying every tick.
		npc.getPersistentData().putLong(NpcBrainNbtKeys.NEXT_DECISION_TICK, now + profile.decisionIntervalTicks());
	}

	@Override
	public void stop() {
		npc.getNavigation().stop();
		NpcKatanaStanceRuntime.setCombatDrawn(npc, false);
		kit.onCombatStopped(npc);
		NpcCombatCadence.clear(npc);
		NpcActionGate.clear(npc);
		threat = NpcThreatAssessment.NONE;
		threats = NpcThreatSet.EMPTY;
		NpcThreatReactionRuntime.clear(npc);
	}

	private void completeHeavyAttack(long now) {
		if (!npc.getPersistentData().getBoolean("kbc_combat_is_charging_heavy_attack"))
			return;
		if (now >= npc.getPersistentData().getLong("kbc_combat_heavy_attack_scheduled_tick"))
			NPCHeavyAttackProcedure.performHeavyAttack(npc.level(), npc);
	}

	private boolean respondToThreat(long now) {
		if (!threat.isPresent() || !NpcActionGate.canDefend(npc, now))
			return false;
		if (!NpcThreatReactionRuntime.isReady(npc, threat, profile, now))
			return false;

		// A dodge needs a DODGE response and an expired cooldown; otherwise control falls through
		// to the guard attempt.
		if (threat.response() == NpcThreatResponse.DODGE && now >= npc.getPersistentData().getLong(NpcBrainNbtKeys.NEXT_DODGE_TICK)) {
			Vec3 incoming = threat.intent().direction();
			Vec3 horizontal = new Vec3(incoming.x, 0.0, incoming.z);
			// With no horizontal incoming direction, the NPC dodges relative to the line from the
			// threat's origin to itself, and if that line is also degenerate it uses +Z.
			if (horizontal.lengthSqr() <= 1.0E-6)
				horizontal = npc.position().subtract(threat.intent().origin()).multiply(1.0, 0.0, 1.0);
			horizontal = horizontal.lengthSqr() <= 1.0E-6 ? new Vec3(0.0, 0.0, 1.0) : horizontal.normalize();
			// Left and right are the horizontal perpendiculars, lifted by 0.12 and scaled by 1.25;
			// for example, incoming (1,0,0) gives left (0, 0.15, 1.25) and right (0, 0.15, -1.25).
			Vec3 left = new Vec3(-horizontal.z, 0.12, horizontal.x).scale(1.25);
			Vec3 right = new Vec3(horizontal.z, 0.12, -horizontal.x).scale(1.25);
			Vec3 dodge = chooseSafeDodge(left, right);
			if (dodge != null) {
				npc.getNavigation().stop();
				ActorMovementRuntime.addVelocity(npc, dodge);
				npc.getPersistentData().putLong(NpcBrainNbtKeys.NEXT_DODGE_TICK, now + DODGE_COOLDOWN_TICKS);
				npc.getPersistentData().putLong(NpcBrainNbtKeys.DODGE_ACTIVE_UNTIL, now + DODGE_LOCK_TICKS);
				npc.getPersistentData().putLong(NpcBrainNbtKeys.ACTION_LOCK_UNTIL, now + DODGE_LOCK_TICKS);
				NpcActionGate.setState(npc, NpcBrainState.EVADE);
				NpcDecisionTrace.recordDefense(npc, "dodge threats=" + threats.count());
				NpcThreatReactionRuntime.consume(npc);
				threat = NpcThreatAssessment.NONE;
				threats = NpcThreatSet.EMPTY;
				return true;
			}
			NpcDecisionTrace.recordDefense(npc, "dodge_rejected unsafe_destination fallback=guard");
		}

		boolean parry = threat.response() == NpcThreatResponse.PARRY;
		// Only PARRY asks for a parry, and every other response blocks; the guard call receives 7
		// while the action lock lasts 6 ticks.
		if (NPCDefenseRuntime.beginPredictiveGuard(npc, parry, 7L)) {
			npc.getNavigation().stop();
			npc.getPersistentData().putLong(NpcBrainNbtKeys.ACTION_LOCK_UNTIL, now + 6L);
			NpcActionGate.setState(npc, NpcBrainState.DEFEND);
			NpcDecisionTrace.recordDefense(npc, parry ? "predictive_parry" : "predictive_block");
			NpcThreatReactionRuntime.consume(npc);
			threat = NpcThreatAssessment.NONE;
			threats = NpcThreatSet.EMPTY;
			return true;
		}
		return false;
	}

	private boolean execute(NpcCombatAction action, long now) {
		// Memory marks the action pending before it runs, so a failed run must cancel it; on
		// success, the gate and plan runtime record the commitment.
		npc.getNavigation().stop();
		NpcCombatMemory.beginAction(npc, action.spec(), now);
		if (action.execute()) {
			NpcActionGate.commit(npc, action.spec(), now);
			NpcCombatPlanRuntime.onActionCommitted(npc, action.spec(), now);
			return true;
		}
		NpcCombatMemory.cancelPendingAction(npc);
		return false;
	}

	private Vec3 chooseSafeDodge(Vec3 left, Vec3 right) {
		boolean leftSafe = NpcMovementSafety.isSafeDisplacement(npc, left);
		boolean rightSafe = NpcMovementSafety.isSafeDisplacement(npc, right);
		if (leftSafe && rightSafe) {
			double leftClearance = threats.dodgeClearance(npc, left);
			double rightClearance = threats.dodgeClearance(npc, right);
			// Clearances within 0.05 count as a tie and pick a side at random, so the NPC does not
			// always favor one side.
			if (Math.abs(leftClearance - rightClearance) <= 0.05)
				return npc.getRandom().nextBoolean() ? left : right;
			return leftClearance > rightClearance ? left : right;
		}
		if (leftSafe)
			return left;
		// Null when neither side is safe, which sends the caller on to a guard.
		return rightSafe ? right : null;
	}
}
