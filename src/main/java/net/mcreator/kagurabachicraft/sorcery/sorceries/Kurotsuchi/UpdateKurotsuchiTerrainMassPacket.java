/*
 * Sends the visual state of one Kurotsuchi terrain mass to clients. The state is an id, an active
 * flag, a centre point, a held flag, and two parallel lists of block states and integer offsets.
 * Encoding writes a fixed header and then a count of block and offset pairs. Decoding reads the
 * same fields in the same order. Both sides cap the count at 64. On a clientbound delivery the
 * decoded packet is queued to the terrain mass renderer on the main thread.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.mcreator.kagurabachicraft.client.vfx.render.KurotsuchiTerrainMassRenderer;
import net.mcreator.kagurabachicraft.network.ModNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpdateKurotsuchiTerrainMassPacket(
    UUID massId,
    boolean active,
    Vec3 center,
    List<BlockState> blocks,
    List<BlockPos> offsets,
    boolean held
) implements CustomPacketPayload {
    /**
     * Caps the pairs per packet on both the write side and the read side. On encode, any entries
     * past 64 are dropped silently.
     */
    private static final int MAX_VISUAL_BLOCKS = 64;

    public static final Type<UpdateKurotsuchiTerrainMassPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "update_kurotsuchi_terrain_mass")
    );

    /**
     * StreamCodec.of takes the encoder (buffer, value) first and the decoder second. Both delegate
     * to the private methods below.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateKurotsuchiTerrainMassPacket> STREAM_CODEC = StreamCodec.of(
        (buffer, packet) -> encode(buffer, packet),
        buffer -> decode(buffer)
    );

    /**
     * The wire order here is id, active, centre x/y/z, held, count, then the pairs. decode must
     * read in exactly this order, which differs from the order of the record components.
     */
    private static void encode(RegistryFriendlyByteBuf buffer, UpdateKurotsuchiTerrainMassPacket packet) {
        buffer.writeUUID(packet.massId);
        buffer.writeBoolean(packet.active);
        buffer.writeDouble(packet.center.x);
        buffer.writeDouble(packet.center.y);
        buffer.writeDouble(packet.center.z);
        buffer.writeBoolean(packet.held);

        // The count is the shorter list's size, capped at 64. For example, 70 blocks and 65
        // offsets send 64 pairs. 10 blocks and 8 offsets send 8 pairs, and the last two blocks are
        // lost.
        int count = Math.min(MAX_VISUAL_BLOCKS, Math.min(packet.blocks.size(), packet.offsets.size()));
        buffer.writeVarInt(count);
        for (int i = 0; i < count; i++) {
            // Each state travels as NBT so that its properties survive. Each offset is sent as
            // three varints relative to the centre.
            buffer.writeNbt(NbtUtils.writeBlockState(packet.blocks.get(i)));
            BlockPos offset = packet.offsets.get(i);
            buffer.writeVarInt(offset.getX());
            buffer.writeVarInt(offset.getY());
            buffer.writeVarInt(offset.getZ());
        }
    }

    private static UpdateKurotsuchiTerrainMassPacket decode(RegistryFriendlyByteBuf buffer) {
        UUID id = buffer.readUUID();
        boolean active = buffer.readBoolean();
        Vec3 center = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        boolean held = buffer.readBoolean();
        // The count read from the wire is clamped to the range 0 to 64. A negative value therefore
        // gives empty lists, and a large value cannot size the lists beyond 64.
        int count = Math.min(MAX_VISUAL_BLOCKS, Math.max(0, buffer.readVarInt()));
        List<BlockState> blocks = new ArrayList<>(count);
        List<BlockPos> offsets = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            CompoundTag tag = buffer.readNbt();
            // A missing tag decodes as the default stone state, so the two lists keep the same
            // length.
            blocks.add(tag == null ? Blocks.STONE.defaultBlockState() : NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), tag));
            offsets.add(new BlockPos(buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt()));
        }
        // List.copyOf hands the record unmodifiable lists.
        return new UpdateKurotsuchiTerrainMassPacket(id, active, center, List.copyOf(blocks), List.copyOf(offsets), held);
    }

    @Override
    public Type<UpdateKurotsuchiTerrainMassPacket> type() {
        return TYPE;
    }

    /**
     * Serverbound deliveries are ignored. enqueueWork defers the renderer update off the network
     * thread.
     */
    public static void handleData(final UpdateKurotsuchiTerrainMassPacket packet, final IPayloadContext context) {
        if (ModNetworking.isClientbound(context)) {
            context.enqueueWork(() -> KurotsuchiTerrainMassRenderer.update(packet));
        }
    }
}
