// Stand-in for Minecraft's NumericTag: base of the number tags, readable as any number type.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
	public abstract Number getAsNumber();

	public long getAsLong() {
		return getAsNumber().longValue();
	}

	public int getAsInt() {
		return getAsNumber().intValue();
	}

	public byte getAsByte() {
		return getAsNumber().byteValue();
	}

	public float getAsFloat() {
		return getAsNumber().floatValue();
	}

	public double getAsDouble() {
		return getAsNumber().doubleValue();
	}

	@Override
	public NumericTag copy() {
		return this; // number tags are immutable
	}

	@Override
	public boolean equals(Object o) {
		// Boxed equals: NaN equals NaN and 0.0 differs from -0.0, unlike Minecraft's ==.
		return o != null && o.getClass() == getClass() && getAsNumber().equals(((NumericTag) o).getAsNumber());
	}

	@Override
	public int hashCode() {
		return getAsNumber().hashCode();
	}
}
