/*
 * Holds the translation keys for an awakening bar's name, active and ready labels together with
 * seven ARGB colours, built through one static factory.
 */
package net.mcreator.kagurabachicraft.sorcery;

/** Labels and ARGB colours of a sorcery's awakening bar on the HUD. */
public record AwakeningDisplay(String nameKey, String activeKey, String readyKey, int backgroundColor, int accentColor, int borderColor, int glowColor, int textColor, int highlightColor, int fillColor) {
	/**
	 * Passes all ten arguments to the canonical constructor in the same order, with no checks or
	 * defaults.
	 */
	public static AwakeningDisplay awakening(String nameKey, String activeKey, String readyKey, int backgroundColor, int accentColor, int borderColor, int glowColor, int textColor, int highlightColor, int fillColor) {
		return new AwakeningDisplay(nameKey, activeKey, readyKey, backgroundColor, accentColor, borderColor, glowColor, textColor, highlightColor, fillColor);
	}
}
