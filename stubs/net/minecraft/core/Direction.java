// Stand-in for Minecraft's Direction: the six block faces, each with a unit step and an axis.
package net.minecraft.core;

public enum Direction {
	DOWN(0, -1, 0, Axis.Y),
	UP(0, 1, 0, Axis.Y),
	NORTH(0, 0, -1, Axis.Z),
	SOUTH(0, 0, 1, Axis.Z),
	WEST(-1, 0, 0, Axis.X),
	EAST(1, 0, 0, Axis.X);

	private final int stepX;
	private final int stepY;
	private final int stepZ;
	private final Axis axis;

	Direction(int stepX, int stepY, int stepZ, Axis axis) {
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
		this.axis = axis;
	}

	/** The direction closest to the vector (largest dot product); NORTH for a zero vector. */
	public static Direction getNearest(double x, double y, double z) {
		Direction nearest = NORTH;
		double best = Float.MIN_VALUE;
		for (Direction d : values()) {
			double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
			if (dot > best) {
				best = dot;
				nearest = d;
			}
		}
		return nearest;
	}

	public int getStepX() {
		return stepX;
	}

	public int getStepY() {
		return stepY;
	}

	public int getStepZ() {
		return stepZ;
	}

	public Axis getAxis() {
		return axis;
	}

	/** Constants come in opposite pairs (DOWN/UP, NORTH/SOUTH, WEST/EAST). */
	public Direction getOpposite() {
		return values()[ordinal() ^ 1];
	}

	public enum Axis {
		X, Y, Z
	}
}
