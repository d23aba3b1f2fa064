package net.mcreator.kagurabachicraft.entity.ai.framework;

/** Score breakdown of one candidate action; an empty rejection means the action may be selected. */
public record NpcActionScore(double total, double base, double range, double tactics, double cadence, double plan, double expectedOutcome,
		double fatigue, double repetition, double risk, String rejection) {

	public static NpcActionScore rejected(String reason) {
		// A negative infinite total ranks a rejected action below every finite score.
		return new NpcActionScore(Double.NEGATIVE_INFINITY, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, reason);
	}

	public boolean eligible() {
		return rejection.isEmpty();
	}
}
