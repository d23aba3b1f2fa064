/*
 * High-level combat brain states; dodges set EVADE, guards DEFEND.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

public enum NpcBrainState {
	APPROACH,
	HOLD_RANGE,
	REPOSITION,
	DEFEND,
	EVADE,
	COMMIT_ATTACK,
	RECOVER,
	DISABLED
}
