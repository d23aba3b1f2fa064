/*
 * Builds and draws a static model of a flat spoked wheel. createBodyLayer defines a head part with
 * no cubes and one named wheel child raised above it; the wheel's bar, hub and rim are small
 * boxes, many of them turned about the vertical axis. The constructor then looks up those same
 * names in the baked root. Drawing starts at head, so the wheel follows any pose a caller puts on
 * head or wheel, since setupAnim changes nothing.
 */
package net.mcreator.kagurabachicraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

// Model holding only the spoked wheel, parented to an empty head part.
public class ModelMahoragaWheelOnly<T extends Entity> extends EntityModel<T> {

	/**
	 * Layer key for this mesh. The root passed to the constructor has to be baked from
	 * createBodyLayer's definition, because the constructor finds its parts by the names used
	 * there.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "mahoraga_wheel_only"), "main");
	/**
	 * The part that renderToBuffer draws; posing it also moves the wheel and every rim and spoke
	 * piece under it.
	 */
	public final ModelPart head;
	/**
	 * Kept public so a caller can turn or move the wheel on its own, relative to head.
	 */
	public final ModelPart wheel;

	public ModelMahoragaWheelOnly(ModelPart root) {
		// The strings "head" and "wheel" must match the names given in createBodyLayer, or the
		// lookup finds no part.
		this.head = root.getChild("head");
		this.wheel = head.getChild("wheel");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// With no cubes and a zero pose, head draws nothing and acts only as a transform parent at
		// the model origin.
		PartDefinition head = partdefinition.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.ZERO);

