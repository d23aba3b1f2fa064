/*
 * Tags that an intent or profile carries to describe its behaviour.
 */
package net.mcreator.kagurabachicraft.combat.interaction;

public enum InteractionVerb {
	ABSORB, ANCHOR, BEAM, BIND, CARRY, CUT, DEFLECT, FIELD, HEAVY_COMMIT, PIERCE, PINNING, PROJECTILE, REDIRECTABLE, SPLITTABLE, STRUCTURE_SHEAR
}
