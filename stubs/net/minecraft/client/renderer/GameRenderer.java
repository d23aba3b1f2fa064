// Stand-in for Minecraft's GameRenderer: the main camera and post effect (the chain is read from the resources on the class path and recorded), and a level render that draws each entity through its renderer, then fires the level stages.
package net.minecraft.client.renderer;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
	private static final Logger LOGGER = LogManager.getLogger();
	private static final ShaderInstance POSITION_COLOR_SHADER = new ShaderInstance("position_color");
	private static final ShaderInstance ENTITY_TRANSLUCENT_EMISSIVE_SHADER = new ShaderInstance("rendertype_entity_translucent_emissive");
	private final Minecraft minecraft;
	private final Camera mainCamera = new Camera();
	private PostChain postEffect;

	public GameRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public static ShaderInstance getPositionColorShader() {
		return POSITION_COLOR_SHADER;
	}

	public static ShaderInstance getRendertypeEntityTranslucentEmissiveShader() {
		return ENTITY_TRANSLUCENT_EMISSIVE_SHADER;
	}

	public Camera getMainCamera() {
		return mainCamera;
	}

	public PostChain currentEffect() {
		return postEffect;
	}

	/**
	 * This stub only checks that the file is on the class path and never parses it. Minecraft
	 * builds the chain through its resource manager and warns when that fails.
	 */
	public void loadEffect(ResourceLocation location) {
		shutdownEffect();
		if (GameRenderer.class.getClassLoader().getResource("assets/" + location.getNamespace() + "/" + location.getPath()) == null)
			LOGGER.warn("Failed to load shader: {}", location);
		else
			postEffect = new PostChain(location.toString());
	}

	public void shutdownEffect() {
		postEffect = null;
	}

	/** First person from the camera entity: entities through their renderers, then the AFTER_ENTITIES and AFTER_PARTICLES stages. */
	public void renderLevel(DeltaTracker deltaTracker) {
		float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
		Entity cameraEntity = minecraft.getCameraEntity();
		mainCamera.setup(cameraEntity, partialTick);
		Quaternionf view = mainCamera.rotation().conjugate(new Quaternionf());
		Matrix4f modelView = new Matrix4f().rotation(view);
		// The field of view, aspect and far plane are fixed here. Minecraft takes them from the
		// options, window and render distance.
		Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0), 16.0F / 9.0F, 0.05F, 1024.0F);
		PoseStack poseStack = new PoseStack();
		poseStack.mulPose(view);
		MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
		Vec3 camera = mainCamera.getPosition();
		for (Entity entity : minecraft.level.entitiesForRendering()) {
			if (entity == cameraEntity && minecraft.options.getCameraType() == CameraType.FIRST_PERSON)
				continue;
			// Each entity is drawn full bright. Minecraft reads light from the level.
			minecraft.getEntityRenderDispatcher().render(entity, Mth.lerp(partialTick, entity.xOld, entity.getX()) - camera.x,
					Mth.lerp(partialTick, entity.yOld, entity.getY()) - camera.y, Mth.lerp(partialTick, entity.zOld, entity.getZ()) - camera.z,
					Mth.lerp(partialTick, entity.yRotO, entity.getYRot()), partialTick, poseStack, buffers, LightTexture.FULL_BRIGHT);
		}
		buffers.endBatch();
		for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_ENTITIES, RenderLevelStageEvent.Stage.AFTER_PARTICLES)) {
			NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, modelView, projection, deltaTracker, mainCamera));
			buffers.endBatch();
		}
	}
}
