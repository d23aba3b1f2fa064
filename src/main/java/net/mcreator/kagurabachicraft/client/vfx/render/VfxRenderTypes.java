/*
 * Declares the render types that effect geometry is drawn with. The class subclasses RenderType
 * only to reach its protected create method and state shards, and its private constructor stops it
 * from being instantiated. Three types use POSITION_COLOR triangles, matching what the primitive
 * writers emit: additive glow, alpha-blended translucency, and a depth-only mask. A fourth type
 * takes textured entity-format quads using the feather atlas. None of the four cull faces, so
 * ribbons and pyramids show from both sides.
 */
package net.mcreator.kagurabachicraft.client.vfx.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

abstract class VfxRenderTypes extends RenderType {
	private static final ResourceLocation TOBIMUNE_FEATHER_ATLAS =
			ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "textures/vfx/tobimune_feather_atlas.png");

	private VfxRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
			boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
		super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
	}

	/**
	 * Additive blending adds colour onto whatever is behind, so overlapping glow gets brighter and
	 * lower alpha looks fainter. Only colour is written, so glow never hides geometry drawn after
	 * it.
	 */
	static final RenderType GLOW = RenderType.create(
			"kbc_vfx_glow",
			DefaultVertexFormat.POSITION_COLOR,
			VertexFormat.Mode.TRIANGLES,
			4096,
			false,
			true,
			RenderType.CompositeState.builder()
					.setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
					.setTransparencyState(RenderStateShard.ADDITIVE_TRANSPARENCY)
					.setCullState(RenderStateShard.NO_CULL)
					.setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
					.setWriteMaskState(RenderStateShard.COLOR_WRITE)
					.createCompositeState(false));

	static final RenderType TRANSLUCENT = RenderType.create(
			"kbc_vfx_translucent",
			DefaultVertexFormat.POSITION_COLOR,
			VertexFormat.Mode.TRIANGLES,
			4096,
			false,
			true,
			RenderType.CompositeState.builder()
					.setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
					.setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
					.setCullState(RenderStateShard.NO_CULL)
					.setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
					.setWriteMaskState(RenderStateShard.COLOR_WRITE)
					.createCompositeState(false));

	/**
	 * Writes depth but no colour. When drawn before other effects, it invisibly blocks anything
	 * behind it through the LEQUAL test. With no blending, sorting is not needed, so sortOnUpload
	 * is false.
	 */
	static final RenderType DEPTH_MASK = RenderType.create(
			"kbc_sumika_pierce_depth_mask",
			DefaultVertexFormat.POSITION_COLOR,
			VertexFormat.Mode.TRIANGLES,
			1024,
			false,
			false,
			RenderType.CompositeState.builder()
					.setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
					.setTransparencyState(RenderStateShard.NO_TRANSPARENCY)
					.setCullState(RenderStateShard.NO_CULL)
					.setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
					.setWriteMaskState(RenderStateShard.DEPTH_WRITE)
					.createCompositeState(false));

	/**
	 * Uses the emissive entity translucent shader with the feather atlas and a lightmap and
	 * overlay. Each vertex therefore needs the full NEW_ENTITY set of attributes, four per quad.
	 */
	static final RenderType SUZAKU_FEATHER_GLOW = RenderType.create(
			"kbc_suzaku_feather_glow",
			DefaultVertexFormat.NEW_ENTITY,
			VertexFormat.Mode.QUADS,
			1536,
			false,
			true,
			RenderType.CompositeState.builder()
					.setShaderState(RenderStateShard.RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER)
					.setTextureState(new RenderStateShard.TextureStateShard(TOBIMUNE_FEATHER_ATLAS, false, false))
					.setTransparencyState(RenderStateShard.ADDITIVE_TRANSPARENCY)
					.setCullState(RenderStateShard.NO_CULL)
					.setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
					.setLightmapState(RenderStateShard.LIGHTMAP)
					.setOverlayState(RenderStateShard.OVERLAY)
					.setWriteMaskState(RenderStateShard.COLOR_WRITE)
					.createCompositeState(false));
}
