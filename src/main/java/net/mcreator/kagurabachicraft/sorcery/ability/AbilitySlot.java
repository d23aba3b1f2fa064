/*
 * Lists the six ability slots; their lowercased names become part of the per-slot key names.
 */
package net.mcreator.kagurabachicraft.sorcery.ability;

public enum AbilitySlot {
	PRIMARY, SECONDARY, UTILITY, SUPPORTIVE_1, SUPPORTIVE_2, SPECIAL
}
