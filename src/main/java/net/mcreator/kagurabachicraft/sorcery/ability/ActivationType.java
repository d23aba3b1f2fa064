package net.mcreator.kagurabachicraft.sorcery.ability;

/**
 * TAP_OR_CHARGE abilities here register 0 SE and 0 cooldown, because their handlers charge both
 * themselves.
 */
public enum ActivationType {
	/** Press runs the ability once (cost and cooldown on press). */
	CLICK,
	/** Press turns it on (cost on) or off (cooldown from off). */
	TOGGLE,
	/** Runs every tick from press to release or the channel's end; cooldown from the end. */
	CHANNEL,
	/** Press starts it, release finishes it; cooldown from release. */
	HOLD_ACTIVATION,
	/** Short press or held charge: the handler picks the branch on release and keeps the tap/charge cooldowns itself. */
	TAP_OR_CHARGE
}
