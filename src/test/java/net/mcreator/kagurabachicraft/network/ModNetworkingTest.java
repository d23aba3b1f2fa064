/*
 * Sends an UpdateSumikaVisualPacket to the host player through PacketDistributor and checks that
 * the client-side Sumika state for the packet's owner changed, so the payload survives encoding
 * and decoding.
 */
package net.mcreator.kagurabachicraft.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.ExampleHost;
import host.Hosts;
import net.mcreator.kagurabachicraft.client.ui.ClientSumikaVisualState;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.UpdateSumikaVisualPacket;
import net.neoforged.neoforge.network.PacketDistributor;

class ModNetworkingTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	@Test
	void sumikaVisualPayloadReachesTheClientThroughItsCodec() throws Exception {
		ExampleHost host = Hosts.started();
		UUID owner = UUID.randomUUID();
		// A new random UUID means the client state cannot already hold anything for this owner, so
		// visibility can only come from the packet.
		PacketDistributor.sendToPlayer(host.player, new UpdateSumikaVisualPacket(owner, true, false, false));
		assertTrue(ClientSumikaVisualState.isVisible(owner));
		assertFalse(ClientSumikaVisualState.isAwakeningActive(owner));
	}
}
