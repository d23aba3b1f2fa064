// Stand-in for Veil's VeilRenderType: a render type drawn as several layered render types (here: one type named after its layers).
package foundry.veil.api.client.render.rendertype;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.RenderType;

public final class VeilRenderType {
	public static RenderType layered(RenderType... layers) {
		String name = Arrays.stream(layers).map(RenderType::toString).collect(Collectors.joining("+"));
		return new RenderType(name, null, layers[0].mode(), 1536, false, false, () -> {}, () -> {}) {
		};
	}
}
