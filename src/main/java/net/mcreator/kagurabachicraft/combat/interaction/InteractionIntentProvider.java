package net.mcreator.kagurabachicraft.combat.interaction;

import javax.annotation.Nullable;

/** A non-living combat entity (projectile, construct) that reports its own interaction intent. */
public interface InteractionIntentProvider {
	/**
	 * Returns null when the entity has nothing to report; callers must skip it then.
	 */
	@Nullable
	InteractionIntent createInteractionIntent();
}
