package net.mcreator.kagurabachicraft.combat.reaction;

import net.mcreator.kagurabachicraft.combat.interaction.InteractionCluster;

/** What a resolved hit came to, and the cluster of intents it was resolved from. */
public record ReactionOutcome(BaseOutcome baseOutcome, InteractionCluster cluster) {
	/**
	 * applyOutcome acts on STAGGER, GUARD_BREAK, LAUNCH, CARRY, SYSTEM_CLASH, DEFLECT and PARRY.
	 * The rest do nothing there.
	 */
	public enum BaseOutcome {
		NORMAL_HIT, STAGGER, LAUNCH, CARRY, GUARD_BREAK, SYSTEM_CLASH, GUARD_SLIDE, PARRY, DEFLECT, RECOVERY
	}
}
