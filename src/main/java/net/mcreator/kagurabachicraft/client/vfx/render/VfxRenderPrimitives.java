/*
 * Builds effect geometry as raw position-and-colour triangles written straight into a
 * caller-supplied VertexConsumer. The shape methods (lightning, slash, ring, ribs, spikes,
 * compression) break down into ribbons, quads and pyramids, and those break down into triangles.
 * Every vertex is shifted into camera-relative space by subtracting the camera position, then
 * transformed by the given matrix. Randomness comes only from a Random seeded on each call, so the
 * same seed and inputs give the same shape every frame.
 */
package net.mcreator.kagurabachicraft.client.vfx.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

final class VfxRenderPrimitives {
	private VfxRenderPrimitives() {
	}

	/**
	 * Draws a jagged bolt as a chain of ribbons. The segment count is length × 2.5, clamped to
	 * 5..24, so a 4-block bolt gets 10 segments and a 20-block bolt is capped at 24. Bolts shorter
	 * than 0.05 draw nothing, and color needs at least three entries.
	 */
	static void lightning(VertexConsumer consumer, Matrix4f matrix, Vec3 start, Vec3 end,
			Vec3 camera, float width, float alpha, int seed, boolean branches, float[] color) {
		Vec3 delta = end.subtract(start);
		double length = delta.length();
		if (length < 0.05) {
			return;
		}
		int segments = Math.max(5, Math.min(24, (int) (length * 2.5)));
		Vec3 direction = delta.normalize();
		// Crossing a near-vertical direction with world up would give an almost zero vector, so a
		// fixed X axis is used instead.
		Vec3 side = Math.abs(direction.y) < 0.9 ? direction.cross(new Vec3(0, 1, 0)).normalize() : new Vec3(1, 0, 0);
		Vec3 up = side.cross(direction).normalize();
		Random random = new Random(seed);
		Vec3 previous = start;
		for (int i = 1; i <= segments; i++) {
			double t = (double) i / segments;
			// sin(πt) is 0 at both ends and 1 in the middle, so the jitter is largest mid-bolt.
			// The final point is not jittered, so the bolt lands exactly on end.
			double envelope = Math.sin(Math.PI * t);
			Vec3 next = start.add(delta.scale(t));
			if (i < segments) {
				next = next
						.add(side.scale((random.nextDouble() - 0.5) * 0.42 * envelope))
						.add(up.scale((random.nextDouble() - 0.5) * 0.34 * envelope));
			}
			ribbon(consumer, matrix, previous, next, camera, width,
					color[0], color[1], color[2], alpha);
			// Branches start only at interior points, each with a 24% chance. The check and each
			// branch draw from the same Random, so turning branches on also changes the jitter of
			// every later segment.
			if (branches && i > 1 && i < segments - 1 && random.nextFloat() < 0.24F) {
				Vec3 branch = next
						.add(side.scale((random.nextDouble() - 0.5) * 1.5))
						.add(up.scale((random.nextDouble() - 0.2) * 1.0))
						.add(direction.scale(random.nextDouble() * 0.45));
				ribbon(consumer, matrix, next, branch, camera, width * 0.48F,
						color[0], color[1], color[2], alpha * 0.75F);
			}
			previous = next;
		}
	}

	/**
	 * Layers two unbranched fixed-seed bolts: a wide pale core and a thin darker copy. The copy
	 * rises from 0.06 to 0.18 as progress goes from 0 to 1, while both fade linearly to alpha 0.
	 */
	static void slash(VertexConsumer consumer, Matrix4f matrix, Vec3 start, Vec3 end,
			Vec3 camera, float progress, float scale) {
		float fade = 1.0F - progress;
		lightning(consumer, matrix, start, end, camera, 0.055F * scale, fade, 31, false, new float[] { 0.86F, 0.95F, 1.0F });
		Vec3 offset = new Vec3(0.0, 0.06 + progress * 0.12, 0.0);
		lightning(consumer, matrix, start.add(offset), end.add(offset), camera, 0.018F * scale, fade * 0.55F, 79, false,
				new float[] { 0.45F, 0.62F, 0.74F });
	}

