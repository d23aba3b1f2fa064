/*
 * Turns an action spec and a combat context into a score with its parts broken out. Out-of-range
 * distance or missing line of sight is rejected outright. Otherwise the score sums base utility,
 * range fit, tactical, cadence, plan and expected-outcome terms. Fatigue and repetition penalties
 * are sized from that subtotal when it is positive, and risk is added last. score returns only the
 * total, while evaluate keeps each part in the result for tracing.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

public final class NpcActionScorer {
	private NpcActionScorer() {
	}

	public static double score(NpcCombatContext context, NpcActionSpec spec) {
		return evaluate(context, spec).total();
	}

	public static NpcActionScore evaluate(NpcCombatContext context, NpcActionSpec spec) {
		// Hard rejections return before any arithmetic, so the range terms below always see a
		// distance inside [minRange, maxRange].
		if (context.distance() < spec.minRange() || context.distance() > spec.maxRange())
			return NpcActionScore.rejected("range");
		if (spec.requiresLineOfSight() && !context.hasLineOfSight())
			return NpcActionScore.rejected("line_of_sight");

		double base = spec.baseUtility() * context.profile().aggression();
		// The multiplier runs from 0.45 to 1.0, so range only subtracts, by up to 55% of base.
		// With base 1.0 and fitness 0.5 the multiplier is 0.725 and range is -0.275.
		double rangeMultiplier = 0.45 + rangeFitness(context.distance(), spec) * 0.55;
		double range = base * (rangeMultiplier - 1.0);
		// Only enemies beyond the first count, e.g. three nearby enemies add 2 × crowdBias.
		double tactics = Math.max(0, context.nearbyEnemies() - 1) * spec.crowdBias()
				+ (1.0 - context.healthRatio()) * spec.lowHealthBias()
				+ (context.targetBusy() ? spec.targetBusyBias() : 0.0);
		if (context.meleePressure()) {
			if (spec.category() == NpcActionCategory.LIGHT)
				tactics += 0.34;
			else if (spec.category() == NpcActionCategory.HEAVY)
				tactics += 0.24;
			else if (spec.category() == NpcActionCategory.MOBILITY && context.distance() > context.profile().meleeEngageRange())
				tactics += 0.28;
		}
		double cadence = cadenceScore(context.cadenceBeat(), spec);
		double plan = NpcCombatPlanRuntime.score(context, spec);
		double expectedOutcome = expectedOutcome(context, spec) + learnedOutcomeScore(context, spec);
		double subtotal = base + range + tactics + cadence + plan + expectedOutcome;
		// A subtotal of 2.0 at fatigueRatio 0.5 gives -0.52. A negative subtotal draws no fatigue
		// penalty.
		double fatigue = spec.category() == NpcActionCategory.LIGHT || spec.category() == NpcActionCategory.MOBILITY
				? 0.0
				: -Math.max(0.0, subtotal) * context.fatigueRatio() * 0.52;
		// The repetition penalty scales off the value left after fatigue, so the two penalties
		// compound rather than both taking from the same subtotal.
		double repetition = -Math.max(0.0, subtotal + fatigue)
				* NpcCombatMemory.repetitionPenalty(context.npc(), spec.id(), context.now());
		double risk = riskScore(context, spec);
		double total = subtotal + fatigue + repetition + risk;
		return new NpcActionScore(total, base, range, tactics, cadence, plan, expectedOutcome, fatigue, repetition, risk, "");
	}

	private static double cadenceScore(NpcCadenceBeat beat, NpcActionSpec spec) {
		return switch (beat) {
			case ENTRY -> roleScore(spec, 0.22, NpcActionRole.OPENER, NpcActionRole.REPOSITION);
			case BUILD -> roleScore(spec, 0.20, NpcActionRole.BASIC, NpcActionRole.BUILD, NpcActionRole.SETUP);
			case PAYOFF -> roleScore(spec, 0.28, NpcActionRole.PAYOFF, NpcActionRole.PUNISH, NpcActionRole.GUARD_BREAK);
			case EXIT -> roleScore(spec, 0.20, NpcActionRole.FINISHER, NpcActionRole.DISENGAGE, NpcActionRole.REPOSITION);
			case RECOVERY -> roleScore(spec, 0.18, NpcActionRole.REPOSITION, NpcActionRole.DISENGAGE, NpcActionRole.SETUP);
		};
	}

	/**
	 * Gives the full bonus on the first matching role, and otherwise a quarter of it as a penalty,
	 * e.g. -0.07 when a PAYOFF beat meets a spec with none of its roles.
	 */
	private static double roleScore(NpcActionSpec spec, double value, NpcActionRole... roles) {
		for (NpcActionRole role : roles)
			if (spec.hasRole(role))
				return value;
		// role/cadence は上乗せで、cooldown・outcome・range・LoS 等の feasibility を覆さない。
		return -value * 0.25;
	}

	private static double expectedOutcome(NpcCombatContext context, NpcActionSpec spec) {
		double score = 0.0;
		if (spec.hasRole(NpcActionRole.FINISHER))
			score += (1.0 - context.targetHealthRatio()) * 0.34;
		if (spec.hasRole(NpcActionRole.GUARD_BREAK) || spec.hasRole(NpcActionRole.PAYOFF))
			score += (1.0 - context.targetStabilityRatio()) * 0.28;
		if (spec.hasRole(NpcActionRole.PUNISH) && context.targetBusy())
			score += 0.22;
		if (spec.hasRole(NpcActionRole.SETUP) && !context.targetBusy())
			score += 0.12;
		if (spec.hasRole(NpcActionRole.ANTI_CROWD) && context.nearbyEnemies() > 1)
			score += Math.min(0.34, (context.nearbyEnemies() - 1) * 0.12);
		return score;
	}

	private static double riskScore(NpcCombatContext context, NpcActionSpec spec) {
		double risk = 0.0;
		if (spec.startupTicksHint() >= 6 && context.targetFacingNpc() && !context.targetBusy())
			risk -= Math.min(0.24, spec.startupTicksHint() * 0.012);
		if (context.closingSpeed() < -0.08 && spec.startupTicksHint() >= 8)
			risk -= 0.10;
		if (Math.abs(context.verticalDelta()) > 3.5 && spec.category() != NpcActionCategory.RANGED)
			risk -= 0.16;
		if (spec.category() == NpcActionCategory.MOBILITY)
			risk -= (1.0 - context.mobilitySafety()) * 0.34;
		return risk;
	}

	private static double learnedOutcomeScore(NpcCombatContext context, NpcActionSpec spec) {
		double score = 0.0;
		if (context.targetGuardTendency() > 0.0) {
			if (spec.hasRole(NpcActionRole.GUARD_BREAK) || spec.hasRole(NpcActionRole.SETUP))
				score += context.targetGuardTendency() * 0.28;
			else if (spec.hasRole(NpcActionRole.BASIC))
				score -= context.targetGuardTendency() * 0.10;
		}
		if (context.targetEvadeTendency() > 0.0) {
			if (spec.category() == NpcActionCategory.RANGED || spec.hasRole(NpcActionRole.SETUP) || spec.hasRole(NpcActionRole.OPENER))
				score += context.targetEvadeTendency() * 0.24;
			if (spec.startupTicksHint() >= 8)
				score -= context.targetEvadeTendency() * 0.16;
		}
		// Clamped to [-0.28, 0.32], so learned habits cannot outweigh the range, line-of-sight and
		// base terms.
		return Math.max(-0.28, Math.min(0.32, score));
	}

	/**
	 * Rises linearly to 1 at idealRange from each side using that side's span. With min 0, ideal
	 * 2.8 and max 4, distance 1.4 gives 1 - 1.4/2.8 = 0.5 and distance 3.4 gives 1 - 0.6/1.2 =
	 * 0.5.
	 */
	static double rangeFitness(double distance, NpcActionSpec spec) {
		if (distance < spec.minRange() || distance > spec.maxRange())
			return 0.0;
		double span = distance <= spec.idealRange()
				? spec.idealRange() - spec.minRange()
				: spec.maxRange() - spec.idealRange();
		// A zero-width side would divide by zero, so it counts as a perfect fit.
		if (span <= 1.0e-6)
			return 1.0;
		return Math.max(0.0, 1.0 - Math.abs(distance - spec.idealRange()) / span);
	}
}
