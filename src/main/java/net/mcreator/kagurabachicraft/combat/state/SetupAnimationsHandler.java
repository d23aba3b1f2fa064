/*
 * Keeps each entity's current animation name in its persistent data, under a rule for when a new
 * name may replace it. Direct client calls and server-sent KagurabachiCraftModAnimationMessage
 * payloads both go through play.
 */
package net.mcreator.kagurabachicraft.combat.state;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Plays named player animations on the client; the server asks for them with {@link KagurabachiCraftModAnimationMessage}. */
public class SetupAnimationsHandler {
	public static final String ANIMATION_KEY = "kbc_client_animation";

	public static void setAnimationClientside(Player player, String animation, boolean override) {
		play(player, animation, override);
	}

	/** The entity's current animation; an empty name stops it, and a playing one is only replaced when overriding. */
	private static void play(Entity entity, String animation, boolean override) {
		// With "slash" playing, "dash" without override keeps "slash", while with override it
		// writes "dash". An empty name is always written.
		if (override || animation.isEmpty() || entity.getPersistentData().getString(ANIMATION_KEY).isEmpty())
			entity.getPersistentData().putString(ANIMATION_KEY, animation);
	}

	public record KagurabachiCraftModAnimationMessage(String animation, int entityId, boolean override) implements CustomPacketPayload {
		public static final Type<KagurabachiCraftModAnimationMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "animation_message"));
		/**
		 * The animation name is a UTF string, the entity id a fixed 4-byte int, then the override
		 * flag. The decoder reads them back in the same order.
		 */
		public static final StreamCodec<FriendlyByteBuf, KagurabachiCraftModAnimationMessage> STREAM_CODEC = StreamCodec.of((buffer, message) -> {
			buffer.writeUtf(message.animation);
			buffer.writeInt(message.entityId);
			buffer.writeBoolean(message.override);
		}, buffer -> new KagurabachiCraftModAnimationMessage(buffer.readUtf(), buffer.readInt(), buffer.readBoolean()));

		@Override
		public Type<KagurabachiCraftModAnimationMessage> type() {
			return TYPE;
		}

		public static void handleData(final KagurabachiCraftModAnimationMessage message, final IPayloadContext context) {
			// Work is deferred to the main thread. The entity is looked up by network id in the
			// receiving player's level, and unknown ids are ignored.
			context.enqueueWork(() -> {
				Entity entity = context.player().level().getEntity(message.entityId());
				if (entity != null)
					play(entity, message.animation(), message.override());
			});
		}
	}
}
