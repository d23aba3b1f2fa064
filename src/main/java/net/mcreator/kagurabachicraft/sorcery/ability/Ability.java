/*
 * Binds a slot, activation type, SE cost and cooldown in ticks to a Handler, which receives the
 * player, the input phase and an integer value.
 */
package net.mcreator.kagurabachicraft.sorcery.ability;

import net.minecraft.world.entity.player.Player;

public record Ability(AbilitySlot slot, ActivationType type, double seCost, int cooldownTicks, Handler handler) {
	public enum ActivationPhase {
		PRESS, TICK, RELEASE
	}

	@FunctionalInterface
	public interface Handler {
		void handle(Player player, ActivationPhase phase, int activationValue);
	}

	/**
	 * Always passes 0 as the activation value, so handlers reached through this method never see
	 * any other number.
	 */
	public void activate(Player player, ActivationPhase phase) {
		handler.handle(player, phase, 0);
	}
}