	/**
	 * Draws a flat annulus 0.02 above center as 40 quads. The inner radius is floored at 0.02, so
	 * radius 0.1 with width 0.4 gives inner 0.02 and outer 0.3 rather than a negative radius.
	 */
	static void ring(VertexConsumer consumer, Matrix4f matrix, Vec3 center, Vec3 camera,
			double radius, float width, float alpha, float[] color) {
		int segments = 40;
		double inner = Math.max(0.02, radius - width * 0.5);
		double outer = radius + width * 0.5;
		for (int i = 0; i < segments; i++) {
			double a0 = Math.PI * 2.0 * i / segments;
			double a1 = Math.PI * 2.0 * (i + 1) / segments;
			Vec3 in0 = local(center.add(Math.cos(a0) * inner, 0.02, Math.sin(a0) * inner), camera);
			Vec3 out0 = local(center.add(Math.cos(a0) * outer, 0.02, Math.sin(a0) * outer), camera);
			Vec3 in1 = local(center.add(Math.cos(a1) * inner, 0.02, Math.sin(a1) * inner), camera);
			Vec3 out1 = local(center.add(Math.cos(a1) * outer, 0.02, Math.sin(a1) * outer), camera);
			quad(consumer, matrix, in0, out0, out1, in1, color[0], color[1], color[2], alpha);
		}
	}

	static void ribs(VertexConsumer consumer, Matrix4f matrix, Vec3 center, Vec3 camera,
			float progress, float scale) {
		// Alpha ramps in over the first fifth of progress and then decays. At progress 0.2 it is
		// 0.87, and at progress 1 it is 0.35.
		float alpha = Math.min(1.0F, progress * 5.0F) * (1.0F - progress * 0.65F);
		float[] bone = new float[] { 1.0F, 0.56F, 0.18F };
		// Draws two mirrored sides of four ribs each. Every rib is 8 segments running along z from
		// -0.55 to 0.55 (times scale), and each arches outward and upward by sin(πt).
		for (int side = -1; side <= 1; side += 2) {
			for (int rib = 0; rib < 4; rib++) {
				Vec3 previous = center.add(side * (0.25 + rib * 0.12) * scale, 0.08, -0.55 * scale);
				for (int step = 1; step <= 8; step++) {
					double t = step / 8.0;
					double x = side * (0.25 + rib * 0.12 + Math.sin(t * Math.PI) * 0.55) * scale;
					double y = (0.08 + Math.sin(t * Math.PI) * (1.15 + rib * 0.08)) * scale;
					double z = (-0.55 + t * 1.1) * scale;
					Vec3 next = center.add(x, y, z);
					ribbon(consumer, matrix, previous, next, camera, 0.045F * scale, bone[0], bone[1], bone[2], alpha);
					previous = next;
				}
			}
		}
	}

	static void spikes(VertexConsumer consumer, Matrix4f matrix, Vec3 center, Vec3 camera,
			float progress, float scale, int seed) {
		Random random = new Random(seed);
		// Height reaches full size by progress 0.2. Alpha stays 1 until progress is about 0.41,
		// then falls to 0 at progress 1.
		float growth = Math.min(1.0F, progress * 5.0F);
		float alpha = Math.min(1.0F, (1.0F - progress) * 1.7F);
		for (int i = 0; i < 8; i++) {
			double angle = Math.PI * 2.0 * i / 8.0 + random.nextDouble() * 0.28;
			// Spikes sit 0.45 to 1.55 (times scale) from center, with heights from 0.75 to 2.25
			// (times scale).
			double radius = (0.45 + random.nextDouble() * 1.1) * scale;
			Vec3 base = center.add(Math.cos(angle) * radius, 0.0, Math.sin(angle) * radius);
			double height = (0.75 + random.nextDouble() * 1.5) * scale * growth;
			pyramid(consumer, matrix, base, camera, 0.18F * scale, height, 0.55F, 0.88F, 1.0F, alpha);
		}
	}

	static void compression(VertexConsumer consumer, Matrix4f matrix, Vec3 center, Vec3 camera,
			float progress, float scale, int seed) {
		float alpha = Math.min(1.0F, (1.0F - progress) * 1.8F);
		// The ring shrinks from 2 × scale at progress 0 to 0.56 × scale at progress 1, and never
		// goes below 0.12.
		double radius = Math.max(0.12, (1.0 - progress * 0.72) * 2.0 * scale);
		ring(consumer, matrix, center, camera, radius, 0.09F * scale, alpha, new float[] { 0.34F, 0.16F, 0.52F });
		Random random = new Random(seed);
		// Each of the nine streaks drops from 1.6 × scale above the ring to 35% of the radius near
		// the ground.
		for (int i = 0; i < 9; i++) {
			double angle = random.nextDouble() * Math.PI * 2.0;
			Vec3 start = center.add(Math.cos(angle) * radius, 1.6 * scale, Math.sin(angle) * radius);
			Vec3 end = center.add(Math.cos(angle) * radius * 0.35, 0.04, Math.sin(angle) * radius * 0.35);
			ribbon(consumer, matrix, start, end, camera, 0.022F * scale, 0.25F, 0.1F, 0.38F, alpha * 0.7F);
		}
	}

