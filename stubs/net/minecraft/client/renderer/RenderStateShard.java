// Stand-in for Minecraft's RenderStateShard: one named piece of GL state a render type sets up (not applied: nothing is rasterised; a texture bound is looked up on the class path).
package net.minecraft.client.renderer;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
	/**
	 * These set no blending, unlike Minecraft's transparency shards.
	 */
	protected static final TransparencyStateShard NO_TRANSPARENCY = new TransparencyStateShard("no_transparency", () -> {}, () -> {});
	protected static final TransparencyStateShard ADDITIVE_TRANSPARENCY = new TransparencyStateShard("additive_transparency", () -> {}, () -> {});
	protected static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency", () -> {}, () -> {});
	protected static final ShaderStateShard POSITION_COLOR_SHADER = new ShaderStateShard(GameRenderer::getPositionColorShader);
	protected static final ShaderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER = new ShaderStateShard(GameRenderer::getRendertypeEntityTranslucentEmissiveShader);
	protected static final CullStateShard NO_CULL = new CullStateShard(false);
	protected static final DepthTestStateShard LEQUAL_DEPTH_TEST = new DepthTestStateShard("<=", 515);
	protected static final WriteMaskStateShard COLOR_WRITE = new WriteMaskStateShard(true, false);
	protected static final WriteMaskStateShard DEPTH_WRITE = new WriteMaskStateShard(false, true);
	protected static final LightmapStateShard LIGHTMAP = new LightmapStateShard(true);
	protected static final OverlayStateShard OVERLAY = new OverlayStateShard(true);
	protected final String name;
	private final Runnable setupState;

	/**
	 * clearState is dropped and there is no clearRenderState. Minecraft keeps it to undo the state
	 * after drawing.
	 */
	public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
		this.name = name;
		this.setupState = setupState;
	}

	public void setupRenderState() {
		setupState.run();
	}

	@Override
	public String toString() {
		return name;
	}

	public static class TransparencyStateShard extends RenderStateShard {
		public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
			super(name, setupState, clearState);
		}
	}

	/**
	 * The shader supplier is ignored. This shard and the cull, depth, write-mask, lightmap and
	 * overlay shards below set no state, where Minecraft applies each to the render system.
	 */
	public static class ShaderStateShard extends RenderStateShard {
		public ShaderStateShard(Supplier<ShaderInstance> shader) {
			super("shader", () -> {}, () -> {});
		}
	}

	public static class TextureStateShard extends RenderStateShard {
		/** The textures bound that the class path does not hold, as the texture manager finds them missing (the game's own, minecraft:, ship with it). */
		public static final Set<ResourceLocation> MISSING = new TreeSet<>();
		final ResourceLocation texture;

		/**
		 * blur and mipmap are ignored and nothing is bound. Minecraft binds the texture with them.
		 */
		public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
			super("texture", () -> {
				if (!texture.getNamespace().equals("minecraft")
						&& TextureStateShard.class.getClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) == null)
					MISSING.add(texture);
			}, () -> {});
			this.texture = texture;
		}
	}

	public static class CullStateShard extends RenderStateShard {
		public CullStateShard(boolean useCull) {
			super("cull", () -> {}, () -> {});
		}
	}

	public static class DepthTestStateShard extends RenderStateShard {
		public DepthTestStateShard(String functionName, int depthFunction) {
			super("depth_test", () -> {}, () -> {});
		}
	}

	public static class WriteMaskStateShard extends RenderStateShard {
		public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
			super("write_mask_state", () -> {}, () -> {});
		}
	}

	public static class LightmapStateShard extends RenderStateShard {
		public LightmapStateShard(boolean useLightmap) {
			super("lightmap", () -> {}, () -> {});
		}
	}

	public static class OverlayStateShard extends RenderStateShard {
		public OverlayStateShard(boolean useOverlay) {
			super("overlay", () -> {}, () -> {});
		}
	}

	public static class OutputStateShard extends RenderStateShard {
		public OutputStateShard(String name, Runnable setupState, Runnable clearState) {
			super(name, setupState, clearState);
		}
	}
}
