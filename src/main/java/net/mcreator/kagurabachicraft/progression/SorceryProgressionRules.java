/*
 * Holds the sorcery level cap and the experience cost of each level-up.
 */
package net.mcreator.kagurabachicraft.progression;

public final class SorceryProgressionRules {
	public static final int MAX_SORCERY_LEVEL = 20;

	private SorceryProgressionRules() {
	}

	public static int experienceRequiredForNextLevel(int sorceryLevel) {
		if (sorceryLevel >= MAX_SORCERY_LEVEL)
			return 0;
		// The cost grows by 50 per level. Level 0 needs 100 and level 5 needs 350. A negative
		// level counts as 0, and at the cap of 20 or above the result is 0.
		return 100 + Math.max(0, sorceryLevel) * 50;
	}
}
