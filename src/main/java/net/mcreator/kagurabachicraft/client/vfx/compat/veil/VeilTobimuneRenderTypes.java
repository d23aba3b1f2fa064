/*
 * Builds the render type for burning feather quads, drawn with a shader loaded through Veil and
 * textured from one feather atlas. Two composite states share the same shader, texture, additive
 * blending, no culling and colour-only writes. The second also routes its output into Veil's bloom
 * target. Veil's layered type joins them, so one render type gives both the normal pass and the
 * glow pass. Callers reach it only through featherBurn.
 */
package net.mcreator.kagurabachicraft.client.vfx.compat.veil;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.rendertype.VeilRenderType;
import foundry.veil.api.client.render.shader.program.ShaderProgram;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class VeilTobimuneRenderTypes extends RenderType {
    private static final ResourceLocation FEATHER_ATLAS = ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "textures/vfx/tobimune_feather_atlas.png");
    private static final ResourceLocation FEATHER_BURN_SHADER_ID = ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "tobimune/feather_burn");

    // Falls back to the vanilla emissive shader while the Veil shader is missing or invalid
    private static final RenderStateShard.ShaderStateShard FEATHER_BURN_SHADER = new RenderStateShard.ShaderStateShard(() -> {
        // The supplier runs each time the shader state is applied, so the program is looked up
        // again on every use rather than once when the class loads.
        ShaderProgram program = VeilRenderSystem.renderer().getShaderManager().getShader(FEATHER_BURN_SHADER_ID);
        return program == null || !program.isValid() ? GameRenderer.getRendertypeEntityTranslucentEmissiveShader() : program.toShaderInstance();
    });

    /**
     * Additive blending with COLOR_WRITE writes colour but not depth, so overlapping feathers
     * brighten each other instead of hiding each other. The last builder argument, false, means
     * this state is not an outline state.
     */
    private static final RenderType FEATHER_BURN_MAIN = create("kbc_veil_suzaku_feather_burn_main", DefaultVertexFormat.NEW_ENTITY,
            VertexFormat.Mode.QUADS, 1536, false, true, RenderType.CompositeState.builder()
                    .setShaderState(FEATHER_BURN_SHADER).setTextureState(new RenderStateShard.TextureStateShard(FEATHER_ATLAS, false, false))
                    .setTransparencyState(ADDITIVE_TRANSPARENCY).setCullState(NO_CULL).setDepthTestState(LEQUAL_DEPTH_TEST)
                    .setLightmapState(LIGHTMAP).setOverlayState(OVERLAY).setWriteMaskState(COLOR_WRITE).createCompositeState(false));

    /**
     * Same state as the main pass, plus Veil's bloom output shard, so these quads draw into the
     * bloom target and glow.
     */
    private static final RenderType FEATHER_BURN_BLOOM = create("kbc_veil_suzaku_feather_burn", DefaultVertexFormat.NEW_ENTITY,
            VertexFormat.Mode.QUADS, 1536, false, true, RenderType.CompositeState.builder()
                    .setShaderState(FEATHER_BURN_SHADER).setTextureState(new RenderStateShard.TextureStateShard(FEATHER_ATLAS, false, false))
                    .setTransparencyState(ADDITIVE_TRANSPARENCY).setCullState(NO_CULL).setDepthTestState(LEQUAL_DEPTH_TEST)
                    .setLightmapState(LIGHTMAP).setOverlayState(OVERLAY).setWriteMaskState(COLOR_WRITE)
                    .setOutputState(VeilRenderSystem.BLOOM_SHARD).createCompositeState(false));

    /**
     * This layered type is the only one handed out; the two parts above are not exposed
     * separately.
     */
    private static final RenderType FEATHER_BURN = VeilRenderType.layered(FEATHER_BURN_MAIN, FEATHER_BURN_BLOOM);

    /**
     * Extending RenderType gives access to its protected create method and shard constants; the
     * constructor only forwards to super.
     */
    private VeilTobimuneRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    public static RenderType featherBurn() { return FEATHER_BURN; }
}
