// Stand-in for Veil's ShaderManager: the Veil shaders loaded from resources; none are shipped, so none is found.
package foundry.veil.api.client.render.shader;

import foundry.veil.api.client.render.shader.program.ShaderProgram;
import net.minecraft.resources.ResourceLocation;

public class ShaderManager {
	public ShaderProgram getShader(ResourceLocation id) {
		return null;
	}
}
