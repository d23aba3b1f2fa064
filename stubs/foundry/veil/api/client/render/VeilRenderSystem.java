// Stand-in for Veil's VeilRenderSystem: the Veil renderer and the bloom output shard.
package foundry.veil.api.client.render;

import net.minecraft.client.renderer.RenderStateShard;

public final class VeilRenderSystem {
	public static final RenderStateShard.OutputStateShard BLOOM_SHARD = new RenderStateShard.OutputStateShard("veil:bloom", () -> {}, () -> {});
	private static final VeilRenderer RENDERER = new VeilRenderer();

	public static VeilRenderer renderer() {
		return RENDERER;
	}
}
