// Stand-in for NeoForge's PacketDistributor: sends payloads to the server or to chosen players' clients.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
	/** The server-side player of this process's one client; the host sets it when the player joins. */
	public static ServerPlayer clientPlayer;

	private PacketDistributor() {
	}

	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		// With clientPlayer unset the handler gets a null player; NeoForge takes the sender from
		// the connection.
		send(PacketFlow.SERVERBOUND, clientPlayer, payload, payloads);
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		sent.add(player.getGameProfile().getName() + " <- " + payload + (payloads.length > 0 ? " " + List.of(payloads) : ""));
		// This process's client receives as its own local player, once connected.
		send(PacketFlow.CLIENTBOUND, player == clientPlayer && Minecraft.getInstance().player != null ? Minecraft.getInstance().player : player, payload, payloads);
	}

	public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		for (ServerPlayer player : level.players())
			sendToPlayer(player, payload, payloads);
	}

	public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		for (ServerPlayer player : level.players())
			if (player != excluded && player.distanceToSqr(x, y, z) < radius * radius)
				sendToPlayer(player, payload, payloads);
	}

	/** The players that see the entity: all in its level but itself. */
	public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		if (entity.level() instanceof ServerLevel level)
			for (ServerPlayer player : level.players())
				if (player != entity)
					sendToPlayer(player, payload, payloads);
	}

	private static void send(PacketFlow flow, Player player, CustomPacketPayload payload, CustomPacketPayload[] payloads) {
		// Handlers run now on the calling thread; NeoForge sends and handles on arrival.
		PayloadRegistrar.deliver(payload, flow, player);
		for (CustomPacketPayload more : payloads)
			PayloadRegistrar.deliver(more, flow, player);
	}

	/** What players' clients were sent, as "<player> <- <payload>", until the host takes it. */
	public static final List<String> sent = new ArrayList<>();
	/** The players that see the entity, and the entity itself if it is a player. */
	public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		if (entity instanceof ServerPlayer player)
			sendToPlayer(player, payload, payloads);
		sendToPlayersTrackingEntity(entity, payload, payloads);
	}
}