		// The offset of -11.5 puts the wheel 11.5 pixels above head, because model Y points down.
		// Its boxes are one rim piece, a 9-long bar along X, two end knobs at x -5..-4 and 4..5,
		// and a hub cube. A deformation of -0.3 shrinks each side, so the 9×1×1 bar draws as
		// 8.4×0.4×0.4. Every box uses UV (44, 62). For the bar, box mapping needs 2·1+2·9 = 20
		// columns and 1+1 = 2 rows, which exactly fills u 44..64 and v 62..64 of the 64×64
		// texture.
		PartDefinition wheel = head.addOrReplaceChild("wheel", CubeListBuilder.create()
				.texOffs(44, 62)
				.addBox(-1.0F, -0.5F, -3.8191F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.29F))
				.texOffs(44, 62)
				.addBox(-4.5F, -0.5F, -0.5F, 9.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F))
				.texOffs(44, 62)
				.addBox(-5.0F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, CubeDeformation.NONE)
				.texOffs(44, 62)
				.addBox(4.0F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, CubeDeformation.NONE)
				.texOffs(44, 62)
				.addBox(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, CubeDeformation.NONE),
			PartPose.offset(0.0F, -11.5F, 0.0F));

		// Rim pieces r1 to r8 share the pivot (-1.6596, 0, 0.1263) and are yawed in 22.5° steps.
		// This one is turned by π, which is 180°. Its point reflection through the wheel centre
		// has the pivot negated and angle 0. That gives box x -2.6596+1.6596 = -1.0 and z
		// -3.6928-0.1263 = -3.8191, the same as the first box declared on wheel.
		PartDefinition wheel_r1 = wheel.addOrReplaceChild("wheel_r1", CubeListBuilder.create().texOffs(44, 62).addBox(-2.6596F, -0.5F, -3.6928F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.29F)), PartPose.offsetAndRotation(-1.6596F, 0.0F, 0.1263F, 0.0F, 3.1415927F, 0.0F));

		// 0.3927 rad is 22.5°. The rim pieces alternate -0.3 and -0.29 deformation, so the faces
		// of neighbouring overlapping pieces end up at slightly different depths.
		PartDefinition wheel_r2 = wheel.addOrReplaceChild("wheel_r2", CubeListBuilder.create().texOffs(44, 62).addBox(0.5816F, -0.5F, -3.3008F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(-1.6596F, 0.0F, 0.1263F, 0.0F, 0.3927F, 0.0F));

		PartDefinition wheel_r3 = wheel.addOrReplaceChild("wheel_r3", CubeListBuilder.create().texOffs(44, 62).addBox(-0.8737F, -0.5F, -2.1596F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.29F)), PartPose.offsetAndRotation(-1.6596F, 0.0F, 0.1263F, 0.0F, 1.5708F, 0.0F));

		PartDefinition wheel_r4 = wheel.addOrReplaceChild("wheel_r4", CubeListBuilder.create().texOffs(44, 62).addBox(-0.2482F, -0.5F, -2.3342F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(-1.6596F, 0.0F, 0.1263F, 0.0F, 1.1781F, 0.0F));

		PartDefinition wheel_r5 = wheel.addOrReplaceChild("wheel_r5", CubeListBuilder.create().texOffs(44, 62).addBox(0.2628F, -0.5F, -2.735F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.29F)), PartPose.offsetAndRotation(-1.6596F, 0.0F, 0.1263F, 0.0F, 0.7854F, 0.0F));

		PartDefinition wheel_r6 = wheel.addOrReplaceChild("wheel_r6", CubeListBuilder.create().texOffs(44, 62).addBox(-1.5184F, -0.5F, -2.2376F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(-1.6596F, 0.0F, 0.1263F, 0.0F, 1.9635F, 0.0F));

		PartDefinition wheel_r7 = wheel.addOrReplaceChild("wheel_r7", CubeListBuilder.create().texOffs(44, 62).addBox(-2.0842F, -0.5F, -2.5563F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.29F)), PartPose.offsetAndRotation(-1.6596F, 0.0F, 0.1263F, 0.0F, 2.3562F, 0.0F));

		PartDefinition wheel_r8 = wheel.addOrReplaceChild("wheel_r8", CubeListBuilder.create().texOffs(44, 62).addBox(-2.4849F, -0.5F, -3.0673F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(-1.6596F, 0.0F, 0.1263F, 0.0F, 2.7489F, 0.0F));

		// This is r2 turned 180° about the wheel centre: it has the same box, the pivot negated,
		// and the angle 0.3927 − π = −2.7489. r10 to r15 pair with r3 to r8 in the same way, for
		// example r11 has 1.1781 − π = −1.9635.
		PartDefinition wheel_r9 = wheel.addOrReplaceChild("wheel_r9", CubeListBuilder.create().texOffs(44, 62).addBox(0.5816F, -0.5F, -3.3008F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(1.6596F, 0.0F, -0.1263F, 0.0F, -2.7489F, 0.0F));

		PartDefinition wheel_r10 = wheel.addOrReplaceChild("wheel_r10", CubeListBuilder.create().texOffs(44, 62).addBox(-0.8737F, -0.5F, -2.1596F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.29F)), PartPose.offsetAndRotation(1.6596F, 0.0F, -0.1263F, 0.0F, -1.5708F, 0.0F));

		PartDefinition wheel_r11 = wheel.addOrReplaceChild("wheel_r11", CubeListBuilder.create().texOffs(44, 62).addBox(-0.2482F, -0.5F, -2.3342F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(1.6596F, 0.0F, -0.1263F, 0.0F, -1.9635F, 0.0F));

		PartDefinition wheel_r12 = wheel.addOrReplaceChild("wheel_r12", CubeListBuilder.create().texOffs(44, 62).addBox(0.2628F, -0.5F, -2.735F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.29F)), PartPose.offsetAndRotation(1.6596F, 0.0F, -0.1263F, 0.0F, -2.3562F, 0.0F));

		PartDefinition wheel_r13 = wheel.addOrReplaceChild("wheel_r13", CubeListBuilder.create().texOffs(44, 62).addBox(-1.5184F, -0.5F, -2.2376F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(1.6596F, 0.0F, -0.1263F, 0.0F, -1.1781F, 0.0F));

		PartDefinition wheel_r14 = wheel.addOrReplaceChild("wheel_r14", CubeListBuilder.create().texOffs(44, 62).addBox(-2.0842F, -0.5F, -2.5563F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.29F)), PartPose.offsetAndRotation(1.6596F, 0.0F, -0.1263F, 0.0F, -0.7854F, 0.0F));

		PartDefinition wheel_r15 = wheel.addOrReplaceChild("wheel_r15", CubeListBuilder.create().texOffs(44, 62).addBox(-2.4849F, -0.5F, -3.0673F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(1.6596F, 0.0F, -0.1263F, 0.0F, -0.3927F, 0.0F));

		// r16, r17 and r18 repeat the bar and knobs of wheel at −45°, −135° and −90°. Together
		// with the unrotated bar, that makes four bars 45° apart and eight spoke ends.
		PartDefinition wheel_r16 = wheel.addOrReplaceChild("wheel_r16", CubeListBuilder.create().texOffs(44, 62).addBox(-5.0F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, CubeDeformation.NONE).texOffs(44, 62).addBox(-4.5F, -0.5F, -0.5F, 9.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).texOffs(44, 62).addBox(4.0F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, CubeDeformation.NONE), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, -0.7854F, 0.0F));

		PartDefinition wheel_r17 = wheel.addOrReplaceChild("wheel_r17", CubeListBuilder.create().texOffs(44, 62).addBox(-4.5F, -0.5F, -0.5F, 9.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).texOffs(44, 62).addBox(-5.0F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, CubeDeformation.NONE).texOffs(44, 62).addBox(4.0F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, CubeDeformation.NONE), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, -2.3562F, 0.0F));

		PartDefinition wheel_r18 = wheel.addOrReplaceChild("wheel_r18", CubeListBuilder.create().texOffs(44, 62).addBox(-4.5F, -0.5F, -0.5F, 9.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).texOffs(44, 62).addBox(-5.0F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, CubeDeformation.NONE).texOffs(44, 62).addBox(4.0F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, CubeDeformation.NONE), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, -1.5708F, 0.0F));

		// The 64×64 size sets how UV offsets are scaled, so it must match the pixel size of the
		// texture image drawn with this model.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Not animated; the pose is left as built or as set by callers.
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Draws head, which then recurses into wheel and its rotated children, each under its
		// parent's transform. color is the packed ARGB tint passed through unchanged.
		head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