	/**
	 * Only the four side faces are drawn; there is no base triangle. The base is a square 2 ×
	 * radius wide.
	 */
	private static void pyramid(VertexConsumer consumer, Matrix4f matrix, Vec3 base,
			Vec3 camera, float radius, double height, float r, float g, float b, float alpha) {
		Vec3 p0 = local(base.add(-radius, 0, -radius), camera);
		Vec3 p1 = local(base.add(radius, 0, -radius), camera);
		Vec3 p2 = local(base.add(radius, 0, radius), camera);
		Vec3 p3 = local(base.add(-radius, 0, radius), camera);
		Vec3 tip = local(base.add(0, height, 0), camera);
		triangle(consumer, matrix, p0, p1, tip, r, g, b, alpha);
		triangle(consumer, matrix, p1, p2, tip, r, g, b, alpha);
		triangle(consumer, matrix, p2, p3, tip, r, g, b, alpha);
		triangle(consumer, matrix, p3, p0, tip, r, g, b, alpha);
	}

	/**
	 * The width axis is perpendicular to both the segment and the line to the camera, so the strip
	 * faces the viewer. halfWidth is half the total width, and zero-length segments are skipped.
	 */
	private static void ribbon(VertexConsumer consumer, Matrix4f matrix, Vec3 start, Vec3 end,
			Vec3 camera, float halfWidth, float r, float g, float b, float alpha) {
		Vec3 direction = end.subtract(start);
		if (direction.lengthSqr() < 1.0E-6) {
			return;
		}
		Vec3 midpoint = start.add(end).scale(0.5);
		Vec3 toCamera = camera.subtract(midpoint);
		Vec3 side = direction.normalize().cross(toCamera.normalize());
		// A segment pointing straight at the camera makes the cross product vanish, so world up is
		// used as the fallback axis.
		if (side.lengthSqr() < 1.0E-6) {
			side = direction.normalize().cross(new Vec3(0, 1, 0));
		}
		side = side.normalize().scale(halfWidth);
		Vec3 a = local(start.add(side), camera);
		Vec3 b0 = local(start.subtract(side), camera);
		Vec3 c = local(end.subtract(side), camera);
		Vec3 d = local(end.add(side), camera);
		quad(consumer, matrix, a, b0, c, d, r, g, b, alpha);
	}

	/**
	 * Positions are made camera-relative here, so the matrix is applied to coordinates around the
	 * camera rather than world coordinates.
	 */
	private static Vec3 local(Vec3 world, Vec3 camera) {
		return world.subtract(camera);
	}

	/**
	 * Splits the quad along the a–c diagonal, so a, b, c and d must be given in order around its
	 * edge.
	 */
	private static void quad(VertexConsumer consumer, Matrix4f matrix, Vec3 a, Vec3 b,
			Vec3 c, Vec3 d, float r, float g, float bl, float alpha) {
		triangle(consumer, matrix, a, b, c, r, g, bl, alpha);
		triangle(consumer, matrix, a, c, d, r, g, bl, alpha);
	}

	private static void triangle(VertexConsumer consumer, Matrix4f matrix, Vec3 a, Vec3 b,
			Vec3 c, float r, float g, float bl, float alpha) {
		vertex(consumer, matrix, a, r, g, bl, alpha);
		vertex(consumer, matrix, b, r, g, bl, alpha);
		vertex(consumer, matrix, c, r, g, bl, alpha);
	}

	/**
	 * Writes only position and colour, which matches POSITION_COLOR. The NEW_ENTITY feather type
	 * needs UV, overlay, light and normal, which these primitives do not write.
	 */
	private static void vertex(VertexConsumer consumer, Matrix4f matrix, Vec3 point,
			float r, float g, float b, float alpha) {
		consumer.addVertex(matrix, (float) point.x, (float) point.y, (float) point.z)
				.setColor(r, g, b, alpha);
	}
}
