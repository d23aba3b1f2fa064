// Stand-in for Minecraft's Model: base class of renderable models (1.21 renderToBuffer with an ARGB color int).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public abstract class Model {
	/**
	 * No render-type function is taken here, unlike Minecraft's constructor.
	 */
	protected Model() {
	}

	public abstract void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color);
}
