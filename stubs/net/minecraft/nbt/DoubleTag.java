// Stand-in for Minecraft's DoubleTag: an NBT double; read as an integer it is floored, like Minecraft.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
	private final double data;

	private DoubleTag(double data) {
		this.data = data;
	}

	public static DoubleTag valueOf(double data) {
		return new DoubleTag(data);
	}

	@Override
	public byte getId() {
		return TAG_DOUBLE;
	}

	@Override
	public Number getAsNumber() {
		return data;
	}

	@Override
	public long getAsLong() {
		return (long) Math.floor(data);
	}

	@Override
	public int getAsInt() {
		return (int) Math.floor(data);
	}

	@Override
	public byte getAsByte() {
		return (byte) getAsInt();
	}

	@Override
	public String toString() {
		return data + "d";
	}
}
