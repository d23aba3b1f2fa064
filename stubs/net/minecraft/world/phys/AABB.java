// Stand-in for Minecraft's AABB: an immutable axis-aligned bounding box.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;

public class AABB {
	private static final double EPSILON = 1.0E-7;

	public final double minX;
	public final double minY;
	public final double minZ;
	public final double maxX;
	public final double maxY;
	public final double maxZ;

	/** Corners may be given in any order. */
	public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
		this.minX = Math.min(x1, x2);
		this.minY = Math.min(y1, y2);
		this.minZ = Math.min(z1, z2);
		this.maxX = Math.max(x1, x2);
		this.maxY = Math.max(y1, y2);
		this.maxZ = Math.max(z1, z2);
	}

	/** The unit cube of a block. */
	public AABB(BlockPos pos) {
		this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
	}

	public AABB(Vec3 corner1, Vec3 corner2) {
		this(corner1.x, corner1.y, corner1.z, corner2.x, corner2.y, corner2.z);
	}

	public AABB inflate(double amount) {
		return inflate(amount, amount, amount);
	}

	public AABB inflate(double dx, double dy, double dz) {
		return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
	}

	public AABB move(double dx, double dy, double dz) {
		return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
	}

	/** Stretches the box on the side each component of {@code v} points to. */
	public AABB expandTowards(Vec3 v) {
		return new AABB(
				v.x < 0 ? minX + v.x : minX, v.y < 0 ? minY + v.y : minY, v.z < 0 ? minZ + v.z : minZ,
				v.x > 0 ? maxX + v.x : maxX, v.y > 0 ? maxY + v.y : maxY, v.z > 0 ? maxZ + v.z : maxZ);
	}

	/** True if the interiors overlap (touching faces do not count). */
	public boolean intersects(AABB o) {
		return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
	}

	public Vec3 getCenter() {
		return new Vec3((minX + maxX) / 2.0, (minY + maxY) / 2.0, (minZ + maxZ) / 2.0);
	}

	/** Squared distance from the point to the nearest point of the box (0 inside). */
	public double distanceToSqr(Vec3 p) {
		double dx = Math.max(Math.max(minX - p.x, p.x - maxX), 0.0);
		double dy = Math.max(Math.max(minY - p.y, p.y - maxY), 0.0);
		double dz = Math.max(Math.max(minZ - p.z, p.z - maxZ), 0.0);
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * The point where the segment from {@code from} to {@code to} enters the box through one of its faces, like
	 * Minecraft: a segment that starts inside the box, or only touches it at {@code from}, gives empty.
	 */
	public Optional<Vec3> clip(Vec3 from, Vec3 to) {
		double dx = to.x - from.x;
		double dy = to.y - from.y;
		double dz = to.z - from.z;
		double best = 1.0;
		// Each axis: the face the segment can enter through, the other two axes must be inside that face.
		if (Math.abs(dx) > EPSILON) {
			best = face(best, dx > 0 ? minX : maxX, from.x, dx, from.y, dy, minY, maxY, from.z, dz, minZ, maxZ);
		}
		if (Math.abs(dy) > EPSILON) {
			best = face(best, dy > 0 ? minY : maxY, from.y, dy, from.x, dx, minX, maxX, from.z, dz, minZ, maxZ);
		}
		if (Math.abs(dz) > EPSILON) {
			best = face(best, dz > 0 ? minZ : maxZ, from.z, dz, from.x, dx, minX, maxX, from.y, dy, minY, maxY);
		}
		return best < 1.0 ? Optional.of(from.add(dx * best, dy * best, dz * best)) : Optional.empty();
	}

	private static double face(double best, double plane, double start, double delta,
			double a, double da, double minA, double maxA, double b, double db, double minB, double maxB) {
		double t = (plane - start) / delta;
		double hitA = a + t * da;
		double hitB = b + t * db;
		boolean onFace = minA - EPSILON < hitA && hitA < maxA + EPSILON && minB - EPSILON < hitB && hitB < maxB + EPSILON;
		return t > 0.0 && t < best && onFace ? t : best;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof AABB b && Double.compare(b.minX, minX) == 0 && Double.compare(b.minY, minY) == 0
				&& Double.compare(b.minZ, minZ) == 0 && Double.compare(b.maxX, maxX) == 0
				&& Double.compare(b.maxY, maxY) == 0 && Double.compare(b.maxZ, maxZ) == 0;
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(new double[] {minX, minY, minZ, maxX, maxY, maxZ});
	}

	@Override
	public String toString() {
		return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
	}
}
