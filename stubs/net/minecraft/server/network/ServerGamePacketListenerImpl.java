// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; a camera packet sets the camera entity the player's client follows.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class ServerGamePacketListenerImpl {
	private final ServerPlayer player;
	private Entity camera;

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
	}

	public void send(Packet<?> packet) {
		// Any other packet is dropped, not sent.
		if (packet instanceof ClientboundSetCameraPacket setCamera)
			camera = setCamera.entity();
	}

	/** The entity the client's camera follows: the player unless a camera packet said otherwise. */
	public Entity camera() {
		return camera == null ? player : camera;
	}
}
