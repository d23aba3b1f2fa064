// Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity type (players by skin model, others as registered) and the camera orientation.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
	private final Minecraft minecraft;
	private final EntityRendererProvider.Context context;
	private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
	private final Map<PlayerSkin.Model, EntityRenderer<?>> playerRenderers = new HashMap<>();

	public EntityRenderDispatcher(Minecraft minecraft, EntityModelSet entityModels) {
		this.minecraft = minecraft;
		this.context = new EntityRendererProvider.Context(this, entityModels);
	}

	/** Builds the renderer of a type, as the renderers event registers it (after the layer definitions). */
	public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
		renderers.put(type, provider.create(context));
	}

	public Map<EntityType<?>, EntityRenderer<?>> getRenderers() {
		return renderers;
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
		if (entity instanceof AbstractClientPlayer player)
			return (EntityRenderer<? super T>) playerRenderers.computeIfAbsent(player.getSkin().model(), model -> new PlayerRenderer(context, model == PlayerSkin.Model.SLIM));
		return (EntityRenderer<? super T>) renderers.get(entity.getType());
	}

	public Quaternionf cameraOrientation() {
		return minecraft.gameRenderer.getMainCamera().rotation();
	}

	public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick, PoseStack poseStack,
			MultiBufferSource buffer, int packedLight) {
		EntityRenderer<? super E> renderer = getRenderer(entity);
		if (renderer == null)
			return;
		// Only the renderer's own drawing runs here, with no shadow, fire, hitbox or render
		// offset, all of which Minecraft's dispatcher also handles.
		poseStack.pushPose();
		poseStack.translate(x, y, z);
		renderer.render(entity, rotationYaw, partialTick, poseStack, buffer, packedLight);
		poseStack.popPose();
	}
}
