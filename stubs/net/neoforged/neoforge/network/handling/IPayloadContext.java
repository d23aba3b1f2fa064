// Stand-in for NeoForge's IPayloadContext: what a payload handler learns about the payload's arrival.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
	/** Runs the work on the game thread; here payloads already arrive on it, so it runs at once. */
	CompletableFuture<Void> enqueueWork(Runnable task);

	PacketFlow flow();

	/** The receiving client's player, or for a serverbound payload the sending player. */
	Player player();
}
