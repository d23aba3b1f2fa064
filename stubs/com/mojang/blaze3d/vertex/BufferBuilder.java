// Stand-in for Mojang's BufferBuilder: a VertexConsumer that counts the vertices written and builds them into MeshData.
package com.mojang.blaze3d.vertex;

import javax.annotation.Nullable;

public class BufferBuilder implements VertexConsumer {
	private final String label;
	private final VertexFormat.Mode mode;
	private int vertices;

	public BufferBuilder(@Nullable String label, VertexFormat.Mode mode) {
		this.label = label;
		this.mode = mode;
	}

	@Nullable
	public MeshData build() {
		return vertices == 0 ? null : new MeshData(label, mode, vertices);
	}

	public MeshData buildOrThrow() {
		MeshData mesh = build();
		if (mesh == null)
			throw new IllegalStateException("BufferBuilder was empty");
		return mesh;
	}

	@Override
	public VertexConsumer addVertex(float x, float y, float z) {
		vertices++;
		return this;
	}

	/**
	 * This stub drops color, uv, light and normal and counts only vertices; Minecraft's builder
	 * writes each into the buffer.
	 */
	@Override
	public VertexConsumer setColor(int red, int green, int blue, int alpha) {
		return this;
	}

	@Override
	public VertexConsumer setUv(float u, float v) {
		return this;
	}

	@Override
	public VertexConsumer setUv1(int u, int v) {
		return this;
	}

	@Override
	public VertexConsumer setUv2(int u, int v) {
		return this;
	}

	@Override
	public VertexConsumer setNormal(float normalX, float normalY, float normalZ) {
		return this;
	}
}
