/*
 * Carries the client's movement input for the Kurotsuchi dash to the server as two float axes and
 * a jump flag. The codec writes and reads them in a fixed order. handleData ignores packets that
 * are not serverbound, then queues work that re-checks the sender before passing the input to
 * KurotsuchiRuntime.captureDashInput. The sender must exist, be in sorcery mode, have Kurotsuchi
 * as its SorceryType, and send finite values on both axes.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi;

import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.network.ModNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record KurotsuchiDashInputPacket(float forward, float strafe, boolean jump)
        implements CustomPacketPayload {
    /**
     * The channel id must be the same on client and server for the payload to be routed to this
     * handler.
     */
    public static final Type<KurotsuchiDashInputPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "kagurabachi_craft", "kurotsuchi_dash_input"));

    /**
     * The writer and reader must keep the same order, float, float and then boolean; changing one
     * side alone corrupts decoding.
     */
    public static final StreamCodec<FriendlyByteBuf, KurotsuchiDashInputPacket> STREAM_CODEC = StreamCodec.of(
            (buffer, message) -> {
                buffer.writeFloat(message.forward);
                buffer.writeFloat(message.strafe);
                buffer.writeBoolean(message.jump);
            },
            buffer -> new KurotsuchiDashInputPacket(
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readBoolean()));

    @Override public Type<KurotsuchiDashInputPacket> type() { return TYPE; }

    public static void handleData(KurotsuchiDashInputPacket message, IPayloadContext context) {
        if (!ModNetworking.isServerbound(context)) return;
        // The enqueued work runs on the main server thread, so player data is read and changed off
        // the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = ModNetworking.serverPlayer(context);
            if (player == null || !player.getPersistentData().getBoolean("kbc_sorcery_mode")) return;
            String sorcery = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).SorceryType;
            if (!KurotsuchiSorcery.ID.equals(sorcery)) return;
            // NaN and infinite axes are dropped before they reach the runtime; jump needs no check
            // because it is a boolean.
            if (!Float.isFinite(message.forward) || !Float.isFinite(message.strafe)) return;
            KurotsuchiRuntime.captureDashInput(player, message.forward, message.strafe, message.jump);
        });
    }
}
