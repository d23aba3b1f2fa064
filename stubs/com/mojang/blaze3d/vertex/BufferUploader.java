// Stand-in for Mojang's BufferUploader: "draws" a mesh by recording its vertices under its render type, or under the shader set.
package com.mojang.blaze3d.vertex;

import java.util.Map;
import java.util.TreeMap;

import com.mojang.blaze3d.systems.RenderSystem;

public class BufferUploader {
	private static final Map<String, Integer> DRAWN = new TreeMap<>();

	public static void drawWithShader(MeshData mesh) {
		String label = mesh.label() != null ? mesh.label() : "immediate " + mesh.mode().name().toLowerCase() + " (" + RenderSystem.getShader() + ")";
		DRAWN.merge(label, mesh.vertexCount(), Integer::sum);
	}

	/** The vertices drawn since the last call, per render type. */
	public static Map<String, Integer> takeDrawn() {
		Map<String, Integer> taken = new TreeMap<>(DRAWN);
		DRAWN.clear();
		return taken;
	}
}
