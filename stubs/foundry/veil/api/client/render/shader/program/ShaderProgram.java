// Stand-in for Veil's ShaderProgram: a compiled Veil shader.
package foundry.veil.api.client.render.shader.program;

import net.minecraft.client.renderer.ShaderInstance;

public interface ShaderProgram {
	boolean isValid();

	ShaderInstance toShaderInstance();
}
