package net.mcreator.kagurabachicraft.network;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.mcreator.kagurabachicraft.network.visual.VfxEventPacket;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Kumeyuri.KumeyuriIntoxicationRuntime;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi.UpdateKurotsuchiTerrainMassPacket;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi.UpdateKurotsuchiVisualPacket;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.UpdateSumikaVisualPacket;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetworking {
	private ModNetworking() {
	}

	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("1");
		registrar.playToClient(KagurabachiCraftModVariables.PlayerVariablesSyncMessage.TYPE, KagurabachiCraftModVariables.PlayerVariablesSyncMessage.STREAM_CODEC, KagurabachiCraftModVariables.PlayerVariablesSyncMessage::handleData);
		registrar.playToClient(UpdateSumikaVisualPacket.TYPE, UpdateSumikaVisualPacket.STREAM_CODEC, UpdateSumikaVisualPacket::handleData);
		registrar.playToClient(UpdateKurotsuchiTerrainMassPacket.TYPE, UpdateKurotsuchiTerrainMassPacket.STREAM_CODEC, UpdateKurotsuchiTerrainMassPacket::handleData);
		registrar.playToClient(UpdateKurotsuchiVisualPacket.TYPE, UpdateKurotsuchiVisualPacket.STREAM_CODEC, UpdateKurotsuchiVisualPacket::handleData);
		registrar.playToClient(SetupAnimationsHandler.KagurabachiCraftModAnimationMessage.TYPE, SetupAnimationsHandler.KagurabachiCraftModAnimationMessage.STREAM_CODEC, SetupAnimationsHandler.KagurabachiCraftModAnimationMessage::handleData);
		registrar.playToClient(KumeyuriIntoxicationRuntime.ClearIntoxicationMessage.TYPE, KumeyuriIntoxicationRuntime.ClearIntoxicationMessage.STREAM_CODEC, KumeyuriIntoxicationRuntime.ClearIntoxicationMessage::handleData);
		registrar.playToClient(VfxEventPacket.TYPE, VfxEventPacket.STREAM_CODEC, VfxEventPacket::handleData);
		registrar.playToServer(AbilityKeyMessage.TYPE, AbilityKeyMessage.STREAM_CODEC, AbilityKeyMessage::handleData);
	}

	public static boolean isClientbound(IPayloadContext context) {
		return context.flow() == PacketFlow.CLIENTBOUND;
	}

	public static boolean isServerbound(IPayloadContext context) {
		return context.flow() == PacketFlow.SERVERBOUND;
	}

	@Nullable
	public static ServerPlayer serverPlayer(IPayloadContext context) {
		return context.player() instanceof ServerPlayer serverPlayer ? serverPlayer : null;
	}
}
