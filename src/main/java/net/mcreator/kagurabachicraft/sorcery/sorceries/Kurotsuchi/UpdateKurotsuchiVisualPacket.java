/*
 * Carries an owner's UUID and an on/off flag to the client, whose handler adds or removes that
 * UUID in a shared concurrent set of owners whose Kurotsuchi Special is on. The codec writes the
 * UUID and then the boolean, and the decoder reads them back in that order.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.kagurabachicraft.network.ModNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpdateKurotsuchiVisualPacket(UUID ownerId, boolean active) implements CustomPacketPayload {
    /** Client side: the owners whose Kurotsuchi Special is on. */
    public static final Set<UUID> ACTIVE_OWNERS = ConcurrentHashMap.newKeySet();

    public static final Type<UpdateKurotsuchiVisualPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "kagurabachi_craft", "update_kurotsuchi_visual"));

    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateKurotsuchiVisualPacket> STREAM_CODEC =
            StreamCodec.of((buffer, packet) -> {
                // The write order here has to match the read order in the decoder lambda below, or
                // the UUID and flag are misread.
                buffer.writeUUID(packet.ownerId);
                buffer.writeBoolean(packet.active);
            }, buffer -> new UpdateKurotsuchiVisualPacket(buffer.readUUID(), buffer.readBoolean()));

    @Override
    public Type<UpdateKurotsuchiVisualPacket> type() {
        return TYPE;
    }

    public static void handleData(final UpdateKurotsuchiVisualPacket message, final IPayloadContext context) {
        // A copy of this payload that does not arrive clientbound, per
        // ModNetworking.isClientbound, is dropped without touching the set.
        if (!ModNetworking.isClientbound(context)) {
            return;
        }
        // The change runs on the main thread through enqueueWork; a repeated true or false for the
        // same owner leaves the set as it was.
        context.enqueueWork(() -> {
            if (message.active()) {
                ACTIVE_OWNERS.add(message.ownerId());
            } else {
                ACTIVE_OWNERS.remove(message.ownerId());
            }
        });
    }
}
