/*
 * Sends one sorcery key event from client to server as a key code and a pressed flag. The server
 * handler routes it on the main thread. The sorcery-mode code only writes a flag into the player's
 * persistent data. The awakening code toggles awakening on press only. Any non-negative code that
 * matches an AbilitySlot ordinal becomes an onPress or onRelease call on the player's current
 * sorcery.
 */
package net.mcreator.kagurabachicraft.network;

import net.mcreator.kagurabachicraft.core.KagurabachiCraftMod;
import net.mcreator.kagurabachicraft.sorcery.AbstractSorcery;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** A sorcery key pressed or released on the client: an ability slot (its ordinal), the sorcery-mode key or the awakening key. */
public record AbilityKeyMessage(int key, boolean pressed) implements CustomPacketPayload {
	/**
	 * The two codes are negative so they can never clash with an ability slot ordinal, which
	 * always starts at 0.
	 */
	public static final int SORCERY_MODE = -1;
	public static final int AWAKENING = -2;
	public static final Type<AbilityKeyMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(KagurabachiCraftMod.MODID, "ability_key"));
	public static final StreamCodec<FriendlyByteBuf, AbilityKeyMessage> STREAM_CODEC = StreamCodec.of((buffer, message) -> {
		// The key goes over the wire as a single byte, so codes must fit in -128..127. Slot
		// ordinals and the two negative codes do.
		buffer.writeByte(message.key);
		buffer.writeBoolean(message.pressed);
	}, buffer -> new AbilityKeyMessage(buffer.readByte(), buffer.readBoolean()));

	@Override
	public Type<AbilityKeyMessage> type() {
		return TYPE;
	}

	public static void handleData(AbilityKeyMessage message, IPayloadContext context) {
		// A packet arriving in the client-bound direction is dropped without effect.
		if (!ModNetworking.isServerbound(context))
			return;
		// The work is queued rather than run at once, so the player's data and sorcery change on
		// the main server thread, not the network thread.
		context.enqueueWork(() -> {
			ServerPlayer player = ModNetworking.serverPlayer(context);
			if (player == null)
				return;
			// This check comes before the sorcery lookup and the alive check. The sorcery-mode
			// flag is therefore stored even for a dead player or a player without a sorcery.
			if (message.key == SORCERY_MODE) {
				player.getPersistentData().putBoolean("kbc_sorcery_mode", message.pressed);
				return;
			}
			AbstractSorcery sorcery = AbstractSorcery.of(player);
			if (sorcery == null || !player.isAlive())
				return;
			if (message.key == AWAKENING) {
				if (message.pressed)
					sorcery.toggleAwakening(player);
			} else if (message.key >= 0 && message.key < AbilitySlot.values().length) {
				AbilitySlot slot = AbilitySlot.values()[message.key];
				if (message.pressed)
					sorcery.onPress(player, slot);
				else
					sorcery.onRelease(player, slot);
			}
		});
	}
}
