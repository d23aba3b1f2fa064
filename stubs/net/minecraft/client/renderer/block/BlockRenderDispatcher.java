// Stand-in for Minecraft's BlockRenderDispatcher: draws a block's model (every non-air block is a full cube) with the block atlas.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
	private static final RenderType BLOCK_SHEET = RenderType.entityCutout(ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png"));
	private static final ModelPart.Cube FULL_CUBE = new ModelPart.Cube(0, 0, 0, 0, 0, 16, 16, 16, 0, 0, 0, 16, 16);

	public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
		// Every non-air block draws as one cube; Minecraft draws its baked model.
		if (!state.isAir())
			FULL_CUBE.compile(poseStack.last(), bufferSource.getBuffer(BLOCK_SHEET), packedLight, packedOverlay, -1);
	}
}
