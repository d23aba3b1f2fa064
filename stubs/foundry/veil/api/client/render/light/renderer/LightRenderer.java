// Stand-in for Veil's LightRenderer: keeps the lights added until their handles are freed.
package foundry.veil.api.client.render.light.renderer;

import java.util.ArrayList;
import java.util.List;

public class LightRenderer {
	private final List<Object> lights = new ArrayList<>();

	public <T> LightRenderHandle<T> addLight(T light) {
		lights.add(light);
		return new LightRenderHandle<>() {
			@Override
			public boolean isValid() {
				return lights.contains(light);
			}

			@Override
			public void free() {
				lights.remove(light);
			}
		};
	}
}
