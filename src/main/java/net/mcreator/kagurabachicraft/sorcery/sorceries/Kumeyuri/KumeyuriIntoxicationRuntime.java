/*
 * Removes a living entity's intoxication stack count from its persistent data and, for a server
 * player, sends an empty clear packet whose client handler resets the Kumeyuri intoxication shader
 * state. The payload carries no fields, so its codec writes nothing and decodes to a fresh
 * instance.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Kumeyuri;

import net.mcreator.kagurabachicraft.client.ShaderHandler;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Kumeyuri intoxication stacks on an entity; a player's client shows them through ShaderHandler. */
public final class KumeyuriIntoxicationRuntime {
	/**
	 * Built from the Kumeyuri namespace through SorceryNbtKeys.state, so any reader of the stacks
	 * needs this same key.
	 */
	private static final String STACKS = SorceryNbtKeys.state("Kumeyuri", "intoxication_stacks");

	private KumeyuriIntoxicationRuntime() {
	}

	/** Drops every stack; a player's client clears its intoxication shader. */
	public static void clearAllStacksAndSync(LivingEntity target) {
		// Returning early when no stacks are stored avoids sending a clear packet for an entity
		// that had nothing to clear.
		if (target == null || !target.getPersistentData().contains(STACKS))
			return;
		target.getPersistentData().remove(STACKS);
		if (target instanceof ServerPlayer player)
			PacketDistributor.sendToPlayer(player, new ClearIntoxicationMessage());
	}

	public record ClearIntoxicationMessage() implements CustomPacketPayload {
		public static final Type<ClearIntoxicationMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "kumeyuri_intoxication_clear"));
		public static final StreamCodec<RegistryFriendlyByteBuf, ClearIntoxicationMessage> STREAM_CODEC = StreamCodec.of((buffer, message) -> {
		}, buffer -> new ClearIntoxicationMessage());

		@Override
		public Type<ClearIntoxicationMessage> type() {
			return TYPE;
		}

		public static void handleData(final ClearIntoxicationMessage message, final IPayloadContext context) {
			// enqueueWork runs the shader reset on the client's main thread rather than on the
			// network thread.
			context.enqueueWork(ShaderHandler::clearKumeyuriIntoxicationState);
		}
	}
}
