// Stand-in for Minecraft's PostChain: a loaded post-process effect; records the uniforms set on it.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.TreeMap;

public class PostChain {
	private final String name;
	private final Map<String, Float> uniforms = new TreeMap<>();

	/**
	 * Parses no passes, unlike Minecraft.
	 */
	public PostChain(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public void setUniform(String name, float value) {
		uniforms.put(name, value);
	}

	@Override
	public String toString() {
		return name + " " + uniforms;
	}
}
