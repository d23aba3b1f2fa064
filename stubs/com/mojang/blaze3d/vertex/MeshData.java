// Stand-in for Mojang's MeshData: a built vertex buffer ready to draw; label names its render type (null when built immediate-mode).
package com.mojang.blaze3d.vertex;

public record MeshData(String label, VertexFormat.Mode mode, int vertexCount) {
}
