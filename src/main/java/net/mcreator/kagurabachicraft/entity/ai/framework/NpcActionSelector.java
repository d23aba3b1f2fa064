/*
 * Chooses among scored candidates by first keeping the eligible ones within 5% of the best total.
 * Among those it prefers the action used least recently by count, then the higher score, then the
 * lower id for a deterministic tie-break. It returns null when nothing is eligible.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;

public final class NpcActionSelector {
	private static final double NEAR_BEST_RATIO = 0.95;

	private NpcActionSelector() {
	}

	@Nullable
	public static NpcScoredAction select(PathfinderMob npc, long now, List<NpcScoredAction> candidates) {
		double bestScore = candidates.stream()
				.filter(candidate -> candidate.score().eligible())
				.mapToDouble(candidate -> candidate.score().total())
				.max()
				.orElse(Double.NEGATIVE_INFINITY);
		// Only an empty eligible set leaves negative infinity here, so null means nothing can be
		// chosen.
		if (!Double.isFinite(bestScore))
			return null;

		// For a negative best, dividing widens the band downward, e.g. best -1.0 allows totals
		// down to about -1.053.
		double threshold = bestScore >= 0.0 ? bestScore * NEAR_BEST_RATIO : bestScore / NEAR_BEST_RATIO;
		return candidates.stream()
				.filter(candidate -> candidate.score().eligible() && candidate.score().total() >= threshold)
				.min(Comparator
						.comparingInt((NpcScoredAction candidate) -> NpcCombatMemory.recentUses(
								npc, candidate.action().spec().id(), now))
						.thenComparing(Comparator.comparingDouble(
								(NpcScoredAction candidate) -> candidate.score().total()).reversed())
						.thenComparing(candidate -> candidate.action().spec().id()))
				.orElse(null);
	}
}
