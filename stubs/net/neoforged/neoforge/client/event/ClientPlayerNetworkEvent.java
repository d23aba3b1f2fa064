// Stand-in for NeoForge's ClientPlayerNetworkEvent: the local player's connection events (respawn clone, logout).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
	public static class Clone extends ClientPlayerNetworkEvent {
		/**
		 * Both players are dropped here; NeoForge's event exposes them.
		 */
		public Clone(LocalPlayer oldPlayer, LocalPlayer newPlayer) {
		}
	}

	public static class LoggingOut extends ClientPlayerNetworkEvent {
		public LoggingOut(LocalPlayer player) {
		}
	}
}
