// Stand-in for Cascade's ShapeSpec: the volume an emitter spawns particles in.
package dev.chocoboy.cascade.engine.emitter;

public record ShapeSpec(String kind, float radius) {
	public static ShapeSpec sphere(float radius) {
		return new ShapeSpec("sphere", radius);
	}
}
