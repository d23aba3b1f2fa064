// Stand-in for NeoForge's PayloadRegistrar: registers payload types with their codec, handler and direction.
// Server and client share this process, so delivery is here too: a payload is encoded to bytes with its codec,
// decoded again and handed to its handler.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
	/**
	 * The map is static and shared by every registrar, so the version only appears in the
	 * duplicate message, while NeoForge keeps each payload's version and checks it against the
	 * other side during connection.
	 */
	private static final Map<ResourceLocation, Registration<?>> REGISTERED = new HashMap<>();
	private final String version;

	public PayloadRegistrar(String version) {
		this.version = version;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		return register(type, codec, handler, PacketFlow.CLIENTBOUND);
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		return register(type, codec, handler, PacketFlow.SERVERBOUND);
	}

	private <T extends CustomPacketPayload> PayloadRegistrar register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, PacketFlow flow) {
		if (REGISTERED.putIfAbsent(type.id(), new Registration<>(codec, handler, flow)) != null)
			throw new IllegalStateException("Duplicate payload " + type.id() + " (version " + version + ")");
		return this;
	}

	/** Sends the payload through its codec to its handler; the player is the receiving client's or the sender. */
	public static void deliver(CustomPacketPayload payload, PacketFlow flow, Player player) {
		Registration<?> registration = REGISTERED.get(payload.type().id());
		if (registration == null || registration.flow != flow)
			throw new IllegalStateException("Payload " + payload.type().id() + " is not registered " + flow);
		registration.deliver(payload, new Context(flow, player));
	}

	private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, PacketFlow flow) {
		@SuppressWarnings("unchecked")
		void deliver(CustomPacketPayload payload, IPayloadContext context) {
			RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
			codec.encode(buffer, (T) payload);
			T received = codec.decode(buffer);
			if (buffer.readableBytes() > 0)
				throw new IllegalStateException("Payload " + payload.type().id() + " was not read fully: " + buffer.readableBytes() + " bytes left");
			handler.handle(received, context);
		}
	}

	private record Context(PacketFlow flow, Player player) implements IPayloadContext {
		@Override
		public CompletableFuture<Void> enqueueWork(Runnable task) {
			task.run();
			return CompletableFuture.completedFuture(null);
		}
	}
}
