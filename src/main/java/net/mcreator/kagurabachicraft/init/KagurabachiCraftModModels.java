/*
 * Client-only registration of three baked model layers, one per custom model class. Each pairs the
 * model's LAYER_LOCATION with its createBodyLayer factory. The layers must be registered here
 * before any code bakes them, as the Mahoraga helmet's armor model does.
 */
package net.mcreator.kagurabachicraft.init;

import net.mcreator.kagurabachicraft.client.model.CentipedeEntityModel;
import net.mcreator.kagurabachicraft.client.model.ModelMahoragaWheelOnly;
import net.mcreator.kagurabachicraft.client.model.SumikaFullManifestationModel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = {Dist.CLIENT})
public class KagurabachiCraftModModels {
	// A layer location never registered here would fail when bakeLayer is later called for it.
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		event.registerLayerDefinition(CentipedeEntityModel.LAYER_LOCATION, CentipedeEntityModel::createBodyLayer);
		event.registerLayerDefinition(SumikaFullManifestationModel.LAYER_LOCATION, SumikaFullManifestationModel::createBodyLayer);
		event.registerLayerDefinition(ModelMahoragaWheelOnly.LAYER_LOCATION, ModelMahoragaWheelOnly::createBodyLayer);
	}
}
