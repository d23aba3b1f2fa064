/*
 * Builds the centipede's mesh as a chain: a head, then six segments, each the child of the one
 * before, each carrying a left and right leg. The renderer poses these bones by name, so setupAnim
 * does nothing, and renderToBuffer draws the whole tree from the "body" root. Because every
 * segment hangs off the previous one, rotating one segment swings every segment and leg behind it.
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

// Head and six chained body segments ("seg1".."seg6"), each with a pair of legs ("leg_l1", "leg_r1", ...); the bone names are the channels of CentipedeAnimation.
public class CentipedeEntityModel<T extends Entity> extends EntityModel<T> {

	/**
	 * The key the layer definition is registered and baked under; its "main" layer is the mesh
	 * built below.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "centipede"), "main");
	private final ModelPart body;

	public CentipedeEntityModel(ModelPart root) {
		// Only the root bone is kept; every other bone is reached through it when rendering.
		this.body = root.getChild("body");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Pivot at y 22 and z -12. The head box spans y -2 to 2, so it reaches down to y 24, and
		// the six 4-deep segments run from z -12 to 12.
		PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.0F, 22.0F, -12.0F));

		body.addOrReplaceChild("head", CubeListBuilder.create()
				.texOffs(0, 0).addBox(-3.0F, -2.0F, -4.0F, 6.0F, 4.0F, 4.0F, CubeDeformation.NONE)
				.texOffs(20, 0).addBox(-3.0F, 0.0F, -6.0F, 1.0F, 1.0F, 2.0F, CubeDeformation.NONE)
				.texOffs(20, 0).addBox(2.0F, 0.0F, -6.0F, 1.0F, 1.0F, 2.0F, CubeDeformation.NONE),
			PartPose.ZERO);

		// The current tail of the chain; each pass appends a segment to it.
		PartDefinition segment = body;
		for (int i = 1; i <= 6; i++) {
			// Segment 1 sits at the body pivot. Each later one is offset 4 along z, the box depth,
			// so it starts where the one before ends.
			segment = segment.addOrReplaceChild("seg" + i, CubeListBuilder.create().texOffs(0, 8).addBox(-2.5F, -1.5F, 0.0F, 5.0F, 3.0F, 4.0F, CubeDeformation.NONE), PartPose.offset(0.0F, 0.0F, i == 1 ? 0.0F : 4.0F));
			// Legs attach at the segment's side (plus or minus 2.5 on x) and its middle (z 2),
			// rolled 0.4 rad outward, mirrored for the right leg.
			segment.addOrReplaceChild("leg_l" + i, CubeListBuilder.create().texOffs(0, 16).addBox(0.0F, -0.5F, -0.5F, 4.0F, 1.0F, 1.0F, CubeDeformation.NONE), PartPose.offsetAndRotation(2.5F, 0.5F, 2.0F, 0.0F, 0.0F, 0.4F));
			segment.addOrReplaceChild("leg_r" + i, CubeListBuilder.create().texOffs(0, 16).addBox(-4.0F, -0.5F, -0.5F, 4.0F, 1.0F, 1.0F, CubeDeformation.NONE), PartPose.offsetAndRotation(-2.5F, 0.5F, 2.0F, 0.0F, 0.0F, -0.4F));
		}

		// All texOffs are in a 32 by 32 texture; segments share offset (0, 8) and legs share (0,
		// 16).
		return LayerDefinition.create(meshdefinition, 32, 32);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Posed by CentipedeAnimation (see CentipedeEntityRenderer).
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		body.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
