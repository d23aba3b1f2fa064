/*
 * Client-side registration of a renderer for each entity type declared in the entity registry.
 * Humanoid NPCs go through the humanoid factory, which pairs a baked player model layer with a
 * skin file named after the entity. The fish and the flame hand get a renderer that draws nothing.
 * The centipede uses its own renderer class. The registered models must already exist as layer
 * definitions when the providers run.
 */
package net.mcreator.kagurabachicraft.init;

import net.mcreator.kagurabachicraft.client.renderer.CentipedeEntityRenderer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Dist.CLIENT keeps this class off dedicated servers, where the client renderer classes it names
 * do not exist.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = {Dist.CLIENT})
public class KagurabachiCraftModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Both Samura types use the slim-armed player layer; every other humanoid NPC uses the
		// wide-armed one.
		event.registerEntityRenderer(KagurabachiCraftModEntities.SAMURA.get(), humanoid(ModelLayers.PLAYER_SLIM, "samura"));
		event.registerEntityRenderer(KagurabachiCraftModEntities.SAMURA_IMPOSTER.get(), humanoid(ModelLayers.PLAYER_SLIM, "samura_imposter"));
		event.registerEntityRenderer(KagurabachiCraftModEntities.ARIU_MIKABOSHI.get(), humanoid(ModelLayers.PLAYER, "ariu_mikaboshi"));
		event.registerEntityRenderer(KagurabachiCraftModEntities.HIROTO_SOGA.get(), humanoid(ModelLayers.PLAYER, "hiroto_soga"));
		event.registerEntityRenderer(KagurabachiCraftModEntities.AZAMI_KAMUNABI.get(), humanoid(ModelLayers.PLAYER, "azami_kamunabi"));
		event.registerEntityRenderer(KagurabachiCraftModEntities.SHIBA.get(), humanoid(ModelLayers.PLAYER, "shiba"));
		event.registerEntityRenderer(KagurabachiCraftModEntities.HIYUKI.get(), humanoid(ModelLayers.PLAYER, "hiyuki"));
		event.registerEntityRenderer(KagurabachiCraftModEntities.SOJO.get(), humanoid(ModelLayers.PLAYER, "sojo"));
		event.registerEntityRenderer(KagurabachiCraftModEntities.HIRUHIKO_KUMEYURI.get(), humanoid(ModelLayers.PLAYER, "hiruhiko_kumeyuri"));
		event.registerEntityRenderer(KagurabachiCraftModEntities.CHICHIRO_VS_SOJO_ARC.get(), humanoid(ModelLayers.PLAYER, "chichiro_vs_sojo_arc"));
		event.registerEntityRenderer(KagurabachiCraftModEntities.CHICHIRO_MASUMI.get(), humanoid(ModelLayers.PLAYER, "chichiro_masumi"));
		// No model or texture of their own: blank placeholders (the fish follows its owner, the hand is drawn by its particles).
		event.registerEntityRenderer(KagurabachiCraftModEntities.NISHIKI_FISH.get(), NoopRenderer::new);
		event.registerEntityRenderer(KagurabachiCraftModEntities.FLAME_BONE_HAND.get(), NoopRenderer::new);
		event.registerEntityRenderer(KagurabachiCraftModEntities.CENTIPEDE.get(), CentipedeEntityRenderer::new);
	}

	// A plain humanoid renderer (the player model) with the NPC's skin.
	private static <T extends Mob> EntityRendererProvider<T> humanoid(ModelLayerLocation layer, String texture) {
		// Returns a provider, so the layer is baked and the anonymous renderer built only when the
		// game creates renderers; 0.5f is the shadow radius.
		return context -> new HumanoidMobRenderer<T, HumanoidModel<T>>(context, new HumanoidModel<>(context.bakeLayer(layer)), 0.5f) {
			@Override
			public ResourceLocation getTextureLocation(T entity) {
				// The path depends only on the texture string, so every entity of one type shares
				// one skin. For example "sojo" gives kagurabachi_craft:textures/entities/sojo.png.
				// ResourceLocation.parse throws if the string holds characters invalid in a path.
				return ResourceLocation.parse("kagurabachi_craft:textures/entities/" + texture + ".png");
			}
		};
	}
}
