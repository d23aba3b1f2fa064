// Stand-in for Veil's LightRenderHandle: a light added to the light renderer, valid until freed.
package foundry.veil.api.client.render.light.renderer;

public interface LightRenderHandle<T> {
	boolean isValid();

	void free();
}
