// Stand-in for Veil's VeilRenderer: its light renderer, Quasar particle manager and shader manager.
package foundry.veil.api.client.render;

import foundry.veil.api.client.render.light.renderer.LightRenderer;
import foundry.veil.api.client.render.shader.ShaderManager;
import foundry.veil.api.quasar.particle.ParticleSystemManager;

public class VeilRenderer {
	private final LightRenderer lightRenderer = new LightRenderer();
	private final ParticleSystemManager particleManager = new ParticleSystemManager();
	private final ShaderManager shaderManager = new ShaderManager();

	public LightRenderer getLightRenderer() {
		return lightRenderer;
	}

	public ParticleSystemManager getParticleManager() {
		return particleManager;
	}

	public ShaderManager getShaderManager() {
		return shaderManager;
	}
}
