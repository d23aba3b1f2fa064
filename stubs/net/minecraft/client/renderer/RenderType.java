// Stand-in for Minecraft's RenderType: a named vertex format, primitive mode and state; named with its texture, vertices are counted per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
	private final VertexFormat.Mode mode;

	public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
			Runnable setupState, Runnable clearState) {
		super(name, setupState, clearState);
		this.mode = mode;
	}

	public VertexFormat.Mode mode() {
		return mode;
	}

	public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
			boolean sortOnUpload, CompositeState state) {
		String label = state.texture == null ? name : name + "(" + state.texture.texture + ")";
		// Only the texture shard survives, because the builder's other setters and the outline
		// flag ignore their argument, and clearing does nothing. Minecraft's composite render type
		// sets up and clears every shard it was built with.
		return new RenderType(label, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state.texture == null ? () -> {} : state.texture::setupRenderState, () -> {}) {
		};
	}

	public static RenderType entityCutout(ResourceLocation texture) {
		return entity("entity_cutout", texture);
	}

	public static RenderType entityCutoutNoCull(ResourceLocation texture) {
		return entity("entity_cutout_no_cull", texture);
	}

	public static RenderType armorCutoutNoCull(ResourceLocation texture) {
		return entity("armor_cutout_no_cull", texture);
	}

	public static RenderType entityTranslucent(ResourceLocation texture) {
		return entity("entity_translucent", texture);
	}

	public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
		return entity("entity_translucent_emissive", texture);
	}

	/**
	 * Each call builds a new render type, so two calls here never return the same instance,
	 * whereas Minecraft memoizes one per texture.
	 */
	private static RenderType entity(String name, ResourceLocation texture) {
		return create(name, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, true, false,
				CompositeState.builder().setTextureState(new TextureStateShard(texture, false, false)).createCompositeState(true));
	}

	public static final class CompositeState {
		private final TextureStateShard texture;

		private CompositeState(TextureStateShard texture) {
			this.texture = texture;
		}

		public static CompositeStateBuilder builder() {
			return new CompositeStateBuilder();
		}

		public static class CompositeStateBuilder {
			private TextureStateShard texture;

			public CompositeStateBuilder setTextureState(TextureStateShard state) {
				texture = state;
				return this;
			}

			public CompositeStateBuilder setShaderState(ShaderStateShard state) {
				return this;
			}

			public CompositeStateBuilder setTransparencyState(TransparencyStateShard state) {
				return this;
			}

			public CompositeStateBuilder setDepthTestState(DepthTestStateShard state) {
				return this;
			}

			public CompositeStateBuilder setCullState(CullStateShard state) {
				return this;
			}

			public CompositeStateBuilder setLightmapState(LightmapStateShard state) {
				return this;
			}

			public CompositeStateBuilder setOverlayState(OverlayStateShard state) {
				return this;
			}

			public CompositeStateBuilder setOutputState(OutputStateShard state) {
				return this;
			}

			public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard state) {
				return this;
			}

			public CompositeState createCompositeState(boolean outline) {
				return new CompositeState(texture);
			}
		}
	}
}
