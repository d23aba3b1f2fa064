/*
 * Draws a gold-tinted copy over each living entity that carries a gold statue status, once per
 * frame after the normal entity pass. The frame handler picks entities whose client stability
 * snapshot lists a status id starting with "gold_statue". It skips the local player in first
 * person. For each entity it builds a fresh model, a player model for players and a humanoid model
 * for other humanoid mobs. It first poses the renderer's shared model for that entity, then copies
 * the part poses and flags into the fresh model and draws it at the entity's camera-relative
 * position.
 */
package net.mcreator.kagurabachicraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.kagurabachicraft.client.ui.ClientStabilityState;
import net.mcreator.kagurabachicraft.entity.npc.story.SamuraEntity;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "kagurabachi_craft", value = Dist.CLIENT)
public final class GoldStatueOverlayRenderer {
	/**
	 * Tint passed to every draw, packed as ARGB with a fully opaque alpha byte.
	 */
	private static final int GOLD_COLOR = 0xFFF0C86A;
	/**
	 * Packed light used for every draw in place of the entity's own light level, so world lighting
	 * does not dim the copy.
	 */
	private static final int FULLBRIGHT = 0x00F000F0;

	private GoldStatueOverlayRenderer() {
	}

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		// The event fires for several stages; handling only AFTER_ENTITIES draws the copy exactly
		// once per frame, on top of the normal entities.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
			return;
		}
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null) {
			return;
		}

		MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();
		PoseStack poseStack = event.getPoseStack();
		Vec3 cameraPos = event.getCamera().getPosition();
		Player localPlayer = mc.player;
		// In first person the local player's body is not on screen, so its copy would be drawn
		// around the camera.
		boolean firstPerson = mc.options.getCameraType() == CameraType.FIRST_PERSON;
		float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);

		for (Entity entity : mc.level.entitiesForRendering()) {
			if (!(entity instanceof LivingEntity living)) {
				continue;
			}
			if (!hasGoldStatueStatus(living)) {
				continue;
			}
			if (firstPerson && localPlayer != null && living.equals(localPlayer)) {
				continue;
			}
			renderGoldDuplicate(mc, poseStack, buffer, cameraPos, living, partialTick);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void renderGoldDuplicate(Minecraft mc, PoseStack poseStack, MultiBufferSource buffer, Vec3 cameraPos, LivingEntity living, float partialTick) {
		EntityRenderer<?> rawRenderer = mc.getEntityRenderDispatcher().getRenderer(living);
		// Players take this branch only when their renderer is a PlayerRenderer; the skin decides
		// slim or wide arms, so the copy's arm geometry and texture match.
		if (living instanceof AbstractClientPlayer player && rawRenderer instanceof PlayerRenderer playerRenderer) {
			boolean slim = player.getSkin().model() == PlayerSkin.Model.SLIM;
			PlayerModel<AbstractClientPlayer> duplicate = new PlayerModel<>(
					mc.getEntityModels().bakeLayer(slim ? ModelLayers.PLAYER_SLIM : ModelLayers.PLAYER),
					slim
			);
			PlayerModel<AbstractClientPlayer> live = playerRenderer.getModel();
			// The live model is shared by every entity that renderer draws, so it must be posed
			// for this entity before its parts are copied.
			poseAs(live, player, partialTick);
			duplicate.head.copyFrom(live.head);
			duplicate.hat.copyFrom(live.hat);
			duplicate.body.copyFrom(live.body);
			duplicate.rightArm.copyFrom(live.rightArm);
			duplicate.leftArm.copyFrom(live.leftArm);
			duplicate.rightLeg.copyFrom(live.rightLeg);
			duplicate.leftLeg.copyFrom(live.leftLeg);
			// The outer skin layers exist only on PlayerModel, so only this branch copies them.
			duplicate.jacket.copyFrom(live.jacket);
			duplicate.leftSleeve.copyFrom(live.leftSleeve);
			duplicate.rightSleeve.copyFrom(live.rightSleeve);
			duplicate.leftPants.copyFrom(live.leftPants);
			duplicate.rightPants.copyFrom(live.rightPants);
			duplicate.crouching = live.crouching;
			duplicate.riding = live.riding;
			duplicate.young = live.young;
			duplicate.attackTime = live.attackTime;
			duplicate.swimAmount = live.swimAmount;
			renderWorldModel(poseStack, buffer, cameraPos, living, duplicate, player.getSkin().texture());
			return;
		}

		// Non-player entities need a HumanoidMobRenderer with a HumanoidModel; any other renderer
		// gets no copy.
		if (rawRenderer instanceof HumanoidMobRenderer humanoidRenderer && humanoidRenderer.getModel() instanceof HumanoidModel<?> liveHumanoid) {
			// SamuraEntity takes slim player geometry and every other mob takes wide player
			// geometry, whatever layer its own renderer uses.
			HumanoidModel<LivingEntity> duplicate = new HumanoidModel<>(
					mc.getEntityModels().bakeLayer(living instanceof SamuraEntity ? ModelLayers.PLAYER_SLIM : ModelLayers.PLAYER)
			);
			HumanoidModel<LivingEntity> live = (HumanoidModel<LivingEntity>) liveHumanoid;
			poseAs(live, living, partialTick);
			duplicate.head.copyFrom(live.head);
			duplicate.hat.copyFrom(live.hat);
			duplicate.body.copyFrom(live.body);
			duplicate.rightArm.copyFrom(live.rightArm);
			duplicate.leftArm.copyFrom(live.leftArm);
			duplicate.rightLeg.copyFrom(live.rightLeg);
			duplicate.leftLeg.copyFrom(live.leftLeg);
			duplicate.crouching = live.crouching;
			duplicate.riding = live.riding;
			duplicate.young = live.young;
			duplicate.attackTime = live.attackTime;
			duplicate.swimAmount = live.swimAmount;
			renderWorldModel(poseStack, buffer, cameraPos, living, duplicate, humanoidRenderer.getTextureLocation(living));
		}
	}

	/** Poses the renderer's model as it draws this entity: the model is shared by all entities of that renderer and holds the pose of the one drawn last. */
	private static <T extends LivingEntity> void poseAs(HumanoidModel<T> model, T living, float partialTick) {
		// These flags are set before setupAnim because the humanoid animation reads them to pick
		// arm and leg poses.
		model.attackTime = living.getAttackAnim(partialTick);
		model.riding = living.isPassenger();
		model.young = living.isBaby();
		model.crouching = living.isCrouching();
		float limbSwing = living.walkAnimation.position(partialTick);
		float limbSwingAmount = living.walkAnimation.speed(partialTick);
		model.prepareMobModel(living, limbSwing, limbSwingAmount, partialTick);
		// Age is tickCount plus the partial tick, and head yaw is given relative to the body yaw.
		model.setupAnim(living, limbSwing, limbSwingAmount, living.tickCount + partialTick, living.getYHeadRot() - living.yBodyRot, living.getXRot());
	}

	private static void renderWorldModel(PoseStack poseStack, MultiBufferSource buffer, Vec3 cameraPos, LivingEntity living, HumanoidModel<? extends LivingEntity> model, ResourceLocation texture) {
		poseStack.pushPose();
		// The event's pose stack is camera-relative, so the entity's world position minus the
		// camera position places the model.
		poseStack.translate(living.getX() - cameraPos.x, living.getY() - cameraPos.y, living.getZ() - cameraPos.z);
		poseStack.mulPose(Axis.YP.rotationDegrees(-living.yBodyRot));
		// Model parts are laid out with Y pointing down from the head. The X flip stands the model
		// upright, and the 1.5 shift then lowers it so the feet, 24 model pixels down (24 / 16 =
		// 1.5 blocks), land at the entity's Y.
		poseStack.mulPose(Axis.XP.rotationDegrees(180.0F));
		poseStack.translate(0.0D, -1.5D, 0.0D);
		// A translucent type with the entity's own texture lets the gold tint blend over the
		// normally drawn entity.
		VertexConsumer consumer = buffer.getBuffer(RenderType.entityTranslucent(texture));
		model.renderToBuffer(poseStack, consumer, FULLBRIGHT, OverlayTexture.NO_OVERLAY, GOLD_COLOR);
		// Pops the push above so later draws get the pose stack unchanged.
		poseStack.popPose();
	}

	/**
	 * Returns false for a null entity or one with no snapshot; otherwise true once any status id
	 * matches.
	 */
	public static boolean hasGoldStatueStatus(LivingEntity entity) {
		if (entity == null) {
			return false;
		}
		// Snapshots are looked up by the entity's numeric id; null means no stability state is
		// held for it.
		ClientStabilityState.StabilitySnapshot snapshot = ClientStabilityState.get(entity.getId());
		if (snapshot == null) {
			return false;
		}
		for (String statusId : snapshot.orderedStatusIds) {
			// A prefix match, so ids such as "gold_statue" followed by any suffix count; null
			// entries are skipped.
			if (statusId != null && statusId.startsWith("gold_statue")) {
				return true;
			}
		}
		return false;
	}
}
