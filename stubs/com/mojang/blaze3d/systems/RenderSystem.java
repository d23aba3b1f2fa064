// Stand-in for Mojang's RenderSystem: the GL state calls; only the shader set is kept (immediate draws are recorded under it).
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
	private static ShaderInstance shader;

	private RenderSystem() {
	}

	public static void setShader(Supplier<ShaderInstance> shader) {
		RenderSystem.shader = shader.get();
	}

	public static ShaderInstance getShader() {
		return shader;
	}

	/**
	 * No-op here; Mojang's call sets the GL blend state.
	 */
	public static void enableBlend() {
	}

	public static void disableBlend() {
	}

	public static void defaultBlendFunc() {
	}

	public static void enableCull() {
	}

	public static void disableCull() {
	}

	public static void depthMask(boolean flag) {
	}
}
