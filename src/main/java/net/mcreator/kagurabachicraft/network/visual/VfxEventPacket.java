/*
 * Carries one visual effect event, registered under kagurabachi_craft:vfx_event. STREAM_CODEC
 * writes the fields in a fixed order: the cue as a byte, both entity ids as varints, each position
 * as three doubles, the scale as a float, the lifetime as a varint and the seed as an int. encode
 * and decode must keep that same order. handleData drops packets that ModNetworking.isClientbound
 * rejects and queues the rest for playback.
 */
package net.mcreator.kagurabachicraft.network.visual;

import net.mcreator.kagurabachicraft.client.vfx.KagurabachiVfx;
import net.mcreator.kagurabachicraft.network.ModNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record VfxEventPacket(
		VfxCue cue,
		int sourceEntityId,
		int targetEntityId,
		Vec3 origin,
		Vec3 target,
		float scale,
		int lifetimeTicks,
		int seed) implements CustomPacketPayload {
	public static final Type<VfxEventPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "vfx_event"));
	public static final StreamCodec<RegistryFriendlyByteBuf, VfxEventPacket> STREAM_CODEC = StreamCodec.of(
			(buffer, packet) -> encode(buffer, packet),
			buffer -> decode(buffer));

	private static void encode(RegistryFriendlyByteBuf buffer, VfxEventPacket packet) {
		// The ordinal is written as one byte and read back unsigned, so only ids 0 to 255 survive
		// the round trip; byNetworkId turns unknown values into a fallback cue.
		buffer.writeByte(packet.cue.ordinal());
		// A varint for -1, the no-entity id, takes five bytes, while small positive ids take one
		// or two.
		buffer.writeVarInt(packet.sourceEntityId);
		buffer.writeVarInt(packet.targetEntityId);
		writeVec3(buffer, packet.origin);
		writeVec3(buffer, packet.target);
		buffer.writeFloat(packet.scale);
		buffer.writeVarInt(packet.lifetimeTicks);
		buffer.writeInt(packet.seed);
	}

	private static VfxEventPacket decode(RegistryFriendlyByteBuf buffer) {
		return new VfxEventPacket(
				VfxCue.byNetworkId(buffer.readUnsignedByte()),
				buffer.readVarInt(),
				buffer.readVarInt(),
				readVec3(buffer),
				readVec3(buffer),
				buffer.readFloat(),
				buffer.readVarInt(),
				buffer.readInt());
	}

	private static void writeVec3(RegistryFriendlyByteBuf buffer, Vec3 value) {
		buffer.writeDouble(value.x);
		buffer.writeDouble(value.y);
		buffer.writeDouble(value.z);
	}

	private static Vec3 readVec3(RegistryFriendlyByteBuf buffer) {
		return new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
	}

	@Override
	public Type<VfxEventPacket> type() {
		return TYPE;
	}

	public static void handleData(VfxEventPacket packet, IPayloadContext context) {
		if (!ModNetworking.isClientbound(context)) {
			return;
		}
		// Playback is handed to enqueueWork so it runs on the main thread rather than the network
		// thread that decoded the packet.
		context.enqueueWork(() -> KagurabachiVfx.play(packet));
	}
}
