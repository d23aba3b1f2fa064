/*
 * Broad action kinds; the scorer exempts LIGHT and MOBILITY from fatigue penalties.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

public enum NpcActionCategory {
	LIGHT,
	HEAVY,
	MOBILITY,
	RANGED,
	AREA,
	CONTROL,
	SIGNATURE
}
