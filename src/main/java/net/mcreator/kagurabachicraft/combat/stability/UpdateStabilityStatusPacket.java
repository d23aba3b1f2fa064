/*
 * Carries an entity's ordered status list from the server to clients. statusIds derives the list
 * from the stability flags and the reaction state. sync compares the list's comma-joined form with
 * the copy stored on the entity and sends only on a change. On the client, the list goes to
 * ClientStabilityState.
 */
package net.mcreator.kagurabachicraft.combat.stability;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.kagurabachicraft.client.ui.ClientStabilityState;
import net.mcreator.kagurabachicraft.network.ModNetworking;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** An entity's stability statuses, in order, for the clients that see it (ClientStabilityState); sent when they change. */
public record UpdateStabilityStatusPacket(int entityId, List<String> orderedStatusIds) implements CustomPacketPayload {
	/**
	 * The last sent list, joined, is stored on the entity so sync can skip unchanged states.
	 */
	private static final String SYNCED_KEY = "kbc_combat_stability_synced_statuses";
	public static final Type<UpdateStabilityStatusPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "update_stability_status"));
	/**
	 * Wire order: entity id as a varint, the count as a varint, then each id as a UTF string. The
	 * decoder must read in the same order.
	 */
	public static final StreamCodec<FriendlyByteBuf, UpdateStabilityStatusPacket> STREAM_CODEC = StreamCodec.of((buffer, packet) -> {
		buffer.writeVarInt(packet.entityId);
		buffer.writeVarInt(packet.orderedStatusIds.size());
		packet.orderedStatusIds.forEach(buffer::writeUtf);
	}, buffer -> {
		int entityId = buffer.readVarInt();
		List<String> ids = new ArrayList<>();
		for (int i = buffer.readVarInt(); i > 0; i--)
			ids.add(buffer.readUtf());
		return new UpdateStabilityStatusPacket(entityId, ids);
	});

	@Override
	public Type<UpdateStabilityStatusPacket> type() {
		return TYPE;
	}

	/** Broken stability, true wound, then the running reaction (stagger, launch, impact, carry). */
	public static List<String> statusIds(LivingEntity entity) {
		List<String> ids = new ArrayList<>();
		CompoundTag nbt = entity.getPersistentData();
		if (StabilityManager.isBroken(entity))
			ids.add("stability_broken");
		if (StabilityManager.isTrueWound(entity))
			ids.add("true_wound");
		// The expiry must be strictly after the current tick, so a 10-tick reaction set at tick
		// 100 shows through tick 109.
		if (nbt.getLong("kbc_combat_reaction_runtime_until_tick") > entity.level().getGameTime())
			ids.add(nbt.getString("kbc_combat_reaction_state"));
		return ids;
	}

	public static void sync(LivingEntity entity) {
		List<String> ids = statusIds(entity);
		String joined = String.join(",", ids);
		// Because joined strings are compared, a change in order alone also triggers a send.
		if (joined.equals(entity.getPersistentData().getString(SYNCED_KEY)))
			return;
		entity.getPersistentData().putString(SYNCED_KEY, joined);
		// The packet goes to every player tracking the entity, and to the entity itself when it is
		// a player.
		PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, new UpdateStabilityStatusPacket(entity.getId(), ids));
	}

	public static void handleData(final UpdateStabilityStatusPacket message, final IPayloadContext context) {
		// The packet is only acted on when it arrives clientbound, and the update runs on the main
		// thread through enqueueWork.
		if (ModNetworking.isClientbound(context))
			context.enqueueWork(() -> ClientStabilityState.set(message.entityId(), message.orderedStatusIds()));
	}
}
