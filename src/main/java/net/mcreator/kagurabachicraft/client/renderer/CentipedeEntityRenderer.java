/*
 * Draws a CentipedeEntity using the model, texture, scale and alpha picked by getSumikaVariant.
 * Variant 2 draws the full-manifestation model at 0.65 scale, turned to face the camera, with
 * cutout blending. Variant 1 draws the keyframe-animated centipede model translucent, fading in
 * and out over its presentation lifetime. Any other value draws that same model with cutout
 * blending at full alpha.
 */
package net.mcreator.kagurabachicraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.kagurabachicraft.client.model.CentipedeEntityModel;
import net.mcreator.kagurabachicraft.client.model.SumikaFullManifestationModel;
import net.mcreator.kagurabachicraft.client.model.animations.CentipedeAnimation;
import net.mcreator.kagurabachicraft.entity.sorcery.CentipedeEntity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class CentipedeEntityRenderer extends EntityRenderer<CentipedeEntity> {
	/**
	 * Centipede model whose setupAnim plays idle keyframes through AnimatedModel's inner animator.
	 */
	private final AnimatedModel model;
	private final SumikaFullManifestationModel<CentipedeEntity> trueRealmModel;

	public CentipedeEntityRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.shadowRadius = 0.5F;
		this.model = new AnimatedModel(context.bakeLayer(CentipedeEntityModel.LAYER_LOCATION));
		this.trueRealmModel = new SumikaFullManifestationModel<>(context.bakeLayer(SumikaFullManifestationModel.LAYER_LOCATION));
	}

	@Override
	public void render(CentipedeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		poseStack.pushPose();
		// The camera orientation replaces the entity's own facing, so variant 2 is drawn as a
		// billboard.
		if (entity.getSumikaVariant() == 2) {
			poseStack.mulPose(this.entityRenderDispatcher.cameraOrientation());
			// Face the camera, then turn 180 degrees around Z.
			poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
		}
		float modelScale = entity.getSumikaVariant() == 2 ? 0.65F : 1.0F;
		poseStack.scale(modelScale, modelScale, modelScale);
		// Only variant 2 selects trueRealmModel. Variant 1 and every other value use the animated
		// centipede model.
		EntityModel<CentipedeEntity> activeModel = switch (entity.getSumikaVariant()) {
			case 1 -> this.model;
			case 2 -> this.trueRealmModel;
			default -> this.model;
		};
		// ageInTicks is tickCount plus partialTicks, so keyframes move smoothly between ticks.
		// Limb swing and head pitch are passed as zero.
		activeModel.setupAnim(entity, 0.0F, 0.0F, entity.tickCount + partialTicks, entityYaw, 0.0F);
		float presentationAlpha = presentationAlpha(entity, partialTicks);
		// Translucent blending is used only for variant 1, the one case where presentationAlpha
		// can drop below 1.
		RenderType renderType = entity.getSumikaVariant() == 1
				? RenderType.entityTranslucent(getTextureLocation(entity))
				: RenderType.entityCutout(getTextureLocation(entity));
		VertexConsumer vertexConsumer = buffer.getBuffer(renderType);
		// Puts alpha in the top byte over white RGB. For example, 0.5 gives (int)127.5 = 127, so
		// the color is 0x7FFFFFFF.
		int color = ((int) (presentationAlpha * 255.0F) << 24) | 0xFFFFFF;
		activeModel.renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY, color);
		// The pose is popped before super.render, so whatever the base renderer draws is not
		// billboarded or scaled.
		poseStack.popPose();
		super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
	}

	/**
	 * Alpha is the smaller of two ramps: 7 ticks to fade in and 12 ticks to fade out before the
	 * lifetime ends. With lifetime 40, age 3.5 gives min(0.5, 1) = 0.5, and age 34 gives min(1,
	 * 6/12) = 0.5. When the lifetime is under 19 ticks the ramps overlap and alpha never reaches
	 * 1. Past the lifetime it is 0.
	 */
	private static float presentationAlpha(CentipedeEntity entity, float partialTicks) {
		if (entity.getSumikaVariant() != 1) {
			return 1.0F;
		}
		float age = entity.tickCount + partialTicks;
		float lifetime = Math.max(1.0F, entity.getPresentationLifetime());
		float fadeIn = Mth.clamp(age / 7.0F, 0.0F, 1.0F);
		float fadeOut = Mth.clamp((lifetime - age) / 12.0F, 0.0F, 1.0F);
		return Math.min(fadeIn, fadeOut);
	}

	@Override
	public ResourceLocation getTextureLocation(CentipedeEntity entity) {
		if (entity.getSumikaVariant() == 1) {
			return ResourceLocation.parse("kagurabachi_craft:textures/entities/centipede_white.png");
		}
		if (entity.getSumikaVariant() == 2) {
			return ResourceLocation.parse("kagurabachi_craft:textures/entities/sumika_full_manifestation.png");
		}
		return ResourceLocation.parse("kagurabachi_craft:textures/entities/centipede.png");
	}

	/**
	 * Keeps CentipedeEntityModel's parts and drawing, but hands setupAnim to an anonymous
	 * HierarchicalModel built on the same root. animate() therefore moves the very ModelPart
	 * objects this model draws.
	 */
	private static final class AnimatedModel extends CentipedeEntityModel<CentipedeEntity> {
		private final ModelPart root;
		private final HierarchicalModel<CentipedeEntity> animator = new HierarchicalModel<>() {
			@Override
			public ModelPart root() {
				// root is set only in the constructor body, after this initializer has run. It is
				// read lazily here, during setupAnim, by which time it is assigned.
				return AnimatedModel.this.root;
			}

			@Override
			public void setupAnim(CentipedeEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Every part is reset before animating, so offsets from the previous frame don't
				// pile up on top of the new keyframes.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				// Enhanced entities play Idle2 driven by idle2AnimationState; the rest play Idle
				// driven by idleAnimationState.
				if (entity.isEnhanced()) {
					this.animate(entity.idle2AnimationState, CentipedeAnimation.Idle2, ageInTicks, 1.0F);
				} else {
					this.animate(entity.idleAnimationState, CentipedeAnimation.Idle, ageInTicks, 1.0F);
				}
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(CentipedeEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
			this.animator.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}
	}
}
