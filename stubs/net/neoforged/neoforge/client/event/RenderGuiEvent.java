// Stand-in for NeoForge's RenderGuiEvent: fired around drawing the HUD; cancelling Pre skips it.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderGuiEvent extends Event {
	public static class Pre extends RenderGuiEvent implements ICancellableEvent {
		/**
		 * The tracker is dropped here; NeoForge's event exposes it.
		 */
		public Pre(DeltaTracker partialTick) {
		}
	}
}
