/*
 * Describes one NPC combat action as immutable data: its range band, base utility, tactical
 * biases, commitment length, role tags and a startup hint. A spec is built with of, which fills
 * defaults from the category, and is then refined by the with-methods. Each with-method returns a
 * new record with one group of fields replaced, so they can be chained in any order.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.EnumSet;
import java.util.Set;

public record NpcActionSpec(String id, NpcActionCategory category, double minRange, double idealRange, double maxRange,
		double baseUtility, boolean requiresLineOfSight, double crowdBias, double lowHealthBias, double targetBusyBias,
		int commitTicks, Set<NpcActionRole> roles, int startupTicksHint) {

	public static NpcActionSpec of(String id, NpcActionCategory category, double minRange, double idealRange, double maxRange, double baseUtility, int commitTicks) {
		// Defaults are line of sight required, all three biases zero, roles from the category, and
		// a startup hint of half of commitTicks rounded down but at least 1; for example,
		// commitTicks 9 gives 4 and commitTicks 1 gives max(1, 0) = 1.
		return new NpcActionSpec(id, category, minRange, idealRange, maxRange, baseUtility, true, 0.0, 0.0, 0.0, commitTicks, defaultRoles(category), Math.max(1, commitTicks / 2));
	}

	public NpcActionSpec withTactics(double crowdBias, double lowHealthBias, double targetBusyBias) {
		return new NpcActionSpec(id, category, minRange, idealRange, maxRange, baseUtility, requiresLineOfSight, crowdBias, lowHealthBias, targetBusyBias, commitTicks, roles, startupTicksHint);
	}

	public NpcActionSpec withRoles(NpcActionRole... actionRoles) {
		// A null array and null entries are skipped, and duplicates collapse in the EnumSet.
		// Calling this with no roles leaves the spec with an empty, unmodifiable role set.
		EnumSet<NpcActionRole> roleSet = EnumSet.noneOf(NpcActionRole.class);
		if (actionRoles != null) {
			for (NpcActionRole role : actionRoles) {
				if (role != null)
					roleSet.add(role);
			}
		}
		return new NpcActionSpec(id, category, minRange, idealRange, maxRange, baseUtility, requiresLineOfSight, crowdBias, lowHealthBias, targetBusyBias, commitTicks, Set.copyOf(roleSet),
				startupTicksHint);
	}

	public NpcActionSpec withStartupHint(int startupTicks) {
		// Negative hints clamp to 0, whereas of never produces a hint below 1.
		return new NpcActionSpec(id, category, minRange, idealRange, maxRange, baseUtility, requiresLineOfSight, crowdBias, lowHealthBias, targetBusyBias, commitTicks, roles, Math.max(0, startupTicks));
	}

	public NpcActionSpec withoutLineOfSight() {
		return new NpcActionSpec(id, category, minRange, idealRange, maxRange, baseUtility, false, crowdBias, lowHealthBias, targetBusyBias, commitTicks, roles, startupTicksHint);
	}

	public boolean hasRole(NpcActionRole role) {
		return roles.contains(role);
	}

	private static Set<NpcActionRole> defaultRoles(NpcActionCategory category) {
		// The switch expression has no default, so every category needs its own case here.
		return switch (category) {
			case LIGHT -> Set.of(NpcActionRole.BASIC, NpcActionRole.BUILD);
			case HEAVY -> Set.of(NpcActionRole.PAYOFF, NpcActionRole.GUARD_BREAK);
			case MOBILITY -> Set.of(NpcActionRole.OPENER, NpcActionRole.REPOSITION);
			case AREA -> Set.of(NpcActionRole.ANTI_CROWD, NpcActionRole.PAYOFF);
			case CONTROL -> Set.of(NpcActionRole.SETUP, NpcActionRole.PUNISH);
			case SIGNATURE -> Set.of(NpcActionRole.FINISHER, NpcActionRole.PAYOFF);
			case RANGED -> Set.of(NpcActionRole.BUILD, NpcActionRole.PUNISH);
		};
	}
}
