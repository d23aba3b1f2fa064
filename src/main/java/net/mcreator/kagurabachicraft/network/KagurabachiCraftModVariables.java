/*
 * Registers a per-player data attachment and the packet that mirrors it to the owning client. The
 * attachment holds sorcery, style, SE, level, origin, clan and faction contract fields. It is
 * created on demand from the no-argument factory and saved with the player through serializeNBT
 * and deserializeNBT, which write and read the same fifteen keys. Callers such as
 * AbstractSorcery.consumeSE change fields in place and then call syncPlayerVariables. The packet
 * carries the whole compound, and the client handler loads it into that player's own attachment.
 */
package net.mcreator.kagurabachicraft.network;

import java.util.function.Supplier;

import net.mcreator.kagurabachicraft.core.KagurabachiCraftMod;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class KagurabachiCraftModVariables {
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, KagurabachiCraftMod.MODID);
	/**
	 * Because the type is built with serializable, NeoForge stores the data through the
	 * INBTSerializable methods below. A player without saved data gets a fresh instance with the
	 * defaults.
	 */
	public static final Supplier<AttachmentType<PlayerVariables>> PLAYER_VARIABLES = ATTACHMENT_TYPES.register("player_variables", () -> AttachmentType.serializable(() -> new PlayerVariables()).build());

	public static class PlayerVariables implements INBTSerializable<CompoundTag> {
		public String SorceryType = "\"\"";
		public String StyleType = "\"\"";
		/**
		 * Sorcery energy: currentSE is spent by AbstractSorcery.consumeSE, which clamps it at 0,
		 * and canAfford compares it against an ability's cost.
		 */
		public double currentSE = 0;
		public double maxSE = 0;
		public int sorceryLevel = 0;
		public int sorceryExperience = 0;
		public String primaryFactionId = "";
		public String originId = "";
		public String clanId = "";
		/**
		 * There is one contract rank per faction. FactionProgressionService reads
		 * contractRankHishaku for Hishaku and contractRankKamunabi for every other faction id.
		 */
		public int contractRankKamunabi = 0;
		public int contractRankHishaku = 0;
		public String activeKamunabiContractId = "";
		public String activeHishakuContractId = "";
		public int activeKamunabiContractProgress = 0;
		public int activeHishakuContractProgress = 0;

		@Override
		public CompoundTag serializeNBT(HolderLookup.Provider lookupProvider) {
			CompoundTag nbt = new CompoundTag();
			nbt.putString("SorceryType", SorceryType);
			nbt.putString("StyleType", StyleType);
			nbt.putDouble("currentSE", currentSE);
			nbt.putDouble("maxSE", maxSE);
			nbt.putInt("sorceryLevel", sorceryLevel);
			nbt.putInt("sorceryExperience", sorceryExperience);
			nbt.putString("primaryFactionId", primaryFactionId);
			nbt.putString("originId", originId);
			nbt.putString("clanId", clanId);
			nbt.putInt("contractRankKamunabi", contractRankKamunabi);
			nbt.putInt("contractRankHishaku", contractRankHishaku);
			nbt.putString("activeKamunabiContractId", activeKamunabiContractId);
			nbt.putString("activeHishakuContractId", activeHishakuContractId);
			nbt.putInt("activeKamunabiContractProgress", activeKamunabiContractProgress);
			nbt.putInt("activeHishakuContractProgress", activeHishakuContractProgress);
			return nbt;
		}

		@Override
		public void deserializeNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
			// CompoundTag getters return "" or 0 for a missing key, so data saved before a field
			// existed loads with that default instead of failing.
			SorceryType = nbt.getString("SorceryType");
			StyleType = nbt.getString("StyleType");
			currentSE = nbt.getDouble("currentSE");
			maxSE = nbt.getDouble("maxSE");
			sorceryLevel = nbt.getInt("sorceryLevel");
			sorceryExperience = nbt.getInt("sorceryExperience");
			primaryFactionId = nbt.getString("primaryFactionId");
			originId = nbt.getString("originId");
			clanId = nbt.getString("clanId");
			contractRankKamunabi = nbt.getInt("contractRankKamunabi");
			contractRankHishaku = nbt.getInt("contractRankHishaku");
			activeKamunabiContractId = nbt.getString("activeKamunabiContractId");
			activeHishakuContractId = nbt.getString("activeHishakuContractId");
			activeKamunabiContractProgress = nbt.getInt("activeKamunabiContractProgress");
			activeHishakuContractProgress = nbt.getInt("activeHishakuContractProgress");
		}

		/**
		 * Only a ServerPlayer gets a packet. Called with a client-side player or another entity,
		 * this does nothing.
		 */
		public void syncPlayerVariables(Entity entity) {
			if (entity instanceof ServerPlayer serverPlayer)
				PacketDistributor.sendToPlayer(serverPlayer, new PlayerVariablesSyncMessage(this));
		}
	}

	public record PlayerVariablesSyncMessage(PlayerVariables data) implements CustomPacketPayload {
		public static final Type<PlayerVariablesSyncMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(KagurabachiCraftMod.MODID, "player_variables_sync"));
		/**
		 * The encoder writes the whole serialized compound. The decoder builds a fresh
		 * PlayerVariables and fills it from that compound, so both sides share one key layout.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, PlayerVariablesSyncMessage message) -> buffer.writeNbt(message.data().serializeNBT(buffer.registryAccess())),
				(RegistryFriendlyByteBuf buffer) -> {
					PlayerVariablesSyncMessage message = new PlayerVariablesSyncMessage(new PlayerVariables());
					message.data.deserializeNBT(buffer.registryAccess(), buffer.readNbt());
					return message;
				});

		@Override
		public Type<PlayerVariablesSyncMessage> type() {
			return TYPE;
		}

		public static void handleData(final PlayerVariablesSyncMessage message, final IPayloadContext context) {
			// The received data is copied into the client player's existing attachment through a
			// serialize and deserialize round trip rather than replacing the object. Code holding
			// that attachment sees the new values. A packet arriving in the server-bound direction
			// is ignored.
			if (ModNetworking.isClientbound(context) && message.data != null)
				context.enqueueWork(() -> context.player().getData(PLAYER_VARIABLES).deserializeNBT(context.player().registryAccess(), message.data.serializeNBT(context.player().registryAccess())));
		}
	}
}
