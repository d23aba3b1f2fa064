/*
 * Carries one owner's Sumika visual flags from the server to the client. The record is the
 * payload. Its codec writes the UUID and then three booleans, and reads them back in that same
 * order. The handler queues the client-state update onto the main thread.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika;

import java.util.UUID;

import net.mcreator.kagurabachicraft.client.ui.ClientSumikaVisualState;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpdateSumikaVisualPacket(UUID ownerId, boolean specialActive,
                                       boolean awakeningActive, boolean impactPulse) implements CustomPacketPayload {
    public static final Type<UpdateSumikaVisualPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "kagurabachi_craft", "update_sumika_visual"));

    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateSumikaVisualPacket> STREAM_CODEC =
            StreamCodec.of((buffer, packet) -> {
                buffer.writeUUID(packet.ownerId);
                buffer.writeBoolean(packet.specialActive);
                buffer.writeBoolean(packet.awakeningActive);
                buffer.writeBoolean(packet.impactPulse);
            }, buffer -> new UpdateSumikaVisualPacket(buffer.readUUID(), buffer.readBoolean(),
                    buffer.readBoolean(), buffer.readBoolean()));

    @Override
    public Type<UpdateSumikaVisualPacket> type() {
        return TYPE;
    }

    public static void handleData(final UpdateSumikaVisualPacket message, final IPayloadContext context) {
        // enqueueWork moves the state update off the network thread.
        context.enqueueWork(() -> ClientSumikaVisualState.setState(message.ownerId(), message.specialActive(),
                message.awakeningActive(), message.impactPulse()));
    }
}
