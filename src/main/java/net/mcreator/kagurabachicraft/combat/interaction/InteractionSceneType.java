/*
 * The kinds of scene a resolved clash can play out as.
 */
package net.mcreator.kagurabachicraft.combat.interaction;

public enum InteractionSceneType {
	BREACH_LANE, PIN_IMPACT, CLASH_FAN, SHEAR_PLANE
}
