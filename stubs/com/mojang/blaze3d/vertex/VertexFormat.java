// Stand-in for Mojang's VertexFormat: a vertex layout, named; Mode is how vertices are assembled into primitives.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
	private final String name;

	public VertexFormat(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public enum Mode {
		TRIANGLES, QUADS
	}
}
